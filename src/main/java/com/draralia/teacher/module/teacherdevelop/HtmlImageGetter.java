/*
 * Provides drawables for images inside HTML shown in a TextView. getDrawable returns an empty
 * placeholder at once and starts an asynchronous Universal Image Loader request. When the bitmap
 * arrives, it is scaled to fill the available width and stored in the placeholder, whose bounds
 * are then set. The TextView's text is then set again so its layout picks up the new size. The
 * nested drawable paints nothing until its bitmap field is filled.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HtmlImageGetter implements Html.ImageGetter {
  private TextView textView;
  private float horizontalPadding;
  private int containerWidth;

  public HtmlImageGetter(Context ctx, final TextView text, float paddingHorizontal) {
    textView = text;
    horizontalPadding = paddingHorizontal;

    DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
    // This is the full screen width in pixels, not the TextView's width, so the scale below
    // assumes the text spans the screen.
    containerWidth = displayMetrics.widthPixels;  // 屏幕宽度
  }

  @Override public Drawable getDrawable(String source) {
    final ScaledBitmapDrawable drawable = new ScaledBitmapDrawable();

    //再加载图片的同时不会干扰html内容的正常显示，等图片获取之后，在进行重置进行显示
    ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        //图片缩放大小：
        float ratio = (containerWidth - textView.getLeft() * 2 - horizontalPadding) /
            (float) loadedImage.getWidth();

        // The ratio above is the available width divided by the image width: screen width, minus
        // twice the view's left offset, minus the padding once. For example, (1080 - 2*20 - 40) /
        // 500 gives 2.0, so a 500×300 image becomes 1000×600.
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        Bitmap scaledBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(),
            loadedImage.getHeight(), matrix, true);

        drawable.bitmap = scaledBitmap;

        // The placeholder starts with zero bounds, so the image takes no room in the text until
        // this call gives it the scaled size.
        drawable.setBounds(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());

        if (textView != null) {
          textView.invalidate();
          // invalidate alone only redraws; setting the same text again makes the TextView lay out
          // its image spans again with the new bounds.
          textView.setText(textView.getText());
        }
      }
    });
    // This is returned before loading finishes; the listener fills it in later.
    return drawable;
  }

  public class ScaledBitmapDrawable extends BitmapDrawable {
    protected Bitmap bitmap;

    /**
     * Draws the scaled bitmap at the origin and ignores any bitmap held by the BitmapDrawable
     * base, using that base's paint.
     */
    @Override public void draw(Canvas canvas) {
      if (bitmap != null) {
        canvas.drawBitmap(bitmap, 0, 0, getPaint());
      }
    }
  }
}
