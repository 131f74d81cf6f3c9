package ru.bellabex.carsharing.helpers;

import com.crashlytics.android.a_2;

public class Logger {

    /**
     * Both arguments are ignored.
     */
    public static void logException(Object message, Throwable e) {
        // Exceptions are not reported.
    }

    /**
     * Debug and error messages go through the same call; String.valueOf turns a null message into
     * "null".
     */
    public static void logDebug(Object message) {
        a_2.a(String.valueOf(message));
    }

    public static void logError(Object message) {
        a_2.a(String.valueOf(message));
    }


}
