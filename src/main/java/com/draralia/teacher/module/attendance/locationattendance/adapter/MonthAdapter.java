/*
 * Styles one month cell by comparing its number with the reference month carried in the same
 * model. Months up to the reference are highlighted when chosen, while later ones are greyed out
 * and ignore the choice flag. The label is the English name when the app language is "en", and
 * otherwise the number with a suffix.
 */
package com.draralia.teacher.module.attendance.locationattendance.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.atten.MonthModel;
import com.draralia.teacher.util.NetworkUtils;

import java.util.List;

public class MonthAdapter extends BaseQuickAdapter<MonthModel, BaseViewHolder> {

    public MonthAdapter(int layoutResId, @Nullable List<MonthModel> data,Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MonthModel item) {
        TextView textView = helper.getView(R.id.tv_title_month);
        // The equal and earlier cases are styled identically. With month 5, for example, cells 3
        // and 5 are highlighted if chosen and cell 7 shows grey text.
        if (item.getZhName() == item.getMonth()) {
            if (item.isChoice()) {
                textView.setBackgroundResource(R.drawable.item_attenance_month_bg);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.color.white);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_262626));
            }
        } else if (item.getZhName() < item.getMonth()) {
            if (item.isChoice()) {
                textView.setBackgroundResource(R.drawable.item_attenance_month_bg);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.color.white);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_262626));
            }
        } else if (item.getZhName() > item.getMonth()) {
            textView.setBackgroundResource(R.color.white);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_8c8c8c));
        }
        // Any language value other than exactly "en" falls through to the numeric label.
        if (NetworkUtils.getLanguage().equals("en")){
            textView.setText(item.getEnName());
        }else {
            textView.setText(item.getZhName() + "月");
        }
    }
}
