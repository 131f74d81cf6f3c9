/* Stand-in for the native PDF decoder's codec context behind org.lanreren (the native library is not
   available here): opens a PDF file with a small plain-Java reader (see CodecDocument and CodecPage). */
package org.lanreren.core.codec;

import android.content.ContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CodecContext {

    private ContentResolver contentResolver;

    public void setContentResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /** Reads the whole file at path and parses it as a PDF document. */
    public CodecDocument openDocument(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            throw new RuntimeException("Can't open PDF document " + path, e);
        }
        return new CodecDocument(data);
    }
}
