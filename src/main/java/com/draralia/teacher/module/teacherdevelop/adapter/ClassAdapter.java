/*
 * Shows each class as a single row holding its name, which BaseQuickAdapter's convert sets on a
 * reused holder for each visible item.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ClassModel;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<ClassModel, BaseViewHolder> {

    public ClassAdapter(int layoutResId, @Nullable List<ClassModel> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassModel item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
