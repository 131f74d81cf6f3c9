/*
 * Multiplies dp by the display density and rounds, e.g. 16dp at density 2.75 gives 44px.
 */
package ru.bellabex.carsharing.ui;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
