// Stand-in for PDFView (com.github.mhiew:android-pdf-viewer 3.2, package
// com.github.barteksc.pdfviewer). The served view renders through pdfium's native library, which
// cannot load here (UnsatisfiedLinkError), so nothing is ever shown. This one reads the document
// itself: it counts the pages (also inside compressed object streams) and takes the first page's
// size, then shows one page at a time as a blank sheet with its number; a fling turns the page.
// The listeners are called as the real view calls them.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PDFView extends RelativeLayout {

    private static final String TAG = PDFView.class.getSimpleName();
    private static final Pattern PAGES_COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    private int pageCount;
    private int currentPage;
    private float pageWidth = 595;
    private float pageHeight = 842;
    private boolean recycled = true;
    private boolean pageShown;
    private OnPageChangeListener onPageChangeListener;
    private OnDrawListener onDrawListener;
    private ScrollHandle scrollHandle;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
        setBackgroundColor(Color.LTGRAY);
        pagePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling in either direction turns exactly one page, to the next page when the
                // dominant velocity is negative. The library's PDFView instead scrolls the
                // document continuously by the fling.
                float velocity = Math.abs(velocityY) > Math.abs(velocityX) ? velocityY : velocityX;
                jumpTo(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows page (0-based, clamped to the document). */
    public void jumpTo(int page) {
        if (recycled || pageCount == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, pageCount - 1));
        if (page == currentPage && pageShown) {
            return;
        }
        pageShown = true;
        currentPage = page;
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page + 1);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
        invalidate();
    }

    public void recycle() {
        recycled = true;
        pageShown = false;
        pageCount = 0;
        currentPage = 0;
        if (scrollHandle != null) {
            scrollHandle.destroyLayout();
            scrollHandle = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recycled || pageCount == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / pageWidth, getHeight() / pageHeight);
        float width = pageWidth * scale;
        float height = pageHeight * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        canvas.drawRect(new RectF(left, top, left + width, top + height), pagePaint);
        canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f, top + height / 2, textPaint);
        if (onDrawListener != null) {
            canvas.save();
            canvas.translate(left, top);
            onDrawListener.onLayerDrawn(canvas, width, height, currentPage);
            canvas.restore();
        }
    }

    /**
     * All of this runs on the calling thread, so loadComplete and the first onPageChanged fire
     * before Configurator.load() returns. The library decodes the document on a background task
     * and calls the listeners later.
     */
    private void load(Configurator configurator) {
        recycle();
        onPageChangeListener = configurator.onPageChangeListener;
        onDrawListener = configurator.onDrawListener;
        try {
            String text = read(configurator.file);
            if (!text.startsWith("%PDF")) {
                throw new IOException("File not in PDF format or corrupted");
            }
            pageCount = countPages(text);
            // Every page gets the size of the first /MediaBox found in the raw file text. A box
            // that appears only inside a compressed stream is not seen here, and the A4 default of
            // 595 by 842 stays. The library takes each page's own size from the document.
            Matcher box = MEDIA_BOX.matcher(text);
            if (box.find()) {
                float w = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
                float h = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
                if (w > 0 && h > 0) {
                    pageWidth = w;
                    pageHeight = h;
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "load pdf error", e);
            return;
        }
        recycled = false;
        if (configurator.scrollHandle != null) {
            scrollHandle = configurator.scrollHandle;
            scrollHandle.setupLayout(this);
        }
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(pageCount);
        }
        jumpTo(configurator.defaultPage);
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * The largest /Count of a page-tree node, or else the number of page objects; streams are
     * inflated and searched too, since newer files keep these objects compressed. At least 1.
     */
    private static int countPages(String text) {
        StringBuilder all = new StringBuilder(text);
        int from = 0;
        while (true) {
            int start = text.indexOf("stream", from);
            if (start < 0) {
                break;
            }
            int dataStart = start + 6;
            if (dataStart < text.length() && text.charAt(dataStart) == '\r') {
                dataStart++;
            }
            if (dataStart < text.length() && text.charAt(dataStart) == '\n') {
                dataStart++;
            }
            int end = text.indexOf("endstream", dataStart);
            if (end < 0) {
                break;
            }
            if (start == 0 || text.charAt(start - 1) != 'd') {
                all.append('\n').append(inflate(text.substring(dataStart, end)));
            }
            from = end + 9;
        }
        int count = 0;
        Matcher pages = PAGES_COUNT.matcher(all);
        while (pages.find()) {
            String value = pages.group(1) != null ? pages.group(1) : pages.group(2);
            count = Math.max(count, Integer.parseInt(value));
        }
        if (count == 0) {
            Matcher page = PAGE.matcher(all);
            while (page.find()) {
                count++;
            }
        }
        return Math.max(count, 1);
    }

    private static String inflate(String data) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data.getBytes(StandardCharsets.ISO_8859_1));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        } catch (DataFormatException e) {
            return "";
        } finally {
            inflater.end();
        }
    }

    /** Options of one document load, as in the real viewer. */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnDrawListener onDrawListener;
        private ScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            this.onDrawListener = onDrawListener;
            return this;
        }

        /** Annotations are not drawn here; the setting is accepted and has no effect. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
