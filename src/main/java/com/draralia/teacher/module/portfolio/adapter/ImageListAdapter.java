/*
 * Shows a grid of square image cells for a list of image paths, one cell per entry. Each cell is
 * loaded through ImageLoader with a 0.1f thumbnail scale. Its position is stored in the view's
 * tag, so the single click listener shared by all cells can tell which image was tapped.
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

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    private ArrayList<String> images;
    private Context context;
    private View.OnClickListener clickListener;

    public ImageListAdapter(Context context, ArrayList<String> images, View.OnClickListener clickListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder viewHolder, final int i) {
        // 0.1f is passed as the thumbnail scale for every entry.
        ImageLoader.loadWithThumbnailScale(context, images.get(i), 0.1f, viewHolder.imageView);
        // The click listener has no other way to learn the item, so the tag is rewritten on each
        // bind, e.g. a view recycled from row 7 to row 2 then reads 2.
        viewHolder.imageView.setTag(R.id.tag_int, i);
        // With a null listener no click handler is set, and cells only show images.
        if (clickListener != null) {
            viewHolder.imageView.setOnClickListener(clickListener);
        }
    }

    @Override
    public ImageListAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int i){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_2, parent, false);
        return new ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        RatioImageView imageView;
        public ImageViewHolder(View view) {
            super(view);
            imageView = (RatioImageView) view.findViewById(R.id.background_image);
            // The ratio is the same for every row, so it is set once when the holder is created
            // instead of on each bind.
            imageView.setRatio(50, 50);
        }
    }
}
