/*
 * Shows analysis entries as tappable labels. Each label shows the entry's frame text and is
 * coloured by whether the entry is selected. The adapter binds one row per AnalysisBean.DataBean
 * in the list it was given. A row tap reports the row position to the ItemClickListener. Each
 * holder receives that listener when it is created, so the listener has to be set before rows are
 * built.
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

public class RecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener itemClickListener;
    private List<AnalysisBean.DataBean> beans = new ArrayList<>();

    public RecAdapter(List<AnalysisBean.DataBean> beans) {
        // The caller's list is kept as is, so flipping a bean's selected flag and refreshing the
        // adapter recolours its label.
        this.beans=beans;
    }


    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChildrenHolder childrenHolder = (ChildrenHolder) holder;
        AnalysisBean.DataBean bean=beans.get(position);
        childrenHolder.bind(bean);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChildrenHolder holder = new ChildrenHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rec_type, null), itemClickListener);
        return holder;
    }



    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ChildrenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_name)
        CustomerTextView tv_name;
        private ItemClickListener itemClickListener;

        public ChildrenHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        public void bind(AnalysisBean.DataBean bean) {

            tv_name.setText(bean.getFrame());
            // The cast requires the label's background in item_rec_type to be a GradientDrawable;
            // any other drawable class throws ClassCastException here.
            GradientDrawable myGrad = (GradientDrawable) tv_name.getBackground();

            // Each branch sets both the fill and the text colour, so a recycled label never keeps
            // the previous bean's colours; a selected label gets a white fill with black text.
            if (bean.isSelected()) {
                myGrad.setColor(Color.parseColor("#FFFFFF"));
                tv_name.setTextColor(Color.parseColor("#000000"));
            } else {
                myGrad.setColor(Color.parseColor("#FCA188"));
                tv_name.setTextColor(Color.parseColor("#333333"));
            }

        }


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
