/*
 * Binds each class entry of a selectable list to a row. The row shows the entry's name and an
 * indicator image that reflects the entry's choice flag. The adapter only reads that flag and
 * never changes it.
 */
package com.draralia.teacher.module.survey.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.newsurvey.IsPopListBean;

import java.util.List;

public class ClassSelectAdapter extends BaseQuickAdapter<IsPopListBean.DataBean, BaseViewHolder> {
    public ClassSelectAdapter(int layoutResId, @Nullable List<IsPopListBean.DataBean> data,Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IsPopListBean.DataBean item) {

        helper.setText(R.id.img_child_select_group_class_name,item.getName());

        // Both branches set the image explicitly, so a reused row never keeps the indicator of the
        // entry it showed before.
        if (item.isChoice()){
            ((ImageView)(helper.getView(R.id.img_child_select_group_select_all))).setImageResource(R.drawable.list_select_s);
        }else {
            ((ImageView)(helper.getView(R.id.img_child_select_group_select_all))).setImageResource(R.drawable.list_select_n);
        }
    }
}
