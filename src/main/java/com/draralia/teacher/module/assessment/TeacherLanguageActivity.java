/*
 * Lets the teacher write one comment and send it to several students of a subject at once. The
 * students come from the launching intent; those who already have teacher words are removed. The
 * rest appear in a four-column grid where a tap toggles a student and the select-all box sets
 * every student. The Complete button collects the selected student ids and posts them with
 * subject_id and the text as JSON. A reply with status 1 closes the screen.
 */
package com.draralia.teacher.module.assessment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AssessmentStudent;
import com.draralia.teacher.module.assessment.adapter.LanguageAdapter;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.CustomerCheckBox;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.VoiceLevelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class TeacherLanguageActivity extends BaseActivity {

    @BindView(R.id.iv_speech)
    ImageView iv_speech;

    @BindView(R.id.edt_speak)
    EditText edt_speak;

    @BindView(R.id.check_select_all)
    CustomerCheckBox check_select_all;

    @BindView(R.id.title_assemssment)
    TitleBar title_assemssment;

    @BindView(R.id.rv_select_child)
    RecyclerView rv_select_child;
    ;

    @BindView(R.id.rl_record_hint)
    RelativeLayout rlRecordHint;

    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;

    private LinkedHashMap<Integer, AssessmentStudent.DataBean.NotEvaluatedListBean> selected = new LinkedHashMap<>();

    //未评语的学生集合
    private ArrayList<AssessmentStudent.DataBean.NotEvaluatedListBean> notEvaluatedList;

    private LanguageAdapter languageAdapter;
    /**
     * Stays -1 when the intent has no subject_id extra, and that value is sent as is.
     */
    private int subjectId = -1;

    private boolean recordHintShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_language;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The intent must carry a bundle under lista_data holding a parcelable list under
        // not_evaluated_list, or the lines below fail.
        Bundle bundleExtra = getIntent().getBundleExtra("lista_data");
        subjectId = getIntent().getIntExtra("subject_id", -1);
        notEvaluatedList = bundleExtra.getParcelableArrayList("not_evaluated_list");

        //移除已经添加老师评语的学生
        for (Iterator iterator = notEvaluatedList.iterator(); iterator.hasNext(); ) {
            AssessmentStudent.DataBean.NotEvaluatedListBean next = (AssessmentStudent.DataBean.NotEvaluatedListBean) iterator.next();
            if (next.getHas_teacher_words() != 0) {
                iterator.remove();
            }
        }

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 提交勾选老师评语
     *
     * @param studentIdList
     */

    private void submitTeacherWords(List<Integer> studentIdList) {
        // For example, a body could be
        // {"subject_id":5,"student_ids":[12,15],"teacher_words":"text"}, with one entry in
        // student_ids per selected student.
        JsonObject params = new JsonObject();
        params.addProperty("subject_id", subjectId);
        JsonArray jsonElements = new JsonArray();
        for (Integer student_id : studentIdList) {
            jsonElements.add(student_id);
        }
        params.add("student_ids", jsonElements);
        String text = String.valueOf(edt_speak.getText());
        params.addProperty("teacher_words", text);

        HttpClient.postJson("/api/assessmentsv2/student_subject/set_teacher_words/", params, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int errCode, String errMsg, String rawResponse) {
                super.onError(errCode, errMsg, rawResponse);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Integer response) {
                // Only status 1 closes the screen; any other status leaves it open for another
                // try.
                if (response == 1) {
                    finish();
                }
            }

            @Override
            public Integer parseResponse(String rawResponse) {
                JsonObject object = new JsonParser().parse(rawResponse).getAsJsonObject();
                // Passes the server's status through unchanged.
                if (object.has("status")) {
                    return object.get("status").getAsInt();
                }
                return null;
            }
        });
    }

    /**
     * 是否全选
     *
     * @param flag
     */
    private void setAllSelected(boolean flag) {
        // Changes the same beans the adapter shows, then redraws every row.
        for (AssessmentStudent.DataBean.NotEvaluatedListBean notEvaluatedListBean : notEvaluatedList) {
            notEvaluatedListBean.setSelect(flag);
        }
        languageAdapter.notifyDataSetChanged();
    }

    private void initView() {
        title_assemssment.setTitle(R.string.text_assessment_language);
        title_assemssment.setRightText(R.string.btn_complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text closes the screen without sending anything, even if students are
                // selected.
                if (TextUtils.isEmpty(edt_speak.getText())) {
                    finish();
                    return;
                }
                // With no student selected, the request is still sent, with an empty student_ids
                // array.
                List<Integer> studentIdList = new ArrayList<>();
                for (AssessmentStudent.DataBean.NotEvaluatedListBean myChildBean : notEvaluatedList) {
                    if (myChildBean.isSelect()) {
                        studentIdList.add(myChildBean.getStudent_id());
                    }
                }
                submitTeacherWords(studentIdList);
            }
        });
        title_assemssment.setRightTextColor(getResources().getColor(R.color.theme_color));

        languageAdapter = new LanguageAdapter(notEvaluatedList);


        //创建布局管理器
        rv_select_child.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        //设置Adapter
        rv_select_child.setAdapter(languageAdapter);
        languageAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Toggles one student; notifyItemChanged redraws only that cell. The select-all
                // box is not updated by these taps.
                AssessmentStudent.DataBean.NotEvaluatedListBean notEvaluatedListBean = notEvaluatedList.get(pos);
                if (notEvaluatedListBean.isSelect()) {
                    notEvaluatedListBean.setSelect(false);
                } else {
                    notEvaluatedListBean.setSelect(true);
                }
                languageAdapter.notifyItemChanged(pos);
            }
        });
        languageAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.check_select_all, R.id.rl_record_hint})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_select_all:
                // The box's state after the click decides both its background and whether every
                // student is selected or cleared.
                if (check_select_all.isChecked()) {
                    check_select_all.setBackgroundResource(R.drawable.ic_assessment_select);
                    setAllSelected(true);
                } else {
                    check_select_all.setBackgroundResource(R.drawable.ic_assessment_select_all);
                    setAllSelected(false);
                }
                break;

            // The hint is hidden only while recordHintShown is true; otherwise the tap does
            // nothing.
            case R.id.rl_record_hint: {
                if (recordHintShown) {
                    recordHintShown = false;
                    rlRecordHint.setVisibility(View.GONE);
                }
            }
            break;
        }
    }
}
