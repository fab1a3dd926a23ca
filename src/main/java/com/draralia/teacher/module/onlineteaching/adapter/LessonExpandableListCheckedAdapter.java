/*
 * Adapter for an expandable list of classes: each class is a group and its students are the
 * children, both read straight from the ClassChoose list passed in. Each group row shows the class
 * name, a checked/total student count and a class checkbox. Clicking that checkbox toggles the
 * class via changeChecked and redraws the whole list. Each child row shows a student's name and
 * checked state, and all rows are recycled through view holders kept in the view tag.
 */
package com.draralia.teacher.module.onlineteaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.StudentChoose;

import java.util.List;

public class LessonExpandableListCheckedAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference, not copied, so the caller's changes to it appear after
     * notifyDataSetChanged.
     */
    private List<ClassChoose> classes;
    private LayoutInflater inflater;

    public LessonExpandableListCheckedAdapter(Context context, List<ClassChoose> classes) {
        this.classes = classes;
        this.inflater = LayoutInflater.from(context);
    }
    public Object getChild(int groupPosition, int childPosition) {
        return classes.get(groupPosition).getStudents().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        StudentChoose entity = (StudentChoose) getChild(groupPosition, childPosition);
        ChildViewHolder holder;
        // On first use the row is inflated and its views are cached in a holder stored in the tag.
        // Recycled rows reuse that holder and only rebind data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_student_list_item, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.checkBox.setChecked(entity.isChecked());
        holder.nameText.setText(entity.getFullName());
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return classes.get(groupPosition).getStudents().size();
    }

    public Object getGroup(int groupPosition) {
        return classes.get(groupPosition);
    }

    public int getGroupCount() {
        return classes.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ClassChoose classChoose = (ClassChoose) getGroup(groupPosition);
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_class_list_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Counts checked students for the rate text. For example, a class of 3 students with 2
        // checked shows "2/3".
        int chooseCount = 0;
        StringBuffer subtitleBuffer = new StringBuffer();
        for (StudentChoose student:classChoose.getStudents()){
            if (student.isChecked()){
                if (subtitleBuffer.length() == 0){
                    subtitleBuffer.append(student.getFullName());
                }else {
                    subtitleBuffer.append(",");
                    subtitleBuffer.append(student.getFullName());
                }
                chooseCount = chooseCount + 1;
            }
        }
        holder.classNameText.setText(classChoose.getName());
        holder.rateText.setText(chooseCount+"/"+classChoose.getStudents().size());
        holder.checkBox.setChecked(classChoose.isChecked());
        // A new listener is set on every bind because a recycled group row may now show a
        // different class. The final classChoose captured here is the one this row displays.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classChoose.changeChecked();
                // Refreshes every row, so the group count and the student checkboxes reflect
                // whatever changeChecked altered.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list report child clicks; this adapter adds no child click
        // handling itself.
        return true;
    }

    class GroupViewHolder {
        private TextView rateText;
        private TextView classNameText;
        private CheckBox checkBox;

        public GroupViewHolder(View view) {
            rateText = (TextView) view.findViewById(R.id.tv_rate);
            classNameText = (TextView) view.findViewById(R.id.class_name);
            checkBox = (CheckBox) view.findViewById(R.id.class_checkbox);
        }
    }

    class ChildViewHolder {
        private TextView nameText;
        private CheckBox checkBox;

        public ChildViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.student_name);
            checkBox = (CheckBox) view.findViewById(R.id.student_checkbox);
        }
    }

}
