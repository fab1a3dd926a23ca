/*
 * Lets the user tick whole classes or single students from the current user's classes in an
 * expandable list. It then either returns that choice to the caller or, in mode 1, forwards it to
 * the mass message page. refreshData builds the ClassChoose tree from GlobalData.currentUser,
 * preselects entries passed in under BaseChooseStudentBean on the first build, and reads the title
 * and mode extras; initAdapter then binds that tree to the list. Each search keystroke snapshots
 * the adapter's current tree and rebuilds it, so check marks carry over by student id while
 * students that don't match move to a hidden list. finishWithResult and the send branch flatten
 * the tree into BaseChooseClassOrStudent entries.
 */
package com.draralia.teacher.module.family_task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.BaseChooseClassOrStudent;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.module.message.CommBookMassMessageActivity;
import com.draralia.teacher.module.moment.adapter.MyExpandableListCheckedAdapter;
import com.draralia.teacher.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyChooseStudentActivity extends BaseActivity {

    @BindView(R.id.lv_student)
    ExpandableListView mListView;
    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.ib_right_func)
    ImageButton ibRightFun;
    @BindView(R.id.search_ll)
    LinearLayout search_ll;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.ic_clear)
    ImageView ic_clear;
    /**
     * The tree currently shown and edited. refreshData rebuilds it from scratch on every call, so
     * references to its old items go stale after each search keystroke.
     */
    private List<ClassChoose> chooseClasses = new ArrayList<>();
    /**
     * Snapshot of the previous tree, taken just before each search rebuild; buildClassChoices
     * copies check marks from it by student id. It stays empty until the first keystroke, so the
     * first build takes no marks from it.
     */
    private List<ClassChoose> filteredClasses = new ArrayList<>();
    private MyExpandableListCheckedAdapter adapter;
    private String title;

    /**
     * 0: back and send return the selection; 1: search is shown and send opens the mass message page;
     * any other non-zero value: back returns without a selection
     */
    private int chooseMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_student;
    }

    @Override
    protected void initViews() {
        // Must run before initAdapter, because it fills chooseClasses and reads the title and
        // chooseToContinue extras that initAdapter and the search bar depend on. The adapter is
        // still null here, and this is the only call that can apply the caller's preselection.
        refreshData("");

        initAdapter();
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Indexes the visible students list, which is what the adapter shows for this
                // group; students hidden by the search filter can't be reached by a click.
                StudentChoose student = chooseClasses.get(groupPosition).getStudents().get(childPosition);
                student.changeChecked();

                adapter.notifyDataSetChanged();
                // Returning false leaves the click unconsumed, so the list view can still run its
                // default handling.
                return false;
            }
        });

        //search
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if(adapter != null) {
                    // Takes the tree as it is before rebuilding, so ticks made under the old
                    // filter survive the new one; while adapter is null the earlier snapshot is
                    // kept.
                    filteredClasses = adapter.getClasses();
                }
                // The query is trimmed, so a query of only spaces counts as empty and shows every
                // student.
                refreshData(s.toString().trim());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ic_clear.setOnClickListener(v -> search_et.setText(""));
    }

    protected void refreshData(String filterText) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The preselection applies only before the adapter exists, that is on the first call;
            // later search rebuilds take check marks from filteredClasses instead.
            if (adapter == null && bundle.getSerializable("BaseChooseStudentBean") != null) {

                //preselect the items passed in by the caller
                chooseClasses = buildCheckedClassChoices(GlobalData.currentUser, (List<BaseChooseClassOrStudent>) bundle.getSerializable("BaseChooseStudentBean"), filterText);
            } else {
                chooseClasses = buildClassChoices(GlobalData.currentUser, filterText);
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("chooseToContinue")) {
                // This is read after the tree is built, so it only affects what follows, such as
                // search bar visibility and the back and send buttons.
                chooseMode = bundle.getInt("chooseToContinue");
            }
        } else {
            chooseClasses = buildClassChoices(GlobalData.currentUser, filterText);
        }
        if (adapter != null) {
            adapter.setClasses(chooseClasses);
            adapter.notifyDataSetChanged();
        }
        //if showing SEARCH or not
        if (chooseMode == 1) {
            // The search bar is only ever made visible here; every other mode leaves it as the
            // layout defines it.
            search_ll.setVisibility(View.VISIBLE);
        }
    }

    protected void initAdapter() {
        ibRightFun.setImageResource(R.drawable.nav_send);
        ibRightFun.setVisibility(View.VISIBLE);
        mServiceTitle.setText(!TextUtils.isEmpty(title) ? title : getString(R.string.choose_students));
        adapter = new MyExpandableListCheckedAdapter(this, chooseClasses);
        mListView.setAdapter(adapter);
        // Only the first class is expanded; with no classes, nothing is expanded.
        if (chooseClasses != null && chooseClasses.size() > 0) {
            mListView.expandGroup(0);
        }
    }

    private void finishWithResult() {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        List<BaseChooseClassOrStudent> baseChooseStudentBeans = new ArrayList<>();
        // Example: class A is fully checked, and class B has students 5 and 7 checked. The result
        // is [A as type 2 with id = A's class id, student 5 as type 1, student 7 as type 1], each
        // student carrying B's class id.
        for (ClassChoose cs : chooseClasses) {
            if (cs.isChecked()) {
                //selectALL
                cs.setId(cs.getClassId());
                cs.setType(2);
                baseChooseStudentBeans.add(cs);
            } else {
                // Hidden students are included, so ticks made before a search narrowed the list
                // are still returned.
                for (StudentChoose student : allStudents(cs)) {
                    if (student.isChecked()) {
                        student.setId(student.getStudentId());
                        student.setType(1);
                        student.setClassId(cs.getClassId());
                        baseChooseStudentBeans.add(student);
                    }
                }
            }
        }
        // With nothing checked, the intent carries no extras but the result is still RESULT_OK; a
        // caller can tell an empty choice by the missing key.
        if (baseChooseStudentBeans.size() != 0) {
            bundle.putSerializable("BaseChooseStudentBean", (Serializable) baseChooseStudentBeans);
            intent.putExtras(bundle);
        }

        //resultOK
        setResult(RESULT_OK, intent);
        finish();
    }

    private List<StudentChoose> allStudents(ClassChoose cs) {
        List<StudentChoose> all = new ArrayList<>(cs.getStudents());
        all.addAll(cs.getNoShowStudents());
        return all;
    }

    private List<ClassChoose> buildClassChoices(UserBean currentUser, String filterText) {
        List<ClassBean> classes = currentUser.getClasses();
        List<ClassChoose> classChooses = new ArrayList<>();
        for (ClassBean c : classes) {
            ClassChoose cs = new ClassChoose();
            cs.setChecked(false);
            cs.setClassId(c.getClassId());
            cs.setId(c.getId());
            cs.setName(c.getName());
            ArrayList<StudentChoose> studentChooses = new ArrayList<>();
            ArrayList<StudentChoose> noShowStudentChooses = new ArrayList<>();
            for (StudentBean s : c.getStudents()) {
                // students not matching the filter are kept hidden
                if (!StringUtils2.isEmpty(filterText) && !s.getFullName().toLowerCase().contains(filterText.toLowerCase())) {
                    StudentChoose student = new StudentChoose();
                    if (filteredClasses != null && filteredClasses.size() > 0) {
                        ArrayList<StudentChoose> tmpLists = new ArrayList<>();
                        for (ClassChoose classChoose : filteredClasses) {
                            if (c.getClassId() == classChoose.getClassId()) {
                                tmpLists.addAll(classChoose.getStudents());
                                tmpLists.addAll(classChoose.getNoShowStudents());
                            }
                        }
                        // The loop breaks on a checked match, so the student ends up checked
                        // exactly when some snapshot entry with the same student id is checked. If
                        // the snapshot has no students for this class, the flag is left as the
                        // constructor set it.
                        for (StudentChoose ss : tmpLists) {
                            if (ss.getStudentId() == (s.getStudentId()) && ss.isChecked()) {
                                student.setChecked(true);
                                break;
                            }
                            student.setChecked(false);
                        }
                    } else {
                        student.setChecked(false);
                    }
                    student.setFullName(s.getFullName());
                    student.setId(s.getId());
                    student.setStudentId(s.getStudentId());
                    student.setThumb(s.getThumb());
                    noShowStudentChooses.add(student);
                } else {
                    StudentChoose student = new StudentChoose();
                    if (filteredClasses != null && filteredClasses.size() > 0) {
                        ArrayList<StudentChoose> tmpLists = new ArrayList<>();
                        for (ClassChoose classChoose : filteredClasses) {
                            if (c.getClassId() == classChoose.getClassId()) {
                                tmpLists.addAll(classChoose.getStudents());
                                tmpLists.addAll(classChoose.getNoShowStudents());
                            }
                        }
                        for (StudentChoose ss : tmpLists) {
                            if (ss.getStudentId() == (s.getStudentId()) && ss.isChecked()) {
                                student.setChecked(true);
                                break;
                            }
                            student.setChecked(false);
                        }
                    } else {
                        student.setChecked(false);
                    }
                    student.setFullName(s.getFullName());
                    student.setId(s.getId());
                    student.setStudentId(s.getStudentId());
                    student.setThumb(s.getThumb());
                    studentChooses.add(student);

                    // Only visible students are linked to their class as mutual observers; hidden
                    // students keep their check flag but are not linked.
                    student.addObserver(cs);
                    cs.addObserver(student);
                }
            }
            cs.setStudents(studentChooses);
            cs.setNoShowStudents(noShowStudentChooses);
            classChooses.add(cs);
        }
        return classChooses;
    }

    /**
     * Builds the tree with every student visible. Type 1 entries mark students by student id, and
     * type 2 entries toggle classes by class id. For example, [type 2 id 10, type 1 id 5] checks
     * class 10 and, wherever it appears, student 5.
     */
    private List<ClassChoose> buildCheckedClassChoices(UserBean currentUser, List<BaseChooseClassOrStudent> baseChooseStudentBeans, String filterText) {
        List<ClassBean> classes = currentUser.getClasses();
        List<ClassChoose> classChooses = new ArrayList<>();

        for (ClassBean c : classes) {
            ClassChoose cs = new ClassChoose();
            cs.setClassId(c.getClassId());
            cs.setId(c.getId());
            cs.setName(c.getName());
            ArrayList<StudentChoose> studentChooses = new ArrayList<>();
            for (StudentBean s : c.getStudents()) {
                StudentChoose student = new StudentChoose();
                // The same break-on-match loop as in the search build: the student ends up checked
                // only if some type 1 entry has its student id.
                for (BaseChooseClassOrStudent bs : baseChooseStudentBeans) {
                    if (bs.getType() == 1) {
                        //choose single student
                        if (bs.getId() == s.getStudentId()) {
                            student.setChecked(true);
                            break;
                        }
                    }
                    student.setChecked(false);
                }

                student.setFullName(s.getFullName());
                student.setId(s.getId());
                student.setStudentId(s.getStudentId());
                student.setThumb(s.getThumb());
                studentChooses.add(student);

                student.addObserver(cs);
                cs.addObserver(student);
            }
            cs.setStudents(studentChooses);
            // This build has no hidden students, so every student is shown and linked to its
            // class.
            cs.setNoShowStudents(new ArrayList<>());
            for (BaseChooseClassOrStudent bs : baseChooseStudentBeans) {
                if (bs.getType() == 2) {
                    //check class
                    if (bs.getId() == c.getClassId()) {
                        // changeChecked toggles rather than sets; the break stops a class that is
                        // listed twice from being toggled back off.
                        cs.changeChecked();
                        break;
                    }
                }
            }

            classChooses.add(cs);
            // Runs once the students and the class flag are both in place, calling the class's
            // observer callback with no source or argument.
            cs.update(null, null);
        }
        return classChooses;
    }

    @OnClick({R.id.b_back, R.id.ib_right_func})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                // Any non-zero mode closes with RESULT_OK and no extras; only mode 0 returns the
                // selection when back is pressed.
                if (chooseMode != 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finishWithResult();
                }
                break;
            case R.id.ib_right_func:
                if (chooseMode == 1) {
                    // The same flattening as finishWithResult, except that student entries are
                    // given no class id.
                    List<BaseChooseClassOrStudent> baseChooseStudentBeans = new ArrayList<>();
                    for (ClassChoose cs : chooseClasses) {
                        if (cs.isChecked()) {
                            //selectALL
                            cs.setId(cs.getClassId());
                            cs.setType(2);
                            baseChooseStudentBeans.add(cs);
                        } else {
                            for (StudentChoose student : allStudents(cs)) {
                                if (student.isChecked()) {
                                    student.setId(student.getStudentId());
                                    student.setType(1);
                                    baseChooseStudentBeans.add(student);
                                }
                            }
                        }
                    }
                    if (baseChooseStudentBeans.size() == 0) {
                        showToast(R.string.toast_select_student);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BaseChooseStudentBean", (Serializable) baseChooseStudentBeans);
                        // The photo permission is read from HomeActivity's static field at the
                        // moment of sending.
                        bundle.putBoolean("extraHasPermissionSendPhoto", HomeActivity.sendPhotoPermission);
                        startActivityWithOptions(CommBookMassMessageActivity.class, bundle, true);
                    }
                } else {
                    finishWithResult();
                }
                break;
            default:
                break;
        }
    }
}
