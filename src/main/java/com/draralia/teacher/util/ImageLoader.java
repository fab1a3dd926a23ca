package com.draralia.teacher.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * 图片加载 (Glide)
 * <p>
 * model may be a URL or path String, a File, a Uri or a drawable resource id. A placeholder or
 * error id of 0 or less means none.
 */
public class ImageLoader {

    /**
     * Receives the decoded bitmap on the main thread.
     */
    public interface ImageLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private static RequestOptions placeholders(int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        if (placeholder > 0) {
            options = options.placeholder(placeholder);
        }
        if (error > 0) {
            options = options.error(error);
        }
        return options;
    }

    /**
     * As the view's scale type shows it, without a transformation.
     */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    public static void loadCenterInside(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).centerInside().into(imageView);
    }

    public static void loadCenterInsideWithPlaceholders(Context context, Object model, ImageView imageView,
                                                        int placeholder, int error) {
        Glide.with(context).load(model).apply(placeholders(placeholder, error)).centerInside().into(imageView);
    }

    /**
     * Loads only when show is true; otherwise clears the view.
     */
    public static void loadConditionalCenterInside(Context context, Object model, ImageView imageView, boolean show) {
        if (show) {
            loadCenterInside(context, model, imageView);
        } else {
            Glide.with(context).clear(imageView);
        }
    }

    public static void loadCenterCrop(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).centerCrop().into(imageView);
    }

    /**
     * Centre-cropped, showing a tenth-size thumbnail first.
     */
    public static void loadThumbnailCenterCrop(Context context, Object model, ImageView imageView) {
        loadWithThumbnailScale(context, model, 0.1f, imageView);
    }

    public static void loadWithThumbnailScale(Context context, Object model, float sizeMultiplier, ImageView imageView) {
        Glide.with(context).load(model)
                .thumbnail(Glide.with(context).load(model).sizeMultiplier(sizeMultiplier))
                .centerCrop().into(imageView);
    }

    public static void loadCircularImage(Context context, Object model, ImageView imageView,
                                         int placeholder, int error) {
        Glide.with(context).load(model).apply(placeholders(placeholder, error)).circleCrop().into(imageView);
    }

    /**
     * Fitted into the given size in pixels (or Target.SIZE_ORIGINAL / MATCH_PARENT-like values
     * meaning the view's size).
     */
    public static void loadFitCenter(Context context, Object model, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions().fitCenter();
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    /**
     * Decoded at the given size in pixels, e.g. a 130 x 130 preview of a large photo.
     */
    public static void loadFileWithOverride(Context context, Object model, ImageView imageView, int width, int height) {
        Glide.with(context).load(model).override(width, height).centerCrop().into(imageView);
    }

    public static void loadFileWithPlaceholder(Context context, Object model, ImageView imageView, int placeholder) {
        Glide.with(context).load(model).apply(placeholders(placeholder, placeholder)).into(imageView);
    }

    public static void loadWithRequestListener(Context context, Object model, ImageView imageView,
                                               RequestListener<Drawable> listener) {
        Glide.with(context).load(model).listener(listener).into(imageView);
    }

    /**
     * Sets the image as the view's background.
     */
    public static void loadBackground(Context context, Object model, final View view) {
        Glide.with(context).load(model).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                view.setBackground(placeholder);
            }
        });
    }

    /**
     * Decodes the full image and hands the bitmap to the callback.
     */
    public static void loadBitmapCallback(Context context, Object model, final ImageLoadCallback callback) {
        Glide.with(context).asBitmap().load(model).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Shows the bitmap in the view and hands it to the callback.
     */
    public static void loadBitmapWithListener(Context context, Object model, final ImageView imageView,
                                              final ImageLoadCallback callback) {
        loadBitmapCallback(context, model, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                callback.onBitmapLoaded(bitmap);
            }
        });
    }

    /**
     * Adds a saved picture to the system gallery and tells the media scanner about it.
     */
    public static void insertImageToGallery(Context context, String path) {
        File file = new File(path);
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
