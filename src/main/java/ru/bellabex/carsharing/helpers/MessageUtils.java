/*
 * Shows user messages. Toasts are pinned to the top of the screen and show their text in the first
 * child of layout_toast. Snackbars are long-duration and attached to a given view.
 */
package ru.bellabex.carsharing.helpers;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ru.bellabex.carsharing.smartwheels.R;

public class MessageUtils {

    private static void showToast(Context context, final String message, final int length) {
        final Toast toast = Toast.makeText(context, message, length);
        toast.setGravity(Gravity.TOP, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(context);

        // The throwaway LinearLayout only supplies layout params for the inflation. Because
        // attachToRoot is false, the toast view is not added to it.
        ViewGroup root = new LinearLayout(context);
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.layout_toast,
                root, false);

        // The casts hold only if the layout root is a FrameLayout whose first child is a TextView;
        // otherwise they throw ClassCastException.
        TextView text = (TextView) layout.getChildAt(0);
        text.setText(message);

        toast.setView(layout);

        toast.show();
    }

    public static void showLongToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, String message){
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static Snackbar makeSnackbar(View view, String text) {
        return Snackbar.make(view, text, Snackbar.LENGTH_LONG);
    }

}
