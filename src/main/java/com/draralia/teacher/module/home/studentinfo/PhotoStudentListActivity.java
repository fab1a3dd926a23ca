/*
 * Shows the teacher's classes as expandable groups, keeping only the students tagged on one photo
 * picked from an intent list. initViews reads that photo's student ids and builds one group per
 * class from the current user's class data. It then attaches the adapter, marks the students named
 * in an optional selection extra, and expands every group. On each resume the groups are rebuilt
 * from the same data.
 */
package com.draralia.teacher.module.home.studentinfo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class PhotoStudentListActivity extends BaseActivity {
  @BindView(R.id.ex_lv_child)
  ExpandableListView exLvChild;
  @BindView(R.id.title_bar)
  TitleBar titleBar;

  private ClassStudentAdapter adapter;
  private List<Class> classes = new ArrayList<>();
  /**
   * Index into photos taken from the "position" extra; it is 0 when the extra is absent.
   */
  private int position;
  private ArrayList<Photo> photos;
  private Photo photo;
  /**
   * Ids tagged on the chosen photo; loadClasses keeps only students whose id appears here.
   */
  private ArrayList<Integer> studentIds = new ArrayList<>();

  private void expandAllGroups() {
    if (adapter == null) {
      LogKt.logMessage("classAdapter is null");
      return;
    }
    // Nothing is expanded yet, so the visible-row count equals the number of groups, and the loop
    // bound is fixed before expansion adds child rows.
    int groupCount = exLvChild.getCount();
    if (groupCount == 0) {
      return;
    }
    for (int i = 0; i < groupCount; i++) {
      exLvChild.expandGroup(i);
    }
  }

  private void bindAdapter() {
    exLvChild.setAdapter(adapter);
  }

  private void restoreSelection() {
    Intent data = getIntent();
    if (data != null && data.hasExtra("extraSelectChildList")) {
      ArrayList<Student> extraSelectChildList = data.getParcelableArrayListExtra("extraSelectChildList");
      for (int i = 0; i < classes.size(); i++) {
        Class aClass = classes.get(i);
        // A class is marked selected only when every one of its students is in the extra list. A
        // class with no students stays selected because the loop never clears the flag.
        boolean allSelected = true;
        for (Student student : aClass.getStudentList()) {
          if (extraSelectChildList.contains(student)) {
            student.setSelect(true);
          } else {
            allSelected = false;
          }
        }
        aClass.setSelect(allSelected);
      }
      adapter.notifyDataSetChanged();
    }
  }

  private void loadClasses() {
    List<ClassBean> classBeanList = GlobalData.currentUser.getClasses();
    for (ClassBean classBean : classBeanList) {
      Class c = new Class();
      c.setId(classBean.getClassId());
      c.setName(classBean.getName());
      List<Student> studentList = new ArrayList<>();
      // The outer loop runs over the photo's ids, so students come out in id-list order. For
      // example, ids [7, 3] against a class holding 3, 5 and 7 give [7, 3]. A repeated id adds the
      // student twice, and a class with no tagged students still becomes an empty group.
      for (Integer studentID : studentIds) {
        for (StudentBean studentBean : classBean.getStudents()) {
          if (studentID.intValue() == studentBean.getStudentId()) {
            Student student = new Student();
            student.setStudentId(studentBean.getStudentId());
            student.setClassName(c.getName());
            student.setAvatar(studentBean.getAvatar());
            student.setStudentName(studentBean.getFullName());
            studentList.add(student);
          }
        }
      }
      c.setStudentList(studentList);
      classes.add(c);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_child_select;
  }

  @Override
  protected void initViews() {
    Intent intent1 = getIntent();
    String classNameSelect = intent1.getStringExtra("option_shelect");
    int classIdSelect = intent1.getIntExtra("option_shelect_id", 0);

    adapter = new ClassStudentAdapter(classes);

    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      position = extras.getInt("position");
      photos = extras.getParcelableArrayList("photos");
      // photo stays null when the list is empty; the check below then leaves studentIds empty and
      // every group empty.
      if (photos != null && !photos.isEmpty()) {
        photo = photos.get(position);
      }
      if (photo != null && photo.getStudent_ids() != null) {
        studentIds.addAll(photo.getStudent_ids());
      }
    }

    // loadClasses must run after studentIds is filled, and restoreSelection after the adapter is
    // bound, because it notifies the adapter.
    loadClasses();
    bindAdapter();
    restoreSelection();
    expandAllGroups();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // 更新数据
    classes.clear();
    // The list is cleared first so the groups are not doubled. The rebuilt groups are new objects,
    // and restoreSelection is not rerun, so its marks are not applied to them.
    loadClasses();
    adapter.notifyDataSetChanged();
  }
}
