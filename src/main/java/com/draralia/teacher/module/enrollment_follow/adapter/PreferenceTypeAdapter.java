/*
 * Renders each preference type as a label whose text colour and background fill show whether it is
 * selected.
 */
package com.draralia.teacher.module.enrollment_follow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.enrollment.PreferenceType;

import java.util.List;

public class PreferenceTypeAdapter extends BaseQuickAdapter<PreferenceType, BaseViewHolder> {

    private Context context;

    public PreferenceTypeAdapter(int layoutResId, @Nullable List<PreferenceType> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreferenceType item) {
        TextView textView = (TextView) helper.getView(R.id.tv_type);
        // The label's background must be a GradientDrawable or this cast throws. Its fill colour
        // is changed directly rather than by swapping drawables.
        GradientDrawable background = (GradientDrawable) textView.getBackground();
        // Selected items get the theme colour on one fixed fill, and others get color_595959 on a
        // different fixed fill. Because both branches set both values, rebinding a recycled row
        // always resets them.
        if (item.isSelect()) {
            textView.setTextColor(context.getResources().getColor(R.color.theme_color));
            background.setColor(Color.parseColor("#FFE7E0"));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_595959));
            background.setColor(Color.parseColor("#F5F5F5"));
        }
        helper.setText(R.id.tv_type, item.getName());
    }
}
