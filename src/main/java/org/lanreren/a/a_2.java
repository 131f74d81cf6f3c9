package org.lanreren.a;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * PDF decode service: opens a document and hands out its pages with their sizes.
 */
public interface a_2 {

    void a(ContentResolver contentResolver);

    void a(Uri uri);

    org.lanreren.a.a.c c(int pageIndex);

    int a(int pageIndex);

    int b(int pageIndex);

    int a();
}
