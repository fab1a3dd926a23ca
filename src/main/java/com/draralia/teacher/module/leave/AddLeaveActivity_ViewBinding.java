/*
 * Binds the views of an AddLeaveActivity layout to the activity's fields and sends clicks from ten
 * of those views to the activity's single onClick(View) handler. Each click goes through
 * ButterKnife's DebouncingOnClickListener. The constructor does every lookup at once. If a
 * required id is missing from the layout, or a view has the wrong type, Utils throws, so the
 * layout must contain every id used here. unbind() reverses the work: it nulls the activity's
 * fields, detaches each stored listener view and forgets it. It may run only once per binding.
 */
package com.draralia.teacher.module.leave;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class AddLeaveActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it stays set until unbind(), and null afterwards marks this binding
   * as cleared.
   */
  private AddLeaveActivity target;

  /**
   * Each of the ten *View fields keeps a view that received a click listener, so unbind() can
   * detach that listener later.
   */
  private View startTimeView;

  private View endTimeView;

  private View applyView;

  private View applicationTypeView;

  private View dateTypeView;

  private View addLeaveView;

  private View deleteView;

  private View addPicView;

  private View leftIconView;

  private View historyView;

  /**
   * Searches from the window's decor view, so it is meant to run once the activity's content view
   * has been set.
   */
  @UiThread
  public AddLeaveActivity_ViewBinding(AddLeaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLeaveActivity_ViewBinding(final AddLeaveActivity target, View source) {
    this.target = target;

    // Reused for every clickable lookup: the untyped View is needed to attach the listener, while
    // castView produces the typed field value.
    View view;
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", CustomerTextView.class);
    // The description string is what Utils puts in its exception message if the id is not found or
    // the cast fails.
    view = Utils.findRequiredView(source, R.id.relative_start_time, "field 'relative_start_time' and method 'onClick'");
    target.relative_start_time = Utils.castView(view, R.id.relative_start_time, "field 'relative_start_time'", RelativeLayout.class);
    startTimeView = view;
    // Every listener here forwards to the same target.onClick, so that method must tell the
    // sources apart by the clicked view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);;
      }
    });
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_end_time, "field 'relative_end_time' and method 'onClick'");
    target.relative_end_time = Utils.castView(view, R.id.relative_end_time, "field 'relative_end_time'", RelativeLayout.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);;
      }
    });
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_apply, "field 'relative_apply' and method 'onClick'");
    target.relative_apply = Utils.castView(view, R.id.relative_apply, "field 'relative_apply'", RelativeLayout.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);;
      }
    });
    target.tv_type_choose = Utils.findRequiredViewAsType(source, R.id.tv_type_choose, "field 'tv_type_choose'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_application_type, "field 'relative_application_type' and method 'onClick'");
    target.relative_application_type = Utils.castView(view, R.id.relative_application_type, "field 'relative_application_type'", RelativeLayout.class);
    applicationTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);;
      }
    });
    target.tv_apply_choose = Utils.findRequiredViewAsType(source, R.id.tv_apply_choose, "field 'tv_apply_choose'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_date_type, "field 'relative_date_type' and method 'onClick'");
    target.relative_date_type = Utils.castView(view, R.id.relative_date_type, "field 'relative_date_type'", RelativeLayout.class);
    dateTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);;
      }
    });
    target.tv_date_choose = Utils.findRequiredViewAsType(source, R.id.tv_date_choose, "field 'tv_date_choose'", CustomerTextView.class);
    target.linear_other_info = Utils.findRequiredViewAsType(source, R.id.linear_other_info, "field 'linear_other_info'", LinearLayout.class);
    // The field name edit_leave_reaseon is used exactly as the activity declares it; the binding
    // must match that spelling.
    target.edit_leave_reaseon = Utils.findRequiredViewAsType(source, R.id.edit_leave_reaseon, "field 'edit_leave_reaseon'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_leave_add, "field 'btn_leave_add' and method 'onClick'");
    target.btn_leave_add = Utils.castView(view, R.id.btn_leave_add, "field 'btn_leave_add'", CustomerButton.class);
    addLeaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);;
      }
    });
    target.layout_teachers = Utils.findRequiredViewAsType(source, R.id.layout_teachers, "field 'layout_teachers'", LinearLayout.class);
    target.rv_leave_teachers = Utils.findRequiredViewAsType(source, R.id.rv_leave_teachers, "field 'rv_leave_teachers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_del, "field 'bt_del' and method 'onClick'");
    target.bt_del = Utils.castView(view, R.id.bt_del, "field 'bt_del'", CustomerButton.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);;
      }
    });
    target.iv_add_leave_photo = Utils.findRequiredViewAsType(source, R.id.iv_add_leave_photo, "field 'iv_add_leave_photo'", ImageView.class);
    target.iv_remind = Utils.findRequiredViewAsType(source, R.id.iv_remind, "field 'iv_remind'", CircleImageView.class);
    target.text_right_action = Utils.findRequiredViewAsType(source, R.id.text_right_action, "field 'text_right_action'", CustomerTextView.class);
    target.iv_add_pic = Utils.findRequiredViewAsType(source, R.id.iv_add_pic, "field 'iv_add_pic'", ImageView.class);
    target.tv_leaves_day = Utils.findRequiredViewAsType(source, R.id.tv_leaves_day, "field 'tv_leaves_day'", TextView.class);
    // The add-picture, left-icon and history views are bound for clicks only; the activity has no
    // fields for them, so only the listener holders keep them.
    view = Utils.findRequiredView(source, R.id.relative_add_pic, "method 'onClick'");
    addPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);;
      }
    });
    view = Utils.findRequiredView(source, R.id.img_left_icon, "method 'onClick'");
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);;
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_history, "method 'onClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);;
      }
    });
  }

  /**
   * Releases the bindings; it must not be called twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddLeaveActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before the fields are nulled, so a failure part-way through
    // still counts as unbound.
    this.target = null;

    target.text_title = null;
    target.relative_start_time = null;
    target.tv_start_time = null;
    target.relative_end_time = null;
    target.tv_end_time = null;
    target.relative_apply = null;
    target.tv_type_choose = null;
    target.relative_application_type = null;
    target.tv_apply_choose = null;
    target.relative_date_type = null;
    target.tv_date_choose = null;
    target.linear_other_info = null;
    target.edit_leave_reaseon = null;
    target.btn_leave_add = null;
    target.layout_teachers = null;
    target.rv_leave_teachers = null;
    target.bt_del = null;
    target.iv_add_leave_photo = null;
    target.iv_remind = null;
    target.text_right_action = null;
    target.iv_add_pic = null;
    target.tv_leaves_day = null;

    // Removing each listener drops the anonymous class that captured the activity, so these views
    // no longer reference it.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    applicationTypeView.setOnClickListener(null);
    applicationTypeView = null;
    dateTypeView.setOnClickListener(null);
    dateTypeView = null;
    addLeaveView.setOnClickListener(null);
    addLeaveView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    addPicView.setOnClickListener(null);
    addPicView = null;
    leftIconView.setOnClickListener(null);
    leftIconView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
