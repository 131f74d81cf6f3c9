/*
 * Finishes the given activity when a dialog is cancelled, when one of its buttons is clicked, or
 * when the object is run as a task; both dialog callbacks route through run.
 */
package ru.bellabex.carsharing.services.qrcode.decode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Listener that finishes the given activity.
 */
public class FinishListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable
{

    private final Activity activity;

    public FinishListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        run();
    }

    @Override
    public void run()
    {
        activity.finish();
    }

}
