/*
 * Shows the students passed in the intent as a selectable list and assigns the chosen students to
 * the pictures it was given. The adapter holds the students list itself, so intent data is copied
 * into it rather than replacing the field. Selection flags live on the Student objects: select-all
 * and row taps change them and update the confirm button's enabled look. Confirm gives every
 * picture the same selected-student list, posts the pictures in a SelectedMediaEvent, which
 * MarkStudentActivity matches back by path, and closes.
 */
package com.draralia.teacher.module.observation;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.observation.adapter.MarkStuAdapter;
import com.draralia.teacher.module.observation.service.SelectedMediaEvent;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.Iterator;

public class MarkStudentListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_student)
    RecyclerView rv_student;
    @BindView(R.id.tv_confirm)
    CustomerTextView tv_confirm;
    /**
     * The adapter was built around this list, so it is filled in place and never reassigned.
     */
    private ArrayList<Student> students = new ArrayList<>();
    private MarkStuAdapter studentAdapter = new MarkStuAdapter(students);
    private ArrayList<RecordMedia> pictures = new ArrayList<>();
    /**
     * Collects the flagged students on confirm; every picture receives this same list object.
     */
    private ArrayList<Student> selectedStudents = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_student;
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadIntentData();
        initView();
    }

    /**
     * 加载传入的学生和图片
     */
    private void loadIntentData() {
        // A null or empty extra leaves the list empty; addAll keeps the object the adapter already
        // holds.
        ArrayList<Student> tmp = getIntent().getParcelableArrayListExtra("students");
        if (tmp != null && tmp.size() > 0) {
            students.addAll(tmp);
        }
        // onClick iterates pictures directly, so the caller must pass the "pictures" extra.
        pictures = getIntent().getParcelableArrayListExtra("pictures");
    }

    private boolean allSelected;

    /**
     * 初始化view layout
     */
    private void initView() {
        titleBar.setTitle(R.string.title_child_select);
        // The return text closes without posting anything, so no assignment goes back to the
        // previous screen.
        titleBar.setLeftText(R.string.txt_leave_submit_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightTextString(getResources().getString(R.string.btn_select_all));
        titleBar.setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all sets every student's flag and then sets the button state directly
                // instead of rescanning: everything selected gives the enabled confirm look,
                // everything cleared gives the disabled prompt look.
                if (!allSelected) {
                    Iterator<Student> iterator = students.iterator();
                    while (iterator.hasNext()) {
                        Student student = iterator.next();
                        student.setSelect(true);
                    }
                    allSelected = true;
                    tv_confirm.setClickable(true);
                    tv_confirm.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    tv_confirm.setText(getResources().getString(R.string.yes));
                    tv_confirm.setTextColor(getResources().getColor(R.color.white));
                    titleBar.setRightTextString(getResources().getString(R.string.cancel_select_all));
                } else {
                    Iterator<Student> iterator = students.iterator();
                    while (iterator.hasNext()) {
                        Student student = iterator.next();
                        student.setSelect(false);
                    }
                    allSelected = false;
                    tv_confirm.setClickable(false);
                    tv_confirm.setBackgroundColor(getResources().getColor(R.color.color_back_take_photo));
                    tv_confirm.setText(getResources().getString(R.string.str_select_student_title));
                    tv_confirm.setTextColor(getResources().getColor(R.color.color_9a));
                    titleBar.setRightTextString(getResources().getString(R.string.btn_select_all));
                }
                studentAdapter.notifyDataSetChanged();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        rv_student.setLayoutManager(manager);
        rv_student.setAdapter(studentAdapter);
        ((SimpleItemAnimator) rv_student.getItemAnimator()).setSupportsChangeAnimations(false);
        studentAdapter.notifyDataSetChanged();

        studentAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped student first; the rescan below then decides the final button
                // state.
                if (students.get(position).isSelect()) {
                    students.get(position).setSelect(false);
                } else {
                    tv_confirm.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    students.get(position).setSelect(true);
                }
                studentAdapter.notifyItemChanged(position);

                // Example: two students with only the first selected; tapping the first clears it,
                // no flag remains, and the button turns disabled with the prompt text.
                boolean hasSelected = false;
                Iterator<Student> iterator = students.iterator();
                while (iterator.hasNext()) {
                    Student student = iterator.next();
                    if (student.isSelect())
                        hasSelected = true;
                }
                if (!hasSelected) {
                    tv_confirm.setClickable(false);
                    tv_confirm.setBackgroundColor(getResources().getColor(R.color.color_back_take_photo));
                    tv_confirm.setText(getResources().getString(R.string.str_select_student_title));
                    tv_confirm.setTextColor(getResources().getColor(R.color.color_9a));
                } else {
                    tv_confirm.setClickable(true);
                    tv_confirm.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    tv_confirm.setText(getResources().getString(R.string.yes));
                    tv_confirm.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @OnClick({R.id.tv_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Keeps only the flagged students, in list order.
                Iterator<Student> iterator = students.iterator();
                while (iterator.hasNext()) {
                    Student student = iterator.next();
                    if (student.isSelect()) {
                        selectedStudents.add(student);
                    }
                }
                Iterator<RecordMedia> iterator1 = pictures.iterator();
                while (iterator1.hasNext()) {
                    RecordMedia r = iterator1.next();
                    // The same list instance goes to each picture, so all of them share one
                    // student list.
                    r.setStudentList(selectedStudents);
                }
                // Sends the updated pictures back before closing this screen.
                postEvent(new SelectedMediaEvent(pictures));
                finish();
                break;
        }
    }
}
