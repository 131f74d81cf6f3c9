/*
 * Rewrites an EditText as a card expiry while the user types, using FormatUtils.formatCardExpiry,
 * and passes the text on to a listener. The reformatNext flag flips on each onTextChanged call, so
 * the change made by the watcher's own setText is not reformatted again.
 */
package ru.bellabex.carsharing.helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class FormattingTextWatcher implements TextWatcher {
    private EditText editText;
    private TextListener listener;
    /**
     * True means the next change comes from the user and gets reformatted; false means it comes
     * from the setText call below.
     */
    private boolean reformatNext = true;

    public FormattingTextWatcher(EditText editText, TextListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String formattedText = FormatUtils.formatCardExpiry(s.toString());
        // setText снова вызывает onTextChanged, флаг не дает зациклиться
        if (reformatNext) {
            reformatNext = false;
            editText.setText(formattedText);
        } else {
            reformatNext = true;
        }

        // Puts the caret at the end after every change, including edits made in the middle of the
        // text.
        editText.setSelection(editText.length());

        // Runs on both the user's edit and the nested setText pass, so the listener can fire twice
        // for one keystroke.
        if (listener != null) listener.onTextFormatted(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {}

    public interface TextListener {
        void onTextFormatted(String text);
    }
}
