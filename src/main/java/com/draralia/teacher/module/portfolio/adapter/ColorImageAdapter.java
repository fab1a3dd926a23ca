/*
 * Shows drawable resources as image tiles in a RecyclerView, each loaded through ImageLoader from
 * the resource id at its position. The click listener arrives through the constructor and is
 * attached to every tile. The row position is tagged under R.id.tag_int, so one listener can tell
 * the tiles apart. Each holder sets a 50 to 50 ratio on its RatioImageView once, when it is
 * created, not on every bind.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.RatioImageView;

import java.util.ArrayList;

public class ColorImageAdapter extends RecyclerView.Adapter<ColorImageAdapter.ImageViewHolder> {

    private ArrayList<Integer> resourceIds;
    private Context context;
    private View.OnClickListener clickListener;

    public ColorImageAdapter(Context context, ArrayList<Integer> resourceIds, View.OnClickListener onClickListener) {
        this.context = context;
        this.resourceIds = resourceIds;
        this.clickListener = onClickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageLoader.loadImage(context, resourceIds.get(position), holder.imageView);
        holder.imageView.setTag(R.id.tag_int, position);
        // With a null listener no click handler is set. Because the listener can only be set in
        // the constructor, every tile that gets one gets the same object.
        if (clickListener != null) {
            holder.imageView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return resourceIds.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        RatioImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (RatioImageView) itemView.findViewById(R.id.background_color);
            imageView.setRatio(50, 50);
        }
    }
}
