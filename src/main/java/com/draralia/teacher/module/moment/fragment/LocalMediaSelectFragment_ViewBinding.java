/*
 * Connects LocalMediaSelectFragment's annotated members to its inflated layout. The constructor
 * looks up the radio group and the two tab buttons, loads the two tab strings, and routes clicks
 * on the back and send views to target.onClick. unbind detaches the click listeners and nulls the
 * view fields; it may be called only once.
 */
package com.draralia.teacher.module.moment.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class LocalMediaSelectFragment_ViewBinding implements Unbinder {
  private LocalMediaSelectFragment target;

  /**
   * Kept so that unbind can remove their click listeners.
   */
  private View backView;
  private View sendView;

  @UiThread
  public LocalMediaSelectFragment_ViewBinding(final LocalMediaSelectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has another view type.
    target.mTabRG = Utils.findRequiredViewAsType(source, R.id.rg_tabs, "field 'mTabRG'", RadioGroup.class);
    target.mTagPhotoRB = Utils.findRequiredViewAsType(source, R.id.rb_photo, "field 'mTagPhotoRB'", RadioButton.class);
    target.mTagVideoRB = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'mTagVideoRB'", RadioButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    backView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a double tap on send does not launch the edit screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_send, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.tabVideo = res.getString(R.string.tab_video);
    target.tabPhoto = res.getString(R.string.tab_photo);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMediaSelectFragment target = this.target;
    // A second call throws, because the first call cleared target. The string fields are left set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabRG = null;
    target.mTagPhotoRB = null;
    target.mTagVideoRB = null;

    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
