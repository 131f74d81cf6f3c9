/*
 * Shows a list of strings as radio buttons in a custom dialog and reports the chosen string back
 * through a Handler. Each call builds a new Dialog and stores it in a static field, which the
 * shared click listener reads when it dismisses the dialog. Each button carries its string in its
 * tag. A click on the checked button sends that string as a "value" message built by
 * ChooserUtils.createMessage, then closes the dialog.
 */
package ru.quasavia.sdk.view.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.quasavia.sdk.ResourceIds;
import ru.quasavia.sdk.utils.ChooserUtils;

/**
 * Всплывающий диалог для выбора Года и Месяца
 */
public class ChooserDialog {

    /**
     * Holds only the most recent dialog; a new showChooser call replaces it, and the listener
     * dismisses whatever it holds at click time.
     */
    private static Dialog dialog;

    public static void showChooser(Context context, final ArrayList<String> list, String title, final Handler handler) {

        dialog = new Dialog(context, ResourceIds.StyleRes.Theme_CustomDialog);
        dialog.setContentView(ResourceIds.LayoutRes.dialog_chooser);

        final RadioGroup radioGroup = dialog.findViewById(ResourceIds.IdRes.radiobuttons);
        radioGroup.setOrientation(LinearLayout.VERTICAL);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click has already checked the button by the time onClick runs, so its id
                // matches the group's checked id. Clearing the check means the next click on any
                // button checks it again.
                if (v.getId() == radioGroup.getCheckedRadioButtonId()) {
                    radioGroup.clearCheck();

                    // With a null handler a choice only closes the dialog.
                    if (handler != null) {
                        handler.sendMessage(ChooserUtils.createMessage("value", v.getTag().toString()));
                    }
                    dialog.dismiss();
                }
            }
        };

        // One button per list entry, in list order; an empty list shows a dialog with no options.
        for (String exp : list) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Hides the radio circle so each option looks like a plain list row.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setBackgroundResource(ResourceIds.DrawableRes.list_item_selector);
            radioButton.setPadding((int)context.getResources().getDimension(ResourceIds.DimenRes.padding_medium),
                    (int)context.getResources().getDimension(ResourceIds.DimenRes.padding_medium),
                    (int)context.getResources().getDimension(ResourceIds.DimenRes.padding_medium),
                    (int)context.getResources().getDimension(ResourceIds.DimenRes.padding_medium));
            radioButton.setTextColor(context.getResources().getColor(ResourceIds.ColorRes.text_gray));
            radioButton.setOnClickListener(listener);
            // The tag holds the exact string that is sent back on selection.
            radioButton.setTag(exp);
            radioGroup.addView(radioButton);
            radioButton.setText(exp);
        }

        TextView tv = dialog.findViewById(ResourceIds.IdRes.chooser_description);
        // The description appears only when the layout has that view and a title was given.
        if(tv != null && title != null)
        {
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);
        }

        dialog.show();
    }
}
