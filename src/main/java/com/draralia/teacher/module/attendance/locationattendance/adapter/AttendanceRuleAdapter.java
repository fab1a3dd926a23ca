/*
 * Binds each attendance rule group to a row. The row shows the entry count with a label in
 * tv_times, the group name, and a circle whose color is chosen by matching that name against
 * localized category strings. It also holds a nested vertical list of the group's entries, filled
 * by RuleSonAdapter with one string per row.
 */
package com.draralia.teacher.module.attendance.locationattendance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.atten.AttenanceRuleListModel;

import java.util.List;

public class AttendanceRuleAdapter extends BaseQuickAdapter<AttenanceRuleListModel, BaseViewHolder> {

    public AttendanceRuleAdapter(int layoutResId, @Nullable List<AttenanceRuleListModel> data,Context context) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final AttenanceRuleListModel item) {
        TextView textView = helper.getView(R.id.tv_circle_01);

        // The count is the list size joined to the localized suffix, so a group with 3 entries
        // shows "3" followed by attendance_times. getDataList() must not be null, since size() is
        // called on it here and the list is handed to the child adapter below.
        helper.setText(R.id.tv_times, item.getDataList().size()+mContext.getResources().getString(R.string.attendance_times));
        helper.setText(R.id.tv_title_lease, item.getName());
        //	恐惧红(红色:FF4D4F)-迟到
        //	活力橙(橙色:FA8C16)-早退
        //	理想绿(绿色:52C41A)-请休假
        //	专业蓝(蓝色1890FF)-旷工或未打卡
        if (mContext.getResources().getString(R.string.attendance_later).equals(item.getName())) {
            // mutate() gives this view its own drawable state, so recoloring one circle does not
            // recolor others that share the same background. The cast needs tv_circle_01's
            // background to be a GradientDrawable. A name matching none of the four strings leaves
            // the circle color untouched.
            GradientDrawable myGrad = (GradientDrawable)textView.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#FF4D4F"));
        }else if (mContext.getResources().getString(R.string.attendance_pre_back).equals(item.getName())){
            GradientDrawable myGrad = (GradientDrawable)textView.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#FA8C16"));
        }else if (mContext.getResources().getString(R.string.txt_attendance_lease).equals(item.getName())){
            GradientDrawable myGrad = (GradientDrawable)textView.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#52C41A"));
        }else if (mContext.getResources().getString(R.string.attendance_not_work).equals(item.getName())){
            GradientDrawable myGrad = (GradientDrawable)textView.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#1890FF"));
        }
        RecyclerView rvPassList = helper.getView(R.id.rv_data);
        // A new child adapter and layout manager are created on every bind, backed directly by the
        // group's own data list.
        RuleSonAdapter adapter = new RuleSonAdapter(R.layout.item_attenance_rule_son, item.getDataList(),mContext);
        rvPassList.setLayoutManager(new LinearLayoutManager(mContext));
        rvPassList.setAdapter(adapter);

    }
}
