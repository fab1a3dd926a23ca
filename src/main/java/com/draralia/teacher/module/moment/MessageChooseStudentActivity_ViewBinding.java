/*
 * Finds the student-picker screen's views in a source view and assigns them to
 * MessageChooseStudentActivity's fields, checking each one's type. Four views send their clicks to
 * the activity's onClick through debouncing listeners: the right function button, the enroll
 * label, the pre-enroll label and the back button. unbind may run only once. It nulls all eight
 * fields, then detaches the four listeners through the view references kept here.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class MessageChooseStudentActivity_ViewBinding implements Unbinder {
  private MessageChooseStudentActivity target;

  private View rightFuncView;

  private View enrollView;

  private View preenrollView;

  /**
   * The back button has no field on the activity, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View backView;

  @UiThread
  public MessageChooseStudentActivity_ViewBinding(MessageChooseStudentActivity target) {
    // The single-argument form binds against the window's decor view, which holds these ids only
    // after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageChooseStudentActivity_ViewBinding(final MessageChooseStudentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType requires the id to exist and casts the view to the given class. If
    // either check fails, it throws with the quoted field name in the message.
    target.exLvClassChildren = Utils.findRequiredViewAsType(source, R.id.lv_student, "field 'exLvClassChildren'", ExpandableListView.class);
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_right_func, "field 'ibRightFun' and method 'onClick'");
    target.ibRightFun = Utils.castView(view, R.id.ib_right_func, "field 'ibRightFun'", ImageButton.class);
    rightFuncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.search_ll = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'search_ll'", LinearLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.ic_clear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_enroll, "field 'tv_enroll' and method 'onClick'");
    target.tv_enroll = Utils.castView(view, R.id.tv_enroll, "field 'tv_enroll'", TextView.class);
    enrollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preenroll, "field 'tv_preenroll' and method 'onClick'");
    target.tv_preenroll = Utils.castView(view, R.id.tv_preenroll, "field 'tv_preenroll'", TextView.class);
    preenrollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a listener is attached here. The description names just the method because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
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
    MessageChooseStudentActivity target = this.target;
    // Clearing target first makes any later unbind throw, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exLvClassChildren = null;
    target.mServiceTitle = null;
    target.ibRightFun = null;
    target.search_ll = null;
    target.search_et = null;
    target.ic_clear = null;
    target.tv_enroll = null;
    target.tv_preenroll = null;

    // The listeners are removed after the fields are cleared. This order works because the
    // clickable views are held in this object, not read back from the activity.
    rightFuncView.setOnClickListener(null);
    rightFuncView = null;
    enrollView.setOnClickListener(null);
    enrollView = null;
    preenrollView.setOnClickListener(null);
    preenrollView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
