/*
 * Pages through a list of photo URLs, one full-size zoomable PhotoView per page, loaded fit-center
 * through ImageLoader. A tap listener set before a page is created is attached to it; pages
 * created earlier are not updated. Each page's view is also its key object, so isViewFromObject
 * compares by identity and destroyItem removes that view.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.draralia.teacher.util.ImageLoader;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private OnPhotoTapListener tapListener;

    /**
     * A single LayoutParams instance is shared by every page added to the container.
     */
    private final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    private List<String> photoUrls;

    public PhotoPagerAdapter(List<String> photos) {
        this.photoUrls = photos;
    }

    public void setPhotoTapListener(OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return photoUrls == null ? 0 : photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();

        PhotoView photoView = new PhotoView(context);
        ImageLoader.loadFitCenter(context, photoUrls.get(position), photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Both the container and each page are set to fit system windows every time a page is
        // created.
        container.setFitsSystemWindows(true);
        photoView.setFitsSystemWindows(true);

        if (tapListener != null) {
            photoView.setOnPhotoTapListener(tapListener);
        }
        container.addView(photoView, layoutParams);

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, pairing each add with one remove.
        container.removeView((View) object);
    }
}
