package ru.bellabex.carsharing.helpers;

/**
 * Declares no members of its own.
 */
public class ImageLoaderModule extends com.a.a.e.a {
}
