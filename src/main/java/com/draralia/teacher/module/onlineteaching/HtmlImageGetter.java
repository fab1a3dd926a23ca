/*
 * Supplies images for Html.fromHtml text. getDrawable returns an empty placeholder drawable at
 * once and starts an async load of the source through the shared ImageLoader. When the bitmap
 * arrives it is scaled to the text view's width, stored in the placeholder, and the view's text is
 * set again so the span is measured with the new bounds. The screen width is read once, at
 * construction.
 */
package com.draralia.teacher.module.onlineteaching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HtmlImageGetter implements Html.ImageGetter {

    private TextView textView;
    private int screenWidth;

    public HtmlImageGetter(Context context, TextView textView) {
        this.textView = textView;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Drawable getDrawable(String source) {
        ScaledDrawable drawable = new ScaledDrawable();

        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Available width assumes equal margins on both sides of the view. For example, a
                // 1080 px screen with left 40 gives 1000 px, so a 500 px wide image gets scale 2.0
                // and is drawn 1000 px wide with its height doubled.
                int textViewWidth = (screenWidth - textView.getLeft() * 2);
                float scale = textViewWidth / (float)loadedImage.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                drawable.bitmap = loadedImage;
                drawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());

                if(textView != null) {
                    textView.invalidate();
                    // Re-setting the same text makes the view lay out its image spans again, so it
                    // picks up the bounds set above.
                    textView.setText(textView.getText());
                }
            }
        });

        return drawable;
    }

    public class ScaledDrawable extends BitmapDrawable {

        protected Bitmap bitmap;

        public ScaledDrawable() {
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
