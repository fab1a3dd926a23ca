/*
 * Wires MoreFragment's bound fields. The constructor finds the menu RecyclerView in the given view
 * and loads each label string from that view's resources. unbind clears only the view reference
 * and may be called once.
 */
package com.draralia.teacher.module.home.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  @UiThread
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it is not a RecyclerView, so the layout must
    // contain it.
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvMenu'", RecyclerView.class);
    // Labels come from the source view's context, so they follow that context's locale. Because
    // buildMenu and onItemClick use these same values, rows and tap routing stay consistent.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.studentInfo = res.getString(R.string.menu_school_student_info);
    target.happening = res.getString(R.string.menu_school_happenings);
    target.weeklyUpdate = res.getString(R.string.menu_school_weeklyupdate);
    target.portfolio = res.getString(R.string.menu_school_portfolio);
    target.newPortfolio = res.getString(R.string.menu_school_new_portfolio);
    target.attendance = res.getString(R.string.menu_school_attendance);
    target.staffAttendance = res.getString(R.string.menu_staff_attendance);
    target.application = res.getString(R.string.menu_school_application);
    target.comBook = res.getString(R.string.menu_school_commbook);
    target.moments = res.getString(R.string.menu_school_moments);
    target.survey = res.getString(R.string.title_survey);
    target.feedback = res.getString(R.string.feedback);
    target.text_assessment = res.getString(R.string.text_assessment);
    target.health = res.getString(R.string.health);
    target.health_new = res.getString(R.string.health_new);
    target.logout = res.getString(R.string.btn_logout);
    target.application_stu = res.getString(R.string.menu_student_application);
    target.string_about = res.getString(R.string.string_about);
    target.string_version = res.getString(R.string.string_version);
    target.interestingAttendance = res.getString(R.string.menu_intresing_attendance);
    target.studentt_attendance = res.getString(R.string.studentt_attendance);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view is released; the string fields keep their values.
    target.rvMenu = null;
  }
}
