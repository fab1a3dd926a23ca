/*
 * Shows leave applications as list rows: the teacher's avatar, leave type, date range, application
 * date, a colored status label and two name templates. Every view is written on every bind,
 * including empty strings for missing values. Holders are reused and would otherwise keep another
 * row's content.
 */
package com.draralia.teacher.module.leave.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.draralia.teacher.R;
import com.draralia.teacher.model.TeacherLeaveApply;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LeaveApplyAdapter2 extends BaseQuickAdapter<TeacherLeaveApply.DataBean, BaseViewHolder> {

  /**
   * A copy of the constructor's list, made once. Later changes to the adapter's data are not
   * reflected in it.
   */
  private List<TeacherLeaveApply.DataBean> items = new ArrayList<>();

  private Context context;
  

  public LeaveApplyAdapter2(int layoutResId, @Nullable List<TeacherLeaveApply.DataBean> data, Context context) {
    super(layoutResId, data);
    items.addAll(data);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, TeacherLeaveApply.DataBean bean) {



    CircleImageView ivAvatar = helper.getView(R.id.iv_avatar);
    TextView tvLeaveType = helper.getView(R.id.tv_leave_type);
    TextView tvFromDate = helper.getView(R.id.tv_from_date);
    TextView tvToDate = helper.getView(R.id.tv_to_date);
    TextView tvDate = helper.getView(R.id.tv_date);
    TextView tvName = helper.getView(R.id.tv_name);

    TextView tvApprove = helper.getView(R.id.tv_approve);
    TextView tvApproveName = helper.getView(R.id.tv_approve_name);

    // With no avatar URL, the Glide request on the view is cleared, so a recycled row does not
    // keep another teacher's picture.
    if (!TextUtils.isEmpty(bean.getTeacher_avatar())) {
      ImageLoader.loadCenterInside(context, bean.getTeacher_avatar(), ivAvatar);
    } else {
      Glide.with(context).clear(ivAvatar);
    }

    // leave_type 0 shows sick leave; every other value shows compassionate leave.
    if (bean.getLeave_type() == 0) {
      tvLeaveType.setText(context.getResources().getString(R.string.sick_leave));
    } else {
      tvLeaveType.setText(context.getResources().getString(R.string.compassionate_leave));
    }

    // Missing dates are written as empty strings rather than skipped, so old text from a reused
    // row is overwritten.
    if (!TextUtils.isEmpty(bean.getFrom_date())) {
      tvFromDate.setText(bean.getFrom_date());
    } else {
      tvFromDate.setText("");
    }

    if (!TextUtils.isEmpty(bean.getTo_date())) {
      tvToDate.setText(bean.getTo_date());
    } else {
      tvToDate.setText("");
    }

    if (!TextUtils.isEmpty(bean.getDate_of_application())) {
      tvDate.setText(bean.getDate_of_application());
    } else {
      tvDate.setText("");
    }

    // Status 1 shows leave_approve_new in leave_approve color, 2 shows leave_refuse in
    // leave_refuse color, and 3 shows leave_cancel in color_999999. Status 0 shows
    // leave_in_process in color_F7B500.
    if (bean.getLeave_status() == 1) {
      tvApprove.setText(context.getResources().getString(R.string.leave_approve_new));
      tvApprove.setTextColor(context.getResources().getColor(R.color.leave_approve));

    } else if (bean.getLeave_status() == 2) {
      tvApprove.setText(context.getResources().getString(R.string.leave_refuse));
      tvApprove.setTextColor(context.getResources().getColor(R.color.leave_refuse));

    } else if (bean.getLeave_status() == 3) {
      tvApprove.setText(context.getResources().getString(R.string.leave_cancel));
      tvApprove.setTextColor(context.getResources().getColor(R.color.color_999999));
    } else if (bean.getLeave_status() == 0) {
      tvApprove.setText(context.getResources().getString(R.string.leave_in_process));
      tvApprove.setTextColor(context.getResources().getColor(R.color.color_F7B500));
    } else {
      // Any status code not handled above falls back to the same in-process text and color as 0.
      tvApprove.setText(context.getResources().getString(R.string.leave_in_process));
      tvApprove.setTextColor(context.getResources().getColor(R.color.color_F7B500));
    }


    // The teacher name fills two templates, one for tv_name and one for tv_approve_name. With an
    // empty name both views are cleared.
    if (!TextUtils.isEmpty(bean.getTeacher_name())) {
      tvName.setText(String.format(context.getResources().getString(R.string.text_people_leave_new), bean.getTeacher_name()));
      tvApproveName.setText(String.format(context.getResources().getString(R.string.text_people_leave_new1), bean.getTeacher_name()));
    } else {
      tvName.setText("");
      tvApproveName.setText("");
    }


  }
}
