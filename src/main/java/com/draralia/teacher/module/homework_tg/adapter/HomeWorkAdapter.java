/*
 * Shows each homework assignment as a list row with its name and a shortened creation time.
 */
package com.draralia.teacher.module.homework_tg.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.homework_tg.HomeWorkList;

import java.util.List;

public class HomeWorkAdapter extends BaseQuickAdapter<HomeWorkList.ResultsBean, BaseViewHolder> {

    public HomeWorkAdapter(int layoutResId, @Nullable List<HomeWorkList.ResultsBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkList.ResultsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // Shows only the first ten characters of the created time, which must be at least that
        // long.
        helper.setText(R.id.tv_status, item.getCreated_time().substring(0,10));
    }
}
