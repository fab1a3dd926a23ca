/*
 * Shows one row per test period in a RecyclerView, with the period's title and its last edit time
 * or a not-started text. Holders are created from one fixed layout, bind their views through
 * ButterKnife and act as their row's click handler. A click passes the row view and its layout
 * position to the listener the adapter holds at that moment.
 */
package com.draralia.teacher.module.health.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.HealthyTest;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class HealthTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor and kept by reference, so the caller must
     * notify the adapter after changing that list.
     */
    private List<HealthyTest.DataBean> healthTests = new ArrayList<>();
    /**
     * Holders read this value when a row is clicked, so a listener set after rows are laid out
     * also reaches existing holders.
     */
    public ItemClickListener itemClickListener;

    public HealthTestAdapter(List<HealthyTest.DataBean> healths) {
        this.healthTests = healths;
    }

    @Override
    public int getItemCount() {
        return healthTests.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myViewHolder, int i) {
        final HealthyHolder holder = (HealthyHolder) myViewHolder;
        holder.bind(healthTests.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the RecyclerView supplies the row's layout params.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_health_test_time, null);
        HealthyHolder healthyHolder = new HealthyHolder(view, itemClickListener);
        return healthyHolder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class HealthyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener clickListener;
        @BindView(R.id.tv_test_title)
        CustomerTextView tv_test_title;
        @BindView(R.id.tv_test_status)
        CustomerTextView tv_test_status;

        public HealthyHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        public void bind(HealthyTest.DataBean healthyTest) {
            // TextUtils.isEmpty also treats null as empty, so a missing edit time shows the
            // not-started text.
            if (!TextUtils.isEmpty(healthyTest.getLast_edit_time())) {
                tv_test_status.setText(healthyTest.getLast_edit_time());
            } else {
                tv_test_status.setText("未开始");
            }
            // getName() must not be null, since equals is called on it; a name matching neither
            // checked value gets the third title.
            if (healthyTest.getName().equals("年初")) {
                tv_test_title.setText("学期初体能测试");
            } else if (healthyTest.getName().equals("年中")) {
                tv_test_title.setText("学期中体能测试");
            } else {
                tv_test_title.setText("学期末体能测试");
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The layout position is read at click time, so a row that has moved reports where
                // it is now.
                itemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }
}
