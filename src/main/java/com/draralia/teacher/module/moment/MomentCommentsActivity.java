/*
 * Shows one moment, meaning a batch of uploaded photos with its owner, date, thumbnails and
 * comment list, and lets the user reply to a comment or delete one. The moment comes serialized in
 * the intent extras. When it is absent, it is fetched by batch id together with the student
 * descriptions, and the views are built again once the response arrives. The comments list is the
 * same object the comment adapter shows, so replies and deletions change it in place and then
 * notify the adapter and refresh the count. A delete passes from a message with what 0, sent to
 * the DeleteMessageHandler given to the adapter, to a confirm dialog, with the row position kept
 * in selectedPosition until the server answers. Successful replies and deletions set RESULT_OK for
 * the caller.
 */
package com.draralia.teacher.module.moment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.CameryPhoto;
import com.draralia.teacher.model.Comment;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.StudentDesBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.MomentCommentAdapter;
import com.draralia.teacher.module.moment.adapter.PhotoThumbAdapter;
import com.draralia.teacher.module.moment.adapter.StudentCommentAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MomentCommentsActivity extends BaseActivity implements ItemClickListener {
    /**
     * Set in initIntentData, either from the extras or as an empty placeholder, and replaced by
     * the converted response when loadMomentByBatchId succeeds.
     */
    private CameryPhoto.PhotosBean moment;
    private String batchId;
    /**
     * The same list object is handed to MomentCommentAdapter. A position the adapter reports
     * therefore indexes straight into this list.
     */
    private ArrayList<Comment> comments;

    @BindDimen(R.dimen.dp3)
    int itemDecoration;
    @BindDimen(R.dimen.dp130)
    int thumbnailHeight;

    private RecyclerView.LayoutManager layoutManager;
    private MomentCommentAdapter commentAdapter;
    /**
     * Set when a comment row is tapped. sendComment builds its URL from this id, so it holds 0
     * until a row has been tapped.
     */
    private long replyToCommentId;
    @BindView(R.id.b_back)
    ImageButton imgBtnBack;
    @BindView(R.id.t_service)
    TextView mServiceTitle;
    private StudentCommentAdapter studentAdapter;

    @BindView(R.id.rv_comments)
    RecyclerView mCommentsRv;
    @BindView(R.id.rv_thumbs)
    RecyclerView mPhotoThumbRv;
    @BindView(R.id.et_comment)
    EditText mCommentsEt;
    @BindView(R.id.tv_send_comment)
    TextView mSendCommentsTv;

    @BindView(R.id.tv_moment_title)
    TextView mTitleView;
    @BindView(R.id.tv_moment_date)
    TextView mTimeView;
    @BindView(R.id.tv_moment_comment_count)
    TextView mCommentCountTV;
    @BindView(R.id.tv_moment_photo_count)
    TextView mPhotoCountTV;
    @BindView(R.id.iv_moment_avatar)
    ImageView mAvatarIV;
    @BindView(R.id.rl_comment_input)
    RelativeLayout mInputRl;
    @BindView(R.id.ib_right_func)
    ImageButton mEditIB;
    @BindView(R.id.tv_right_func)
    CustomerTextView tv_right_func;
    @BindView(R.id.tv_title_content)
    CustomerTextView tv_title_content;
    @BindView(R.id.stu_des)
    RecyclerView rvList;
    @BindView(R.id.tv_children_tagged)
    CustomerTextView tv_children_tagged;
    private DiilightDialog deleteDialog;
    /**
     * Position of the comment waiting for delete confirmation. It is read by the dialog's yes
     * button and again in deleteComment's success callback to remove that row.
     */
    private int selectedPosition;
    /**
     * Taken from the "commenttime" extra. setupMomentViews falls back to the moment's date time
     * when it is null or empty.
     */
    private String commentTime;
    /**
     * Id of the comment being replied to, as a string. It stays empty until a row written by
     * another user is tapped.
     */
    private String replyTarget = "";
    private long albumId;
    private InputMethodManager inputMethodManager;

    @Override
    protected void initViews() {
        EventTracker.trackPageMomentsComment();
        initIntentData();
        setupMomentViews();
        initThumbnailTouch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_comment;
    }

    protected void initIntentData() {
        //初始化Intent
        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            moment = (CameryPhoto.PhotosBean) bundle.getSerializable("INFANT_PHOTO");
            batchId = bundle.getString("batchId");
            commentTime = bundle.getString("commenttime");
            // With no moment in the extras, an empty placeholder lets the first view setup run
            // while the moment and student descriptions are fetched by batchId.
            if (null == moment) {
                moment = new CameryPhoto.PhotosBean();
                loadMomentByBatchId(batchId);
                loadStudentDescriptions();
            }
        } else {
            // With no extras at all nothing is fetched, and the screen keeps the empty
            // placeholder.
            moment = new CameryPhoto.PhotosBean();
        }
        comments = moment.getComments();
        // A moment without comments gets a fresh list, so the adapter and updateCommentCount
        // always receive a non-null list here.
        if (null == comments) {
            comments = new ArrayList<>();
        }
    }

    @OnClick({
            R.id.b_back,
            R.id.tv_send_comment,
            R.id.ib_right_func
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.tv_send_comment:
                String content = mCommentsEt.getText().toString();
                // Empty input only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.toast_input_message);
                    break;
                }
                long baseId = moment.getBatch_id();
                sendComment(replyTarget, content, baseId);
                break;
            case R.id.ib_right_func:
                // Opens the photo editor for a result with request code 103, passing the moment's
                // photo list and albumId.
                Bundle bn = new Bundle();
                bn.putParcelableArrayList("photos_edit", moment.getUploaded_photos());
                bn.putLong("albumId", albumId);
                launchActivity(EditPhotoActivity.class, bn, true, 103, false);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any tapped row becomes the reply target and the input bar is shown. Tapping another
        // user's comment by "Ann" sets the hint to the reply text followed by "Ann:". Tapping
        // one's own comment clears and hides the bar again.
        replyToCommentId = comments.get(position).getCommentid();
        mInputRl.setVisibility(View.VISIBLE);
        if (comments.get(position).getById() != GlobalData.currentUser.getUserId()) {
            mCommentsEt.setHint(getString(R.string.text_reply) + comments.get(position).getByName() + ":");
            replyTarget = String.valueOf(comments.get(position).getCommentid());
            mCommentsEt.requestFocus();
        } else {
            clearReplyInput();
        }
    }

    /**
     * inputMethodManager is assigned in setupMomentViews, so this method depends on that setup
     * having run first.
     */
    public void clearReplyInput() {
        mCommentsEt.setText("");
        inputMethodManager.hideSoftInputFromWindow(mCommentsEt.getWindowToken(), 0);
        mInputRl.setVisibility(View.GONE);
    }

    protected void initThumbnailTouch() {
        // Tapping thumbnail n opens the previewer at index n over the moment's full photo list.
        mPhotoThumbRv.addOnItemTouchListener(new RecyclerItemClickListener(hostActivity,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        final Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putParcelableArrayList("photos", moment.getUploaded_photos());
                        startActivityWithBundle(PhotoAndVideoPreviewActivity.class, bundle);
                    }
                }));
    }

    protected void setupMomentViews() {
        // The keyboard manager and title bar are set before the early return. This way they are
        // ready even while the placeholder moment has no photo list yet.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imgBtnBack.setVisibility(View.VISIBLE);
        mServiceTitle.setText(" ");
        mEditIB.setImageResource(R.drawable.sheet_edit);
        // Without a photo list the rest is skipped. A successful fetch calls this method again
        // with the loaded moment.
        if (moment == null || moment.getUploaded_photos() == null) {
            return;
        }
        if (!moment.getUploaded_photos().isEmpty()) {
            // The header joins the first photo's caption and its comments with a line break.
            // Caption "Park" and comments "Sunny" show as two lines.
            tv_title_content.setText(moment.getUploaded_photos().get(0).getCaption() + "\r\n" + moment.getUploaded_photos().get(0).getComments());
        }
        final PhotoThumbAdapter thumbAdapter = new PhotoThumbAdapter(hostActivity, moment.getUploaded_photos());
        mPhotoThumbRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotoThumbRv.setAdapter(thumbAdapter);
        // The adapter receives the shared comments list and a handler that holds this activity
        // only weakly, through which delete requests come back.
        commentAdapter = new MomentCommentAdapter(hostActivity, comments, new DeleteMessageHandler(this));
        layoutManager = new LinearLayoutManager(hostActivity);
        mCommentsRv.setLayoutManager(layoutManager);
        mCommentsRv.setAdapter(commentAdapter);
        commentAdapter.setListener(this);
        mCommentsRv.addItemDecoration(new DividerItemDecoration(this, 1));
        mTitleView.setText(moment.getOwner_name());
        updateCommentCount();
        // The photo count is the size of the uploaded list. Five photos show "5".
        mPhotoCountTV.setText(moment.getUploaded_photos() != null ?
                String.valueOf(moment.getUploaded_photos().size()) : "0");
        if (commentTime == null || commentTime.equals("")) {
            commentTime = moment.getDateTime();
        }
        mTimeView.setText(commentTime);

        if (!TextUtils.isEmpty(moment.getAvatar())) {
            ImageLoader.loadCircularImage(this, moment.getAvatar(), mAvatarIV,
                    R.drawable.icon_avatar, R.drawable.icon_avatar);
        } else {
            mAvatarIV.setImageResource(R.drawable.icon_avatar);
        }
        // The dialog is built once and reused. Its yes button deletes the comment at
        // selectedPosition, which showDeleteDialog sets just before showing it.
        DiilightDialog.Builder builder = new DiilightDialog.Builder(this);
        builder.setMessage(R.string.dialog_delete_comment);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComment(comments.get(selectedPosition).getCommentid());
            }
        });
        deleteDialog = builder.create();
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep the activity
     * reachable after it is gone.
     */
    static class DeleteMessageHandler extends Handler {
        private WeakReference<MomentCommentsActivity> activityRef;

        DeleteMessageHandler(MomentCommentsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MomentCommentsActivity activity = activityRef.get();
            // msg.obj carries a boxed Integer position, which this cast unboxes.
            int comId = (int) msg.obj;
            // what == 0: a delete was requested for the comment at position obj
            if (msg.what == 0) {
                activity.showDeleteDialog(comId);
            }
        }
    }

    /**
     * Checks the network and shows loading, then posts the JSON body {"comment_text": text} to the
     * reply endpoint of replyToCommentId. Loading is hidden in onFinish. On success, the input is
     * cleared and the reply is appended.
     */
    public void sendComment(String commentTo, String commentText, long baseId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();

        JsonObject body = new JsonObject();
        body.addProperty("comment_text", commentText);
        // %1$d formats the long id. For replyToCommentId 42 this gives baseUrl +
        // "/api/photocomment/42/reply_comment/".
        final String url = String.format(AppPaths.baseUrl + "/api/photocomment/%1$d/reply_comment/", replyToCommentId);

        HttpClient.postJson(url, body, MomentCommentsActivity.this, new HttpClient.ResponseCallback<NetworkBean.PostToReplyCommentRsp>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.PostToReplyCommentRsp parseResponse(String body) {
                return JsonUtils.fromJsonString(body, NetworkBean.PostToReplyCommentRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.PostToReplyCommentRsp response) {
                clearReplyInput();
                addReplyComment(response);
            }
        });
    }

    /**
     * Fetches the moment for the placeholder case. Loading is shown only after the network check
     * passes and is hidden in onFinish.
     */
    private void loadMomentByBatchId(String batchId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();

        // An empty batchId gives a path ending "/shortcut/0" with no trailing slash. A batchId of
        // "17" gives "/shortcut/17/".
        final String url = AppPaths.baseUrl + "/api/photobatch/shortcut/" + (TextUtils.isEmpty(batchId) ? 0 : (batchId + "/"));

        HttpClient.get(url, MomentCommentsActivity.this, new HttpClient.ResponseCallback<NetworkBean.GetMomentByBatchIdRsp>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public NetworkBean.GetMomentByBatchIdRsp parseResponse(String body) {
                return JsonUtils.fromJsonString(body, NetworkBean.GetMomentByBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetMomentByBatchIdRsp response) {
                // The fetched comments are appended to the existing list rather than replacing it.
                // setupMomentViews then reruns now that photos are present.
                moment = toPhotosBean(response);
                comments.addAll(moment.getComments());
                setupMomentViews();
            }
        });
    }

    /**
     * GETs the student descriptions of batchId with an empty parameter map. Unlike the other
     * requests, it makes no network check and shows no loading indicator.
     */
    private void loadStudentDescriptions() {
        final String url = String.format(AppPaths.baseUrl + "/api/photobatch/%1$s/student_descriptions/", batchId);
        Map<String, Object> params = new ArrayMap<>();
        HttpClient.get(url, params, hostActivity, new HttpClient.ResponseCallback<List<StudentDesBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(int code, String message, String detail) {
                super.onError(code, message, detail);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public List<StudentDesBean> parseResponse(String body) {
                // The body is a JSON array. Arrays.asList gives a fixed-size view, so it is copied
                // into a resizable ArrayList.
                List<StudentDesBean> arrayList = Arrays.asList(JsonUtils.fromJsonString(body, StudentDesBean[].class));
                return new ArrayList<>(arrayList);
            }

            @Override
            public void onSuccess(List<StudentDesBean> response) {
                // A non-empty list shows the tagged-children label and an empty one hides it. A
                // null response leaves the label and list unchanged.
                if (response != null) {
                    if (!response.isEmpty()) {
                        tv_children_tagged.setVisibility(View.VISIBLE);
                    } else {
                        tv_children_tagged.setVisibility(View.GONE);
                    }
                    showStudentDescriptions(response);
                }
            }
        });
    }


    /**
     * Maps the fetch response onto the model the rest of the screen reads, and returns null for a
     * null body. created_time is used for both the publish time and the display date.
     */
    public static CameryPhoto.PhotosBean toPhotosBean(final NetworkBean.GetMomentByBatchIdRsp body) {
        if (body == null) {
            return null;
        }

        CameryPhoto.PhotosBean moment = new CameryPhoto.PhotosBean();
        moment.setAvatar(body.avatar);
        moment.setBatch_id(body.id);
        moment.setOwner_name(body.owned_by);
        moment.setPublish_at(body.created_time);
        moment.setDateTime(body.created_time);

        ArrayList<Photo> photos = new ArrayList<>();
        ArrayList<Comment> comments = new ArrayList<>();

        // Each uploaded photo is copied field by field, and its students list is passed through a
        // raw ArrayList cast.
        for (NetworkBean.MomentByIdPhoto p : body.uploaded_photos) {
            Photo photo = new Photo();
            photo.setCaption(p.caption);
            photo.setLocation(p.location);
            photo.setPhoto(p.photo_url);
            photo.setPhotoId(p.id);
            photo.setComments(p.comments);
            photo.setTakendate(p.takendate);
            photo.setStudent_ids((ArrayList) p.students);
            photo.setThumb(p.thumb);

            photos.add(photo);
        }

        for (NetworkBean.MomentByIdComment c : body.comments) {
            Comment comment = new Comment();
            comment.setAvatar(c.avatar);
            comment.setBatchId(c.batch_number);
            comment.setById(c.comment_by);
            comment.setByName(c.comment_by_name);
            comment.setcDate(c.comment_date);
            comment.setCommentid(c.id);
            comment.setcText(c.comment_text);
            // A missing be_comment_from is stored as -1.
            comment.setFrom(c.be_comment_from == null ? -1 : c.be_comment_from);
            comment.setHumanizeZh(c.humanize_zh);
            comment.setHumanizeEn(c.humanize_en);
            comment.setRelationship(c.relationship);

            comments.add(comment);
        }

        moment.setComments(comments);
        moment.setUploaded_photos(photos);

        return moment;
    }

    /**
     * Builds the new comment from the reply response, with the author name taken from the current
     * user rather than the response. Avatar, batch and relationship are left unset. With three
     * comments shown, the reply lands at index 3, that index is notified, and the count reads 4.
     */
    private void addReplyComment(final NetworkBean.PostToReplyCommentRsp body) {
        if (body == null) {
            return;
        }

        Comment comment = new Comment();
        comment.setByName(GlobalData.currentUser.getFullName());
        comment.setcDate(body.comment.comment_date);
        comment.setCommentid(body.comment.id);
        comment.setcText(body.comment.comment_text);
        comment.setFrom(body.comment.be_comment_from);
        comment.setById(body.comment.comment_by);
        comment.setHumanizeZh(body.comment.humanize_zh);
        comment.setHumanizeEn(body.comment.humanize_en);

        comments.add(comment);
        commentAdapter.notifyItemInserted(comments.size() - 1);
        updateCommentCount();

        Toast.makeText(hostActivity, R.string.toast_reply_success, Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
    }

    private void updateCommentCount() {
        // A null list shows 0 rather than failing.
        if (comments == null) {
            mCommentCountTV.setText(String.valueOf(0));
        } else {
            mCommentCountTV.setText(String.valueOf(comments.size()));
        }
    }

    /**
     * Creates and attaches the adapter only on the first call. A later call leaves the existing
     * adapter and its data as they are. Nested scrolling and focus are switched off for this list.
     */
    private void showStudentDescriptions(List<StudentDesBean> data) {
        if (studentAdapter == null) {
            studentAdapter = new StudentCommentAdapter(R.layout.item_stu_des, data, this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(studentAdapter);
        }
    }

    /**
     * The position is recorded before showing, because the dialog's yes button reads it when
     * pressed.
     */
    public void showDeleteDialog(int position) {
        selectedPosition = position;
        deleteDialog.show();
    }

    /**
     * Sends DELETE to baseUrl + "/api/photocomment/<id>/". The response body is ignored, because
     * parseResponse returns null.
     */
    private void deleteComment(long commentId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();
        final String url = String.format(AppPaths.baseUrl + "/api/photocomment/%1$d/", commentId);
        HttpClient.delete(url, MomentCommentsActivity.this, new HttpClient.ResponseCallback<Void>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public Void parseResponse(String body) {
                return null;
            }

            @Override
            public void onSuccess(Void response) {
                showToast(R.string.toast_delete_comment_success);
                // Removes the row at selectedPosition and rebinds rows from there on so their
                // positions match the list again. Deleting index 1 of 4 leaves three comments and
                // a count of 3.
                comments.remove(selectedPosition);
                commentAdapter.notifyItemRemoved(selectedPosition);
                commentAdapter.notifyItemRangeChanged(selectedPosition, comments.size());
                updateCommentCount();
                setResult(Activity.RESULT_OK);
            }
        });
    }
}
