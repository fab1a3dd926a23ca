/*
 * Shows leave applications awaiting a decision, with the same avatar, type, date and name fields
 * as the plain list. It adds confirm and refuse buttons, shown only when the application carries
 * permission. Taps on those buttons are not handled here; they go to whatever item child click
 * listener is registered on the adapter.
 */
package com.draralia.teacher.module.leave.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.draralia.teacher.R;
import com.draralia.teacher.model.TeacherLeaveApply;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class LeaveApplyConfirmAdapter extends BaseQuickAdapter<TeacherLeaveApply.DataBean, BaseViewHolder> {


  private Context context;
  

  public LeaveApplyConfirmAdapter(int layoutResId, @Nullable List<TeacherLeaveApply.DataBean> data, Context context) {
    super(layoutResId, data);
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

    TextView tvApproveName = helper.getView(R.id.tv_approve_name);


    TextView btnConfirm = helper.getView(R.id.btn_confirm);
    TextView tvReject = helper.getView(R.id.btn_refuse);



    // Clearing Glide for an empty URL keeps a recycled row from showing another teacher's avatar.
    if (!TextUtils.isEmpty(bean.getTeacher_avatar())) {
      ImageLoader.loadCenterInside(context, bean.getTeacher_avatar(), ivAvatar);
    } else {
      Glide.with(context).clear(ivAvatar);
    }

    // leave_type 0 maps to sick leave, and every other value to compassionate leave.
    if (bean.getLeave_type() == 0) {
      tvLeaveType.setText(context.getString(R.string.sick_leave));
    } else {
      tvLeaveType.setText(context.getString(R.string.compassionate_leave));
    }

    // Empty dates become empty text, so reused rows lose their old values.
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


    if (!TextUtils.isEmpty(bean.getTeacher_name())) {
      tvName.setText(String.format(context.getResources().getString(R.string.text_people_leave_new),
              bean.getTeacher_name()));
      tvApproveName.setText(String.format(context.getResources().getString(
              R.string.text_people_leave_new1), bean.getTeacher_name()));
    } else {
      tvName.setText("");
      tvApproveName.setText("");
    }

    // has_permission must equal 1 for both buttons to appear. 0 or any other value removes both
    // from layout.
    if (bean.getHas_permission() == 1) {
      btnConfirm.setVisibility(View.VISIBLE);
      tvReject.setVisibility(View.VISIBLE);
    } else {
      btnConfirm.setVisibility(View.GONE);
      tvReject.setVisibility(View.GONE);
    }

    // Both ids are registered on every bind because holders are reused. A tap reaches the
    // adapter's item child click listener with this row's position, and the view id tells confirm
    // from refuse.
    helper.addOnClickListener(R.id.btn_confirm);
    helper.addOnClickListener(R.id.btn_refuse);


  }
}
