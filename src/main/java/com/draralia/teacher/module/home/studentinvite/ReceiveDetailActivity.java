/*
 * Shows one pickup application, covering the student, the parent and the guardian who applied, and
 * lets the teacher approve or refuse it. initViews reads the application id and starts
 * loadGuardianDetail, whose callback fills the screen through bindDetail. Tapping a button sets
 * the status field first, because submitApproval reads status and denyReason when it builds the
 * POST body. Refusing goes through a dialog that collects a reason before submitting. A successful
 * submit hides the buttons and publishes a StudentInviteStub event.
 */
package com.draralia.teacher.module.home.studentinvite;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ManageStudentBean;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.studentinvite.stub.StudentInviteStub;
import com.draralia.teacher.module.home.studentinvite.adapter.ReceivePicAdapter;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.survey.widget.PurchaseApplyDialog;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ToastUtils2;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.SpacingItemDecoration;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import com.draralia.teacher.util.LogKt;
/**
 * The status and denyReason fields carry the teacher's choice from the click handler and dialog
 * into submitApproval; status starts at -1 until a button is tapped.
 */
public class ReceiveDetailActivity extends BaseActivity {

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
    @BindView(R.id.tv_parent_ic)
    TextView tvParentIc;
    @BindView(R.id.iv_apply_avatar)
    CircleImageView ivApplyAvatar;
    @BindView(R.id.tv_apply_name)
    TextView tvApplyName;
    @BindView(R.id.tv_apply_relation)
    TextView tvApplyRelation;
    @BindView(R.id.rv_pic)
    RecyclerView rv_pic;
    /**
     * Id of the pickup application; it forms the detail URL and the pickup_id sent on submit, and
     * is -1 when the intent has no such extra.
     */
    private int applicationId;
    //1通过，0拒绝
    private int status = -1;
    private ReceivePicAdapter adapter;
    /**
     * Reason typed into the reject dialog, captured only when the dialog is confirmed.
     */
    private String denyReason;
    /**
     * Pixel spacing between cells of the attachment grid, resolved from the dp3 dimension.
     */
    @BindDimen(R.dimen.dp3)
    int itemDecoration;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the @BindView fields, the dimension field and the click handler to this
        // activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Example: an intent with applicationId 42 stores 42; without the extra the default -1 is
        // used as is.
        applicationId = getIntent().getExtras().getInt("applicationId", -1);
        loadGuardianDetail();
    }

    /**
     * The caller must set status first, since the body takes status and denyReason from the fields
     * rather than from parameters.
     */
    private void submitApproval(int applicationId) {
        // Both buttons stay disabled while the request runs, so a second tap cannot send a
        // duplicate decision; onFinish turns them back on.
        tvRefuse.setEnabled(false);
        tvApprove.setEnabled(false);
        showLoading();
        JsonObject postData = new JsonObject();
        postData.addProperty("pickup_id", applicationId);
        postData.addProperty("status", status);
        // deny_reason is added only for a non-empty reason, so an approval or a blank reason sends
        // just pickup_id and status.
        if (!TextUtils.isEmpty(denyReason)) {
            postData.addProperty("deny_reason", denyReason);
        }
        HttpClient.postJson("/api/guardians/pickup/accept/", postData, hostActivity, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String responseString) {
                // The response body is ignored; reaching onSuccess is the only signal the decision
                // was saved.
                return null;
            }

            @Override
            public void onSuccess(Object nothing) {
                int icon;
                String text;
                // Status 1 picks the agreed text and icon; any other value, in practice 0, picks
                // the refused pair.
                if (status == 1) {
                    text = getResources().getString(R.string.text_teacher_hasagree);
                    icon = R.drawable.icon_teacher_agree;
                } else {
                    text = getResources().getString(R.string.text_teacher_hasrefuse);
                    icon = R.drawable.icon_teacher_refuse;
                }
                ToastUtils2.showTeacherToast(hostActivity, text, icon);
                // Hiding the button row leaves the decided application with no control to submit
                // it again.
                llBtn.setVisibility(View.GONE);
                StudentInviteStub stub = new StudentInviteStub();
                // Publishes a StudentInviteStub through postEvent so other parts of the app can
                // learn that a decision was made.
                postEvent(stub);
            }

            @Override
            public void onFinish() {
                // Undoes the loading state and the disabled buttons once the request ends; if
                // onSuccess already hid llBtn, the re-enabled buttons stay hidden.
                super.onFinish();
                hideLoading();
                tvRefuse.setEnabled(true);
                tvApprove.setEnabled(true);
            }
        });
    }

    private void loadGuardianDetail() {
        // Example: applicationId 42 gives "/api/guardians/pickup/42/guardian/detail/".
        HttpClient.get(String.format("/api/guardians/pickup/%1$d/guardian/detail/", applicationId), hostActivity,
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
                        // The whole response body is mapped to ManageStudentBean with no "data"
                        // unwrapping; a body that is not a JSON object makes getAsJsonObject
                        // throw.
                        JsonObject data = new JsonParser().parse(responseString).getAsJsonObject();
                        return JsonUtils.fromJsonElement(data, ManageStudentBean.class);
                    }

                    @Override
                    public void onSuccess(final ManageStudentBean bean) {
                        // A null bean leaves every view in its layout default.
                        if (bean != null) {
                            bindDetail(bean);
                        }
                    }

                });
    }

    /**
     * Fills three sections: the student from getStudent(), the parent from the bean's own
     * top-level fields, and the applying guardian from getGuardian(). It then sets up the
     * attachment grid.
     */
    private void bindDetail(ManageStudentBean bean) {
        // The student placeholder shows while loading and stays in place when the URL fails.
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
        tvStudentDay.setText(bean.getStudent().getBirth());

        // Parent data comes from the bean's own fields, unlike the applicant section below, which
        // reads getGuardian().
        Glide.with(hostActivity)
                .load(bean.getAvatar())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_application_parent)
                        .placeholder(R.drawable.ic_application_parent))
                .into(ivParentAvatar);
        tvParentName.setText(bean.getName());
        // Same mapping as the student: 0 shows male, and any other value, such as 1 or 2, shows
        // female.
        if (bean.getGender() == 0) {
            tvParentGender.setText(getResources().getString(R.string.male));
        } else {
            tvParentGender.setText(getResources().getString(R.string.female));
        }
        tvParentNumber.setText(bean.getPhone());
        tvParentIc.setText(bean.getIc());
        tvStudentClass.setText(bean.getStudent().getKlass_name());
        tvParentRelation.setText(bean.getRelationship());

        // The person who filed the pickup request, shown with the parent placeholder image.
        Glide.with(hostActivity)
                .load(bean.getGuardian().getAvatar())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_application_parent)
                        .placeholder(R.drawable.ic_application_parent))
                .into(ivApplyAvatar);
        tvApplyName.setText(bean.getGuardian().getName());
        tvApplyRelation.setText(bean.getGuardian().getRelation());

        // The grid is built only when there are attachments; otherwise rv_pic gets no adapter or
        // layout manager and shows nothing.
        if (bean.getAttachments() != null && !bean.getAttachments().isEmpty()) {
            adapter = new ReceivePicAdapter(hostActivity, bean.getAttachments());
            // Three columns, so seven attachments fill three rows, the last holding one cell.
            rv_pic.setLayoutManager(new GridLayoutManager(this, 3));
            rv_pic.addItemDecoration(new SpacingItemDecoration(itemDecoration));
            rv_pic.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    LogKt.logMessage("dev position:" + position);
                    // The Photo list is rebuilt from the same attachment list the adapter holds,
                    // so position indexes the same item. For example, position 2 is the third
                    // attachment.
                    List<ManageStudentBean.AttachmentsBean> attachments = bean.getAttachments();
                    if (attachments == null) {
                        return;
                    }
                    ArrayList<Photo> photos = new ArrayList<>();
                    for (ManageStudentBean.AttachmentsBean attachment : attachments) {
                        Photo photo = new Photo();
                        photo.setPhoto(attachment.getFile_url());
                        photo.setCaption(attachment.getFile_name());
                        photos.add(photo);
                    }
                    // Any URL containing "mp4" anywhere, such as ".../clip.mp4", opens the video
                    // player with a shared-element transition from the tapped cell named
                    // "sharedView".
                    if (photos.get(position).getPhoto().contains("mp4")) {
                        Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                        intent.putExtra("videoPath", photos.get(position).getPhoto());
                        hostActivity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(hostActivity, v, "sharedView").toBundle());
                    } else {
                        // Other files open the preview screen with the full list and the tapped
                        // index, so it can page through every attachment starting at that one.
                        Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putParcelableArrayList("photos", photos);
                        bundle.putBoolean("hide_text", true);
                        intent.putExtras(bundle);
                        hostActivity.startActivity(intent);
                    }

                }
            });
        }


    }

    private void showRejectDialog() {
        PurchaseApplyDialog dialog = new PurchaseApplyDialog(hostActivity);
        // The dialog shows no message and gets icon -1; only its title, buttons and reason input
        // are used here.
        dialog.setMessage("");
        dialog.setIconRes(-1);
        dialog.setTitle(getResources().getString(R.string.receive_reject));
        dialog.setNegativeText(getResources().getString(R.string.cancel));
        dialog.setPositiveText(getResources().getString(R.string.purchase_confirm));


        dialog.setHideNegative(false);
        dialog.setListener(new PurchaseApplyDialog.ButtonListener() {
            @Override
            public void onPositiveClick() {
                // The reason is read before submitting, because submitApproval takes denyReason
                // from the field.
                denyReason = dialog.getReason();
                submitApproval(applicationId);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                // Cancelling dismisses without submitting; status stays 0, but nothing is sent
                // until the teacher taps again.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each branch sets status before its path reaches submitApproval. Refuse sends 0 only after
     * the dialog is confirmed, and approve sends 1 at once.
     */
    @OnClick({R.id.tv_refuse, R.id.tv_approve})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refuse:
                status = 0;
                showRejectDialog();
                break;
            case R.id.tv_approve:
                status = 1;
                submitApproval(applicationId);
                break;
        }
    }


}
