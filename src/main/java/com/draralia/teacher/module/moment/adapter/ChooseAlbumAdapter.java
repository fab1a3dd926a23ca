/*
 * Lists albums to choose from, showing each album's name, cover thumbnail and a selected or
 * unselected icon taken from its checked flag. It only displays state: the adapter adds no click
 * handling, so the checked flags must be changed elsewhere and the list notified for the icons to
 * update.
 */
package com.draralia.teacher.module.moment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AlbumCheck;
import com.draralia.teacher.util.ImageLoader;

import java.util.ArrayList;

public class ChooseAlbumAdapter extends RecyclerView.Adapter<ChooseAlbumAdapter.ViewHolder> {
    private ArrayList<AlbumCheck> albums;

    public ChooseAlbumAdapter(ArrayList<AlbumCheck> albums) {
        // Kept by reference and must be non-null, since getItemCount calls size() on it without a
        // check.
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumCheck album = albums.get(position);
        holder.mAlbumNameTv.setText(album.name);
        ImageLoader.loadImage(holder.itemView.getContext(), album.cover_photo_thumb, holder.mAlbumIV);
        // The icon follows isChecked() on each bind, so a recycled row always shows the current
        // album's state.
        holder.imgSelect.setImageResource(album.isChecked() ? R.drawable.list_select_s : R.drawable.list_select_n);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChooseAlbumAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_album_list_item, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_album_cover)
        ImageView mAlbumIV;
        @BindView(R.id.text_album_name)
        TextView mAlbumNameTv;
        @BindView(R.id.img_select)
        ImageView imgSelect;

        public ViewHolder(View view) {
            super(view);
            // Fills the three @BindView fields from the row view.
            ButterKnife.bind(this, itemView);
        }
    }
}
