/*
 * Static helpers that turn raw values into display text and check form fields: card expiry, cent
 * amounts, plate numbers, durations, percentages and a coloured mileage badge. The two validators
 * put an error message on the EditText and return true when the input is invalid. Fuel validation
 * and the mileage badge read shared state: the car of the current Rent, the tariff selected in
 * TariffRegistry, and a mileage string kept in preferences under PassingMileageInMeters.
 */
package ru.bellabex.carsharing.helpers;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.Locale;

import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.TariffRegistry;
import ru.bellabex.carsharing.smartwheels.R;

public class FormatUtils {
    /**
     * Removes any slashes and then puts one slash after the first two characters when more than
     * two remain. For example, "1/225" becomes "1225" and then "12/25", while "12" stays "12".
     */
    public static String formatCardExpiry(String source) {
        source = source.replace("/", "");
        String digits = source;

        if (digits.length() > 0) {
            source = digits;
        }

        if (digits.length() > 2) {
            source = digits.substring(0, 2) + "/"
                    + digits.substring(2);
        }

        return source;
    }

    /**
     * Returns true when the field is empty or holds only whitespace, and in that case sets the
     * fill-field error. As in validateFuel, true means invalid.
     */
    public static boolean validateNotEmpty(EditText editText) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(editText.getContext().getString(R.string.fill_field));
            return true;
        }
        return false;
    }

    /**
     * Returns true when invalid. A value passes from the current fuel up to the capacity minus 5;
     * with capacity 50, that caps it at 45. An empty current fuel counts as 0. A value that is no
     * whole number of litres (e.g. "10.5" or a lone separator) is invalid too.
     */
    public static boolean validateFuel(EditText editText) {
        String value = editText.getText().toString().trim();
        String current_fuel = Rent.getInstance().getCar().getFuelTank();
        if (current_fuel.equals("")) current_fuel = "0";
        boolean result = !value.matches("[0-9]+");
        // Both range checks run only when the value is all digits, so parseInt never gets an empty
        // or non-numeric value. A value too large for an int, such as "2147483648", still throws
        // NumberFormatException, and so do car fuel strings that are not whole numbers.
        if (!result && Integer.parseInt(value) < Integer.parseInt(current_fuel)) {
            result = true;
        }
        if (!result && Integer.parseInt(value) > Integer.parseInt(Rent.getInstance().getCar().getFuelTankCapacity()) - 5) {
            result = true;
        }
        if (result){
            editText.setError(editText.getContext().getString(R.string.validation_fuel));
        }
        return result;
    }

    /**
     * Formats an amount in cents with two decimals,
     * e.g. 1050 -> 10.50
     *
     * @param value value in cents
     * @return result
     */
    public static String formatCents(int value) {
        // The device locale picks the decimal separator, so 1050 may come out as "10,50".
        return String.format(Locale.getDefault(), "%.2f", value / 100f);
    }

    /**
     * Divides cents by 100. A whole result is printed through the device locale with no decimals,
     * so 1500 gives "15". Any other result uses Float's own string form, so 1550 gives "15.5" with
     * a dot in every locale.
     */
    public static String formatPrice(float price) {
       float recountedPrice = price / 100;
        String format;
       if(recountedPrice == (long)recountedPrice)
            format = String.format(Locale.getDefault(), "%.0f",recountedPrice);
        else
            format = String.format("%s", recountedPrice);
        return format;
    }

    /**
     * Keeps the first six characters, splits them 1-3-2 with spaces and upper-cases them, so
     * "a123bc77" becomes "A 123 BC". A plate shorter than six characters throws inside the try;
     * the error is logged and the plate is returned unchanged.
     */
    public static String formatPlateNumber(String plate) {
        try {
            plate = plate.substring(0, 6);
            plate = plate.substring(0, 1) + " "
                    + plate.substring(1, 4) + " "
                    + plate.substring(4, 6);
            plate = plate.toUpperCase();
        } catch (Exception e) {
            Logger.logError("Another format of car region: (" + plate + "), Error: " + e.getMessage());
        }
        return plate;
    }

    /**
     * Puts one space between neighbouring characters and none at the ends, so "AB1" gives "A B 1".
     * An empty string stays empty.
     */
    public static String spaceCharacters(String s) {
        String spaced = "";
        for (int i = 0; i < s.length(); i++) {
            if (spaced.isEmpty()) {
                spaced = s.charAt(i) + "";
            } else {
                spaced += " " + s.charAt(i);
            }
        }
        return spaced;
    }

    /**
     * Cuts seven leading characters when the text has a space and six when it has none. For
     * example, "a123bc 77" and "a123bc77" both give "77". Text shorter than the cut makes
     * substring throw, and the result is then "".
     */
    public static String stripPrefix(String region) {
        try {
            if (region.contains(" ")) {
                region = region.substring(7, region.length());
            } else {
                region = region.substring(6, region.length());
            }
        } catch (Exception e) {
            region = "";
        }
        return region;
    }

    /**
     * Every comma is replaced by a line break, so the commas themselves are lost, including commas
     * inside values. Braces get a line break after an opening one and before a closing one.
     */
    public static String prettyPrint(Object o) {
        String s = String.valueOf(o);
        return s.replaceAll(",", "\n")
                .replaceAll("\\{", "{\n")
                .replaceAll("\\}", "\n}");
    }

    public static Spannable formatMileageBadge(Context context) {

        String interval;

        if (TariffRegistry.getInstance().getSelected() != null) {
            interval = TariffRegistry.getInstance().getSelected().getFreeMileage();
        } else {
            // With no tariff selected the limit is 0 km, so any stored mileage of 0 or more takes
            // the red branch.
            interval = "0";
        }

        Spannable spannable;

        // The stored value is a string; if it is not numeric, parseFloat throws.
        String strMeters = PrefsUtils.getString(context, "PassingMileageInMeters", "0");
        ForegroundColorSpan colorSpan;
        // The interval is in kilometres (its digits; demo tariffs carry "5 км") and the stored
        // value in metres, so it is scaled by 1000.
        // The badge turns red once the interval is reached.
        if (Float.parseFloat(strMeters) >= Integer.parseInt(interval.replaceAll("\\D", "")) * 1000) {
            colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
        } else {
            colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.badge_free_value));
        }
        String badgeString;

        // Below 100 m the badge shows "0"; 1234 m shows "1.2", or "1,2" in a locale that uses a
        // comma.
        if (Float.parseFloat(strMeters) >= 100.0f) {
            badgeString = String.format(Locale.getDefault(), "%.1f", Float.parseFloat(strMeters) / 1000);
        } else {
            badgeString = "0";
        }

        String text = context.getString(R.string.badge_mileage_format, badgeString, interval);
        spannable = new SpannableString(text);


        // Only the first badgeString.length() characters are coloured, which is the distance only
        // if badge_mileage_format begins with that argument.
        spannable.setSpan(colorSpan, 0, badgeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Converts cents to units with one decimal and cuts the last two characters when the text ends
     * in 0. So "1500" gives "15.0" and then "15", "1550" gives "15.5", and an empty string counts
     * as 0 and gives "0".
     */
    public static String formatCost(String cents) {
        String formatted = "";
        if (cents.isEmpty()) cents = "0";
        formatted = String.format(Locale.getDefault(), "%.1f", Float.parseFloat(cents) / 100);
        if (formatted.endsWith("0")) {
            return formatted.substring(0, formatted.length() - 2);
        }
        return formatted;
    }

    /**
     * Splits minutes into days, hours within the day and minutes, then shows one unit. Exactly
     * 1440 gives the day string. 90 gives the hours plural for 1, 1500 gives it for 1 as well, and
     * 2880 gives the minutes plural for 0.
     */
    public static String formatDuration(Context context, int minutes) {
        String result;

        int mins = minutes % 60;
        int totalHours = minutes / 60;

        int hours = totalHours % 24;
        int days = totalHours / 24;

        if (hours == 0 && mins ==0 && days == 1) {
            result = context.getString(R.string.day);
        } else if (hours == 0){
            result = context.getResources().getQuantityString(R.plurals.mins_format, mins, mins);
        } else {
            result = context.getResources().getQuantityString(R.plurals.hours_format, hours, hours);
        }
        return result;
    }

    public static String calculatePercent(String currentF, String fullF) {
        Logger.logDebug("currentF: " + currentF);
        Logger.logDebug("fullF: " + fullF);
        // Integer division truncates: 37 of 50 gives "74" and 1 of 3 gives "33". A full value of
        // "0" throws ArithmeticException.
        return String.valueOf(Integer.parseInt(currentF) * 100 / Integer.parseInt(fullF));
    }
}
