/*
 * Shows a searchable, checkable expandable list of either teachers or students to pick message
 * recipients, and reports the picked ids. The position argument decides the mode. Tab 0 fetches
 * teachers from one of two endpoints, chosen by the stored center_type, and turns them into
 * groups. Other tabs build class groups of students from the current user's classes. Groups and
 * their members are registered as observers of each other, and each child click toggles one member
 * and refreshes the adapter. The owner reads the result through getSelectedStudentIds or
 * getSelectedTeacherIds once initViews has built the lists.
 */
package com.draralia.teacher.module.message.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.StudentGroup;
import com.draralia.teacher.model.TeacherBean;
import com.draralia.teacher.model.TeacherGroup;
import com.draralia.teacher.model.TeacherJGGroup;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.message.adapter.ExpandableListAddAdapter;
import com.draralia.teacher.module.message.adapter.ExpandableTeacherAddAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StringUtils2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupSelectFragment extends BaseFragment {

    @BindView(R.id.lv_person)
    ExpandableListView lvPerson;
    @BindView(R.id.search_ll)
    LinearLayout search_ll;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.ic_clear)
    ImageView ic_clear;

    /**
     * 0 selects teacher mode and any other value selects student mode; it defaults to 0 when the
     * fragment has no arguments.
     */
    private int position;//哪一页
    //已选择的
    private ArrayList<StudentGroup> selectedStudentGroups = new ArrayList<>();

    /**
     * Filled instead of selectedStudentGroups when position is not 0, and handed to the student
     * adapter, while selectedStudentGroups goes to the teacher adapter.
     */
    private ArrayList<StudentGroup> preselectedStudentGroups = new ArrayList<>();
    /**
     * Class groups now on screen; each search replaces this list with a fresh build, so the click
     * handler and getSelectedStudentIds read the latest one.
     */
    private List<ClassChoose> classChoices = new ArrayList<>();
    private ExpandableListAddAdapter studentAdapter;
    /**
     * Taken from the adapter just before each rebuild, so buildClassChoices can copy the students'
     * check marks into the new objects.
     */
    private List<ClassChoose> checkedClasses = new ArrayList<>();//搜索后选中的
    /**
     * setupTeacherList receives this same list, so getSelectedTeacherIds reads the very objects
     * whose check state the list toggles.
     */
    private ArrayList<TeacherGroup> teacherGroups = new ArrayList<>();
    private ExpandableTeacherAddAdapter teacherAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        position = args != null ? args.getInt("position") : 0;
        if (args != null) {
            args.getInt("type");
        }
        // The list is read whatever the position, and it lands in exactly one of the two group
        // lists.
        ArrayList<StudentGroup> list = args.getParcelableArrayList("list");
        if (position == 0) {
            selectedStudentGroups.addAll(list);
        } else {
            preselectedStudentGroups.addAll(list);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (isFirstTab()) {
            // A center_type of 2 loads the course teachers as one combined group; any other value
            // loads teachers already grouped by the server.
            if (PreferenceFacade.getInt("center_type") == 2) {
                loadJgTeachers();
            } else {
                loadTeachers();
            }
        } else {
            // The unfiltered list and its adapter are built before the search bar is shown, so the
            // first keystroke finds an adapter to read from.
            setupStudentList();
            search_ll.setVisibility(View.VISIBLE);
            search_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (studentAdapter != null) {
                        //展开和收缩列表
                        if (StringUtils2.isEmpty(s.toString().trim())) {
                            // An empty query collapses every group and reopens only the first, as
                            // on first display; a non-empty query expands all groups so matches in
                            // any class show. Taking the bound from the old list works because
                            // every build has one group per class of the user, whatever the
                            // filter.
                            for (int i = 0; i < classChoices.size(); i++) {
                                lvPerson.collapseGroup(i);
                            }
                            lvPerson.expandGroup(0);
                        } else {
                            for (int i = 0; i < classChoices.size(); i++) {
                                lvPerson.expandGroup(i);
                            }
                        }

                        // Captures the check marks set in the list now on screen before
                        // filterStudents replaces it, so they survive the rebuild.
                        checkedClasses = studentAdapter.getClassList();
                    }
                    // The query is trimmed, so a query of only spaces shows every student.
                    filterStudents(s.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ic_clear.setOnClickListener(view -> {
                // Clearing the text fires onTextChanged with an empty query, which restores the
                // full list and the collapsed layout.
                search_et.setText("");
            });
        }
    }

    private void filterStudents(String filter) {
        // Rebuilds from GlobalData.currentUser each time, so every search starts from all classes
        // and students of that user rather than narrowing the last result.
        classChoices = buildClassChoices(GlobalData.currentUser, filter);
        if (studentAdapter != null) {
            studentAdapter.setClassList(classChoices);
            studentAdapter.notifyDataSetChanged();
        }
    }

    //加载课程老师
    private void loadJgTeachers() {
        HttpClient.get(AppPaths.baseUrl + "/api/enrichment/course/teacher/", this, new HttpClient.ResponseCallback<TeacherJGGroup>() {
            @Override
            public TeacherJGGroup parseResponse(String response) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                // Without a teacher_list key this yields null. onSuccess then leaves teacherGroups
                // empty, and setupTeacherList returns before setting any adapter.
                return jsonObject.has("teacher_list") ? JsonUtils.fromJsonString(response, TeacherJGGroup.class) : null;
            }

            @Override
            public void onSuccess(TeacherJGGroup teacherJGGroups) {
                teacherGroups.clear();
                if (teacherJGGroups != null) {
                    // All teachers go into one synthetic group whose title follows the device
                    // language.
                    TeacherGroup teacherGroup = new TeacherGroup();
                    if (NetworkUtils.isChineseLocale(activity)) {
                        teacherGroup.setClassName("全部");
                    } else {
                        teacherGroup.setClassName("All");
                    }
                    //老师列表数据
                    if (teacherJGGroups.getTeacher_list() != null) {
                        ArrayList<TeacherBean> teacherList = new ArrayList<>();
                        // Each entry's name and id are copied into a TeacherBean, the type that
                        // the teacher adapter and getSelectedTeacherIds work with.
                        for (TeacherJGGroup.TeacherListBean bean : teacherJGGroups.getTeacher_list()) {
                            TeacherBean teacherBean = new TeacherBean();
                            teacherBean.setTeacher_name(bean.getName());
                            teacherBean.setTeacher_id(bean.getId());
                            teacherList.add(teacherBean);
                        }
                        teacherGroup.setTeacherList(teacherList);
                    }
                    teacherGroups.add(teacherGroup);
                }
                // Called even when nothing was parsed; setupTeacherList then returns early on the
                // empty list.
                setupTeacherList(teacherGroups);
            }
        });
    }

    //加载老师
    private void loadTeachers() {
        HttpClient.get(AppPaths.baseUrl + "/api/commbookv2/teachers/", this, new HttpClient.ResponseCallback<ArrayList<TeacherGroup>>() {
            @Override
            public ArrayList<TeacherGroup> parseResponse(String response) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                // Only a response with a data array yields groups; otherwise the null result
                // leaves teacherGroups empty and nothing is drawn.
                if (jsonObject.has("data")) {
                    JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                    TeacherGroup[] array = JsonUtils.fromJsonElement(jsonArray, TeacherGroup[].class);
                    // The fixed-size array view is copied into an ArrayList to match the declared
                    // return type.
                    List<TeacherGroup> teacherGroupList = Arrays.asList(array);
                    return new ArrayList<>(teacherGroupList);
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<TeacherGroup> teacherGroups2) {
                // Clearing first makes a repeated load replace the groups rather than append to
                // them.
                teacherGroups.clear();
                if (teacherGroups2 != null) {
                    teacherGroups.addAll(teacherGroups2);
                }
                setupTeacherList(teacherGroups);
            }
        });
    }

    private boolean isFirstTab() {
        return position == 0;
    }

    /**
     * The keys written here are the ones onCreate reads; list must not be null, since onCreate
     * adds it without a check.
     */
    public static GroupSelectFragment newInstance(int position, ArrayList<StudentGroup> list, int type) {
        GroupSelectFragment fragment = new GroupSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        bundle.putParcelableArrayList("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one ClassChoose per class of the user. A student whose full name does not contain the
     * filter, compared case-insensitively, goes into the hidden noShowStudents list; with an empty
     * filter every student is visible. For example, the filter "an" keeps "Anna" visible and hides
     * "Bob". A new StudentChoose is checked only if checkedClasses holds a checked student with
     * the same studentId, visible or hidden, in a class with the same classId.
     */
    private List<ClassChoose> buildClassChoices(UserBean bean, String filter) {
        ArrayList<ClassChoose> classChooses = new ArrayList<>();
        for (ClassBean classBean : bean.getClasses()) {
            ClassChoose classChoose = new ClassChoose();

            // The class flag always starts false, even if the class was checked before the search;
            // only the students' flags are carried over.
            classChoose.setChecked(false);
            classChoose.setClassId(classBean.getClassId());
            classChoose.setId(classBean.getId());
            classChoose.setName(classBean.getName());
            ArrayList<StudentChoose> students = new ArrayList<>();
            ArrayList<StudentChoose> noShowStudents = new ArrayList<>();
            for (StudentBean studentBean : classBean.getStudents()) {
                // 不匹配搜索词的学生放入隐藏列表
                if (!StringUtils2.isEmpty(filter) && !(studentBean.getFullName().toLowerCase().contains(filter.toLowerCase()))) {
                    StudentChoose studentChoose = new StudentChoose();
                    if (checkedClasses != null && checkedClasses.size() > 0) {
                        ArrayList<StudentChoose> arrays = new ArrayList<>();
                        for (ClassChoose choose1 : checkedClasses) {
                            if (classBean.getClassId() == choose1.getClassId()) {
                                arrays.addAll(choose1.getStudents());
                                arrays.addAll(choose1.getNoShowStudents());

                            }
                        }
                        // The flag is set false after each mismatch, and set true with an early
                        // exit at the first checked match, so it ends true exactly when such a
                        // match exists.
                        for (StudentChoose choose : arrays) {
                            if (choose.getStudentId() == studentBean.getStudentId() && choose.isChecked()) {
                                studentChoose.setChecked(true);
                                break;
                            }
                            studentChoose.setChecked(false);
                        }
                    } else {
                        studentChoose.setChecked(false);
                    }
                    studentChoose.setFullName(studentBean.getFullName());
                    studentChoose.setId(studentBean.getId());
                    studentChoose.setStudentId(studentBean.getStudentId());
                    studentChoose.setThumb(studentBean.getThumb());
                    noShowStudents.add(studentChoose);
                } else {
                    StudentChoose studentChoose = new StudentChoose();
                    if (checkedClasses != null && checkedClasses.size() > 0) {
                        ArrayList<StudentChoose> arrays = new ArrayList<>();
                        for (ClassChoose choose1 : checkedClasses) {
                            if (classBean.getClassId() == choose1.getClassId()) {
                                arrays.addAll(choose1.getStudents());
                                arrays.addAll(choose1.getNoShowStudents());

                            }
                        }
                        for (StudentChoose choose : arrays) {
                            if (choose.getStudentId() == studentBean.getStudentId() && choose.isChecked()) {
                                studentChoose.setChecked(true);
                                break;
                            }
                            studentChoose.setChecked(false);
                        }
                    } else {
                        studentChoose.setChecked(false);
                    }
                    studentChoose.setFullName(studentBean.getFullName());
                    studentChoose.setId(studentBean.getId());
                    studentChoose.setStudentId(studentBean.getStudentId());
                    studentChoose.setThumb(studentBean.getThumb());
                    students.add(studentChoose);
                    // Only visible students are linked to their class as observers; hidden ones
                    // stay unlinked.
                    studentChoose.addObserver(classChoose);
                    classChoose.addObserver(studentChoose);

                }
            }
            classChoose.setStudents(students);
            classChoose.setNoShowStudents(noShowStudents);
            classChooses.add(classChoose);
        }
        return classChooses;
    }

    private void setupTeacherList(ArrayList<TeacherGroup> groups) {
        // An empty list leaves the ListView without any adapter.
        if (groups.size() <= 0) return;
        // Resets every group and teacher to unchecked, and registers each teacher and its group as
        // observers of each other.
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setChecked(false);
            for (int j = 0; j < groups.get(i).getTeacherList().size(); j++) {
                groups.get(i).getTeacherList().get(j).setChecked(false);
                groups.get(i).getTeacherList().get(j).addObserver(groups.get(i));
                groups.get(i).addObserver(groups.get(i).getTeacherList().get(j));
            }
        }

        // The teacher adapter receives selectedStudentGroups, the list passed in for tab 0.
        teacherAdapter = new ExpandableTeacherAddAdapter(activity, groups, selectedStudentGroups);
        lvPerson.setAdapter(teacherAdapter);

        if (groups != null && groups.size() > 0) {
            lvPerson.expandGroup(0);
        }

        lvPerson.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Group and child positions index straight into groups and their teacher lists;
                // returning false reports the click as not handled.
                groups.get(i).getTeacherList().get(i1).changeChecked();
                teacherAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    private void setupStudentList() {
        // Builds classChoices with no filter before the adapter is created, because the adapter is
        // given that list.
        filterStudents("");
        studentAdapter = new ExpandableListAddAdapter(activity, classChoices, preselectedStudentGroups);
        lvPerson.setAdapter(studentAdapter);

        if (classChoices != null && classChoices.size() > 0) {
            lvPerson.expandGroup(0);
        }

        lvPerson.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Toggles the visible student at the clicked position; child positions refer to
                // getStudents(), not the hidden list.
                classChoices.get(i).getStudents().get(i1).changeChecked();
                studentAdapter.notifyDataSetChanged();
                return false;
            }
        });


    }

    /**
     * A checked class adds all its visible students; an unchecked one adds only its checked
     * visible students. Students hidden by the current search are never included. For example, an
     * unchecked class showing three students, one of them checked, yields one id.
     */
    public ArrayList<Long> getSelectedStudentIds() {
        ArrayList<Long> studentIds = new ArrayList<>();
        for (ClassChoose choose : classChoices) {
            // 班级选了, 则结果就全选了
            if (choose.isChecked()) {
                for (StudentChoose child : choose.getStudents()) {
                    studentIds.add(child.getStudentId());
                }
            } else { // 别班级没有选择, 则班级下可能有单个选择的
                for (StudentChoose child : choose.getStudents()) {
                    if (child.isChecked()) {
                        studentIds.add(child.getStudentId());
                    }
                }
            }
        }
        return studentIds;
    }

    /**
     * Same rule for teachers: a checked group adds every teacher id and an unchecked one adds only
     * its checked teachers. Ids are not deduplicated, so a teacher listed in two checked groups
     * appears twice. Before a load succeeds the result is empty.
     */
    public ArrayList<Integer> getSelectedTeacherIds() {
        ArrayList<Integer> studentIds = new ArrayList<>();
        for (TeacherGroup choose : teacherGroups) {
            // 班级选了, 则结果就全选了
            if (choose.isChecked()) {
                for (TeacherBean child : choose.getTeacherList()) {
                    studentIds.add(child.getTeacher_id());
                }
            } else { // 别班级没有选择, 则班级下可能有单个选择的
                for (TeacherBean child : choose.getTeacherList()) {
                    if (child.isChecked()) {
                        studentIds.add(child.getTeacher_id());
                    }
                }
            }
        }
        return studentIds;
    }
}
