/*
 * Tracks one car photo by its name and whether it has been uploaded; getImageHex turns the named
 * image into a hex string through ImageUtils on each call.
 */
package ru.bellabex.carsharing.model;

import android.content.Context;

import ru.bellabex.carsharing.helpers.ImageUtils;

/**
 * uploaded starts false and markUploaded never resets it, so a photo stops being pending once and
 * stays that way.
 */
public class CarPhoto {

    private String name;
    private boolean uploaded;

    public CarPhoto(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isPending() {
        return !uploaded;
    }

    public void markUploaded() {
        this.uploaded = true;
    }

    /**
     * Nothing is cached here; each call goes to ImageUtils again.
     */
    public String getImageHex(Context context) {
        return ImageUtils.imageToHex(context, name);
    }

}
