/*
 * Supplies the month list and the two-digit year list for the expiry choosers, and wraps a chosen
 * value into a Message whose data bundle holds one key-value string pair.
 */
package ru.quasavia.sdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Values for the expiry choosers and the message they hand back.
 */
public class ChooserUtils {

    /** Cards are issued for at most this many years ahead. */
    private static final int YEARS_AHEAD = 10;

    public static Message createMessage(String key, String value) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString(key, value);
        message.setData(data);
        return message;
    }

    /** "01" to "12". */
    public static ArrayList<String> getMonths() {
        ArrayList<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            // Locale.US keeps the digits ASCII whatever the device locale is, and %02d pads 1 to
            // "01".
            months.add(String.format(Locale.US, "%02d", month));
        }
        return months;
    }

    /** Two-digit years from this year on. */
    public static ArrayList<String> getYears(Context context) {
        ArrayList<String> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The bound is inclusive: eleven entries, this year plus ten. The % 100 wraps past a
        // century, so a year ending in 98 yields 98, 99, 00 and so on.
        for (int i = 0; i <= YEARS_AHEAD; i++) {
            years.add(String.format(Locale.US, "%02d", (year + i) % 100));
        }
        return years;
    }
}
