/*
 * Shows each approval node of a leave request with its progress: the group name, the approver or
 * approvers, a status badge and, for statuses 1 to 3, the update time. A node with exactly one
 * approver gets a text line and that approver's avatar; larger nodes get a five-column grid from
 * ApproveAvatarGridAdapter. setNodes supplies the list used to find the last row, and setModel
 * supplies the request whose current level decides where badges appear. Both are read at bind
 * time, so they should be set before rows are bound.
 */
package com.draralia.teacher.module.leave.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.LeaveApproveModel;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ApproveNodeStatusAdapter extends BaseQuickAdapter<LeaveApproveModel.NodeListBean, BaseViewHolder> {

  private Context context;

  /**
   * Empty until setNodes is called. While it is empty, nodes.size() - 1 is -1 and no row gets the
   * last-row styling.
   */
  private ArrayList<LeaveApproveModel.NodeListBean> nodes = new ArrayList<>();

  /**
   * Null until setModel is called. While it is null, only rows with status 1 show a badge.
   */
  private LeaveApproveModel model;


  public ApproveNodeStatusAdapter(int layoutResId, @Nullable List<LeaveApproveModel.NodeListBean> data,
                                  Context context) {
    super(layoutResId, data);
    this.context = context;
  }


  @Override
  protected void convert(BaseViewHolder helper, LeaveApproveModel.NodeListBean bean) {

    View view1 = helper.getView(R.id.view1);
    View view2 = helper.getView(R.id.view2);
    View view3 = helper.getView(R.id.view3);


    if (helper.getLayoutPosition() == 0) {
      view1.setVisibility(View.INVISIBLE);
    } else {
      view1.setVisibility(View.VISIBLE);
    }

    if (helper.getLayoutPosition() == nodes.size() - 1) {
      view2.setVisibility(View.INVISIBLE);
      view3.setVisibility(View.GONE);
    } else {
      view2.setVisibility(View.VISIBLE);
      view3.setVisibility(View.VISIBLE);
    }

    helper.setText(R.id.tv_name, bean.getGroup_name());

    //如果是撤销中
    if (bean.getStatus() == 3) {
      // tv_self_cancel depends only on status 3 and is shown on any row, apart from the text
      // chosen below.
      helper.getView(R.id.tv_self_cancel).setVisibility(View.VISIBLE);
    } else {
      helper.getView(R.id.tv_self_cancel).setVisibility(View.GONE);
    }

    // With exactly one approver, the nested list is hidden and the text line tv_person_number
    // describes the step instead.
    if (bean.getUsers() != null && bean.getUsers().size() == 1) {
      helper.getView(R.id.rv_list).setVisibility(View.GONE);
      helper.getView(R.id.tv_person_number).setVisibility(View.VISIBLE);

      // The first row ignores status. It compares the shared current user's id with the approver's
      // id and shows string_self_new on a match, otherwise the name.
      if (helper.getLayoutPosition() == 0) {
        if (GlobalData.currentUser.getUserId() == bean.getUsers().get(0).getUser_id()) {
          helper.setText(R.id.tv_person_number, R.string.string_self_new);
        } else {
          helper.setText(R.id.tv_person_number, bean.getUsers().get(0).getName());
        }
      } else {
        // Later rows pick a template by status and fill it with the approver's name: 0 uses
        // string_approveing, 1 uses string_approve_new and 2 uses string_approve_reject. Any other
        // value except 3 shows the bare name.
        if (bean.getStatus() == 0) {
          helper.setText(R.id.tv_person_number, String.format(context
                  .getString(R.string.string_approveing), bean.getUsers().get(0).getName()));
        } else if (bean.getStatus() == 1) {
          helper.setText(R.id.tv_person_number, String.format(context
              .getString(R.string.string_approve_new), bean.getUsers().get(0).getName()));
        } else if (bean.getStatus() == 2) {
          helper.setText(R.id.tv_person_number, String.format(context
                  .getString(R.string.string_approve_reject),
              bean.getUsers().get(0).getName()));
        } else if (bean.getStatus() == 3) {
          //撤销中
          helper.getView(R.id.tv_person_number).setVisibility(View.GONE);
          // Status 3 hides the text line and overwrites tv_name, replacing the group name set
          // above. It shows string_self_new for the current user, otherwise the approver's name.
          if (GlobalData.currentUser.getUserId() == bean.getUsers().get(0).getUser_id()) {
            helper.setText(R.id.tv_name, R.string.string_self_new);
          } else {
            helper.setText(R.id.tv_name, bean.getUsers().get(0).getName());
          }
        } else {
          helper.setText(R.id.tv_person_number, bean.getUsers().get(0).getName());
        }
      }

      // Loads an avatar only in the one-approver case. The else branch resets iv_avatar to
      // icon_more_people, so a recycled holder does not keep a single approver's picture.
      ImageLoader.loadCenterInsideWithPlaceholders(context, bean.getUsers().get(0)
          .getAvatar(), helper.getView(R.id.iv_avatar),R.drawable.icon_more_people, R.drawable.icon_more_people);

    } else {
      ((CircleImageView)helper.getView(R.id.iv_avatar)).setImageResource(R.drawable.icon_more_people);

      // For a null or empty approver list the grid setup is skipped, and rv_list and
      // tv_person_number keep the visibility they already had.
      if (bean.getUsers() != null && bean.getUsers().size() > 0) {
        helper.getView(R.id.rv_list).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_person_number).setVisibility(View.GONE);
        RecyclerView listView = helper.getView(R.id.rv_list);

        ArrayList<LeaveApproveModel.NodeListBean.UsersBean> users = new ArrayList<>();
        ArrayList<LeaveApproveModel.NodeListBean.UsersBean> users1 = new ArrayList<>();

        // More than five approvers: the first four followed by a count entry
        if (bean.getUsers().size() > 5) {

          // Example: eight approvers give users 0 to 3, then a name-only entry formatted with 8.
          // That makes five cells, filling one row of the five-column grid. Five or fewer
          // approvers are all shown.
          users1.add(bean.getUsers().get(0));
          users1.add(bean.getUsers().get(1));
          users1.add(bean.getUsers().get(2));
          users1.add(bean.getUsers().get(3));


          LeaveApproveModel.NodeListBean.UsersBean usersBean = new LeaveApproveModel
              .NodeListBean.UsersBean();
          usersBean.setName(String.format(context.getResources().getString(R.string.string_approve_count),
                  bean.getUsers().size()));
          users1.add(usersBean);

        } else {
          users1.addAll(bean.getUsers());
        }


        // The full list goes to the grid adapter as its second list, and users1 becomes its shown
        // data.
        users.addAll(bean.getUsers());

        ApproveAvatarGridAdapter adapter = new ApproveAvatarGridAdapter(R.layout.item_approve_avatar2,
                users1, users , context);
        // A new five-column layout manager and a new adapter are created on each bind.
        listView.setLayoutManager(new GridLayoutManager(context, 5));
        listView.setAdapter(adapter);
      }

    }


    // Status 1 shows the agree badge on any row, whatever the current level.
    if (bean.getStatus() == 1) {
      helper.getView(R.id.iv_status).setVisibility(View.VISIBLE);
      ((CircleImageView)helper.getView(R.id.iv_status)).setImageResource(R.drawable.iv_leave_agree);
    } else {
      if (model != null) {
        // For other statuses, a badge appears only on the row whose level_no equals the model's
        // current_level_no. Status 0 gets the approving image, 2 the refuse image, and 3 no badge.
        if (bean.getLevel_no() == model.getCurrent_level_no()) {
          if (bean.getStatus() == 0) {
            ((CircleImageView)helper.getView(R.id.iv_status)).setImageResource(R.drawable.iv_leave_approving);
          } else if (bean.getStatus() == 2) {
            ((CircleImageView)helper.getView(R.id.iv_status)).setImageResource(R.drawable.iv_leave_refuse);
          }
          helper.getView(R.id.iv_status).setVisibility(View.VISIBLE);
          //撤销中
          if (bean.getStatus() == 3) {
            helper.getView(R.id.iv_status).setVisibility(View.GONE);
          }
        } else {
          // Rows at other levels, and all rows while no model is set, hide the badge.
          helper.getView(R.id.iv_status).setVisibility(View.GONE);
        }
      } else {
        helper.getView(R.id.iv_status).setVisibility(View.GONE);
      }
    }

    //如果是同意拒绝撤销显示时间
    if (bean.getStatus() == 1 || bean.getStatus() == 2 || bean.getStatus() == 3) {
      // update_time is shown as given, without formatting.
      helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
      helper.setText(R.id.tv_time, bean.getUpdate_time());
    } else {
      helper.getView(R.id.tv_time).setVisibility(View.GONE);
    }

  }


  /**
   * Only the model's current_level_no is read, inside convert, so rows already bound change only
   * when they are rebound.
   */
  public void setModel(LeaveApproveModel model) {
    this.model = model;
  }

  /**
   * Keeps the caller's list itself, not a copy.
   */
  public void setNodes(ArrayList<LeaveApproveModel.NodeListBean> nodes) {
    this.nodes = nodes;
  }
}
