/*
 * Shows a RecyclerView of happening images, one row per URL in imageUrls. Each row's ImageView is
 * filled through ButterKnife binding and loaded by Glide with the row view's context and
 * img_place_holder as placeholder. An empty or null URL hides the image instead of loading it.
 */
package com.draralia.teacher.module.message.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HappeningDetailAdapter extends RecyclerView.Adapter<HappeningDetailAdapter.ViewHolder> {

    /**
     * The count and each bound row are read straight from this list, so a null list makes
     * getItemCount throw.
     */
    ArrayList<String> imageUrls;

    public HappeningDetailAdapter(ArrayList<String> imageUrls, Activity activity) {
        this.imageUrls = imageUrls;
        WeakReference<Activity> weakActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = imageUrls.get(position);
        // Visibility is set on both paths because holders are recycled, and a row hidden for an
        // empty URL would otherwise stay hidden for a later one.
        if (TextUtils.isEmpty(path)) {
            holder.imgHappening.setVisibility(View.GONE);
        } else {
            holder.imgHappening.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(path)
                    .apply(new RequestOptions().placeholder(R.drawable.img_place_holder))
                    .into(holder.imgHappening);
        }
    }

    @Override
    public HappeningDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_happening_image, parent, false);
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_happening_img)
        ImageView imgHappening;

        public ViewHolder(View itemView) {
            super(itemView);

            // Fills imgHappening through the generated ViewBinding class; this runs before
            // onBindViewHolder uses the field.
            ButterKnife.bind(this, itemView);
        }
    }
}
