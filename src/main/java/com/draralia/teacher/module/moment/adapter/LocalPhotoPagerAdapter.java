/*
 * Shows a list of image paths as zoomable pages in a pager hosted by LocalPhotoActivity. The
 * constructor casts its context to that activity, and instantiateItem builds one PhotoView per
 * position and hands it the path through ImageLoader. The url list and the rest of the paging
 * behaviour come from UrlPagerAdapter.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralia.teacher.module.moment.LocalPhotoActivity;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class LocalPhotoPagerAdapter extends UrlPagerAdapter {

    private LocalPhotoActivity activity;

    public LocalPhotoPagerAdapter(Context context, List<String> urls,boolean isVideo) {
        super(context, urls);
        // The cast throws ClassCastException for any other context, so this adapter can only be
        // built from a LocalPhotoActivity.
        activity = (LocalPhotoActivity) context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new PhotoView(activity);
        ImageLoader.loadImage(activity, urls.get(position), view);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setLongClickable(false);
        // Index 0 puts the new page first among the container's children, and the view itself is
        // returned as the object the pager associates with this position.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
