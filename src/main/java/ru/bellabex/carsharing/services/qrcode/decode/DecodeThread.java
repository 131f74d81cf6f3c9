/*
 * Runs a dedicated looper thread that owns a DecodeHandler, so decoding happens off the thread
 * that sends frames. getHandler blocks on a one-count latch until run has created the handler.
 */
package ru.bellabex.carsharing.services.qrcode.decode;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import ru.bellabex.carsharing.services.qrcode.QrCodeActivity;

public class DecodeThread extends Thread
{

    private final QrCodeActivity activity;
    private final CountDownLatch ready;
    private Handler handler;

    public DecodeThread(QrCodeActivity qrCodeActivity)
    {
        activity = qrCodeActivity;
        ready = new CountDownLatch(1);
    }

    public Handler getHandler()
    {
        try
        {
            // If interrupted before run counts down, this returns whatever is set, which may be
            // null.
            ready.await();
        }
        catch (InterruptedException ie)
        {
            // continue
        }
        return handler;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        // Built after Looper.prepare so it binds to this thread's looper; the latch is released
        // only after assignment, so waiters see the handler.
        handler = new DecodeHandler(activity);
        ready.countDown();
        Looper.loop();
    }

}
