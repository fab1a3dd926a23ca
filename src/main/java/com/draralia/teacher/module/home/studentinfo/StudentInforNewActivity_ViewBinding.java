/*
 * Connects StudentInforNewActivity to its layout. The constructor looks up each view by id under a
 * root view, assigns it to the matching activity field, and routes clicks on the change-avatar row
 * to activity.onClick. unbind undoes this once by nulling the fields and removing the click
 * listener; a second call throws.
 */
package com.draralia.teacher.module.home.studentinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class StudentInforNewActivity_ViewBinding implements Unbinder {
  private StudentInforNewActivity activity;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View changeAvatarView;

  @UiThread
  public StudentInforNewActivity_ViewBinding(StudentInforNewActivity activity) {
    // With no root given, lookups start from the window's decor view, which contains the whole
    // content layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public StudentInforNewActivity_ViewBinding(final StudentInforNewActivity activity, View source) {
    this.activity = activity;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is absent or the
    // view is not of the given type.
    activity.tv_student_bir = Utils.findRequiredViewAsType(source, R.id.tv_student_bir, "field 'tv_student_bir'", TextView.class);
    activity.tv_student_medical = Utils.findRequiredViewAsType(source, R.id.tv_student_medical, "field 'tv_student_medical'", TextView.class);
    activity.tv_student_special = Utils.findRequiredViewAsType(source, R.id.tv_student_special, "field 'tv_student_special'", TextView.class);
    activity.tv_student_alle = Utils.findRequiredViewAsType(source, R.id.tv_student_alle, "field 'tv_student_alle'", TextView.class);
    activity.tv_student_emer = Utils.findRequiredViewAsType(source, R.id.tv_student_emer, "field 'tv_student_emer'", TextView.class);
    activity.tv_student_number = Utils.findRequiredViewAsType(source, R.id.tv_student_number, "field 'tv_student_number'", TextView.class);
    activity.rl_avatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'rl_avatar'", RelativeLayout.class);
    activity.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    activity.tv_student_name = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tv_student_name'", TextView.class);
    activity.tv_change_url = Utils.findRequiredViewAsType(source, R.id.tv_change_url, "field 'tv_change_url'", CustomerTextView.class);
    activity.rv_contact_person = Utils.findRequiredViewAsType(source, R.id.rv_contact_person, "field 'rv_contact_person'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_change_avatar, "method 'onClick'");
    changeAvatarView = view;
    // The debouncing listener drops taps that arrive before an earlier tap has been handled, so a
    // quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    StudentInforNewActivity activity = this.activity;
    // A null activity field means the bindings were already released, so calling unbind twice is
    // an error.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.tv_student_bir = null;
    activity.tv_student_medical = null;
    activity.tv_student_special = null;
    activity.tv_student_alle = null;
    activity.tv_student_emer = null;
    activity.tv_student_number = null;
    activity.rl_avatar = null;
    activity.iv_avatar = null;
    activity.tv_student_name = null;
    activity.tv_change_url = null;
    activity.rv_contact_person = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous click
    // listener.
    changeAvatarView.setOnClickListener(null);
    changeAvatarView = null;
  }
}
