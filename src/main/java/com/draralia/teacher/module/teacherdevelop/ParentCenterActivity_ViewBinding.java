/*
 * Connects ParentCenterActivity's annotated fields to views in the layout and resolves its two
 * colour fields from resources. The four tab containers get click listeners that forward to the
 * activity's onClick. unbind clears every field and listener and may run only once per binding.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ParentCenterActivity_ViewBinding implements Unbinder {
  private ParentCenterActivity target;

  /**
   * These view references are kept apart from the activity's fields so that unbind can still
   * detach the listeners after those fields are nulled.
   */
  private View llHomeView;

  private View llComBookView;

  private View llMomentView;

  private View llProfileView;

  @UiThread
  public ParentCenterActivity_ViewBinding(ParentCenterActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout; this needs setContentView to have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentCenterActivity_ViewBinding(final ParentCenterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error message.
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    target.textHome = Utils.findRequiredViewAsType(source, R.id.text_home, "field 'textHome'", TextView.class);
    // The lookup and the cast are split because this one view feeds both a field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'onClick'");
    target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    llHomeView = view;
    // DebouncingOnClickListener calls doClick. Every tab routes to the same target.onClick, which
    // tells the tabs apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgComBook = Utils.findRequiredViewAsType(source, R.id.img_com_book, "field 'imgComBook'", ImageView.class);
    target.textMsg = Utils.findRequiredViewAsType(source, R.id.text_msg, "field 'textMsg'", TextView.class);
    target.textComBook = Utils.findRequiredViewAsType(source, R.id.text_com_book, "field 'textComBook'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_com_book, "field 'llComBook' and method 'onClick'");
    target.llComBook = Utils.castView(view, R.id.ll_com_book, "field 'llComBook'", LinearLayout.class);
    llComBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgMoment = Utils.findRequiredViewAsType(source, R.id.img_moment, "field 'imgMoment'", ImageView.class);
    target.textMoment = Utils.findRequiredViewAsType(source, R.id.text_moment, "field 'textMoment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_moment, "field 'llMoment' and method 'onClick'");
    target.llMoment = Utils.castView(view, R.id.ll_moment, "field 'llMoment'", LinearLayout.class);
    llMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    target.textProfile = Utils.findRequiredViewAsType(source, R.id.text_profile, "field 'textProfile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_profile, "field 'llProfile' and method 'onClick'");
    target.llProfile = Utils.castView(view, R.id.ll_profile, "field 'llProfile'", LinearLayout.class);
    llProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Colours are read through ContextCompat from the layout's context and stored as resolved
    // ints, not resource ids.
    Context context = source.getContext();
    target.colorSelect = ContextCompat.getColor(context, R.color.teacher_tab_select);
    target.colorNormal = ContextCompat.getColor(context, R.color.color_8c8c8c);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentCenterActivity target = this.target;
    // The stored target is cleared first, so a second call fails here instead of touching fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentFrame = null;
    target.imgHome = null;
    target.textHome = null;
    target.llHome = null;
    target.imgComBook = null;
    target.textMsg = null;
    target.textComBook = null;
    target.llComBook = null;
    target.imgMoment = null;
    target.textMoment = null;
    target.llMoment = null;
    target.imgProfile = null;
    target.textProfile = null;
    target.llProfile = null;

    // Listeners are removed through the saved references because the target's fields were already
    // set to null above.
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llComBookView.setOnClickListener(null);
    llComBookView = null;
    llMomentView.setOnClickListener(null);
    llMomentView = null;
    llProfileView.setOnClickListener(null);
    llProfileView = null;
  }
}
