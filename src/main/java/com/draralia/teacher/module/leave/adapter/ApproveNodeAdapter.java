/*
 * Lists the approval nodes of a leave request, one row per node with its group name. When a node
 * has approvers, the row also gets a nested horizontal row of avatars from
 * ApproveAvatarRowAdapter. Each bind builds a shortened approver list, a fresh nested adapter and
 * a fresh layout manager. Which row counts as last comes from the list passed to setNodes, so that
 * list should match the adapter's data for the end-of-list views to be hidden.
 */
package com.draralia.teacher.module.leave.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.LeaveApproveModel;

import java.util.ArrayList;
import java.util.List;

public class ApproveNodeAdapter extends BaseQuickAdapter<LeaveApproveModel.NodeListBean, BaseViewHolder> {

  private Context context;

  /**
   * Empty until setNodes is called. convert compares positions against its size, so without that
   * call nodes.size() - 1 is -1 and no row is treated as the last one.
   */
  private ArrayList<LeaveApproveModel.NodeListBean> nodes = new ArrayList<>();

  public ApproveNodeAdapter(int layoutResId, @Nullable List<LeaveApproveModel.NodeListBean> data,
      Context context) {
    super(layoutResId, data);
    this.context = context;
  }


  @Override
  protected void convert(BaseViewHolder helper, LeaveApproveModel.NodeListBean bean) {

    View view1 = helper.getView(R.id.view1);
    View view2 = helper.getView(R.id.view2);
    View view3 = helper.getView(R.id.view3);


    // view1 goes INVISIBLE, keeping its space, on the first row only. The else branch resets it
    // because holders are reused.
    if (helper.getLayoutPosition() == 0) {
      view1.setVisibility(View.INVISIBLE);
    } else {
      view1.setVisibility(View.VISIBLE);
    }

    // On the last row, view2 is hidden but keeps its space, and view3 is removed from layout with
    // GONE.
    if (helper.getLayoutPosition() == nodes.size() - 1) {
      view2.setVisibility(View.INVISIBLE);
      view3.setVisibility(View.GONE);
    } else {
      view2.setVisibility(View.VISIBLE);
      view3.setVisibility(View.VISIBLE);
    }

    helper.setText(R.id.tv_name, bean.getGroup_name());
    if (bean.getUsers() != null && bean.getUsers().size() > 0) {
      ArrayList<LeaveApproveModel.NodeListBean.UsersBean> users = new ArrayList<>();
      ArrayList<LeaveApproveModel.NodeListBean.UsersBean> users1 = new ArrayList<>();

      // More than three approvers: a count entry followed by the first two
      if (bean.getUsers().size() > 3) {
        // Example: six approvers give three entries: a name-only entry formatted with 6 through
        // string_approve_count, then users 0 and 1. With three or fewer approvers, all of them are
        // shown.
        LeaveApproveModel.NodeListBean.UsersBean usersBean = new LeaveApproveModel
            .NodeListBean.UsersBean();
        usersBean.setName(String.format(context.getResources().getString(R.string.string_approve_count),
                bean.getUsers().size()));
        users1.add(usersBean);
        users1.add(bean.getUsers().get(0));
        users1.add(bean.getUsers().get(1));
      } else {
        users1.addAll(bean.getUsers());
      }

      // users keeps every approver and is handed to the row adapter as its second list. users1,
      // the shortened list, becomes the row adapter's shown data.
      users.addAll(bean.getUsers());
      helper.getView(R.id.rv_list).setVisibility(View.VISIBLE);
      RecyclerView listView = helper.getView(R.id.rv_list);
      ApproveAvatarRowAdapter adapter = new ApproveAvatarRowAdapter(R.layout.item_approve_avatar,
          users1, users , context);
      listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
          false));
      listView.setAdapter(adapter);
    } else {
      // Hides the nested list for null or empty approver lists, so a recycled holder shows no
      // avatars from another node.
      helper.getView(R.id.rv_list).setVisibility(View.GONE);
    }
  }



  /**
   * Stores the caller's list itself, not a copy, so later changes to it affect which position
   * convert treats as last.
   */
  public void setNodes(ArrayList<LeaveApproveModel.NodeListBean> nodes) {
    this.nodes = nodes;
  }
}
