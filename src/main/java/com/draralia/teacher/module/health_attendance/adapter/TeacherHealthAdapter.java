/*
 * Fills one row of the teacher health check-in list from a TeacherHealthBean.CheckInTeachersBean,
 * in the same way as the student list. The teacher status list chooses the state. A null list
 * hides the temperature and status lines and shows a gray not-checked-in label. An empty list
 * shows a green normal label with gray lines. A non-empty list shows an abnormal label in the
 * theme color and puts the joined statuses and the temperature in #FF7655 HTML spans.
 */
package com.draralia.teacher.module.health_attendance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.health_attendance.TeacherHealthBean;
import com.draralia.teacher.util.ImageLoader;

import java.util.List;

/**
 * 功    能：教师 adapter
 * 包    名：com.draralia.teacher.module.health_attendance.adapter
 */
public class TeacherHealthAdapter extends BaseQuickAdapter<TeacherHealthBean.CheckInTeachersBean, BaseViewHolder> {

    public TeacherHealthAdapter(int layoutResId, @Nullable List<TeacherHealthBean.CheckInTeachersBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherHealthBean.CheckInTeachersBean item) {
        // A missing or failed avatar falls back to the default drawable, which is also shown while
        // the image loads.
        ImageLoader.loadCenterInsideWithPlaceholders(mContext,
                item.getAvatar(), helper.getView(R.id.im_head),
                R.drawable.choice_students_default, R.drawable.choice_students_default);

        helper.setText(R.id.tv_name, item.getName());
        TextView textView = helper.getView(R.id.tv_status);
        TextView textTem = helper.getView(R.id.tv_tem);
        TextView textSta = helper.getView(R.id.tv_sit);
        // Null and empty are separate states. Null is tested first so that isEmpty is never called
        // on a null list.
        if (item.getTeacher_status() == null) {
            textView.setText(mContext.getResources().getString(R.string.health_not_attenance));
            textView.setTextColor(mContext.getResources().getColor(R.color.color_8c8c8c));
            textTem.setVisibility(View.GONE);
            textSta.setVisibility(View.GONE);
        } else {
            // The lines are made visible again because the row view may be recycled from a teacher
            // who had not checked in.
            textTem.setVisibility(View.VISIBLE);
            textSta.setVisibility(View.VISIBLE);
            if (item.getTeacher_status().isEmpty()) {
                textView.setText(mContext.getResources().getString(R.string.attendance_normal));
                textView.setTextColor(Color.parseColor("#4BC57C"));
                // Only this branch sets the base text color of the two lines. The abnormal branch
                // colors just the HTML span.
                textTem.setTextColor(mContext.getResources().getColor(R.color.color_8c8c8c));
                textSta.setTextColor(mContext.getResources().getColor(R.color.color_8c8c8c));
                textSta.setText(String.format(mContext.getResources().getString(R.string.health_stu), mContext.getResources().getString(R.string.health_not_sit)));
                textTem.setText(String.format(mContext.getResources().getString(R.string.health_tem), String.valueOf(item.getTemperature())));
            } else {
                textView.setText(mContext.getResources().getString(R.string.health_error_status));
                textView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                // The join leaves a trailing comma, which the substring below drops. For example
                // ["x"] gives "x," and then "x". Because the list is non-empty, the string always
                // has at least one character to cut.
                String status = "";
                for (String st : item.getTeacher_status())
                    status += st + ",";

                // The label from health_tem_clor or health_stu_clor is followed by a font span,
                // and Html.fromHtml turns it into styled text.
                textSta.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.health_stu_clor)) + "<font color='#FF7655'>"
                        + status.substring(0, status.length() - 1) + "</font>"));
                textTem.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.health_tem_clor)) + "<font color='#FF7655'>"
                        + item.getTemperature() + "</font>"));
            }
        }
    }
}
