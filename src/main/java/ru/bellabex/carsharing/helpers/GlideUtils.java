/*
 * Wraps Glide.with for a Context or a View and casts the result to GlideRequestManager; the cast
 * throws if Glide returns a different RequestManager type.
 */
package ru.bellabex.carsharing.helpers;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideUtils {
    public static GlideRequestManager getRequestManager(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager getRequestManager(View view) {
        return (GlideRequestManager) Glide.with(view);
    }
}
