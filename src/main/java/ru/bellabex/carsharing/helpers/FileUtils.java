/*
 * Builds a File for fileName inside the app's external files directory, without creating it on
 * disk.
 */
package ru.bellabex.carsharing.helpers;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static File getExternalFile(Context context, String fileName) {
        File directory = context.getExternalFilesDir(null);
        return new File(directory, fileName);
    }
}
