/*
 * Feeds a list widget with one image per upload photo, loading each photo's URI through Glide, and
 * marks the row at one position as selected. The photo list is held by reference and must not be
 * null, since getCount reads its size directly.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draralia.teacher.R;
import com.draralia.teacher.model.UploadPhoto;

import java.util.ArrayList;

public class HorizontalPhotoAdapter extends BaseAdapter {
    private ArrayList<UploadPhoto> photos;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The position drawn as selected; -1 matches no position, so no row is selected.
     */
    private int selectedPosition = -1;

    public HorizontalPhotoAdapter(Context context, ArrayList<UploadPhoto> photos) {
        this.context = context;
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row view is inflated only when there is none to reuse, and the holder kept in its tag
        // saves a findViewById on later calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.horizontal_list_item, null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.img_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selected state is set either way because a reused view keeps the state it had for
        // its previous position.
        if(position == selectedPosition){
            convertView.setSelected(true);
        }
        else{
            convertView.setSelected(false);
        }
        // Glide is given the application context, so the load follows the application's lifetime
        // rather than that of one screen.
        Glide.with(context.getApplicationContext()).load(photos.get(position).getPhotoUri()).into(
                holder.imageView);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView imageView;
    }
}
