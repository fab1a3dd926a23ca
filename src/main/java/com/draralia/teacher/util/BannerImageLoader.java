/*
 * Supplies the banner library's image-loading hook: each slot's ImageView is set to stretch over
 * its full bounds, and Glide loads one bundled drawable into it.
 */
package com.draralia.teacher.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draralia.teacher.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(R.drawable.teacher_dev_banner).into(imageView);

    }
}
