package org.lanreren.core;

import android.content.ContentResolver;
import android.net.Uri;

import org.lanreren.core.codec.CodecPage;

/**
 * PDF decode service: opens a document and hands out its pages with their sizes.
 */
public interface DecodeService {

    void a(ContentResolver contentResolver);

    void a(Uri uri);

    CodecPage c(int pageIndex);

    int a(int pageIndex);

    int b(int pageIndex);

    int a();
}
