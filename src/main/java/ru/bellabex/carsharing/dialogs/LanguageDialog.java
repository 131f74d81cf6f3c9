package ru.bellabex.carsharing.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import ru.bellabex.carsharing.binding.ChooseLanguageBinding;
import ru.bellabex.carsharing.helpers.PrefsUtils;

/**
 * Bottom sheet that stores the chosen UI language and asks for a restart.
 */
public class LanguageDialog extends BottomSheetDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ChooseLanguageBinding binding = ChooseLanguageBinding.inflate(LayoutInflater.from(getContext()));

        binding.labelEnglish.setOnClickListener(languageClickListener("en"));
        binding.labelRussian.setOnClickListener(languageClickListener("ru"));

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(binding.getRoot());

        return dialog;
    }

    private View.OnClickListener languageClickListener(final String language) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved under "Localization". It takes effect only after a restart, hence the
                // "need_restart" prompt.
                PrefsUtils.putString(getContext(), "Localization", language);
                // Asked on behalf of the fragment that opened this sheet: the sheet is dismissed
                // at once, and a dialog whose target has left the fragment manager fails when the
                // activity saves its state.
                ActionDialog.show(getTargetFragment(), "need_restart");
                dismiss();
            }
        };
    }
}
