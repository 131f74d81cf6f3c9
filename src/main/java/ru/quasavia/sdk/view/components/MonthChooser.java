/*
 * Month field for the card expiry date. Tapping the inflated expMonth view opens ChooserDialog
 * with the month list, and the chosen string comes back through a Handler into setValue. The value
 * is stored in this view's tag and copied into the expMonth text. getValue reads the tag, so it
 * returns null until a month is picked or restored. ValueSavedState carries the value across
 * recreation.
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
 * Выбиралка месяца
 */
public class MonthChooser extends LinearLayout {

    public MonthChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The context is cast to Activity, so any other context throws ClassCastException.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        inflater.inflate(ResourceIds.LayoutRes.month_box, this);
        initClickListener();

    }

    private void initClickListener() {
        final View button = findViewById(ResourceIds.IdRes.expMonth);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Handler is created in onClick on the UI thread, so handleMessage later runs
                // there and can update the text safely.
                ChooserDialog.showChooser(getContext(), ChooserUtils.getMonths(), getContext().getString(ResourceIds.StringRes.enter_exp_month), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        setValue(msg.getData().getString("value"));
                    }
                });

            }
        });
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The chosen month, or null if none was picked, is saved next to the parent view's state.
        ValueSavedState value = new ValueSavedState(super.onSaveInstanceState());
        value.value = getValue();
        return value;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having come from onSaveInstanceState above.
        ValueSavedState ss = (ValueSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // A null value means nothing was chosen, so the view is left as inflated.
        if(ss.value != null)
            setValue(ss.value);
    }

    public String getValue()
    {
        Object tag = this.getTag();
        return tag != null ? tag.toString() : null;
    }

    private void setValue(String value)
    {
        // Null is ignored, so an earlier value is kept.
        if(value != null)
        {
            this.setTag(value);
            ((TextView)findViewById(ResourceIds.IdRes.expMonth)).setText(value);
        }
    }

    public void setError(String error) {

    }
}
