/*
 * Lists fonts in a RecyclerView, showing each font's display name in its own typeface so that the
 * row previews the font. All rows share one click listener, set through setOnItemClickListener.
 * Each row carries its position under R.id.tag_int, so the listener can find the tapped font in
 * the same list. Only rows bound after the setter runs get the listener.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.portfolio.Font;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private ArrayList<Font> fonts;
    private View.OnClickListener clickListener;

    public FontAdapter(ArrayList<Font> fonts) {
        this.fonts = fonts;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle_font, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // Typeface and text are both set on every bind, because a recycled row still holds the
        // previous font.
        holder.nameView.setTypeface(fonts.get(position).getTypeface());
        holder.nameView.setText(fonts.get(position).getShowName());
        holder.nameView.setTag(R.id.tag_int, position);
        if (clickListener != null) {
            holder.nameView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    class FontViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public FontViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    public void setOnItemClickListener(View.OnClickListener onclickListener) {
        this.clickListener = onclickListener;
    }
}
