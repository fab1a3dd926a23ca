/*
 * Shows one survey passed in the launching Intent, lists its questions fetched from the server,
 * and lets the user send, publish or reject it. initViews reads the survey extra first, and every
 * other method relies on that field. It then fills the title and description, picks which action
 * buttons to show from the survey status, and loads the question list when the id is positive.
 * Each fetched question becomes a view appended to llSurveyDetail according to its type. Each
 * action button asks for confirmation, posts to its endpoint and checks the JSON reply; on a match
 * it returns RESULT_OK with a surveyStatus code and then closes the screen.
 */
package com.draralia.teacher.module.survey;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Survey;
import com.draralia.teacher.model.SurveyDetail;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.SurveyMultiChoiceItem;
import com.draralia.teacher.view.SurveyQuestionItem;
import com.draralia.teacher.view.SurveySingleChoiceItem;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.draralia.teacher.view.titlebar.CommonTitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SurveyPendingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.text_survey_title)
    CustomerTextView textSurveyTitle;
    @BindView(R.id.text_survey_description)
    CustomerTextView textSurveyDescription;
    @BindView(R.id.ll_survey_detail)
    LinearLayout llSurveyDetail;
    @BindView(R.id.activity_survey_detail)
    RelativeLayout rlSurveyDetail;
    @BindView(R.id.scroll_question)
    ScrollView scrollQuestion;
    /**
     * Container of the three action buttons; hiding it hides all of them, whatever their own
     * visibility is.
     */
    @BindView(R.id.ll_audit)
    LinearLayout llAudit;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_send)
    ImageView imgSend;
    @BindView(R.id.img_reject)
    ImageView imgReject;


    /**
     * Read from the "survey" extra in initViews; every helper below reads it, so they depend on
     * initViews having run first.
     */
    private Survey.SurveyItem survey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_survey_pending;
    }


    /**
     * add single choice item
     *
     * @param index:  survey item index
     * @param detail: survey item
     */
    private void addSingleChoiceItem(int index, SurveyDetail detail) {
        SurveySingleChoiceItem singleChoiceItem = new SurveySingleChoiceItem(this);
        singleChoiceItem.bind(index, detail);
        // Views are appended in call order, so the on-screen order follows the order of the server
        // list.
        llSurveyDetail.addView(singleChoiceItem);
    }

    /**
     * add multi choice item
     *
     * @param index:  survey item index
     * @param detail: survey item
     */
    private void addMultiChoiceItem(int index, SurveyDetail detail) {
        SurveyMultiChoiceItem multiChoiceItem = new SurveyMultiChoiceItem(this);
        multiChoiceItem.bind(index, detail);
        llSurveyDetail.addView(multiChoiceItem);
    }

    /**
     * add question item
     *
     * @param index:  survey item index
     * @param detail: survey item
     */
    private void addQuestionItem(int index, SurveyDetail detail) {
        SurveyQuestionItem questionItem = new SurveyQuestionItem(this);
        questionItem.bind(index, detail);
        llSurveyDetail.addView(questionItem);
    }

    /**
     * update action button status according to survey status
     */
    private void updateActionButtons() {
        // Status 0 shows only the send button in the action bar. Status 1 shows reject and share,
        // but only when the launcher passed hasPermission=true. Any other status hides the whole
        // bar. Example: status 1 without the extra reads the default false and hides the bar.
        if (survey.getStatus() == 0) {
            llAudit.setVisibility(View.VISIBLE);
            imgReject.setVisibility(View.GONE);
            imgShare.setVisibility(View.GONE);
            imgSend.setVisibility(View.VISIBLE);
        } else if (survey.getStatus() == 1) {//submitted
            boolean hasPermission = getIntent().getBooleanExtra("hasPermission", false);
            if (hasPermission) {
                llAudit.setVisibility(View.VISIBLE);
                imgReject.setVisibility(View.VISIBLE);
                imgShare.setVisibility(View.VISIBLE);
                imgSend.setVisibility(View.GONE);
            } else {
                llAudit.setVisibility(View.GONE);
            }
        } else {
            llAudit.setVisibility(View.GONE);
        }
    }

    /**
     * load survey details
     */
    private void loadSurveyDetails() {
        // Without a network the method returns before onStart, so no loading indicator appears and
        // the question list stays empty.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        // For id 42 this gives baseUrl + "/api/surveys/42/view/". The same id is also sent as the
        // "survey" parameter.
        String url = AppPaths.baseUrl + String.format("/api/surveys/%1$s/view/", survey.getId());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("survey", String.valueOf(survey.getId()));
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<ArrayList<SurveyDetail>>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public ArrayList<SurveyDetail> parseResponse(String response) {
                LogKt.logMessage("survey list=" + response);
                // TypeToken keeps the list's element type, so Gson builds SurveyDetail objects
                // rather than generic maps.
                return JsonUtils.fromJsonStringType(response, new TypeToken<ArrayList<SurveyDetail>>() {
                }.getType());
            }

            @Override
            public void onSuccess(ArrayList<SurveyDetail> surveyDetails) {
                // A null list adds nothing and leaves the detail area empty.
                if (surveyDetails == null) {
                    return;
                }

                // The loop index, not a per-type counter, is passed to each view, so a skipped
                // type leaves a gap. For example, types [0, 5, 2] bind indices 0 and 2.
                for (int i = 0; i < surveyDetails.size(); i++) {
                    SurveyDetail detail = surveyDetails.get(i);
                    // Types other than 0, 1 and 2 match no case, so no view is added for them.
                    switch (detail.getType()) {
                        case 0: // single choice
                            addSingleChoiceItem(i, detail);
                            break;
                        case 1: // multi choice
                            addMultiChoiceItem(i, detail);
                            break;
                        case 2: // question
                            addQuestionItem(i, detail);
                            break;
                    }
                }

            }
        });

    }

    /**
     * publish the survey
     */
    private void publishSurvey() {
        String url = AppPaths.baseUrl + String.format("/api/surveys/%1$s/publish/", survey.getId());
        // All three POST actions share one callback shape. onFinish hides the loader and closes
        // the screen only when isSuccess() reports true. onSuccess calls setSuccess(false) when
        // the reply does not confirm the change.
        HttpClient.post(url, this, new HttpClient.ResponseCallback<JsonObject>() {

            @Override
            public void onFinish() {
                hideLoading();
                // Closing only on success keeps the screen open after an unconfirmed reply, so the
                // user can try again.
                if (isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public JsonObject parseResponse(String response) {
                LogKt.logMessage("publish>" + response);
                // Gson's getAsJsonObject throws IllegalStateException if the body is valid JSON
                // but not an object.
                return new JsonParser().parse(response).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                // Both keys are checked first because JsonObject.get returns null for a missing
                // member, and the getAs calls below would then fail.
                if (!jsonObject.has("success") || !jsonObject.has("status")) {
                    setSuccess(false);
                    return;
                }
                // success must be the number 1, and status must equal "publish" ignoring case. For
                // example, {"success":1,"status":"Publish"} passes, while
                // {"success":1,"status":"draft"} fails.
                if ((jsonObject.get("success").getAsInt() != 1)
                    || !"publish".equalsIgnoreCase(jsonObject.get("status").getAsString())) {
                    setSuccess(false);
                    return;
                }

                // The caller receives surveyStatus 3 for publish; reject returns 2 and send
                // returns 1.
                Intent intent = new Intent();
                intent.putExtra("surveyStatus", 3);
                setResult(RESULT_OK, intent);
            }

        });
    }

    /**
     * reject the survey
     */
    private void rejectSurvey() {
        String url = AppPaths.baseUrl + String.format("/api/surveys/%1$s/reject/", survey.getId());
        HttpClient.post(url, this, new HttpClient.ResponseCallback<JsonObject>() {

            @Override
            public void onFinish() {
                hideLoading();
                if (isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public JsonObject parseResponse(String response) {
                LogKt.logMessage("reject>" + response);
                return new JsonParser().parse(response).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }

                if (!jsonObject.has("success") || !jsonObject.has("status")) {
                    setSuccess(false);
                    return;
                }
                // A reject is confirmed only when status reads "to be revised", compared ignoring
                // case.
                if ((jsonObject.get("success").getAsInt() != 1)
                    || !"to be revised".equalsIgnoreCase(jsonObject.get("status").getAsString())) {
                    setSuccess(false);
                    return;
                }

                Intent intent = new Intent();
                // Reports surveyStatus 2 to the caller after a confirmed reject.
                intent.putExtra("surveyStatus", 2);
                setResult(RESULT_OK, intent);
            }

        });
    }

    /**
     * send the survey
     */
    private void sendSurvey() {
        String url = AppPaths.baseUrl + String.format("/api/surveys/%1$d/send/", survey.getId());
        HttpClient.post(url, this, new HttpClient.ResponseCallback<JsonObject>() {

            @Override
            public void onFinish() {
                hideLoading();
                if (isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public JsonObject parseResponse(String response) {
                LogKt.logMessage("send survey>" + response);
                return new JsonParser().parse(response).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                if (!jsonObject.has("success") || !jsonObject.has("status")) {
                    setSuccess(false);
                    return;
                }

                // A send is confirmed only when status reads "Submitted", compared ignoring case.
                if ((jsonObject.get("success").getAsInt() != 1)
                    || !"Submitted".equalsIgnoreCase(jsonObject.get("status").getAsString())) {
                    setSuccess(false);
                    return;
                }

                Intent intent = new Intent();
                // 1 is the same status value for which updateActionButtons shows reject and share.
                intent.putExtra("surveyStatus", 1);
                setResult(RESULT_OK, intent);
            }
        });
    }

    private void showSurveyInfo() {
        textSurveyTitle.setText(survey.getTitle());
        textSurveyDescription.setText(survey.getDescription());
    }


    /**
     * Each button first asks for confirmation; the matching request is sent only from the OK
     * button's listener.
     */
    @OnClick({R.id.img_reject, R.id.img_share, R.id.img_send})
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_share:
                showConfirmDialog(R.string.msg_publish_survey, (dialog, which) -> publishSurvey());
                break;
            case R.id.img_reject:
                showConfirmDialog(R.string.msg_reject_survey, (dialog, which) -> rejectSurvey());
                break;
            case R.id.img_send:
                showConfirmDialog(R.string.msg_send_survey, (dialog, which) -> sendSurvey());

        }
    }

    /**
     * Cancel has a null listener, so it only dismisses the dialog and no request runs.
     */
    private void showConfirmDialog(int resId, DialogInterface.OnClickListener l) {
        new AlertDialog.Builder(this)
                .setMessage(resId)
                .setPositiveButton(android.R.string.ok, l)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    protected void initViews() {
        // The title bar's left button closes the screen without setting a result.
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // survey must be assigned before showSurveyInfo and updateActionButtons, because both read
        // it.
        survey = this.getIntent().getParcelableExtra("survey");
        showSurveyInfo();
        updateActionButtons();

        // Details load only for a positive id. Otherwise the header shows, but the question list
        // stays empty.
        if (survey != null && survey.getId() > 0) {
            loadSurveyDetails();
        }

    }
}
