/*
 * Wires NewCalendarEditActivity's annotated fields and click handler to its layout, in
 * ButterKnife's binding form. The constructor looks up each view by resource id in the given root
 * and assigns it to the activity's field. For each clickable view, it installs a
 * DebouncingOnClickListener that forwards the click to the activity's single onClick, which
 * switches on the view id. Each clickable view is also kept in a field of this class so that
 * unbind can detach its listener. unbind then clears both the activity's fields and these
 * references.
 */
package com.draralia.teacher.module.calendar;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewCalendarEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value here marks the bindings as cleared.
   */
  private NewCalendarEditActivity target;

  /**
   * This field and the seven view fields below hold the clickable views, so that unbind can remove
   * their listeners after the activity's own fields are nulled.
   */
  private View viewRelativeStartTime;

  private View viewRelativeDateType;

  private View viewLlImage;

  private View viewLlPdf;

  private View viewBtDel;

  private View viewBtPdfDel;

  private View viewBtnLeaveAdd;

  private View viewImgLeftIcon;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public NewCalendarEditActivity_ViewBinding(NewCalendarEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from source or has the
   * wrong type. Their message names the field or method, such as "field 'll_pdf' and method
   * 'onClick'".
   */
  @UiThread
  public NewCalendarEditActivity_ViewBinding(final NewCalendarEditActivity target, View source) {
    this.target = target;

    View view;
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_start_time, "field 'relativeStartTime' and method 'onClick'");
    target.relativeStartTime = Utils.castView(view, R.id.relative_start_time, "field 'relativeStartTime'", RelativeLayout.class);
    viewRelativeStartTime = view;
    // DebouncingOnClickListener passes a click on to doClick only when no other click was handled
    // just before, so a double tap on submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvDateChoose = Utils.findRequiredViewAsType(source, R.id.tv_date_choose, "field 'tvDateChoose'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_date_type, "field 'relativeDateType' and method 'onClick'");
    target.relativeDateType = Utils.castView(view, R.id.relative_date_type, "field 'relativeDateType'", RelativeLayout.class);
    viewRelativeDateType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editLeaveReaseon = Utils.findRequiredViewAsType(source, R.id.edit_leave_reaseon, "field 'editLeaveReaseon'", EditText.class);
    target.linearOtherInfo = Utils.findRequiredViewAsType(source, R.id.linear_other_info, "field 'linearOtherInfo'", LinearLayout.class);
    target.ivAddLeavePhoto = Utils.findRequiredViewAsType(source, R.id.iv_add_leave_photo, "field 'ivAddLeavePhoto'", TextView.class);
    target.imgSelectPdf = Utils.findRequiredViewAsType(source, R.id.img_select_pdf, "field 'imgSelectPdf'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_image, "field 'll_image' and method 'onClick'");
    target.ll_image = Utils.castView(view, R.id.ll_image, "field 'll_image'", LinearLayout.class);
    viewLlImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pdf, "field 'll_pdf' and method 'onClick'");
    target.ll_pdf = Utils.castView(view, R.id.ll_pdf, "field 'll_pdf'", LinearLayout.class);
    viewLlPdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivAddPic = Utils.findRequiredViewAsType(source, R.id.iv_add_pic, "field 'ivAddPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_del, "field 'btDel' and method 'onClick'");
    target.btDel = Utils.castView(view, R.id.bt_del, "field 'btDel'", CustomerButton.class);
    viewBtDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.relativeAddPic = Utils.findRequiredViewAsType(source, R.id.relative_add_pic, "field 'relativeAddPic'", RelativeLayout.class);
    target.calendarLogPdfName = Utils.findRequiredViewAsType(source, R.id.calendar_log_pdf_name, "field 'calendarLogPdfName'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_pdf_del, "field 'btPdfDel' and method 'onClick'");
    target.btPdfDel = Utils.castView(view, R.id.bt_pdf_del, "field 'btPdfDel'", CustomerButton.class);
    viewBtPdfDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.calendarLlPdf = Utils.findRequiredViewAsType(source, R.id.calendar_ll_pdf, "field 'calendarLlPdf'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_leave_add, "field 'btn_leave_add' and method 'onClick'");
    target.btn_leave_add = Utils.castView(view, R.id.btn_leave_add, "field 'btn_leave_add'", CustomerButton.class);
    viewBtnLeaveAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.relativeBottomSubmit = Utils.findRequiredViewAsType(source, R.id.relative_bottom_submit, "field 'relativeBottomSubmit'", RelativeLayout.class);
    // img_left_icon has no field in the activity; only its click is bound, and onClick finishes
    // the activity for it.
    view = Utils.findRequiredView(source, R.id.img_left_icon, "method 'onClick'");
    viewImgLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Can be called once. A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewCalendarEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call fails at the check above instead of
    // running on partly cleared state.
    this.target = null;

    target.tv_start_time = null;
    target.relativeStartTime = null;
    target.tvDateChoose = null;
    target.relativeDateType = null;
    target.editLeaveReaseon = null;
    target.linearOtherInfo = null;
    target.ivAddLeavePhoto = null;
    target.imgSelectPdf = null;
    target.ll_image = null;
    target.ll_pdf = null;
    target.ivAddPic = null;
    target.btDel = null;
    target.relativeAddPic = null;
    target.calendarLogPdfName = null;
    target.btPdfDel = null;
    target.calendarLlPdf = null;
    target.btn_leave_add = null;
    target.relativeBottomSubmit = null;

    // Removing the listeners drops the anonymous classes' references to the activity held through
    // these views.
    viewRelativeStartTime.setOnClickListener(null);
    viewRelativeStartTime = null;
    viewRelativeDateType.setOnClickListener(null);
    viewRelativeDateType = null;
    viewLlImage.setOnClickListener(null);
    viewLlImage = null;
    viewLlPdf.setOnClickListener(null);
    viewLlPdf = null;
    viewBtDel.setOnClickListener(null);
    viewBtDel = null;
    viewBtPdfDel.setOnClickListener(null);
    viewBtPdfDel = null;
    viewBtnLeaveAdd.setOnClickListener(null);
    viewBtnLeaveAdd = null;
    viewImgLeftIcon.setOnClickListener(null);
    viewImgLeftIcon = null;
  }
}
