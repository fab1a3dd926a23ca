/*
 * Lists assessment themes in a RecyclerView, each with a name, a photo-count line and a cover
 * image drawn as the ImageView's background. Each RecordThemeHolder keeps the listener it got at
 * creation and the Glide target of its latest cover load. bind clears that target and the old
 * background before starting a new load, so a recycled row does not keep showing an earlier
 * theme's cover. Taps report the item view and its layout position.
 */
package com.draralia.teacher.module.newmoment.adapter;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draralia.teacher.R;
import com.draralia.teacher.model.ThemeMoment;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This field holds the caller's list by reference after construction. The list must be
     * non-null, since getItemCount reads its size.
     */
    private List<ThemeMoment.AssessmentSubjectsBean> themes = new ArrayList<>();

    private ItemClickListener itemClickListener;

    public ThemeAdapter(List<ThemeMoment.AssessmentSubjectsBean> themes) {
        this.themes = themes;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * The cast is valid because onCreateViewHolder only creates RecordThemeHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RecordThemeHolder)holder).bind(themes.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_record_theme, null);
        return new RecordThemeHolder(view, itemClickListener);
    }

    class RecordThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_pic_num)
        CustomerTextView tv_pic_num;

        @BindView(R.id.tv_theme_name)
        CustomerTextView tv_theme_name;

        @BindView(R.id.iv_theme_pic)
        ImageView iv_theme_pic;

        /**
         * This is captured at construction, so the adapter's listener must be set before holders
         * are created.
         */
        private ItemClickListener itemClickListener;

        /**
         * This is null until the first bind. After that it is the target of the most recent cover
         * request, which the next bind clears.
         */
        private SimpleTarget<Drawable> coverTarget;

        /**
         * Unlike the student and photo holders, this one applies no size and keeps the layout's
         * own dimensions.
         */
        public RecordThemeHolder(@NonNull View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        public void bind(ThemeMoment.AssessmentSubjectsBean themeBean) {
            // The photo count is inserted into the text_record_num format pattern; for example, 12
            // photos puts 12 at the pattern's specifier.
            tv_pic_num.setText(String.format(itemView.getResources().getString(R.string.text_record_num), themeBean.getNo_of_photo()));
            tv_theme_name.setText(themeBean.getName());

            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.centerCrop();
            // A SimpleTarget is not bound to iv_theme_pic, so Glide does not cancel this load when
            // the holder is rebound; the previous target is cleared here instead.
            iv_theme_pic.setBackgroundResource(0);
            Glide.with(itemView.getContext()).clear(coverTarget);
            // getCover() must return a non-null object, or this line throws before any load
            // starts. Its photo URL is loaded with centerCrop and delivered to the anonymous
            // target.
            coverTarget = Glide.with(itemView.getContext())
                    .load(themeBean.getCover().getPhoto())
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        // @TargetApi only silences the lint check for setBackground, which needs
                        // API 16; it adds no version check at runtime.
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Used as a background, the drawable is stretched to fill the view's
                            // bounds rather than scaled the way an image source would be.
                            iv_theme_pic.setBackground(resource);
                        }
                    });
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
