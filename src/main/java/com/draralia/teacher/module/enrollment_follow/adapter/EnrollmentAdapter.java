/*
 * Fills one row of the enrollment list from an EnrollmentModel, showing its status, enquiry date,
 * child and adult contact.
 */
package com.draralia.teacher.module.enrollment_follow.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.enrollment.EnrollmentModel;

import java.util.List;

public class EnrollmentAdapter extends BaseQuickAdapter<EnrollmentModel, BaseViewHolder> {


    public EnrollmentAdapter(int layoutResId, @Nullable List<EnrollmentModel> data, Context context) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, EnrollmentModel item) {
        // Registering these ids sends taps on them to the adapter's item-child click listener with
        // the row position, instead of the row click. The list screen handles the phone, detail
        // and follow-up ids.
        helper.addOnClickListener(R.id.iv_phone);
        helper.addOnClickListener(R.id.tv_detail);
        helper.addOnClickListener(R.id.tv_add_follow);
        helper.addOnClickListener(R.id.tv_invite);

        helper.setText(R.id.tv_status, item.getStatus_desc());
        helper.setText(R.id.tv_time, item.getEnquiry_date());
        // Missing child data shows -- so that a recycled view does not keep the previous row's
        // text.
        if (item.getChild() != null) {
            helper.setText(R.id.tv_child_name, item.getChild().getFirst_name());
            helper.setText(R.id.tv_child_birth, item.getChild().getDate_of_birth());
        } else {
            helper.setText(R.id.tv_child_name, "--");
            helper.setText(R.id.tv_child_birth, "--");
        }

        // Adult details need the whole child, relation and adult chain, and any null link shows --
        // for both name and contact.
        if (item.getChild() != null &&
                item.getChild().getRelation() != null &&
                item.getChild().getRelation().getAdult() != null) {
            helper.setText(R.id.tv_parent_name, item.getChild().getRelation().getAdult().getFirst_name());
            helper.setText(R.id.tv_parent_contact, item.getChild().getRelation().getAdult().getTelephone());
        } else {
            helper.setText(R.id.tv_parent_name, "--");
            helper.setText(R.id.tv_parent_contact, "--");
        }
    }
}
