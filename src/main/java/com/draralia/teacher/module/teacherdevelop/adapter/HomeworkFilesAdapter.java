/*
 * Lists the files of a homework entry, writing each HomeworkFilesBean's file name into the row's
 * tv_name; nothing else in the row is bound.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.HomeworkModel;

import java.util.List;

public class HomeworkFilesAdapter extends BaseQuickAdapter<HomeworkModel.HomeworkFilesBean, BaseViewHolder> {
    public HomeworkFilesAdapter(int layoutResId, @Nullable List<HomeworkModel.HomeworkFilesBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkModel.HomeworkFilesBean item) {
        helper.setText(R.id.tv_name, item.getFile_name());
    }

}
