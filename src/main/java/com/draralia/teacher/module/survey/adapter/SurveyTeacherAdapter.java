/*
 * Lists surveys assigned to a teacher as rows inflated from list_item_survey, with author, avatar,
 * description, publish and due dates, a filled or not-filled status badge, title and kind.
 * setListener must be called before rows are created, because onCreateViewHolder hands the current
 * listener to each new holder and the holder keeps it. onBindViewHolder sets every view for the
 * survey at that position, writing a blank or default value when data is missing so that recycled
 * rows lose earlier values. The constructor keeps the caller's list without copying it, and both
 * item count and binding read that list.
 */
package com.draralia.teacher.module.survey.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.draralia.teacher.model.TeacherSurvey;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SurveyTeacherAdapter extends RecyclerView.Adapter<SurveyTeacherAdapter.SurveyTeacherHolder> {
    /**
     * Replaced by the constructor argument. It must not be null, because size and get are called
     * on it.
     */
    private ArrayList<TeacherSurvey> surveys = new ArrayList<>();
    private ItemClickListener listener;

    @Override
    public SurveyTeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View subView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_survey, parent, false);
        // The listener is captured at this point, so a later setListener reaches only holders
        // created after it.
        SurveyTeacherHolder holder = new SurveyTeacherHolder(subView, listener);
        return holder;
    }

    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private int filledColor;
    private int notFilledColor;


    public SurveyTeacherAdapter(ArrayList<TeacherSurvey> surveys) {
        this.surveys = surveys;
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }

    @Override
    public void onBindViewHolder(SurveyTeacherHolder holder, int position) {
        TeacherSurvey survey = surveys.get(position);
        Context context = holder.itemView.getContext();
        if (!TextUtils.isEmpty(survey.getAuthorName()))
            holder.text_name.setText(survey.getAuthorName());
        else
            holder.text_name.setText("");
        if (!TextUtils.isEmpty(survey.getAuthorUrl()))
            Glide.with(context).load(survey.getAuthorUrl())
                    .apply(new RequestOptions()
                            .centerInside()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.icon_avatar)).into(holder.img_avatar);
        else {
            Glide.with(context).clear(holder.img_avatar);
            holder.img_avatar.setImageResource(R.drawable.icon_avatar);
        }
        if (!TextUtils.isEmpty(survey.getDescription()))
            holder.text_survey_description.setText(survey.getDescription());
        else
            holder.text_survey_description.setText("");
        // Only the first ten characters, the yyyy-MM-dd part of a longer timestamp, follow the
        // label. A value of ten characters or fewer clears the text.
        if (!TextUtils.isEmpty(survey.getPublishDate()) && survey.getPublishDate().length() > 10) {
            holder.text_create_date.setText(context.getResources().getString(R.string.survery_creatw_data) + survey.getPublishDate().substring(0, 10));

        } else {
            holder.text_create_date.setText("");
        }
        // With no due date the view is hidden, rather than showing a label with nothing after it.
        if (!TextUtils.isEmpty(survey.getDue_date())) {
            holder.text_survey_date.setVisibility(View.VISIBLE);
            holder.text_survey_date.setText(context.getResources().getString(R.string.survery_expire_data) + survey.getDue_date());

        } else {
            holder.text_survey_date.setVisibility(View.GONE);
        }
        // mutate gives this view its own copy of the drawable, so setting its fill and stroke does
        // not change the background of other rows that share the resource. The cast requires the
        // status view's background to be a GradientDrawable, otherwise it throws
        // ClassCastException.
        GradientDrawable drawable = (GradientDrawable) holder.text_survey_status.getBackground().mutate();
        // The fill is reset on every bind, and each branch below sets the stroke, text and text
        // color. Either state therefore fully overwrites a recycled badge.
        drawable.setColor(Color.parseColor("#ffffff"));
        if (survey.isFilled()) {
            if (filledColor == 0)
                filledColor = context.getResources().getColor(R.color.color_f96f14);
            // Stroke width is the dp1 dimension truncated to whole pixels. The filled state draws
            // its stroke and text in one fixed color, and the not-filled state uses another.
            drawable.setStroke((int) context.getResources().getDimension(R.dimen.dp1), Color.parseColor("#4BC47C"));
            holder.text_survey_status.setText(R.string.survey_status_write);
            holder.text_survey_status.setTextColor(Color.parseColor("#4BC47C"));

        } else {
            if (notFilledColor == 0)
                notFilledColor = context.getResources().getColor(R.color.color_999999);
            drawable.setStroke((int) context.getResources().getDimension(R.dimen.dp1), Color.parseColor("#f96f14"));
            holder.text_survey_status.setText(R.string.survey_status_not_write);
            holder.text_survey_status.setTextColor(Color.parseColor("#f96f14"));

        }

        if (!TextUtils.isEmpty(survey.getTitle()))
            holder.text_survey_title.setText(survey.getTitle());
        else
            holder.text_survey_title.setText("");
        // Kind 0 shows the survey label. Every other kind shows the consent label.
        if (survey.getKind() == 0) {
            holder.survery_kind.setText(R.string.title_survey_type);
        } else {
            holder.survery_kind.setText(R.string.title_consent_type);

        }
    }

    /**
     * Holds the row views that ButterKnife fills, and reports taps on the whole row to the
     * listener it was built with.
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
            // Fills the annotated fields. They are null until this runs, so it has to come before
            // any bind.
            ButterKnife.bind(this, itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the row's current layout position. With no listener the tap is ignored.
            if (clickListener != null)
                clickListener.onItemClick(view, getLayoutPosition());
        }

    }

    /**
     * Affects only holders created after this call, because each holder copies the listener when
     * it is constructed.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
