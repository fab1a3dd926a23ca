// Stand-in for ImageEngine of the app's PictureSelector fork (PictureSelector 2.5.x renamed
// com.luck.picturenew), which is not served here: how the picker screens load pictures.
package com.luck.picturenew.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.luck.picturenew.lib.listener.OnImageCompleteCallback;
import com.luck.picturenew.lib.widget.longimage.SubsamplingScaleImageView;

public interface ImageEngine {

    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    /** Preview: shows long pictures in longImageView, others in imageView. */
    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                   SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback);

    void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);
}
