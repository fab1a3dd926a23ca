/*
 * Draws each option of a selectable row as text whose colour and background follow the option's
 * select flag. The Context passed in supplies those resources.
 */
package com.draralia.teacher.dailyreport;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.DailyReportModel;

import java.util.List;

public class ReportItemAdapter extends BaseQuickAdapter<DailyReportModel.StringModel, BaseViewHolder> {
    private Context context;

    /**
     * data may be null, as the annotation allows, and is passed straight to the base adapter.
     */
    public ReportItemAdapter(Context context, int layoutResId, @Nullable List<DailyReportModel.StringModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyReportModel.StringModel item) {
        TextView textView = (TextView) helper.getView(R.id.tv_text);
        helper.setText(R.id.tv_text, item.getText());
        // Both branches set colour and background, since a recycled view may still show the other
        // state from its last item.
        if (item.isSelect()) {
            textView.setTextColor(context.getResources().getColor(R.color.color_Fb7751));
            textView.setBackground(context.getResources().getDrawable(R.drawable.bg_item_select));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_595959));
            textView.setBackground(context.getResources().getDrawable(R.drawable.bg_item_unselect));
        }
    }
}
