/*
 * Dialog that uses the SDK's custom theme and progress layout, both mapped onto the app's own
 * resources.
 */
package ru.quasavia.sdk.view;

import android.app.Dialog;
import android.content.Context;

import ru.quasavia.sdk.R;

/**
 * Full-screen progress shown while a charge runs.
 */
public class PaymentProgressDialog extends Dialog {

    public PaymentProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static PaymentProgressDialog create(Context context) {
        PaymentProgressDialog dialog = new PaymentProgressDialog(context, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.progress_dialog);
        // Not cancelable, so a back press does not close it; whoever shows it must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
