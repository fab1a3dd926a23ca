/*
 * Shows assessment themes in a list, one row per theme with its name, date period and a status
 * text coloured by status code, and reports row taps to an optional listener. The list starts
 * empty and is swapped in whole through setSubjects. Each holder binds from the entry at its
 * position and sends its own clicks to the listener it received when created.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AssessmentTheme;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class NewThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the item count is zero until setSubjects supplies data.
     */
    private List<AssessmentTheme.SubjectsBean> subjects = new ArrayList<>();

    private ItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeHolder themeHolder = (ThemeHolder) holder;
        themeHolder.bind(subjects.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_new_assessment_theme, null);
        // The listener is captured per holder here; holders created before setOnItemClickListener
        // keep the old value, so set it before the first layout.
        return new ThemeHolder(view, onItemClickListener);
    }

    class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_theme_name)
        TextView tv_theme_name;

        @BindView(R.id.tv_theme_time)
        CustomerTextView tv_theme_time;

        @BindView(R.id.tv_unread_num)
        CustomerTextView tv_unread_num;

        @BindView(R.id.linear_status)
        LinearLayout linear_status;

        @BindView(R.id.relative_all)
        RelativeLayout relative_all;

        private ItemClickListener listener;

        public ThemeHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(AssessmentTheme.SubjectsBean item) {
            itemView.getContext();

            tv_theme_name.setText(item.getName());
            tv_theme_time.setText(item.getDate_period());
            tv_unread_num.setText(item.getStatus_str());
            // Status codes 0, 1 and 2 each set a fixed text colour; any other code leaves whatever
            // colour the view already had.
            if (item.getStatus()==0){
                tv_unread_num.setTextColor(Color.parseColor("#666666"));
            }else if (item.getStatus()==1){
                tv_unread_num.setTextColor(Color.parseColor("#FA5F40"));
            }else if (item.getStatus()==2){
                tv_unread_num.setTextColor(Color.parseColor("#4BC47C"));
            }

        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Passes the row view and its current layout position, which indexes subjects.
                listener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference without copying and redraws every row; passing null would make
     * the next item count fail.
     */
    public void setSubjects(List<AssessmentTheme.SubjectsBean> subjects) {
        this.subjects = subjects;
        notifyDataSetChanged();
    }
}
