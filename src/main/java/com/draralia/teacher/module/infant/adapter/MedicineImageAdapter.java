/*
 * Binds the host's list of picked media to image cells. setList takes the host's own list,
 * getItemCount caps how many cells show at selectMax, and each bound cell loads the compressed or
 * the original path. Taps are reported by adapter position through OnImageItemClickListener.
 * Nothing here edits the list; the host changes it and calls notify.
 */
package com.draralia.teacher.module.infant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.util.ImageLoader;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photos of a medication dose: the teacher's picks while a dose is recorded, or the
 * images of a recorded dose. Adding photos is a separate button on the screen and removing them
 * goes through the preview screen, so cells only show the image and report taps.
 */
public class MedicineImageAdapter extends RecyclerView.Adapter<MedicineImageAdapter.ImageHolder> {

    /**
     * Starts empty so the grid shows nothing before setList; setList(null) also gives zero cells.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private LayoutInflater inflater;
    private ImageAdapterListener adapterListener;
    private OnImageItemClickListener itemClickListener;

    public MedicineImageAdapter(Context context, ImageAdapterListener adapterListener) {
        this.inflater = LayoutInflater.from(context);
        this.adapterListener = adapterListener;
    }

    /**
     * At most this many cells are shown.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list by reference; the caller notifies after changing it.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // With 12 items and selectMax 9, only the first 9 show; the rest stay in the list, out of
        // view.
        return list == null ? 0 : Math.min(list.size(), selectMax);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.item_infant_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageHolder holder, int position) {
        LocalMedia media = list.get(position);
        // A compressed copy is what gets uploaded, so it is also what is shown.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        ImageLoader.loadCenterCrop(holder.itemView.getContext(), path, holder.image);
        // A new listener is set on every bind and reads the position at tap time, so inserts or
        // removals after binding still report the current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION comes up while the holder is being removed or the data changed
                // before the next layout; such taps are dropped.
                if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(adapterPosition, v);
                }
            }
        });
    }

    /**
     * Looks up the image view once per holder, so rebinding does not search the layout again.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.photo_image);
        }
    }

    /**
     * Given by the screens that host the grid; they handle nothing through it.
     */
    public interface ImageAdapterListener {
    }

    /**
     * position indexes the list handed to setList.
     */
    public interface OnImageItemClickListener {
        void onItemClick(int position, View v);
    }
}
