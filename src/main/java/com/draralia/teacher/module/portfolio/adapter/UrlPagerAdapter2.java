/*
 * Shows one zoomable PhotoView page per URL in the parent adapter's urls list, building each page
 * when the pager asks for it. Each page loads its image through ImageLoader as a center-cropped
 * thumbnail. Removing pages and setting the primary page are left to UrlPagerAdapter.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.VersionUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class UrlPagerAdapter2 extends UrlPagerAdapter {
    private Context context;
    private List<PhotoView> photoViews = new ArrayList<>();

    public UrlPagerAdapter2(Context context, List<String> urls) {
        super(context, urls);
        this.context = context;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setElevation only exists from API 21, so on older platforms the page is added without
        // elevation.
        if (VersionUtils.isLollipopOrAbove()) {
            photoView.setElevation(30);
        }
        // Index 0 puts the new page first among the container's children, beneath views already
        // added in drawing order.
        container.addView(photoView, 0);
        // The view is already in the container when loading starts.
        ImageLoader.loadThumbnailCenterCrop(context, urls.get(position), photoView);
        return photoView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
