/*
 * Read-only view of one homework assignment. It lists the students passed in as "choice_student"
 * as avatars and fills the date, topic and requirement from the assignment's detail endpoint. The
 * back action only closes the screen. initChoiceList runs before loadHomeWorkDetail because the
 * request's student query is built from that list.
 */
package com.draralia.teacher.module.homework_tg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.homework_tg.HomeWorkList;
import com.draralia.teacher.model.homework_tg.StudentsStatus;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.homework_tg.adapter.StudentAvatarAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;

import java.util.ArrayList;

public class HomeWorkContentLookActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_child)
    RecyclerView rvChild;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.et_homework)
    EditText etHomework;
    @BindView(R.id.et_content)
    EditText etContent;
    private StudentAvatarAdapter headAdapter;
    /**
     * Replaced in initChoiceList by the "choice_student" extra, which may be null.
     */
    private ArrayList<StudentsStatus.ChoiceStudentsBean> choiceStudents = new ArrayList<>();

    /**
     * Adds a "student" query with the first chosen student's id only when the list is non-empty;
     * for students with ids [12, 15] it sends student=12.
     */
    private void loadHomeWorkDetail() {
        String url = String.format("/api/homework/assignment/%1$d/detail/",
                getIntent().getIntExtra("id", 0));
        ArrayMap query = new ArrayMap<>();
        if (choiceStudents != null && !choiceStudents.isEmpty()) {
            query.put("student", "" + choiceStudents.get(0).getStudent__id());
        }
        HttpClient.get(url, query, hostActivity, new HttpClient.ResponseCallback<HomeWorkList.ResultsBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int statusCode, String title, String content) {
                super.onError(statusCode, title, content);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public HomeWorkList.ResultsBean parseResponse(String rawResponse) {
                return JsonUtils.fromJsonString(rawResponse, HomeWorkList.ResultsBean.class);
            }

            @Override
            public void onSuccess(HomeWorkList.ResultsBean data) {
                // A null result leaves the fields as the layout set them.
                if (data != null) {
                    tvRequire.setText(data.getDate());
                    etHomework.setText(data.getTopic());
                    etContent.setText(data.getRequire());
                }
            }
        });
    }

    private void setupTitleBar() {
        titleBar.setTitle(getResources().getString(R.string.homework_content));

    }

    private void initChoiceList() {
        // The avatar adapter receives this same list instance.
        choiceStudents = getIntent().getParcelableArrayListExtra("choice_student");
        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvChild.setLayoutManager(manager);
        rvChild.setNestedScrollingEnabled(false);
        headAdapter = new StudentAvatarAdapter(R.layout.item_content_head,
                choiceStudents, hostActivity);
        rvChild.setAdapter(headAdapter);
    }



    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar();
        initChoiceList();
        // Runs after initChoiceList so that the query can use the first student's id.
        loadHomeWorkDetail();
        titleBar.setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without posting an event or setting a result.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work_content_look;
    }



}
