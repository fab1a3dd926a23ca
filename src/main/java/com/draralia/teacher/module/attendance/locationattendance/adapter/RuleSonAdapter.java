/*
 * Shows a flat list of strings, one per row in tv_time, and is nested by AttendanceRuleAdapter
 * inside each rule group row.
 */
package com.draralia.teacher.module.attendance.locationattendance.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;

import java.util.List;

public class RuleSonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RuleSonAdapter(int layoutResId, @Nullable List<String> data,Context context) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final String item) {

        // The string is shown exactly as given, with no formatting.
        helper.setText(R.id.tv_time, item);
    }
}
