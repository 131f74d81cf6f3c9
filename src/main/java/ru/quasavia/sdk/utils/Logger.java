/*
 * Sends SDK messages to logcat under one tag. String.valueOf turns a null message into "null", and
 * logged errors keep their stack trace.
 */
package ru.quasavia.sdk.utils;

import android.util.Log;

/**
 * Debug log of the payment SDK.
 */
public class Logger {

    private static final String TAG = "QuasaviaSdk";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
