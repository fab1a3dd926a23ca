/*
 * Feeds an ExpandableListView with classes as groups and their students as children, reading from
 * the caller's list in place. Child rows show each student's avatar and name, like the
 * class-selection adapter. Group rows inflate a different header layout and hide its indicator
 * image on every bind. Both row kinds cache their views in a holder stored under the
 * R.id.tag_holder tag and reuse it for recycled rows.
 */
package com.draralia.teacher.module.home.studentinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.util.ImageLoader;

import java.util.List;

public class ClassStudentAdapter extends BaseExpandableListAdapter {
    /**
     * Kept by reference, and null yields zero groups. The other lookups expect a non-null list in
     * which every class has a non-null student list.
     */
    private List<Class> classes;

    public ClassStudentAdapter(List<Class> classes) {
        this.classes = classes;
    }

    @Override
    public int getGroupCount() {
        if (classes == null) return 0;
        return classes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return classes.get(groupPosition).getStudentList().size();
    }

    @Override
    public Class getGroup(int groupPosition) {
        return classes.get(groupPosition);
    }

    @Override
    public Student getChild(int groupPosition, int childPosition) {
        return classes.get(groupPosition).getStudentList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_photo_group, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.checkView = convertView.findViewById(R.id.img_child_select_group_select_all);
            viewHolder.nameView = convertView.findViewById(R.id.img_child_select_group_class_name);
            convertView.setTag(R.id.tag_holder, viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag(R.id.tag_holder);
        }
        // The indicator is hidden on each bind, not only at inflation, so it also stays hidden on
        // recycled headers.
        viewHolder.checkView.setVisibility(View.GONE);
        getGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ChildViewHolder viewHolder;
        // The layout is inflated and a holder built only when no recycled row is offered; a
        // recycled row already carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_select_item, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.avatarView = convertView.findViewById(R.id.img_child_select_item_avatar);
            viewHolder.nameView = convertView.findViewById(R.id.text_child_select_item_name);
            convertView.setTag(R.id.tag_holder, viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag(R.id.tag_holder);
        }
        Student child = getChild(groupPosition, childPosition);
        String avatar = child.getAvatar();
        // A null or empty avatar string uses the bundled icon. Anything else is passed to
        // ImageLoader to load into the row's image view.
        if (TextUtils.isEmpty(avatar)) {
            viewHolder.avatarView.setImageResource(R.drawable.icon_avatar);
        } else {
            ImageLoader.loadCenterInside(context, avatar, viewHolder.avatarView);
        }
        viewHolder.nameView.setText(child.getStudentName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as selectable so that child click listeners on the list
        // fire.
        return true;
    }

    static class GroupViewHolder {
        ImageView checkView;
        TextView nameView;
    }

    static class ChildViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
