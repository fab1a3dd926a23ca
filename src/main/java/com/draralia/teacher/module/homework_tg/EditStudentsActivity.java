/*
 * Lets the teacher choose which students of an assignment the homework goes to. The first resume
 * without an adapter fetches the assignment's student status. The not-sent students from that
 * response are kept, and any whose id matches an entry passed in under "choiceStudent" is marked
 * selected. They are shown in a list where each tap flips a student's selection. The back button
 * gathers the selected entries into a "newStudent" extra and returns them with RESULT_OK.
 * loadStudentsStatus reads the assignmentId and choiceStudents fields that initViews fills from
 * the intent.
 */
package com.draralia.teacher.module.homework_tg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.homework_tg.StudentsStatus;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.homework_tg.adapter.StudentSelectAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class EditStudentsActivity extends BaseActivity {
    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.tv_right_func)
    CustomerTextView tvRightFunc;
    @BindView(R.id.ib_right_func)
    ImageButton ibRightFunc;
    @BindView(R.id.rv_child)
    RecyclerView rvChild;
    @BindView(R.id.not_send_recycle)
    RelativeLayout notSendRecycle;
    private StudentSelectAdapter studentAdapter;
    /**
     * Backs the adapter directly, so selection flags flipped on these beans are what the back
     * button reads; a successful load replaces or empties it.
     */
    private List<StudentsStatus.ChoiceStudentsBean> notSendList = new ArrayList<>();
    /**
     * Students the caller had already chosen, used only to pre-select matching ids; null if the
     * intent lacks the extra.
     */
    private List<StudentsStatus.ChoiceStudentsBean> choiceStudents = new ArrayList<>();
    /**
     * Filled only by the back button with the selected beans, in list order.
     */
    private ArrayList<StudentsStatus.ChoiceStudentsBean> newStudents = new ArrayList<>();
    /**
     * Comes from the "id" extra, defaulting to 0, and is placed in the request path.
     */
    private int assignmentId = 0;


    /**
     * Runs from onResume until a load has succeeded, so toggles made on screen are kept when
     * returning to it. The loading indicator shown in onResume is hidden in onFinish.
     */
    private void loadStudentsStatus() {
        // For example, an id of 42 gives "/api/homework/assignment/42/student_status/".
        String url = String.format("/api/homework/assignment/%1$d/student_status/", assignmentId);
        HttpClient.get(url, hostActivity, new HttpClient.ResponseCallback<StudentsStatus>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int statusCode, String title, String content) {
                super.onError(statusCode, title, content);
            }

            @Override
            public StudentsStatus parseResponse(String rawResponse) {
                // The body must be a JSON object; Gson's getAsJsonObject throws on an array or
                // primitive before the mapping to StudentsStatus runs.
                JsonObject object = new JsonParser().parse(rawResponse).getAsJsonObject();
                return JsonUtils.fromJsonElement(object, StudentsStatus.class);
            }

            @Override
            public void onSuccess(StudentsStatus data) {
                if (data != null) {
                    // An empty server list clears the current list instead of adopting the new
                    // instance, so rows from an earlier load are not left behind.
                    if (!data.getNotSend().isEmpty()) {
                        notSendList = data.getNotSend();
                    } else {
                        notSendList.clear();
                    }
                    // Pre-select the students that were already chosen
                    for (StudentsStatus.ChoiceStudentsBean bean : choiceStudents) {
                        for (StudentsStatus.ChoiceStudentsBean notSend : notSendList) {
                            if (bean.getStudent__id() == notSend.getStudent__id()) {
                                notSend.setSelect(true);
                            }
                        }

                    }
                    // A new adapter is built on each success, and its being non-null is what stops
                    // onResume from loading again.
                    setupRecycler();
                }
            }
        });
    }

    /**
     * Hands notSendList itself to the adapter rather than a copy, so taps and the back handler
     * work on the same bean objects.
     */
    private void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        rvChild.setLayoutManager(manager);
        rvChild.setNestedScrollingEnabled(false);
        studentAdapter = new StudentSelectAdapter(R.layout.item_edit_student, notSendList,
                hostActivity);
        rvChild.setAdapter(studentAdapter);
        studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is the same bean held in notSendList, so flipping it here changes what
                // the back button returns.
                StudentsStatus.ChoiceStudentsBean bean = (StudentsStatus.ChoiceStudentsBean)
                        adapter.getItem(position);
                if (bean.isSelect()) {
                    bean.setSelect(false);
                } else {
                    bean.setSelect(true);
                }
                // Redraws every row after a single flip so the changed selection shows.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        assignmentId = getIntent().getIntExtra("id", 0);
        // May be null when the caller did not supply the extra.
        choiceStudents = getIntent().getParcelableArrayListExtra("choiceStudent");
        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (StudentsStatus.ChoiceStudentsBean bean : notSendList) {
                    if (bean.isSelect()) {
                        newStudents.add(bean);
                    }
                }
                // Reuses the launching intent, so its original extras travel back along with
                // "newStudent".
                Intent intent = getIntent();
                intent.putExtra("newStudent", newStudents);
                hostActivity.setResult(RESULT_OK, intent);
                finish();
            }
        });
        tService.setText(R.string.homework_choice_students);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife finds the generated EditStudentsActivity_ViewBinding class and fills the
        // @BindView fields from the window's views.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_students;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (studentAdapter == null) {
            showLoading();
            loadStudentsStatus();
        }
    }


}
