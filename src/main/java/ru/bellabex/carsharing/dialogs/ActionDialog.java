/*
 * Shows a confirmation dialog whose message, buttons and confirm action are all chosen by its
 * fragment tag, so the tag passed to show is both the kind of dialog and the key that keeps one of
 * each kind open. show makes the calling fragment the target. onCreateDialog picks strings per
 * tag. The click listeners switch on the same tag to call back into that target, cast to the
 * fragment type each tag expects, or to act on the activity and the process. onStart recolours the
 * buttons.
 */
package ru.bellabex.carsharing.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import ru.bellabex.carsharing.fragments.history.fines.FineHistoryFragment;
import ru.bellabex.carsharing.fragments.checking.VehicleCheckingFragment;
import ru.bellabex.carsharing.fragments.map.MapFragment;
import ru.bellabex.carsharing.fragments.profile.ProfileFragment;
import ru.bellabex.carsharing.model.TariffRegistry;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.helpers.RegistrationHelper;

public class ActionDialog extends DialogFragment {
    /**
     * Does nothing when the fragment has no manager or a dialog with this tag is already added, so
     * repeated taps open it once.
     */
    public static void show(Fragment targetFragment, String tag) {
        FragmentManager fm = targetFragment.getFragmentManager();
        if (fm == null || fm.findFragmentByTag(tag) != null) return;

        ActionDialog dialog = new ActionDialog();
        // Both listeners return early when there is no target, so without it no button does more
        // than close the dialog.
        dialog.setTargetFragment(targetFragment, 0);
        // A failure reply (code 100) reaches listening fragments whose activity is stopped behind
        // another screen too, so state loss is allowed as in ErrorDialog.
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() == null) throw new RuntimeException("Cannot create action dialog: context == null!");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // The defaults are an OK/Cancel pair; an unknown tag keeps message id 0, and neither
        // listener has a case for it, so both buttons only close the dialog.
        int message = 0;
        int positive = R.string.dialog_ok;
        int negative = R.string.dialog_cancel;

        // Set when a case writes a formatted message itself, so the plain setMessage(message)
        // below does not replace it with id 0.
        boolean messageBuilt = false;

        if (getTag() != null) {
            switch (getTag()) {
                case "pay_fine":
                    message = R.string.dialog_history_fine_pay_message;
                    positive = R.string.dialog_yes;
                    negative = R.string.dialog_no;
                    break;
                case "scooter_rent_finish":
                    message = R.string.scooter_finish_rent_step_1;
                    break;
                case "logout":
                    message = R.string.dialog_logout;
                    break;
                case "need_register":
                    message = R.string.dialog_need_register;
                    break;
                case "booking_vehicle_confirmation":
                    messageBuilt = true;
                    // The title of the tariff selected in the shared registry fills the
                    // placeholder in the confirmation string.
                    String tariffName = TariffRegistry.getInstance().getSelected().getTitle();
                    builder.setMessage(getString(R.string.dialog_booking_confirmation, tariffName));
                    positive = R.string.dialog_yes;
                    negative = R.string.dialog_no;
                    break;
                case "need_restart":
                    message = R.string.dialog_need_restart;
                    break;
                case "need_gps_is_on":
                    // Not cancelable, so back or an outside tap cannot skip the choice: confirm
                    // resumes location tracking and the exit button finishes the activity.
                    setCancelable(false);
                    message = R.string.dialog_need_gps_is_on;
                    negative = R.string.button_exit;
                    break;
                case "rent_finish_map":
                case "rent_finish_inspection":
                    message = R.string.dialog_finish_rent;
                    break;
                case "need_update_app":
                    // Same pattern as the GPS case: update opens the store and exit finishes the
                    // activity.
                    setCancelable(false);
                    message = R.string.app_needs_update;
                    positive = R.string.button_update;
                    negative = R.string.button_exit;
                    break;
            }
        }

        if (!messageBuilt) {
            builder.setMessage(message);
        }

        builder.setPositiveButton(positive, confirmListener);
        builder.setNegativeButton(negative, cancelListener);

        return builder.create();
    }

    /**
     * Only the two non-cancelable tags act on cancel; for every other tag the negative button just
     * closes the dialog.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getTag() != null && getTargetFragment() != null) {
                switch (getTag()) {
                    case "need_gps_is_on":
                    case "need_update_app":
                        finishHostActivity();
                        break;
                }
            }
        }
    };

    /**
     * Each case casts the target to the fragment type that opens that tag, so show must be called
     * from that type or the cast throws a ClassCastException.
     */
    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getTag() != null && getTargetFragment() != null) {
                switch (getTag()) {
                    case "rent_finish_map":
                        ((MapFragment) getTargetFragment()).requestRentFinish();
                        break;
                    case "rent_finish_inspection":
                        ((VehicleCheckingFragment) getTargetFragment()).finishRent();
                        break;
                    case "pay_fine":
                        ((FineHistoryFragment) getTargetFragment()).paySelectedFine();
                        break;
                    case "booking_vehicle_confirmation":
                        ((MapFragment) getTargetFragment()).onRentButtonClicked();
                        break;
                    case "need_register":
                        // Starts registration again from its first step in the current activity;
                        // this case never uses the target, yet the guard above still requires one.
                        RegistrationHelper.resetSteps();
                        RegistrationHelper.proceed(getActivity(), null);
                        break;
                    case "logout":
                        ((ProfileFragment) getTargetFragment()).logout();
                        break;
                    case "scooter_rent_finish":
                        ((MapFragment) getTargetFragment()).finishRent();
                        break;
                    case "need_restart":
                        Process.killProcess(Process.myPid());
                        System.exit(1);
                        break;
                    case "need_gps_is_on":
                        ((MapFragment) getTargetFragment()).resumeLocationTracking();
                        break;
                    case "need_update_app":
                        openStore();
                        break;
                }
            }
        }
    };

    /**
     * Returns early without a context, since the package name comes from it; after either store
     * intent starts, the host activity is finished.
     */
    private void openStore() {
        if (getContext() == null) return;

        final String appPackageName = getContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

        finishHostActivity();
    }

    private void finishHostActivity() {
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getContext() == null) return;

        // super.onStart has already shown the dialog, so getButton finds both buttons; positive is
        // drawn green and negative in the primary colour.
        AlertDialog dialog = (AlertDialog) getDialog();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }
}
