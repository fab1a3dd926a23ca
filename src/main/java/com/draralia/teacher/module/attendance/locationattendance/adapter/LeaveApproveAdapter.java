/*
 * Renders an approval flow as a vertical timeline with one row per node: connector lines, the
 * node's group name, who approves it, a status icon and the update time. Two pieces of state come
 * from the caller rather than the row data. setNodes supplies the list used to spot the last row,
 * and setApproveModel supplies the current level, which decides where in-progress wording and
 * icons appear. Rows bound before these are set see an empty nodes list and no current level.
 * Status codes 0 to 3 drive the text, icon and time visibility.
 */
package com.draralia.teacher.module.attendance.locationattendance.adapter;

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
import com.draralia.teacher.module.leave.adapter.ApproveAvatarGridAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LeaveApproveAdapter extends BaseQuickAdapter<LeaveApproveModel.NodeListBean, BaseViewHolder> {
    /**
     * Source of getCurrent_level_no(), which is compared with each node's level_no.
     */
    private LeaveApproveModel approveModel;

    private Context context;
    public LeaveApproveAdapter(int layoutResId, @Nullable List<LeaveApproveModel.NodeListBean> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }
    /**
     * Used only for its size, to find the last row. It starts empty, so size()-1 is -1 and no row
     * hides its lower connector until setNodes is called.
     */
    private ArrayList<LeaveApproveModel.NodeListBean> nodes=new ArrayList<>();
    @Override
    protected void convert(BaseViewHolder helper, final LeaveApproveModel.NodeListBean item) {
        View view1=helper.getView(R.id.view1);
        View view2=helper.getView(R.id.view2);
        View view3=helper.getView(R.id.view3);

        // The first row hides the upper connector so the timeline starts at the first node.
        if (helper.getLayoutPosition() == 0) {
            view1.setVisibility(View.INVISIBLE);
        }else {
            view1.setVisibility(View.VISIBLE);
        }

        // On the last row the lower connector is hidden and view3 is removed; with 4 nodes that is
        // position 3.
        if (helper.getLayoutPosition() == (nodes.size()-1)) {
            view2.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.GONE);
        } else {
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
        }

        //审批节点名称
        helper.setText(R.id.tv_name, item.getGroup_name());

        if (item.getStatus() == 3) {
            helper.getView(R.id.tv_self_cancel).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_self_cancel,R.string.approval_status_out);
        }else {
            helper.getView(R.id.tv_self_cancel).setVisibility(View.GONE);
        }

        // Exactly one user gets a single avatar and a text line. Zero users or a null list go to
        // the else branch, which sets only the placeholder avatar and leaves rv_list and
        // tv_person_number visibility untouched.
        if (item.getUsers() != null && item.getUsers().size() == 1) {
            helper.getView(R.id.rv_list).setVisibility(View.GONE);
            helper.getView(R.id.tv_person_number).setVisibility(View.VISIBLE);
            // Row 0 shows only who the user is, with no status wording. It uses the self string
            // when the sole user's id equals the signed-in user's id, and the name otherwise.
            if (helper.getLayoutPosition() == 0) {
                if (GlobalData.currentUser.getUserId()==item.getUsers().get(0).getUser_id()) {
                    helper.setText(R.id.tv_person_number,R.string.string_self_new);
                }else {
                    helper.setText(R.id.tv_person_number,item.getUsers().get(0).getName());
                }
            }else {
                // Status-0 wording appears only on the node at approveModel's current level. A
                // status-0 node at another level, or with no approveModel set, falls through to the
                // plain name.
                if (item.getStatus() == 0 && approveModel != null && item.getLevel_no() == approveModel.getCurrent_level_no()) {
                    helper.setText(R.id.tv_person_number, String.format(context.getString(R.string.string_approveing),item.getUsers().get(0).getName()));
                } else if (item.getStatus() == 1) {
                    helper.setText(R.id.tv_person_number,  String.format(context.getString(R.string.string_approve_new),item.getUsers().get(0).getName()));
                } else if (item.getStatus() == 2) {
                    helper.setText(R.id.tv_person_number,String.format(context.getString(R.string.string_approve_reject),item.getUsers().get(0).getName()));
                }
                else if (item.getStatus() == 3) {
                    // Status 3 hides the person line and writes the user into tv_name instead,
                    // replacing the group name set above.
                    helper.getView(R.id.tv_person_number).setVisibility(View.GONE);
                    if (GlobalData.currentUser.getUserId()==item.getUsers().get(0).getUser_id()) {
                        helper.setText(R.id.tv_name,R.string.string_self_new);
                    }else {
                        helper.setText(R.id.tv_name,item.getUsers().get(0).getName());
                    }
                }
                else {
                    helper.setText(R.id.tv_person_number, item.getUsers().get(0).getName());
                }
            }
            // icon_more_people serves as both the placeholder and the error image.
            ImageLoader.loadCenterInsideWithPlaceholders(context,item.getUsers().get(0).getAvatar(),(CircleImageView) helper.getView(R.id.iv_avatar),R.drawable.icon_more_people,R.drawable.icon_more_people);
        }else {
            ((CircleImageView) helper.getView(R.id.iv_avatar)).setImageResource(R.drawable.icon_more_people);
            if (item.getUsers() != null && item.getUsers().size() > 0) {
                // 显示头像
                helper.getView(R.id.rv_list).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_person_number).setVisibility(View.GONE);
                RecyclerView recyclerView =((RecyclerView)helper.getView(R.id.rv_list));
                ArrayList<LeaveApproveModel.NodeListBean.UsersBean> userBeans=new ArrayList<>();
                ArrayList<LeaveApproveModel.NodeListBean.UsersBean> refuseUserBeans=new ArrayList<>();
                // More than five users are cut to the first four plus a synthetic entry whose name
                // is the count text. For example, 7 users give four avatars and a cell formatted
                // with 7, five cells that fill one row of the 5-column grid. Five or fewer users
                // are shown as they are.
                if(item.getUsers().size()>5){
                    //以下是显示小头像，当人多的时候只显示4个
                    refuseUserBeans.add(item.getUsers().get(0));
                    refuseUserBeans.add(item.getUsers().get(1));
                    refuseUserBeans.add(item.getUsers().get(2));
                    refuseUserBeans.add(item.getUsers().get(3));
                    LeaveApproveModel.NodeListBean.UsersBean bean=new LeaveApproveModel.NodeListBean.UsersBean();
                    bean.setName(String.format(context.getResources().getString(R.string.string_approve_count),item.getUsers().size()));
                    refuseUserBeans.add(bean);

                }else{
                    refuseUserBeans.addAll(item.getUsers());
                }
                // The child adapter also receives the full user list, kept separate from the
                // trimmed display list.
                userBeans.addAll(item.getUsers());
                ApproveAvatarGridAdapter adapter=new ApproveAvatarGridAdapter(R.layout.item_approve_avatar2,refuseUserBeans,userBeans,context);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                recyclerView.setAdapter(adapter);
            }
        }
        // Status 1 shows the agree icon at any level. Otherwise an icon can appear only on the
        // current level when approveModel is set: approving for 0, refuse for 2, hidden for 3. On
        // every other node the icon is hidden.
        if (item.getStatus() == 1) {
            helper.getView(R.id.iv_status).setVisibility(View.VISIBLE);
            ((CircleImageView) helper.getView(R.id.iv_status)).setImageResource(R.drawable.iv_leave_agree);
        } else if (approveModel != null && item.getLevel_no() == approveModel.getCurrent_level_no()) {
            if (item.getStatus() == 0) {
                ((CircleImageView) helper.getView(R.id.iv_status)).setImageResource(R.drawable.iv_leave_approving);
            }else if (item.getStatus() == 2){
                ((CircleImageView) helper.getView(R.id.iv_status)).setImageResource(R.drawable.iv_leave_refuse);
            }
            helper.getView(R.id.iv_status).setVisibility(View.VISIBLE);

            // Visibility was set to VISIBLE just above and is overridden here, so status 3 ends
            // hidden.
            if (item.getStatus() == 3) {
                helper.getView(R.id.iv_status).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.iv_status).setVisibility(View.GONE);
        }

        // The update time appears only for statuses 1, 2 and 3; status 0 and any other value hide
        // it.
        if (item.getStatus() == 1 || item.getStatus() == 2|| item.getStatus() == 3) {
            helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_time, item.getUpdate_time());
        } else {
            helper.getView(R.id.tv_time).setVisibility(View.GONE);
        }
    }

    /**
     * May be null. The status-icon branch and the status-0 text branch both check for that.
     */
    public void setApproveModel(LeaveApproveModel model) {
        approveModel = model;
    }

    /**
     * Stores the given list itself, not a copy. A null list would fail at nodes.size() in convert.
     */
    public void setNodes(ArrayList<LeaveApproveModel.NodeListBean> nodesList){
        this.nodes=nodesList;
    }
}
