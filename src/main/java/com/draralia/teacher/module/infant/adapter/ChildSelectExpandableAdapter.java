/*
 * Shows classes as groups and their students as children, each with a selection image drawn from
 * its isSelect flag. The adapter only reads these flags; changing them is left to the click
 * listener given to setClickListener. That listener is attached to the group's select-all image
 * and to each child's select image. Tags on the clicked image tell it what was hit: a type of 0
 * with a group position for a class, or 1 with group and child positions for a student. The images
 * only change when views are bound again after the flags change.
 */
package com.draralia.teacher.module.infant.adapter;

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

public class ChildSelectExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * May be null for getGroupCount, but getChildrenCount and getChild index it directly, so once
     * groups exist each class must return a non-null student list.
     */
    private List<Class> classes;
    private View.OnClickListener clickListener;

    public ChildSelectExpandableAdapter(List<Class> classes) {
        this.classes = classes;
    }

    @Override
    public int getGroupCount() {
        return classes == null ? 0 : classes.size();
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0 and hasStableIds is false, so the list cannot use ids to track
        // children across data changes.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_child_select_group, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.selectAllImage = convertView.findViewById(R.id.img_child_select_group_select_all);
            groupHolder.classNameText = convertView.findViewById(R.id.img_child_select_group_class_name);

            convertView.setTag(R.id.tag_holder, groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag(R.id.tag_holder);
        }

        Class clazz = getGroup(groupPosition);

        groupHolder.classNameText.setText(clazz.getName());
        // The selected drawable is used when the class flag is set, otherwise the unselected one,
        // for example a selected class shows list_select_s.
        groupHolder.selectAllImage.setImageResource(clazz.isSelect() ? R.drawable.list_select_s : R.drawable.list_select_n);

        // The listener is wired only while binding, so it must be set before views are bound;
        // views bound earlier get it only when they are bound again.
        if (clickListener != null) {
            // Type 0 marks a group click, and the group position is stored so the listener can
            // find the class without searching.
            groupHolder.selectAllImage.setTag(R.id.tag_tag_type, 0);
            groupHolder.selectAllImage.setTag(R.id.tag_group_position, groupPosition);
            groupHolder.selectAllImage.setOnClickListener(clickListener);
        }

        return convertView;
    }

    static class GroupHolder {
        TextView classNameText;
        ImageView selectAllImage;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_child_select_item, parent, false);
            childHolder = new ChildHolder();
            childHolder.avatarImage = convertView.findViewById(R.id.img_child_select_item_avatar);
            childHolder.nameText = convertView.findViewById(R.id.text_child_select_item_name);
            childHolder.selectImage = convertView.findViewById(R.id.img_child_select_item_select);

            convertView.setTag(R.id.tag_holder, childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag(R.id.tag_holder);
        }

        Student student = getChild(groupPosition, childPosition);

        String string = student.getAvatar();
        // Both branches set the image, so a recycled row never keeps another student's avatar; an
        // empty or null avatar falls back to the default icon.
        if (TextUtils.isEmpty(string)) {
            childHolder.avatarImage.setImageResource(R.drawable.icon_avatar);
        } else {
            ImageLoader.loadCenterInside(context, string, childHolder.avatarImage);
        }

        childHolder.selectImage.setImageResource(student.isSelect() ? R.drawable.list_select_s : R.drawable.list_select_n);
        childHolder.nameText.setText(student.getStudentName());
        if (clickListener != null) {
            // Type 1 marks a student click and carries both positions, which is what the listener
            // needs to call getChild.
            childHolder.selectImage.setTag(R.id.tag_tag_type, 1);
            childHolder.selectImage.setTag(R.id.tag_group_position, groupPosition);
            childHolder.selectImage.setTag(R.id.tag_child_position, childPosition);
            childHolder.selectImage.setOnClickListener(clickListener);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps child rows from being selectable through the list itself, so
        // selection comes only from the select image listener.
        return false;
    }

    static class ChildHolder {
        ImageView avatarImage;
        ImageView selectImage;
        TextView nameText;
    }
}
