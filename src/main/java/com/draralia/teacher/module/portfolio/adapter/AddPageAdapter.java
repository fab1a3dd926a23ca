/*
 * Shows a list of page bitmaps in a RecyclerView, each with its image and a position-of-total
 * label. The adapter keeps the caller's list reference, so it reads later changes to that list
 * once the caller notifies it. All image clicks go to one shared listener, which tells pages apart
 * by the position tag set on each image.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;

import java.util.ArrayList;

public class AddPageAdapter extends RecyclerView.Adapter<AddPageAdapter.ViewHolder> {
    private ArrayList<Bitmap> bitmaps;
    private View.OnClickListener onClickListener;

    public AddPageAdapter(Context context, ArrayList<Bitmap> bitmaps, int showGravity, View.OnClickListener onClickListener) {
        this.bitmaps = bitmaps;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Bitmap bitmap = bitmaps.get(position);
        if (bitmap != null) {
            holder.imageView.setImageBitmap(bitmap);
        }
        holder.imageView.setTag(R.id.tag_int, position);
        // The label is one-based, so position 2 in a list of 5 reads 3/5.
        holder.index.setText((position+1)+"/"+getItemCount());
        if(onClickListener != null){
            holder.imageView.setOnClickListener(onClickListener);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_page, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    /**
     * ButterKnife fills the fields in the constructor, so item_add_page must contain both ids or
     * binding fails.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.index)
        TextView index;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
