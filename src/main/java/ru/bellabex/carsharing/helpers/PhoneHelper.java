/*
 * Wraps a libphonenumber PhoneNumberUtil, created once per instance from a Context, to parse,
 * validate and format phone numbers. Numbers without an international prefix are parsed as RU
 * numbers.
 */
package ru.bellabex.carsharing.helpers;

import android.content.Context;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public class PhoneHelper {

    private PhoneNumberUtil phoneUtil;

    public PhoneHelper(Context context) {
        phoneUtil = PhoneNumberUtil.createInstance(context);
    }

    public String formatNumber(Phonenumber.PhoneNumber phoneNumber, PhoneNumberUtil.PhoneNumberFormat format) {
        return phoneUtil.format(phoneNumber, format);
    }

    public Phonenumber.PhoneNumber parseNumber(String s) {
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            // On a parse failure the exception is printed and null is returned, so callers need to
            // check the result before passing it to isValidNumber or formatNumber.
            phoneNumber = phoneUtil.parse(s, "RU");
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber phoneNumber) {
        return phoneUtil.isValidNumber(phoneNumber);
    }
}
