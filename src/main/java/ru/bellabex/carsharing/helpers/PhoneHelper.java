package ru.bellabex.carsharing.helpers;

import android.content.Context;

public class PhoneHelper {

    private io.b.a.a.i phoneUtil;

    public PhoneHelper(Context context) {
        phoneUtil = io.b.a.a.i.a(context);
    }

    public String formatNumber(io.b.a.a.k.a phoneNumber, io.b.a.a.i.a format) {
        return phoneUtil.a(phoneNumber, format);
    }

    /**
     * Parses with the fixed region "RU". Returns null instead of throwing when parsing fails, so
     * callers must check for null.
     */
    public io.b.a.a.k.a parseNumber(String s) {
        io.b.a.a.k.a phoneNumber = null;
        try {
            phoneNumber = phoneUtil.a(s, "RU");
        } catch (io.b.a.a.h e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public boolean isValidNumber(io.b.a.a.k.a phoneNumber) {
        return phoneUtil.b(phoneNumber);
    }
}
