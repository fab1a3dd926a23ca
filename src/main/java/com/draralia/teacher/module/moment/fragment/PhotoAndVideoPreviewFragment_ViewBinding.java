/*
 * Fills PhotoAndVideoPreviewFragment's imgWidth and imgHeight from the dp360 and dp640 dimension
 * resources, as whole pixels from getDimensionPixelSize. The view-taking constructor only takes
 * the view's context, and unbind has nothing to clear.
 */
package com.draralia.teacher.module.moment.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.draralia.teacher.R;

public class PhotoAndVideoPreviewFragment_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public PhotoAndVideoPreviewFragment_ViewBinding(PhotoAndVideoPreviewFragment target,
      View source) {
    this(target, source.getContext());
  }

  @UiThread
  public PhotoAndVideoPreviewFragment_ViewBinding(PhotoAndVideoPreviewFragment target,
      Context context) {
    Resources res = context.getResources();
    target.imgWidth = res.getDimensionPixelSize(R.dimen.dp360);
    target.imgHeight = res.getDimensionPixelSize(R.dimen.dp640);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
