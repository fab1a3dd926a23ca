/*
 * Builds the screen where a teacher ticks classes or single students, from the current user's
 * enrolled classes and a list of pre-enrolled classes fetched from the server. initViews first
 * fills classList through refreshList, then creates the expandable-list adapter, then starts the
 * asynchronous pre-enrolment request that fills preEnrollList. Each keystroke in the search box
 * copies both lists into searchList and rebuilds classList, so ticks made before the search are
 * carried over by student id. The two tab buttons swap which list the adapter shows. The send and
 * back buttons turn the ticked classes and students into one selection list, which is either
 * passed on to the mass-message screen (chooseToContinue 1) or returned to the caller as the
 * activity result.
 */
package com.draralia.teacher.module.moment;

import android.content.Intent;
import android.graphics.Color;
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

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.BaseChooseClassOrStudent;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.PreEnrollClass;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.module.message.CommBookMassMessageActivity;
import com.draralia.teacher.module.moment.adapter.MyExpandableListCheckedAdapter;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageChooseStudentActivity extends BaseActivity {
    @BindView(R.id.ib_right_func)
    ImageButton ibRightFun;
    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.lv_student)
    ExpandableListView exLvClassChildren;
    @BindView(R.id.tv_enroll)
    TextView tv_enroll;
    @BindView(R.id.tv_preenroll)
    TextView tv_preenroll;
    @BindView(R.id.search_ll)
    LinearLayout search_ll;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.ic_clear)
    ImageView ic_clear;

    /**
     * Created in setupAdapter, so it is null during the first refreshList call from initViews;
     * every use outside that order checks it for null.
     */
    private MyExpandableListCheckedAdapter adapter;
    /**
     * Enrolled classes rebuilt on every refreshList call, plus pre-enrolled classes that match a
     * non-empty search; it is the main source for the send and back selections.
     */
    private List<ClassChoose> classList = new ArrayList<>();
    /**
     * Snapshot of classList and preEnrollList taken just before each search rebuild; the builders
     * read the checked flags from it so a tick survives the rebuild.
     */
    private List<ClassChoose> searchList = new ArrayList<>();
    /**
     * Set by the two tab buttons to record which list is on screen; only the tab handlers write
     * it.
     */
    private boolean showPreEnroll;

    private String title;
    /**
     * Pre-enrolled classes from the server; it stays empty until loadPreEnrollClasses succeeds,
     * and is replaced as a whole on each successful response.
     */
    private List<ClassChoose> preEnrollList = new ArrayList<>();
    /**
     * Read from the extras; 1 shows the search row and makes the send button open the mass-message
     * screen, 0 makes send and back return the selection as the result.
     */
    private int chooseToContinue = 0;
    /**
     * Class filter read from the extras; -1 keeps the default builders, while any other value
     * switches refreshList to buildClassListForClass.
     */
    private int studentClassId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_choose_student;
    }

    @Override
    protected void initViews() {
        // Runs before setupAdapter so that classList and title are already filled when the adapter
        // is created and the title text is set; the adapter is still null here, so refreshList
        // skips its adapter update.
        refreshList("");
        setupAdapter();
        // The request runs after the adapter exists; until it succeeds preEnrollList is empty, so
        // the pre-enrolled tab shows nothing and a search adds no pre-enrolled classes.
        loadPreEnrollClasses();

        exLvClassChildren.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The group and child positions index into whichever list the adapter was last
                // given, by a tab or by a search, so the student is taken from the adapter.
                // Returning false leaves the click unconsumed.
                StudentChoose student = (StudentChoose) adapter.getChild(groupPosition, childPosition);
                student.changeChecked();
                // Redraws the rows so the changed check mark of the student, and of anything
                // linked to it, becomes visible.
                adapter.notifyDataSetChanged();
                return false;
            }
        });


        //初始化搜索框
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The snapshot must be taken before refreshList rebuilds classList, because the
                // rebuild creates new StudentChoose objects. For example, if student 7 is ticked
                // and the user types "an", student 7's ticked copy sits in searchList and the
                // rebuilt copy of student 7 starts ticked.
                if(null != adapter){
                    searchList.clear();
                    searchList.addAll(classList);
                    searchList.addAll(preEnrollList);
                }
                // The trimmed text is the filter; an all-space entry becomes "" and rebuilds the
                // full list.
                refreshList(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //清除搜索框搜索内容
        ic_clear.setOnClickListener(view -> {
            // Setting the text fires onTextChanged, so clearing the box also rebuilds the
            // unfiltered list with the current ticks carried over.
            search_et.setText("");
        });
    }

    /**
     * 获取预入班列表
     */
    private void loadPreEnrollClasses() {
        // Asks for the teacher's classes with pre_enrolled=1 and include_student=1; the loading
        // indicator is shown in onStart and hidden in onFinish.
        HttpClient.get(AppPaths.baseUrl + "/api/accounts/teacher/klasses/?pre_enrolled=1&include_student=1", this, new HttpClient.ResponseCallback<PreEnrollClass>() {
            @Override
            public void onFinish() {
                hideLoading();
            }
            @Override
            public void onError(int errorCode, String rawResponse, String msg) {
                // Errors go only to the base callback handling, so preEnrollList keeps its
                // previous content.
                super.onError(errorCode, rawResponse, msg);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public PreEnrollClass parseResponse(String response) {
                return JsonUtils.fromJsonString(response, PreEnrollClass.class);
            }

            @Override
            public void onSuccess(PreEnrollClass llst) {
                // A null body or null data leaves preEnrollList unchanged instead of clearing it.
                if (llst != null && llst.getData() != null) {
                    List<ClassChoose> cals = new ArrayList<>();
                    for (PreEnrollClass.DataBean bd : llst.getData()) {
                        ClassChoose ccs = new ClassChoose();
                        ccs.setChecked(false);
                        // The class id of a pre-enrolled group comes from the entry's id, while
                        // each of its students gets the entry's class_id as its own class id, so
                        // the two can differ.
                        ccs.setClassId(bd.getId());
                        ccs.setName(bd.getName());
                        if (bd.getStudents() != null) {
                            List<StudentChoose> scls = new ArrayList<>();
                            for (PreEnrollClass.DataBean.StudentsBean sbd : bd.getStudents()) {
                                StudentChoose scs = new StudentChoose();
                                scs.setChecked(false);
                                scs.setFullName(sbd.getFullname());
                                // The student's server id becomes its studentId, which is the key
                                // the builders use to match ticks against searchList.
                                scs.setStudentId(sbd.getId());
                                scs.setThumb(sbd.getThumb());
                                scs.setClassId(bd.getClass_id());
                                scls.add(scs);
                                // Student and class are linked in both directions, as the builders
                                // do for visible students.
                                scs.addObserver(ccs);
                                ccs.addObserver(scs);
                                // This runs inside the student loop, so a class whose students
                                // list is null or empty never has setStudents called.
                                ccs.setStudents(scls);
                            }
                        }
                        cals.add(ccs);
                    }

                    // Cleared and refilled in place, so the adapter, if it is showing this same
                    // list on the pre-enrolled tab, sees the new classes after its next refresh.
                    preEnrollList.clear();
                    preEnrollList.addAll(cals);
                }
            }
        });
    }

    //刷新列表
    protected void refreshList(String search) {
        // The extras are read again on every refresh, so title, class filter and chooseToContinue
        // are reapplied on every keystroke.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so any extras without
            // "student_class" give studentClassId 0 rather than -1, and the block below then uses
            // the class-filtered builder.
            studentClassId = bundle.getInt("student_class");
            if (bundle.getSerializable("BaseChooseStudentBean") != null) {
                List<BaseChooseClassOrStudent> stdChosenList = (List<BaseChooseClassOrStudent>) bundle
                        .getSerializable("BaseChooseStudentBean");
                // A selection handed in by the caller, under the same key this screen sends,
                // pre-ticks students and classes; without one, every class is built from the
                // user's data and the searchList snapshot.
                classList = buildCheckedClassList(GlobalData.currentUser, stdChosenList, search);
            } else {
                classList = buildClassList(GlobalData.currentUser, search);
            }

            if (studentClassId != -1) {
                // Replaces whatever the two calls above built, so when a class id is given the
                // caller's selection is not applied; ticks come only from searchList.
                classList = buildClassListForClass(GlobalData.currentUser, search);
            }

            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }

            if (bundle.containsKey("chooseToContinue")) {
                chooseToContinue = bundle.getInt("chooseToContinue");
            }
        } else {
            classList = buildClassList(GlobalData.currentUser, search);
        }
        if (adapter != null) {

            adapter.setClasses(classList);
            // With a search, classes whose visible students list is empty are removed so only
            // classes with matches remain; a class whose students list is null is kept. The
            // removal happens after setClasses, and notifyDataSetChanged below runs after it.
            if (!TextUtils.isEmpty(search)) {
                Iterator it = classList.iterator();
                while (it.hasNext()) {
                    ClassChoose clas = (ClassChoose) it.next();
                    if (clas.getStudents() != null && clas.getStudents().isEmpty()) {
                        it.remove();
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }

        // The search row is only ever shown here and never hidden, so it appears only when
        // chooseToContinue is 1.
        if (chooseToContinue == 1) {
            search_ll.setVisibility(View.VISIBLE);
        }
    }

    protected void setupAdapter() {
        ibRightFun.setImageResource(R.drawable.nav_send);
        ibRightFun.setVisibility(View.VISIBLE);


        String defaultTitle = getString(R.string.choose_students);
        // The title from the extras wins; an empty or missing one falls back to the
        // choose-students string.
        mServiceTitle.setText(!TextUtils.isEmpty(title) ? title : defaultTitle);

        adapter = new MyExpandableListCheckedAdapter(this, classList);
        exLvClassChildren.setAdapter(adapter);

        // Only the first class starts expanded; an empty list expands nothing.
        if (classList != null && classList.size() > 0) {
            exLvClassChildren.expandGroup(0);
        }
    }

    /**
     * Builds classList for the class-filtered case. When both preferences commbook_type is 1 and
     * center_type is 2, only the user's class whose classId equals studentClassId is built;
     * otherwise every class is built, as buildClassList does. Pre-enrolled classes are then
     * appended, but only when the search text is non-empty.
     */
    private List<ClassChoose> buildClassListForClass(UserBean user, String search) {
        List<ClassChoose> classList = new ArrayList<>();
        for (ClassBean classBean : user.getClasses()) {

            // Both preferences are read once per class; when the pair matches, classes with
            // another classId are skipped entirely rather than added empty.
            if (PreferenceFacade.getInt("commbook_type") == 1 && PreferenceFacade.getInt("center_type") == 2) {

                if (studentClassId == classBean.getClassId()) {
                    ClassChoose clazz = new ClassChoose();
                    clazz.setChecked(false);
                    clazz.setClassId(classBean.getClassId());
                    clazz.setId(classBean.getId());
                    clazz.setName(classBean.getName());
                    List<StudentChoose> studentList = new ArrayList<>();
                    List<StudentChoose> studentNoShowList = new ArrayList<>();
                    for (StudentBean studentBean : classBean.getStudents()) {
                        // A student is visible when the search is empty or its full name contains
                        // the search text ignoring case; for example search "AN" matches "Joanna".
                        // Non-matching students go to the hidden list.
                        if (StringUtils2.isEmpty(search) || studentBean.getFullName().toLowerCase().contains(search.toLowerCase())) {
                            StudentChoose student = new StudentChoose();
                            // Ticks are restored by matching studentId among the visible and
                            // hidden students of every searchList class with the same classId. The
                            // loop sets the flag on each entry it checks and stops at the first
                            // ticked match, so the student ends up ticked only if such a match
                            // exists; with no matching entries nothing is set.
                            if (searchList != null && searchList.size() > 0) {
                                List<StudentChoose> serList = new ArrayList<>();
                                for (ClassChoose cas : searchList) {
                                    if (classBean.getClassId() == cas.getClassId()) {
                                        serList.addAll(cas.getStudents());
                                        serList.addAll(cas.getNoShowStudents());
                                    }
                                }
                                for (StudentChoose scs : serList) {
                                    if (scs.getStudentId() == studentBean.getStudentId() && scs.isChecked()) {
                                        student.setChecked(true);
                                        break;
                                    } else {
                                        student.setChecked(false);
                                    }
                                }
                            } else {
                                student.setChecked(false);
                            }

                            student.setFullName(studentBean.getFullName());
                            student.setId(studentBean.getId());
                            student.setStudentId(studentBean.getStudentId());
                            student.setThumb(studentBean.getThumb());

                            studentList.add(student);
                            student.addObserver(clazz);
                            clazz.addObserver(student);
                        } else {
                            // Hidden students keep their restored tick but are not linked to the
                            // class, and they are stored in the hidden list so the next search can
                            // still find their tick in searchList.
                            StudentChoose studentNoShow = new StudentChoose();
                            if (searchList != null && searchList.size() > 0) {
                                List<StudentChoose> serList = new ArrayList<>();
                                for (ClassChoose cas : searchList) {
                                    if (classBean.getClassId() == cas.getClassId()) {
                                        serList.addAll(cas.getStudents());
                                        serList.addAll(cas.getNoShowStudents());
                                    }
                                }
                                for (StudentChoose scs : serList) {
                                    if (scs.getStudentId() == studentBean.getStudentId() && scs.isChecked()) {
                                        studentNoShow.setChecked(true);
                                        break;
                                    } else {
                                        studentNoShow.setChecked(false);
                                    }
                                }
                            } else {
                                studentNoShow.setChecked(false);
                            }

                            studentNoShow.setFullName(studentBean.getFullName());
                            studentNoShow.setId(studentBean.getId());
                            studentNoShow.setStudentId(studentBean.getStudentId());
                            studentNoShow.setThumb(studentBean.getThumb());
                            studentNoShowList.add(studentNoShow);
                        }
                    }


                    // The visible and hidden lists together hold every student of the class, each
                    // exactly once.
                    clazz.setStudents(studentList);
                    clazz.setNoShowStudents(studentNoShowList);
                    classList.add(clazz);
                }
            } else {
                // Without the preference pair the class id filter is ignored and every class of
                // the user is built.
                ClassChoose clazz = new ClassChoose();
                clazz.setChecked(false);
                clazz.setClassId(classBean.getClassId());
                clazz.setId(classBean.getId());
                clazz.setName(classBean.getName());
                List<StudentChoose> studentList = new ArrayList<>();
                List<StudentChoose> studentNoShowList = new ArrayList<>();
                for (StudentBean studentBean : classBean.getStudents()) {
                    if (StringUtils2.isEmpty(search) || studentBean.getFullName().toLowerCase().contains(search.toLowerCase())) {
                        StudentChoose student = new StudentChoose();
                        if (searchList != null && searchList.size() > 0) {
                            List<StudentChoose> serList = new ArrayList<>();
                            for (ClassChoose cas : searchList) {
                                if (classBean.getClassId() == cas.getClassId()) {
                                    serList.addAll(cas.getStudents());
                                    serList.addAll(cas.getNoShowStudents());
                                }
                            }
                            for (StudentChoose scs : serList) {
                                if (scs.getStudentId() == studentBean.getStudentId() && scs.isChecked()) {
                                    student.setChecked(true);
                                    break;
                                } else {
                                    student.setChecked(false);
                                }
                            }
                        } else {
                            student.setChecked(false);
                        }

                        student.setFullName(studentBean.getFullName());
                        student.setId(studentBean.getId());
                        student.setStudentId(studentBean.getStudentId());
                        student.setThumb(studentBean.getThumb());

                        studentList.add(student);
                        student.addObserver(clazz);
                        clazz.addObserver(student);
                    } else {
                        StudentChoose studentNoShow = new StudentChoose();
                        if (searchList != null && searchList.size() > 0) {
                            List<StudentChoose> serList = new ArrayList<>();
                            for (ClassChoose cas : searchList) {
                                if (classBean.getClassId() == cas.getClassId()) {
                                    serList.addAll(cas.getStudents());
                                    serList.addAll(cas.getNoShowStudents());
                                }
                            }
                            for (StudentChoose scs : serList) {
                                if (scs.getStudentId() == studentBean.getStudentId() && scs.isChecked()) {
                                    studentNoShow.setChecked(true);
                                    break;
                                } else {
                                    studentNoShow.setChecked(false);
                                }
                            }
                        } else {
                            studentNoShow.setChecked(false);
                        }

                        studentNoShow.setFullName(studentBean.getFullName());
                        studentNoShow.setId(studentBean.getId());
                        studentNoShow.setStudentId(studentBean.getStudentId());
                        studentNoShow.setThumb(studentBean.getThumb());
                        studentNoShowList.add(studentNoShow);
                    }
                }


                clazz.setStudents(studentList);
                clazz.setNoShowStudents(studentNoShowList);
                classList.add(clazz);
            }
        }
        // Pre-enrolled classes join classList only while a search is active; with an empty search
        // they appear only on the pre-enrolled tab. They are rebuilt as new objects with ticks
        // restored from searchList, using the same preference and class-id filter as above.
        for (ClassChoose classBean : preEnrollList) {
            if (!TextUtils.isEmpty(search)) {
                if (PreferenceFacade.getInt("commbook_type") == 1 && PreferenceFacade.getInt("center_type") == 2) {

                    // studentClassId is compared with the pre-enrolled class id, which
                    // loadPreEnrollClasses took from the server entry's id.
                    if (studentClassId == classBean.getClassId()) {
                        ClassChoose clazz = new ClassChoose();
                        clazz.setChecked(false);
                        clazz.setClassId(classBean.getClassId());
                        clazz.setId(classBean.getId());
                        clazz.setName(classBean.getName());
                        List<StudentChoose> studentList = new ArrayList<>();
                        List<StudentChoose> studentNoShowList = new ArrayList<>();
                        for (StudentChoose studentBean : classBean.getStudents()) {
                            if (StringUtils2.isEmpty(search) || studentBean.getFullName().toLowerCase().contains(search.toLowerCase())) {
                                StudentChoose student = new StudentChoose();
                                if (searchList != null && searchList.size() > 0) {
                                    List<StudentChoose> serList = new ArrayList<>();
                                    for (ClassChoose cas : searchList) {
                                        if (classBean.getClassId() == cas.getClassId()) {
                                            serList.addAll(cas.getStudents());
                                            serList.addAll(cas.getNoShowStudents());
                                        }
                                    }
                                    for (StudentChoose scs : serList) {
                                        if (scs.getStudentId() == studentBean.getStudentId() && scs.isChecked()) {
                                            student.setChecked(true);
                                            break;
                                        } else {
                                            student.setChecked(false);
                                        }
                                    }
                                } else {
                                    student.setChecked(false);
                                }

                                student.setFullName(studentBean.getFullName());
                                student.setId(studentBean.getId());
                                student.setStudentId(studentBean.getStudentId());
                                student.setThumb(studentBean.getThumb());

                                studentList.add(student);
                                student.addObserver(clazz);
                                clazz.addObserver(student);
                            } else {
                                StudentChoose studentNoShow = new StudentChoose();
                                if (searchList != null && searchList.size() > 0) {
                                    List<StudentChoose> serList = new ArrayList<>();
                                    for (ClassChoose cas : searchList) {
                                        if (classBean.getClassId() == cas.getClassId()) {
                                            serList.addAll(cas.getStudents());
                                            serList.addAll(cas.getNoShowStudents());
                                        }
                                    }
                                    for (StudentChoose scs : serList) {
                                        if (scs.getStudentId() == studentBean.getStudentId() && scs.isChecked()) {
                                            studentNoShow.setChecked(true);
                                            break;
                                        } else {
                                            studentNoShow.setChecked(false);
                                        }
                                    }
                                } else {
                                    studentNoShow.setChecked(false);
                                }

                                studentNoShow.setFullName(studentBean.getFullName());
                                studentNoShow.setId(studentBean.getId());
                                studentNoShow.setStudentId(studentBean.getStudentId());
                                studentNoShow.setThumb(studentBean.getThumb());
                                studentNoShowList.add(studentNoShow);
                            }
                        }


                        clazz.setStudents(studentList);
                        clazz.setNoShowStudents(studentNoShowList);
                        classList.add(clazz);
                    }
                } else {
                    // Without the preference pair every pre-enrolled class is rebuilt; the
                    // matching below is the same as for enrolled classes.
                    ClassChoose clazz = new ClassChoose();
                    clazz.setChecked(false);
                    clazz.setClassId(classBean.getClassId());
                    clazz.setId(classBean.getId());
                    clazz.setName(classBean.getName());
                    List<StudentChoose> studentList = new ArrayList<>();
                    List<StudentChoose> studentNoShowList = new ArrayList<>();
                    for (StudentChoose studentBean : classBean.getStudents()) {
                        if (StringUtils2.isEmpty(search) || studentBean.getFullName().toLowerCase().contains(search.toLowerCase())) {
                            StudentChoose student = new StudentChoose();
                            if (searchList != null && searchList.size() > 0) {
                                List<StudentChoose> serList = new ArrayList<>();
                                for (ClassChoose cas : searchList) {
                                    if (classBean.getClassId() == cas.getClassId()) {
                                        serList.addAll(cas.getStudents());
                                        serList.addAll(cas.getNoShowStudents());
                                    }
                                }
                                for (StudentChoose scs : serList) {
                                    if (scs.getStudentId() == studentBean.getStudentId() && scs.isChecked()) {
                                        student.setChecked(true);
                                        break;
                                    } else {
                                        student.setChecked(false);
                                    }
                                }
                            } else {
                                student.setChecked(false);
                            }

                            student.setFullName(studentBean.getFullName());
                            student.setId(studentBean.getId());
                            student.setStudentId(studentBean.getStudentId());
                            student.setThumb(studentBean.getThumb());

                            studentList.add(student);
                            student.addObserver(clazz);
                            clazz.addObserver(student);
                        } else {
                            StudentChoose studentNoShow = new StudentChoose();
                            if (searchList != null && searchList.size() > 0) {
                                List<StudentChoose> serList = new ArrayList<>();
                                for (ClassChoose cas : searchList) {
                                    if (classBean.getClassId() == cas.getClassId()) {
                                        serList.addAll(cas.getStudents());
                                        serList.addAll(cas.getNoShowStudents());
                                    }
                                }
                                for (StudentChoose scs : serList) {
                                    if (scs.getStudentId() == studentBean.getStudentId() && scs.isChecked()) {
                                        studentNoShow.setChecked(true);
                                        break;
                                    } else {
                                        studentNoShow.setChecked(false);
                                    }
                                }
                            } else {
                                studentNoShow.setChecked(false);
                            }

                            studentNoShow.setFullName(studentBean.getFullName());
                            studentNoShow.setId(studentBean.getId());
                            studentNoShow.setStudentId(studentBean.getStudentId());
                            studentNoShow.setThumb(studentBean.getThumb());
                            studentNoShowList.add(studentNoShow);
                        }
                    }


                    clazz.setStudents(studentList);
                    clazz.setNoShowStudents(studentNoShowList);
                    classList.add(clazz);
                }
            }
        }

        return classList;
    }

    /**
     * Builds one ClassChoose for every class of the user, splitting students into visible and
     * hidden lists by the search text and restoring ticks from searchList; it never adds
     * pre-enrolled classes.
     */
    private List<ClassChoose> buildClassList(UserBean user, String search) {
        List<ClassChoose> classList = new ArrayList<>();
        for (ClassBean classBean : user.getClasses()) {
            ClassChoose clazz = new ClassChoose();
            clazz.setChecked(false);
            clazz.setClassId(classBean.getClassId());
            clazz.setId(classBean.getId());
            clazz.setName(classBean.getName());
            List<StudentChoose> studentList = new ArrayList<>();
            List<StudentChoose> studentNoShowList = new ArrayList<>();
            for (StudentBean studentBean : classBean.getStudents()) {
                // An empty search makes every student visible, so the hidden list stays empty.
                if (StringUtils2.isEmpty(search) || studentBean.getFullName().toLowerCase().contains(search.toLowerCase())) {
                    StudentChoose student = new StudentChoose();
                    if (searchList != null && searchList.size() > 0) {
                        List<StudentChoose> serList = new ArrayList<>();
                        for (ClassChoose cas : searchList) {
                            if (classBean.getClassId() == cas.getClassId()) {
                                serList.addAll(cas.getStudents());
                                serList.addAll(cas.getNoShowStudents());
                            }
                        }
                        for (StudentChoose scs : serList) {
                            if (scs.getStudentId() == studentBean.getStudentId() && scs.isChecked()) {
                                student.setChecked(true);
                                break;
                            } else {
                                student.setChecked(false);
                            }
                        }
                    } else {
                        student.setChecked(false);
                    }

                    student.setFullName(studentBean.getFullName());
                    student.setId(studentBean.getId());
                    student.setStudentId(studentBean.getStudentId());
                    student.setThumb(studentBean.getThumb());

                    studentList.add(student);
                    student.addObserver(clazz);
                    clazz.addObserver(student);
                } else {
                    // A non-matching student keeps its tick in the hidden list; the submit loops
                    // only read getStudents, so a hidden ticked student is not sent unless its
                    // whole class is ticked.
                    StudentChoose studentNoShow = new StudentChoose();
                    if (searchList != null && searchList.size() > 0) {
                        List<StudentChoose> serList = new ArrayList<>();
                        for (ClassChoose cas : searchList) {
                            if (classBean.getClassId() == cas.getClassId()) {
                                serList.addAll(cas.getStudents());
                                serList.addAll(cas.getNoShowStudents());
                            }
                        }
                        for (StudentChoose scs : serList) {
                            if (scs.getStudentId() == studentBean.getStudentId() && scs.isChecked()) {
                                studentNoShow.setChecked(true);
                                break;
                            } else {
                                studentNoShow.setChecked(false);
                            }
                        }
                    } else {
                        studentNoShow.setChecked(false);
                    }

                    studentNoShow.setFullName(studentBean.getFullName());
                    studentNoShow.setId(studentBean.getId());
                    studentNoShow.setStudentId(studentBean.getStudentId());
                    studentNoShow.setThumb(studentBean.getThumb());
                    studentNoShowList.add(studentNoShow);
                }
            }


            clazz.setStudents(studentList);
            clazz.setNoShowStudents(studentNoShowList);
            classList.add(clazz);
        }
        return classList;
    }

    /**
     * Builds every class of the user with ticks taken from a selection list handed in by a caller
     * instead of from searchList; all students are visible and the hidden list is not set.
     */
    private List<ClassChoose> buildCheckedClassList(UserBean user, List<BaseChooseClassOrStudent> studentChosenList, String search) {
        List<ClassChoose> classList = new ArrayList<>();

        for (ClassBean classBean : user.getClasses()) {
            ClassChoose clazz = new ClassChoose();
            clazz.setClassId(classBean.getClassId());
            clazz.setId(classBean.getId());
            clazz.setName(classBean.getName());
            List<StudentChoose> studentList = new ArrayList<>();
            for (StudentBean studentBean : classBean.getStudents()) {
                StudentChoose student = new StudentChoose();

                // type 1 marks a chosen student
                for (BaseChooseClassOrStudent studentChosen : studentChosenList) {
                    // The loop sets the flag on each entry it checks and stops at the first match,
                    // so an empty selection list leaves the student's flag unset.
                    if (studentChosen.getType() == 1 && studentChosen.getId() == studentBean.getStudentId()) {
                        student.setChecked(true);
                        break;
                    } else {
                        student.setChecked(false);
                    }
                }

                student.setFullName(studentBean.getFullName());
                student.setId(studentBean.getId());
                student.setStudentId(studentBean.getStudentId());
                student.setThumb(studentBean.getThumb());

                studentList.add(student);
                student.addObserver(clazz);
                clazz.addObserver(student);
            }
            clazz.setStudents(studentList);
            // type 2 marks a whole chosen class
            for (BaseChooseClassOrStudent studentChosen : studentChosenList) {
                if (studentChosen.getType() == 2 && studentChosen.getId() == classBean.getClassId()) {
                    // changeChecked is called at most once per class because of the break, even if
                    // the class appears twice in the selection.
                    clazz.changeChecked();
                    break;
                }
            }
            classList.add(clazz);
            // Called after the students are set and the class tick is applied, so it runs with the
            // final state of this class.
            clazz.update(null, null);
        }

        return classList;
    }

    @OnClick({R.id.ib_right_func, R.id.b_back, R.id.tv_enroll, R.id.tv_preenroll})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_right_func:
                // Collects from both the enrolled and pre-enrolled lists. A ticked class is sent
                // as one entry with type 2 and its class id; only when the class is not ticked are
                // its ticked students sent one by one with type 1 and their student id.
                if (chooseToContinue == 1) {
                    List<BaseChooseClassOrStudent> saved = new ArrayList<>();
                    for (ClassChoose clazz : classList) {
                        if (clazz.isChecked()) {
                            // The id is overwritten on the listed object itself, so after sending,
                            // a class's id holds its class id and a student's id its student id.
                            clazz.setId(clazz.getClassId());
                            clazz.setType(2);
                            saved.add(clazz);
                        } else {
                            for (StudentChoose student : clazz.getStudents()) {
                                if (student.isChecked()) {
                                    student.setId(student.getStudentId());
                                    student.setType(1);
                                    saved.add(student);
                                }
                            }
                        }
                    }

                    // This loop reads getStudents of each unticked pre-enrolled class, which is
                    // only set for classes that had students in the response.
                    for (ClassChoose clazz : preEnrollList) {
                        if (clazz.isChecked()) {
                            clazz.setId(clazz.getClassId());
                            clazz.setType(2);
                            saved.add(clazz);
                        } else {
                            for (StudentChoose student : clazz.getStudents()) {
                                if (student.isChecked()) {
                                    student.setId(student.getStudentId());
                                    student.setType(1);
                                    saved.add(student);
                                }
                            }
                        }
                    }

                    // Nothing ticked shows a toast and keeps the screen open.
                    if (saved.size() == 0) {
                        showToast(R.string.toast_select_student);
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BaseChooseStudentBean", (Serializable) saved);
                    bundle.putBoolean("extraHasPermissionSendPhoto", HomeActivity.sendPhotoPermission);
                    // The class filter is passed on unchanged, so the next screen receives the
                    // same value this one received, including -1 or 0.
                    bundle.putInt("student_class",studentClassId);

                    startActivityWithOptions(CommBookMassMessageActivity.class, bundle, true);
                } else {
                    // When not continuing, the send button returns the selection to the caller
                    // like the back button does.
                    submitSelection();
                }
                break;
            case R.id.b_back:
                // In continue mode back returns RESULT_OK with no data, discarding the ticks;
                // otherwise back also returns the selection.
                if (chooseToContinue != 0) {
                    setResult(RESULT_OK);
                    this.finish();
                } else {
                    submitSelection();
                }
                break;
            // Shows classList again; the tick state lives in the list objects, so switching tabs
            // keeps the ticks.
            case R.id.tv_enroll:
                tv_enroll.setBackgroundResource(R.drawable.group_switch_enroll_bg);
                tv_preenroll.setBackgroundColor(Color.TRANSPARENT);
                if (adapter != null) {
                    adapter.setClasses(classList);
                    adapter.notifyDataSetChanged();
                }
                showPreEnroll = false;
                break;
            case R.id.tv_preenroll:
                // Shows preEnrollList, which is empty until loadPreEnrollClasses has succeeded.
                tv_preenroll.setBackgroundResource(R.drawable.group_switch_enroll_bg);
                tv_enroll.setBackgroundColor(Color.TRANSPARENT);
                if (adapter != null) {
                    adapter.setClasses(preEnrollList);
                    adapter.notifyDataSetChanged();
                }
                showPreEnroll = true;
                break;
        }
    }

    /**
     * Packs the ticked enrolled classes and students into the result and closes the screen;
     * preEnrollList is not read here, so pre-enrolled ticks are returned only when their classes
     * were added to classList by a search.
     */
    private void submitSelection() {
        Intent intent = new Intent();
        Bundle bd = new Bundle();

        List<BaseChooseClassOrStudent> saved = new ArrayList<>();
        for (ClassChoose clazz : classList) {
            // For example, a ticked class of three students yields one type 2 entry carrying the
            // class id, while an unticked class with two ticked students yields two type 1 entries
            // carrying student ids.
            if (clazz.isChecked()) {
                clazz.setId(clazz.getClassId());
                clazz.setType(2);
                saved.add(clazz);
            } else {
                for (StudentChoose student : clazz.getStudents()) {
                    if (student.isChecked()) {
                        student.setId(student.getStudentId());
                        student.setType(1);
                        saved.add(student);
                    }
                }

            }
        }

        // The extras are added only when something was ticked, so the caller receives RESULT_OK
        // with an intent that has no extras for an empty selection.
        if (saved.size() != 0) {
            bd.putSerializable("BaseChooseStudentBean", (Serializable) saved);
            intent.putExtras(bd);
        }
        setResult(RESULT_OK, intent);
        this.finish();
    }

}
