/*
 * Binds group members to rows whose hint label, checkbox and lock icon depend on the member's role
 * and flags, along with the name and avatar. A teacher gets the teacher label and a checkbox, and
 * a manager gets the manager label and no checkbox. Anyone else gets a checkbox and no label. The
 * checkbox mirrors the select flag and the icon mirrors the private flag, so callers change those
 * flags and rebind.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.StudentGroup;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class StudentRoleAdapter extends BaseQuickAdapter<StudentGroup, BaseViewHolder> {
    private Context context;
    public StudentRoleAdapter(int layoutResId, @Nullable List<StudentGroup> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentGroup item) {
        // Teacher is tested before manager, so an item flagged as both shows as a teacher.
        if (item.isTeacher()) {
            //老师
            helper.getView(R.id.tv_hint).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hint, context.getResources().getString(R.string.string_teacher));
            helper.getView(R.id.student_checkbox).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_hint).setVisibility(View.GONE);
        } else if (item.isManager()) {
            //管理员
            helper.getView(R.id.tv_hint).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hint, context.getResources().getString(R.string.string_manager));
            helper.getView(R.id.student_checkbox).setVisibility(View.GONE);
            helper.getView(R.id.iv_hint).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_hint).setVisibility(View.GONE);
            helper.getView(R.id.student_checkbox).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_hint).setVisibility(View.VISIBLE);
        }
        // The check state is set in both branches so a recycled row never keeps another member's
        // tick.
        if (item.isSelect()) {
            CheckBox checkBox = (CheckBox) helper.getView(R.id.student_checkbox);
            checkBox.setChecked(true);
        } else {
            CheckBox checkBox = (CheckBox) helper.getView(R.id.student_checkbox);
            checkBox.setChecked(false);
        }
        // Runs after the role block and replaces its icon visibility. A private member shows the
        // forbid icon and everyone else has it hidden, whatever the role set; for example, a
        // private manager still shows the icon.
        if (item.isPrivate()) {
            helper.getView(R.id.iv_hint).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.iv_hint,R.drawable.ic_group_forbid);
        } else {
            helper.getView(R.id.iv_hint).setVisibility(View.GONE);
            helper.setImageResource(R.id.iv_hint,R.drawable.ic_group_unforbid);
        }

        // The default avatar is both placeholder and error image, and the request is scoped to the
        // application context.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.icon_avatar)
                .placeholder(R.drawable.icon_avatar);

        Glide.with(context.getApplicationContext())
                .load(item.getAvatar())
                .apply(options)
                .into((CircleImageView) helper.getView(R.id.student_imageview));
        TextView nameView = (TextView) helper.getView(R.id.student_name);
        nameView.setText(item.getName());


    }
}
