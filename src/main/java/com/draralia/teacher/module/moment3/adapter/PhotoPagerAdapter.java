/*
 * Pager adapter for NewUploadPhotoPreviewActivity that shows each URI from the inherited urls list
 * as a PhotoView stretched to fill the page. getItemPosition always answers POSITION_NONE. So when
 * the activity deletes a photo and calls notifyDataSetChanged, every page is rebuilt from the
 * current list.
 */
package com.draralia.teacher.module.moment3.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralia.teacher.module.moment3.NewUploadPhotoPreviewActivity;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.luck.picturenew.lib.photoview.PhotoView;

import java.util.List;

import com.draralia.teacher.util.FileUtils;
public class PhotoPagerAdapter extends UrlPagerAdapter {
    private NewUploadPhotoPreviewActivity activity;

    /**
     * Casts the context to NewUploadPhotoPreviewActivity, so only that activity can create this
     * adapter; any other context throws a ClassCastException.
     */
    public PhotoPagerAdapter(Context context, List<String> urls) {
        super(context, urls);
        activity = (NewUploadPhotoPreviewActivity) context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(activity);
        // Each URI passes through FileUtils.getDownloadUrl before ImageLoader loads it.
        ImageLoader.loadImage(activity, FileUtils.getDownloadUrl(urls.get(position)), imageView);
        imageView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setLongClickable(false);
        // FIT_XY scales width and height separately, so the image's aspect ratio is not kept.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

    }

    @Override
    public int getItemPosition (Object object) {
        return POSITION_NONE;
    }
}
