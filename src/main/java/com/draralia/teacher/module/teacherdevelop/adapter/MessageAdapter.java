/*
 * Binds message entries to rows showing creation time, news text and description, and shows or
 * hides the cover image according to the message status.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.MessageBean;

import java.util.List;

/**
 * 消息列表
 */

public class MessageAdapter extends BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder> {

    public MessageAdapter(int layoutResId, @Nullable List<MessageBean.DataBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.DataBean item) {
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.tv_lesson_description, item.getNews());
        helper.setText(R.id.tv_lesson_person, item.getDescription());
        // Status 0 shows the cover image and any other value, such as 1, hides it. Both branches
        // set visibility, so a reused row never keeps the earlier state.
        if (item.getStatus() == 0) {
            ((ImageView) helper.getView(R.id.iv_cover)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) helper.getView(R.id.iv_cover)).setVisibility(View.GONE);
        }
    }
}
