/*
 * Binds the student detail screen's views into fields of a StudentManagerDetailActivity and sends
 * taps on the refuse and approve views to its onViewClicked, following Butterknife's Unbinder
 * contract. The one-argument constructor looks views up in the activity's decor view, and the
 * two-argument one looks them up under any root view. Each lookup fails at once if a required id
 * is absent or has the wrong type. Call unbind once after binding: it nulls every bound field and
 * detaches both listeners, and a second call throws.
 */
package com.draralia.teacher.module.home.studentinvite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;

public class StudentManagerDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private StudentManagerDetailActivity target;

  /**
   * Kept apart from target.tvRefuse so unbind can still remove the listener after the target's
   * fields are nulled.
   */
  private View viewTvRefuse;

  private View viewTvApprove;

  @UiThread
  public StudentManagerDetailActivity_ViewBinding(StudentManagerDetailActivity target) {
    // The decor view is the window's root, so any id in the activity's content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentManagerDetailActivity_ViewBinding(final StudentManagerDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the id is missing or the
    // view is not a TitleBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivStudentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_student_avatar, "field 'ivStudentAvatar'", CircleImageView.class);
    target.tvStudentClass = Utils.findRequiredViewAsType(source, R.id.tv_student_class, "field 'tvStudentClass'", TextView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
    target.tvStudentGender = Utils.findRequiredViewAsType(source, R.id.tv_student_gender, "field 'tvStudentGender'", TextView.class);
    target.tvStudentDay = Utils.findRequiredViewAsType(source, R.id.tv_student_day, "field 'tvStudentDay'", TextView.class);
    target.tvStudentNumber = Utils.findRequiredViewAsType(source, R.id.tv_student_number, "field 'tvStudentNumber'", TextView.class);
    target.ivParentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_parent_avatar, "field 'ivParentAvatar'", CircleImageView.class);
    target.tvParentName = Utils.findRequiredViewAsType(source, R.id.tv_parent_name, "field 'tvParentName'", TextView.class);
    target.tvParentGender = Utils.findRequiredViewAsType(source, R.id.tv_parent_gender, "field 'tvParentGender'", TextView.class);
    target.tvParentNumber = Utils.findRequiredViewAsType(source, R.id.tv_parent_number, "field 'tvParentNumber'", TextView.class);
    target.tvParentRelation = Utils.findRequiredViewAsType(source, R.id.tv_parent_relation, "field 'tvParentRelation'", TextView.class);
    // Looked up in two steps because this view is both stored in a field and given a click
    // listener, and the description names both uses.
    view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse' and method 'onViewClicked'");
    target.tvRefuse = Utils.castView(view, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
    viewTvRefuse = view;
    // A debouncing listener drops rapid repeat clicks before doClick runs; refuse and approve
    // share onViewClicked, so the activity must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_approve, "field 'tvApprove' and method 'onViewClicked'");
    target.tvApprove = Utils.castView(view, R.id.tv_approve, "field 'tvApprove'", TextView.class);
    viewTvApprove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentManagerDetailActivity target = this.target;
    // Checked and cleared before any field is touched, so a second unbind fails fast instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivStudentAvatar = null;
    target.tvStudentClass = null;
    target.tvStudentName = null;
    target.tvStudentGender = null;
    target.tvStudentDay = null;
    target.tvStudentNumber = null;
    target.ivParentAvatar = null;
    target.tvParentName = null;
    target.tvParentGender = null;
    target.tvParentNumber = null;
    target.tvParentRelation = null;
    target.tvRefuse = null;
    target.tvApprove = null;
    target.llBtn = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so a view
    // that outlives the binding does not keep the activity alive.
    viewTvRefuse.setOnClickListener(null);
    viewTvRefuse = null;
    viewTvApprove.setOnClickListener(null);
    viewTvApprove = null;
  }
}
