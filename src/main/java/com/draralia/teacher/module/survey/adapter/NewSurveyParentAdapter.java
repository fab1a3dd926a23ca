/*
 * Shows survey items as rows inflated from list_item_newparent_survey, with author, avatar,
 * description, title, due date, completion count, creation date and kind. onCreateViewHolder
 * inflates a row and gives the new holder the adapter's click listener. onBindViewHolder then sets
 * every view from the item at that position. The holder forwards taps on the row to the listener
 * it was given, if there is one. The constructor keeps the caller's list without copying it, so
 * getItemCount and binding read that same list.
 */
package com.draralia.teacher.module.survey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Survey;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewSurveyParentAdapter extends RecyclerView.Adapter<NewSurveyParentAdapter.SurveyTeacherHolder> {
    /**
     * Replaced by the constructor argument. getItemCount and onBindViewHolder call size and get on
     * it, so it must not be null.
     */
    private ArrayList<Survey.SurveyItem> items = new ArrayList<>();
    private ItemClickListener clickListener;

    @Override
    public SurveyTeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View subView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_newparent_survey, parent, false);
        // The holder keeps the listener it receives here for as long as it lives.
        SurveyTeacherHolder holder = new SurveyTeacherHolder(subView, clickListener);
        return holder;
    }

    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    public NewSurveyParentAdapter(ArrayList<Survey.SurveyItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each branch writes its view for both present and missing data, because RecyclerView reuses
     * holders. Without the else branches, a recycled row would keep the previous item's text,
     * image or visibility.
     */
    @Override
    public void onBindViewHolder(SurveyTeacherHolder holder, int position) {
        Survey.SurveyItem item = items.get(position);
        Context context = holder.itemView.getContext();
        if (!TextUtils.isEmpty(item.getAuthorName()))
            holder.text_name.setText(item.getAuthorName());
        else
            holder.text_name.setText("");
        // The error drawable replaces URLs that fail to load. centerInside scales the whole image
        // to fit inside the circular view.
        if (!TextUtils.isEmpty(item.getAuthorAvatar()))
            Glide.with(context).load(item.getAuthorAvatar())
                    .apply(new RequestOptions()
                            .centerInside()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.icon_avatar)).into(holder.img_avatar);
        else {
            // Clearing first cancels any load started for an earlier item bound to this holder.
            // Otherwise that load could finish later and cover the default icon.
            Glide.with(context).clear(holder.img_avatar);
            holder.img_avatar.setImageResource(R.drawable.icon_avatar);
        }
        if (!TextUtils.isEmpty(item.getDescription()))
            holder.text_survey_description.setText(item.getDescription());
        else
            holder.text_survey_description.setText("");
        if (!TextUtils.isEmpty(item.getTitle()))
            holder.text_survey_title.setText(item.getTitle());
        else
            holder.text_survey_title.setText("");
        // With no due date the view is set to GONE, so the row closes the gap instead of showing
        // an empty label.
        if (!TextUtils.isEmpty(item.getDue_date())) {
            holder.text_survey_date.setVisibility(View.VISIBLE);
            holder.text_survey_date.setText(context.getResources().getString(R.string.survery_expire_data) + item.getDue_date());
        } else {
            holder.text_survey_date.setVisibility(View.GONE);
        }

        // Joins finished and total counts with the label. For example, finish 3 and all 10 give
        // "3/10 " followed by the upload_complete string.
        holder.text_survey_status.setText(item.getFinish_num() + "/" + item.getAll_num() + " " + context.getResources().getString(R.string.upload_complete));

        // Only the first ten characters, the yyyy-MM-dd part, are shown. A value of ten characters
        // or fewer clears this text view.
        if (!TextUtils.isEmpty(item.getCreatedDate()) && item.getCreatedDate().length() > 10) {
            holder.text_create_date.setText(context.getResources().getString(R.string.survery_creatw_data) + item.getCreatedDate().substring(0, 10));

        } else {
            holder.text_create_date.setText("");
        }
        // Kind 0 selects the survey label. Every other value, not only 1, selects the consent
        // label.
        if (item.getKind() == 0) {
            holder.survery_kind.setText(R.string.title_survey_type);
        } else {
            holder.survery_kind.setText(R.string.title_consent_type);

        }
    }

    /**
     * Holds the row views that ButterKnife fills in the constructor, and turns a tap on the whole
     * row into a listener call.
     */
    public static class SurveyTeacherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener clickListener;

        @BindView(R.id.text_survey_status)
        CustomerTextView text_survey_status;
        @BindView(R.id.img_split_line)
        ImageView img_split_line;
        @BindView(R.id.img_avatar)
        CircleImageView img_avatar;
        @BindView(R.id.text_name)
        CustomerTextView text_name;
        @BindView(R.id.text_survey_date)
        CustomerTextView text_survey_date;
        @BindView(R.id.text_survey_title)
        CustomerTextView text_survey_title;
        @BindView(R.id.survery_kind)
        CustomerTextView survery_kind;
        @BindView(R.id.text_survey_description)
        CustomerTextView text_survey_description;
        @BindView(R.id.text_create_date)
        CustomerTextView text_create_date;

        public SurveyTeacherHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            // Must run before any bind, because the annotated fields stay null until this call
            // fills them.
            ButterKnife.bind(this, itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position as it is currently laid out. With a null
            // listener the tap is ignored.
            if (clickListener != null)
                clickListener.onItemClick(view, getLayoutPosition());
        }

    }
}
