/*
 * Shows a message as a short toast on the given context.
 */
package ru.quasavia.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
