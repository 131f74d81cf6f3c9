package ru.bellabex.carsharing.model;

import android.content.Context;

import ru.bellabex.carsharing.helpers.ImageUtils;

/**
 * used starts false and markUsed never resets it, so a coupon becomes unavailable once and stays
 * that way.
 */
public class CarPhoto {

    private String name;
    private boolean used;

    public CarPhoto(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailable() {
        return !used;
    }

    public void markUsed() {
        this.used = true;
    }

    public String getDisplayName(Context context) {
        return ImageUtils.imageToHex(context, name);
    }

}
