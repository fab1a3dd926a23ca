/*
 * Backs a two-level checklist where each group row is a class and each child row is one of that
 * class's students. Rows read and show the checked flags on the shared ClassChoose and
 * StudentChoose objects, so the list passed in holds the selection state. Each group row reports
 * how many of its children are checked. Tapping a group's checkbox toggles that class through
 * changeChecked and redraws the whole list. Students whose id matches an entry in studentGroups
 * get a different checkbox drawable while unchecked.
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
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.StudentGroup;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class ExpandableListAddAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ClassChoose> classList;
    private LayoutInflater inflater;
    /**
     * Entries whose ids mark students to draw with the icon_enable_false checkbox while unchecked;
     * null or empty means every student gets the normal drawable.
     */
    private List<StudentGroup> studentGroups;

    public ExpandableListAddAdapter(Context context, List<ClassChoose> classList, List<StudentGroup> studentGroups) {
        this.context = context;
        this.classList = classList;
        this.studentGroups = studentGroups;
        inflater=LayoutInflater.from(context);
    }

    public List<ClassChoose> getClassList() {
        return classList;
    }

    /**
     * Only swaps the reference and calls no notifyDataSetChanged, so the list keeps showing the
     * old rows until that is called.
     */
    public void setClassList(List<ClassChoose> classList) {
        this.classList = classList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the class by group position and then the student by child position; an
        // out-of-range position throws from List.get.
        return classList.get(groupPosition).getStudents().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id only identifies a row
        // within its current group and order.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final StudentChoose studentM=(StudentChoose) getChild(groupPosition, childPosition);
        // A holder is created once per inflated row and kept in the view's tag, so recycled rows
        // skip the findViewById lookups.
        if(convertView==null){
            convertView =inflater.inflate(R.layout.choose_student_list_item_select, null);
            StudentHolder studentHolder=new StudentHolder(convertView);
            convertView.setTag(studentHolder);
        }
        StudentHolder studentHolder=(StudentHolder)convertView.getTag();
        // A recycled row may still carry the previous student's state and drawable, so enabled,
        // checked and the normal drawable are reset before the match loop below may replace the
        // drawable.
        studentHolder.checkBox.setEnabled(true);
        studentHolder.checkBox.setChecked(studentM.isChecked());
        studentHolder.checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.student_choose_checkbox));
        // A non-empty thumb URL loads with icon_avatar as placeholder and error image; an empty or
        // null thumb loads icon_avatar directly, which also replaces an image left by a recycled
        // row.
        if (!TextUtils.isEmpty(studentM.getThumb())){
            Glide.with(context.getApplicationContext())
                    .load(studentM.getThumb())
                    .apply(new RequestOptions().error(R.drawable.icon_avatar).placeholder(R.drawable.icon_avatar))
                    .into(studentHolder.avatar);
        }else {
            Glide.with(context.getApplicationContext())
                    .load(R.drawable.icon_avatar)
                    .into(studentHolder.avatar);
        }
        studentHolder.name.setText(studentM.getFullName());
        //对已有学生认为是不可以选中的
        if (studentGroups!=null&&studentGroups.size()>0){
            // The loop has no break, so duplicate ids just apply the same drawable again.
            for (StudentGroup studentGroup:studentGroups){
                // A match only swaps the drawable: checked students keep the normal one, unchecked
                // ones get icon_enable_false, and the checkbox stays enabled either way.
                if (studentM.getStudentId()==studentGroup.getId()){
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
        return classList.get(groupPosition).getStudents().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return classList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return classList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ClassChoose classChoose=(ClassChoose) getGroup(groupPosition);
        if(convertView==null){
            convertView =inflater.inflate(R.layout.choose_class_list_item_select, null);
            ClassHolder classHolder=new ClassHolder(convertView);
            convertView.setTag(classHolder);
        }
        ClassHolder classHolder=(ClassHolder)convertView.getTag();
        // Counts checked students for the rate label; for example, 2 checked out of 5 shows "2/5",
        // and a class with no students shows "0/0".
        int count=0;
        StringBuffer nameString=new StringBuffer();
        for (StudentChoose studentFilter:classChoose.getStudents()){
            if (studentFilter.isChecked()){
                if (nameString.length()==0){
                    nameString.append(studentFilter.getFullName());
                }else {
                    nameString.append(",");
                    nameString.append(studentFilter.getFullName());
                }
                count=count+1;
            }
        }
        classHolder.classNameText.setText(classChoose.getName());
        classHolder.rateText.setText(count+"/"+classChoose.getStudents().size());
        // The header checkbox shows the class's own flag; it is not worked out from the children
        // here.
        classHolder.checkBox.setChecked(classChoose.isChecked());
        // A new listener is attached on every bind, so a recycled header always toggles the class
        // it currently shows; classChoose is final so the anonymous listener can capture it.
        classHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classChoose.changeChecked();
                // Redraws every group and child row so any checked state changed by the toggle,
                // and the counts, appear on screen.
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
     * Caches the avatar, name and checkbox views of one student row layout.
     */
    class StudentHolder {
        private CheckBox checkBox;
        private CircleImageView avatar;
        private TextView name;

        public StudentHolder(View v) {
            this.avatar=(CircleImageView)v.findViewById(R.id.student_imageview);
            this.name=(TextView)v.findViewById(R.id.student_name);
            this.checkBox=(CheckBox) v.findViewById(R.id.student_checkbox);
        }
    }

    /**
     * Caches the checkbox, class name and rate label of one class header layout.
     */
    class ClassHolder {
        private CheckBox checkBox;
        private TextView classNameText;
        private TextView rateText;

        public ClassHolder(View v) {
            this.rateText=(TextView)v.findViewById(R.id.tv_rate);
            this.classNameText=(TextView)v.findViewById(R.id.class_name);
            this.checkBox=(CheckBox) v.findViewById(R.id.class_checkbox);
        }
    }
}
