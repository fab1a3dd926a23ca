/*
 * Shows the selected drawing photos as thumbnails, each with a close button. Binding loads the
 * photo's URI through ImageLoader and keeps the DrawPhoto itself as the close button's tag. A tap
 * on close leaves the list alone and posts a PhotoHolder event on the default EventBus. The list
 * changes only through setPhotos, which swaps it and redraws every row.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.event.page.PhotoHolder;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.ViewHolder> {

    private Context context;
    private List<DrawPhoto> photos;

    public SelectedPhotoAdapter(Context context, List<DrawPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selected_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DrawPhoto photo = photos.get(position);

        Uri url = photo.getUrl();
        ImageLoader.loadThumbnailCenterCrop(context, url.toString(), holder.selectedPhoto);

        // The tag is rewritten on every bind, so a recycled close button always reports the photo
        // now in its row.
        holder.close.setTag(photo);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setPhotos(List<DrawPhoto> photos) {
        this.photos = photos;
        // notifyDataSetChanged redraws every row, since the new list may share nothing with the
        // old one.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.selected_photo)
        ImageView selectedPhoto;
        @BindView(R.id.iv_close)
        ImageView close;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The listener is set once per holder and reads the photo from the tag at click time
            // rather than capturing it, which keeps it correct after the holder is recycled.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrawPhoto p = (DrawPhoto) v.getTag();
                    // The event carries a new DrawPhoto built from the tagged photo's URL string
                    // and id, not the tagged object itself.
                    EventBus.getDefault().post(new PhotoHolder(new DrawPhoto(p.getUrl().toString(), p.getId())));
                }
            });

        }
    }
}
