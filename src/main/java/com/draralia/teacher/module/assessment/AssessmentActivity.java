/*
 * Shows the current assessment subject of one class and splits its children into two four-column
 * grids, not yet assessed and assessed. A tap is routed to AssessmentContentActivity with the
 * right mode. initViews picks the class and wires the adapters once. onResume calls loadStudents,
 * which asks the server for the open subject, stores subjectId and refills the two lists the
 * adapters share, so the grids and counts reflect work done in the screens opened from here.
 * subjectId and classId are the state every outgoing Intent and request depends on.
 */
package com.draralia.teacher.module.assessment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AssessmentStudent;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.module.assessment.adapter.ChildAssessAdapter;
import com.draralia.teacher.module.assessment.adapter.ChildCompleteAssessAdapter;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 评估: the assessment subject open now for the teacher's first class, with its children in two
 * grids. A child not yet assessed opens AssessmentContentActivity to assess (show_type 0), or to
 * finish a draft (show_type 2); an assessed child opens it to change the assessment (show_type 1).
 * The button below writes one teacher's text for several children (TeacherLanguageActivity), and
 * the title bar opens the past subjects (AssessmentThemeActivity). The grids reload on every resume.
 */
public class AssessmentActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.tv_theme_name)
    CustomerTextView tv_theme_name;
    @BindView(R.id.tv_assessment_time)
    CustomerTextView tv_assessment_time;
    @BindView(R.id.tv_evaluated)
    CustomerTextView tv_evaluated;
    @BindView(R.id.rv_assessment_uncomplete)
    RecyclerView rv_assessment_uncomplete;
    @BindView(R.id.tv_complete)
    CustomerTextView tv_complete;
    @BindView(R.id.rv_assessment_complete)
    RecyclerView rv_assessment_complete;
    @BindView(R.id.btn_language)
    CustomerButton btn_language;

    /**
     * The adapters hold these lists, so they are refilled in place.
     */
    private ArrayList<AssessmentStudent.DataBean.NotEvaluatedListBean> notEvaluatedList = new ArrayList<>();
    /**
     * Built at field initialisation, before any view exists, and attached to the grids only in
     * initViews.
     */
    private ArrayList<AssessmentStudent.DataBean.EvaluatedListBean> evaluatedList = new ArrayList<>();
    private ChildAssessAdapter uncompleteAdapter = new ChildAssessAdapter(notEvaluatedList);
    private ChildCompleteAssessAdapter completeAdapter = new ChildCompleteAssessAdapter(evaluatedList);
    /**
     * -1 until a subject is loaded; the children and the teacher's text are sent with it.
     */
    private int subjectId = -1;
    /**
     * Stays -1 when the user has no class, and that -1 is then sent as class_id.
     */
    private int classId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getClasses returns a new list copied from the collection loaded with the user, so
        // reading it here does not query the database.
        Collection<ClassBean> classes = GlobalData.currentUser.getClasses();
        if (classes != null && classes.size() > 0) {
            // Only the first class in the collection's order is used; a teacher with several
            // classes sees just that one here.
            ClassBean first = classes.iterator().next();
            classId = first.getClassId();
            title_bar.setTitle(first.getName());
        }
        title_bar.setRightText(R.string.text_assessment_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(AssessmentThemeActivity.class);
            }
        });
        title_bar.setRightTextColor(getResources().getColor(R.color.theme_color));

        rv_assessment_uncomplete.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        // Nested scrolling is turned off so both grids scroll with the enclosing layout as one
        // page.
        rv_assessment_uncomplete.setNestedScrollingEnabled(false);
        rv_assessment_uncomplete.setAdapter(uncompleteAdapter);
        uncompleteAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list the adapter draws from, so it maps straight to
                // the tapped child.
                AssessmentStudent.DataBean.NotEvaluatedListBean student = notEvaluatedList.get(position);
                // is_draft equal to 1 takes the draft path; any other value is handled as an
                // assessment not yet started.
                if (student.getIs_draft() == 1) {
                    // A draft already has its record, so it is updated and finished like an
                    // assessed child; show_type 2 asks for the teacher's words before done.
                    AssessmentStudent.DataBean.EvaluatedListBean draft = new AssessmentStudent.DataBean.EvaluatedListBean();
                    // The draft's fields are copied onto an EvaluatedListBean, the type the
                    // assessed grid passes for show_type 1, so the draft is opened the same way as
                    // an assessed child.
                    draft.setStudent_id(student.getStudent_id());
                    draft.setStudent_name(student.getStudent_name());
                    draft.setStudent_avatar(student.getStudent_avatar());
                    draft.setStudent_subject_id(student.getStudent_subject_id());
                    draft.setHas_teacher_words(student.getHas_teacher_words());
                    openContent(2, draft, student.getStudent_subject_id());
                } else {
                    // No record exists yet, so -1 goes as student_subject_id and the not-evaluated
                    // bean itself is sent.
                    openContent(0, student, -1);
                }
            }
        });

        rv_assessment_complete.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        rv_assessment_complete.setNestedScrollingEnabled(false);
        rv_assessment_complete.setAdapter(completeAdapter);
        completeAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AssessmentStudent.DataBean.EvaluatedListBean student = evaluatedList.get(position);
                // Opens the child's existing record, identified by its student_subject_id.
                openContent(1, student, student.getStudent_subject_id());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initViews moves a child assessed in the content screen to
        // the other grid when the user comes back.
        loadStudents();
    }

    /**
     * Takes a Parcelable so both bean types can be passed. The bean goes inside a Bundle under
     * student_info, and that Bundle goes under student, beside show_type, subject_id and
     * student_subject_id.
     */
    private void openContent(int showType, android.os.Parcelable student, int studentSubjectId) {
        Intent intent = new Intent(hostActivity, AssessmentContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("student_info", student);
        intent.putExtra("student", bundle);
        intent.putExtra("show_type", showType);
        // subjectId is whatever the last load set, or -1 if no load has succeeded yet.
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("student_subject_id", studentSubjectId);
        startActivity(intent);
    }

    /**
     * The open subject of the class and its children; status 0 means no subject is open.
     */
    private void loadStudents() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("class_id", String.valueOf(classId));
        HttpClient.get("/api/assessmentsv2/subject/current/", params, this, new HttpClient.ResponseCallback<AssessmentStudent>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public AssessmentStudent parseResponse(String response) {
                // The body is parsed into a JsonObject first, so a body that is not a JSON object
                // throws here instead of reaching onSuccess.
                JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                return JsonUtils.fromJsonElement(object, AssessmentStudent.class);
            }

            @Override
            public void onSuccess(AssessmentStudent assessment) {
                // Any status other than 1, a failed parse or a missing data block is handled as no
                // open subject, and the lists keep whatever they held before.
                if (assessment == null || assessment.getStatus() != 1 || assessment.getData() == null) {
                    showNoSubjectDialog();
                    return;
                }
                AssessmentStudent.DataBean data = assessment.getData();
                // From here on, every Intent sent by this screen carries this subject.
                subjectId = data.getSubject_id();
                tv_theme_name.setText(data.getSubject_name());
                tv_assessment_time.setText(data.getDate_from() + " - " + data.getDate_to());
                notEvaluatedList.clear();
                if (data.getNot_evaluated_list() != null) {
                    notEvaluatedList.addAll(data.getNot_evaluated_list());
                }
                evaluatedList.clear();
                if (data.getEvaluated_list() != null) {
                    evaluatedList.addAll(data.getEvaluated_list());
                }
                // Both adapters are notified only after both lists are refilled, so the grids
                // update together.
                uncompleteAdapter.notifyDataSetChanged();
                completeAdapter.notifyDataSetChanged();
                // Example: 3 children not assessed and 5 assessed give a total of 8, so the first
                // line is formatted with (3, 8) and the second with (5, 8).
                int total = notEvaluatedList.size() + evaluatedList.size();
                tv_evaluated.setText(String.format(getResources().getString(R.string.text_assessment_uncomplete_num), notEvaluatedList.size(), total));
                tv_complete.setText(String.format(getResources().getString(R.string.text_assessment_complete_num), evaluatedList.size(), total));
            }

            @Override
            public void onError(int statusCode, String message, String responseBody) {
                super.onError(statusCode, message, responseBody);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading view that onStart showed, whatever the outcome.
                hideLoading();
            }
        });
    }

    /**
     * With no open subject the screen has nothing to show: it closes, or opens the past subjects.
     */
    private void showNoSubjectDialog() {
        // Not cancelable, so back or a tap outside cannot leave the user on a screen with no
        // subject; one of the two buttons must be chosen.
        new AlertDialog.Builder(hostActivity)
                .setMessage(R.string.text_assessment_no_subject)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(R.string.text_assessment_history, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish comes first, so backing out of the history screen does not return
                        // to this empty one.
                        finish();
                        launchActivity(AssessmentThemeActivity.class);
                    }
                })
                .create().show();
    }

    @OnClick(R.id.btn_language)
    void onClick(View view) {
        // Only the children without a teacher's text are offered (TeacherLanguageActivity drops
        // the others).
        Intent intent = new Intent(hostActivity, TeacherLanguageActivity.class);
        Bundle bundle = new Bundle();
        // Passes a copy of the not-assessed children under not_evaluated_list, inside a Bundle
        // stored as lista_data.
        bundle.putParcelableArrayList("not_evaluated_list", new ArrayList<>(notEvaluatedList));
        intent.putExtra("lista_data", bundle);
        // subjectId ties the teacher's text to the current subject; it is -1 if the tap comes
        // before a load has succeeded.
        intent.putExtra("subject_id", subjectId);
        startActivity(intent);
    }
}
