/*
 * Shows the students of one assessment subject in two grids, not submitted and submitted, with
 * counts, and lets the user submit, reject or approve the assessment. initViews reads subject_id
 * from the intent, then initView fills the header, shows action buttons from stored permission
 * flags and the intent status, and sets up both grids. Each resume and each EmptyAssessmentDialog
 * event calls loadStudents, which refills the two lists the adapters share. Tapping a student
 * opens the detail screen, and each confirmed action goes through submitAssessment, which closes
 * the screen when the server reports status 1.
 */
package com.draralia.teacher.module.newassessment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.NewAssessmentStudent;
import com.draralia.teacher.module.announcement.placeholder.AnnouncementPlaceholder;
import com.draralia.teacher.module.assessment.AssessmentThemeActivity;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.newassessment.adapter.NewChildAssessAdapter;
import com.draralia.teacher.module.newassessment.adapter.NewChildCompleteAssessAdapter;
import com.draralia.teacher.module.newassessment.dialog.EmptyAssessmentDialog;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewAssessmentActivity extends BaseActivity {

    @BindView(R.id.rv_assessment_uncomplete)
    RecyclerView rv_assessment_uncomplete;
    @BindView(R.id.rv_assessment_complete)
    RecyclerView rv_assessment_complete;
    @BindView(R.id.tv_assessment_time)
    CustomerTextView tv_assessment_time;
    @BindView(R.id.tv_theme_name)
    CustomerTextView tv_theme_name;
    @BindView(R.id.tv_evaluated)
    CustomerTextView tv_evaluated;
    @BindView(R.id.tv_complete)
    CustomerTextView tv_complete;
    @BindView(R.id.btn_language)
    CustomerButton btn_language;
    /**
     * Cancelled by CancelActivityDialogClickListener, which reaches it through its activity
     * reference.
     */
    DiilightDialog dialog;
    @BindView(R.id.text_right_action)
    CustomerTextView text_right_action;
    @BindView(R.id.text_right_modify)
    CustomerTextView text_right_modify;
    @BindView(R.id.text_right_approval)
    CustomerTextView text_right_approval;
    /**
     * Cancelled by the handler when it receives a negative count.
     */
    Timer timer;
    private NewAssessmentStudent assessment;
    /**
     * Both adapters are built over these same list objects, so loads clear and refill them in
     * place; assigning new lists would leave the adapters showing the old ones.
     */
    private ArrayList<NewAssessmentStudent.UnSubmitStudentsBean> unSubmitList = new ArrayList<>();
    private ArrayList<NewAssessmentStudent.SubmittedStudentsBean> submittedList = new ArrayList<>();
    private NewChildCompleteAssessAdapter completeAdapter = new NewChildCompleteAssessAdapter(submittedList);
    private NewChildAssessAdapter uncompleteAdapter = new NewChildAssessAdapter(unSubmitList);
    /**
     * Stays -1 when the intent has no subject_id; it is sent as the subject_id query parameter of
     * every load.
     */
    private int subjectId;
    private CustomerTextView tvReleaseTime;
    /**
     * msg.what carries a countdown value: any negative value stops the timer and closes the
     * screen, and any other value is formatted into the release-time text, for example what = 3
     * fills the string's number placeholder with 3.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what < 0) {
                timer.cancel();
                finish();
            } else {
                tvReleaseTime.setText(String.format(getResources().getString(R.string.text_assessment_release_success_time), what));
            }
        }
    };

    /**
     * Creates the timer at construction so it exists before any handler message can cancel it.
     */
    public NewAssessmentActivity() {
        timer = new Timer();
    }

    private void initView() {
        tv_theme_name.setText(getIntent().getStringExtra("subject_name"));
        tv_assessment_time.setText(getIntent().getStringExtra("time"));
        // With the approval flag, status 1 shows both modify and approval, status 2 shows modify
        // only, and any other status leaves both as the layout defines them.
        if (PreferenceFacade.getBoolean("approval_assesment")) {
            if (getIntent().getIntExtra("status", -1) == 1) {
                text_right_modify.setVisibility(View.VISIBLE);
                text_right_approval.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("status", -1) == 2) {
                text_right_modify.setVisibility(View.VISIBLE);
                text_right_approval.setVisibility(View.GONE);
            }
        }
        // A missing status reads as -1, so the submit action shows only for an explicit status 0
        // together with the update flag.
        if (PreferenceFacade.getBoolean("update_assesment") && getIntent().getIntExtra("status", -1) == 0) {
            text_right_action.setVisibility(View.VISIBLE);
        }
        rv_assessment_complete.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        rv_assessment_complete.setAdapter(completeAdapter);
        rv_assessment_complete.setFocusable(false);
        // position indexes submittedList, the adapter's own backing list, so it matches the tapped
        // cell; show_type 1 marks a submitted student, and the subject id comes from the loaded
        // assessment, which must already be set.
        completeAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(hostActivity, NewAssessmentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("student_info", submittedList.get(position));
                intent.putExtra("student", bundle);
                intent.putExtra("show_type", 1);
                intent.putExtra("subject_id", assessment.getSubject_id());
                intent.putExtra("status", getIntent().getIntExtra("status", -1));
                startActivity(intent);
            }
        });
        rv_assessment_uncomplete.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        rv_assessment_uncomplete.setAdapter(uncompleteAdapter);
        rv_assessment_uncomplete.setFocusable(false);
        // Same as the submitted grid but with show_type 0 and the not-submitted list.
        uncompleteAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(hostActivity, NewAssessmentDetailActivity.class);
                Bundle bundle = new Bundle();
                NewAssessmentStudent.UnSubmitStudentsBean student = unSubmitList.get(position);
                intent.putExtra("show_type", 0);
                bundle.putParcelable("student_info", unSubmitList.get(position));
                intent.putExtra("student", bundle);
                intent.putExtra("subject_id", assessment.getSubject_id());
                intent.putExtra("status", getIntent().getIntExtra("status", -1));
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every resume and on each EmptyAssessmentDialog event. assessment only ever holds the
     * latest successful response, so after a failed reload it still matches the students shown.
     */
    private void loadStudents() {
        // Uses the subjectId field, unlike submitAssessment, which takes the id from the last
        // loaded response.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("subject_id", String.valueOf(subjectId));
        HttpClient.get("/api/app/progress-report/students_list/", params, this, new HttpClient.ResponseCallback<NewAssessmentStudent>() {
            @Override
            public NewAssessmentStudent parseResponse(String json) {
                // Anything other than status 1 yields null, which onSuccess ignores, leaving the
                // current lists and counts untouched.
                JsonObject item = new JsonParser().parse(json).getAsJsonObject();
                if (item.get("status").getAsInt() == 1)
                    return JsonUtils.fromJsonElement(item, NewAssessmentStudent.class);
                else
                    return null;
            }

            @Override
            public void onSuccess(NewAssessmentStudent assessment) {
                if (assessment != null) {
                    NewAssessmentActivity.this.assessment = assessment;
                    // An empty or missing group hides its grid and empties its list, so the counts
                    // below hold only this load's children.
                    if (NewAssessmentActivity.this.assessment.getUn_submit_students() != null && NewAssessmentActivity.this.assessment.getUn_submit_students().size() > 0) {
                        rv_assessment_uncomplete.setVisibility(View.VISIBLE);
                        unSubmitList.clear();
                        unSubmitList.addAll(NewAssessmentActivity.this.assessment.getUn_submit_students());
                        uncompleteAdapter.notifyDataSetChanged();
                    } else {
                        unSubmitList.clear();
                        rv_assessment_uncomplete.setVisibility(View.GONE);
                    }
                    if (NewAssessmentActivity.this.assessment.getSubmitted_students() != null && NewAssessmentActivity.this.assessment.getSubmitted_students().size() > 0) {
                        rv_assessment_complete.setVisibility(View.VISIBLE);
                        submittedList.clear();
                        submittedList.addAll(NewAssessmentActivity.this.assessment.getSubmitted_students());
                        completeAdapter.notifyDataSetChanged();
                    } else {
                        submittedList.clear();
                        rv_assessment_complete.setVisibility(View.GONE);
                    }
                    // Example: 3 submitted and 5 not submitted give total 8, so the two labels are
                    // formatted with (5, 8) and (3, 8).
                    int total = submittedList.size() + unSubmitList.size();
                    tv_evaluated.setText(String.format(getResources().getString(R.string.text_assessment_uncomplete_num), unSubmitList.size(), total));
                    tv_complete.setText(String.format(getResources().getString(R.string.text_assessment_complete_num), submittedList.size(), total));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                NewAssessmentActivity.this.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                NewAssessmentActivity.this.hideLoading();
            }

            @Override
            public void onError(int errorCode, String error, String errorDetail) {
                super.onError(errorCode, error, errorDetail);
                NewAssessmentActivity.this.hideLoading();
            }

        });
    }

    /**
     * type 1 submits, 2 rejects and 3 approves; any other value keeps the submit URL. Nothing is
     * sent until a load has set assessment.
     */
    private void submitAssessment(final int type) {
        if (assessment == null)
            return;
        String url = "/api/progress-report/submit/";
        if (type == 1)
            url = "/api/progress-report/submit/";
        else if (type == 2)
            url = "/api/progress-report/reject/";
        else if (type == 3)
            url = "/api/progress-report/approve/";
        JsonObject param = new JsonObject();
        // The body is a JSON object holding only the subject id of the loaded assessment.
        param.addProperty("subject_id", assessment.getSubject_id());
        HttpClient.postJson(url, param, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String json) {
                JsonObject item = new JsonParser().parse(json).getAsJsonObject();
                // A response without a status field yields null, which onSuccess treats like a
                // failure.
                if (item.has("status"))
                    return item.get("status").getAsInt();
                else
                    return null;
            }

            @Override
            public void onSuccess(Integer status) {

                // Only status 1 posts the AnnouncementPlaceholder event and closes the screen; any
                // other result leaves the screen open with no message.
                if (status != null && status == 1) {
                    postEvent(new AnnouncementPlaceholder());
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_assessment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Read before initView; loadStudents sends this value.
        subjectId = getIntent().getIntExtra("subject_id", -1);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes both grids after returning from the detail screen.
        loadStudents();
    }

    /**
     * The back icon closes the screen; each of the other three buttons opens a confirmation dialog
     * whose positive button calls submitAssessment with 1, 2 or 3.
     */
    @OnClick({R.id.img_left_icon, R.id.text_right_action, R.id.text_right_modify, R.id.text_right_approval})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_icon:
                finish();
                break;
            case R.id.text_right_action:
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                builder.setMessage(getResources().getString(R.string.assessment_commit)).setNegativeButton(getResources().getString(R.string.txt_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // 取消退出
                        dialog.dismiss();
                    }
                }).setPositiveButton(getResources().getString(R.string.txt_medication_submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        submitAssessment(1);

                    }
                }).create().show();
                break;
            case R.id.text_right_modify:
                AlertDialog.Builder modifyBuilder = new AlertDialog.Builder(hostActivity);
                modifyBuilder.setMessage(getResources().getString(R.string.assessment_modify)).setNegativeButton(getResources().getString(R.string.txt_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getResources().getString(R.string.homework_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        submitAssessment(2);

                    }
                }).create().show();
                break;
            case R.id.text_right_approval:
                AlertDialog.Builder approvalBuilder = new AlertDialog.Builder(hostActivity);
                approvalBuilder.setMessage(getResources().getString(R.string.assessment_approval)).setNegativeButton(getResources().getString(R.string.txt_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getResources().getString(R.string.txt_leave_approval), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        submitAssessment(3);

                    }
                }).create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so loadStudents can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnounceChanged(EmptyAssessmentDialog event) {
        loadStudents();
    }

    /**
     * Dismisses the dialog it is attached to without any other effect.
     */
    static class DismissDialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            // 取消退出
            dialog.dismiss();
        }
    }

    /**
     * Holds the activity explicitly because a static nested class has no implicit outer reference;
     * it cancels the activity's dialog field rather than the dialog passed in.
     */
    static class CancelActivityDialogClickListener implements DialogInterface.OnClickListener {
        NewAssessmentActivity activity;

        CancelActivityDialogClickListener(NewAssessmentActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            activity.dialog.cancel();
        }
    }

    /**
     * Closes this screen and then launches AssessmentThemeActivity through the activity reference.
     */
    static class OpenAssessmentThemeClickListener implements DialogInterface.OnClickListener {
        NewAssessmentActivity activity;

        OpenAssessmentThemeClickListener(NewAssessmentActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            activity.finish();
            activity.launchActivity(AssessmentThemeActivity.class);
        }
    }
}
