/*
 * Fills one row of a follow-up history list from a FollowupsBean, using the context passed in to
 * read the title format string.
 */
package com.draralia.teacher.module.enrollment_follow.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.enrollment.EnrollmentModel;

import java.util.List;

public class FollowupAdapter extends BaseQuickAdapter<EnrollmentModel.FollowupsBean, BaseViewHolder> {

    private Context context;

    public FollowupAdapter(int layoutResId, @Nullable List<EnrollmentModel.FollowupsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EnrollmentModel.FollowupsBean item) {
        // Taps on the more button go to the item-child click listener. The title number set next
        // counts down: with 3 follow-ups, layout positions 0, 1 and 2 get 3, 2 and 1.
        helper.addOnClickListener(R.id.iv_more);
        // Follow-ups are numbered from the bottom of the list
        helper.setText(R.id.tv_follow_title,
                String.format(context.getResources().getString(R.string.string_enrollment_title_format),
                        getData().size() - helper.getLayoutPosition()));

        helper.setText(R.id.tv_follow_time, item.getDate());
        helper.setText(R.id.tv_follow_person, item.getUser_name());
        // A missing status choice shows -- in place of its description.
        if (item.getStatus_choice() != null) {
            helper.setText(R.id.tv_follow_status, item.getStatus_choice().getDesc());
        } else {
            helper.setText(R.id.tv_follow_status, "--");
        }
        helper.setText(R.id.tv_follow_wait, item.getTodo());
        helper.setText(R.id.tv_follow_hint, item.getRemarks());
    }
}
