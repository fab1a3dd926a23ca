/*
 * Lists colors given as hex strings, such as "#FF0000", as circular swatches in a RecyclerView,
 * and all swatches share one click listener. onBindViewHolder parses each string with
 * Color.parseColor, which throws IllegalArgumentException on a malformed string. It also tags the
 * swatch with its row position under R.id.tag_int, so the shared listener can tell which color was
 * tapped. Only rows bound after setOnItemClickListener runs get the listener attached.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    private ArrayList<String> colors;
    private View.OnClickListener clickListener;

    public ColorAdapter(ArrayList<String> colors) {
        this.colors = colors;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.colorView.setBackgroundColor(Color.parseColor(colors.get(position)));
        // The position tag is rewritten on every bind, so a recycled swatch always reports the row
        // it currently shows.
        holder.colorView.setTag(R.id.tag_int, position);
        if (clickListener != null) {
            holder.colorView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        CircleImageView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = (CircleImageView) itemView.findViewById(R.id.background_color);
        }
    }

    public void setOnItemClickListener(View.OnClickListener onclickListener) {
        this.clickListener = onclickListener;
    }
}
