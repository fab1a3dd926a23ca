/*
 * Binds child category chips in a list. An entry with id -100 and a non-empty name is drawn as a
 * plain white chip. Every other entry is styled by its selection flag and labelled with its count.
 * Each call to convert restyles the row's tv_name view, because rows are recycled.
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

import com.draralia.teacher.util.StringUtils2;
public class ChildTypeAdapter extends BaseQuickAdapter<ChildTypeModel, BaseViewHolder> {
    public ChildTypeAdapter(int layoutResId, @Nullable List<ChildTypeModel> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChildTypeModel item) {
        // The -100 branch shows only the name, with no count suffix.
        if(item.getNode().getId() == -100 && StringUtils2.isNotEmpty(item.getNode().getName())){
            helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child_select_white);
            helper.setText(R.id.tv_name,item.getNode().getName());
        }else{
            if (item.isSelect()) {
                // 字体加深
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_new_child_select);
                ((TextView) helper.getView(R.id.tv_name)).setTextColor(Color.parseColor("#1d6d75"));

            } else {
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child);
                ((TextView) helper.getView(R.id.tv_name)).setTextColor(Color.parseColor("#666666"));
            }

            // Id 0 gets the bare name, and any other id appends the count, so name "Art" with id 3
            // and count 5 shows "Art(5)".
            helper.setText(R.id.tv_name,item.getNode().getName()+(item.getNode().getId() == 0?"":("("+item.getNode().getCount()+")")));
        }

    }

}
