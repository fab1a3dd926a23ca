/*
 * Pager adapter that shows each URL from the inherited list as a full-size, zoomable photo page,
 * loading the image only when the pager asks for that page.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralia.teacher.module.moment.SchoolDetailPhotoActivity;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class SchoolDetailPhotoAdapter extends UrlPagerAdapter {

  private SchoolDetailPhotoActivity activity;

  public SchoolDetailPhotoAdapter(Context context, List<String> urls) {
    super(context, urls);
    // The context must be a SchoolDetailPhotoActivity; any other context fails here with a
    // ClassCastException.
    activity = (SchoolDetailPhotoActivity)context;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ImageView mPhotoView = new PhotoView(activity);
    ImageLoader.loadImage(activity, urls.get(position), mPhotoView);
    ViewGroup.LayoutParams mParams =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mPhotoView.setLayoutParams(mParams);
    mPhotoView.setLongClickable(false);
    // Index 0 puts the new page first among the container's children, and the returned view is the
    // object the pager later passes back for this position.
    container.addView(mPhotoView, 0);
    return mPhotoView;
  }

  @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);

  }
}
