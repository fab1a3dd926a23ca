/*
 * Shows each pending type as a text row whose look follows its select flag. Only the selected row
 * shows the label_01 marker and gets larger, darker text.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.SpecialThreeTypeModel;

import java.util.List;

public class PendingTypeAdapter extends BaseQuickAdapter<SpecialThreeTypeModel,BaseViewHolder> {


    public PendingTypeAdapter(int layoutResId, @Nullable List<SpecialThreeTypeModel> data, Context context) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(BaseViewHolder holder, SpecialThreeTypeModel item) {

        holder.setText(R.id.tv_pending,item.getName());

        // label_01 becomes INVISIBLE rather than GONE when unselected, so the row keeps its size.
        // Text size goes from 14 to 16 when selected.
        if (item.isSelect()){
            holder.getView(R.id.label_01).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(R.id.tv_pending)).setTextColor(Color.parseColor("#000000"));
            ((TextView)holder.getView(R.id.tv_pending)).setTextSize(16);
        }else {
            holder.getView(R.id.label_01).setVisibility(View.INVISIBLE);
            ((TextView)holder.getView(R.id.tv_pending)).setTextColor(Color.parseColor("#666666"));
            ((TextView)holder.getView(R.id.tv_pending)).setTextSize(14);
        }
    }
}
