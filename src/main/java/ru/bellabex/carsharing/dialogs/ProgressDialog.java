/*
 * Shows one modal progress dialog per fragment manager, with a message chosen by an action code.
 * The dialog is found again through the tag "progress_dialog", which every static helper looks up.
 * The show methods add a new instance or retarget an existing one, updateMessage swaps its text,
 * and dismissProgress removes it. Inside, a Handler ticker counts seconds from each start or
 * update: at 30 ticks it reveals a cancel button, and at 120 it stops and, if a target fragment
 * was set, replaces the dialog with an error dialog.
 */
package ru.bellabex.carsharing.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.smartwheels.R;

public class ProgressDialog extends DialogFragment {
    /**
     * Static and shared across instances: holds the code last passed to either show method and is
     * not cleared by dismissProgress.
     */
    public static int currentAction = 0;

    public static void showRequestProgress(Fragment fragment, int action) {
        // Returns quietly when the fragment is not attached to a manager.
        if (fragment.getFragmentManager() == null) return;
        currentAction = action;
        Bundle args = new Bundle();
        args.putInt("action", action);

        ProgressDialog prev = (ProgressDialog) fragment.getFragmentManager().findFragmentByTag("progress_dialog");
        if (prev == null) {
            ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setArguments(args);
            // The target fragment lets dismissSelf, on timeout, reach this fragment's manager and
            // show an error dialog over it.
            progressDialog.setTargetFragment(fragment, 0);

            fragment.getFragmentManager().beginTransaction().add(progressDialog, "progress_dialog").commit();
        } else {
            // Updating the stored arguments as well means a recreated dialog reads the new action
            // in onCreateDialog(). setAction refreshes the text and restarts the timer.
            Bundle prevArgs = prev.getArguments();
            if (prevArgs != null) {
                prevArgs.putInt("action", action);
            }
            prev.setAction(action);
        }
    }

