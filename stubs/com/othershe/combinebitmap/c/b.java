// Stand-in for CombineBitmap (com.othershe:combinebitmap:1.0.5): helper.Builder. It loads the images of the
// urls (with Glide, on a worker thread; the placeholder where one cannot be had), combines them and hands
// the result to the listener and the image view. The app calls its members only under their obfuscated
// names (i = setLayoutManager, l = setSize, f = setGap, g = setGapColor, k = setPlaceholder, m = setUrls,
// h = setImageView, j = setOnProgressListener, b = build), so the stand-in carries those names.
package com.othershe.combinebitmap.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.concurrent.TimeUnit;

public class b {

    private final Context context;
    private com.othershe.combinebitmap.d.a layoutManager = new com.othershe.combinebitmap.d.a();
    private int size = 100;
    private int gap;
    private int gapColor;
    private int placeholder;
    private String[] urls = new String[0];
    private ImageView imageView;
    private com.othershe.combinebitmap.e.b listener;

    public b(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** setLayoutManager */
    public b i(com.othershe.combinebitmap.d.a layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** setSize, in dp */
    public b l(int size) {
        this.size = dp(size);
        return this;
    }

    /** setGap, in dp */
    public b f(int gap) {
        this.gap = dp(gap);
        return this;
    }

    /** setGapColor */
    public b g(int gapColor) {
        this.gapColor = gapColor;
        return this;
    }

    /** setPlaceholder */
    public b k(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /** setUrls */
    public b m(String... urls) {
        this.urls = urls == null ? new String[0] : urls;
        return this;
    }

    /** setImageView */
    public b h(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    /** setOnProgressListener */
    public b j(com.othershe.combinebitmap.e.b listener) {
        this.listener = listener;
        return this;
    }

    /** build: loads, combines and delivers the bitmap. */
    public void b() {
        if (listener != null) {
            listener.onStart();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = Math.min(urls.length, 4);
                int cell = Math.max(1, size / 2);
                Bitmap[] bitmaps = new Bitmap[count];
                for (int n = 0; n < count; n++) {
                    try {
                        bitmaps[n] = Glide.with(context).asBitmap().load(urls[n]).submit(cell, cell)
                                .get(15, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        bitmaps[n] = placeholderBitmap(cell);
                    }
                }
                final Bitmap result = layoutManager.combineBitmap(size, gap, gapColor, bitmaps);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageView != null) {
                            imageView.setImageBitmap(result);
                        }
                        if (listener != null) {
                            listener.a(result);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap placeholderBitmap(int cell) {
        if (placeholder == 0) {
            return null;
        }
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), placeholder);
        if (decoded != null) {
            return decoded;
        }
        Drawable drawable = ContextCompat.getDrawable(context, placeholder);
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cell, cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, cell, cell);
        drawable.draw(canvas);
        return bitmap;
    }
}
