/*
 * Formats card number input into groups of four characters separated by single spaces while the
 * user types, and keeps the caret beside the same typed character. The watcher rebuilds the whole
 * text in onTextChanged and writes it back with setText. Because setText fires the same watcher
 * again, an isFormatting flag stops that nested call. Any non-space character is grouped as is.
 * getValue strips the spaces back out.
 */
package ru.quasavia.sdk.view.components;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import ru.quasavia.sdk.ResourceIds;
import ru.quasavia.sdk.utils.Logger;

/**
 * Поле для ввода номера карты
 */
public class CardNumberEditView extends LinearLayout {

    public CardNumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The context is cast to Activity, so any other context throws ClassCastException.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        inflater.inflate(ResourceIds.LayoutRes.card_number_view, this);
        initNumberFormatter();
    }

    private void initNumberFormatter()
    {
        final EditText numberInput = findViewById(ResourceIds.IdRes.cardNumber);

        numberInput.addTextChangedListener(new TextWatcher() {

            // Set before setText and cleared after it, so the change that setText makes is not
            // formatted a second time.
            boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.log("beforeTextChanged start " + start + " after " + after + " count " + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.log("onTextChanged start " + start + " before " + before + " count " + count);
                if (isFormatting) {
                    return;
                }
                // The caret moves +1 for every space inserted and -1 for every space removed
                // before it.
                int caret = numberInput.getSelectionStart();
                // Starts at the raw caret and is shifted by spaces added before it, then reduced
                // by old spaces before it. Example: "12345" with caret 5 gives one added space
                // before the caret, so the result is "1234 5" with caret 6.
                int selector = caret;
                Logger.log("selector " + selector);

                isFormatting = true;
                String s1 = s.toString();
                StringBuilder sb = new StringBuilder();
                int j = 0;
                int k = 0;
                // Group digits by four, separated by single spaces
                for(int i = 0; i < s1.length(); i++)
                {
                    char c = s1.charAt(i);
                    // Existing spaces are dropped and rebuilt; j counts those before the caret,
                    // e.g. "1234 56" with caret 7 drops one space and adds one, so the caret stays
                    // at 7.
                    if(' ' == c)
                        j += i < caret ? 1 : 0;
                    else
                    {
                        // k counts characters in the current group; a space is inserted only
                        // before a fifth character, so no trailing space is produced.
                        if(k == 4)
                        {
                            if(i < caret)
                                selector++;
                            sb.append(' ');
                            k = 0;
                        }
                        sb.append(c);
                        k++;
                    }
                }

                selector -= j;

                Logger.log("selector " + selector);

                Logger.log("sb length " + sb.length());
                numberInput.setText(sb.toString());
                // The caret is clamped to the new length, because removed spaces can leave
                // selector past the end.
                numberInput.setSelection(selector > sb.length() ? sb.length() : selector);

                isFormatting = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public String getValue() {
        final EditText numberInput = findViewById(ResourceIds.IdRes.cardNumber);
        // Removes the grouping spaces, e.g. "1234 5678" gives "12345678".
        return numberInput.getText().toString().replace(" ", "");
    }

    public void setError(String error) {
        final EditText numberInput = findViewById(ResourceIds.IdRes.cardNumber);
        numberInput.setError(error);
    }
}
