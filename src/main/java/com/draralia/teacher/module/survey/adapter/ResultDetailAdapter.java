/*
 * Fills each row of a per-respondent result list with one submission's name, class, points and
 * fill date. It also sets a status label whose text and colour depend on the submission's status
 * code. Strings are looked up through the base adapter's context.
 */
package com.draralia.teacher.module.survey.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.newsurvey.ResultDetailBean;

import java.util.List;

public class ResultDetailAdapter  extends BaseQuickAdapter<ResultDetailBean.DataBean, BaseViewHolder> {
    public ResultDetailAdapter(int layoutResId, @Nullable List<ResultDetailBean.DataBean> data, Context context) {
        super(layoutResId, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ResultDetailBean.DataBean item) {
        //姓名
        helper.setText(R.id.tv_start_time,item.getName());
        //班级
        helper.setText(R.id.tv_end_time,item.getKlass_name());
        //分数
        helper.setText(R.id.tv_use_fenshu,item.getPoints()+"");
        //时间
        helper.setText(R.id.tv_use_way,item.getFilled_date());
        TextView tv = helper.getView(R.id.tv_use_status);
        // Status 1 shows the not-filled label. Any other value, including an unexpected code,
        // shows the completed label with a trailing space and the second colour.
        if ( item.getStatus() == 1){
            tv.setText(mContext.getResources().getString(R.string.survey_status_not_write));
            tv.setTextColor(Color.parseColor("#999999"));
        }else {
            tv.setText(mContext.getResources().getString(R.string.upload_complete) + " ");
            tv.setTextColor(Color.parseColor("#666666"));
        }
    }
}
