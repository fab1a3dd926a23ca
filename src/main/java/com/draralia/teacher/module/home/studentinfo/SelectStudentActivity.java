/*
 * Lists every student in the current user's classes as expandable groups by class, and opens a
 * student detail screen when a student row is tapped. initViews builds the groups from the user's
 * class data, binds the adapter and the child click handler, marks students named in an optional
 * selection extra and expands all groups. It then asks the server whether any permission flag is
 * set; if one is, a title bar action leading to a student management screen is added. Resuming
 * rebuilds the groups from the same data.
 */
package com.draralia.teacher.module.home.studentinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.StudentParentReceiveApprovalBean;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.studentinvite.NewStudentManagerActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class SelectStudentActivity extends BaseActivity {
  @BindView(R.id.ex_lv_child)
  ExpandableListView exLvChild;
  @BindView(R.id.title_bar)
  TitleBar titleBar;

  private ClassGroupAdapter adapter;
  private List<Class> classes = new ArrayList<>();

  private void loadPermission() {
    // The request is asynchronous: parseResponse turns the body into a bean and onSuccess acts on
    // it, so the title action can appear after the list is already shown.
    HttpClient.get("/api/guardians/permission/", hostActivity,
        new HttpClient.ResponseCallback<StudentParentReceiveApprovalBean>() {
          @Override
          public void onStart() {
            super.onStart();
          }

          @Override
          public void onError(int responseCode, String rawResponseBody, String msg) {
            super.onError(responseCode, rawResponseBody, msg);
          }

          @Override
          public StudentParentReceiveApprovalBean parseResponse(String response) {
            JsonObject rootObj = new JsonParser().parse(response).getAsJsonObject();
            StudentParentReceiveApprovalBean response1 = null;
            // Only a body whose status field is 1 is converted. Any other status, or no status
            // field, yields null, which onSuccess ignores.
            if (rootObj.has("status") && rootObj.get("status").getAsInt() == 1) {
              response1 = JsonUtils.fromJsonElement(rootObj, StudentParentReceiveApprovalBean.class);
            }
            return response1;
          }

          @Override
          public void onSuccess(StudentParentReceiveApprovalBean response) {
            if (response != null) {
              // Any one of the three flags equal to 1 is enough; student 0, guardian 1, pickup 0
              // still shows the action.
              if (response.getStudent_permission() == 1
                  || response.getGuardian_permission() == 1
                  || response.getPickup_permission() == 1) {
                titleBar.setRightText(R.string.string_teacher_waiting, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    launchActivity(NewStudentManagerActivity.class);
                  }
                });
              }
            }
          }
        });
  }

  private void expandAllGroups() {
    if (adapter == null) {
      LogKt.logMessage("classAdapter is null");
      return;
    }
    // Nothing is expanded yet, so the visible-row count equals the group count, and the bound is
    // fixed before expansion adds rows.
    int groupCount = exLvChild.getCount();
    if (groupCount == 0) {
      return;
    }
    for (int i = 0; i < groupCount; i++) {
      exLvChild.expandGroup(i);
    }
  }

  private void setupListeners() {
    exLvChild.setAdapter(adapter);

    exLvChild.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
          int childPosition, long id) {
        // The positions index straight into classes, so this relies on the adapter showing groups
        // and students in list order.
        Class aClass = classes.get(groupPosition);
        Student student = aClass.getStudentList().get(childPosition);

        Intent intent = new Intent();
        intent.putExtra("student_select_id", student.getStudentId()); //学生Id,跳转到学情
        intent.putExtra("avatar", student.getAvatar()); //学生头像,跳转到学情
        intent.putExtra("student_select_name", student.getStudentName()); //学生名字,跳转到学情

        intent.setClass(hostActivity, StudentInforNewActivity.class);
        startActivity(intent);
        // Returning false leaves the click unconsumed by this handler.
        return false;
      }
    });
  }

  private void restoreSelection() {
    Intent data = getIntent();
    if (data != null && data.hasExtra("extraSelectChildList")) {
      ArrayList<Student> extraSelectChildList = data.getParcelableArrayListExtra("extraSelectChildList");
      for (int i = 0; i < classes.size(); i++) {
        Class aClass = classes.get(i);
        // A class counts as selected only if all of its students are in the extra list; an empty
        // class keeps the flag true.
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
      // Every student of each class is included, in the order the class data lists them.
      for (StudentBean studentBean : classBean.getStudents()) {
        Student student = new Student();
        student.setStudentId(studentBean.getStudentId());
        student.setClassName(c.getName());
        student.setAvatar(studentBean.getAvatar());
        student.setStudentName(studentBean.getFullName());
        studentList.add(student);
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

    // The adapter is created over the list before loadClasses fills it.
    adapter = new ClassGroupAdapter(classes);

    // setupListeners binds the adapter, so restoreSelection and expandAllGroups must come after
    // it. loadPermission goes last because its reply arrives later.
    loadClasses();
    setupListeners();
    restoreSelection();
    expandAllGroups();
    loadPermission();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // 更新数据
    classes.clear();
    // The list is cleared first so the groups are not duplicated. restoreSelection is not rerun,
    // so the new objects do not get its marks.
    loadClasses();
    adapter.notifyDataSetChanged();
  }
}
