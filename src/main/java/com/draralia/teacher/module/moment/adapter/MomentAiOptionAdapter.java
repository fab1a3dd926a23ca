/*
 * Draws one chip per option, showing the option's human label. A chip is highlighted when its
 * machine value equals the current selected value. The selection is one string compared with each
 * item's machine value, so every item that carries that value is highlighted. Callers change the
 * selection with setSelectedValue and must then refresh the adapter.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.MomentAiBean;

import java.util.List;

public class MomentAiOptionAdapter extends BaseQuickAdapter<MomentAiBean.RulesBean.ContentListBean, BaseViewHolder> {
    private String selectedValue;
    private Context context;

    public MomentAiOptionAdapter(int layoutResId, @Nullable List<MomentAiBean.RulesBean.ContentListBean> data,Context context,String selectedValue) {
        super(layoutResId, data);
        this.context = context;
        this.selectedValue = selectedValue;
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentAiBean.RulesBean.ContentListBean item) {
        helper.setText(R.id.tv_refuse_detail, item.getHuman());
        TextView textView = helper.getView(R.id.tv_refuse_detail);
        // With a null or empty selected value neither style is applied, so chips keep the
        // background the layout gives them.
        if (!TextUtils.isEmpty(selectedValue)){
            // Example: with selectedValue "true", the chip whose machine value is "true" gets the
            // filled background with white text, and the "false" chip gets the grey background
            // with black text.
            if (selectedValue.equals(item.getMachine())){
                textView.setBackgroundResource(R.drawable.bg_btn_refresh_new);
                textView.setTextColor(context.getResources().getColor(R.color.white));

            }else {
                textView.setBackgroundResource(R.drawable.bg_btn_refresh_new_grey);
                textView.setTextColor(context.getResources().getColor(R.color.black));

            }
        }
    }

    /**
     * Only stores the value; the chips are restyled when the caller calls notifyDataSetChanged, as
     * the rules adapter does.
     */
    public void setSelectedValue(String selectedValue){
        this.selectedValue = selectedValue;
    }

}
