/*
 * Fills each blog row with the item's name as the title and its description as the body text.
 * BaseQuickAdapter calls convert for each visible item on a reused holder.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.BlogModel;

import java.util.List;

public class BlogAdapter extends BaseQuickAdapter<BlogModel.ResultBean,BaseViewHolder> {

    public BlogAdapter(int layoutResId, @Nullable List<BlogModel.ResultBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlogModel.ResultBean item) {
        // Both text fields are set on every bind, so a reused row shows only the current item's
        // text.
        helper.setText(R.id.tv_blog_title,item.getName());
        helper.setText(R.id.tv_blog_content,item.getDescription());
    }
}