    /**
     * Same as showRequestProgress but with no target fragment, so on timeout the ticker stops
     * without dismissing the dialog or showing an error.
     */
    public static void showProgress(FragmentManager fragmentManager, int action) {
        if (fragmentManager == null) return;
        currentAction = action;
        Bundle args = new Bundle();
        args.putInt("action", action);

        ProgressDialog progressDialog = (ProgressDialog) fragmentManager.findFragmentByTag("progress_dialog");
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setArguments(args);
            fragmentManager.beginTransaction().add(progressDialog, "progress_dialog").commit();
        } else {
            Bundle prevArgs = progressDialog.getArguments();
            if (prevArgs != null) {
                prevArgs.putInt("action", action);
            }
            progressDialog.setAction(action);
        }
    }

    /**
     * Replaces the text of an existing dialog, appending an ellipsis and restarting the timer;
     * does nothing when no dialog carries the tag.
     */
    public static void updateMessage(FragmentManager fm, String message) {
        Fragment progressDialog = fm.findFragmentByTag("progress_dialog");
        if (progressDialog != null) {
            ((ProgressDialog) progressDialog).setMessage(message);
        }
    }

    /**
     * Removal goes through a fragment transaction; nothing happens when no dialog carries the tag.
     */
    public static void dismissProgress(FragmentManager fragmentManager) {
        if (fragmentManager == null) return;
        Fragment progressDialog = fragmentManager.findFragmentByTag("progress_dialog");
        if (progressDialog != null) {
            fragmentManager.beginTransaction().remove(progressDialog).commit();
        }
    }

    /**
     * Counts ticker runs since the last start; stopTicker resets it to 0.
     */
    private int secondsElapsed;

    private View progressView;
    private TextView messageView;
    private String message;

    /**
     * Created in onCreateDialog without a Looper argument, so the ticker runs on the thread that
     * built the dialog.
     */
    private Handler handler;
    private Runnable ticker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_progress, new FrameLayout(getContext()), false);

        handler = new Handler();

        // Action 777 builds its message from the registry's initCount and vehicleCount; every
        // other code goes through getActionText.
        int action = getArguments().getInt("action");
        if (action == 777) {
            message = "Загрузка автомобилей " + VehicleRegistry.getInstance().initCount + " из " + VehicleRegistry.getInstance().vehicleCount + "…";
        } else {
            message = getActionText(action) + "…";
        }
        messageView = progressView.findViewById(R.id.textView);
        messageView.setText(message);

        View cancelButton = progressView.findViewById(R.id.buttonCancel);

        // With setCancelable(false), this button is the only way for the user to close the dialog,
        // and the ticker reveals it at tick 30.
        cancelButton.setOnClickListener((View v) -> ProgressDialog.this.dismiss());

        // The first run comes at once, then one run per second: tick 30 arrives about 29 seconds
        // after a start and tick 120 about 119 seconds after it.
        ticker = new Runnable() {
            @Override
            public void run() {
                secondsElapsed++;

                // At 120 no further run is posted, so the chain ends here.
                if (secondsElapsed == 120) { // i.e. watch for dialog for 2 minutes
                    dismissSelf();
                } else if(secondsElapsed == 30){
                    cancelButton.setVisibility(View.VISIBLE);
                    handler.postDelayed(this, 1000);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // Posts the first tick right away.
        startTicker();

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setView(progressView);
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so dismissSelf cannot run after the fragment is destroyed.
        stopTicker();
    }

    /**
     * Without a target fragment this does nothing, and the dialog stays open with the ticker
     * stopped.
     */
    private void dismissSelf() {
        if (getTargetFragment() != null) {
            dismissProgress(getTargetFragment().getFragmentManager());
            ErrorDialog.show(getTargetFragment(), -1);
        }
    }

    /**
     * Relies on messageView and handler from onCreateDialog; it is called on an instance found by
     * tag.
     */
    private void setAction(int action) {
        if (action == 777) {
            message = "Загрузка автомобилей " + VehicleRegistry.getInstance().initCount + " из " + VehicleRegistry.getInstance().vehicleCount + "…";
        } else {
            message = getActionText(action) + "…";
        }
        messageView.setText(message);
        startTicker();
    }

    private void setMessage(String message) {
        // An ellipsis is appended here, so callers pass the bare text.
        this.message = message + "…";
        messageView.setText(this.message);
        startTicker();
    }

    private void startTicker() {
        // Stopping first keeps a single ticker chain and restarts the count at 0, so an update at
        // tick 100 grants another full 120 ticks.
        stopTicker();
        handler.post(ticker);
    }

    private void stopTicker() {
        secondsElapsed = 0;
        handler.removeCallbacks(ticker);
    }

    /**
     * Codes 0 to 21 and 23 map to their own strings; 22 and any unknown code fall through to
     * please_wait.
     */
    private String getActionText(int action) {
        switch (action) {
            case 0:
                return getString(R.string.authorization);
            case 1:
                return getString(R.string.confirmation);
            case 2:
                return getString(R.string.send_data);
            case 3:
                return getString(R.string.upload_photo_1);
            case 4:
                return getString(R.string.upload_photo_2);
            case 5:
                return getString(R.string.upload_photo_3);

            case 6:
                return getString(R.string.user_state);

            case 7:
                return getString(R.string.booking);

            case 8:
                return getString(R.string.rent_finish);

            case 9:
                return getString(R.string.open_doors);
            case 10:
                return getString(R.string.rent_start);
            case 11:
                return getString(R.string.resume_driving);
            case 12:
                return getString(R.string.pause_driving);

            case 13:
                return getString(R.string.connect);
            case 14:
                return getString(R.string.rent_check);

            case 15:
                return getString(R.string.cars_update);
            case 16:
                return getString(R.string.card_add);
            case 17:
                return getString(R.string.card_confirmation);

            case 18:
                return getString(R.string.exit);
            case 19:
                return getString(R.string.loading);

            case 20:
                return getString(R.string.card_pay_fine);
            case 21:
                return getString(R.string.fines_update);

            case 23:
                return getString(R.string.card_pay_trip);

            case 22:
            default:
                return getString(R.string.please_wait);
        }
    }
}
