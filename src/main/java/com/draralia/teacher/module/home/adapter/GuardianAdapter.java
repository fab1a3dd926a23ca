/*
 * Shows a student's guardians, one row each, with avatar, a name line formatted from name and
 * relation, an optional phone number and the account. BaseQuickAdapter calls convert for every
 * row. The phone view is registered as a child click target so the hosting screen can react to
 * taps on it.
 */
package com.draralia.teacher.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.StudentInfo;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class GuardianAdapter extends BaseQuickAdapter<StudentInfo.GuardiansBean, BaseViewHolder> {
    private List<StudentInfo.GuardiansBean> guardians = new ArrayList<>();
    private Context context;

    public GuardianAdapter(int layoutResId, @Nullable List<StudentInfo.GuardiansBean> data, Context context) {
        super(layoutResId, data);
        this.guardians.clear();
        if (data != null) {
            this.guardians.addAll(data);
        }
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, StudentInfo.GuardiansBean item) {
        ImageView iv = holder.getView(R.id.iv_avatar);
        // The same drawable serves as both the placeholder and the error image.
        ImageLoader.loadCenterInsideWithPlaceholders(context, item.getAvatar(), iv, R.drawable.ic_application_parent, R.drawable.ic_application_parent);
        holder.setText(R.id.tv_name, String.format(context.getString(R.string.txt_student_name_format), item.getName(), item.getRelation()));

        // The phone line is hidden when empty and shown otherwise; both branches set visibility
        // because rows are reused.
        if (StringUtils2.isEmpty(item.getContact_no())) {
            holder.getView(R.id.tv_phone).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_phone).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_phone, item.getContact_no());
        }

        holder.setText(R.id.tv_account, item.getAccount());
        // Registered on every bind, so taps on the phone reach the adapter's child click listener.
        holder.addOnClickListener(R.id.tv_phone);

    }
}
