/*
 * Binds one approver per grid cell, showing the avatar and the name. ApproveNodeStatusAdapter
 * builds it with two lists: a display list that may end in a name-only count entry, and the full
 * approver list.
 */
package com.draralia.teacher.module.leave.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.LeaveApproveModel;
import com.draralia.teacher.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ApproveAvatarGridAdapter extends BaseQuickAdapter<LeaveApproveModel.NodeListBean.UsersBean, BaseViewHolder> {

  private Context context;

  private ArrayList<LeaveApproveModel.NodeListBean.UsersBean> users = new ArrayList<>();
  private ArrayList<LeaveApproveModel.NodeListBean.UsersBean> users1 = new ArrayList<>();


  /**
   * Copies data into users and users1 into this.users1, so later changes to the caller's lists do
   * not reach these fields. The superclass is also given data as the items to show.
   */
  public ApproveAvatarGridAdapter(int layoutResId, @Nullable List<LeaveApproveModel.NodeListBean.UsersBean> data,
                                      List<LeaveApproveModel.NodeListBean.UsersBean> users1,Context context) {
    super(layoutResId, data);
    this.context = context;
    users.clear();
    users.addAll(data);
    this.users1.clear();
    this.users1.addAll(users1);
  }


  /**
   * icon_avatar fills both drawable arguments of the loader. An entry with no avatar set, such as
   * the name-only count entry built by ApproveNodeStatusAdapter, depends on those arguments for
   * its image.
   */
  @Override
  protected void convert(BaseViewHolder helper, LeaveApproveModel.NodeListBean.UsersBean bean) {

    ImageLoader.loadCenterInsideWithPlaceholders(context, bean
        .getAvatar(), helper.getView(R.id.iv_avatar), R.drawable.icon_avatar, R.drawable.icon_avatar);
    helper.setText(R.id.tv_name, bean.getName());

  }

}
