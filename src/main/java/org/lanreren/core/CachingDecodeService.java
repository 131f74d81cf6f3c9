/*
 * Decodes document pages through a CodecContext and keeps recently used pages in a soft-reference
 * cache. setContentResolver must run before open, because open resolves the Uri to a path through
 * that resolver. open must run before any page or count call, since all of them read document.
 * Width and height go through getPage, so asking for a size also decodes and caches the page.
 */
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

    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private final Map<Object, Future<?>> decodingFutures = new ConcurrentHashMap<Object, Future<?>>();

    /**
     * Values are soft references, so the collector may clear a page under memory pressure; the map
     * entry stays, and getPage decodes the page again.
     */
    private final HashMap<Integer, SoftReference<CodecPage>> cachedPages = new HashMap<Integer, SoftReference<CodecPage>>();
    /**
     * Page indices, least recently read first. The size of this queue, not of the map, decides
     * eviction.
     */
    private Queue<Integer> pageEvictionQueue = new LinkedList<Integer>();

    private final CodecContext codecContext;

    private CodecDocument document;

    private ContentResolver contentResolver;

    // 构造器

    public CachingDecodeService(CodecContext codecContext) {
        this.codecContext = codecContext;
    }

    @Override
    public void setContentResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        codecContext.setContentResolver(contentResolver);
    }

    @Override
    public void open(Uri uri) {
        document = codecContext.openDocument(PathFromUri.retrieve(contentResolver, uri));
    }

    @Override
    public CodecPage getPage(final int pageIndex) {
        // pageEvictionQueue is typed as Queue, so this boxes pageIndex and removes by value, not by
        // position. This keeps at most one entry per page, and a cached page read again becomes the
        // newest.
        pageEvictionQueue.remove(pageIndex);
        pageEvictionQueue.offer(pageIndex);
        // Decodes again when the page was never cached or its soft reference has been cleared by
        // the collector.
        if (!cachedPages.containsKey(pageIndex) || cachedPages.get(pageIndex).get() == null) {
            cachedPages.put(pageIndex, new SoftReference<CodecPage>(document.getPage(pageIndex)));
            // 只保留最近使用的 16 页，多出的页回收
            if (pageEvictionQueue.size() > 16) {
                // Example: after pages 0 to 15 have been read, decoding page 16 makes the queue 17
                // long, so page 0 is polled, dropped from the map and recycled.
                final Integer oldPageIndex = pageEvictionQueue.poll();
                final CodecPage oldPage = cachedPages.remove(oldPageIndex).get();
                // The evicted page may already have been collected, so recycle() is called only while
                // it is still reachable.
                if (oldPage != null) {
                    oldPage.recycle();
                }
            }
        }
        return cachedPages.get(pageIndex).get();
    }

    @Override
    public int getPageWidth(int pageIndex) {
        // Goes through getPage, so it refreshes the page's recency and may decode and evict like
        // any page read.
        return getPage(pageIndex).getWidth();
    }

    @Override
    public int getPageHeight(int pageIndex) {
        return getPage(pageIndex).getHeight();
    }

    @Override
    public int getPageCount() {
        return document.getPageCount();
    }
}
