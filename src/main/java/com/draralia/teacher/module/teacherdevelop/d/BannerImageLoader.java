/*
 * Loads banner images through Glide into the ImageView handed over by the banner library.
 */
package com.draralia.teacher.module.teacherdevelop.d;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * 自定义的图片加载器
 */

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Corner radius of 10 pixels; DiskCacheStrategy.ALL caches both the source and the
        // transformed image.
        RoundedCorners roundedCorners= new RoundedCorners(10);
        RequestOptions options = new RequestOptions().transforms(roundedCorners).diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
