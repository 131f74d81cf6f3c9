/*
 * Shows an error alert for a numeric code that travels as the fragment tag, so only one dialog per
 * code is open at a time. The tag is parsed back to pick a message and is passed to the listener's
 * onOk. The message text is followed by the code; for example, code 306 shows the incorrect-code
 * string and then "(306)". The listener comes from show or, after a recreate, from the target
 * fragment, which must implement ErrorListener. A repeat button appears only while the shared
 * ProgressDialog.currentAction holds one particular value.
 */
package ru.bellabex.carsharing.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import ru.bellabex.carsharing.model.CardRepository;
import ru.bellabex.carsharing.smartwheels.R;

public class ErrorDialog extends DialogFragment {
    /**
     * Callbacks for the two buttons: onOk gets the error code and onRepeat gets the pending action
     * from ProgressDialog.
     */
    public interface ErrorListener {
        void onOk(int errorCode);

        void onRepeat(int action);
    }

    /**
     * Not saved with the fragment, so in a dialog restored after a recreate it stays null until
     * onCreateDialog fills it.
     */
    private ErrorListener listener;

    /**
     * The code's decimal string is the tag, so a second show for a code already on screen does
     * nothing; the target must implement ErrorListener or the cast fails.
     */
    public static void show(Fragment targetFragment, int errorCode) {
        FragmentManager fm = targetFragment.getFragmentManager();
        String tag = String.valueOf(errorCode);
        if (fm == null || fm.findFragmentByTag(tag) != null) return;

        ErrorDialog dialog = new ErrorDialog();
        dialog.setListener((ErrorListener) targetFragment);
        // The target outlives a recreate (e.g. a rotation), so a restored dialog takes its
        // listener back from it.
        dialog.setTargetFragment(targetFragment, 0);
        // Every listening fragment gets failures, also those whose activity is stopped behind
        // another screen (e.g. the phone screen behind the code screen), so state loss is allowed.
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() == null) throw new RuntimeException("Cannot create dialog: context == null!");

        // Keeps a listener already set by show; only a restored dialog falls back to the target.
        if (listener == null) listener = (ErrorListener) getTargetFragment();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // With code 20 and no saved cards, for example, the need-pay-card text is followed by "
        // (20)".
        builder.setMessage(String.format("%s (%s)", getString(getErrorMessageRes()), getTag()));

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For dialogs opened through show, the tag came from String.valueOf of an int, so
                // parsing it back succeeds.
                listener.onOk(Integer.parseInt(getTag()));
            }
        });

        // A repeat button is offered only for this pending action
        if (ProgressDialog.currentAction == 8) {
            builder.setNegativeButton(R.string.repeat, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads currentAction when the button is clicked, not when the dialog was
                    // built.
                    listener.onRepeat(ProgressDialog.currentAction);
                }
            });
        }

        return builder.create();
    }

    /**
     * Several server codes share one message, and any code not listed here falls through to
     * error_default.
     */
    private int getErrorMessageRes() {
        switch (Integer.parseInt(getTag())) {
            case 0:
                return R.string.error_payment_default;
            case 1:
                return R.string.error_image_upload;
            case 2:
                return R.string.error_car_is_offline;
            case 5:
                return R.string.error_park;
            case 6:
                return R.string.error_finish_rent;
            case 7:
                return R.string.error_car_command_failed;
            case 8:
                return R.string.error_ignition_should_be_off;
            case 9:
                return R.string.error_gear_selector_not_in_parking_mode;
            case 10:
                return R.string.error_close_doors;
            case 11:
                return R.string.error_trunk_open;
            case 13:
                return R.string.error_car_in_rent;
            case 14:
                return R.string.error_set_change;
            case 16:
                return R.string.error_unknown;
            case 20:
            case 5051:
                // The same code reads differently depending on saved cards: with none it asks for
                // a card, otherwise it reports insufficient funds.
                if (CardRepository.getInstance().cards.size() == 0) {
                    return R.string.error_need_pay_card;
                } else {
                    return R.string.error_insufficient_funds;
                }
            case 200:
            case 203:
                return R.string.error_car_list_empty;
            case 204:
            case 304:
            case 501:
                return R.string.error_user_not_found;
            case 205:
            case 503:
            case 509:
            case 705:
                return R.string.error_rent_not_found;
            case 301:
                return R.string.error_bad_phone_format;
            case 302:
                return R.string.error_user_rejected;
            case 303:
            case 506:
                return R.string.error_user_blocked;
            case 306:
                return R.string.error_incorrect_code;
            case 505:
                return R.string.error_account_not_confirmed;
            case 507:
                return R.string.error_need_pay_card;
            case 508:
                return R.string.error_already_have_rent;
            case 514:
                return R.string.error_user_have_debt;
            case 515:
                return R.string.error_incorrect_qr_code;
            case 701:
                return R.string.error_image_limit;
            case 1000:
                return R.string.dialog_google_map_error;
            case 1234:
                return R.string.failed_open_lock;
            case 5001:
                return R.string.error_disable_online_operation;
            case 5005:
                return R.string.error_disable_unknown_operation;
            case 5006:
                return R.string.error_fail_operation;
            case 5012:
                return R.string.error_card_not_intended;
            case 5013:
                return R.string.error_wrong_sum_operation;
            case 5030:
                return R.string.error_wrong_transaction;
            case 5031:
                return R.string.error_unknown_emitet;
            case 5034:
                return R.string.error_suspicion_of_fraud;
            case 5041:
                return R.string.error_card_lost;
            case 5043:
                return R.string.error_card_stolen;
            case 5054:
                return R.string.error_card_expired;
            case 5057:
                return R.string.error_card_limit;
            case 5065:
                return R.string.error_card_operation_limit;
            case 5082:
                return R.string.error_incorrect_cvv;
            case 5091:
            case 5092:
                return R.string.error_bank_emitet_not_response;
            case 5096:
                return R.string.error_bank_error;
            case 5204:
                return R.string.error_other_error;
            case 5206:
                return R.string.error_card_auth_failed;
            case 5207:
                return R.string.error_card_auth;
            case 5300:
                return R.string.error_bank_operation_limit;
            default:
                return R.string.error_default;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getContext() == null) return;

        // super.onStart has already shown the dialog, so getButton finds its buttons; both are
        // drawn in the primary colour.
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    /**
     * Set by show; a dialog restored after a recreate takes its target fragment instead.
     */
    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }
}
