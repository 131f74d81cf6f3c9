/*
 * A Handler that passes each message's what code to an optional listener, on the thread of the
 * Looper the handler is bound to.
 */
package ru.bellabex.carsharing.helpers;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {
    private MessageListener mListener;

    public MessageHandler(MessageListener listener) {
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what is forwarded: the message's arg1, arg2 and obj are dropped, and a null
        // listener is skipped.
        if (mListener != null)
            mListener.onMessage(msg.what);
    }

    public interface MessageListener {
        void onMessage(int what);
    }
}
