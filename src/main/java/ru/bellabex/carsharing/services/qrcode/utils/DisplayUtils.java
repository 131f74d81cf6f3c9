/*
 * Reads the current screen width in pixels from the resources' display metrics.
 */
package ru.bellabex.carsharing.services.qrcode.utils;

import android.content.Context;

/**
 * Screen measures for the scanner views.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
