/*
 * Pager adapter that shows each URL from the inherited urls list as a zoomable PhotoView inside
 * LocalPhotoPreviewActivity. Returning POSITION_NONE for every page makes the ViewPager discard
 * and rebuild all pages on each notifyDataSetChanged, so changes to the list show at once.
 */
package com.draralia.teacher.module.moment3.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.draralia.teacher.module.moment3.LocalPhotoPreviewActivity;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.luck.picturenew.lib.photoview.PhotoView;

import java.util.List;

import com.draralia.teacher.util.FileUtils;
public class LocalPhotoPagerAdapter extends UrlPagerAdapter {
    private LocalPhotoPreviewActivity activity;

    /**
     * The context must be a LocalPhotoPreviewActivity; any other context fails the cast with a
     * ClassCastException.
     */
    public LocalPhotoPagerAdapter(Context context, List<String> urls, boolean lo) {
        super(context, urls);
        activity = (LocalPhotoPreviewActivity) context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built on each call, and each URL passes through FileUtils.getDownloadUrl
        // before ImageLoader loads it.
        ImageView imageView = new PhotoView(activity);
        ImageLoader.loadImage(activity, FileUtils.getDownloadUrl(urls.get(position)), imageView);
        imageView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setLongClickable(false);
        // The view itself is returned as the page object for this position.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
