/*
 * Connects NewUploadPhotoPreviewActivity to its layout. The constructor finds each view by id,
 * assigns it to the activity's annotated fields, and routes clicks on the delete, done, back and
 * finish views to the activity's onClick. The four clickable views are kept in fields so that
 * unbind can detach their listeners. A binding is meant to be used once: after unbind clears
 * everything, a second call throws.
 */
package com.draralia.teacher.module.moment3;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.HorizontalListView;

public class NewUploadPhotoPreviewActivity_ViewBinding implements Unbinder {
  private NewUploadPhotoPreviewActivity target;

  private View deleteView;

  private View doneView;

  private View backView;

  private View finishView;

  @UiThread
  public NewUploadPhotoPreviewActivity_ViewBinding(NewUploadPhotoPreviewActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUploadPhotoPreviewActivity_ViewBinding(final NewUploadPhotoPreviewActivity activity,
      View source) {
    this.target = activity;

    // Each required lookup throws with the quoted description if the id is missing or the view has
    // the wrong type, naming the field or method that needed it.
    activity.mListView = Utils.findRequiredViewAsType(source, R.id.horizon_listview, "field 'mListView'", HorizontalListView.class);
    activity.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    View img_delete = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onClick'");
    activity.imgDelete = Utils.castView(img_delete, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    deleteView = img_delete;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a double tap runs onClick once.
    img_delete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.photoShowGallery = Utils.findRequiredViewAsType(source, R.id.gvp_gallery, "field 'photoShowGallery'", ViewPager.class);
    View ib_done = Utils.findRequiredView(source, R.id.ib_done, "field 'ibDone' and method 'onClick'");
    activity.ibDone = Utils.castView(ib_done, R.id.ib_done, "field 'ibDone'", ImageButton.class);
    doneView = ib_done;
    ib_done.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    // The back and finish views have no field on the activity; only their click listeners are
    // bound.
    View iv_photoBack = Utils.findRequiredView(source, R.id.iv_photoBack, "method 'onClick'");
    backView = iv_photoBack;
    iv_photoBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    View rl_finish = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView = rl_finish;
    rl_finish.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUploadPhotoPreviewActivity target = this.target;
    // Guards against a second unbind, which would otherwise find the fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the view fields so the activity no longer holds the views after unbinding.
    target.mListView = null;
    target.mTitleTv = null;
    target.imgDelete = null;
    target.photoShowGallery = null;
    target.ibDone = null;
    target.tvNumber = null;

    // Listeners are removed as well, since each one holds a reference to the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
