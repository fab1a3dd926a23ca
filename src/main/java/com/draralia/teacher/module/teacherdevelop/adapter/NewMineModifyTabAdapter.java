/*
 * Shows a list of menu entries, each with an icon, a name and an unread badge. The views are bound
 * through ButterKnife annotations in InfantMenuHolder, and onBindViewHolder reads each entry by
 * position through getItem.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.InfantMenuItem;

import java.util.List;

public class NewMineModifyTabAdapter extends RecyclerView.Adapter<NewMineModifyTabAdapter.InfantMenuHolder> {

    /**
     * The list comes from the constructor and is used as is. A null list makes getItemCount report
     * zero rows.
     */
    private List<InfantMenuItem> mItems;

    public NewMineModifyTabAdapter(List<InfantMenuItem> items) {
        mItems = items;
    }

    @Override
    public NewMineModifyTabAdapter.InfantMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.recycler_item_new_mine_menu, parent, false);
        NewMineModifyTabAdapter.InfantMenuHolder viewHolder = new NewMineModifyTabAdapter.InfantMenuHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NewMineModifyTabAdapter.InfantMenuHolder holder, int position) {
        InfantMenuItem item = getItem(position);
        holder.imgItemIcon.setImageResource(item.getIconId());
        holder.textItemName.setText(item.getNameId());
        // The badge shows the unread count only when it is above zero. Otherwise it is hidden, so
        // a recycled row does not keep an older count.
        if (item.getUnReadNum() > 0) {
            holder.text_msg.setVisibility(View.VISIBLE);
            holder.text_msg.setText(String.valueOf(item.getUnReadNum()));
        } else {
            holder.text_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for positions outside 0 to size minus 1 instead of throwing. With 5 items,
     * positions 0 to 4 return entries and 5 returns null.
     */
    private InfantMenuItem getItem(int position) {
        return (position < 0 || position > mItems.size() - 1) ? null : mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * InfantMenuHolder's fields are filled by ButterKnife.bind in the constructor, so they are set
     * before any onBindViewHolder call uses them.
     */
    static final class InfantMenuHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_infant_menu_item_icon)
        ImageView imgItemIcon;

        @BindView(R.id.text_infant_menu_item_name)
        TextView textItemName;

        @BindView(R.id.text_msg)
        TextView text_msg;

        public InfantMenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
