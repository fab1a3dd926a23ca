/*
 * Lists image folders, and each row shows a cover picture, the folder name and how many images the
 * folder holds. The context is kept in one weak reference that all holders share. Each bind reads
 * the context from that reference and loads the group's top image path as a local file through
 * Glide, center-cropped into the cover view.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.ImageGroup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImageGroupAdapter extends RecyclerView.Adapter<ImageGroupAdapter.ImageGroupViewHolder> {

    private ArrayList<ImageGroup> groups = new ArrayList<>();
    private WeakReference<Context> contextRef;

    public ImageGroupAdapter(Context context, ArrayList<ImageGroup> groups) {
        this.contextRef = new WeakReference<>(context);
        // Null input is replaced by an empty list, so getItemCount returns 0 for it.
        this.groups = groups == null ? new ArrayList<>() : groups;
    }

    @Override
    public int getItemCount() {
        if (groups != null) {
            return groups.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageGroupViewHolder holder, int position) {
        holder.bind(groups.get(position));
    }

    @NonNull
    @Override
    public ImageGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_group, parent, false);
        // Each holder receives the adapter's own weak reference instead of a strong reference to
        // the context.
        return new ImageGroupViewHolder(contextRef, view);
    }

    public static class ImageGroupViewHolder extends RecyclerView.ViewHolder {
        private WeakReference<Context> contextRef;
        private ImageView coverView;
        private TextView nameText;
        private TextView countText;

        public ImageGroupViewHolder(WeakReference<Context> contextRef, @NonNull View itemView) {
            super(itemView);
            this.contextRef = contextRef;
            coverView = (ImageView) itemView.findViewById(R.id.iv_goup);
            nameText = (TextView) itemView.findViewById(R.id.tv_group_name);
            countText = (TextView) itemView.findViewById(R.id.tv_group_count);
        }

        public void bind(ImageGroup group) {
            // The context is fetched from the weak reference on every bind and handed to Glide as
            // it is.
            Context context = contextRef.get();
            nameText.setText(group.getFolderName());
            // The count is turned into a string before setText, so the view shows the number
            // itself.
            countText.setText("" + group.getImageCounts());
            // The top image path is wrapped in a File, so it is read as a path on the local file
            // system.
            Glide.with(context)
                    .load(new File(group.getTopImagePath()))
                    .apply(new RequestOptions().centerCrop())
                    .into(coverView);
        }
    }
}
