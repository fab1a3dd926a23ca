/*
 * Shows one guardian application: the student, the guardian who applied and the stated relation.
 * It lets the teacher approve or refuse it at once, with no dialog and no reason. initViews reads
 * the application id and loads the detail, and a non-null result is passed to bindDetail. A button
 * tap sets status and calls submitAudit. That call disables the buttons for the duration of the
 * request, hides them on success and publishes a StudentInviteStub event.
 */
package com.draralia.teacher.module.home.studentinvite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ManageStudentBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.studentinvite.stub.StudentInviteStub;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ToastUtils2;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class StudentManagerDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_student_avatar)
    CircleImageView ivStudentAvatar;
    @BindView(R.id.tv_student_class)
    TextView tvStudentClass;
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R.id.tv_student_gender)
    TextView tvStudentGender;
    @BindView(R.id.tv_student_day)
    TextView tvStudentDay;
    @BindView(R.id.tv_student_number)
    TextView tvStudentNumber;
    @BindView(R.id.iv_parent_avatar)
    CircleImageView ivParentAvatar;
    @BindView(R.id.tv_parent_name)
    TextView tvParentName;
    @BindView(R.id.tv_parent_gender)
    TextView tvParentGender;
    @BindView(R.id.tv_parent_number)
    TextView tvParentNumber;
    @BindView(R.id.tv_parent_relation)
    TextView tvParentRelation;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.tv_approve)
    TextView tvApprove;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    /**
     * Id of the application; it is placed in the detail URL and sent as application_id, and is -1
     * when the intent lacks the extra.
     */
    private int applicationId;
    //1通过，0拒绝
    private int status = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_manager_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Example: extra applicationId 7 loads "/api/guardians/application/7/".
        applicationId = getIntent().getExtras().getInt("applicationId", -1);
        loadApplicationDetail();
    }

    /**
     * Sends application_id and status only, with no deny reason field; status must be set by the
     * click handler first.
     */
    private void submitAudit(int applicationId) {
        // Disabled until onFinish, so no second audit can be sent while one is in flight.
        tvRefuse.setEnabled(false);
        tvApprove.setEnabled(false);
        showLoading();
        JsonObject postData = new JsonObject();
        postData.addProperty("application_id", applicationId);
        postData.addProperty("status", status);
        HttpClient.postJson("/api/guardians/applications/audit/", postData, hostActivity, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String responseString) {
                // The reply body is not used; reaching onSuccess is treated as a saved decision.
                return null;
            }

            @Override
            public void onSuccess(Object nothing) {
                int icon;
                String text;
                // Status 1 shows the agreed toast, and every other value shows the refused one.
                if (status == 1) {
                    text = getResources().getString(R.string.text_teacher_hasagree);
                    icon = R.drawable.icon_teacher_agree;
                } else {
                    text = getResources().getString(R.string.text_teacher_hasrefuse);
                    icon = R.drawable.icon_teacher_refuse;
                }
                ToastUtils2.showTeacherToast(hostActivity, text, icon);
                // Hides both buttons after success so the audit cannot be repeated from this
                // screen.
                llBtn.setVisibility(View.GONE);
                StudentInviteStub stub = new StudentInviteStub();
                postEvent(stub);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Re-enables the buttons after the request finishes, whatever the result; they
                // stay invisible if onSuccess hid their row.
                tvRefuse.setEnabled(true);
                tvApprove.setEnabled(true);
            }
        });
    }

    private void loadApplicationDetail() {
        HttpClient.get(String.format("/api/guardians/application/%1$d/", applicationId), hostActivity,
                new HttpClient.ResponseCallback<ManageStudentBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public ManageStudentBean parseResponse(String responseString) {
                        JsonObject root = new JsonParser().parse(responseString).getAsJsonObject();
                        // Unlike the pickup detail screen, the bean is read from the "data"
                        // member. A reply without it yields null, which onSuccess skips, leaving
                        // the screen unfilled.
                        if (root.has("data")) {
                            JsonObject data = root.get("data").getAsJsonObject();
                            return JsonUtils.fromJsonElement(data, ManageStudentBean.class);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(final ManageStudentBean bean) {
                        if (bean != null) {
                            bindDetail(bean);
                        }
                    }

                });
    }

    /**
     * The parent section here reads the guardian sub-object for avatar, name, gender and phone.
     * Only the relation comes from the bean's top level.
     */
    private void bindDetail(ManageStudentBean bean) {
        Glide.with(hostActivity)
                .load(bean.getStudent().getAvatar_thumbnail_url())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_application_student)
                        .placeholder(R.drawable.ic_application_student))
                .into(ivStudentAvatar);
        tvStudentClass.setText(bean.getStudent().getKlass_name());
        tvStudentName.setText(bean.getStudent().getFullname());
        //0 男，1 女
        if (bean.getStudent().getGender() == 0) {
            tvStudentGender.setText(getResources().getString(R.string.male));
        } else {
            tvStudentGender.setText(getResources().getString(R.string.female));
        }
        // The birth date comes from getDate_of_birth, where the pickup screen reads getBirth.
        tvStudentDay.setText(bean.getStudent().getDate_of_birth());

        Glide.with(hostActivity)
                .load(bean.getGuardian().getAvatar_thumbnail_url())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_application_parent)
                        .placeholder(R.drawable.ic_application_parent))
                .into(ivParentAvatar);
        tvParentName.setText(bean.getGuardian().getName());
        // 0 shows male; any other value shows female.
        if (bean.getGuardian().getGender() == 0) {
            tvParentGender.setText(getResources().getString(R.string.male));
        } else {
            tvParentGender.setText(getResources().getString(R.string.female));
        }
        tvParentNumber.setText(bean.getGuardian().getPhone());
        tvParentRelation.setText(bean.getRelation());
    }

    @OnClick({R.id.tv_refuse, R.id.tv_approve})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Refusal is submitted directly with status 0, with no confirmation dialog.
            case R.id.tv_refuse:
                status = 0;
                submitAudit(applicationId);
                break;
            case R.id.tv_approve:
                status = 1;
                submitAudit(applicationId);
                break;
        }
    }


}
