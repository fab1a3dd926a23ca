/*
 * Backs an expandable list in which each group is a class and its children are that class's
 * students, each with a check box. Group rows show the class name, a checked-over-total count and
 * the class's own check box; tapping that box calls changeChecked on the class and refreshes the
 * whole list. Child rows show the student's avatar, name and checked state, read from the same
 * StudentChoose objects the group row counts, so both agree after a refresh.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.StudentChoose;

import java.util.List;

public class MyExpandableListCheckedAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Must be non-null, and each class must have a non-null student list, because counts and
	 * lookups index them without checks; after setClasses the caller needs notifyDataSetChanged
	 * for the list to redraw.
	 */
	private List<ClassChoose> classes;
	private LayoutInflater inflater;


	public MyExpandableListCheckedAdapter(Context context, List<ClassChoose> classes) {

		this.context = context;
		this.classes = classes;
		this.inflater = LayoutInflater.from(context);
	}


	public List<ClassChoose> getClasses() {
		return classes;
	}


	public void setClasses(List<ClassChoose> classes) {
		this.classes = classes;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return classes.get(groupPosition).getStudents().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final StudentChoose student = (StudentChoose) getChild(groupPosition, childPosition);
		StudentViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout_ attributes on the item layout's root are
			// not applied.
			convertView = inflater.inflate(R.layout.choose_student_list_item, null);
			holder = new StudentViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (StudentViewHolder) convertView.getTag();
		}
		holder.checkBox.setChecked(student.isChecked());

		// Both branches go through Glide, which replaces any earlier request on this recycled
		// ImageView so an old avatar cannot arrive later; the application context keeps loads out
		// of the activity's lifecycle.
		if (!TextUtils.isEmpty(student.getThumb())){
			RequestOptions options = new RequestOptions()
					.error(R.drawable.icon_avatar)
					.placeholder(R.drawable.icon_avatar);
			Glide.with(context.getApplicationContext())
					.load(student.getThumb())
					.apply(options)
					.into(holder.avatar);
		}else{
			Glide.with(context.getApplicationContext())
					.load(R.drawable.icon_avatar)
					.into(holder.avatar);
		}
		holder.nameText.setText(student.getFullName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return classes.get(groupPosition).getStudents().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return classes.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return classes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final ClassChoose classChoose = (ClassChoose) getGroup(groupPosition);
		ClassViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_class_list_item, null);
			holder = new ClassViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ClassViewHolder) convertView.getTag();
		}
		// Counts checked students for the rate text; with 2 of 5 checked it shows "2/5". Checked
		// names are joined with commas, with no separator before the first.
		int selected  = 0;
		int studentNum = classChoose.getStudents().size();
		List<StudentChoose> students = classChoose.getStudents();
		StringBuffer names = new StringBuffer();
		for (StudentChoose student : students) {
			if (student.isChecked()) {
				if (names.length() == 0) {
					names.append(student.getFullName());
				}else{
					names.append(",");
					names.append(student.getFullName());
				}
				selected +=1;
			}
		}
		holder.nameText.setText(classChoose.getName());
		holder.rateText.setText(selected + "/" + studentNum);
		// The class box shows the class's own flag, not a value derived from its students.
		holder.checkBox.setChecked(classChoose.isChecked());
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refresh redraws every group and child row, so any state changeChecked alters
				// is shown at once.
				classChoose.changeChecked();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	class StudentViewHolder{
		private ImageView avatar;
		private TextView nameText;
		private CheckBox checkBox;

		public StudentViewHolder(View itemView) {
			avatar = (ImageView) itemView.findViewById(R.id.student_imageview);
			nameText = (TextView) itemView.findViewById(R.id.student_name);
			checkBox = (CheckBox) itemView.findViewById(R.id.student_checkbox);
		}
	}

	class ClassViewHolder{
		private TextView rateText;
		private TextView nameText;
		private CheckBox checkBox;

		public ClassViewHolder(View itemView) {
			rateText = (TextView) itemView.findViewById(R.id.tv_rate);
			nameText = (TextView) itemView.findViewById(R.id.class_name);
			checkBox = (CheckBox) itemView.findViewById(R.id.class_checkbox);
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the list's child-click listener.
		return true;
	}

}
