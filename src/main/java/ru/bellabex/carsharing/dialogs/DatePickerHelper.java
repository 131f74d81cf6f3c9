/*
 * Opens a themed date picker seeded with a given date and hands the chosen day back through
 * DateSelectionListener together with the caller's request code, so one listener can tell several
 * pickers apart.
 */
package ru.bellabex.carsharing.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import ru.bellabex.carsharing.smartwheels.R;

public class DatePickerHelper {
    /**
     * The new instance is not kept: the constructor shows the dialog, and the date-set listener
     * keeps its own reference to the listener and the request code.
     */
    public static void show(Context context, Date date, int dialogId, DateSelectionListener listener) {
        new DatePickerHelper(context, date, dialogId, listener);
    }

    private DatePickerHelper(Context context, Date date, final int requestCode, final DateSelectionListener listener) {
        // A null date seeds the picker with today.
        if (date == null) {
            date = new Date();
        }

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A fresh Calendar keeps the current time of day; only year, month and day are
                // replaced, so the returned Date is the picked day at the clock time of selection.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                listener.onDateSelected(calendar.getTime(), requestCode);
            }
        };

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based like the picker's month, so it passes through unchanged
        // both ways: March is 2.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        DatePickerDialog dialog = new DatePickerDialog(context, R.style.DatePickerDialog, dateSetListener, year, month, day);

        dialog.show();
    }

    public interface DateSelectionListener {
        void onDateSelected(Date date, int requestCode);
    }
}
