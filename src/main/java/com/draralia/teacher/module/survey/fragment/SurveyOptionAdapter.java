/*
 * Shows each survey option's name as plain text in its row, and holds no state beyond the list
 * passed to its base class.
 */
package com.draralia.teacher.module.survey.fragment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyWriteDetail;

import java.util.List;

public class SurveyOptionAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option, BaseViewHolder> {
    public SurveyOptionAdapter(int layoutResId, @Nullable List<SurveyWriteDetail.Option> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SurveyWriteDetail.Option option) {
        // Only the name is bound, and the row has no input, so recycled holders need no extra
        // handling.
        helper.setText(R.id.tv_blog_content, option.getName());
    }
}
