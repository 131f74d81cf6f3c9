/*
 * Carries request results from the response handler to UI listeners through LocalBroadcastManager.
 * sendResponse tags an intent with action "rabbit_response" and type, status and error extras. A
 * registered receiver unpacks these in onReceive and calls each added listener, but only between
 * register and unregister.
 */
package ru.bellabex.carsharing.services.rabbit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

public class RabbitReceiver extends BroadcastReceiver {

    public interface ResponseListener {
        void onResponse(String type, boolean state, int error, Intent intent);
    }

    /**
     * Listeners run in insertion order and null entries are skipped; a listener added twice is
     * called twice, and removeListener drops only its first copy.
     */
    private ArrayList<ResponseListener> listeners = new ArrayList<>();

    public static void sendResponse(Context context, String type, boolean state, int code, Intent intent) {
        // The caller's intent is reused, so extras the handler put on it, such as card or lock
        // data, reach listeners with these three.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent.setAction("rabbit_response")
                .putExtra("key", type)
                .putExtra("status", state)
                .putExtra("error", code));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("key");
        // Missing extras read as status false and error 0.
        boolean state = intent.getBooleanExtra("status", false);
        int code = intent.getIntExtra("error", 0);

        for (ResponseListener listener : listeners) {
            if (listener != null) {
                listener.onResponse(type, state, code, intent);
            }
        }
    }

    //Add self to RebbitService state broadcaster
    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("rabbit_response"));
    }

    //Remove self
    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public void addListener(ResponseListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ResponseListener listener) {
        listeners.remove(listener);
    }

}
