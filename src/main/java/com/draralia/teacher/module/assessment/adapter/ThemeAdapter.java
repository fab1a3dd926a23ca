/*
 * Lists assessment subjects, with each row showing the name, a date range and an unread badge. The
 * adapter keeps the caller's list and inflates item_assessment_theme for each new row. It hands
 * each holder the listener that is set at that moment, and the holder reports taps by layout
 * position. bindData sets every view on each call, so a recycled row shows only the current
 * subject's values.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AssessmentTheme;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overwritten by the constructor with the caller's list, so the list must not be null before
     * getItemCount runs.
     */
    private List<AssessmentTheme.SubjectsBean> items = new ArrayList<>();

    public ThemeAdapter(List<AssessmentTheme.SubjectsBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ThemeHolder) viewHolder).bindData(items.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent means the root's layout_ attributes in the XML are not applied.
        View itemView = View.inflate(viewGroup.getContext(),
                R.layout.item_assessment_theme, null);
        return new ThemeHolder(itemView, itemClickListener);
    }

    class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_theme_name)
        CustomerTextView tv_theme_name;
        @BindView(R.id.tv_theme_time)
        CustomerTextView tv_theme_time;
        @BindView(R.id.relative_unread)
        RelativeLayout relative_unread;
        @BindView(R.id.tv_unread_num)
        CustomerTextView tv_unread_num;

        private ItemClickListener itemClickListener;

        public ThemeHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        public void bindData(AssessmentTheme.SubjectsBean info) {
            tv_theme_name.setText(info.getName());
            // The two date values are joined with a single hyphen and no spaces, so values "A" and
            // "B" display as "A-B".
            tv_theme_time.setText(info.getDate_from() + "-" +info.getDate_to());
            // For a count of 3 the badge is shown with the text "3". A count of 0 or below hides
            // it with GONE so that it takes no space. The else branch is needed so that a recycled
            // row does not keep an earlier subject's badge.
            if (info.getCount() > 0) {
                relative_unread.setVisibility(View.VISIBLE);
                tv_unread_num.setText(String.valueOf(info.getCount()));
            } else {
                relative_unread.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            if (this.itemClickListener != null) {
                // Reports the position from the last layout, which can lag behind an adapter
                // change that has not yet been laid out.
                itemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }


    /**
     * Captured by each holder when it is created, so setting it later does not change rows that
     * already exist.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
