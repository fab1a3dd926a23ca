/*
 * Wires a RecordPhotoActivity to its layout. It finds the pager, title and delete views by id and
 * routes clicks on the delete and back views to the activity's onClick through debouncing
 * listeners. The delete view serves as both the tvDelete field and a click source. unbind clears
 * the fields and removes both listeners through the held deleteView and backView references.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class RecordPhotoActivity_ViewBinding implements Unbinder {
  private RecordPhotoActivity target;

  private View deleteView;
  private View backView;

  @UiThread
  public RecordPhotoActivity_ViewBinding(RecordPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordPhotoActivity_ViewBinding(RecordPhotoActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.photoTitle = Utils.findRequiredViewAsType(source, R.id.tv_photoTitle, "field 'photoTitle'", TextView.class);
    View view;
    // The description names both uses of this view and appears in the exception thrown when the id
    // is absent.
    view = Utils.findRequiredView(source, R.id.text_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.text_delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photoBack, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPhotoActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.photoTitle = null;
    target.tvDelete = null;

    // The listeners are removed so the views no longer hold a reference back to the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
