/*
 * Feeds an expandable list in which each group is a MomentStatisticsWeek showing its class name
 * and how many children it lists. Each child row is a Child with name, avatar, great count and
 * uploaded photo count. The adapter stores no context; both view methods take it from the parent,
 * inflate against the parent without attaching, and keep their holder under the R.id.tag_holder
 * key. Rows cannot be selected, and ids are reported as unstable.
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

import com.draralia.teacher.R;
import com.draralia.teacher.model.Child;
import com.draralia.teacher.model.MomentStatisticsWeek;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.ViewUtils;

import java.util.ArrayList;

public class MomentStatisticsAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference. groupPosition indexes this list, and childPosition indexes each week's
     * getChildList().
     */
    private ArrayList<MomentStatisticsWeek> weeks;

    public MomentStatisticsAdapter(ArrayList<MomentStatisticsWeek> weeks) {
        this.weeks = weeks;
    }

    @Override
    public Child getChild(int groupPosition, int childPosition) {
        return weeks.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public MomentStatisticsWeek getGroup(int groupPosition) {
        return weeks.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // The parent supplies the context because the constructor takes none.
        Context context = parent.getContext();

        StatsChildViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false gives the root the parent's layout parameters without
            // attaching it, since the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_moment_statistics_photo_count, parent, false);

            holder = new StatsChildViewHolder();
            holder.nameView = (TextView) ViewUtils.findViewWithCache(convertView,
                    R.id.text_moment_statistics_child_name);
            holder.photoCountView = (TextView) ViewUtils.findViewWithCache(convertView,
                    R.id.text_moment_statistics_child_photo_count);
            holder.greatCountView = (TextView) ViewUtils.findViewWithCache(convertView,
                    R.id.text_moment_statistics_child_great_count);
            holder.avatarView = (ImageView) ViewUtils.findViewWithCache(convertView,
                    R.id.img_moment_statistics_child_avatar);
            // Stored under a key id instead of the plain tag, so the plain tag stays free for
            // other uses. The else branch reads it back with the same key.
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (StatsChildViewHolder) convertView.getTag(R.id.tag_holder);
        }

        Child child = getChild(groupPosition, childPosition);
        holder.nameView.setText(child.getChildName());
        String avatar = child.getAvatar();
        // A null or empty avatar shows the default icon directly. Otherwise ImageLoader loads it
        // center-inside using the parent's context.
        if (TextUtils.isEmpty(avatar)) {
            holder.avatarView.setImageResource(R.drawable.icon_avatar);
        } else {
            ImageLoader.loadCenterInside(context, avatar, holder.avatarView);
        }
        // String.valueOf is needed because setText with a bare int would be read as a string
        // resource id.
        holder.greatCountView.setText(String.valueOf(child.getGreatCount()));
        holder.photoCountView.setText(String.valueOf(child.getUploadPhotoCount()));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return weeks.get(groupPosition).getChildList().size();
    }

    @Override
    public int getGroupCount() {
        return weeks.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Context context = parent.getContext();

        StatsGroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_moment_statistics_class, parent, false);

            holder = new StatsGroupViewHolder();
            holder.childCountView = (TextView) ViewUtils.findViewWithCache(convertView,
                    R.id.text_moment_statistics_child_count);
            holder.classNameView = (TextView) ViewUtils.findViewWithCache(convertView,
                    R.id.text_moment_statistics_class_name);

            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (StatsGroupViewHolder) convertView.getTag(R.id.tag_holder);
        }

        MomentStatisticsWeek week = getGroup(groupPosition);
        holder.classNameView.setText(week.getClassName());
        // The header count is the size of the week's child list, matching getChildrenCount for
        // this group.
        holder.childCountView.setText(String.valueOf(week.getChildList().size()));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, and the list is told they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so the list delivers no child selection for them.
        return false;
    }

    /**
     * The holders are static nested classes, so they keep no reference to the adapter.
     */
    static final class StatsChildViewHolder {
        TextView nameView;
        TextView photoCountView;
        TextView greatCountView;
        ImageView avatarView;
    }

    static final class StatsGroupViewHolder {
        TextView childCountView;
        TextView classNameView;
    }

}
