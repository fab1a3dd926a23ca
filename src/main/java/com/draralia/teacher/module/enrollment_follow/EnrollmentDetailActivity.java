/*
 * Shows one enrollment enquiry and its follow-up records, fetched by an id taken from the intent
 * extras. initViews reads the id, sets up the follow-up list and issues the request. The parsed
 * response goes to bindEnrollment, which fills the text views and refills the followups list that
 * the adapter displays. The commit button opens EnrollmentFollowAddActivity for a new follow-up.
 * Each row's more button opens a popup whose delete entry asks for confirmation, calls the delete
 * endpoint and reloads on success. A PopupStub event on the event bus also triggers a reload.
 */
package com.draralia.teacher.module.enrollment_follow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.enrollment.EnrollmentModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.enrollment_follow.adapter.FollowupAdapter;
import com.draralia.teacher.module.enrollment_follow.event.BasePopup;
import com.draralia.teacher.module.enrollment_follow.event.PopupStub;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnrollmentDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.tv_child_name)
    TextView tvChildName;
    @BindView(R.id.tv_child_gender)
    TextView tvChildGender;
    @BindView(R.id.tv_child_birth)
    TextView tvChildBirth;
    @BindView(R.id.tv_parent_name)
    TextView tvParentName;
    @BindView(R.id.tv_parent_contact)
    TextView tvParentContact;
    @BindView(R.id.tv_enrollment_time)
    TextView tvEnrollmentTime;
    @BindView(R.id.tv_enrollment_from)
    TextView tvEnrollmentFrom;
    @BindView(R.id.tv_enrollment_focus)
    TextView tvEnrollmentFocus;
    @BindView(R.id.tv_enrollment_arrow1)
    TextView tvEnrollmentArrow1;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rl_1)
    RelativeLayout rl1;

    /**
     * The most recently bound model, stored so the follow-up edit screen can be handed the whole
     * enrollment.
     */
    private EnrollmentModel enrollment;


    /**
     * The adapter is given this exact list instance, so it must be changed in place (clear/addAll)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<EnrollmentModel.FollowupsBean> followups = new ArrayList<>();
    private BasePopup recordPopup;
    private FollowupAdapter adapter;
    /**
     * -1 means no extras were supplied; loadEnrollment checks for a negative id and skips the
     * request.
     */
    private int enrollmentId = -1;
    /**
     * Holds the string-array entries in resource order; the integers in preference_type are used
     * as positions into this list.
     */
    private ArrayList<String> focusOptions;

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so extras that lack "enrollment_id"
            // give id 0, which still passes the negative check and is requested.
            enrollmentId = bundle.getInt("enrollment_id");
        }

        initView();
        // setupList must run before loadEnrollment, because bindEnrollment writes into the adapter
        // that setupList creates.
        setupList();
        loadEnrollment();
        focusOptions = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.string_enrollment_focus);
        Collections.addAll(focusOptions, array);
    }

    private void initView() {
        titleBar.setTitle(R.string.title_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enrollment_detail;
    }

    @OnClick(R.id.tv_commit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit://添加跟进记录
                Bundle bundle = new Bundle();
                bundle.putInt("enrollment_form_id", enrollmentId);
                // Only the form id is passed, without the "edit" flag, so the target screen opens
                // in add mode.
                startActivityWithBundle(EnrollmentFollowAddActivity.class, bundle);
                break;
        }
    }

    /**
     * Runs on the main thread because it ends up updating views; every PopupStub event triggers a
     * full refetch, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChanged(PopupStub popupStub) {
        loadEnrollment();//刷新一下子
    }


    private void deleteFollowup(EnrollmentModel.FollowupsBean bean) {
        showLoading();
        // The path is relative, unlike the absolute URL built in loadEnrollment; for example, id
        // 42 gives "/api/enquiry/followup/42/".
        HttpClient.delete(String.format("/api/enquiry/followup/%1$d/", bean.getId()), this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whether or not the request succeeded, so the loading indicator shown above
                // is always dismissed.
                hideLoading();
            }

            @Override
            public Boolean parseResponse(String json) {
                JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                // A response counts as success only when "status" exists and equals 1; a missing
                // status or any other value gives false.
                if (object.has("status")) {
                    int responseStatus = object.get("status").getAsInt();
                    if (responseStatus == 1) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onSuccess(Boolean response) {
                if (response) {
                    // The list is refetched instead of removing the row locally, so what is shown
                    // matches the server.
                    loadEnrollment();
                }
            }
        });

    }

    private void loadEnrollment() {
        if (enrollmentId < 0) {
            return;
        }
        showLoading();
        // For example, id 7 gives AppPaths.baseUrl + "/api/enquiry/enrollmentform/7/".
        String url = AppPaths.baseUrl + String.format("/api/enquiry/enrollmentform/%1$d/", enrollmentId);
        ArrayMap<String, String> params = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            // If the cookie lookup throws, the error is printed and the request is still sent,
            // just without a Cookie header.
            headers.put("Cookie", HttpClient.getCookie(hostActivity, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, headers, params ,hostActivity, new HttpClient.ResponseCallback<EnrollmentModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public EnrollmentModel parseResponse(String json) {
                JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                // A model is returned only when both "data" and "status" are present and status is
                // 1; otherwise null, which onSuccess ignores, leaving the previous content on
                // screen.
                if (object.has("data")) {
                    if (object.has("status")) {
                        int responseStatus = object.get("status").getAsInt();
                        if (responseStatus == 1) {
                            EnrollmentModel mode = JsonUtils.fromJsonElement(object.get("data"), EnrollmentModel.class);
                            return mode;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(EnrollmentModel response) {
                if (response != null) {
                    bindEnrollment(response);
                }
            }
        });
    }

    private View createEmptyView() {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_application, null);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        // The empty layout is reused with its message text hidden, so an empty list shows the
        // layout with no text.
        tvEmpty.setVisibility(View.GONE);
        return view;
    }

    private void setupList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvData.setLayoutManager(manager);
        // Nested scrolling is turned off so the list scrolls together with its parent and not on
        // its own.
        rvData.setNestedScrollingEnabled(false);
        adapter = new FollowupAdapter(R.layout.item_enrollment_follow_list, followups, hostActivity);
        rvData.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_more) {
                    recordPopup = new BasePopup(hostActivity, R.layout.popup_record_item_new,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT) {
                        @Override
                        protected void initViews() {
                            View rootView = getContentView();
                            CustomerTextView tvRename = rootView.findViewById(R.id.tv_rename);
                            View view1 = rootView.findViewById(R.id.view1);
                            CustomerTextView tvDelete = rootView.findViewById(R.id.tv_delete);
                            // The rename entry and its divider are hidden, so delete is the only
                            // choice shown. The rename handler would open the edit screen with the
                            // row's follow-up and the current enrollment.
                            tvRename.setVisibility(View.GONE);
                            view1.setVisibility(View.GONE);
                            tvRename.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("enrollment_form_id", enrollmentId);
                                    bundle.putBoolean("edit", true);
                                    bundle.putParcelable("enrollmentFollow",
                                            followups.get(position));
                                    bundle.putParcelable("enrollment", enrollment);
                                    startActivityWithBundle(EnrollmentFollowAddActivity.class, bundle);
                                    recordPopup.dismiss();
                                }
                            });
                            tvDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The delete happens only on the positive button; cancel just
                                    // closes the dialog.
                                    new AlertDialog.Builder(hostActivity).setPositiveButton(getString(R.string.btn_calendar_confirm),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    deleteFollowup(followups.get(position));
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton(getResources().getString(R.string.txt_cancle),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setMessage(getResources().getString(R.string.text_follow_delete)).create().show();
                                    // The popup is closed straight after the dialog is shown; the
                                    // dialog stays open on its own.
                                    recordPopup.dismiss();
                                }
                            });
                        }

                        @Override
                        protected void initListeners() {

                        }
                    };
                    // A new popup is built on every tap and stored in recordPopup, replacing the
                    // previous one.
                    recordPopup.showAtAnchor(view, 0);
                }
            }
        });
    }

    private void bindEnrollment(EnrollmentModel enrollment) {
        if (enrollment == null) {
            return;
        }
        // The model is kept before the views are filled, so the edit path always receives the last
        // response that was bound.
        this.enrollment = enrollment;
        if (enrollment.getChild() != null) {
            tvChildName.setText(enrollment.getChild().getFirst_name());
            // A gender of 0 shows the male string; any other value shows the female string.
            tvChildGender.setText((enrollment.getChild().getGender() == 0 ? R.string.male : R.string.female));
            tvChildBirth.setText(enrollment.getChild().getDate_of_birth());

            if (enrollment.getChild().getRelation() != null
                    && enrollment.getChild().getRelation().getAdult() != null) {
                // The format string receives the adult's first name and then the relationship, in
                // that order.
                tvParentName.setText(String.format(getResources().getString(R.string.string_follow_parent_format),
                        enrollment.getChild().getRelation().getAdult().getFirst_name(),
                        enrollment.getChild().getRelation().getRelationship()));
                tvParentContact.setText(enrollment.getChild().getRelation().getAdult().getTelephone());
            } else {
                //查无家长
                tvParentName.setText("--");
                tvParentContact.setText("--");
            }
        } else {
            //查无小孩
            tvChildName.setText("--");
            tvChildGender.setText("--");
            tvChildBirth.setText("--");
        }
        tvEnrollmentTime.setText(enrollment.getEnquiry_date());

        if (enrollment.getChannel() != null) {
            tvEnrollmentFrom.setText(enrollment.getChannel().getName());
        } else {
            tvEnrollmentFrom.setText("--");
        }

        if (enrollment.getPreference_type() != null && enrollment.getPreference_type().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            // Each value must be a valid index into focusOptions. For example, [1, 3] produces
            // entry1 + " " + entry3 + " ", which keeps a trailing space.
            for (Integer s : enrollment.getPreference_type()) {
                stringBuilder.append(focusOptions.get(s) + " ");
            }
            tvEnrollmentFocus.setText(stringBuilder.toString());
        } else {
            tvEnrollmentFocus.setText("--");
        }
        if (enrollment.getIntention() != null) {
            tvEnrollmentArrow1.setText(enrollment.getIntention().getName());
        } else {
            tvEnrollmentArrow1.setText("--");
        }

        // A null followups leaves the current list as it is; an empty one clears it and sets the
        // empty view.
        if (enrollment.getFollowups() != null) {
            followups.clear();
            followups.addAll(enrollment.getFollowups());
            if (followups.size() <= 0) {
                adapter.setEmptyView(createEmptyView());
            }
            // A full refresh is needed because the list contents were replaced wholesale, not
            // edited item by item.
            adapter.notifyDataSetChanged();
        }
    }
}
