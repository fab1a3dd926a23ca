/*
 * Backs an expandable list with two levels of MomentCount data. Each group is one MomentCount
 * showing its class name and the size of its child list. Each child row is one MomentCountChildVo
 * showing name, avatar, photo count, praise count, and a marker when isUpdateByWeek is set. Counts
 * are read live from the list passed to the constructor, so changes to that list show once the
 * list view is told to refresh. Both view methods reuse recycled rows through a holder stored as
 * the view's tag.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.MomentCount;

import java.util.ArrayList;

public class MomentCountAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference. groupPosition indexes this list directly, and childPosition indexes the
     * chosen entry's getChildVos() list.
     */
    private ArrayList<MomentCount> moments;

    public MomentCountAdapter(Context context, ArrayList<MomentCount> moments) {
        this.context = context;
        this.moments = moments;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return moments.get(groupPosition).getChildVos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's position within its group, so children at the same index in
        // different groups get the same id.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated with no parent, and its subviews are looked up once into a
            // holder kept as the tag. Recycled rows read the holder back instead of searching
            // again.
            convertView = inflater.inflate(R.layout.item_moment_count_child, null);
            holder = new ChildViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_child_name);
            holder.photoCountView = (TextView) convertView.findViewById(R.id.tv_photo_count);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.tv_praise_count);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.img_select_right);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        MomentCount.MomentCountChildVo child = (MomentCount.MomentCountChildVo) getChild(groupPosition, childPosition);
        holder.nameView.setText(child.getChildName());
        String avatar = child.getAvatar();
        // The marker is set to visible or gone on every bind because a recycled row may still
        // carry the state of a child whose flag differed.
        if(child.isUpdateByWeek()){
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        // A null or empty avatar shows the default icon without a request. Otherwise Glide loads
        // the URL using the same icon as placeholder and on error, so a failed load looks like no
        // avatar. The application context keeps the request off the activity's lifecycle.
        if (!TextUtils.isEmpty(avatar)) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_avatar).error(R.drawable.icon_avatar);
            Glide.with(context.getApplicationContext()).load(avatar).apply(options).into(holder.avatarView);
        } else {
            holder.avatarView.setImageResource(R.drawable.icon_avatar);
        }
        // For example, a count of 1 picks text_photo_count and a count of 3 picks
        // text_photos_count. String.format then substitutes the number into the chosen string.
        int photoCount = child.getPhotoCount();
        // Singular text for zero or one photo, plural otherwise
        String num = String.format(context.getString(photoCount <= 1 ? R.string.text_photo_count : R.string.text_photos_count), photoCount);
        holder.photoCountView.setText(num);
        // Converted with String.valueOf because setText with a bare int would treat it as a string
        // resource id.
        holder.praiseCountView.setText(String.valueOf(child.getPraiseCount()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return moments.get(groupPosition).getChildVos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return moments.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return moments.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_moment_count_class, null);
            holder = new GroupViewHolder();
            holder.countView = (TextView) convertView.findViewById(R.id.tv_child_count);
            holder.classNameView = (TextView) convertView.findViewById(R.id.tv_class_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        MomentCount count = moments.get(groupPosition);
        // The header number is the size of this group's child list, the same figure
        // getChildrenCount returns for it.
        holder.countView.setText(String.valueOf(count.getChildVos().size()));
        holder.classNameView.setText(count.getClassName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so the list can deliver child clicks for them.
        return true;
    }

    class GroupViewHolder {
        TextView countView;
        TextView classNameView;
    }

    class ChildViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView photoCountView;
        TextView praiseCountView;
        ImageView selectIcon;
    }
}
