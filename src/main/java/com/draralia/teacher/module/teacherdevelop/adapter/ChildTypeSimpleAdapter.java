/*
 * Renders child category chips with a count suffix and a selected or unselected style, like the
 * general branch of ChildTypeAdapter but without its id -100 case.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;

import java.util.List;

public class ChildTypeSimpleAdapter extends BaseQuickAdapter<ChildTypeModel, BaseViewHolder> {
    public ChildTypeSimpleAdapter(int layoutResId, @Nullable List<ChildTypeModel> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChildTypeModel item) {
        // Id 0 shows only the name, and any other id appends "(count)", so name "Music" with count
        // 2 gives "Music(2)".
        helper.setText(R.id.tv_name, item.getNode().getName()+(item.getNode().getId() == 0?"":("("+item.getNode().getCount()+")")));
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // previous item's style.
        if (item.isSelect()) {
            // 字体加深
            helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_new_child_select);
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(Color.parseColor("#1d6d75"));

        } else {
            helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child);
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(Color.parseColor("#666666"));
         }


    }

}
