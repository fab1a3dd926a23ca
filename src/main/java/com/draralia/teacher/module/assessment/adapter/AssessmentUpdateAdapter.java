/*
 * Shows assessment entries as title rows and editable rated rows, and reports edits to the Context
 * that owns the item views. Any view type other than 0 becomes a choice row here, including
 * teacher-word entries. A tap on a choice button sends onAnswerChanged(true) through
 * AnswerChangeListener. A checked change in the radio group is turned into a score from 1 to 3 and
 * sent with the row position through ResultChangeListener. The hosting Context must implement both
 * interfaces, because the holders cast it directly.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AssessmentDataBean;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class AssessmentUpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keeps the caller's list reference; items are read, not copied.
     */
    private List<AssessmentDataBean.DomainsBean.StudentStructuresBean> items = new ArrayList<>();

    public AssessmentUpdateAdapter(List<AssessmentDataBean.DomainsBean.StudentStructuresBean> items, int position) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Same flag rules as the read-only adapter. Types 1 and 2 both end up as choice rows, because
     * onCreateViewHolder treats every non-zero type alike.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).isType()) {
            return 0;
        } else if (!items.get(position).isType() && !items.get(position).isTeacherWord()){
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder that is not a title holder is cast to the content holder, which matches the
        // two classes onCreateViewHolder creates.
        if (holder instanceof AssessmentTitleHolder) {
            ((AssessmentTitleHolder) holder).bind(items.get(position));
        } else {
            ((AssessmentContentHolder) holder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets the title layout. Every other type, including 2, gets the choice layout.
        if (viewType == 0) {
            View view =  View.inflate(parent.getContext(), R.layout.item_assessment_content_title, null);
            return new AssessmentTitleHolder(view);
        } else {
            View view =  View.inflate(parent.getContext(), R.layout.item_assessment_content_choice, null);
            return new AssessmentContentHolder(view);
        }
    }

    class AssessmentContentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_content)
        CustomerTextView tv_content;
        @BindView(R.id.rb_perfect)
        AppCompatRadioButton rb_perfect;
        @BindView(R.id.rb_good)
        AppCompatRadioButton rb_good;
        @BindView(R.id.rb_commom)
        AppCompatRadioButton rb_commom;
        @BindView(R.id.rg_point)
        RadioGroup rg_point;

        /**
         * Context of the item view. The click listeners cast it to AnswerChangeListener only when
         * a click happens, so a Context that does not implement it throws on the first tap.
         */
        private Context context;

        public AssessmentContentHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            // Click listeners fire only on performClick, which taps trigger. setChecked in bind
            // does not call them, so onAnswerChanged reports taps only.
            rb_perfect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AnswerChangeListener) context).onAnswerChanged(true);
                }
            });
            rb_commom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AnswerChangeListener) context).onAnswerChanged(true);
                }
            });
            rb_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AnswerChangeListener) context).onAnswerChanged(true);
                }
            });
        }

        public void bind(AssessmentDataBean.DomainsBean.StudentStructuresBean bean) {
            tv_content.setText(bean.getTitle());
            // A new listener replaces the old one on every bind, before the button below is
            // checked. The check made below can therefore reach onCheckedChanged for this row.
            rg_point.setOnCheckedChangeListener(new CheckChangeListener(itemView.getContext()));
            // A result of 3, 2 or 1 checks perfect, good or common. Any other value checks
            // perfect. Example: a stored 0 checks perfect, and if that change reaches
            // onCheckedChanged it reports 3.
            if (bean.getResult() == 3) {
                rb_perfect.setChecked(true);
            } else if (bean.getResult() == 2) {
                rb_good.setChecked(true);
            } else if (bean.getResult() == 1) {
                rb_commom.setChecked(true);
            } else {
                rb_perfect.setChecked(true);
            }
        }

        /**
         * Converts the group's checked button into a score and passes the row position and score
         * to the Context as a ResultChangeListener.
         */
        class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {

            private Context context;

            public CheckChangeListener(Context context) {
                this.context = context;
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int result;

                // Score of the checked button: 1 common, 2 good, 3 perfect
                int id = rg_point.getCheckedRadioButtonId();
                if(id == rb_commom.getId()){
                    result = 1;
                }else if(id == rb_good.getId()){
                    result = 2;
                } else {
                    result = 3;
                }
                // The cast throws if the Context does not implement ResultChangeListener; the null
                // check covers only a null Context.
                ResultChangeListener listener = (ResultChangeListener) context;

                if (listener != null) {
                    // Reports the row's position from the latest layout pass.
                    listener.onResultChanged(getLayoutPosition(), result);
                }

            }
        }
    }

    class AssessmentTitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        CustomerTextView tv_title;
        @BindView(R.id.linear_point)
        LinearLayout linear_point;

        public AssessmentTitleHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AssessmentDataBean.DomainsBean.StudentStructuresBean bean) {
            tv_title.setText(bean.getTitle());
            // Both branches are set so that a recycled heading row does not keep the previous
            // visibility.
            if (bean.isTeacherWord()) {
                linear_point.setVisibility(View.GONE);
            } else {
                linear_point.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Implemented by the hosting Context; it receives the row position and a score of 1 (common),
     * 2 (good) or 3 (perfect).
     */
    public interface ResultChangeListener{
        void onResultChanged(Integer position, Integer result);
    }

    /**
     * Receives true each time a choice button is tapped.
     */
    public interface AnswerChangeListener {
        void onAnswerChanged(Boolean isAnswer);
    }
}
