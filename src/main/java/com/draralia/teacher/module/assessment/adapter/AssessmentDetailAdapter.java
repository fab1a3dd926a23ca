/*
 * Shows a read-only list of assessment entries in a RecyclerView with three row kinds: section
 * titles, rated items and teacher-word text. getItemViewType picks a kind from each bean's flags.
 * onCreateViewHolder turns that kind into a layout and holder class, and onBindViewHolder
 * dispatches on the holder class to that holder's bind. The holders only display data: radio
 * buttons show a stored result but cannot be clicked.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AssessmentDetail;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class AssessmentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list passed to the constructor itself, not a copy. Changes the caller makes to it
     * appear on the next bind, provided the adapter is notified.
     */
    private List<AssessmentDetail.DomainsBean.StudentStructuresBean> items = new ArrayList<>();

    public AssessmentDetailAdapter(List<AssessmentDetail.DomainsBean.StudentStructuresBean> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns 0 when isType is true. Returns 1 when both isType and isTeacherWord are false.
     * Returns 2 when isType is false and isTeacherWord is true. Example: a bean with isType false
     * and isTeacherWord true yields 2 and gets the edit layout.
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
        // Dispatches on the holder's class, not the view type. Each holder's bind receives the
        // same bean for this position.
        if (holder instanceof AssessmentTitleHolder) {
            ((AssessmentTitleHolder) holder).bind(items.get(position));
        } else if (holder instanceof AssessmentContentHolder){
            ((AssessmentContentHolder) holder).bind(items.get(position));
        } else if (holder instanceof AssessmentEditHolder) {
            ((AssessmentEditHolder) holder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps the view types 0, 1 and 2 from getItemViewType to the title, choice and edit
        // layouts and their holder classes.
        if (viewType == 0) {
            View view =  View.inflate(parent.getContext(), R.layout.item_assessment_content_title, null);
            return new AssessmentTitleHolder(view);
        } else if (viewType == 1) {
            View view =  View.inflate(parent.getContext(), R.layout.item_assessment_content_choice, null);
            return new AssessmentContentHolder(view);
        } else if (viewType == 2) {
            View view =  View.inflate(parent.getContext(), R.layout.item_assessment_content_edit, null);
            return new AssessmentEditHolder(view);
        }
        return null;
    }

    /**
     * Row for teacher-word entries (view type 2). Its layout has speech input views, but bind only
     * displays text.
     */
    class AssessmentEditHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.edt_speak)
        EditText edt_speak;
        @BindView(R.id.iv_speech)
        ImageView iv_speech;
        @BindView(R.id.tv_language)
        CustomerTextView tv_language;

        public AssessmentEditHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AssessmentDetail.DomainsBean.StudentStructuresBean bean) {
            // All three visibilities are set on every bind, so a recycled holder never keeps an
            // earlier state.
            edt_speak.setVisibility(View.GONE);
            iv_speech.setVisibility(View.GONE);
            tv_language.setVisibility(View.VISIBLE);
            tv_language.setText(bean.getTitle());
        }
    }

    /**
     * Row that shows an item title with three radio buttons holding its stored result.
     */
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

        public AssessmentContentHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The buttons cannot be clicked, so only bind changes which one is checked.
            rb_good.setClickable(false);
            rb_commom.setClickable(false);
            rb_perfect.setClickable(false);
        }

        public void bind(AssessmentDetail.DomainsBean.StudentStructuresBean bean) {
            tv_content.setText(bean.getTitle());
            // A result of 3 checks perfect, 2 checks good and 1 checks common. Any other value,
            // for example 0, also checks perfect.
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
    }

    /**
     * Section heading row. Its point row is hidden for teacher-word sections and shown otherwise.
     */
    class AssessmentTitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        CustomerTextView tv_title;
        @BindView(R.id.linear_point)
        LinearLayout linear_point;

        public AssessmentTitleHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AssessmentDetail.DomainsBean.StudentStructuresBean bean) {
            tv_title.setText(bean.getTitle());
            // Both branches set visibility because recycled holders keep the previous row's state.
            if (bean.isTeacherWord()) {
                linear_point.setVisibility(View.GONE);
            } else {
                linear_point.setVisibility(View.VISIBLE);
            }
        }
    }
}
