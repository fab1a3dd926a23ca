/*
 * Binds one approver per item of the horizontal row built by ApproveNodeAdapter, showing avatar
 * and name. A separator view tv_temp1 follows every item except the last one of the shown list.
 */
package com.draralia.teacher.module.leave.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.LeaveApproveModel;
import com.draralia.teacher.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ApproveAvatarRowAdapter extends BaseQuickAdapter<LeaveApproveModel.NodeListBean.UsersBean, BaseViewHolder> {

  private Context context;

  private ArrayList<LeaveApproveModel.NodeListBean.UsersBean> users = new ArrayList<>();
  private ArrayList<LeaveApproveModel.NodeListBean.UsersBean> users1 = new ArrayList<>();


  /**
   * users receives a copy of data, which is the shown list; ApproveNodeAdapter passes at most
   * three items. this.users1 receives a copy of the full approver list. Only users is read while
   * binding.
   */
  public ApproveAvatarRowAdapter(int layoutResId, @Nullable List<LeaveApproveModel.NodeListBean.UsersBean> data,
                                 List<LeaveApproveModel.NodeListBean.UsersBean> users1, Context context) {
    super(layoutResId, data);
    this.context = context;
    users.clear();
    users.addAll(data);
    this.users1.clear();
    this.users1.addAll(users1);
  }


  /**
   * icon_more_people fills both drawable arguments here. That is the image left for the count
   * entry, which carries only a name.
   */
  @Override
  protected void convert(BaseViewHolder helper, LeaveApproveModel.NodeListBean.UsersBean bean) {

    ImageLoader.loadCenterInsideWithPlaceholders(context, bean
            .getAvatar(), helper.getView(R.id.iv_avatar), R.drawable.icon_more_people, R.drawable
            .icon_more_people);
    helper.setText(R.id.tv_name, bean.getName());

    // The separator is hidden after the last shown avatar
    if (helper.getLayoutPosition() == users.size() - 1) {
      // Example: with seven approvers the row shows the count entry and two users, so users.size()
      // is 3 and only position 2 hides tv_temp1. GONE also frees its width, and the else branch
      // restores it on recycled holders.
      helper.getView(R.id.tv_temp1).setVisibility(View.GONE);
    } else {
      helper.getView(R.id.tv_temp1).setVisibility(View.VISIBLE);
    }
  }

}
