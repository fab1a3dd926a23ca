/*
 * Shows a list of menu entries, each with an icon, a name and an unread badge. Each row is bound
 * from the entry at its position. The name comes from a string resource id when that id is
 * positive and from the plain name otherwise. The badge shows the unread count when it is above
 * zero and is hidden otherwise.
 */
package com.draralia.teacher.module.home.adapter;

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

public class InfantMenuAdapter extends RecyclerView.Adapter<InfantMenuAdapter.InfantMenuHolder> {

    private List<InfantMenuItem> items;

    public InfantMenuAdapter(List<InfantMenuItem> items) {
        this.items = items;
    }

    /**
     * Returns the entry only for positions 0 to size-1, and null for any other position.
     */
    private InfantMenuItem getItem(int position) {
        InfantMenuItem item = null;

        if (position >= 0 && position <= items.size() - 1) {
            item = items.get(position);
        }

        return item;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public void onBindViewHolder(InfantMenuHolder holder, int position) {
        InfantMenuItem item = getItem(position);
        holder.imgItemIcon.setImageResource(item.getIconId());

        // A non-positive id means no string resource is given, so the literal name is used; for
        // example, nameId 0 uses getName().
        if (item.getNameId() <= 0) {
            holder.textItemName.setText(item.getName());
        } else {
            holder.textItemName.setText(item.getNameId());
        }


        // Visibility is set in both branches because holders are reused; an unread count of 3
        // shows the badge text "3".
        if (item.getUnReadNum()>0) {
            holder.text_msg.setVisibility(View.VISIBLE);
            holder.text_msg.setText(String.valueOf(item.getUnReadNum()));
        } else {
            holder.text_msg.setVisibility(View.GONE);
        }
    }

    @Override
    public InfantMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_infant_menu, parent, false);
        return new InfantMenuHolder(view);
    }

    static final class InfantMenuHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_infant_menu_item_icon)
        ImageView imgItemIcon;

        @BindView(R.id.text_infant_menu_item_name)
        TextView textItemName;

        @BindView(R.id.text_msg)
        TextView text_msg;

        /**
         * Fills the annotated view fields from this row.
         */
        public InfantMenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
