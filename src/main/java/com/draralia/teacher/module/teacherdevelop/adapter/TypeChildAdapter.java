/*
 * Shows third-level type choices as name chips and draws the selected one with a highlight
 * background and text colour.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.SpecialThreeTypeModel;

import java.util.List;

public class TypeChildAdapter extends BaseQuickAdapter<SpecialThreeTypeModel.ChildrenBeanX.ChildrenBean, BaseViewHolder> {

    public TypeChildAdapter(int layoutResId, @Nullable List<SpecialThreeTypeModel.ChildrenBeanX.ChildrenBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialThreeTypeModel.ChildrenBeanX.ChildrenBean item) {
        helper.setText(R.id.tv_name,item.getName());
        // The selection state is read from the item on each bind, so changing isSelect and
        // refreshing the row is what changes the look. Both branches set background and text
        // colour, because rows are reused across items.
        if (item.isSelect()){
            helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_new_child_select);
            ((TextView)helper.getView(R.id.tv_name)).setTextColor(Color.parseColor("#1d6d75"));
        }else {
            helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child);
            ((TextView)helper.getView(R.id.tv_name)).setTextColor(Color.parseColor("#666666"));
        }
    }
}
