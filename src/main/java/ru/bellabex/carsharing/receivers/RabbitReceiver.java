/*
 * Local broadcast channel on the "rabbit_service" action: sendRequest packs an int action and a
 * request string into an intent, and each receiver made by register passes them to its
 * RabbitListener. The constructor is private, so register is the only way to create one and it
 * always registers it; callers keep the returned instance to call unregister later with a context.
 */
package ru.bellabex.carsharing.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class RabbitReceiver extends BroadcastReceiver {

    private RabbitListener listener;

    public interface RabbitListener {
        void onMessage(int action, String request);
    }

    public static void sendRequest(Context context, int action, String message) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("rabbit_service")
                .putExtra("action", action)
                .putExtra("request", message)
        );
    }

    private RabbitReceiver(RabbitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Yields -1 when the sender left out action; request is null when it is missing.
        int action = intent.getIntExtra("action", -1);
        String request = intent.getStringExtra("request");

        // LocalBroadcastManager delivers sendBroadcast intents on the main thread, so onMessage
        // runs there.
        listener.onMessage(action, request);
    }

    public static RabbitReceiver register(Context context, RabbitListener listener) {
        RabbitReceiver rc = new RabbitReceiver(listener);
        LocalBroadcastManager.getInstance(context).registerReceiver(rc, new IntentFilter("rabbit_service"));
        return rc;
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

}
