/*
 * Supplies an ExpandableListView with one group per class and one child per student in that class,
 * showing each student's read state. Group rows show the class name and a read/total count, and
 * child rows show an avatar, a full name and a read or unread label. Both kinds of row reuse
 * recycled views by keeping a holder under the tag key R.id.tag_holder. Group and child counts
 * come straight from the list given to the constructor.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AnnounceClass;
import com.draralia.teacher.util.ImageLoader;

import java.util.List;

public class AnnounceClassAdapter extends BaseExpandableListAdapter {

    /**
     * May be null: getGroupCount then reports zero groups. The other methods index it directly, so
     * they are only reached when it holds groups.
     */
    private List<AnnounceClass> groups;

    public AnnounceClassAdapter(List<AnnounceClass> groups) {
        this.groups = groups;
    }

    /**
     * Looks up the group first and then that group's student list, so both positions must be in
     * range for their own list.
     */
    @Override
    public AnnounceClass.StudentsBean getChild(int groupPosition, int childPosition) {

        return groups.get(groupPosition).getStudents().get(childPosition);
    }

    /**
     * Every child reports id 0, so ids cannot tell children apart. hasStableIds returns false to
     * match this.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Inflates a new row only when no recycled view is offered. Otherwise it reads the cached
     * holder back from the tag keyed by R.id.tag_holder, which leaves the view's plain tag unused.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        Context context = parent.getContext();
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_child_announce_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.avatarView = (ImageView) view.findViewById(R.id.img_child_select_item_avatar);
            childViewHolder.nameView = (TextView) view.findViewById(R.id.text_child_select_item_name);
            childViewHolder.statusView = (TextView) view.findViewById(R.id.img_child_select_item_select);
            view.setTag(R.id.tag_holder, childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag(R.id.tag_holder);
        }
        AnnounceClass.StudentsBean child = getChild(groupPosition, childPosition);
        String childUrl = child.getAvatar();
        // A null or empty avatar URL shows the default drawable. Setting it explicitly also
        // replaces any image left on a recycled row.
        if (TextUtils.isEmpty(childUrl)) {
            childViewHolder.avatarView.setImageResource(R.drawable.choice_students_default);
        } else {
            ImageLoader.loadImage(context, childUrl, childViewHolder.avatarView);
        }
        
        // Only the value 1 counts as read. Every other value, such as 0, shows the unread label in
        // the theme color.
        if(child.getRead_ornot()==1){
            childViewHolder.statusView.setText(R.string.string_status_read);
            childViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_999999));
        }else{
            childViewHolder.statusView.setText(R.string.string_status_unread);
            childViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.theme_color));
            
        }
        
        childViewHolder.nameView.setText(child.getFullname());
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return groups.get(groupPosition).getStudents().size();
    }

    @Override
    public AnnounceClass getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list is reported as empty instead of failing.
        if (groups == null) {
            return 0;
        } else {
            return groups.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is just its position, so it changes whenever the list is reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        Context context = parent.getContext();
        GroupViewHolder groupViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_child_announce_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.countView = (TextView) view.findViewById(R.id.tv_count);
            groupViewHolder.nameView = (TextView) view.findViewById(R.id.img_child_select_group_class_name);
            view.setTag(R.id.tag_holder, groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag(R.id.tag_holder);
        }
        AnnounceClass model = getGroup(groupPosition);
        
        groupViewHolder.nameView.setText(model.getClass_name());
        // Shows read count over total, for example read_num 3 and all_num 10 give "3/10".
        groupViewHolder.countView.setText(model.getRead_num()+"/"+model.getAll_num());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Student rows only display state and cannot be selected.
        return false;
    }

    static class GroupViewHolder {
        TextView countView;
        TextView nameView;
    }

    static class ChildViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView statusView;
    }
}
