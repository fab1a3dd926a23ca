/*
 * Binds each evaluation step row: its title and level name, a nested vertical list of its options
 * where tapping an option toggles its selected flag, and an info icon that opens a dialog showing
 * the step's example text when there is any. Each bind builds a fresh option adapter and layout
 * manager for the row's inner RecyclerView, so selection state lives in the option objects
 * themselves, not in an adapter.
 */
package com.draralia.teacher.module.observation.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.observation.AnalysisBean;
import com.draralia.teacher.module.observation.dialog.MedicineNoticeDialog;

import java.util.ArrayList;
import java.util.List;

public class LevelAdapter extends BaseQuickAdapter<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX, BaseViewHolder> {
private Context context;
    public LevelAdapter(int layoutResId, @Nullable List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX item) {
        helper.setText(R.id.tv_name,item.getTitle());
        helper.setText(R.id.level_name,item.getLevel_name());
        RecyclerView rv = helper.getView(R.id.rvr_type_select2);
        // A new list holding the same option objects as the step, so toggling selection below
        // changes the step's own options; missing options leave it empty.
        List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX> data=new ArrayList<>();
        if (item!=null&&item.getOptions()!=null){
            data.addAll(item.getOptions());
        }

        NumberedOptionAdapter typeSelectAdapter = new NumberedOptionAdapter(R.layout.observation_level_item_son,data, context);
        typeSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX item = (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX)adapter.getItem(position);
                // Flips the option's selected flag and redraws the whole inner list so its look
                // updates.
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Uses the base adapter's mContext, while the nested adapter gets the context passed to
        // this constructor.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(typeSelectAdapter);
        ImageView tag=helper.getView(R.id.iv_tag);
        // The icon is hidden when the example is null or empty, so its click handler is only
        // reachable when there is text to show.
        if (TextUtils.isEmpty(item.getExample())){
            tag.setVisibility(View.GONE);
        }else {
            tag.setVisibility(View.VISIBLE);
        }
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicineNoticeDialog.Builder builder = new MedicineNoticeDialog.Builder(mContext);
                builder.setMessage(item.getExample());
                // The negative button only dismisses the dialog.
                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }
}
