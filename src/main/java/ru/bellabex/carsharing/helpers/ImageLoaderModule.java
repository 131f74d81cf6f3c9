/*
 * An empty AppGlideModule subclass that adds no options or components of its own.
 */
package ru.bellabex.carsharing.helpers;

public class ImageLoaderModule extends com.bumptech.glide.module.AppGlideModule {
}
