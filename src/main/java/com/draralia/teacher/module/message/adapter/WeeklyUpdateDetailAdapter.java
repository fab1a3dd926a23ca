/*
 * Shows a list of image URLs with one image per row. Each image is loaded with Glide,
 * fit-centered, with a placeholder while it loads. A row with an empty URL hides its image view.
 * The ViewHolder gets its image view through ButterKnife.bind, which sets mImageView through the
 * matching binding class.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;

import java.util.ArrayList;

public class WeeklyUpdateDetailAdapter extends RecyclerView.Adapter<WeeklyUpdateDetailAdapter.ViewHolder> {
    
    /**
     * Used without a null check, so the constructor must receive a non-null list.
     */
    private ArrayList<String> imageUrls;
    

    public WeeklyUpdateDetailAdapter(ArrayList<String> imageUrls) {

        this.imageUrls = imageUrls;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        String url=imageUrls.get(i);
        // A null or empty URL hides the view. The else branch makes it visible again because
        // holders are recycled.
        if(TextUtils.isEmpty(url)){
            holder.mImageView.setVisibility(View.GONE);
        }else{
            holder.mImageView.setVisibility(View.VISIBLE);

            Context  context= holder.itemView.getContext();
            // The context is taken from the row itself, so the adapter holds no Context of its
            // own.
            Glide.with(context).load(url).apply(new RequestOptions().fitCenter().placeholder(R.drawable.img_place_holder))
                    .into(holder.mImageView);
            
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_weekly_update_image, viewGroup, false);
        return new ViewHolder(itemView);
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_weekly_update_img)
        ImageView mImageView;
        
        public ViewHolder(View itemView) {
            super(itemView);
            // Must run in the constructor so that mImageView is set before onBindViewHolder uses
            // it.
            ButterKnife.bind(this,itemView);
        }
    }
}
