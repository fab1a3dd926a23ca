/*
 * Lists the lessons of a course, showing each lesson's name followed by a colon and a text for its
 * homework status. The status mapping matches the one in HomeworkContentAdapter, where codes 0 to
 * 4 each pick one string resource.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.LessonDetailModel;

import java.util.List;

public class LessonDetailAdapter extends BaseQuickAdapter<LessonDetailModel, BaseViewHolder> {
    public LessonDetailAdapter(int layoutResId, @Nullable List<LessonDetailModel> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LessonDetailModel item) {
            helper.setText(R.id.tv_name, item.getName()+":");

            // Codes are compared in order, and any other value writes nothing, so a recycled row
            // keeps the previous status text.
            if (item.getHome_work_status() == 0) {
                helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.no_commit));
            } else if (item.getHome_work_status() == 1) {
                helper.setText(R.id.tv_status,  mContext.getResources().getString(R.string.receive_like));
            } else if (item.getHome_work_status() == 2) {
                helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.receive_comment));
            } else if (item.getHome_work_status() == 3) {
                helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.receive_like_comment));
            } else if (item.getHome_work_status() == 4) {
                helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.receive_empty));
            }
    }
}
