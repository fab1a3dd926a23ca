/*
 * Shows image URLs as zoomable pages in a pager hosted by UploadPhotoPreviewActivity. Each page is
 * a PhotoView loaded through ImageLoader and added to the container. Returning POSITION_NONE from
 * getItemPosition makes the pager treat every existing page as gone whenever the data set changes,
 * so all pages are rebuilt from the current list.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralia.teacher.module.moment.UploadPhotoPreviewActivity;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class UploadPhotoPagerAdapter extends UrlPagerAdapter {

    private UploadPhotoPreviewActivity activity;
    public UploadPhotoPagerAdapter(Context context, List<String> urls) {
        super(context, urls);
        // The cast throws for any context other than UploadPhotoPreviewActivity.
        activity = (UploadPhotoPreviewActivity) context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new PhotoView(activity);
        ImageLoader.loadImage(activity, urls.get(position), view);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setLongClickable(false);
        // Index 0 places the new page first among the container's children, and the view is
        // returned as this position's key object.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // For example, after one URL is removed and notifyDataSetChanged is called, the pager
        // destroys its current pages and calls instantiateItem again for the shifted positions.
        return POSITION_NONE;
    }
}
