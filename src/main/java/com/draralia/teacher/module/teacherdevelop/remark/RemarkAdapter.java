/*
 * Renders each remark as a row with its text in tv_title, plus edit and delete views whose taps go
 * to the adapter's child click listener rather than its row click listener.
 */
package com.draralia.teacher.module.teacherdevelop.remark;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.RemarkModel;

import java.util.List;

public class RemarkAdapter extends BaseQuickAdapter<RemarkModel.DataBean, BaseViewHolder> {

    public RemarkAdapter(int layoutResId, @Nullable List<RemarkModel.DataBean> data,Context context) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RemarkModel.DataBean item) {
        helper.setText(R.id.tv_title, item.getText());
        // Registering these ids routes their taps to the child click listener, which passes the
        // tapped view's id so edit and delete can be told apart.
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.tv_delete);
    }
}
