/*
 * Binds each child type entry to the tv_name label of a list row and picks the label's background
 * and text color from the entry's id, name and select flag. BaseQuickAdapter calls convert for
 * each row it shows, passing the row's holder and its entry.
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
import com.draralia.teacher.util.StringUtils2;

import java.util.List;

public class ChildTypeAdapter3 extends BaseQuickAdapter<SpecialThreeTypeModel.ChildrenBeanX,BaseViewHolder> {


    /**
     * Passes the layout resource and the initial list, which may be null, to BaseQuickAdapter; the
     * context argument is not kept.
     */
    public ChildTypeAdapter3(int layoutResId, @Nullable List<SpecialThreeTypeModel.ChildrenBeanX> data, Context context) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, SpecialThreeTypeModel.ChildrenBeanX item) {

        // An entry with id -100 whose name passes StringUtils2.isNotEmpty always gets the white
        // background; its select flag is ignored.
        if (item.getId()==-100 && StringUtils2.isNotEmpty(item.getName())){
            holder.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child_select_white);
            holder.setText(R.id.tv_name,item.getName());
        }else{
            // Selected entries get the highlighted background with the darker text color;
            // unselected entries get the plain background with gray text, so a reused row never
            // keeps the other state's look.
            if (item.isSelect()){
                holder.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_new_child_select);
                ((TextView)holder.getView(R.id.tv_name)).setTextColor(Color.parseColor("#1d6d75"));
            }else {
                holder.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child);
                ((TextView)holder.getView(R.id.tv_name)).setTextColor(Color.parseColor("#666666"));
            }
            holder.setText(R.id.tv_name,item.getName());
        }

    }
}
