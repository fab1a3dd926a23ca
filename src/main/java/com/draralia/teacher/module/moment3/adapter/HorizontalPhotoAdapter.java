/*
 * Feeds the horizontal thumbnail strip from a list of UploadPhoto objects and loads each thumbnail
 * with Glide. The row at selectedPosition gets the theme color as its background; every other row
 * gets color_bg. The caller moves the highlight through setSelectedPosition, which redraws the
 * strip.
 */
package com.draralia.teacher.module.moment3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.draralia.teacher.R;
import com.draralia.teacher.model.UploadPhoto;

import java.util.ArrayList;

public class HorizontalPhotoAdapter extends BaseAdapter {
    private int focusedIndex = -1;
    private int selectedPosition = 0;
    private Context context;
    private ArrayList<UploadPhoto> photos;
    private LayoutInflater inflater;

    public HorizontalPhotoAdapter(Context context, ArrayList<UploadPhoto> photos, int position) {
        this.context = context;
        this.photos = photos;
        this.selectedPosition = position;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Redraws all rows, so the old highlight is cleared and the new one drawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getCount() {
        return photos.size();
    }

    public Object getItem(int position) {
        // Returns the index itself, not the UploadPhoto at that index.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ThumbnailHolder holder;
        if (convertView == null) {
            holder = new ThumbnailHolder();
            convertView = inflater.inflate(R.layout.horizontal_newlist_item, null);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.img_list_item);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            convertView.setTag(holder);

        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }
        // The selected state is set on every bind because recycled rows keep the state of their
        // previous position.
        if (position == focusedIndex) {
            convertView.setSelected(true);
        } else {
            convertView.setSelected(false);
        }
        // The background is likewise reset on every bind, so a recycled row never keeps a stale
        // highlight.
        if (position == selectedPosition) {
            holder.backgroundLayout
                    .setBackgroundColor(context.getResources().getColor(R.color.theme_color));

        } else {
            holder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.color_bg));
        }

        // Uses the application context, so the load is not tied to the lifecycle of the context
        // passed in.
        Glide.with(context.getApplicationContext())
                .load(photos.get(position).getPhotoUri())
                .into(holder.thumbView);

        return convertView;
    }

    private static class ThumbnailHolder {
        private ImageView thumbView;
        private RelativeLayout backgroundLayout;
    }
}
