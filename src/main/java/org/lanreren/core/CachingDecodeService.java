package org.lanreren.core;

import android.content.ContentResolver;
import android.net.Uri;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.lanreren.core.codec.CodecContext;
import org.lanreren.core.codec.CodecDocument;
import org.lanreren.core.codec.CodecPage;
import org.lanreren.core.utils.PathFromUri;

public class CachingDecodeService implements DecodeService {

    // 私有属性

    private final ExecutorService c = Executors.newSingleThreadExecutor();

    private final Map<Object, Future<?>> d = new ConcurrentHashMap<Object, Future<?>>();

    private final HashMap<Integer, SoftReference<CodecPage>> e = new HashMap<Integer, SoftReference<CodecPage>>();
    private Queue<Integer> g = new LinkedList<Integer>();

    private final CodecContext a_4;

    private CodecDocument b;

    private ContentResolver f;

    // 构造器

    public CachingDecodeService(CodecContext decoderFactory) {
        this.a_4 = decoderFactory;
    }

    @Override
    public void setContentResolver(ContentResolver contentResolver) {
        this.f = contentResolver;
        a_4.setContentResolver(contentResolver);
    }

    @Override
    public void open(Uri uri) {
        b = a_4.openDocument(PathFromUri.retrieve(f, uri));
    }

    @Override
    public CodecPage getPage(final int pageIndex) {
        // g is typed as Queue, so this boxes pageIndex and removes by value, not by position.
        // This keeps at most one entry per page, and a cached page read again becomes the newest.
        g.remove(pageIndex);
        g.offer(pageIndex);
        // Decodes again when the page was never cached or its soft reference has been cleared by
        // the collector.
        if (!e.containsKey(pageIndex) || e.get(pageIndex).get() == null) {
            e.put(pageIndex, new SoftReference<CodecPage>(b.getPage(pageIndex)));
            // 只保留最近使用的 16 页，多出的页回收
            if (g.size() > 16) {
                final Integer oldPageIndex = g.poll();
                final CodecPage oldPage = e.remove(oldPageIndex).get();
                // The evicted page may already have been collected, so recycle() is called only while it
                // is still reachable.
                if (oldPage != null) {
                    oldPage.recycle();
                }
            }
        }
        return e.get(pageIndex).get();
    }

    @Override
    public int getPageWidth(int pageIndex) {
        return getPage(pageIndex).getWidth();
    }

    @Override
    public int getPageHeight(int pageIndex) {
        return getPage(pageIndex).getHeight();
    }

    @Override
    public int getPageCount() {
        return b.getPageCount();
    }
}
