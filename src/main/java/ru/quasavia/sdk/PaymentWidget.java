/*
 * Activity whose public destroyed flag becomes true in onDestroy, before the platform teardown
 * runs, for charge tasks to read.
 */
package ru.quasavia.sdk;

import android.app.Activity;

/**
 * Payment screen of the SDK; destroyed tells running charge tasks not to show dialogs over it.
 */
public class PaymentWidget extends Activity {

    public boolean destroyed;

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
