/*
 * Year field for the card expiry date, built the same way as MonthChooser. Tapping the inflated
 * expYear view opens ChooserDialog with the years from ChooserUtils.getYears, and the Handler
 * passes the chosen string to setValue. The value is kept in this view's tag and shown in the
 * expYear text. getValue returns null until a year is picked or restored. ValueSavedState carries
 * the value across recreation.
 */
package ru.quasavia.sdk.view.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.quasavia.sdk.ResourceIds;
import ru.quasavia.sdk.utils.ChooserUtils;

/**
 * Year chooser for the card expiry date
 */
public class YearChooser extends LinearLayout {

    public YearChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The context is cast to Activity, so any other context throws ClassCastException.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        inflater.inflate(ResourceIds.LayoutRes.year_box, this);
        initClickListener();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the chosen year, or null, next to the parent view's state.
        ValueSavedState value = new ValueSavedState(super.onSaveInstanceState());
        value.value = getValue();
        return value;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having come from onSaveInstanceState above.
        ValueSavedState ss = (ValueSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Skipped when nothing was chosen, leaving the inflated text in place.
        if(ss.value != null)
            setValue(ss.value);
    }

    private void initClickListener() {
        final View yearButton = findViewById(ResourceIds.IdRes.expYear);
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The year list is built from the context on each tap; the Handler is created on
                // the UI thread, so the callback updates the view there.
                ChooserDialog.showChooser(getContext(), ChooserUtils.getYears(getContext()), getContext().getString(ResourceIds.StringRes.enter_exp_year), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        setValue(msg.getData().getString("value"));
                    }
                });

            }
        });
    }

    private void setValue(String value)
    {
        // Null is ignored, so an earlier value is kept.
        if(value != null)
        {
            this.setTag(value);
            ((TextView)findViewById(ResourceIds.IdRes.expYear)).setText(value);
        }
    }

    public String getValue()
    {
        Object tag = this.getTag();
        // Reads the tag rather than the text, so placeholder text from the layout is never
        // returned as a value.
        return tag != null ? tag.toString() : null;
    }

    public void setError(String error) {
    }
}
