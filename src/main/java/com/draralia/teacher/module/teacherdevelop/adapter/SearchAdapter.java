/*
 * Fills a list row's tv_name with the name of each search result, with no other per-row state.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.SearchBean;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchBean,BaseViewHolder> {


    /**
     * Hands the layout resource and the initial, possibly null, list to BaseQuickAdapter.
     */
    public SearchAdapter(int layoutResId, @Nullable List<SearchBean> data, Context context) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, SearchBean item) {
        holder.setText(R.id.tv_name,item.getName());
    }
}
