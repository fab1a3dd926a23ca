/*
 * Binds a list of ChildTypeModel entries into rows, showing each item's name and switching the
 * name's background and text color on the item's selected flag. The tag image is hidden in both
 * states, so selection changes only the look of the name view.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;

import java.util.List;

public class ChildTypeAdapter2 extends BaseQuickAdapter<ChildTypeModel, BaseViewHolder> {


    /**
     * Context supplied by the caller, used here only to resolve color resources while binding.
     */
    private Context context;

    public ChildTypeAdapter2(int layoutResId, @Nullable List<ChildTypeModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildTypeModel item) {
        helper.setText(R.id.tv_name, item.getName());
        // Both branches set the background, the color and the tag visibility, so a row reused for
        // another item never keeps the earlier item's selected look.
        if (item.isSelect()) {
            helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child_select);
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.white));

            helper.getView(R.id.iv_tag).setVisibility(View.GONE);

        } else {
            helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child);
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
            helper.getView(R.id.iv_tag).setVisibility(View.GONE);
        }
    }
}
