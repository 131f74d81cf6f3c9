/* Stand-in for joanzapata android-pdfview's PDFView (library not available here): shows one page of a
   PDF asset at a time, fitted to the view, decoded by org.lanreren's decode service; a horizontal
   swipe turns the page. No zoom and no minimap. */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.lanreren.core.CachingDecodeService;
import org.lanreren.core.DecodeService;
import org.lanreren.core.codec.CodecContext;

public class PDFView extends View {

    private DecodeService decodeService;
    private int currentPage;
    private boolean swipeEnabled = true;
    private boolean showMinimap = true;
    private Bitmap pageBitmap;
    private final GestureDetector gestureDetector;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                jumpTo(currentPage + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    private int getPageCount() {
        return decodeService == null ? 0 : decodeService.getPageCount();
    }

    private void jumpTo(int page) {
        if (page < 0 || page >= getPageCount() || page == currentPage) return;
        currentPage = page;
        pageBitmap = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pageBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (decodeService == null || getPageCount() == 0 || getWidth() == 0 || getHeight() == 0) return;
        if (pageBitmap == null) {
            float pageWidth = decodeService.getPageWidth(currentPage);
            float pageHeight = decodeService.getPageHeight(currentPage);
            float scale = Math.min(getWidth() / pageWidth, getHeight() / pageHeight);
            pageBitmap = decodeService.getPage(currentPage).renderBitmap(Math.max(1, (int) (pageWidth * scale)), Math.max(1, (int) (pageHeight * scale)));
        }
        canvas.drawBitmap(pageBitmap, (getWidth() - pageBitmap.getWidth()) / 2f, (getHeight() - pageBitmap.getHeight()) / 2f, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * The copying, the opening and, later, the page rendering in onDraw all run on the calling UI
     * thread here, while the real view decodes and renders in background tasks.
     */
    private void load(String assetName, int defaultPage) {
        // The decoder opens files, so the asset is copied to the cache first.
        File file = new File(getContext().getCacheDir(), assetName);
        try (InputStream in = getContext().getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException e) {
            throw new RuntimeException("Can't open PDF asset " + assetName, e);
        }
        decodeService = new CachingDecodeService(new CodecContext());
        decodeService.setContentResolver(getContext().getContentResolver());
        decodeService.open(Uri.fromFile(file));
        currentPage = Math.max(0, Math.min(defaultPage, getPageCount() - 1));
        pageBitmap = null;
        invalidate();
    }

    public class Configurator {
        private final String assetName;
        /**
         * Pages count from 0 in this stub, so defaultPage(1) opens the second page, whereas the
         * real library numbers pages from 1.
         */
        private int defaultPage = 0;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            PDFView.this.showMinimap = showMinimap;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            PDFView.this.swipeEnabled = enableSwipe;
            return this;
        }

        public void load() {
            PDFView.this.load(assetName, defaultPage);
        }
    }
}
