/*
 * CachingDecodeService, the implementation shown, needs setContentResolver before open, and open
 * before any page or count call.
 */
package org.lanreren.core;

import android.content.ContentResolver;
import android.net.Uri;

import org.lanreren.core.codec.CodecPage;

/**
 * PDF decode service: opens a document and hands out its pages with their sizes.
 */
public interface DecodeService {

    void setContentResolver(ContentResolver contentResolver);

    void open(Uri uri);

    CodecPage getPage(int pageIndex);

    int getPageWidth(int pageIndex);

    int getPageHeight(int pageIndex);

    int getPageCount();
}
