/*
 * Drives an expandable list of teacher groups, each with a checkbox and a "chosen/total" label
 * over child rows of teachers with avatar, name and their own checkbox. The choice state lives in
 * the GroupData and Teacher objects the caller passes in; the adapter flips those flags on
 * checkbox clicks and then calls notifyDataSetChanged so that every visible row, and each group's
 * count, is drawn again from them. A group's checked flag is stored on its own, and only the two
 * toggle methods keep it in step with its teachers.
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

import com.draralia.teacher.R;
import com.draralia.teacher.model.Teacher;
import com.draralia.teacher.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChooseTeachersAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<GroupData> groups;

	public ChooseTeachersAdapter(Context context, List<GroupData> groups){
		this.context=context;
		this.groups=groups;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A group with a null teacher list has no children; getChildrenCount returns 0 for it, so
		// no child view is asked for.
		if (groups.get(groupPosition).getTeachers() == null){
			return null;
		}
		return (groups.get(groupPosition).getTeachers().get(childPosition));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, matching hasStableIds() returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		final Teacher teacher=(Teacher)getChild(groupPosition, childPosition);		
		// Recycled rows keep their ChildHolder in the view tag, so the layout is inflated and
		// searched only once per row view.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.choose_teacher_list_item, null);
			holder=new ChildHolder();			
			holder.avatarView=(ImageView)convertView.findViewById(R.id.iv_teacher_avatar);
			holder.nameView=(TextView)convertView.findViewById(R.id.tv_teacher_name);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.cb_child_check_box);
			convertView.setTag(holder);
		}else {
			holder=(ChildHolder)convertView.getTag();
		}		
		holder.checkBox.setChecked(teacher.isChoose());
		if(!TextUtils.isEmpty(teacher.getAvatar())){
			ImageLoader.loadCircularImage(context, teacher.getAvatar(), holder.avatarView, R.drawable.icon_avatar, R.drawable.icon_avatar);
		}else{ 
			holder.avatarView.setImageResource(R.drawable.icon_avatar);		
		}	
		holder.nameView.setText(teacher.getName());
		// A new listener is set on every bind because a recycled row's checkbox would otherwise
		// still point at the teacher it showed before.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleTeacherChoice(teacher, groupPosition);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(groups.get(groupPosition).getTeachers()==null){
			return 0;
		}
		return groups.get(groupPosition).getTeachers().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
		GroupHolder holder;
		final GroupData groupData=(GroupData)getGroup(groupPosition);
		if(convertView==null){
			 convertView=inflater.inflate(R.layout.choose_teacher_group_item, null);
			 holder=new GroupHolder();
			 holder.rateView=(TextView)convertView.findViewById(R.id.tv_rate);
			 holder.groupNameView=(TextView)convertView.findViewById(R.id.tv_group_name);
			 holder.checkBox=(CheckBox)convertView.findViewById(R.id.cb_group_checkbox);
			 convertView.setTag(holder);			 
		}else {		
			holder=(GroupHolder)convertView.getTag();
		}		
		// Counts chosen teachers for the label, e.g. 2 chosen out of 5 shows "2/5".
		int checkCount=0;
		if(groupData.getTeachers()!=null){		
			for(Teacher teacher:groupData.getTeachers()){
				if(teacher.isChoose()){
					checkCount++;
				}
			}
			holder.rateView.setText(checkCount+"/"+groupData.getTeachers().size());
		}		
		holder.groupNameView.setText(groupData.getName());
		// Shows the stored group flag rather than one computed from the teachers.
		holder.checkBox.setChecked(groupData.isChecked());
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleGroupChoice(groupData);				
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
	
	class ChildHolder{
		CheckBox checkBox;
		ImageView avatarView;
		TextView nameView;
	}
	
	class GroupHolder{
		CheckBox checkBox;
		TextView rateView;
		TextView groupNameView;
		
	}
	
	
	/**
	 * Toggle teacher choice.
	 * @param teacher
	 * @param groupPosition
	 */
	private void toggleTeacherChoice(Teacher teacher, int groupPosition){
		// Flips the teacher, then marks the group checked only if this teacher is now chosen and
		// every teacher in the group is chosen. With 3 teachers and 2 already chosen, choosing the
		// third checks the group, while unchecking any one always clears it. The group's list is
		// non-null here because a child row exists in it.
		GroupData group = (GroupData) getGroup(groupPosition);
		teacher.setIsChoose(!teacher.isChoose());
		boolean groupChecked = false;
		if(teacher.isChoose()) {
			groupChecked = true;
			for (Teacher child : group.getTeachers()) {
				if (!child.isChoose()) {
					groupChecked = false;
					break;
				}
			}
		}
		group.setChecked(groupChecked);
		// Redraws all rows so the group checkbox and its count reflect the change.
		ChooseTeachersAdapter.this.notifyDataSetChanged();
	}
	
	/**
	 * Toggle group choice, child includes too.
	 * @param group
	 */
	private void toggleGroupChoice(GroupData group){
		// Flips the group flag and copies the new value to every teacher, so checking a group
		// chooses all of them and unchecking clears all.
		group.setChecked(!group.isChecked());
		if(group.getTeachers()!=null){
			for(Teacher teacher:group.getTeachers()){
				teacher.setIsChoose(group.isChecked());
			}	
		}	
		ChooseTeachersAdapter.this.notifyDataSetChanged();
	}
	
	/**
	 * Plain holder for one group; teachers may be null, which every adapter method treats as an
	 * empty group.
	 */
	public static class GroupData{
		private String name;
		private boolean checked;
		private ArrayList<Teacher> teachers;
		
		public String getName() {
			return name;
		}
		public ArrayList<Teacher> getTeachers() {
			return teachers;
		}
		public boolean isChecked() {
			return checked;
		}
		public void setChecked(boolean checked) {
			this.checked = checked;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setTeachers(ArrayList<Teacher> teachers) {
			this.teachers = teachers;
		}
	}

}
