/*
 * Copies resource ids from the app's R into plain static fields grouped by resource type, so SDK
 * code refers to them under its own package. Each nested class copies its values when that class
 * is first used.
 */
package ru.quasavia.sdk;

import ru.bellabex.carsharing.smartwheels.R;

/**
 * Resource ids the SDK views use, taken from the app's resource table.
 */
public class ResourceIds {

    /**
     * These fields are neither final nor compile-time constants, so they cannot serve as switch
     * case labels, and any code can reassign them.
     */
    public static class LayoutRes {
        public static int card_holder_view = R.layout.card_holder_view;
        public static int card_number_view = R.layout.card_number_view;
        public static int dialog_chooser = R.layout.dialog_chooser;
        public static int month_box = R.layout.month_box;
        public static int year_box = R.layout.year_box;
    }

    public static class IdRes {
        public static int cardHolderName = R.id.cardHolderName;
        public static int cardNumber = R.id.cardNumber;
        public static int radiobuttons = R.id.radiobuttons;
        public static int chooser_description = R.id.chooser_description;
        public static int expMonth = R.id.expMonth;
        public static int expYear = R.id.expYear;
    }

    public static class StringRes {
        public static int card_holder_name_cannot_start_with = R.string.card_holder_name_cannot_start_with;
        public static int card_holder_name_message = R.string.card_holder_name_message;
        public static int enter_exp_month = R.string.enter_exp_month;
        public static int enter_exp_year = R.string.enter_exp_year;
    }

    public static class StyleRes {
        public static int Theme_CustomDialog = R.style.Theme_CustomDialog;
    }

    public static class DrawableRes {
        public static int list_item_selector = R.drawable.list_item_selector;
    }

    public static class DimenRes {
        public static int padding_medium = R.dimen.padding_medium;
    }

    public static class ColorRes {
        public static int text_gray = R.color.text_gray;
    }
}
