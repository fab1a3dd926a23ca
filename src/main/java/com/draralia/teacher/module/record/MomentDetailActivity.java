/*
 * Shows one moment: a three-column grid of its uploaded photos, its publish day and description,
 * and a button to share it with parents when it is not shared yet. The moment comes from the
 * "INFANT_PHOTO" extra. When that extra is missing, an empty placeholder is shown first and
 * replaced once the moment is fetched by its batch id. initViews must run its steps in order: the
 * extras set photo and comments, populateViews builds the comment adapter and delete dialog, and
 * bindListeners then uses that adapter. Sharing posts the batch number and closes the screen once
 * the server answers with status 1.
 */
package com.draralia.teacher.module.record;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.CameryPhoto;
import com.draralia.teacher.model.Comment;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.EditPhotoActivity;
import com.draralia.teacher.module.moment.MomentCommentsActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.moment.adapter.MomentCommentAdapter;
import com.draralia.teacher.module.record.adapter.PhotoThumbAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.SpacingItemDecoration;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MomentDetailActivity extends BaseActivity implements ItemClickListener {

    @BindView(R.id.b_back)
    ImageButton imgBtnBack;

    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.rv_thumbs)
    RecyclerView mPhotoThumbRv;
    @BindView(R.id.tv_moment_title)
    TextView mTitleView;
    @BindView(R.id.tv_moment_date)
    CustomerTextView tv_moment_date;
    @BindView(R.id.tv_record_desc)
    CustomerTextView tv_record_desc;

    @BindDimen(R.dimen.dp3)
    int itemDecoration;

    @BindView(R.id.ib_right_func)
    ImageButton mEditIB;

    @BindView(R.id.tv_right_func)
    CustomerTextView tv_right_func;

    /**
     * The moment on screen. It is reassigned when a fetched one arrives, and the thumbnail and
     * edit handlers read it at click time, so they always use the current moment.
     */
    private CameryPhoto.PhotosBean photo;
    /**
     * List handed to the comment adapter; fetched comments are appended to this same instance
     * rather than replacing it.
     */
    private ArrayList<Comment> comments;

    /**
     * Rebuilt on every populateViews call and shown by showDeleteDialog.
     */
    private DiilightDialog deleteDialog;
    private long albumId;
    private String batchId;

    private MomentCommentAdapter commentAdapter;

    /**
     * Handler given to the comment adapter. It holds the activity only weakly, so a queued message
     * cannot keep a finished activity in memory, and messages arriving after the activity is
     * collected are dropped.
     */
    static class WeakActivityHandler extends Handler {

        private WeakReference<MomentDetailActivity> activityRef;

        WeakActivityHandler(MomentDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            MomentDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // obj must be a boxed Integer. A null fails here on unboxing and any other type fails
            // on the cast, before what is even checked.
            final int which = (int) msg.obj;
            switch (msg.what) {

                // what 0 asks for the delete dialog; any other code is ignored.
                case 0: {
                    activity.showDeleteDialog(which);
                }
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_detail;
    }

    @Override
    protected void initViews() {
        EventTracker.trackPageMomentsComment();
        readIntentExtras();
        populateViews();
        bindListeners();
    }

    /**
     * Leaves photo and comments non-null: a missing bundle or extra falls back to an empty bean,
     * and a null comment list falls back to an empty one.
     */
    protected void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            photo = (CameryPhoto.PhotosBean) extras.getSerializable("INFANT_PHOTO");
            batchId = extras.getString("batchId");
            extras.getString("commenttime");
            if(photo==null){
                photo = new CameryPhoto.PhotosBean();
                // Starts the fetch; the placeholder and its comment list stay in use until
                // onSuccess replaces the moment.
                loadMomentByBatchId(batchId);

            }
        } else {
            photo = new CameryPhoto.PhotosBean();
        }
        comments = photo.getComments();
        if (comments == null) {
            comments = new ArrayList<Comment>();
        }
    }

    /**
     * Needs a network; when offline it only shows a toast and the placeholder stays on screen.
     */
    private void loadMomentByBatchId(String batchId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();
        // The id is followed by a slash: batchId "42" gives baseUrl + "/api/photobatch/42/", while
        // a null or empty id gives baseUrl + "/api/photobatch/0" with no trailing slash.
        String url = AppPaths.baseUrl + "/api/photobatch/"+(TextUtils.isEmpty(batchId)?0:(batchId+"/"));

        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.GetMomentByBatchIdRsp>() {


            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public NetworkBean.GetMomentByBatchIdRsp parseResponse(String rspBody) {
                return JsonUtils.fromJsonString(rspBody, NetworkBean.GetMomentByBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetMomentByBatchIdRsp result) {
                // Replaces the placeholder with the fetched moment (mapped as MomentCommentsActivity
                // does, plus the batch number a comment sends), adds its comments to the same list
                // the comment adapter was built with, then rebuilds the views.
                photo = MomentCommentsActivity.toPhotosBean(result);
                photo.setBatch_number(result.batch_number);
                comments.addAll(photo.getComments());
                populateViews();
            }
        });
    }

    /**
     * Asks the server to share this moment with parents, sending its batch number as the JSON
     * body. The spinner is shown in onStart and hidden in onFinish and onError.
     */
    private void shareToParent() {
        String shareUrl = String.format("/api/photobatch/share_to_parent/", photo.getBatch_id());

        JsonObject payload = new JsonObject();
        payload.addProperty("batch_number", photo.getBatch_number());

        HttpClient.postJson(shareUrl, payload, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String message, String detail) {
                super.onError(code, message, detail);
                hideLoading();

            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public Integer parseResponse(String rspBody) {
                // Yields 1 only when the reply has a status field equal to 1. Any other status or
                // a missing field yields null, so onSuccess leaves the screen open; for example
                // {"status": 0} gives null.
                JsonObject rspObj = new JsonParser().parse(rspBody).getAsJsonObject();
                if (rspObj.has("status") && rspObj.get("status").getAsInt() == 1) {
                    return rspObj.get("status").getAsInt();
                }
                return null;
            }

            @Override
            public void onSuccess(final Integer rsp) {
                if (rsp != null && rsp == 1) {
                    finish();
                }
            }
        });
    }


    /**
     * Needs populateViews to have run first, because commentAdapter is only created there. A
     * thumbnail tap opens the preview with the whole uploaded list, plus the tapped position as an
     * index into that list.
     */
    protected void bindListeners() {
        commentAdapter.setListener(this);
        mPhotoThumbRv.addOnItemTouchListener(new RecyclerItemClickListener(hostActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle args = new Bundle();
                args.putInt("position", position);
                ArrayList<Photo> photos = photo.getUploaded_photos();
                args.putParcelableArrayList("photos", photos);
                startActivityWithBundle(PhotoAndVideoPreviewActivity.class, args);

            }
        }));
    }

    /**
     * Called from initViews and again when a fetched moment arrives. Each call builds a new
     * thumbnail adapter, comment adapter and delete dialog from the current photo and comments.
     */
    protected void populateViews() {
        imgBtnBack.setVisibility(View.VISIBLE);
        mServiceTitle.setText(" ");
        mEditIB.setImageResource(R.drawable.sheet_edit);

        PhotoThumbAdapter adapter = new PhotoThumbAdapter(hostActivity, photo.getUploaded_photos());
        // Three thumbnails per row.
        mPhotoThumbRv.setLayoutManager(new GridLayoutManager(this, 3));
        mPhotoThumbRv.addItemDecoration(new SpacingItemDecoration(itemDecoration));
        mPhotoThumbRv.setAdapter(adapter);

        commentAdapter = new MomentCommentAdapter(hostActivity, comments, new WeakActivityHandler(this));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        commentAdapter.setListener(this);
        // publish_at, when set, must be at least 10 characters long; only its first 10 are
        // shown.
        if (photo.getPublish_at() != null) {
            tv_moment_date.setText(photo.getPublish_at().substring(0, 10));
        }
        // The description is read from the launching intent, not from the moment, so a fetched
        // moment keeps whatever desc the intent carried.
        if (getIntent().getStringExtra("desc") != null) {
            tv_record_desc.setText(getIntent().getStringExtra("desc"));
        }
        DiilightDialog.Builder builder = new DiilightDialog.Builder(this);
        builder.setMessage(R.string.dialog_delete_comment);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        deleteDialog = builder.create();
        // The share action appears only for moments not yet shared, and it runs only after the
        // user confirms in a dialog.
        if (!photo.isShared()) {
            tv_right_func.setVisibility(View.VISIBLE);
            tv_right_func.setText(getResources().getString(R.string.text_shared));

            tv_right_func.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(hostActivity)
                            .setMessage(getResources().getString(R.string.text_shared_to))
                            .setNegativeButton(getResources().getString(R.string.txt_cancle), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getResources().getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            shareToParent();
                        }
                    }).create().show();
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Shows the dialog built in populateViews, so that method must have run; the index is not
     * used.
     */
    public void showDeleteDialog(int index) {
        deleteDialog.show();
    }

    /**
     * Only the back button and the edit button are routed here; MomentDetailActivity_ViewBinding
     * wires them.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;

            case R.id.ib_right_func:// 编辑
                // Passes the current moment's uploaded photos and the albumId field to the edit
                // screen, which is launched with request code 103.
                Bundle args = new Bundle();
                ArrayList<Photo> photos = photo.getUploaded_photos();
                args.putParcelableArrayList("photos_edit", photos);
                args.putLong("albumId", albumId);
                launchActivity(EditPhotoActivity.class, args, true, 103, false);
                break;

        }
    }
}
