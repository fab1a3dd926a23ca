// Stand-in for CombineBitmap (com.othershe:combinebitmap:1.0.5): helper.Builder. It loads the images of the
// urls (with Glide, on a worker thread; the placeholder where one cannot be had), combines them and hands
// the result to the listener and the image view.
package com.othershe.combinebitmap.helper;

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
import com.othershe.combinebitmap.layout.DingLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

import java.util.concurrent.TimeUnit;

public class Builder {

    private final Context context;
    private DingLayoutManager layoutManager = new DingLayoutManager();
    private int size = 100;
    private int gap;
    private int gapColor;
    private int placeholder;
    private String[] urls = new String[0];
    private ImageView imageView;
    private OnProgressListener listener;

    public Builder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public Builder setLayoutManager(DingLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** size in dp */
    public Builder setSize(int size) {
        this.size = dp(size);
        return this;
    }

    /** gap in dp */
    public Builder setGap(int gap) {
        this.gap = dp(gap);
        return this;
    }

    public Builder setGapColor(int gapColor) {
        this.gapColor = gapColor;
        return this;
    }

    public Builder setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public Builder setUrls(String... urls) {
        this.urls = urls == null ? new String[0] : urls;
        return this;
    }

    public Builder setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public Builder setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Loads, combines and delivers the bitmap. */
    public void build() {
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
                            listener.onComplete(result);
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
