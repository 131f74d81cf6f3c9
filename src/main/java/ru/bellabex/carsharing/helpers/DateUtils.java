/*
 * Date helpers for the UI: formatting dates and second counts, checking a card expiry typed as
 * MM/YY, building a short day-month range label, and testing whether a timestamp in seconds falls
 * inside an interval. All methods are static and keep no state. Current-time values come from
 * Calendar.getInstance, so they use the device's default time zone.
 */
package ru.bellabex.carsharing.helpers;

import android.text.format.DateFormat;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.bellabex.carsharing.smartwheels.R;

public class DateUtils {
    public static String formatDate(String format, Date date) {
        // android.text.format.DateFormat uses pattern letters such as "dd.MM.yyyy".
        return DateFormat.format(format, date).toString();
    }

    public static String formatDate(String format, long date) {
        return DateFormat.format(format, date).toString();
    }

    /**
     * Returns true when the input is invalid, after setting an error on the field, and false when
     * it is valid.
     */
    public static boolean validateCardExpiry(EditText editText) {
        // The slash is stripped, so "07/27" becomes "0727": the first two characters are the month
        // and the rest is the year.
        String fieldCardExpiredDate = editText.getText().toString().replace("/", "");
        if (fieldCardExpiredDate.length() < 4) {
            editText.setError(editText.getContext().getString(R.string.fill_field));
            return true;
        }

        Calendar now = Calendar.getInstance();

        // Takes every character after the month; any non-digit makes parseInt throw
        // NumberFormatException.
        int year = Integer.parseInt(fieldCardExpiredDate.substring(2));
        // Keeps the year digits after the first two, so 2031 gives 31 and can be compared with a
        // two-digit card year.
        int yearNow = Integer.parseInt(String.valueOf(now.get(Calendar.YEAR)).substring(2));
        if (year < yearNow) {
            editText.setError(editText.getContext().getString(R.string.wrong_card_date));
            return true;
        }

        // The month is made 0-based to match Calendar.MONTH; "13" gives 12 and "00" gives -1,
        // both rejected below.
        int month = Integer.parseInt(fieldCardExpiredDate.substring(0, 2)) - 1;
        // Calendar.MONTH is 0-based, with January as 0.
        int monthNow = now.get(Calendar.MONTH);

        // Example: in March of year 25, monthNow is 2. "02/25" gives month 1, which is less than 2
        // in the same year, so it is rejected; "03/25" passes because the current month still
        // counts.
        if (month < 0 || month > 11 || (year == yearNow && month < monthNow)) {
            editText.setError(editText.getContext().getString(R.string.wrong_card_date));
            return true;
        }

        return false;
    }

    /**
     * months is indexed by Calendar.MONTH, so it needs 12 entries. The year is ignored, so the
     * same day and month in different years give the single-day form.
     */
    public static String formatDateRange(Date fromDate, Date toDate, String[] months) {
        Calendar dateFrom = Calendar.getInstance();
        dateFrom.setTime(fromDate);

        Calendar dateTo = Calendar.getInstance();
        dateTo.setTime(toDate);

        int monthFrom = dateFrom.get(Calendar.MONTH);
        int dayFrom = dateFrom.get(Calendar.DAY_OF_MONTH);

        int monthTo = dateTo.get(Calendar.MONTH);
        int dayTo = dateTo.get(Calendar.DAY_OF_MONTH);

        String dateText;

        if (monthFrom == monthTo && dayFrom == dayTo) {
            dateText = dayFrom + " " + months[monthFrom];

        } else if (monthFrom == monthTo) {
            dateText = dayFrom + " – " + dayTo + " " + months[monthFrom];

        } else {
            // Example: 30 January to 2 February with names "January" and "February" gives "30 Jan
            // – 2 Feb"; every month name needs at least three characters.
            dateText = dayFrom + " " + months[monthFrom].substring(0, 3) + " – " + dayTo + " " + months[monthTo].substring(0, 3);
        }

        return dateText;
    }

    /**
     * Преобразует количество секунд в строку вида ЧЧ:ММ:СС
     *
     * @param durationSec длительность в секундах
     * @return строка с таймером
     */
    public static String formatDuration(int durationSec) {
        // Example: 3725 s gives 62 min, so hours "01", minutes "02" and seconds "05", which is
        // "01:02:05". Hours are not capped: 360000 s gives "100:00:00".
        int durationMin = durationSec / 60;
        String hours = padTwoDigits(durationMin / 60);
        String minutes = padTwoDigits(durationMin % 60);
        String seconds = padTwoDigits(durationSec % 60);

        return hours + ":" + minutes + ":" + seconds;
    }

    private static String padTwoDigits(int value) {
        // Uses the default locale, so the digits follow that locale's number format.
        return String.format(Locale.getDefault(), "%02d", value);
    }

    /**
     * Проверяет, находится ли время в указаном интервале
     *
     * @param fromTime - начало интервала в секундах
     * @param toTime - окончание интервала в секундах
     * @param checkTime - время для проверки в секундах
     * @return признак вхождения времени интервал
     */
    public static boolean isWithinPeriod(long fromTime, long toTime, long checkTime) {
        Calendar time = Calendar.getInstance();
        // Seconds are multiplied by 1000 to get the milliseconds that Calendar and Date expect.
        time.setTimeInMillis(checkTime * 1000);
        Date current = time.getTime();

        Date fromDate = new Date(fromTime * 1000);
        Date toDate = new Date(toTime * 1000);

        // Both ends are exclusive: a checkTime equal to fromTime or toTime returns false.
        return current.after(fromDate) && current.before(toDate);
    }
}
