/*
 * Backs a two-level checklist whose groups are TeacherGroup entries and whose children are the
 * TeacherBean entries in each group's teacher list. It reuses the student row and class header
 * layouts. Each child shows a teacher's avatar and name with a checkbox tied to the bean's checked
 * flag, and each header shows its class name and a checked/total count. Tapping a header checkbox
 * toggles the group through changeChecked and redraws the list. Teachers whose id equals an id in
 * studentGroups get the icon_enable_false drawable while unchecked.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.StudentGroup;
import com.draralia.teacher.model.TeacherBean;
import com.draralia.teacher.model.TeacherGroup;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class ExpandableTeacherAddAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<TeacherGroup> teacherGroups;
    private LayoutInflater inflater;
    /**
     * Ids here are compared against teacher ids; null or empty means no teacher gets the alternate
     * drawable.
     */
    private List<StudentGroup> studentGroups;

    public ExpandableTeacherAddAdapter(Context context, List<TeacherGroup> teacherGroups, List<StudentGroup> studentGroups) {
        this.context = context;
        this.teacherGroups = teacherGroups;
        this.studentGroups = studentGroups;
        inflater=LayoutInflater.from(context);
    }

    /**
     * The covariant TeacherBean return type lets getChildView use the result without a cast.
     */
    @Override
    public TeacherBean getChild(int groupPosition, int childPosition) {
        return teacherGroups.get(groupPosition).getTeacherList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and hasStableIds returns false, so they are only meaningful for the
        // current order of the teacher list.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final TeacherBean studentM=getChild(groupPosition, childPosition);
        ExpandableTeacherAddAdapter.TeacherHolder studentHolder;
        // Only new rows inflate and tag a holder; recycled rows fetch the holder already stored in
        // the tag.
        if(convertView==null){
            convertView =inflater.inflate(R.layout.choose_student_list_item_select, null);
            studentHolder=new ExpandableTeacherAddAdapter.TeacherHolder(convertView);
            convertView.setTag(studentHolder);
        }else {
            studentHolder = (ExpandableTeacherAddAdapter.TeacherHolder) convertView.getTag();

        }
        // Enabled state, normal drawable and checked flag are reset on every bind because a
        // recycled row may still show the disabled drawable of a previous teacher.
        studentHolder.checkBox.setEnabled(true);
        studentHolder.checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.student_choose_checkbox));
        studentHolder.checkBox.setChecked(studentM.isChecked());
        // A non-empty avatar URL loads with icon_avatar as placeholder and error image; otherwise
        // icon_avatar itself is loaded so no earlier image stays on a recycled row.
        if (!TextUtils.isEmpty(studentM.getTeacher_avatar())){
            Glide.with(context.getApplicationContext())
                    .load(studentM.getTeacher_avatar())
                    .apply(new RequestOptions().error(R.drawable.icon_avatar).placeholder(R.drawable.icon_avatar))
                    .into(studentHolder.avatar);
        }else {
            Glide.with(context.getApplicationContext())
                    .load(R.drawable.icon_avatar)
                    .into(studentHolder.avatar);
        }
        studentHolder.name.setText(studentM.getTeacher_name());
        //对已有学生认为是不可以选中的
        if (studentGroups!=null&&studentGroups.size()>0){
            // Every entry is checked without a break; a duplicate id just applies the same
            // drawable again.
            for (StudentGroup studentGroup:studentGroups){
                // On a match, checked teachers keep the normal drawable and unchecked ones show
                // icon_enable_false; the checkbox stays enabled in both cases.
                if (studentM.getTeacher_id()==studentGroup.getId()){
                    if (studentM.isChecked()){
                        studentHolder.checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.student_choose_checkbox));
                    }else {
                        studentHolder.checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.icon_enable_false));
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return teacherGroups.get(groupPosition).getTeacherList().size();
    }

    /**
     * The covariant return lets getGroupView use the TeacherGroup without a cast.
     */
    @Override
    public TeacherGroup getGroup(int groupPosition) {
        return teacherGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return teacherGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final TeacherGroup teacherGroup = getGroup(groupPosition);
        TeacherGroupHolder teacherGroupHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_class_list_item_select, null);
            teacherGroupHolder=new TeacherGroupHolder(convertView);
            convertView.setTag(teacherGroupHolder);
        }else {
            teacherGroupHolder = (TeacherGroupHolder) convertView.getTag();
        }
        // Counts checked teachers for the rate label; for example, 3 checked in a list of 4 shows
        // "3/4", and an empty list shows "0/0".
        int count=0;
        StringBuffer nameString=new StringBuffer();
        for (TeacherBean teacherBean:teacherGroup.getTeacherList()){
            if (teacherBean.isChecked()){
                if (nameString.length()==0){
                    nameString.append(teacherBean.getTeacher_name());
                }else {
                    nameString.append(",");
                    nameString.append(teacherBean.getTeacher_name());
                }
                count=count+1;
            }
        }
        // The header text comes from the group's class name, not from a teacher field.
        teacherGroupHolder.classNameText.setText(teacherGroup.getClassName());
        teacherGroupHolder.rateText.setText(count + "/" + teacherGroup.getTeacherList().size());
        teacherGroupHolder.checkBox.setChecked(teacherGroup.isChecked());
        // The listener is replaced on every bind, so a recycled header toggles the group it
        // currently shows; teacherGroup is final so the listener can capture it.
        teacherGroupHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherGroup.changeChecked();
                // Redraws all rows so the toggled group's state and the counts appear.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the avatar, name and checkbox of one row inflated from the student row layout.
     */
    class TeacherHolder {
        private CheckBox checkBox;
        private CircleImageView avatar;
        private TextView name;

        public TeacherHolder(View v) {
            this.avatar=(CircleImageView)v.findViewById(R.id.student_imageview);
            this.name=(TextView)v.findViewById(R.id.student_name);
            this.checkBox=(CheckBox) v.findViewById(R.id.student_checkbox);
        }
    }

    /**
     * Caches the checkbox, name and rate label of one row inflated from the class header layout.
     */
    class TeacherGroupHolder {
        private CheckBox checkBox;
        private TextView classNameText;
        private TextView rateText;

        public TeacherGroupHolder(View v) {
            this.rateText=(TextView)v.findViewById(R.id.tv_rate);
            this.classNameText=(TextView)v.findViewById(R.id.class_name);
            this.checkBox=(CheckBox) v.findViewById(R.id.class_checkbox);
        }
    }
}
