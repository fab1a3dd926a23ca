/*
 * Adapts Glide to the picture library's image-engine interface as one lazily created shared
 * instance. Folder covers load as bitmaps sized 180×180 and scaled by half, then get rounded
 * corners. Grid thumbnails load center-cropped at 200×200, and plain previews load at full size.
 * The preview overload that takes a long-image view reports loading start and end to an optional
 * callback. It then shows the bitmap in exactly one of two views, chosen by the library's
 * long-image test on its width and height.
 */
package com.draralia.teacher.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.draralia.teacher.R;
import com.luck.picturenew.lib.engine.ImageEngine;
import com.luck.picturenew.lib.listener.OnImageCompleteCallback;
import com.luck.picturenew.lib.tools.MediaUtils;
import com.luck.picturenew.lib.widget.longimage.ImageSource;
import com.luck.picturenew.lib.widget.longimage.ImageViewState;
import com.luck.picturenew.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * @Description: Glide加载引擎
 */
public class GlideImageEngine implements ImageEngine {

    /**
     * Shared engine, created on the first getInstance call and kept for the process.
     */
    private static GlideImageEngine instance;

    private GlideImageEngine() {
    }

    /**
     * Checks the field once without the lock and again inside it, so the constructor runs at most
     * once even when two threads race on the first call.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes as a Bitmap so setResource below can wrap it in a RoundedBitmapDrawable.
        // sizeMultiplier(0.5f) scales the 180×180 override, so about 90×90 pixels are requested.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    // Replaces the target's default bitmap handling so the rounded drawable, not
                    // the raw bitmap, reaches the ImageView.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels of the decoded bitmap, so the visible rounding
                        // grows or shrinks with how the view scales it.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Unlike folder covers, grid cells keep Glide's default drawable decoding and square
        // corners.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Both views share one screen slot. The callback and longImageView may be null only in the
     * sense that the callback is checked; longImageView is used without a check once a bitmap
     * arrives.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // Glide calls onLoadStarted first, then either onLoadFailed or setResource, so the loading
        // indicator is shown once and hidden on either outcome.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // Hides the indicator before looking at the bitmap, so a null resource still ends
                // the loading state.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    // Sets the two visibilities as opposites, so a recycled pair of views never
                    // shows both images at once.
                    longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                    if (eqLongImg) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        // Starts the long image from a fixed state with scale 0, centre at the
                        // origin and orientation 0, rather than from any earlier pan or zoom.
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }
}
