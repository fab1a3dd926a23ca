/*
 * Shows and edits one student's assessment for one subject in one of four modes, taken from the
 * "show_type" intent extra. Mode 0 fills a new assessment, modes 1 and 2 edit an evaluated one,
 * and mode 3 is a read-only view that also shows guardian words. getLayoutId reads the mode, and
 * initView then picks the adapter and starts loadAssessment or loadGuardianWords. The bind methods
 * flatten the server's domains into one list of header and item rows. Adapter callbacks write
 * scores into that shared list and set hasChanges, and submitAssessment posts those scores with
 * teacherWords, finishing only when the server answers with status 1.
 */
package com.draralia.teacher.module.assessment;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AssessmentDataBean;
import com.draralia.teacher.model.AssessmentDetail;
import com.draralia.teacher.model.AssessmentStudent;
import com.draralia.teacher.model.ThemeDetailStudent;
import com.draralia.teacher.module.assessment.adapter.AssessmentAdapter;
import com.draralia.teacher.module.assessment.adapter.AssessmentDetailAdapter;
import com.draralia.teacher.module.assessment.adapter.AssessmentUpdateAdapter;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.VoiceLevelView;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapters' score, result, answer and radio callbacks so the row views can write
 * back into this activity's lists and change flag. It also handles touches on edt_speak so the
 * text box can scroll inside the list.
 */
