/*
 * One-shot local broadcast listener: creating a subclass registers it for "notify", and the first
 * sendNotify broadcast calls onNotify and then unregisters it. Because registration happens in the
 * constructor, a receiver is live as soon as it exists, and unregister can be called early to
 * cancel it.
 */
package ru.bellabex.carsharing.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class NotifyReceiver extends BroadcastReceiver {

    public static void sendNotify(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("notify"));
    }

    public abstract void onNotify();

    public NotifyReceiver(Context context) {
        register(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onNotify();
        // Unregisters after onNotify, so each instance handles at most one notify.
        unregister(context);
    }

    private void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("notify"));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
