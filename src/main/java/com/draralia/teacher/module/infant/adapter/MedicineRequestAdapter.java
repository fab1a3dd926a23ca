/*
 * Binds medicine requests to numbered rows showing the medicine name and completed over total
 * count.
 */
package com.draralia.teacher.module.infant.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.NewMedicineListRsp;

import java.util.List;

public class MedicineRequestAdapter extends BaseQuickAdapter<NewMedicineListRsp.KlassListBean.RequestsBean, BaseViewHolder> {

    public MedicineRequestAdapter(int layoutResId, @Nullable List<NewMedicineListRsp.KlassListBean.RequestsBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMedicineListRsp.KlassListBean.RequestsBean item) {
        // Layout positions start at 0, so the first row is numbered "1." and the second "2.".
        helper.setText(R.id.tv_text, (helper.getLayoutPosition() + 1) + ".");
        helper.setText(R.id.tv_medicine_name, item.getMedicine_name());
        // The counts are joined as text, for example 1 completed of 2 shows "1/2".
        helper.setText(R.id.tv_medicine_count, item.getComplete_times() + "/" + item.getTotal_times());
    }
}
