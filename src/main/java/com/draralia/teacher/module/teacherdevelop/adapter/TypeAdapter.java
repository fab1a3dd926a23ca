/*
 * Renders a row of type tabs. The selected tab gets 16sp dark text and a visible bottom indicator,
 * and the others get 15sp lighter text with the indicator removed.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.TypeModel;

import java.util.List;

public class TypeAdapter extends BaseQuickAdapter<TypeModel, BaseViewHolder> {
    /**
     * Context from the constructor, used to resolve the colour resources.
     */
    private Context context;

    public TypeAdapter(int layoutResId, @Nullable List<TypeModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeModel item) {
        helper.setText(R.id.tv_name, item.getName());
        // Every branch sets the size, the colour and the indicator visibility, so a recycled view
        // never carries over another tab's styling.
        if (item.isSelect()) {
            // 字体加深
            ((TextView) helper.getView(R.id.tv_name)).setTextSize(16);
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_1a1a1a));
            helper.getView(R.id.view_bottom).setVisibility(View.VISIBLE);
        } else {
            ((TextView) helper.getView(R.id.tv_name)).setTextSize(15);
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
            // GONE, not INVISIBLE, so unselected tabs take no space for the indicator.
            helper.getView(R.id.view_bottom).setVisibility(View.GONE);
        }


    }

}
