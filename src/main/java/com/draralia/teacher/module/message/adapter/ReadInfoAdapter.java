/*
 * Backs an expandable list of read receipts. Each group is a class, showing its name and a
 * read/sent count. Its children are the students the message went to, with each name tinted by
 * whether that student has read it. Groups come from the list given at construction, children come
 * from each group's send list, and read state is asked of the group by child position. Both view
 * methods inflate a layout only for a new view and cache its widgets in a holder stored in the
 * view's tag.
 */
package com.draralia.teacher.module.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.HappeningReadInfo;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.util.ImageLoader;

import java.util.ArrayList;

/**
 * 随讯已/未读列表 List Adapter
 */
public class ReadInfoAdapter extends BaseExpandableListAdapter {
    /**
     * Resolved once per adapter through the application instance, the theme color marks read
     * students and dark gray marks unread ones.
     */
    private final int primaryColor = App.getInstance().getResources().getColor(R.color.theme_color);
    private final int grayColor = App.getInstance().getResources().getColor(android.R.color.darker_gray);

    /**
     * Kept by reference, so later changes the caller makes to this list are what the view reads.
     */
    private ArrayList<HappeningReadInfo> groups;

    public ReadInfoAdapter(final ArrayList<HappeningReadInfo> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public Student getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this assumes the group's send list is non-null.
        return groups.get(groupPosition).getStudentSendInfo().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public HappeningReadInfo getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ReadInfoChildViewHolder viewHolder = null;
        // A new view gets a fresh holder saved as its tag, and a recycled view hands back its
        // holder, so findViewById runs once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_info_child, parent, false);
            viewHolder = new ReadInfoChildViewHolder();
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.img_avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text_student_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReadInfoChildViewHolder)convertView.getTag();
        }

        // The student comes from the same send list that getChildrenCount measures, so
        // childPosition falls within it.
        final HappeningReadInfo group = getGroup(groupPosition);
        final Student student = group.getStudentSendInfo().get(childPosition);

        viewHolder.nameView.setText(student.getStudentName());
        ImageLoader.loadCircularImage(
                parent.getContext(),
                student.getAvatar(),
                viewHolder.avatarView,
                R.drawable.icon_avatar,
                R.drawable.icon_avatar
        );

        //根据是否已读设置名字颜色
        final boolean hasRead = group.hasRead(childPosition);
        viewHolder.nameView.setTextColor(hasRead ? primaryColor : grayColor);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null send list counts as zero children instead of throwing.
        if (groups.get(groupPosition).getStudentSendInfo() == null)
            return 0;
        return groups.get(groupPosition).getStudentSendInfo().size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Student rows are display-only and cannot be selected.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ReadInfoGroupViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_info_group, parent, false);
            viewHolder = new ReadInfoGroupViewHolder();
            viewHolder.readCountView = (TextView)convertView.findViewById(R.id.text_read_count);
            viewHolder.classNameView = (TextView)convertView.findViewById(R.id.text_class_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReadInfoGroupViewHolder) convertView.getTag();
        }

        final HappeningReadInfo group = getGroup(groupPosition);
        viewHolder.classNameView.setText(group.getClassX());
        // Shows read count over sent count, e.g. 3 read of 10 sent gives "3/10". The read list must
        // be non-null here.
        viewHolder.readCountView.setText(group.getStudentReadInfo().size() + "/" + getChildrenCount(groupPosition));

        return convertView;
    }

    /**
     * Holders cache a row's widgets and are stored in the view's tag by the view methods above.
     */
    static final class ReadInfoGroupViewHolder {
        TextView classNameView;
        TextView readCountView;
    }

    static final class ReadInfoChildViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
