/*
 * Lets a teacher view or edit one student's assessment for a subject. The student, subject and
 * display mode come from the launching intent. Two requests run in a fixed order: first the score
 * scale, whose size becomes starCount, then the saved results, which transferData flattens into
 * one row list for the RecyclerView. Adapter callbacks write the chosen scores back into those
 * rows. saveResult then turns the rows and the teacher's comment into one JSON post and closes the
 * screen when the server answers with status 1.
 */
package com.draralia.teacher.module.newassessment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AssessmentDataBean;
import com.draralia.teacher.model.AssessmentStarNum;
import com.draralia.teacher.model.NewAssessmentStudent;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.newassessment.adapter.NewAssessmentAdapter;
import com.draralia.teacher.module.newassessment.adapter.NewAssessmentUpdateAdapter;
import com.draralia.teacher.module.newassessment.dialog.EmptyAssessmentDialog;
import com.draralia.teacher.module.newassessment.dialog.StarInfoDialog;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.VoiceLevelView;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives score and toggle callbacks from both adapters and touch events on the comment field.
 * The score callbacks write into the row lists that saveResult later serialises.
 */
public class NewAssessmentDetailActivity extends BaseActivity
        implements NewAssessmentAdapter.OnScoreSelectedListener, NewAssessmentUpdateAdapter.ScoreChangeListener, NewAssessmentUpdateAdapter.RatingSelectListener, View.OnTouchListener, NewAssessmentAdapter.OnAssessmentClickListener {
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.rv_assessment)
    RecyclerView rv_assessment;
    @BindView(R.id.edt_speak)
    EditText edt_speak;
    @BindView(R.id.layout_edit)
    RelativeLayout layout_edit;
    @BindView(R.id.btn_save_change)
    CustomerTextView btn_save_change;
    @BindView(R.id.iv_speech)
    ImageView iv_speech;
    /**
     * The record hint is only hidden when it is tapped, and only while recordHintShown is true.
     */
    @BindView(R.id.rl_record_hint)
    RelativeLayout rlRecordHint;
    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;
    /**
     * loadScores makes star01 to star05 visible, counting up from star01, to match the number of
     * entries on the score scale. Nothing in this class hides them again.
     */
    @BindView(R.id.star_01)
    LinearLayout star01;
    @BindView(R.id.star_02)
    LinearLayout star02;
    @BindView(R.id.star_03)
    LinearLayout star03;
    @BindView(R.id.star_04)
    LinearLayout star04;
    @BindView(R.id.star_05)
    LinearLayout star05;

    /**
     * Flattened rows for mode 0 and mode 4: domain header rows (isType true), item rows, and
     * teacher-comment rows (isTeacherWord true). saveResult tells the kinds apart by those two
     * flags.
     */
    private List<AssessmentDataBean.DomainsBean.StructuresBean> structureItems = new ArrayList<>();
    /**
     * Flattened rows for modes 1 and 2, built the same way as structureItems but with
     * StudentStructuresBean. Scores live in result rather than point. Mode 4 also appends the
     * server's student_structures here.
     */
    private List<AssessmentDataBean.DomainsBean.StudentStructuresBean> studentStructureItems = new ArrayList<>();

    private NewAssessmentAdapter assessmentAdapter;
    private NewAssessmentUpdateAdapter updateAdapter;
    /**
     * teacherWords mirrors the comment field through the TextWatcher and is sent as teacher_words.
     * It stays null until the field first changes or mode 4 sets it.
     */
    private String subjectId, teacherWords;
    /**
     * Read in getLayoutId from the "show_type" extra, defaulting to 0. initView, transferData,
     * onScoreChanged, saveResult and the nested dialog listeners all branch on it.
     */
    int showType = 0;
    private NewAssessmentStudent.UnSubmitStudentsBean unsubmittedStudent;
    private NewAssessmentStudent.SubmittedStudentsBean submittedStudent;
    /**
     * studentId is -1 until initView reads it from the student parcel. starCount is -1 until the
     * score scale loads, and then holds the scale's size.
     */
    private int studentId = -1, starCount = -1;
    /**
     * Sent as is_complete. The save button resets it to 1, while SaveResultClickListener may set 0
     * before saving.
     */
    int isComplete = 1;
    /**
     * contentChanged turns true only on an edit made after the field already held text. Loading
     * the saved comment with setText does not set it, because teacherWords is still null at that
     * point.
     */
    private boolean contentChanged, recordHintShown = false;

    @Override
    protected void initViews() {
        super.initViews();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    @Override
    protected int getLayoutId() {
        // The mode is read here, and initView later depends on it. An intent without "show_type"
        // behaves as mode 0.
        showType = getIntent().getIntExtra("show_type", 0);
        return R.layout.activity_new_assessment_content;
    }

    private void initView() {
        // Nested scrolling is turned off and a wrap-content layout manager is used, so the list is
        // measured to its full height inside the page instead of scrolling on its own.
        rv_assessment.setNestedScrollingEnabled(false);
        rv_assessment.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
        rv_assessment.addItemDecoration(new DividerItemDecoration(hostActivity, RecyclerView.VERTICAL, 2, R.color.light_divider_color));
        // The touch listener lets the comment field scroll its own text without the parent view
        // taking the gesture; see onTouch.
        edt_speak.setOnTouchListener(this);

        subjectId = getIntent().getStringExtra("subject_id");
        getIntent().getIntExtra("m_Allow_guardian_submission", -1);
        LogKt.logMessage("dev languageShowType:" + showType);
        // Mode 0 reads an unsubmitted-student parcel and uses NewAssessmentAdapter over
        // structureItems. Both branches expect a "student" bundle holding "student_info".
        if (showType == 0) {
            btn_save_change.setText(getResources().getString(R.string.btn_complete));
            Bundle bundle = getIntent().getBundleExtra("student");
            unsubmittedStudent = bundle.getParcelable("student_info");
            title_bar.setTitle(unsubmittedStudent.getName());
            studentId = unsubmittedStudent.getId();

            assessmentAdapter = new NewAssessmentAdapter(structureItems, showType);
            rv_assessment.setAdapter(assessmentAdapter);
            assessmentAdapter.notifyDataSetChanged();
        } else if (showType == 1 || showType == 2) {
            btn_save_change.setText(getResources().getString(R.string.btn_complete));
            Bundle bundle = getIntent().getBundleExtra("student");
            submittedStudent = bundle.getParcelable("student_info");
            title_bar.setTitle(submittedStudent.getName());
            studentId = submittedStudent.getId();

            updateAdapter = new NewAssessmentUpdateAdapter(studentStructureItems, showType);
            rv_assessment.setAdapter(updateAdapter);
            updateAdapter.notifyDataSetChanged();
        }
        title_bar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the request chain. loadScores calls loadResultDetail only after the scale
        // arrives, so each row gets the real starCount when transferData builds it.
        loadScores();
        // Only afterTextChanged does work. It compares the new text with the previous value and
        // then stores it.
        edt_speak.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Worked case: transferData sets the text "Good", and teacherWords was null, so
                // only the value is stored. The teacher then types "Good!", which differs from
                // "Good", so contentChanged becomes true.
                if (teacherWords != null && !teacherWords.equals(s.toString())) {
                    contentChanged = true;
                }
                teacherWords = s.toString();
            }
        });
        // Editing is allowed only when the "update_assesment" preference is true and the intent's
        // "status" extra is exactly 0. Otherwise whichever adapter exists is set read-only and the
        // comment field stops taking input.
        if (PreferenceFacade.getBoolean("update_assesment") && getIntent().getIntExtra("status", -1) == 0) {
            btn_save_change.setVisibility(View.VISIBLE);
        } else {
            if (updateAdapter != null) {
                updateAdapter.setReadOnly(true);
            }
            if (assessmentAdapter != null) {
                assessmentAdapter.setReadOnly(true);
            }
            edt_speak.setEnabled(false);
            edt_speak.setClickable(false);
        }
    }

    /**
     * A single handler for the save button, the record hint overlay and the help icon, bound by
     * ButterKnife and told apart by view id.
     */
    @OnClick({R.id.btn_save_change, R.id.rl_record_hint, R.id.assessment_page_ask})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_change:
                // The save button always submits with is_complete 1. A value of 0 is only set by
                // SaveResultClickListener.
                isComplete = 1;
                saveResult();
                break;
            case R.id.rl_record_hint:
                if (recordHintShown) {
                    recordHintShown = false;
                    rlRecordHint.setVisibility(View.GONE);
                }
                break;
            case R.id.assessment_page_ask:
                showStarInfoDialog();
                break;
        }
    }

    /**
     * Reports whether the field's text is taller than its visible area, so that touches should
     * stay with the field.
     */
    private boolean isEditTextScrollable(EditText editText) {
        int scrollY = editText.getScrollY();
        // The maximum scroll is the text layout height minus the view height with compound padding
        // removed. Example: a layout 500 tall, a view 200 tall and padding of 10 top and bottom
        // give 500 - 180 = 320. Text that fits gives a negative value.
        int maxScrollY = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (maxScrollY == 0) {
            return false;
        }
        // With maxScrollY 320, scrollY 0 returns true because 0 < 319. With a negative maximum
        // such as -80 and scrollY 0, both tests fail and the result is false.
        return scrollY > 0 || scrollY < maxScrollY - 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binds the @BindView fields and the @OnClick handler after the base class has
        // run its onCreate.
        ButterKnife.bind(this);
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
    public void onAssessmentClick(Boolean toggle) {
        if (toggle) {
        } else {
        }
    }

    @Override
    public void onRatingSelected(Boolean isShow) {
        LogKt.logMessage("dev click:" + isShow);
        if (isShow) {
        } else {
        }
    }

    @Override
    public void onScoreSelected(Integer structurePosition, Integer score) {
        // Writes the chosen score into point for the row at that adapter position. The set call
        // puts the same object back at that position.
        AssessmentDataBean.DomainsBean.StructuresBean structure = structureItems.get(structurePosition);
        structure.setPoint(score);
        structureItems.set(structurePosition, structure);
    }

    @Override
    public void onScoreChanged(Integer studentPosition, Integer score) {
        AssessmentDataBean.DomainsBean.StudentStructuresBean studentStructuresBean = studentStructureItems.get(studentPosition);
        // Mode 0 keeps scores in point and the other modes keep them in result. saveResult in
        // modes 1 and 2 reads only result, so that is the field that reaches the server.
        if (showType == 0) {
            studentStructuresBean.setPoint(score);
        } else {
            studentStructuresBean.setResult(score);
        }
        studentStructureItems.set(studentPosition, studentStructuresBean);
        for (AssessmentDataBean.DomainsBean.StudentStructuresBean studentStructureItem : studentStructureItems) {
            Log.i("ass", "--->>> 222 student_structure_id = " + studentStructureItem.getId() + "--->>> result = " + studentStructureItem.getResult());
        }
    }

    /**
     * Builds the save request from the current row list. Item rows go into "structures", and
     * header rows with non-empty remarks go into "domain_remarks". Rows flagged as teacher-comment
     * rows are left out of both arrays. Unscored items are given a default result, and the row
     * objects are changed in place.
     */
    final void saveResult() {
        JsonObject jsonObject = new JsonObject();

        if (showType == 0) {

            jsonObject.addProperty("student_id", studentId);
            jsonObject.addProperty("subject_id", subjectId);
            // Gson stores a null String as JSON null, so teacher_words goes out as null if the
            // comment field never changed in modes 0 to 2.
            jsonObject.addProperty("teacher_words", teacherWords);
            jsonObject.addProperty("is_complete", isComplete);

            JsonArray structures = new JsonArray();

            // Only item rows are sent here. Domain headers and teacher-comment rows are skipped by
            // their flags.
            for (AssessmentDataBean.DomainsBean.StructuresBean structuresBean : structureItems) {
                if (structuresBean.isType() || structuresBean.isTeacherWord()) {
                    continue;
                }
                JsonObject structureJson = new JsonObject();

                structureJson.addProperty("structure_id", structuresBean.getStructure_id());
                structureJson.addProperty("student_structure_id", structuresBean.getStudent_structure_id());
                // An item with no chosen point is sent with its saved result, or else with
                // starCount, which is the size of the score list, or -1 if the scale never loaded.
                // The row itself is also updated.
                if (structuresBean.getPoint() <= 0)
                    structuresBean.setPoint(structuresBean.getResult() > 0 ? structuresBean.getResult() : starCount);
                structureJson.addProperty("result", structuresBean.getPoint());
                if (!TextUtils.isEmpty(structuresBean.getObjRemarks()))
                    structureJson.addProperty("remarks", structuresBean.getObjRemarks());

                structures.add(structureJson);
            }
            jsonObject.add("structures", structures);
            JsonArray domainRemarksJson = new JsonArray();

            // The second pass keeps only domain header rows. Their id is the domain id set in
            // transferData, and remarks is the domain remark the adapter may have edited.
            for (AssessmentDataBean.DomainsBean.StructuresBean structuresBean : structureItems) {
                if (!structuresBean.isType() || structuresBean.isTeacherWord()) {
                    continue;
                }
                if (TextUtils.isEmpty(structuresBean.getDomainRemarks())) {
                    continue;
                }
                JsonObject structureJson = new JsonObject();

                structureJson.addProperty("domain_id", structuresBean.getId());
                structureJson.addProperty("remarks", structuresBean.getDomainRemarks());

                domainRemarksJson.add(structureJson);

            }
            jsonObject.add("domain_remarks", domainRemarksJson);

        } else {
            jsonObject.addProperty("student_id", studentId);
            jsonObject.addProperty("subject_id", subjectId);
            jsonObject.addProperty("teacher_words", teacherWords);
            jsonObject.addProperty("is_complete", isComplete);

            JsonArray structures = new JsonArray();
            for (AssessmentDataBean.DomainsBean.StudentStructuresBean studentStructuresBean : studentStructureItems) {
                Log.i("ass", "--->>> student_structure_id = " + studentStructuresBean.getId() + "--->>> point = " + studentStructuresBean.getPoint());
                if (studentStructuresBean.isType() || studentStructuresBean.isTeacherWord()) {
                    continue;
                }
                JsonObject structureJson = new JsonObject();

                structureJson.addProperty("structure_id", studentStructuresBean.getStructure_id());
                structureJson.addProperty("student_structure_id", studentStructuresBean.getStudent_structure_id());
                // Unlike mode 0, there is no separate saved-result fallback here: an unset result
                // becomes starCount. Example: on a five-entry scale, an item left at 0 is sent and
                // stored as 5.
                if (studentStructuresBean.getResult() <= 0)
                    studentStructuresBean.setResult(starCount);
                structureJson.addProperty("result", studentStructuresBean.getResult());
                if (!TextUtils.isEmpty(studentStructuresBean.getObjRemarks()))
                    structureJson.addProperty("remarks", studentStructuresBean.getObjRemarks());

                structures.add(structureJson);
            }
            jsonObject.add("structures", structures);
            JsonArray domainRemarksJson = new JsonArray();

            for (AssessmentDataBean.DomainsBean.StudentStructuresBean studentStructuresBean : studentStructureItems) {
                if (!studentStructuresBean.isType() || studentStructuresBean.isTeacherWord()) {
                    continue;
                }
                if (TextUtils.isEmpty(studentStructuresBean.getDomainRemarks())) {
                    continue;
                }
                JsonObject structureJson = new JsonObject();

                structureJson.addProperty("domain_id", studentStructuresBean.getId());
                structureJson.addProperty("remarks", studentStructuresBean.getDomainRemarks());

                domainRemarksJson.add(structureJson);

            }
            jsonObject.add("domain_remarks", domainRemarksJson);
        }

        LogKt.logMessage("dev url : " + "/api/assessmentsv2/student_assessments/save_result/");
        // Loading is shown at the start and hidden on error or finish. The screen stays open
        // unless the parsed status is 1.
        HttpClient.postJson("/api/assessmentsv2/student_assessments/save_result/", jsonObject, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int responseCode, String errorMessage, String content) {
                super.onError(responseCode, errorMessage, content);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            // Returns the top-level "status" as an int, or null when the response has no such key.
            @Override
            public Integer parseResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("status")) {
                    return jsonObject.get("status").getAsInt();
                }
                return null;
            }

            @Override
            public void onSuccess(Integer data) {
                // On status 1, an EmptyAssessmentDialog event is posted through postEvent and the
                // activity finishes. Any other status, or none, leaves the screen and its edits in
                // place.
                if (data != null && data == 1) {
                    postEvent(new EmptyAssessmentDialog());
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keep the parent list from stealing touches while the text field can scroll
        if (v.getId() == R.id.edt_speak) {
            // While the field can scroll, the parent is asked not to intercept the gesture. The
            // request is released on ACTION_UP so later touches elsewhere scroll the page
            // normally.
            if (isEditTextScrollable(edt_speak)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false lets the EditText still handle the touch itself, for scrolling, cursor
        // placement and focus.
        return false;
    }

    /**
     * Fetches the student's saved results for the subject. It is called only from loadScores,
     * after starCount is known.
     */
    private void loadResultDetail() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("subject_id", String.valueOf(subjectId));
        params.put("student_id", String.valueOf(studentId));
        HttpClient.get("/api/assessmentsv2/student_assessments/result_detail/", params, this, new HttpClient.ResponseCallback<AssessmentDataBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int responseCode, String errorMessage, String content) {
                super.onError(responseCode, errorMessage, content);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public AssessmentDataBean parseResponse(String response) {
                Log.i("result", "->> " + response);
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                // A body is parsed into AssessmentDataBean only when status is 1. Anything else
                // returns null, and onSuccess then does nothing, so the list stays empty.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJsonElement(jsonObject, AssessmentDataBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(AssessmentDataBean data) {
                if (data != null) {
                    transferData(data);
                }
            }

        });
    }

    /**
     * Fetches the subject's score scale, using only subject_id as the request parameter.
     */
    private void loadScores() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("subject_id", String.valueOf(subjectId));
        HttpClient.get("/api/progress-report/scores/", params, this, new HttpClient.ResponseCallback<AssessmentStarNum>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int responseCode, String errorMessage, String content) {
                super.onError(responseCode, errorMessage, content);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public AssessmentStarNum parseResponse(String response) {
                Log.i("result", "->> " + response);
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJsonElement(jsonObject, AssessmentStarNum.class);
                }
                return null;
            }

            @Override
            public void onSuccess(AssessmentStarNum data) {
                if (data != null && data.getScore_list() != null) {
                    // The scale's size becomes starCount. Example: three entries show star01 to
                    // star03 and set starCount to 3. A size of 0 or above 5 reveals no star views
                    // but still sets starCount.
                    starCount = data.getScore_list().size();
                    if (starCount == 1) {
                        star01.setVisibility(View.VISIBLE);
                    } else if (starCount == 2) {
                        star01.setVisibility(View.VISIBLE);
                        star02.setVisibility(View.VISIBLE);
                    } else if (starCount == 3) {
                        star01.setVisibility(View.VISIBLE);
                        star02.setVisibility(View.VISIBLE);
                        star03.setVisibility(View.VISIBLE);
                    } else if (starCount == 4) {
                        star01.setVisibility(View.VISIBLE);
                        star02.setVisibility(View.VISIBLE);
                        star03.setVisibility(View.VISIBLE);
                        star04.setVisibility(View.VISIBLE);
                    } else if (starCount == 5) {
                        star01.setVisibility(View.VISIBLE);
                        star02.setVisibility(View.VISIBLE);
                        star03.setVisibility(View.VISIBLE);
                        star04.setVisibility(View.VISIBLE);
                        star05.setVisibility(View.VISIBLE);
                    }
                    // The detail load starts only after a successful scale response with a
                    // non-null list. If the scale request fails, no rows are ever built.
                    loadResultDetail();
                }
            }

        });
    }

    private void showStarInfoDialog() {
        // Help dialog for the star scale, given the subject id. Both buttons only dismiss it.
        final StarInfoDialog dialog = new StarInfoDialog(hostActivity, subjectId);
        dialog.setMessage("");
        dialog.setIcon(-1);
        dialog.setTitleText(" ");
        dialog.setNegativeText(hostActivity.getResources().getString(R.string.cancel));
        dialog.setPositiveText(hostActivity.getResources().getString(R.string.purchase_confirm));
        dialog.setHideNegative(false);
        dialog.setListener(new StarInfoDialog.DialogActionListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Turns the nested domain data into a flat row list for the active adapter. It appends to the
     * existing lists without clearing them. Each domain's name becomes a header row, followed by
     * numbered item rows. For domains with sub-domains, the header is repeated for every
     * sub-domain and carries that sub-domain's name in childSay.
     */
    private void transferData(AssessmentDataBean assessmentDataBean) {
        Log.i("tag", "--->>> transferData ");
        if (showType == 0) {
            Log.i("tag", "--->>> transferData 0");
            for (AssessmentDataBean.DomainsBean domainsBean : assessmentDataBean.getDomains()) {
                // has_sub_domain is checked against 1 and 0 separately. Any other value adds no
                // rows for that domain.
                if (domainsBean.getHas_sub_domain() == 1) {
                    if (domainsBean.getSub_domains() != null && domainsBean.getSub_domains().size() > 0) {
                        for (AssessmentDataBean.DomainsBean.SubDomainsBean subDomainsBean : domainsBean.getSub_domains()) {
                            // A header row is added only when the domain name is non-empty.
                            // Without one, the item rows follow the previous domain's rows with no
                            // header.
                            if (!TextUtils.isEmpty(domainsBean.getName())) {
                                AssessmentDataBean.DomainsBean.StructuresBean domainTitle = new AssessmentDataBean.DomainsBean.StructuresBean();
                                domainTitle.setType(true);
                                domainTitle.setTeacherWord(false);
                                domainTitle.setTitle(domainsBean.getName());
                                domainTitle.setDomainRemarks(domainsBean.getRemarks_for_domain());
                                domainTitle.setHas_remarks_for_each_domain(assessmentDataBean.isHas_remarks_for_each_domain());
                                domainTitle.setId(domainsBean.getId());
                                domainTitle.setHas_sub_domain(domainsBean.getHas_sub_domain());
                                domainTitle.setChildSay(subDomainsBean.getNameX());
                                structureItems.add(domainTitle);
                            }
                            // Numbering restarts for each sub-domain. Example: sub-domain A with
                            // items x and y and sub-domain B with item z give header, "1、x",
                            // "2、y", header, "1、z".
                            int j = 0;
                            for (AssessmentDataBean.DomainsBean.SubDomainsBean.StructuresBean structuresBean : subDomainsBean.getStructuresX()) {
                                AssessmentDataBean.DomainsBean.StructuresBean structuresBean1 = new AssessmentDataBean.DomainsBean.StructuresBean();
                                j++;
                                structuresBean1.setLastSay(j + "、" + structuresBean.getTitle());
                                structuresBean1.setStarNum(starCount);
                                structuresBean1.setStructure_id(structuresBean.getStructure_id());
                                structuresBean1.setStudent_structure_id(structuresBean.getStudent_structure_id());
                                // The saved result is copied into result only, so in mode 0 point
                                // starts unset and unrated items fall back to the saved result,
                                // or else starCount, when saving.
                                structuresBean1.setResult(structuresBean.getResult());
                                structuresBean1.setObjRemarks(structuresBean.getRemarks());
                                structuresBean1.setHas_remarks_for_each_activity(assessmentDataBean.isHas_remarks_for_each_activity());
                                structureItems.add(structuresBean1);
                            }
                        }
                    }
                }
                // Domains without sub-domains get one header and their structures numbered from 1.
                // They are skipped entirely when structures is null.
                if (domainsBean.getHas_sub_domain() == 0) {
                    if (domainsBean.getStructures() != null) {
                        if (!TextUtils.isEmpty(domainsBean.getName())) {
                            AssessmentDataBean.DomainsBean.StructuresBean domainTitle = new AssessmentDataBean.DomainsBean.StructuresBean();
                            domainTitle.setType(true);
                            domainTitle.setTeacherWord(false);
                            domainTitle.setTitle(domainsBean.getName());
                            domainTitle.setDomainRemarks(domainsBean.getRemarks_for_domain());
                            domainTitle.setHas_remarks_for_each_domain(assessmentDataBean.isHas_remarks_for_each_domain());
                            domainTitle.setId(domainsBean.getId());
                            domainTitle.setHas_sub_domain(domainsBean.getHas_sub_domain());
                            structureItems.add(domainTitle);
                        }
                        int i = 0;
                        for (AssessmentDataBean.DomainsBean.StructuresBean structuresBean : domainsBean.getStructures()) {
                            AssessmentDataBean.DomainsBean.StructuresBean structuresBean1 = new AssessmentDataBean.DomainsBean.StructuresBean();
                            i++;
                            structuresBean1.setLastSay(i + "、" + structuresBean.getTitle());
                            structuresBean1.setStarNum(starCount);
                            structuresBean1.setStructure_id(structuresBean.getStructure_id());
                            structuresBean1.setStudent_structure_id(structuresBean.getStudent_structure_id());
                            structuresBean1.setResult(structuresBean.getResult());
                            structuresBean1.setObjRemarks(structuresBean.getRemarks());
                            structuresBean1.setHas_remarks_for_each_activity(assessmentDataBean.isHas_remarks_for_each_activity());
                            structureItems.add(structuresBean1);
                        }
                    }
                }
            }
            // When the checklist ends with a comment, a teacher-comment header is added last and
            // the field is filled. This triggers the TextWatcher, which records the text without
            // setting contentChanged.
            if (assessmentDataBean.isHas_remarks_for_end_of_checklist()) {
                AssessmentDataBean.DomainsBean.StructuresBean structuresBean1 = new AssessmentDataBean.DomainsBean.StructuresBean();
                structuresBean1.setType(true);
                structuresBean1.setTitle(getResources().getString(R.string.txet_teacher_word));
                structuresBean1.setTeacherWord(true);
                structureItems.add(structuresBean1);
                edt_speak.setText(assessmentDataBean.getTeacher_words());
            }
            assessmentAdapter.notifyDataSetChanged();
        } else if (showType == 1 || showType == 2) {
            Log.i("tag", "--->>> transferData 1");
            for (AssessmentDataBean.DomainsBean domainsBean : assessmentDataBean.getDomains()) {
                if (domainsBean.getHas_sub_domain() == 1) {
                    if (domainsBean.getSub_domains() != null && domainsBean.getSub_domains().size() > 0) {
                        for (AssessmentDataBean.DomainsBean.SubDomainsBean subDomainsBean : domainsBean.getSub_domains()) {
                            if (!TextUtils.isEmpty(domainsBean.getName())) {
                                AssessmentDataBean.DomainsBean.StudentStructuresBean domainTitle = new AssessmentDataBean.DomainsBean.StudentStructuresBean();
                                domainTitle.setType(true);
                                domainTitle.setTeacherWord(false);
                                domainTitle.setTitle(domainsBean.getName());
                                domainTitle.setDomainRemarks(domainsBean.getRemarks_for_domain());
                                domainTitle.setHas_remarks_for_each_domain(assessmentDataBean.isHas_remarks_for_each_domain());
                                domainTitle.setId(domainsBean.getId());
                                domainTitle.setHas_sub_domain(domainsBean.getHas_sub_domain());
                                domainTitle.setChildSay(subDomainsBean.getNameX());
                                studentStructureItems.add(domainTitle);
                            }
                            int j = 0;
                            for (AssessmentDataBean.DomainsBean.SubDomainsBean.StructuresBean structuresBean : subDomainsBean.getStructuresX()) {
                                AssessmentDataBean.DomainsBean.StudentStructuresBean structuresBean1 = new AssessmentDataBean.DomainsBean.StudentStructuresBean();
                                j++;
                                structuresBean1.setLastSay(j + "、" + structuresBean.getTitle());
                                structuresBean1.setStarNum(starCount);
                                structuresBean1.setStructure_id(structuresBean.getStructure_id());
                                structuresBean1.setStudent_structure_id(structuresBean.getStudent_structure_id());
                                structuresBean1.setResult(structuresBean.getResult());
                                structuresBean1.setObjRemarks(structuresBean.getRemarks());
                                structuresBean1.setHas_remarks_for_each_activity(assessmentDataBean.isHas_remarks_for_each_activity());
                                studentStructureItems.add(structuresBean1);
                            }
                        }
                    }
                }
                if (domainsBean.getHas_sub_domain() == 0) {
                    if (domainsBean.getStructures() != null) {
                        if (!TextUtils.isEmpty(domainsBean.getName())) {
                            AssessmentDataBean.DomainsBean.StudentStructuresBean domainTitle = new AssessmentDataBean.DomainsBean.StudentStructuresBean();
                            domainTitle.setType(true);
                            domainTitle.setTeacherWord(false);
                            domainTitle.setTitle(domainsBean.getName());
                            domainTitle.setDomainRemarks(domainsBean.getRemarks_for_domain());
                            domainTitle.setHas_remarks_for_each_domain(assessmentDataBean.isHas_remarks_for_each_domain());
                            domainTitle.setId(domainsBean.getId());
                            domainTitle.setHas_sub_domain(domainsBean.getHas_sub_domain());
                            studentStructureItems.add(domainTitle);
                        }
                        int i = 0;
                        for (AssessmentDataBean.DomainsBean.StructuresBean structuresBean : domainsBean.getStructures()) {
                            AssessmentDataBean.DomainsBean.StudentStructuresBean structuresBean1 = new AssessmentDataBean.DomainsBean.StudentStructuresBean();
                            i++;
                            structuresBean1.setLastSay(i + "、" + structuresBean.getTitle());
                            structuresBean1.setStarNum(starCount);
                            structuresBean1.setStructure_id(structuresBean.getStructure_id());
                            structuresBean1.setStudent_structure_id(structuresBean.getStudent_structure_id());
                            structuresBean1.setResult(structuresBean.getResult());
                            structuresBean1.setObjRemarks(structuresBean.getRemarks());
                            structuresBean1.setHas_remarks_for_each_activity(assessmentDataBean.isHas_remarks_for_each_activity());
                            studentStructureItems.add(structuresBean1);
                        }
                    }
                }


                // This runs inside the domain loop, so the whole list built so far is logged after
                // each domain.
                for (AssessmentDataBean.DomainsBean.StudentStructuresBean studentStructureItem : studentStructureItems) {
                    Log.i("ass", "--->>> 333 student_structure_id = " + studentStructureItem.getId() + "--->>> point = " + studentStructureItem.getPoint());
                }
            }
            if (assessmentDataBean.isHas_remarks_for_end_of_checklist()) {
                AssessmentDataBean.DomainsBean.StudentStructuresBean structuresBean1 = new AssessmentDataBean.DomainsBean.StudentStructuresBean();
                structuresBean1.setType(true);
                structuresBean1.setTitle(getResources().getString(R.string.txet_teacher_word));
                structuresBean1.setTeacherWord(true);
                studentStructureItems.add(structuresBean1);
                // Unlike mode 0, an empty saved comment leaves the field's current text unchanged.
                if (!TextUtils.isEmpty(assessmentDataBean.getTeacher_words()))
                    edt_speak.setText(assessmentDataBean.getTeacher_words());
            }

            updateAdapter.notifyDataSetChanged();

        } else {
            // Mode 4 adds one header per named domain to structureItems and appends the server's
            // student_structures to studentStructureItems. It then always adds a teacher-comment
            // header and a row whose title is the saved comment.
            if (showType == 4) {
                Log.i("tag", "--->>> transferData 2");
                for (AssessmentDataBean.DomainsBean domainsBean : assessmentDataBean.getDomains()) {
                    if (!TextUtils.isEmpty(domainsBean.getName())) {
                        AssessmentDataBean.DomainsBean.StructuresBean domainTitle = new AssessmentDataBean.DomainsBean.StructuresBean();
                        domainTitle.setType(true);
                        domainTitle.setTeacherWord(false);
                        domainTitle.setTitle(domainsBean.getName());

                        structureItems.add(domainTitle);
                    }
                    // Structure titles are numbered only when the domain has student_structures.
                    // The renamed structures are written back into the domain's own list, not into
                    // structureItems.
                    if (domainsBean.getStudent_structures() != null && domainsBean.getStudent_structures().size() > 0) {
                        int i = 0;
                        for (AssessmentDataBean.DomainsBean.StructuresBean structuresBean : domainsBean.getStructures()) {
                            i++;
                            // Mode 4 numbers with a period ("1.x"), while the other modes use
                            // "1、x" in lastSay.
                            structuresBean.setTitle(i + "." + structuresBean.getTitle());
                            domainsBean.getStructures().set(i - 1, structuresBean);
                        }
                        studentStructureItems.addAll(domainsBean.getStudent_structures());
                    }
                }
                AssessmentDataBean.DomainsBean.StructuresBean structureWord = new AssessmentDataBean.DomainsBean.StructuresBean();
                structureWord.setType(true);
                structureWord.setTitle(getResources().getString(R.string.txet_teacher_word));
                structureWord.setTeacherWord(true);
                structureItems.add(structureWord);

                // The comment row has isType false and isTeacherWord true. Both save loops skip
                // it, because they skip any teacher-comment row.
                AssessmentDataBean.DomainsBean.StructuresBean teacherWord = new AssessmentDataBean.DomainsBean.StructuresBean();
                teacherWord.setType(false);
                teacherWord.setTitle(assessmentDataBean.getTeacher_words());
                // Mode 4 sets teacherWords directly instead of through the comment field, so the
                // TextWatcher does not run for it.
                teacherWords = assessmentDataBean.getTeacher_words();
                teacherWord.setTeacherWord(true);
                structureItems.add(teacherWord);

                assessmentAdapter.notifyDataSetChanged();
            }

        }
        // The comment editor is shown exactly when the checklist has end-of-checklist remarks,
        // whatever the mode.
        if (assessmentDataBean.isHas_remarks_for_end_of_checklist()) {
            layout_edit.setVisibility(View.VISIBLE);
        } else {
            layout_edit.setVisibility(View.GONE);
        }
    }

    /**
     * A dialog button listener that saves with a mode-dependent completion flag. Modes 0 and 2
     * send is_complete 0, and every other mode sends 1. The activity field is read without a null
     * check, so it must be set before the listener is used.
     */
    static class SaveResultClickListener implements DialogInterface.OnClickListener{
        NewAssessmentDetailActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (this.activity.showType == 0 || this.activity.showType == 2) {
                this.activity.isComplete = 0;
            } else {
                this.activity.isComplete = 1;
            }

            this.activity.saveResult();
        }
    }

    /**
     * A dialog button listener that closes the screen without sending anything. Its activity field
     * must be set before use.
     */
    static class CloseWithoutSavingClickListener implements DialogInterface.OnClickListener{
        NewAssessmentDetailActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.activity.finish();
        }
    }
}
