/*
 * Returns a file path for a Uri. A content Uri is looked up in the media DATA column; any other
 * Uri, or a null or empty cursor, falls back to the Uri's own path.
 */
package org.lanreren.core.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a document Uri into a file path the decoder can open.
 */
public class PathFromUri {

    public static String retrieve(ContentResolver contentResolver, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // The finally block closes the cursor even on this early return.
                    if (cursor.moveToFirst()) return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }
}
