/*
 * Connects the leave-application layout to NewAddLeave2Activity. The constructor looks up each
 * required view by id and stores it in the activity's fields. It also attaches click listeners
 * that all forward to the activity's single onClick method. Ten clickable views are also kept in
 * this object's own fields so unbind can later detach their listeners, including three
 * (relative_add_pic, img_left_icon, relative_history) that have no activity field. The content
 * view must be set before construction, and unbind may be called only once; it clears the
 * activity's view fields and then removes every listener.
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

public class NewAddLeave2Activity_ViewBinding implements Unbinder {
  /**
   * The bound activity. Non-null from construction until unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  private NewAddLeave2Activity target;

  /**
   * Views that received a click listener from this binding, held so unbind can remove each
   * listener. They are separate from the activity's fields because some clickable views are never
   * stored on the activity.
   */
  private View relativeStartTimeView;
  private View relativeEndTimeView;
  private View relativeApplyView;
  private View relativeApplicationTypeView;
  private View relativeDateTypeView;
  private View btnLeaveAddView;
  private View btnDelView;
  private View relativeAddPicView;
  private View imgLeftIconView;
  private View relativeHistoryView;

  /**
   * Binds against the window's decor view, so lookups search the whole activity layout. The
   * content view must already be set, or the first required-view lookup throws.
   */
  @UiThread
  public NewAddLeave2Activity_ViewBinding(NewAddLeave2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view, so the bindings can be resolved under any view tree containing
   * these ids. Each lookup throws an IllegalStateException naming the field if the id is missing,
   * and castView throws if the found view has a different type.
   */
  @UiThread
  public NewAddLeave2Activity_ViewBinding(final NewAddLeave2Activity target, View source) {
    this.target = target;

    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", CustomerTextView.class);
    // Reused for every view that is both stored and wired: it is found once, cast into the
    // activity field, remembered in this object, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.relative_start_time, "field 'relative_start_time' and method 'onClick'");
    target.relative_start_time = Utils.castView(view, R.id.relative_start_time, "field 'relative_start_time'", RelativeLayout.class);
    relativeStartTimeView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor forwards to the same onClick with the tapped view, so
        // the activity has to branch on that view to know which control was pressed.
        target.onClick(v);
      }
    });
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_end_time, "field 'relative_end_time' and method 'onClick'");
    target.relative_end_time = Utils.castView(view, R.id.relative_end_time, "field 'relative_end_time'", RelativeLayout.class);
    relativeEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_apply, "field 'relative_apply' and method 'onClick'");
    target.relative_apply = Utils.castView(view, R.id.relative_apply, "field 'relative_apply'", RelativeLayout.class);
    relativeApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_type_choose = Utils.findRequiredViewAsType(source, R.id.tv_type_choose, "field 'tv_type_choose'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_application_type, "field 'relative_application_type' and method 'onClick'");
    target.relative_application_type = Utils.castView(view, R.id.relative_application_type, "field 'relative_application_type'", RelativeLayout.class);
    relativeApplicationTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_apply_choose = Utils.findRequiredViewAsType(source, R.id.tv_apply_choose, "field 'tv_apply_choose'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_date_type, "field 'relative_date_type' and method 'onClick'");
    target.relative_date_type = Utils.castView(view, R.id.relative_date_type, "field 'relative_date_type'", RelativeLayout.class);
    relativeDateTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_date_choose = Utils.findRequiredViewAsType(source, R.id.tv_date_choose, "field 'tv_date_choose'", CustomerTextView.class);
    target.linear_other_info = Utils.findRequiredViewAsType(source, R.id.linear_other_info, "field 'linear_other_info'", LinearLayout.class);
    target.edit_leave_reaseon = Utils.findRequiredViewAsType(source, R.id.edit_leave_reaseon, "field 'edit_leave_reaseon'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_leave_add, "field 'btn_leave_add' and method 'onClick'");
    target.btn_leave_add = Utils.castView(view, R.id.btn_leave_add, "field 'btn_leave_add'", CustomerButton.class);
    btnLeaveAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layout_teachers = Utils.findRequiredViewAsType(source, R.id.layout_teachers, "field 'layout_teachers'", LinearLayout.class);
    target.rv_leave_teachers = Utils.findRequiredViewAsType(source, R.id.rv_leave_teachers, "field 'rv_leave_teachers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_del, "field 'bt_del' and method 'onClick'");
    target.bt_del = Utils.castView(view, R.id.bt_del, "field 'bt_del'", CustomerButton.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_add_leave_photo = Utils.findRequiredViewAsType(source, R.id.iv_add_leave_photo, "field 'iv_add_leave_photo'", ImageView.class);
    target.iv_remind = Utils.findRequiredViewAsType(source, R.id.iv_remind, "field 'iv_remind'", CircleImageView.class);
    target.text_right_action = Utils.findRequiredViewAsType(source, R.id.text_right_action, "field 'text_right_action'", CustomerTextView.class);
    target.iv_add_pic = Utils.findRequiredViewAsType(source, R.id.iv_add_pic, "field 'iv_add_pic'", ImageView.class);
    target.tv_leaves_day = Utils.findRequiredViewAsType(source, R.id.tv_leaves_day, "field 'tv_leaves_day'", TextView.class);
    target.rv_approve = Utils.findRequiredViewAsType(source, R.id.rv_approve, "field 'rv_approve'", RecyclerView.class);
    // These three views are clickable only: no activity field receives them, so the reference kept
    // here is the only way unbind can reach them. The description string mentions just the method
    // because there is no field to report.
    view = Utils.findRequiredView(source, R.id.relative_add_pic, "method 'onClick'");
    relativeAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_left_icon, "method 'onClick'");
    imgLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_history, "method 'onClick'");
    relativeHistoryView = view;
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
    // Copies the target into a local and nulls the field before clearing anything, so a repeated
    // unbind fails at the check below instead of touching the views again.
    NewAddLeave2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views; after this, code in the activity that reads
    // these fields gets null.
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
    target.rv_approve = null;

    // Removing each listener breaks the path from view back to activity that the anonymous
    // listeners hold through target. These fields need no null check, since the constructor either
    // sets all ten or throws before the object exists.
    relativeStartTimeView.setOnClickListener(null);
    relativeStartTimeView = null;
    relativeEndTimeView.setOnClickListener(null);
    relativeEndTimeView = null;
    relativeApplyView.setOnClickListener(null);
    relativeApplyView = null;
    relativeApplicationTypeView.setOnClickListener(null);
    relativeApplicationTypeView = null;
    relativeDateTypeView.setOnClickListener(null);
    relativeDateTypeView = null;
    btnLeaveAddView.setOnClickListener(null);
    btnLeaveAddView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
    relativeAddPicView.setOnClickListener(null);
    relativeAddPicView = null;
    imgLeftIconView.setOnClickListener(null);
    imgLeftIconView = null;
    relativeHistoryView.setOnClickListener(null);
    relativeHistoryView = null;
  }
}
