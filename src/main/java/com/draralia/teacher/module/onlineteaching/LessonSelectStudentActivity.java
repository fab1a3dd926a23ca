/*
 * Lets the user choose lesson attendees from an internal group and from classes, preselecting an
 * earlier choice passed in under "attendee". initViews reads that extra, binds the adapter to the
 * shared classChoices list, then fetches the attendee list. buildClassChoices turns the response
 * into groups whose students and group register as observers of one another. Tapping done walks
 * the groups, collects the selected ids and a comma-separated topic into an AttendeeInfo event,
 * posts it and closes the screen.
 */
package com.draralia.teacher.module.onlineteaching;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.ScheduleParam;
import com.draralia.teacher.model.SelectStudentBean;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.onlineteaching.adapter.LessonExpandableListCheckedAdapter;
import com.draralia.teacher.module.onlineteaching.event.AttendeeInfo;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class LessonSelectStudentActivity extends BaseActivity {
	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.lv_student)
	ExpandableListView lvStudent;


	/**
	 * Shared with the adapter, so it is refilled in place rather than replaced.
	 */
	private List<ClassChoose> classChoices = new ArrayList<>();
	private LessonExpandableListCheckedAdapter adapter;

	private void loadStudents() {
		HttpClient.get(AppPaths.baseUrl + "/api/broadcasting/schedule/attendee-list/", hostActivity, new HttpClient.ResponseCallback<SelectStudentBean>() {
			@Override
			public SelectStudentBean parseResponse(String response) {
				return JsonUtils.fromJsonString(response, SelectStudentBean.class);
			}

			@Override
			public void onSuccess(SelectStudentBean d) {
				if (d != null) {
					classChoices.clear();
					// buildClassChoices reads attendee, so readAttendeeExtra must have run first,
					// as initViews ensures.
					classChoices.addAll(buildClassChoices(d));

					// When initView ran, the list was still empty, so the first group is expanded
					// again once data arrives.
					if (classChoices != null && classChoices.size() > 0) {
						lvStudent.expandGroup(0);
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * The earlier selection; it stays null when the intent has no extras or no "attendee" entry.
	 */
	private ScheduleParam.AttendeeBean attendee;

	private void readAttendeeExtra() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			attendee = bundle.getParcelable("attendee");
		}
	}

	/**
	 * Builds the internal group first, only when the response has internal entries, then one group
	 * per class; an empty response yields an empty list.
	 */
	private List<ClassChoose> buildClassChoices(SelectStudentBean stuSelect) {
		List<ClassChoose> chosses = new ArrayList<>();
		if (stuSelect.getInternal() != null && stuSelect.getInternal().size() > 0) {
			ClassChoose internal = new ClassChoose();


			// The group state compares counts only, so two preselected internal ids against two
			// fetched entries check the group.
			if (attendee != null && attendee.getInternal().size() > 0) {
				//判断是否相等
				if (attendee.getInternal().size() == stuSelect.getInternal().size()) {
					internal.setChecked(true);
				} else {
					internal.setChecked(false);
				}
			} else {
				internal.setChecked(false);
			}


			// -66 with the name "Internal meeting" marks this group; the done handler looks for
			// both values, so they must stay in step.
			internal.setClassId(-66);
			internal.setId(-66);
			internal.setName("Internal meeting");


			List<StudentChoose> studentChooses = new ArrayList<>();
			for (SelectStudentBean.InternalBean st : stuSelect.getInternal()) {
				StudentChoose studentChoose = new StudentChoose();

				// A student is checked when its id is among the preselected internal ids; the
				// break keeps a match from being reset by later ids.
				if (attendee != null && attendee.getInternal().size() > 0) {
					for (long id : attendee.getInternal()) {
						if (st.getId() == id) {
							studentChoose.setChecked(true);
							break;
						} else {
							studentChoose.setChecked(false);
						}
					}
				} else {
					studentChoose.setChecked(false);
				}


				studentChoose.setFullName(st.getName());
				studentChoose.setId(st.getId());
				studentChoose.setStudentId(st.getId());
				// Internal students carry "-66" here, while class students carry their class id as
				// text.
				studentChoose.setThumb("-66");
				studentChooses.add(studentChoose);

				//学生与分组互相注册为观察者
				studentChoose.addObserver(internal);
				internal.addObserver(studentChoose);
			}
			internal.setStudents(studentChooses);
			chosses.add(internal);
		}
		if (stuSelect.getClasses() != null) {
			for (SelectStudentBean.ClassesBean cls : stuSelect.getClasses()) {

				ClassChoose clsChoose = new ClassChoose();

				// The class ends checked only if some preselected entry has the same klass_id and
				// the same student count; every other entry writes false, and a match breaks out
				// of the loop.
				if (attendee != null && attendee.getClasses().size() > 0) {
					for (ScheduleParam.AttendeeBean.StudentsBeanX wStudent : attendee.getClasses()) {
						if (cls.getKlass_id() == wStudent.getKlass_id()) {
							if (cls.getStudents().size() == wStudent.getStudents().size()) {
								clsChoose.setChecked(true);
								break;
							} else {
								clsChoose.setChecked(false);
							}
						} else {
							clsChoose.setChecked(false);
						}
					}
				} else {
					clsChoose.setChecked(false);
				}

				clsChoose.setClassId(cls.getKlass_id());
				clsChoose.setId(cls.getKlass_id());
				clsChoose.setName(cls.getKlass_name());

				List<StudentChoose> studentChooses = new ArrayList<>();
				for (SelectStudentBean.ClassesBean.StudentsBean st : cls.getStudents()) {
					StudentChoose studentChoose = new StudentChoose();

					// A student is checked when the preselected entry for its class lists its id;
					// flag carries the inner break out to the outer loop so later entries cannot
					// clear it.
					if (attendee != null && attendee.getClasses().size() > 0) {
						for (ScheduleParam.AttendeeBean.StudentsBeanX wStudent : attendee.getClasses()) {
							if (wStudent.getKlass_id() == clsChoose.getClassId()) {
								boolean flag = false;
								for (long id : wStudent.getStudents()) {
									if (id == st.getId()) {
										studentChoose.setChecked(true);
										flag = true;
										break;
									} else {
										studentChoose.setChecked(false);
									}
								}
								if (flag) {
									break;
								}
							} else {
								studentChoose.setChecked(false);
							}
						}


					} else {
						studentChoose.setChecked(false);
					}

					studentChoose.setFullName(st.getName());
					studentChoose.setId(st.getId());
					studentChoose.setStudentId(st.getId());
					studentChoose.setThumb("" + cls.getKlass_id());
					studentChooses.add(studentChoose);

					//学生与分组互相注册为观察者
					studentChoose.addObserver(clsChoose);
					clsChoose.addObserver(studentChoose);
				}
				clsChoose.setStudents(studentChooses);
				chosses.add(clsChoose);
			}
		}

		return chosses;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_lesson_select_student;
	}


	private void initView() {
		adapter = new LessonExpandableListCheckedAdapter(this, classChoices);
		lvStudent.setAdapter(adapter);

		// Before the request returns this list is empty, so onSuccess repeats the expansion.
		if (classChoices != null && classChoices.size() > 0) {
			lvStudent.expandGroup(0);
		}

		lvStudent.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int parentPos, int childPos, long id) {
				// Positions index classChoices directly because the adapter shares it; returning
				// false leaves the click unconsumed.
				StudentChoose student = classChoices.get(parentPos).getStudents().get(childPos);
				student.changeChecked();

				adapter.notifyDataSetChanged();
				return false;
			}
		});

	}

	@Override
	protected void initViews() {
		super.initViews();
		readAttendeeExtra();
		initView();
		loadStudents();

		titleBar.setLeftIcon(0, null);
		titleBar.setLeftTextRes(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setTitle(R.string.string_lesson_select);
		titleBar.setRightTextColor(getResources().getColor(R.color.theme_color));
		titleBar.setRightText(R.string.string_lesson_done, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new local object that hides the attendee field, so each tap on done builds the
				// selection from scratch.
				ScheduleParam.AttendeeBean attendee = new ScheduleParam.AttendeeBean();
				StringBuilder topic = new StringBuilder("");

				for (ClassChoose choose : classChoices) {
					List<Long> students = new ArrayList<>();
					List<Long> students2 = new ArrayList<>();

					// A checked group contributes all its students: for the internal group each
					// name goes into the topic, while a class adds only its own name.
					if (choose.isChecked()) {
						if (choose.getClassId() == -66 && choose.getName().equals("Internal meeting")) {
							for (StudentChoose sch : choose.getStudents()) {
								students.add(sch.getStudentId());
								topic.append(sch.getFullName() + ",");
							}
							attendee.getInternal().addAll(students);
						} else {
							topic.append(choose.getName() + ",");

							ScheduleParam.AttendeeBean.StudentsBeanX newStudents = new ScheduleParam.AttendeeBean.StudentsBeanX();
							newStudents.setKlass_id(choose.getClassId());
							for (StudentChoose sch : choose.getStudents()) {
								students2.add(sch.getStudentId());
							}
							newStudents.getStudents().addAll(students2);

							// Class entries are merged by klass_id: an existing entry with the
							// same id receives the ids, and otherwise the new entry is appended.
							if (attendee.getClasses() != null && attendee.getClasses().size() > 0) {
								boolean flag = false;
								for (ScheduleParam.AttendeeBean.StudentsBeanX student : attendee.getClasses()) {
									if (student.getKlass_id() == newStudents.getKlass_id()) {
										student.getStudents().addAll(newStudents.getStudents());
										flag = true;
									}
								}
								if (!flag) {
									attendee.getClasses().add(newStudents);
								}
							} else {
								attendee.getClasses().add(newStudents);
							}
						}
					} else {
						// In an unchecked group only the checked students count, each added on its
						// own; with class 12 and checked students 4 then 9, the first creates the
						// entry {12: [4]} and the second finds it and makes it {12: [4, 9]}.
						for (StudentChoose sch : choose.getStudents()) {
							List<Long> s = new ArrayList<>();
							List<Long> s2 = new ArrayList<>();
							if (sch.isChecked()) {
								topic.append(sch.getFullName() + ",");
								if (choose.getClassId() == -66 && choose.getName().equals("Internal meeting")) {
									s.add(sch.getStudentId());
									attendee.getInternal().addAll(s);
								} else {
									ScheduleParam.AttendeeBean.StudentsBeanX newStudents = new ScheduleParam.AttendeeBean.StudentsBeanX();
									newStudents.setKlass_id(choose.getClassId());

									s2.add(sch.getStudentId());
									newStudents.getStudents().addAll(s2);

									if (attendee.getClasses() != null && attendee.getClasses().size() > 0) {
										boolean flag = false;
										for (ScheduleParam.AttendeeBean.StudentsBeanX student : attendee.getClasses()) {
											if (student.getKlass_id() == newStudents.getKlass_id()) {
												student.getStudents().addAll(newStudents.getStudents());
												flag = true;
											}
										}
										if (!flag) {
											attendee.getClasses().add(newStudents);
										}
									} else {
										attendee.getClasses().add(newStudents);
									}
								}

							}
						}
					}
				}

				AttendeeInfo attendeeInfo = new AttendeeInfo();
				attendeeInfo.setAttendee(attendee);
				// The topic keeps the trailing comma after its last name.
				attendeeInfo.setTopic(topic.toString());

				// The selection leaves this screen only through this event, and finish follows so
				// the screen closes after posting.
				postEvent(attendeeInfo);

				finish();
			}
		});
	}
}
