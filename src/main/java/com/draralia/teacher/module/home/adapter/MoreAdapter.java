/*
 * Builds a settings-style list whose first row is a profile header and whose other rows are menu
 * entries. Position 0 uses the header layout and shows the current user's centre name, full name
 * and avatar. Every other position uses the entry layout, with the name and icon from its
 * MoreItem. The row count equals the list size, so the first MoreItem takes the header slot and
 * its own content is not shown. One entry is recognised by comparing its name with the about
 * string formatted with the app's version name; that row shows the version text, hides its arrow,
 * and shows a new-message mark when a stored preference flag is set.
 */
package com.draralia.teacher.module.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.MoreItem;
import com.draralia.teacher.util.AppInfo;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreViewHolder> {
    private List<MoreItem> items;
    private Activity activity;

    public MoreAdapter(List<MoreItem> items, Activity activity) {
        this.items = items;
    this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MoreViewHolder holder, int position) {

        View view = holder.itemView;
      // The item is fetched for every position, including the header, which does not display it.
      final   MoreItem item = items.get(position);
        if (getItemViewType(position) == 0) {
            TextView username = (TextView) view.findViewById(R.id.text_username);
            TextView schoolFullName = (TextView) view.findViewById(R.id.school_full_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_arrow_right);
             // Header text and avatar come from GlobalData.currentUser, not from the item.
             schoolFullName.setText(GlobalData.currentUser.getCenterName());
            CircleImageView img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
            // The same drawable serves as both the placeholder and the error image.
            ImageLoader.loadCenterInsideWithPlaceholders(view.getContext(),GlobalData.currentUser.getAvatar(),img_avatar,R.drawable.icon_avatar,R.drawable.icon_avatar);
            username.setText(GlobalData.currentUser.getFullName());
        } else {
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            TextView tv_new_message = (TextView) view.findViewById(R.id.tv_new_message);

            name.setText(item.getName());
            ImageLoader.loadImage(view.getContext(),item.getImageRes(),icon);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_arrow_right);
            // The about row is recognised by its display text: it matches only if its name was
            // built from the same format string with the same version name.
            if (item.getName().equals(String.format(holder.itemView.getContext().getString(R.string.string_about), AppInfo.getVersionName(holder.itemView.getContext())))) {
                tv_info.setText(String.format(holder.itemView.getContext().getString(R.string.string_version), AppInfo.getVersionName(holder.itemView.getContext())));
                imageView.setVisibility(View.GONE);
            } else {
                // The arrow is made visible again for other rows because holders are reused.
                imageView.setVisibility(View.VISIBLE);
            }

            if (item.getName().equals(String.format(holder.itemView.getContext().getString(R.string.string_about), AppInfo.getVersionName(holder.itemView.getContext())))){
                // The new-message mark follows a stored flag that counts as false when absent.
                boolean gwdiilightupdate = PreferenceFacade.getBoolean("gwdiilightupdate", false);
                if (gwdiilightupdate){
                    tv_new_message.setVisibility(View.VISIBLE);
                }else {
                    tv_new_message.setVisibility(View.GONE);
                }
            }else {
                // Rows other than the about row always hide the mark.
                tv_new_message.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the entry layout; any other type, which here means only 0, gets the
        // header layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
            return new MoreViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_header, parent, false);

        return new MoreViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Holds no view references; onBindViewHolder finds each view by id.
     */
    static final class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
