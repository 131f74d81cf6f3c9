package ru.quasavia.sdk;

/**
 * The SDK's resources, which are built into the app's resource table.
 */
public final class R {

    public static final class style {
        public static final int Theme_CustomDialog = ru.bellabex.carsharing.smartwheels.R.style.Theme_CustomDialog;
    }

    public static final class layout {
        public static final int progress_dialog = ru.bellabex.carsharing.smartwheels.R.layout.progress_dialog;
    }

    public static final class id {
        public static final int main = ru.bellabex.carsharing.smartwheels.R.id.main;
        public static final int bar = ru.bellabex.carsharing.smartwheels.R.id.bar;
    }
}
