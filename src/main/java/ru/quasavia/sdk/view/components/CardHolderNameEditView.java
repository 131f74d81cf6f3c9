/*
 * Wraps an inflated card-holder layout and filters its name input as the user types, keeping only
 * Latin letters, spaces, dots and hyphens and refusing a leading separator. The filter is attached
 * in onFinishInflate, right after the layout is inflated into this view. getValue, setError and
 * focusInput each look the input up by id, so they work only after inflation. Each correction also
 * shows a message through MessageUtils.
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
import ru.quasavia.sdk.utils.MessageUtils;

/**
 * Компоновка для ввода имени владельца карты
 */
public class CardHolderNameEditView extends LinearLayout {

    public CardHolderNameEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The context is cast to Activity, so this view can only be inflated inside an Activity;
        // any other context throws ClassCastException.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        inflater.inflate(ResourceIds.LayoutRes.card_holder_view, this);
        initNameFilter();
    }

    private void initNameFilter() {
        final EditText nameInput = findViewById(ResourceIds.IdRes.cardHolderName);

        nameInput.addTextChangedListener(new TextWatcher() {
            // Фильтруем имя и фамилию владельца
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() == 0) {
                    return;
                }
                // A lone separator is cleared outright, e.g. typing "-" into an empty field leaves
                // it empty.
                if (s.length() == 1 && s.toString().matches("[ .-]+") ) {
                    nameInput.getText().clear();
                    MessageUtils.show(getContext(), getContext().getString(ResourceIds.StringRes.card_holder_name_cannot_start_with));
                    return;
                }
                String name = s.toString();
                // Disallowed characters are stripped, e.g. "Ivan1" becomes "Ivan". setText fires
                // this watcher again, and that nested call handles an empty result or a leading
                // separator left behind.
                if (!name.matches("[a-zA-Z .-]+")) {
                    name = name.replaceAll("[^a-zA-Z .-]+", "");
                    nameInput.setText(name);
                    // setText puts the caret at the start, so it is moved back to the end.
                    nameInput.setSelection(nameInput.getText().length());
                    MessageUtils.show(getContext(), getContext().getString(ResourceIds.StringRes.card_holder_name_message));

                }
                else {
                    // Only one leading character is removed per pass, but setText re-enters the
                    // watcher, so " -A" becomes "-A" and then "A".
                    if (name.startsWith(" ") || name.startsWith("-") || name.startsWith(".")) {
                        name = name.substring(1);
                        nameInput.setText(name);
                        nameInput.setSelection(nameInput.getText().length());
                        MessageUtils.show(getContext(), getContext().getString(ResourceIds.StringRes.card_holder_name_cannot_start_with));
                    }
                }
            }
        });
    }

    public String getValue() {
        final EditText nameInput = findViewById(ResourceIds.IdRes.cardHolderName);
        // Returns the raw text, including any trailing spaces, dots or hyphens.
        return nameInput.getText().toString();
    }

    public void setError(String error) {
        final EditText nameInput = findViewById(ResourceIds.IdRes.cardHolderName);
        nameInput.setError(error);
    }

    public void focusInput(){
        final EditText nameInput = findViewById(ResourceIds.IdRes.cardHolderName);
        nameInput.requestFocus();
    }
}
