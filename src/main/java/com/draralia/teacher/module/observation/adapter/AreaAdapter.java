/*
 * Shows evaluation entries as tappable labels in a RecyclerView. Each row shows the entry's title,
 * with background and text colors chosen by its selected flag, and taps are reported by row
 * position to a listener set from outside.
 */
package com.draralia.teacher.module.observation.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.observation.AnalysisBean;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<AnalysisBean.DataBean.EvaluateInfoBean> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    /**
     * The list is stored as given, not copied, and must not be null because getItemCount reads its
     * size.
     */
    public AreaAdapter(List<AnalysisBean.DataBean.EvaluateInfoBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates ChildrenHolder rows.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ChildrenHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Each new holder captures the current listener, so setOnItemClickListener must be called
        // before rows are created.
        return new ChildrenHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_type, null),itemClickListener);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    class ChildrenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_name)
        CustomerTextView tv_name;
        private ItemClickListener listener;

        public ChildrenHolder(View view, ItemClickListener listener) {
            super(view);
            ButterKnife.bind(this, view);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        public void bind(AnalysisBean.DataBean.EvaluateInfoBean model) {
            tv_name.setText(model.getTitle());

            // The background must be a GradientDrawable; mutate gives this row its own drawable
            // state, so recoloring it leaves other views sharing that background unchanged.
            GradientDrawable myGrad = (GradientDrawable)tv_name.getBackground().mutate();
            // Both branches set both colors, so a recycled row never keeps the previous entry's
            // look.
            if (model.isSelected()){
                myGrad.setColor(Color.parseColor("#FFFFFF"));
                tv_name.setTextColor(Color.parseColor("#000000"));
            }else {
                myGrad.setColor(Color.parseColor("#FCA188"));
                tv_name.setTextColor(Color.parseColor("#333333"));
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
