/*
 * Shows one zoomable PhotoView page per bitmap in the parent adapter's bitmaps list, building each
 * page when the pager asks for it. The page view is created in instantiateItem and returned as the
 * page key; removing pages and setting the primary page are left to BitmapPagerAdapter.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.draralia.teacher.util.VersionUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class BitmapPagerAdapter2 extends BitmapPagerAdapter {
    private Context context;
    private List<PhotoView> photoViews=new ArrayList<>();

    public BitmapPagerAdapter2(Context context, List<Bitmap> photos) {
        super(context, photos);
        this.context=context;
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
        photoView.setImageBitmap(bitmaps.get(position));
        return photoView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