public class AssessmentContentActivity extends BaseActivity implements AssessmentAdapter.OnScoreChangeListener, AssessmentUpdateAdapter.ResultChangeListener,
        AssessmentUpdateAdapter.AnswerChangeListener, View.OnTouchListener, AssessmentAdapter.OnRadioClickListener {

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.layout_edit)
    RelativeLayout layout_edit;
    @BindView(R.id.iv_speech)
    ImageView iv_speech;
    @BindView(R.id.edt_speak)
    EditText edt_speak;
    @BindView(R.id.btn_save_change)
    CustomerButton btn_save_change;
    @BindView(R.id.rv_assessment)
    RecyclerView rv_assessment;
    @BindView(R.id.rl_record_hint)
    RelativeLayout rlRecordHint;
    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;
    /**
     * Only one of the three adapters is created, chosen by showType; the others stay null for the
     * life of the activity.
     */
    private AssessmentAdapter assessmentAdapter;
    private AssessmentUpdateAdapter updateAdapter;
    /**
     * The three student beans come from the same "student_info" parcel, read as a different type
     * per mode: notEvaluatedBean for mode 0, evaluatedBean for modes 1 and 2, studentBean for mode
     * 3.
     */
    private AssessmentStudent.DataBean.NotEvaluatedListBean notEvaluatedBean;
    private AssessmentStudent.DataBean.EvaluatedListBean evaluatedBean;
    private ThemeDetailStudent.StudentsBean studentBean;
    private AssessmentDetailAdapter detailAdapter;
    /**
     * Backs AssessmentAdapter in mode 0. It is empty when the adapter is built and is filled later
     * by bindAssessment, followed by notifyDataSetChanged. Row positions reported by onScoreChange
     * index into this flat list, header rows included.
     */
    private List<AssessmentDataBean.DomainsBean.StructuresBean> structures = new ArrayList<>();
    /**
     * Backs AssessmentUpdateAdapter in modes 1 and 2. Positions from onResultChanged index this
     * list.
     */
    private List<AssessmentDataBean.DomainsBean.StudentStructuresBean> studentStructures = new ArrayList<>();
    /**
     * Backs AssessmentDetailAdapter in mode 3 and is filled only by bindAssessmentDetail.
     */
    private List<AssessmentDetail.DomainsBean.StudentStructuresBean> detailStructures = new ArrayList<>();
    /**
     * Set from the intent in getLayoutId. Every later branch on the mode reads this field.
     */
    private int showType = 0;
    /**
     * A missing extra leaves -1, which would then be sent as-is in the view URL and the create
     * body.
     */
    private int subjectId = -1;
    private int studentId = -1;
    /**
     * Sent as student_subject_id when updating in modes 1 and 2. Unused otherwise.
     */
    private int studentSubjectId = -1;
    /**
     * Sent as is_complete. Back navigation sets it to 0 before saving, and the save button sets it
     * to 1.
     */
    private int isComplete = 1;//0，保存修改， 1，点击了done
    /**
     * Mirrors edt_speak through the TextWatcher and is sent as teacher_words. It stays null until
     * the first text change, and that null is what stops the first fill from counting as an edit.
     */
    private String teacherWords;
    private String guardianWords;
    /**
     * Set by text edits and by the radio and answer callbacks. Nothing in this class resets it to
     * false. It decides whether leaving the screen saves, prompts, or simply finishes.
     */
    private boolean hasChanges = false;//是否有修改
    /**
     * Tapping rl_record_hint hides the hint only while this is true.
     */
    private boolean recordHintShown = false;

    @Override
    protected void initViews() {
        super.initViews();
        initView();
    }

    private void initView() {
        // The list is vertical. Each mode's rows, headers and items alike, go into this one
        // RecyclerView.
        rv_assessment.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        rv_assessment.addItemDecoration(new DividerItemDecoration(hostActivity, 1, 2, R.color.light_divider_color));
        // Lets onTouch stop the list from taking scroll gestures while the teacher-words box can
        // still scroll its own text.
        edt_speak.setOnTouchListener(this);
        // subject_id is read for every mode but used only when loading and creating in modes 0 to
        // 2.
        subjectId = getIntent().getIntExtra("subject_id",-1);
        switch (showType) {
            case 0:
                btn_save_change.setText(getResources().getString(R.string.btn_complete));
                // Requires a "student" bundle extra holding a "student_info" parcelable; if the
                // bundle is missing, getBundleExtra returns null and this line throws.
                notEvaluatedBean = getIntent().getBundleExtra("student").getParcelable("student_info");
                title_bar.setTitle(notEvaluatedBean.getStudent_name());
                studentId = notEvaluatedBean.getStudent_id();
                // The adapter gets the still-empty structures list and is refreshed once
                // bindAssessment has added rows.
                assessmentAdapter = new AssessmentAdapter(structures, showType);
                rv_assessment.setAdapter(assessmentAdapter);
                assessmentAdapter.notifyDataSetChanged();
                break;
            case 1:
            case 2:
                // The button label is what onClick later compares against btn_complete. Mode 2's
                // "complete" label makes a press require teacher words, while mode 1's "save
                // change" label skips that check.
                if(showType == 2){
                    btn_save_change.setText(getResources().getString(R.string.btn_complete));
                }else {
                    btn_save_change.setText(getResources().getString(R.string.text_save_change));
                }
                evaluatedBean = getIntent().getBundleExtra("student").getParcelable("student_info");
                // Modes 1 and 2 update an existing record, so they need its student_subject_id;
                // mode 0 instead sends student_id and subject_id to create one.
                studentSubjectId = getIntent().getIntExtra("student_subject_id",-1);
                title_bar.setTitle(evaluatedBean.getStudent_name());
                studentId = evaluatedBean.getStudent_id();
                updateAdapter = new AssessmentUpdateAdapter(studentStructures, showType);
                rv_assessment.setAdapter(updateAdapter);
                updateAdapter.notifyDataSetChanged();
                break;
            case 3:
                // Mode 3 is read-only: with the button gone nothing here calls submitAssessment.
                // studentId stays -1 because the guardian-words request keys on studentBean's
                // student_subject_id.
                btn_save_change.setVisibility(View.GONE);
                studentBean = getIntent().getBundleExtra("student").getParcelable("student_info");
                title_bar.setTitle(studentBean.getStudent_name());
                detailAdapter = new AssessmentDetailAdapter(detailStructures);
                rv_assessment.setAdapter(detailAdapter);
                detailAdapter.notifyDataSetChanged();
                break;
        }
        // Uses the same rules as onBackPressed. Mode 3 just closes, and mode 1 asks before saving
        // if anything changed. Modes 0 and 2 save a draft (is_complete 0) without asking when
        // there are changes.
        title_bar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showType == 3){
                    finish();
                }else if(showType == 1){
                    if(hasChanges){//有修改时提示保存
                        showSaveDialog(getResources().getString(R.string.text_assessment_save),getResources().getString(R.string.cancel),getResources().getString(R.string.txt_ok));
                    }else {
                        finish();
                    }
                }else {
                    isComplete = 0;
                    if(hasChanges){//有修改时直接保存
                        submitAssessment();
                    }else {
                        finish();
                    }
                }

            }
        });
        // Mode 3 fetches the detail with guardian words; all other modes fetch the editable
        // assessment for subjectId and studentId.
        if(showType == 3){
            loadGuardianWords();
        }else {
            loadAssessment();
        }
        edt_speak.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While teacherWords is still null, a change is not counted. So when
                // bindAssessment puts "Good work" into the box, teacherWords simply becomes "Good
                // work", and only a later edit such as "Good work!" sets hasChanges.
                if (teacherWords != null && !teacherWords.equals(s.toString())) {
                    hasChanges = true;
                }
                teacherWords = s.toString();
            }
        });
    }

    /**
     * Reports whether the EditText has text to scroll. The range is the text layout height minus
     * the visible content height. For example, a layout of 600px in a 300px view with 20px top and
     * bottom padding gives 600 - 260 = 340, so at scrollY 0 the check 0 < 339 is true. When the
     * text fits, the range is zero or negative and the result is false.
     */
    private boolean canScrollText(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() -
                (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        return scrollRange != 0 && (scrollY > 0 || scrollY < scrollRange - 1);
    }

    /**
     * Builds the JSON body from the flat row list of the current mode and posts it. Item points
     * are changed in place before sending, and the activity finishes only on a status 1 reply.
     */
    private void submitAssessment() {

        JsonObject jsonBody = new JsonObject();
        // Only a mode 2 "complete" submission requires teacher words. Drafts (isComplete 0) from
        // back navigation are sent even when the words are empty.
        if(showType == 2 && isComplete == 1){
            if(TextUtils.isEmpty(teacherWords)){
                showMessageDialog(getResources().getString(R.string.text_assessment_no_teacher_language),getResources().getString(R.string.txt_ok));
                return;
            }
        }
        String url;
        // Mode 0 posts to the create endpoint with student_id and subject_id; every other mode
        // posts to update with student_subject_id.
        if (showType == 0) {
            jsonBody.addProperty("student_id",studentId);
            jsonBody.addProperty("subject_id",subjectId);
            jsonBody.addProperty("teacher_words",teacherWords);
            jsonBody.addProperty("is_complete",isComplete);
            JsonArray jsonArray = new JsonArray();
            for (AssessmentDataBean.DomainsBean.StructuresBean structure : structures) {
                // Header rows (isType) and the teacher-words rows are display-only and are left
                // out of the structures array.
                if (!structure.isType() && !structure.isTeacherWord()) {
                    JsonObject object = new JsonObject();
                    object.addProperty("structure_id", structure.getId());
                    // An item never scored (point 0 or less) is sent as 3. The default is written
                    // into the list item itself, so it stays 3 if the screen is submitted again.
                    if(structure.getPoint() <= 0){
                        structure.setPoint(3);
                    }
                    object.addProperty("result", structure.getPoint());
                    jsonArray.add(object);
                }
            }
            jsonBody.add("structures", jsonArray);
            url = "/api/assessmentsv2/student_subject/create/";
        } else {
            jsonBody.addProperty("student_subject_id",studentSubjectId);
            jsonBody.addProperty("teacher_words",teacherWords);
            jsonBody.addProperty("is_complete",isComplete);
            JsonArray jsonArray = new JsonArray();
            for (AssessmentDataBean.DomainsBean.StudentStructuresBean studentStructure : studentStructures) {
                if (!studentStructure.isType() && !studentStructure.isTeacherWord()) {
                    JsonObject object = new JsonObject();
                    object.addProperty("student_structure_id", studentStructure.getId());
                    // Same default as in mode 0: an unscored student structure is stored and sent
                    // as 3.
                    if(studentStructure.getPoint() <= 0){
                        studentStructure.setPoint(3);
                    }
                    object.addProperty("result", studentStructure.getPoint());
                    jsonArray.add(object);
                }
            }
            jsonBody.add("student_structures", jsonArray);
            url = "/api/assessmentsv2/student_subject/update/";
        }
        LogKt.logMessage("dbg url : " + url);
        // onStart shows the loading indicator, and onFinish and onError hide it.
        HttpClient.postJson(url, jsonBody, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg, String url) {
                super.onError(code, msg, url);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public Integer parseResponse(String response) {
                // Returns the reply's integer status, or null when the reply has no "status"
                // field.
                JsonObject responseJson = new JsonParser().parse(response).getAsJsonObject();
                if (responseJson.has("status")) {
                    return responseJson.get("status").getAsInt();
                }
                return null;
            }

            @Override
            public void onSuccess(Integer status) {
                // Any status other than 1, or none at all, leaves the activity open with the
                // edited values still in place.
                if(status != null && status == 1){
                    AssessmentContentActivity.this.finish();
                }
            }

        });
    }

    private void loadAssessment() {
        // Fills the query from the two ids in order; subject 5 and student 12 give
        // "?subject_id=5&student_id=12".
        String url = String.format("/api/assessmentsv2/student_subject/view/?subject_id=%1$d&student_id=%2$d",subjectId,studentId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<AssessmentDataBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg, String url) {
                super.onError(code, msg, url);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public AssessmentDataBean parseResponse(String response) {
                JsonObject responseJson = new JsonParser().parse(response).getAsJsonObject();
                // Only a status 1 reply is converted into AssessmentDataBean. Anything else yields
                // null, and onSuccess then leaves the list empty.
                if (responseJson.has("status") && responseJson.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJsonElement(responseJson, AssessmentDataBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(AssessmentDataBean assessmentDataBean) {
                if (assessmentDataBean != null) {
                    AssessmentContentActivity.this.bindAssessment(assessmentDataBean);
                }
            }
        });
    }

    /**
     * Mode 3 only: posts student_subject_id as a form field and builds the read-only list from the
     * reply.
     */
    private void loadGuardianWords() {
        String url = "/api/assessmentsv2/student_subject/view_guardian_words/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student_subject_id", String.valueOf(studentBean.getStudent_subject_id()));
        HttpClient.postForm(url, params, this, new HttpClient.ResponseCallback<AssessmentDetail>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg, String url) {
                super.onError(code, msg, url);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public AssessmentDetail parseResponse(String response) {
                JsonObject responseJson = new JsonParser().parse(response).getAsJsonObject();
                // As with loadAssessment, a reply without status 1 binds nothing.
                if (responseJson.has("status") && responseJson.get("status").getAsInt() == 1) {
                    AssessmentDetail assessmentDetail = JsonUtils.fromJsonElement(responseJson, AssessmentDetail.class);
                    if (assessmentDetail != null) {
                        return assessmentDetail;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(AssessmentDetail assessmentDetail) {
                if (assessmentDetail != null) {
                    AssessmentContentActivity.this.bindAssessmentDetail(assessmentDetail);
                }
            }

        });
    }

    /**
     * The negative button closes the screen and drops the edits. The positive button sets
     * isComplete by mode and saves. Both callers run only when showType is 1, so a save from this
     * dialog always sends is_complete 1.
     */
    private void showSaveDialog(String title,String leftButton,String rightButton){
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(title)
                .setNegativeButton(leftButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AssessmentContentActivity.this.finish();
                    }
                })
                .setPositiveButton(rightButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(showType == 0 || showType == 2){
                            isComplete = 0;
                        }else {
                            isComplete = 1;
                        }
                        submitAssessment();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * A one-button notice; the submission that triggered it stays unsent until the user fills in
     * teacher words and tries again.
     */
    private void showMessageDialog(String title,String button){
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(title)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Flattens domains into rows: a header for each named domain, then its items numbered from 1
     * again in each domain, then a trailing "teacher words" header. A domain "Language" with items
     * "Listens" and "Speaks" gives the rows "Language", "1.Listens" and "2.Speaks".
     */
    private void bindAssessment(AssessmentDataBean assessmentDataBean) {
        switch (showType) {
            case 1:
            case 2: {
                for (AssessmentDataBean.DomainsBean domainsBean : assessmentDataBean.getDomains()) {

                    if (!TextUtils.isEmpty(domainsBean.getName())) {
                        AssessmentDataBean.DomainsBean.StudentStructuresBean subTitle = new AssessmentDataBean.DomainsBean.StudentStructuresBean();
                        subTitle.setType(true);
                        subTitle.setTeacherWord(false);
                        subTitle.setTitle(domainsBean.getName());
                        studentStructures.add(subTitle);
                    }
                    if (domainsBean.getStudent_structures() != null && domainsBean.getStudent_structures().size() > 0) {
                        int index = 0;
                        for (AssessmentDataBean.DomainsBean.StudentStructuresBean item : domainsBean.getStudent_structures()) {
                            item.setTitle((++index) + "." + item.getTitle());
                            // Stores the same object back at its own position; the title change
                            // has already been made on that object.
                            domainsBean.getStudent_structures().set(index - 1, item);
                        }
                        // The items join the shared list after numbering, so the adapter shows the
                        // numbered titles.
                        studentStructures.addAll(domainsBean.getStudent_structures());
                    }
                }
                AssessmentDataBean.DomainsBean.StudentStructuresBean subTitle = new AssessmentDataBean.DomainsBean.StudentStructuresBean();
                subTitle.setType(true);
                subTitle.setTitle(getResources().getString(R.string.txet_teacher_word));
                subTitle.setTeacherWord(true);
                studentStructures.add(subTitle);
                // Empty teacher words leave the box untouched, so teacherWords stays null until
                // the user types.
                if(!TextUtils.isEmpty(assessmentDataBean.getTeacher_words())){
                    edt_speak.setText(assessmentDataBean.getTeacher_words());
                }
                updateAdapter.notifyDataSetChanged();
                break;
            }
            case 0: {
                for (AssessmentDataBean.DomainsBean domainsBean : assessmentDataBean.getDomains()) {
                    if (!TextUtils.isEmpty(domainsBean.getName())) {
                        AssessmentDataBean.DomainsBean.StructuresBean subTitle = new AssessmentDataBean.DomainsBean.StructuresBean();
                        subTitle.setType(true);
                        subTitle.setTeacherWord(false);
                        subTitle.setTitle(domainsBean.getName());
                        structures.add(subTitle);
                    }
                    if (domainsBean.getStructures() != null && domainsBean.getStructures().size() > 0) {
                        int index = 0;
                        for (AssessmentDataBean.DomainsBean.StructuresBean item : domainsBean.getStructures()) {
                            item.setTitle((++index) + "." + item.getTitle());
                            domainsBean.getStructures().set(index - 1, item);
                        }
                        structures.addAll(domainsBean.getStructures());
                    }
                }
                AssessmentDataBean.DomainsBean.StructuresBean subTitle = new AssessmentDataBean.DomainsBean.StructuresBean();
                subTitle.setType(true);
                subTitle.setTitle(getResources().getString(R.string.txet_teacher_word));
                subTitle.setTeacherWord(true);
                structures.add(subTitle);
                // Mode 0 sets the box even when the server has no words, which also gives
                // teacherWords its first value through the TextWatcher.
                edt_speak.setText(assessmentDataBean.getTeacher_words());
                assessmentAdapter.notifyDataSetChanged();
                break;
            }
            case 4: {
                for (AssessmentDataBean.DomainsBean domainsBean : assessmentDataBean.getDomains()) {
                    if (!TextUtils.isEmpty(domainsBean.getName())) {
                        AssessmentDataBean.DomainsBean.StructuresBean subTitle = new AssessmentDataBean.DomainsBean.StructuresBean();
                        subTitle.setType(true);
                        subTitle.setTeacherWord(false);
                        subTitle.setTitle(domainsBean.getName());
                        structures.add(subTitle);
                    }
                    if (domainsBean.getStudent_structures() != null && domainsBean.getStudent_structures().size() > 0) {
                        int index = 0;
                        for (AssessmentDataBean.DomainsBean.StructuresBean item : domainsBean.getStructures()) {
                            item.setTitle((++index) + "." + item.getTitle());
                            domainsBean.getStructures().set(index - 1, item);
                        }
                        studentStructures.addAll(domainsBean.getStudent_structures());
                    }
                }
                AssessmentDataBean.DomainsBean.StructuresBean subTitle1 = new AssessmentDataBean.DomainsBean.StructuresBean();
                subTitle1.setType(true);
                subTitle1.setTitle(getResources().getString(R.string.txet_teacher_word));
                subTitle1.setTeacherWord(true);
                structures.add(subTitle1);
                AssessmentDataBean.DomainsBean.StructuresBean teacherWord = new AssessmentDataBean.DomainsBean.StructuresBean();
                teacherWord.setType(false);
                teacherWord.setTitle(assessmentDataBean.getTeacher_words());
                teacherWords = assessmentDataBean.getTeacher_words();
                teacherWord.setTeacherWord(true);
                structures.add(teacherWord);
                assessmentAdapter.notifyDataSetChanged();
                break;
            }
        }
        // The teacher-words editor is shown only after a successful load has been bound.
        layout_edit.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the read-only list the same way as bindAssessment. It then adds the teacher words as
     * a text row under their header. The guardian words header and row are added only when the
     * reply has non-empty guardian words.
     */
    private void bindAssessmentDetail(AssessmentDetail assessmentDetail) {

        for (AssessmentDetail.DomainsBean domainsBean : assessmentDetail.getDomains()) {
            if (!TextUtils.isEmpty(domainsBean.getName())) {
                AssessmentDetail.DomainsBean.StudentStructuresBean subTitle = new AssessmentDetail.DomainsBean.StudentStructuresBean();
                subTitle.setType(true);
                subTitle.setTeacherWord(false);
                subTitle.setTitle(domainsBean.getName());
                detailStructures.add(subTitle);
            }
            if (domainsBean.getStudent_structures() != null && domainsBean.getStudent_structures().size() > 0) {
                int index = 0;
                for (AssessmentDetail.DomainsBean.StudentStructuresBean item : domainsBean.getStudent_structures()) {
                    item.setTitle((++index) + "." + item.getTitle());
                    domainsBean.getStudent_structures().set(index - 1, item);
                }
                detailStructures.addAll(domainsBean.getStudent_structures());
            }
        }
        AssessmentDetail.DomainsBean.StudentStructuresBean subTitle = new AssessmentDetail.DomainsBean.StudentStructuresBean();
        subTitle.setType(true);
        subTitle.setTitle(getResources().getString(R.string.txet_teacher_word));
        subTitle.setTeacherWord(true);
        detailStructures.add(subTitle);
        AssessmentDetail.DomainsBean.StudentStructuresBean teacherWord = new AssessmentDetail.DomainsBean.StudentStructuresBean();
        // Type false with teacherWord true marks a text row rather than a header or a scored item.
        teacherWord.setType(false);
        teacherWord.setTitle(assessmentDetail.getTeacher_words());
        teacherWords = assessmentDetail.getTeacher_words();
        teacherWord.setTeacherWord(true);
        detailStructures.add(teacherWord);
        if (!TextUtils.isEmpty(assessmentDetail.getGuardian_words())) {
            AssessmentDetail.DomainsBean.StudentStructuresBean subTitle1 = new AssessmentDetail.DomainsBean.StudentStructuresBean();
            subTitle1.setType(true);
            subTitle1.setTitle(getResources().getString(R.string.txet_parent_word));
            subTitle1.setTeacherWord(true);
            detailStructures.add(subTitle1);
            AssessmentDetail.DomainsBean.StudentStructuresBean subTitle2 = new AssessmentDetail.DomainsBean.StudentStructuresBean();
            subTitle2.setType(false);
            subTitle2.setTitle(assessmentDetail.getGuardian_words());
            guardianWords = assessmentDetail.getGuardian_words();
            subTitle2.setTeacherWord(true);
            detailStructures.add(subTitle2);
        }
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        // Reads the mode here before the layout is chosen. initView depends on this value already
        // being set; a missing extra means mode 0.
        showType = getIntent().getIntExtra("show_type", 0);
        if(showType == 3){
            return R.layout.activity_assessment_detail;
        }else {
            return R.layout.activity_assessment_content;
        }
    }

    @Override
    public void onRadioClick(Boolean isClick) {
        if (isClick) {
            hasChanges = true;
        }
    }

    @Override
    public void onAnswerChanged(Boolean isChanged) {
        // Like onRadioClick, this only ever turns hasChanges on.
        LogKt.logMessage("dbg click:" + isChanged);
        if (isChanged) {
            hasChanges = true;
        }
    }

    @Override
    public void onScoreChange(Integer position, Integer level) {
        // The position counts header rows too, so it must come from the same list the adapter
        // shows. The point set here is what submitAssessment sends.
        AssessmentDataBean.DomainsBean.StructuresBean item = structures.get(position);
        item.setPoint(level);
        structures.set(position, item);
    }

    @Override
    public void onResultChanged(Integer position, Integer result) {
        // Same as onScoreChange, but for the update list used in modes 1 and 2.
        AssessmentDataBean.DomainsBean.StudentStructuresBean studentStructuresBean = studentStructures.get(position);
        studentStructuresBean.setPoint(result);
        studentStructures.set(position, studentStructuresBean);
    }

    @Override
    public void onBackPressed() {
        // Each branch finishes the activity itself, so the save prompt can still be shown
        if(showType == 3){
            finish();
        }else if(showType == 1){
            if(hasChanges){//有修改时提示保存
                showSaveDialog(getResources().getString(R.string.text_assessment_save),getResources().getString(R.string.cancel),getResources().getString(R.string.txt_ok));
            }else {
                finish();
            }
        }else {
            // Modes 0 and 2 save an unfinished draft on back instead of asking.
            isComplete = 0;
            if(hasChanges){//有修改时直接保存
                submitAssessment();
            }else {
                finish();
            }
        }
    }

    @OnClick({R.id.btn_save_change, R.id.rl_record_hint})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_change:
                // A button press always submits as complete, unlike back navigation.
                isComplete = 1;
                // Teacher words are required only when the button reads btn_complete, which is
                // modes 0 and 2. Mode 1's "save change" label goes straight to submitAssessment.
                if(btn_save_change.getText().equals(getResources().getString(R.string.btn_complete))){
                    if(TextUtils.isEmpty(teacherWords)){
                        showMessageDialog(getResources().getString(R.string.text_assessment_no_teacher_language),getResources().getString(R.string.txt_ok));
                        return;
                    }
                }
                submitAssessment();
                break;
            case R.id.rl_record_hint:
                // A tap on the hint hides it once; later taps do nothing until recordHintShown is
                // true again.
                if (recordHintShown) {
                    recordHintShown = false;
                    rlRecordHint.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Disallow the touch request for parent scroll on touch of child view
        if (view.getId() == R.id.edt_speak) {
            if (canScrollText(edt_speak)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false lets the EditText still handle the touch itself, for focus, the cursor
        // and scrolling its text.
        return false;
    }
}
