/*
 * Shows a list of check-in entries, filling each row only with the entry's avatar image, loaded
 * through ImageLoader into a circular view.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.family_task.CheckStudentPunchResponse;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

import com.draralia.teacher.util.ImageLoader;
public class CheckinAdapter extends BaseQuickAdapter<CheckStudentPunchResponse.CheckinListBean, BaseViewHolder> {

    /**
     * Rows are drawn with the base adapter's mContext rather than the context argument.
     */
    public CheckinAdapter(int layoutResId, @Nullable List<CheckStudentPunchResponse.CheckinListBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckStudentPunchResponse.CheckinListBean item) {
        // The same default drawable is passed for both placeholder slots.
        ImageLoader.loadCenterInsideWithPlaceholders(mContext,
                item.getAvatar(), ((CircleImageView) helper.getView(R.id.iv_avatar)),
                R.drawable.choice_students_default, R.drawable.choice_students_default);
    }
}
