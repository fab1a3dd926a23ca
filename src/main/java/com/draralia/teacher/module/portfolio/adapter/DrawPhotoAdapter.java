/*
 * Backs a ListView or GridView of drawing photos, inflating a grid or a list item layout according
 * to the flag passed at construction. getView follows the view-holder pattern: a row is inflated
 * only when no convertView is offered, and its views are cached in a PhotoViewHolder kept as the
 * view's tag. Recycled rows reuse that tag. Each row then shows the photo's name and loads its URL
 * through Glide, showing a reduced thumbnail first and a fallback drawable if loading fails.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.view.imageview.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class DrawPhotoAdapter extends BaseAdapter {

    private boolean grid;
    private LayoutInflater inflater;
    private List<DrawPhoto> photos = new ArrayList<>();

    public DrawPhotoAdapter(Context context, boolean grid, List<DrawPhoto> photos) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.grid = grid;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the DrawPhoto at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhotoViewHolder photoViewHolder = null;

        // The grid flag is fixed for the adapter's lifetime, so a recycled convertView already has
        // the layout that would be inflated here.
        if (convertView == null) {

            if (grid) {
                convertView = inflater.inflate(R.layout.item_draw_create_grid, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_draw_create_list, parent, false);
            }

            photoViewHolder = new PhotoViewHolder();
            photoViewHolder.nameView = (TextView) convertView.findViewById(R.id.text_view);
            photoViewHolder.imageView = (RatioImageView) convertView.findViewById(R.id.image_view);
            // The ratio is set only when a row is inflated. Recycled rows keep the ratio set
            // earlier.
            photoViewHolder.imageView.setRatio(1, 1);
            convertView.setTag(photoViewHolder);
        } else {
            photoViewHolder = (PhotoViewHolder) convertView.getTag();
        }

        photoViewHolder.nameView.setText(photos.get(position).getName());
        // thumbnail(0.1f) makes Glide first show a copy at 10% of the target size while the full
        // image loads. The error drawable replaces the image if the load fails.
        Glide.with(parent.getContext())
                .load(photos.get(position).getUrl().toString())
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                        .error(R.drawable.ic_portfolio_photo))
                .into(photoViewHolder.imageView);
        return convertView;
    }

    static class PhotoViewHolder {

        RatioImageView imageView;

        TextView nameView;
    }

}
