package ru.bellabex.carsharing.helpers;

import com.crashlytics.android.Crashlytics;

import ru.bellabex.carsharing.model.LogStore;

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
        Crashlytics.log(String.valueOf(message));
        // Also kept for the hidden log screens.
        LogStore.getInstance().add(String.valueOf(message));
    }

    public static void logError(Object message) {
        Crashlytics.log(String.valueOf(message));
        // Also kept for the hidden log screens.
        LogStore.getInstance().add(String.valueOf(message));
    }


}
