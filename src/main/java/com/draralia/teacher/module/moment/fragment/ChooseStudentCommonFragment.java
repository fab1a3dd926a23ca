/*
 * Builds a checkable, searchable list of classes and their students for picking recipients, shown
 * in an ExpandableListView. refreshList turns the current user's classes into ClassChoose and
 * StudentChoose entries and hands them to the adapter. Their checks come either from a selection
 * passed in the activity intent or from the previous list. It then calls loadSchedule, whose
 * response appends the teacher's schedule classes. Each keystroke in the search box saves the
 * adapter's list into lastClasses before rebuilding, so checks survive filtering. The built list
 * lives in a static field that other code reads through getClassList, and an EventBus event can
 * check a student by id.
 */
package com.draralia.teacher.module.moment.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.TitleProvider;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.BaseChooseClassOrStudent;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.InterestingClass;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.adapter.MyExpandableListCheckedAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseStudentCommonFragment extends BaseFragment {
    @BindView(R.id.lv_student)
    ExpandableListView mListView;
    @BindView(R.id.search_ll)
    LinearLayout search_ll;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.ic_clear)
    ImageView ic_clear;

    /**
     * Copy of the adapter's classes taken just before a search rebuild; the builders and
     * loadSchedule copy checks from it by class id and student id. It starts empty, so the first
     * build carries nothing over.
     */
    private List<ClassChoose> lastClasses = new ArrayList<>();
    private MyExpandableListCheckedAdapter adapter;
    /**
     * Static, so one list is shared by every instance and outlives the fragment; refreshList
     * replaces it on each rebuild and loadSchedule appends to it.
     */
    private static List<ClassChoose> classList = new ArrayList<>();

    /**
     * Returns the live list itself, so callers see later check changes, but a later rebuild leaves
     * them holding the replaced list.
     */
    public static List<ClassChoose> getClassList() {
        return classList;
    }

    /**
     * Selection passed in through the activity intent, refilled by refreshList on each call;
     * loadSchedule uses it to check schedule entries when there are no earlier schedule entries to
     * copy from.
     */
    private List<BaseChooseClassOrStudent> selectedItems = new ArrayList<>();

    /**
     * Fetches the teacher's schedule classes and adds them after the classes of the classList
     * built just before this call. After a search rebuild, their checks come from the schedule
     * entries of lastClasses as it was when the request went out.
     */
    private void loadSchedule() {
        final List<ClassChoose> builtList = classList;
        final List<ClassChoose> previousClasses = lastClasses;
        String urlStudents = AppPaths.baseUrl + "/api/accounts/teacher/klass_schedule/";

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_app", String.valueOf(1));

        ArrayMap<String, String> headers = new ArrayMap<>();
        // A failure to read the cookie is only printed; the request still goes out, without a
        // Cookie header.
        try {
            String cookie = HttpClient.getCookie(activity, urlStudents);
            headers.put("Cookie", cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(urlStudents, headers, params, this, new HttpClient.ResponseCallback<InterestingClass>() {
            @Override
            public InterestingClass parseResponse(String content) {
                return JsonUtils.fromJsonString(content, InterestingClass.class);
            }

            @Override
            public void onSuccess(InterestingClass response) {
                // A missing body or data list leaves classList as built, holding only the own
                // classes.
                if (response == null || response.getData() == null) {
                    return;
                }
                List<ClassChoose> classChooses = new ArrayList<>();
                for (InterestingClass.DataBean classBean : response.getData()) {
                    ClassChoose classChoose = new ClassChoose();
                    classChoose.setChecked(false);
                    classChoose.setClassId(classBean.getClass_id());
                    classChoose.setName(classBean.getClass_name());
                    if (classBean.getStudents() != null) {
                        List<StudentChoose> students = new ArrayList<>();
                        for (InterestingClass.DataBean.StudentsBean studentBean : classBean.getStudents()) {
                            StudentChoose item = new StudentChoose();
                            item.setChecked(false);
                            item.setFullName(studentBean.getFullname());
                            item.setStudentId(studentBean.getId());
                            item.setThumb(studentBean.getThumb());
                            // Marks the student as coming from the schedule; this flag is how a
                            // passed-in selection tells these entries apart from the same student
                            // in an own class.
                            item.setInterest(true);
                            item.setClassId(classBean.getClass_id());
                            students.add(item);

                            // Links student and class to each other as observers, the same way the
                            // own-class builders do.
                            item.addObserver(classChoose);
                            classChoose.addObserver(item);
                            classChoose.setStudents(students);
                        }
                    }
                    classChooses.add(classChoose);
                }

                int ownClasses = GlobalData.currentUser.getClasses().size();
                // Without earlier schedule entries (the first build, or a search made before any
                // response arrived), checks come from the intent selection instead. Example: with
                // 3 own classes and a previous list of 5, entries 3 and 4 are the ones matched.
                if (previousClasses != null && previousClasses.size() > ownClasses) {
                    // The entries past the user's own classes are the schedule entries the user
                    // saw and checked; they are matched by class id and student id.
                    for (ClassChoose lastClass : previousClasses.subList(ownClasses, previousClasses.size())) {
                        for (ClassChoose classChoose : classChooses) {
                            if (lastClass.getClassId() == classChoose.getClassId()) {
                                classChoose.setChecked(lastClass.isChecked());
                                for (StudentChoose studentChoose : classChoose.getStudents()) {
                                    for (StudentChoose lastStudent : lastClass.getStudents()) {
                                        if (lastStudent.getStudentId() == studentChoose.getStudentId() && lastStudent.isChecked()) {
                                            studentChoose.setChecked(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (selectedItems != null) {
                    if (!selectedItems.isEmpty()) {
                        for (BaseChooseClassOrStudent selectItem : selectedItems) {
                            // Type 1 items are students (they are cast to StudentChoose); any
                            // other type is treated as a class and matched by class id.
                            if (selectItem.getType() == 1) {
                                for (ClassChoose classChoose : classChooses) {

                                    for (StudentChoose studentChoose : classChoose.getStudents()) {
                                        if (selectItem.getId() == studentChoose.getStudentId()) {
                                            StudentChoose selected = (StudentChoose) selectItem;
                                            // Only selected students carrying the schedule flag
                                            // are checked here; a selected student from an own
                                            // class is handled by the own-class builder.
                                            if (selected.isInterest()) {
                                                studentChoose.setChecked(true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (ClassChoose classChoose : classChooses) {
                                    if (selectItem.getId() == classChoose.getClassId()) {
                                        // Applied once for each matching selected class entry.
                                        classChoose.changeChecked();
                                    }
                                }
                            }

                        }
                    }
                }

                // Appended, not assigned, so the user's own classes built by refreshList stay at
                // the front with their indices unchanged. The response appends to the list it was
                // requested for; a list that a later rebuild replaced is left out of view.
                builtList.addAll(classChooses);

                // If no adapter exists yet, initAdapter later picks up classList together with
                // whatever was appended to it.
                if (adapter != null) {
                    adapter.setClasses(classList);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(int code, String message, String content) {
                // Errors go to the callback's default handling; classList then keeps only the own
                // classes.
                super.onError(code, message, content);
            }

            // onStart shows and onFinish hides the loading indicator around each request.
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }
        });
    }

    /**
     * Stores the type under the key "type" in the arguments, which the framework keeps when it
     * re-creates the fragment.
     */
    public static ChooseStudentCommonFragment newInstance(int type) {
        ChooseStudentCommonFragment fragment = new ChooseStudentCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param studentId 已选择的学生的ID
     */
    private void updateStudentChecked(long studentId) {
        // Pairs classes by index: this assumes the leading entries of classList follow the order
        // of GlobalData.currentUser.getClasses(). Within a class the student is found by id among
        // the shown and the hidden students, so a search filter does not shift it. The adapter
        // must already exist.
        int classIndex = 0;
        for (ClassBean classBean : GlobalData.currentUser.getClasses()) {
            List<StudentChoose> students = new ArrayList<>(classList.get(classIndex).getStudents());
            students.addAll(classList.get(classIndex).getNoShowStudents());
            for (StudentChoose student : students) {
                if (studentId == student.getStudentId()) {
                    // The loop does not stop at a match, so a student listed in two own classes is
                    // checked in both, and the adapter is refreshed for each match.
                    student.changeChecked(true);
                    adapter.notifyDataSetChanged();
                }
            }
            classIndex++;
        }
    }

    /**
     * Builds one ClassChoose for each of the user's own classes. Students whose full name contains
     * searchKey, ignoring case, go into the shown list and the rest into the hidden list; an empty
     * key shows everyone. Each student's check is copied from lastClasses. Example: the key "AN"
     * shows "Daniel" and hides "Mike", and Mike stays checked if he was checked before.
     */
    private List<ClassChoose> buildClassChoices(UserBean user, String searchKey) {
        List<ClassChoose> classChooses = new ArrayList<>();
        for (ClassBean classBean : user.getClasses()) {
            ClassChoose classChoose = new ClassChoose();
            classChoose.setChecked(false);
            classChoose.setClassId(classBean.getClassId());
            classChoose.setId(classBean.getId());
            classChoose.setName(classBean.getName());

            List<StudentChoose> studentChooses = new ArrayList<>();
            List<StudentChoose> allNoShowStudentItems = new ArrayList<>();

            for (StudentBean student : classBean.getStudents()) {

                if (!StringUtils2.isEmpty(searchKey) && !student.getFullName().toLowerCase().contains(searchKey.toLowerCase())) {
                    StudentChoose item = new StudentChoose();
                    if (lastClasses != null && lastClasses.size() > 0) {

                        // Gathers the shown and hidden students of every earlier entry with this
                        // class id, so a check made before the student was filtered out is kept.
                        List<StudentChoose> allStudentItems = new ArrayList<>();
                        for (ClassChoose lastClass : lastClasses) {
                            if (classBean.getClassId() == lastClass.getClassId()) {
                                allStudentItems.addAll(lastClass.getStudents());
                                allStudentItems.addAll(lastClass.getNoShowStudents());
                            }
                        }

                        // The item ends checked only when some earlier entry with the same student
                        // id was checked; if allStudentItems is empty the loop never runs and
                        // setChecked is not called for this item.
                        for (StudentChoose studentChoose : allStudentItems) {
                            if (studentChoose.getStudentId() == student.getStudentId() && studentChoose.isChecked()) {
                                item.setChecked(true);
                                break;
                            } else {
                                item.setChecked(false);
                            }
                        }
                    } else {
                        item.setChecked(false);
                    }
                    item.setFullName(student.getFullName());
                    item.setId(student.getId());
                    item.setStudentId(student.getStudentId());
                    item.setThumb(student.getThumb());

                    // Hidden students keep the same two-way observer links as shown ones.
                    allNoShowStudentItems.add(item);
                    item.addObserver(classChoose);
                    classChoose.addObserver(item);
                    continue;
                }

                // Same carry-over as for hidden students; only the list the item lands in differs.
                StudentChoose item = new StudentChoose();
                if (lastClasses != null && lastClasses.size() > 0) {

                    List<StudentChoose> allStudentItems = new ArrayList<>();
                    for (ClassChoose lastClass : lastClasses) {
                        if (classBean.getClassId() == lastClass.getClassId()) {
                            allStudentItems.addAll(lastClass.getStudents());
                            allStudentItems.addAll(lastClass.getNoShowStudents());
                        }
                    }

                    for (StudentChoose studentChoose : allStudentItems) {
                        if (studentChoose.getStudentId() == student.getStudentId() && studentChoose.isChecked()) {
                            item.setChecked(true);
                            break;
                        } else {
                            item.setChecked(false);
                        }
                    }
                } else {
                    item.setChecked(false);
                }
                item.setFullName(student.getFullName());
                item.setId(student.getId());
                item.setStudentId(student.getStudentId());
                item.setThumb(student.getThumb());
                studentChooses.add(item);

                item.addObserver(classChoose);
                classChoose.addObserver(item);


            }
            // The hidden list is kept so that updateStudentChecked and later rebuilds can still
            // find these students by id.
            classChoose.setStudents(studentChooses);
            classChoose.setNoShowStudents(allNoShowStudentItems);
            classChooses.add(classChoose);
        }
        return classChooses;
    }

    /**
     * Works in two modes. With isAllClass, used for the first build, checks come only from
     * selectedItems, and there is no search filter and no hidden list. Otherwise, used while
     * searching, it builds like buildClassChoices, filtering by searchKey and copying checks from
     * lastClasses. Both modes call update(null, null) on each class after its students are
     * attached and checked.
     */
    private List<ClassChoose> buildChoicesWithSelection(UserBean user, List<
            BaseChooseClassOrStudent> selectedItems, String searchKey, boolean
                                                                isAllClass) {
        if (isAllClass) {
            List<ClassChoose> classChooses = new ArrayList<>();
            for (ClassBean classBean : user.getClasses()) {
                ClassChoose classChoose = new ClassChoose();
                classChoose.setClassId(classBean.getClassId());
                classChoose.setId(classBean.getId());
                classChoose.setName(classBean.getName());
                List<StudentChoose> studentChooses = new ArrayList<>();

                for (StudentBean student : classBean.getStudents()) {
                    StudentChoose item = new StudentChoose();
                    // A student ends checked only if some selected type-1 item with the same
                    // student id lacks the schedule flag, and the break keeps that result.
                    // Example: [Amy(schedule), Amy(own)] checks Amy, while [Amy(schedule)] alone
                    // leaves her unchecked. With an empty selection setChecked is never called.
                    for (BaseChooseClassOrStudent selectedItem : selectedItems) {
                        if (selectedItem.getType() == 1 && selectedItem.getId() == student.getStudentId()) {
                            StudentChoose selectedStudentItem = (StudentChoose) selectedItem;
                            if (selectedStudentItem.isInterest()) {
                                item.setChecked(false);
                            } else {
                                item.setChecked(true);
                                break;
                            }
                        } else {
                            item.setChecked(false);
                        }
                    }
                    item.setFullName(student.getFullName());
                    item.setId(student.getId());
                    item.setStudentId(student.getStudentId());
                    item.setThumb(student.getThumb());
                    studentChooses.add(item);
                    item.addObserver(classChoose);
                    classChoose.addObserver(item);
                }
                classChoose.setStudents(studentChooses);

                // A selected type-2 item with this class id applies changeChecked to the class
                // once, after its students are attached.
                for (BaseChooseClassOrStudent selectedItem : selectedItems) {
                    if (selectedItem.getType() == 2 && selectedItem.getId() == classBean.getClassId()) {
                        classChoose.changeChecked();
                        break;
                    }
                }

                classChooses.add(classChoose);
                classChoose.update(null, null);
            }

            return classChooses;
        } else {
            List<ClassChoose> classChooses = new ArrayList<>();
            for (ClassBean classBean : user.getClasses()) {
                ClassChoose classChoose = new ClassChoose();
                classChoose.setClassId(classBean.getClassId());
                classChoose.setId(classBean.getId());
                classChoose.setName(classBean.getName());

                List<StudentChoose> studentChooses = new ArrayList<>();
                List<StudentChoose> allNoShowStudentItems = new ArrayList<>();

                for (StudentBean student : classBean.getStudents()) {

                    // Filtering and carry-over here are the same as in buildClassChoices.
                    if (!StringUtils2.isEmpty(searchKey) && !student.getFullName().toLowerCase().contains(searchKey.toLowerCase())) {
                        StudentChoose item = new StudentChoose();
                        if (lastClasses != null && lastClasses.size() > 0) {

                            List<StudentChoose> allStudentItems = new ArrayList<>();
                            for (ClassChoose lastClass : lastClasses) {
                                if (classBean.getClassId() == lastClass.getClassId()) {
                                    allStudentItems.addAll(lastClass.getStudents());
                                    allStudentItems.addAll(lastClass.getNoShowStudents());
                                }
                            }

                            for (StudentChoose studentChoose : allStudentItems) {
                                if (studentChoose.getStudentId() == student.getStudentId() && studentChoose.isChecked()) {
                                    item.setChecked(true);
                                    break;
                                } else {
                                    item.setChecked(false);
                                }
                            }
                        } else {
                            item.setChecked(false);
                        }
                        item.setFullName(student.getFullName());
                        item.setId(student.getId());
                        item.setStudentId(student.getStudentId());
                        item.setThumb(student.getThumb());

                        allNoShowStudentItems.add(item);
                        item.addObserver(classChoose);
                        classChoose.addObserver(item);
                        continue;
                    }

                    StudentChoose item = new StudentChoose();
                    if (lastClasses != null && lastClasses.size() > 0) {

                        List<StudentChoose> allStudentItems = new ArrayList<>();
                        for (ClassChoose lastClass : lastClasses) {
                            if (classBean.getClassId() == lastClass.getClassId()) {
                                allStudentItems.addAll(lastClass.getStudents());
                                allStudentItems.addAll(lastClass.getNoShowStudents());
                            }
                        }

                        for (StudentChoose studentChoose : allStudentItems) {
                            if (studentChoose.getStudentId() == student.getStudentId() && studentChoose.isChecked()) {
                                item.setChecked(true);
                                break;
                            } else {
                                item.setChecked(false);
                            }
                        }
                    } else {
                        item.setChecked(false);
                    }
                    item.setFullName(student.getFullName());
                    item.setId(student.getId());
                    item.setStudentId(student.getStudentId());
                    item.setThumb(student.getThumb());
                    studentChooses.add(item);

                    item.addObserver(classChoose);
                    classChoose.addObserver(item);

                }
                classChoose.setStudents(studentChooses);
                classChoose.setNoShowStudents(allNoShowStudentItems);

                classChooses.add(classChoose);
                classChoose.update(null, null);
            }
            return classChooses;
        }
    }

    /**
     * @param searchKey     过滤的关键字
     */
    @SuppressWarnings("unchecked")
    protected void refreshList(String searchKey, boolean isAllSelected) {
        // Reads the launching activity's extras on every call, so the fragment must be attached;
        // when the selection key is present, selectedItems is replaced with it.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("BaseChooseStudentBean") != null) {
                List<BaseChooseClassOrStudent> students = (List<BaseChooseClassOrStudent>) bundle.getSerializable("BaseChooseStudentBean");
                selectedItems.clear();
                selectedItems.addAll(students);

                // isAllSelected picks the builder mode: it is true only when called from initViews
                // and false when called from the search watcher.
                classList = buildChoicesWithSelection(GlobalData.currentUser, students, searchKey, isAllSelected);
            } else {
                classList = buildClassChoices(GlobalData.currentUser, searchKey);
            }
        } else {
            classList = buildClassChoices(GlobalData.currentUser, searchKey);
        }

        // On the first call, from initViews, the adapter does not exist yet; initAdapter picks up
        // classList right after.
        if (adapter != null) {
            adapter.setClasses(classList);
            adapter.notifyDataSetChanged();
        }

        // Requested after every rebuild, so each keystroke sends a new schedule request whose
        // response appends to the list built just now.
        loadSchedule();
    }

    protected void initAdapter() {
        // The adapter is built over the current classList; later rebuilds must call setClasses,
        // because refreshList assigns a new list rather than changing this one.
        adapter = new MyExpandableListCheckedAdapter(activity, classList);
        mListView.setAdapter(adapter);
        if (classList != null && classList.size() > 0) {
            // Only the first class starts expanded; an empty list expands nothing.
            mListView.expandGroup(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_student_common;
    }

    @Override
    protected void initViews() {
        // Must run before initAdapter so the adapter starts with the built list; true selects the
        // selection-only mode, with no filter.
        refreshList("", true);
        initAdapter();

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition indexes classList and childPosition the shown students, so a tap
                // never reaches hidden students. Returning false leaves the click to the list's
                // default handling.
                classList.get(groupPosition).getStudents().get(childPosition).changeChecked();
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Saved before refreshList replaces classList, so checks made so far are
                    // carried into the filtered build.
                    lastClasses = adapter.getClasses();
                }
                refreshList(s.toString().trim(), false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting empty text triggers onTextChanged, which rebuilds the list with no filter.
        ic_clear.setOnClickListener(v -> search_et.setText(""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(TitleProvider event) {
        if (event.getTitle() != null) {
            // The event's title is read as a student id; a non-numeric title throws
            // NumberFormatException.
            updateStudentChecked(Long.parseLong(event.getTitle()));
        }
    }
}
