/*
 * Shows one survey as a scrolling list of question views and lets the teacher answer and submit
 * it. initViews reads the survey id, an optional student id, the mandatory flag, title,
 * description and fill-mode flag from the launching intent. loadSurvey then fetches the questions,
 * and its success handler builds one view per question, kept both in the on-screen container and
 * in one of three lists by type. submitSurvey checks that something was answered and that each
 * required question is filled, in screen order, then posts the answers as JSON. For a mandatory
 * survey, load or save failures send message 1012, which gives the title bar its back icon.
 */
package com.draralia.teacher.module.survey;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.SurveyWriteDetail;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.survey.WriteTeacherSurveyItem;
import com.draralia.teacher.view.survey.WriteTeacherSurveyMultiChoiceItem;
import com.draralia.teacher.view.survey.WriteTeacherSurveySingleChoiceItem;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SurveyTeacherDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_survey_detail)
    LinearLayout llSurveyDetail;
    @BindView(R.id.check_anonymity)
    CheckBox checkAnonymity;
    @BindView(R.id.text_survey_submit)
    CustomerTextView textSurveySubmit;
    @BindView(R.id.rl_survey_submit)
    RelativeLayout rlSurveySubmit;
    @BindView(R.id.activity_survey_detail)
    RelativeLayout rlSurveyDetail;
    @BindView(R.id.scroll_question)
    ScrollView scrollQuestion;
    @BindView(R.id.text_survey_title)
    CustomerTextView textSurveyTitle;
    @BindView(R.id.text_survey_description)
    CustomerTextView textSurveyDescription;
    /**
     * 为 true 时隐藏提交栏
     */
    private boolean isFillMode;
    /**
     * Read from the intent. When true, a missing network, a request error or an unsuccessful save
     * sends message 1012 to the handler.
     */
    private boolean isMandatory;
    /**
     * -1 means the extra was not supplied. A surveyId of zero or below skips loading, and a
     * studentId of zero or below makes both URLs use the current user's id instead.
     */
    private int surveyId = -1;
    private int studentId = -1;
    /**
     * The typed lists are used to collect answers. llSurveyDetail holds the same views in server
     * order, and submitSurvey walks it for the required-field check.
     */
    private ArrayList<WriteTeacherSurveySingleChoiceItem> singleChoiceItems = new ArrayList<>();
    private ArrayList<WriteTeacherSurveyMultiChoiceItem> multiChoiceItems = new ArrayList<>();
    private ArrayList<WriteTeacherSurveyItem> textItems = new ArrayList<>();
    /**
     * Registered only outside fill mode and run on each layout pass of the root layout. It shows
     * the submit bar only when the root is taller than 80% of the display; for example, on a 2000
     * px display the bar appears once the root exceeds 1600 px.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // System resources give the full display height, independent of this activity's
            // window.
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            float designHeight = rlSurveyDetail.getHeight();
            if (designHeight > (screenHeight * 0.8f)) {
                rlSurveySubmit.setVisibility(View.VISIBLE);
            } else {
                rlSurveySubmit.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Each add method binds the view with its server position and the fill-mode flag, then adds it
     * to both its typed list and the container, so the two stay in step.
     */
    private void addMultiChoiceItem(int index, SurveyWriteDetail detail) {
        WriteTeacherSurveyMultiChoiceItem multiChoiceItem = new WriteTeacherSurveyMultiChoiceItem(this);
        multiChoiceItem.bindData(index, isFillMode, detail);
        multiChoiceItems.add(multiChoiceItem);
        llSurveyDetail.addView(multiChoiceItem);
    }

    private void addTextItem(int index, SurveyWriteDetail detail) {
        WriteTeacherSurveyItem item = new WriteTeacherSurveyItem(this);
        item.bindData(index, isFillMode, detail);
        textItems.add(item);
        llSurveyDetail.addView(item);
    }

    private void addSingleChoiceItem(int index, SurveyWriteDetail detail) {
        WriteTeacherSurveySingleChoiceItem singleChoiceItem = new WriteTeacherSurveySingleChoiceItem(this);
        singleChoiceItem.bindData(index, isFillMode, detail);
        singleChoiceItems.add(singleChoiceItem);
        llSurveyDetail.addView(singleChoiceItem);
    }

    /**
     * Returns true at the first single choice with an option id above zero, the first multi choice
     * with any selected id, or the first non-empty text answer. Text made only of spaces counts as
     * an answer here.
     */
    private boolean hasAnyAnswer() {
        for (WriteTeacherSurveySingleChoiceItem item : singleChoiceItems) {
            if (item.getCheckedOptionId() > 0) {
                return true;
            }
        }
        for (WriteTeacherSurveyMultiChoiceItem item : multiChoiceItems) {
            if (item.getCheckedOptionIdList().size() > 0) {
                return true;
            }
        }
        for (WriteTeacherSurveyItem item : textItems) {
            if (!TextUtils.isEmpty(item.getAnswer())) {
                return true;
            }
        }
        return false;
    }

    private void loadSurvey() {
        // With no network no request is made, but a mandatory survey still gets message 1012.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (isMandatory) {
                handler.sendEmptyMessage(1012);
            }
            return;
        }
        String url;
        // A positive student id from the intent takes priority over the logged-in user's id in the
        // path.
        if (studentId > 0) {
            url = String.format("/api/student/%1$s/view_survey/", studentId);
        } else {
            url = String.format("/api/student/%1$s/view_survey/", GlobalData.currentUser.getUserId());
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("survey", String.valueOf(surveyId));
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<ArrayList<SurveyWriteDetail>>() {
            @Override
            public ArrayList<SurveyWriteDetail> parseResponse(String response) {
                LogKt.logMessage("survey list=" + response);
                return (ArrayList<SurveyWriteDetail>) JsonUtils.fromJsonStringType(response, new TypeToken<ArrayList<SurveyWriteDetail>>() {
                }.getType());
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(int errorCode, String message, String error) {
                if (isMandatory) {
                    handler.sendEmptyMessage(1012);
                }
            }

            @Override
            public void onSuccess(ArrayList<SurveyWriteDetail> result) {
                // A null or empty result leaves the container empty and shows no error.
                if (result == null || result.size() == 0) {
                    return;
                }
                for (int i = 0; i < result.size(); i++) {
                    SurveyWriteDetail detail = result.get(i);
                    // The anonymity checkbox is hidden for the whole survey as soon as any one
                    // question is marked real-name.
                    if (detail.isIs_realname()) {
                        checkAnonymity.setVisibility(View.GONE);
                    }
                    // Type 0 builds a single choice view, 1 a multi choice view and 2 a text view.
                    // Other types are skipped, but i still advances, so later questions keep their
                    // server positions.
                    switch (detail.getType()) {
                        case 1:
                            addMultiChoiceItem(i, detail);
                            break;
                        case 0:
                            addSingleChoiceItem(i, detail);
                            break;
                        case 2:
                            addTextItem(i, detail);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * getLocationInWindow gives the view's current on-screen top. Adding the current scroll offset
     * turns it into a content offset, and subtracting 1.1 title bar heights leaves the question
     * just below the title bar. Example: scrollY 300, view top 900 and title bar 100 give 300 +
     * 900 - 110 = 1090.
     */
    private void scrollToView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float height = scrollQuestion.getScrollY();
        float targetHeight = (height + location[1] - titleBar.getHeight() * 1.1f);
        scrollQuestion.smoothScrollTo(0, (int) targetHeight);
    }

    private void submitSurvey() {
        // If nothing at all is answered, a toast is shown and nothing is sent.
        if (!hasAnyAnswer()) {
            showToast(R.string.you_not_fill_survey);
            return;
        }
        // 检查是否可以
        int childCount = llSurveyDetail.getChildCount();
        // Walks the container in display order, so the first unfilled required question on screen
        // is scrolled to and blinked, whatever its type. Submission stops there.
        for (int i = 0; i < childCount; i++) {
            View child = llSurveyDetail.getChildAt(i);
            if (child instanceof WriteTeacherSurveySingleChoiceItem) {
                WriteTeacherSurveySingleChoiceItem multiChoiceItem = (WriteTeacherSurveySingleChoiceItem) child;
                if (!multiChoiceItem.isRequiredFilled()) {
                    scrollToView(multiChoiceItem);
                    multiChoiceItem.startBlink();
                    return;
                }
            } else if (child instanceof WriteTeacherSurveyMultiChoiceItem) {
                WriteTeacherSurveyMultiChoiceItem multiChoiceItem = (WriteTeacherSurveyMultiChoiceItem) child;
                if (!multiChoiceItem.isRequiredFilled()) {
                    scrollToView(multiChoiceItem);
                    multiChoiceItem.startBlink();
                    return;
                }
            } else if (child instanceof WriteTeacherSurveyItem) {
                WriteTeacherSurveyItem item = (WriteTeacherSurveyItem) child;
                if (!item.isRequiredFilled()) {
                    scrollToView(item);
                    item.startBlink();
                    return;
                }
            }
        }
        // The body holds the survey id, the anonymity flag and a questions array with answer, id,
        // type and required flag for each answered question.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("survey", surveyId);
        jsonObject.addProperty("is_anonymous", checkAnonymity.isChecked());
        JsonArray array = new JsonArray();
        for (WriteTeacherSurveySingleChoiceItem item : singleChoiceItems) {
            JsonObject itemObject = new JsonObject();
            SurveyWriteDetail detail = item.getDetail();
            // A negative checked id leaves this question out of the array.
            if (item.getCheckedOptionId() < 0) {
                continue;
            }
            itemObject.addProperty("answer", item.getCheckedOptionId());
            itemObject.addProperty("id", detail.getId());
            itemObject.addProperty("type", detail.getType());
            itemObject.addProperty("is_required", detail.isRequired());
            array.add(itemObject);
        }
        for (WriteTeacherSurveyMultiChoiceItem item : multiChoiceItems) {
            JsonObject itemObject = new JsonObject();
            SurveyWriteDetail detail = item.getDetail();
            ArrayList<Integer> list = item.getCheckedOptionIdList();
            if (list.size() <= 0) {
                continue;
            }
            // Selected ids are joined with commas; for example, ids 3, 7 and 9 become "3,7,9".
            StringBuilder stringBuilder = new StringBuilder();
            for (Integer optionId : list) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(optionId);
            }
            itemObject.addProperty("answer", stringBuilder.toString());
            itemObject.addProperty("id", detail.getId());
            itemObject.addProperty("type", detail.getType());
            itemObject.addProperty("is_required", detail.isRequired());
            array.add(itemObject);
        }
        for (WriteTeacherSurveyItem item : textItems) {
            if (!item.isRequiredFilled()) {
                scrollToView(item);
                item.startBlink();
                return;
            }
            JsonObject object = new JsonObject();
            SurveyWriteDetail detail = item.getDetail();
            String answer = item.getAnswer();
            // Answers that are blank after trimming are left out, while the stored answer keeps
            // its original spacing.
            if (!TextUtils.isEmpty(answer.trim())) {
                object.addProperty("id", detail.getId());
                object.addProperty("type", detail.getType());
                object.addProperty("is_required", detail.isRequired());
                object.addProperty("answer", item.getAnswer());
                array.add(object);
            }
        }
        jsonObject.add("questions", array);
        String url;
        // The same student or current-user choice as in loadSurvey picks the save URL.
        if (studentId > 0) {
            url = String.format("/api/student/%1$s/save_survey/", studentId);
        } else {
            url = String.format("/api/student/%1$s/save_survey/", GlobalData.currentUser.getUserId());
        }
        LogKt.logMessage(url + ">>" + jsonObject.toString());
        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                LogKt.logMessage("submitSurveyAnswer>>" + response);
                return response;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(int errorCode, String message, String error) {
                if (isMandatory) {
                    handler.sendEmptyMessage(1012);
                }
            }

            @Override
            public void onSuccess(String result) {
                // The response must be a JSON object. Status 1 sets RESULT_OK. Status 2 also sets
                // RESULT_OK but marks failure and shows the already-filled toast, so the screen
                // stays open. Any other or missing status marks failure and shows the save-failed
                // toast.
                JsonElement jsonElement = new JsonParser().parse(result);
                JsonObject object = jsonElement.getAsJsonObject();
                if (object.has("status")) {
                    int status = object.get("status").getAsInt();
                    if (status == 1) {
                        setResult(RESULT_OK);
                    } else if (status == 2) {
                        setSuccess(false);
                        setResult(RESULT_OK);
                        showToast(R.string.survey_has_filled);
                    } else {
                        setSuccess(false);
                        showToast(R.string.survey_save_failed);
                    }
                } else {
                    setSuccess(false);
                    showToast(R.string.survey_save_failed);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
                // The screen closes only when isSuccess() is true, so a response marked with
                // setSuccess(false) keeps it open and, for a mandatory survey, sends 1012 again.
                if (isSuccess()) {
                    finish();
                } else {
                    if (isMandatory) {
                        handler.sendEmptyMessage(1012);
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar.setTitle(R.string.title_survey_detail);
        titleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Survey and student ids default to -1 when the extras are absent.
        surveyId = getIntent().getIntExtra("surveyId", -1);
        studentId = getIntent().getIntExtra("survey_student_id", -1);
        isMandatory = getIntent().getBooleanExtra("survey_is_mandatory", false);
        String title = getIntent().getStringExtra("surveyTitle");
        String description = getIntent().getStringExtra("surveyDescription");
        textSurveyTitle.setText(title);
        textSurveyDescription.setText(description);
        isFillMode = getIntent().getBooleanExtra("surveyFill", false);
        // Fill mode keeps the submit bar hidden for good; otherwise the layout listener sets its
        // visibility on each layout.
        if (isFillMode) {
            rlSurveySubmit.setVisibility(View.GONE);
        } else {
            rlSurveyDetail.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        // Without a valid survey id, only the title and description are shown.
        if (surveyId <= 0) {
            return;
        }
        loadSurvey();
    }

    @OnClick(R.id.text_survey_submit)
    void click(View view) {
        switch (view.getId()) {
            case R.id.text_survey_submit:
                submitSurvey();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is added only outside fill mode, so it is removed only then.
        if (!isFillMode) {
            rlSurveyDetail.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        super.onDestroy();
    }

	@Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_survey_detail;
    }

    /**
     * 1012 is the only message handled; it sets the back icon on the title bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1012) {
                titleBar.setLeftIcon(R.drawable.ic_action_back, null);
            }
        }
    };
}
