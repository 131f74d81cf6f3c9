/* Stand-in for Crashlytics (Fabric's crash reporter, not available here): log messages go to android.util.Log only. */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(String msg) {
        Log.d("Crashlytics", msg);
    }
}
