/*
 * View holder for a record theme item, with picture-count, name and picture views, that reports
 * taps on the whole item to an ItemClickListener.
 */
package com.draralia.teacher.module.record.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

class RecordThemeAdapter$RecordThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ItemClickListener listener;
    /**
     * These fields are filled by RecordThemeAdapter$RecordThemeHolder_ViewBinding, not by this
     * constructor.
     */
    @BindView(R.id.tv_pic_num)
    CustomerTextView tv_pic_num;
    @BindView(R.id.tv_theme_name)
    CustomerTextView tv_theme_name;
    @BindView(R.id.iv_theme_pic)
    ImageView iv_theme_pic;

    protected RecordThemeAdapter$RecordThemeHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Passes the layout position, where the item sits on screen now; a null listener makes
            // the tap do nothing.
            listener.onItemClick(itemView, getLayoutPosition());
        }
    }
}
