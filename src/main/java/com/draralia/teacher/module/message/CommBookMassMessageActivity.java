/*
 * Lets a teacher send one message to many students at once. Text goes straight to a batch-send
 * endpoint, while voice recordings, camera photos, gallery media and PDFs are handed to
 * MassImageService for upload. The service reports back through EventBus events: each stored key
 * is posted with the student list to a save endpoint, a bubble is appended to messageList, and the
 * file counts toward uploadTotal. The uploading flag, uploadFileName and uploadFilePath are shared
 * by every upload path, so only one batch runs at a time and the path must be set before
 * uploadFile is called. The list can also play voice clips, preview and save images, and download
 * attached files.
 */
package com.draralia.teacher.module.message;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.BaseChooseClassOrStudent;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.CoombookMassBean;
import com.draralia.teacher.model.Message;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.message.adapter.CommBookMessageAdapter;
import com.draralia.teacher.module.message.feedback.PhotoUploadName;
import com.draralia.teacher.module.message.feedback.PhotoUploadProgressDetail;
import com.draralia.teacher.module.message.service.MassImageService;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.PlayVoiceAnim;
import com.draralia.teacher.view.VoiceLevelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.draralia.teacher.util.HappeningHolder;
import com.draralia.teacher.util.SdCardUtils;
/**
 * Recipients come only from the intent extras read in parseIntent, and selectedStudents is only
 * filled by addStudents, so every text and every upload in one session targets the same students.
 */
public class CommBookMassMessageActivity extends BaseActivity {

    @BindView(R.id.b_back)
    ImageButton imgBtnBack;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.edit_msg)
    EditText editMsg;
    @BindView(R.id.img_switch)
    ImageView imgSwitch;
    @BindView(R.id.img_pick_photo)
    ImageView imgPickPhoto;
    @BindView(R.id.img_pick_pdf)
    ImageView imgPickPdf;
    @BindView(R.id.rl_input_inner)
    RelativeLayout rlInputInner;
    @BindView(R.id.text_send)
    TextView textSend;
    @BindView(R.id.text_press_speak)
    TextView textPressSpeak;
    @BindView(R.id.rl_record_hint)
    RelativeLayout rlRecordHint;
    @BindView(R.id.text_record_hint)
    TextView textRecordHint;
    @BindView(R.id.rl_message_too_short)
    RelativeLayout rlMessageTooShort;
    @BindView(R.id.rl_slide_cancel)
    RelativeLayout rlSlideCancel;
    @BindView(R.id.lv_comm_book)
    RecyclerView rvMessage;
    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;
    /**
     * Input width used while the send button is showing; afterTextChanged and initView swap
     * between this and emptyWidth.
     */
    @BindDimen(R.dimen.dp258)
    int normalWidth;
    /**
     * Input width used while the photo picker icon replaces the send button, that is, when the box
     * is empty and photos are allowed.
     */
    @BindDimen(R.dimen.dp275)
    int emptyWidth;

    @BindView(R.id.tv_send_to)
    TextView mSendToNamesTV;
    /**
     * Toggled by the arrow tap; true while the recipient names are shown on several lines instead
     * of one ellipsized line.
     */
    private boolean sendNamesExpanded = false;

    /**
     * Holds only the messages sent during this screen's lifetime; the adapter reads it directly,
     * so every add must be followed by a notify call.
     */
    private ArrayList<Message> messageList = new ArrayList<>();
    private CommBookMessageAdapter messageAdapter;
    private ArrayList<Student> selectedStudents = new ArrayList<>();

    /**
     * Adapter position of the voice clip now playing, or -1 when none is. voiceClickListener
     * compares the tapped row with it to choose between stopping and starting playback.
     */
    private int playingPosition = -1;

    /**
     * Replaced by the "extraHasPermissionSendPhoto" extra when present. It decides whether the
     * photo and PDF pickers are offered and which input width applies when the box is empty.
     */
    private boolean canSendPhoto = true; //用于控制是否能发送图片/pdf
    /**
     * parseIntent overwrites this with bundle.getInt("student_class"), which yields 0 when the key
     * is missing. It is sent at the top level of a request only when both preferences checked in
     * sendText and saveUploadKey match.
     */
    private int classId = 6757;
    /**
     * Created fresh by initRecorder on each press and released and nulled by stopRecording.
     * amplitudeHandler stops polling once it sees null.
     */
    private MediaRecorder mediaRecorder;

    /**
     * Flipped only by toggleInputMode; in mode 1 the text box is hidden and the press-to-speak bar
     * takes its place.
     */
    int inputMode = 0; // 0: text 1: voice
    /**
     * Set by recordInfoListener when the 60 s limit stops the recorder and uploads the file, and
     * cleared on the next ACTION_DOWN. ACTION_UP checks it so the same file is not uploaded twice.
     */
    private boolean recordAutoStopped = false;

    //定制长按相关
    @BindDimen(R.dimen.dp80)
    int menuWidth;
    /**
     * Used in showMessageMenu to lift the popup above the sender's name view.
     */
    @BindDimen(R.dimen.dp30)
    int menuHeight;

    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.iv_arrow_down)
    ImageView iv_arrow_down;

    @BindView(R.id.uploading_speed)
    TextView uploading_speed; //上传进度百分比
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;

    /**
     * Set by uploadFile or the gallery branch of onActivityResult, and cleared only by
     * countUploadedFile when the batch completes or by the offline rollback. While true, new
     * uploads are refused.
     */
    private boolean uploading; //是否正在上传
    /**
     * Sent to MassImageService as the "msgId" extra and later posted as "filename"; its ".aac"
     * suffix marks a voice upload in saveUploadKey.
     */
    private String uploadFileName;
    private String uploadFilePath;
    /**
     * Built lazily on the first file download and rebuilt after each finished download, so the
     * next download starts with a fresh dialog.
     */
    private ProgressDialog downloadDialog;

    // 加载图片（预览）
    private PopupWindow photoPopup;
    private ImageView photoPreviewImage;
    private ProgressBar photoLoadingBar;

    /**
     * Checked before the media picker on API 23 up to but not including API 33.
     */
    private String[] writeStoragePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Checked before the media picker on API 33 and above, where the READ_MEDIA permissions apply.
     */
    private String[] cameraPermissions = {"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
    /**
     * Needed before switching to voice input on API 23 and above.
     */
    private String[] recordPermissions = {"android.permission.RECORD_AUDIO"};

    private PopupWindow msgMenuPopup;
    private View msgMenuView;
    /**
     * Both menu items carry the long-pressed row under R.id.tag, set in showMessageMenu. Withdraw
     * then reads the adapter position from the row's tag_position. The popup is dismissed
     * whichever item was tapped.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.text_msg_menu_copy) {
                View row = (View) v.getTag(R.id.tag);
                copyMessageText(row);
            } else if (id == R.id.text_msg_menu_withdraw) {
                View row = (View) v.getTag(R.id.tag);
                Object tag = row.getTag(R.id.tag_position);
                if (tag != null) {
                    int position = (int) tag;
                    recallMessage(position);
                }
            }
            if (msgMenuPopup != null) {
                msgMenuPopup.dismiss();
            }
        }
    };

    /**
     * Returns early for views without a position tag and otherwise looks up the tapped message.
     */
    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag_position);
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            Message item = messageList.get(position);
        }
    };
    /**
     * The menu offers withdraw only when the signed-in user published the message. Returning true
     * consumes the long press, so no ordinary click follows it.
     */
    private View.OnLongClickListener messageLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            Object tag = v.getTag(R.id.tag_position);
            if (tag == null) {
                return false;
            }
            int position = (int) tag;
            Message item = messageList.get(position);
            boolean show = GlobalData.currentUser.getUserId() == item.getPublishbyid();
            showMessageMenu(v, show);
            return true;
        }
    };
    /**
     * Plays or stops the voice clip of the tapped row. A second tap on the playing row stops it.
     * Tapping another row stops the old clip and starts the new one, because playVoice itself
     * calls stopPlayback first.
     */
    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The previous clip's animation and background are reset before anything else, so at
            // most one row looks active whatever row was tapped.
            if (playingVoiceAnim != null) {
                playingVoiceAnim.stopAnim();
                ((View) playingVoiceAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
            }

            View row = v;
            // A tap on the play overlay is resolved to its parent row, because that row holds the
            // position tag and the animation view.
            if (v.getId() == R.id.text_bg_play) {
                row = (View) v.getParent();
            }
            // Voice rows store their position under R.id.tag, not under tag_position as the other
            // listeners use.
            int position = (int) row.getTag(R.id.tag);
            PlayVoiceAnim voiceAnim = row.findViewById(R.id.pva);

            // Example: with row 3 playing, tapping row 3 again releases the player and sets
            // playingPosition back to -1 without starting anything.
            if (position == playingPosition) {
                stopPlayback();
                playingPosition = -1;
                return;
            }
            Message item = messageList.get(position);
            // prepareAsync returns at once. playingPosition and playingVoiceAnim are set only
            // inside onPrepared, so a clip that never prepares leaves them unchanged.
            try {
                playVoice(item.getUrl(), new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        hideLoading();
                        voiceAnim.startAnim();
                        mp.start();
                        playingPosition = position;
                        playingVoiceAnim = voiceAnim;
                        ((View) playingVoiceAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.INVISIBLE);
                    }
                });
            } catch (IOException e) {
                // setDataSource failed synchronously. Playback state is cleared and the row's
                // background restored, so the row can be tapped again.
                e.printStackTrace();
                stopPlayback();
                playingPosition = -1;
                ((View) voiceAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                playingVoiceAnim = null;
            }
        }
    };
    /**
     * Filled from the picker result and cleared right after the upload list is built. It is also
     * passed back to the picker as the preselection.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Counts files of the current batch that were saved or failed; countUploadedFile resets it to
     * 0 when it reaches uploadTotal.
     */
    private int uploadedCount = 0;
    /**
     * 1 for a single-file upload, or the number of picked items for a gallery batch.
     */
    private int uploadTotal = 0;

    /**
     * Rotates the upload icon in 45° steps. Each message adds 45° and schedules the next one 300
     * ms later, so one turn takes 8 × 300 = 2400 ms. The 1 ms animation makes each step a jump.
     * The loop runs until removeCallbacksAndMessages(null) is called.
     */
    @SuppressLint("HandlerLeak")
    private Handler photoAnimHandler = new Handler() {
        private int rotationAngle = 45;

        @Override
        public void handleMessage(android.os.Message msg) {
            rotationAngle += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);  // AnchorPoint
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotationAngle);
            mAnimator.setDuration(1);
            mAnimator.start();
            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * Uploads the single file named by uploadFileName and uploadFilePath, which callers must set
     * first. The panel and animation are shown before the network check, so the offline branch has
     * to hide and stop them again before returning.
     */
    private void uploadFile() {
        if (uploading) {
            showToastText("Uploading, please wait.");
            return;
        }
        //隐藏键盘
        KeyboardUtil.hideKeyboard(hostActivity, editMsg);
        //初始化相关信息
        uploadTotal = 1;
        uploading = true;
        //展示上传进度
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        //开始动画
        photoAnimHandler.sendEmptyMessage(1);
        //开始上传
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            uploading = false;
            linear_photo_list_upload.setVisibility(View.GONE);
            photoAnimHandler.removeCallbacksAndMessages(null);
            return;
        }
        // The file name travels as "msgId" and the full path as "filepath". Results come back as
        // PhotoUploadProgressDetail events.
        Intent intent = new Intent(hostActivity, MassImageService.class);
        intent.putExtra("msgId", uploadFileName);
        intent.putExtra("filepath", uploadFilePath);
        hostActivity.startService(intent);
    }


    /**
     * The box counts as empty after trimming, so spaces alone still show the photo picker when
     * photos are allowed. Without photo permission the send button shows either way.
     */
    @OnTextChanged
    void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editMsg.getText().toString().trim())) {
            if (canSendPhoto) { //消息框没有文字，并且可以发送图片
                imgPickPhoto.setVisibility(View.VISIBLE);
                textSend.setVisibility(View.GONE);
                rlInputInner.getLayoutParams().width = emptyWidth;
            } else {
                imgPickPhoto.setVisibility(View.GONE);
                textSend.setVisibility(View.VISIBLE);
                rlInputInner.getLayoutParams().width = normalWidth;
            }
        } else {
            imgPickPhoto.setVisibility(View.GONE);
            textSend.setVisibility(View.VISIBLE);
            rlInputInner.getLayoutParams().width = normalWidth;
        }
        // The width was changed in place on the existing LayoutParams, which does not re-measure
        // the view by itself; requestLayout applies it.
        rlInputInner.requestLayout();
    }

    /**
     * Stores the planned output path in uploadFilePath before the camera opens, so
     * onActivityResult with request 1 can find and upload the picture.
     */
    final void takePhoto() {
        if (!StorageUtils.isExternalStorageMounted()) {
            LogKt.logMessage("SD card is not avaiable/writeable right now.");
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(AppPaths.imagesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Example: at 1234 ms since the epoch the photo goes to imagesDir + "1234.jpg".
        uploadFilePath = AppPaths.imagesDir + System.currentTimeMillis() + ".jpg";
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", new File(uploadFilePath))
                        : Uri.fromFile(new File(uploadFilePath)));
        startActivityForResult(takePictureIntent, 1);
    }

    /**
     * Posts the text with one entry per selected student. The bubble is added only after the
     * server confirms, using the content the server returns.
     */
    private void sendText(String text) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        // 将消息发送给服务器
        JsonObject param = new JsonObject();
        param.addProperty("content", text);
        // Example: an interest-class student in class 12 and a regular student give [{"id":…,
        // "klass_schedule":12}, {"id":…, "klass_schedule":0}].
        JsonArray students = new JsonArray();

        //所有的学生
        for (Student student : selectedStudents) {
            JsonObject obj = new JsonObject();
            obj.addProperty("id", student.getStudentId());

            //兴趣课需要classId 其他则传0
            if (student.isInterest()) {
                obj.addProperty("klass_schedule", student.getClassId());
            } else {
                obj.addProperty("klass_schedule", 0);
            }
            students.add(obj);
        }

        //所有的学生
        param.add("students", students);

        // When both preferences match, the activity-wide classId is added next to the per-student
        // values.
        if (PreferenceFacade.getInt("commbook_type") == 1
                && PreferenceFacade.getInt("center_type") == 2) {
            //兴趣课
            param.addProperty("klass_schedule", classId);
        }

        HttpClient.postJson(AppPaths.baseUrl + "/api/commbookv2/batch_send_message/", param, this, new HttpClient.ResponseCallback<NetworkBean.PostToSendMassMessageRsp>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(int statusCode, String reason, String responseBody) {
                // 403 gets its own message; every other failure shows the generic send-failure
                // toast.
                if (statusCode == 403) {
                    showToast(R.string.toast_no_commbook);
                } else {
                    showToast(R.string.toast_send_fail);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.PostToSendMassMessageRsp parseResponse(String json) {
                LogKt.logMessage("群发消息>" + json);
                return JsonUtils.fromJsonString(json, NetworkBean.PostToSendMassMessageRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.PostToSendMassMessageRsp resp) {
                // Only status 1 adds a bubble and clears the input. Any other status leaves the
                // typed text in place and shows nothing.
                if (resp.status == 1) {
                    Message phpMsg = new Message();
                    phpMsg.setSendName(GlobalData.currentUser.getFullName());
                    phpMsg.setAvatar(GlobalData.currentUser.getAvatar());
                    phpMsg.setMsgContent(resp.content);
                    phpMsg.setSendTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    phpMsg.setMsgType("text");
                    phpMsg.setPublishbyid(GlobalData.currentUser.getUserId());
                    messageList.add(phpMsg);
                    // The bubble is appended at the end, so only the last position is announced to
                    // the adapter.
                    messageAdapter.notifyItemInserted(messageList.size() - 1);
                    editMsg.setText("");
                    // Raised directly, as the note says, instead of through lifecycle callbacks,
                    // so code reading isCommbookRefresh sees that a message was sent.
                    HappeningHolder.isCommbookRefresh = true;//不走生命周期
                }
            }
        });
    }


    /**
     * A new popup is inflated on every call. The spinner stays up until Glide reports the image
     * ready. Both callbacks return false, so Glide still puts the result into the view itself.
     */
    private void showPhotoPreview(final String imageUrl) {
        initPhotoPreviewPopup(imageUrl);
        photoLoadingBar.setVisibility(View.VISIBLE);


        ImageLoader.loadWithRequestListener(this, imageUrl, photoPreviewImage, new RequestListener() {

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                photoLoadingBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }
        });
        // The popup is MATCH_PARENT in both directions, so anchoring it at the bottom of the root
        // makes it cover the screen.
        photoPopup.showAtLocation((View) findViewById(R.id.rl_commbook_rooter), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The menu view and popup are created once and reused; an open popup is dismissed first so it
     * can be shown again at the new row.
     */
    private void showMessageMenu(final View row, boolean showWithdraw) {
        if (msgMenuView == null) {
            msgMenuView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_withdraw, null);
        }
        if (msgMenuPopup == null) {
            msgMenuPopup = new PopupWindow(msgMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (msgMenuPopup.isShowing()) {
            msgMenuPopup.dismiss();
        }
        TextView copyTV = msgMenuView.findViewById(R.id.text_msg_menu_copy);
        TextView withdrawTV = msgMenuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView replyTV = msgMenuView.findViewById(R.id.text_msg_menu_reply);
        replyTV.setVisibility(View.GONE);

        copyTV.setOnClickListener(menuClickListener);
        withdrawTV.setOnClickListener(menuClickListener);

        copyTV.setVisibility(View.VISIBLE);
        copyTV.setTag(R.id.tag, row);
        withdrawTV.setTag(R.id.tag, row);
        withdrawTV.setVisibility(View.GONE);

        // 设置根In/Out标签，是否显示更多内容菜单
        Object isInMsg = row.getTag(R.id.tag_boolean);
        if (isInMsg != null && isInMsg instanceof Boolean) {
            if ((Boolean) isInMsg) {
                copyTV.setVisibility(View.VISIBLE);
            } else {
                copyTV.setVisibility(View.GONE);
                if (!showWithdraw) {
                    return;
                }
            }

        }

        msgMenuPopup.setTouchable(true);
        msgMenuPopup.setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the popup.
        msgMenuPopup.setBackgroundDrawable(new ColorDrawable());
        msgMenuPopup.setAnimationStyle(R.style.MsgMenuAnim);
        // The menu is shown only for rows that carry their item view under tag_view; other rows
        // get no popup.
        Object obj = row.getTag(R.id.tag_view);
        if (obj != null && obj instanceof View) {
            View nameView = ((View) obj).findViewById(R.id.tv_user_name);
            // Example: with menuHeight 90 px and a 60 px name view, the offset is -90 - 30 = -120
            // px from the name view's bottom edge, which lifts the menu over the name.
            int menuY = -menuHeight - nameView.getHeight() / 2;
            msgMenuPopup.showAsDropDown(nameView, 0, menuY);
        }
    }

    /**
     * Only one player exists at a time, because any previous one is released first. The loading
     * indicator shown here is hidden by the prepared callback or the error listener. An
     * IOException from setDataSource reaches the caller before any listener is set.
     */
    private void playVoice(String url, MediaPlayer.OnPreparedListener preparedCallback) throws IOException {
        stopPlayback();
        showLoading();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(preparedCallback);
        mediaPlayer.setOnErrorListener(mediaErrorListener);
        mediaPlayer.setOnCompletionListener(mediaCompletionListener);
    }

    /**
     * Mode 0 goes to voice: the keyboard is hidden and the press-to-speak bar shown. Mode 1 goes
     * back to text and forces the keyboard up on the box.
     */
    private void toggleInputMode() {
        if (inputMode == 0) {
            // 将软键盘隐藏
            KeyboardUtil.hideKeyboard(this, editMsg);
            imgSwitch.setImageResource(R.drawable.ic_message_softinput);
            editMsg.setVisibility(View.GONE);
            textPressSpeak.setVisibility(View.VISIBLE);
            inputMode = 1;
        } else {
            imgSwitch.setImageResource(R.drawable.ic_message_voice);
            editMsg.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editMsg.requestFocus();
            KeyboardUtil.showKeyboard(this, editMsg);
            textPressSpeak.setVisibility(View.GONE);
            inputMode = 0;
        }
    }

    /**
     * Always returns true, so the long press on the preview is consumed once the dialog is shown.
     */
    private boolean showSaveImageDialog(final String imageUrl) {
        new AlertDialog.Builder(hostActivity).setMessage(getString(R.string.btn_save_image) + "?").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveImage(imageUrl);
            }
        }).setNegativeButton(android.R.string.cancel, null).create().show();
        return true;
    }


    /**
     * Copies the row's tv_msg text to the clipboard. Rows without that view, or with empty text,
     * are ignored silently.
     */
    private void copyMessageText(View row) {
        TextView msgTV = findMessageTextView(row);
        if (msgTV == null) {
            return;
        }

        CharSequence msg = msgTV.getText();
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        ClipboardManager clip = (ClipboardManager) hostActivity.getSystemService(CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("msg", msg);
        clip.setPrimaryClip(data);
        showToast(R.string.msg_has_copy);
    }

    // 在消息行中查找消息文字控件
    private TextView findMessageTextView(View row) {
        // Only direct children are searched; a tv_msg nested deeper is not found.
        if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child.getId() == R.id.tv_msg) {
                    return (TextView) child;
                }
            }
        }
        if (row instanceof TextView && row.getId() == R.id.tv_msg) {
            return (TextView) row;
        }
        return null;
    }

    /**
     * Example: msgId 42 requests baseUrl + "/api/commbookv2/42/recall/". The message is marked
     * recalled only when the reply holds "recalled": true, and then the whole list is redrawn.
     */
    private void recallMessage(int position) {
        Message message = messageList.get(position);
        String url = AppPaths.baseUrl + String.format("/api/commbookv2/%1$d/recall/", message.getMsgId());
        HttpClient.get(url, null, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String json) {
                LogKt.logMessage("recall msg," + json);
                return new JsonParser().parse(json).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject result) {
                if (result != null && result.has("recalled") && result.get("recalled").getAsBoolean()) {
                    message.setRecall(true);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //语音相关
    private MediaPlayer mediaPlayer;


    /**
     * Clears playingVoiceAnim without stopping its animation, so callers stop it beforehand.
     * stop() throws IllegalStateException on a player that never prepared, and it is caught so
     * release still runs.
     */
    private void stopPlayback() {
        playingVoiceAnim = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private PlayVoiceAnim playingVoiceAnim;
    /**
     * Hides the loading indicator and frees the failed player. Returning true marks the error as
     * handled, so MediaPlayer does not also call the completion listener.
     */
    MediaPlayer.OnErrorListener mediaErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            hideLoading();
            showToast(R.string.voice_load_failed);
            mp.reset();
            mp.release();
            return true;
        }
    };
    /**
     * Restores the row that was playing and marks nothing as playing before releasing the player.
     */
    MediaPlayer.OnCompletionListener mediaCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (playingVoiceAnim != null) {
                playingVoiceAnim.stopAnim();
                ((View) playingVoiceAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
            }
            playingPosition = -1;
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    };

    // 录音相关
    String recordFilePath = null;

    /**
     * Needs recordFilePath to be set. Existence is checked on the calling thread and the delete
     * runs on a worker thread.
     */
    private void deleteRecordFile() {
        final File file = new File(recordFilePath);
        final boolean exist = file.exists();
        if (exist) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            });
        }
    }

    private void dismissPhotoPreview() {
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
    }

    /**
     * currentTimeMillis is a long and Math.abs gives an int, so they are added as numbers before
     * ".jpg" is appended. Example: 1000 and a hash of -25 give "1025.jpg". Intermediate progress
     * is applied to the dialog as reported; completion and errors are moved to the UI thread.
     */
    private void saveImage(String imageUrl) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        final String fileName = System.currentTimeMillis() + Math.abs(imageUrl.hashCode()) + ".jpg";
        HttpClient.download(imageUrl, hostActivity, AppPaths.imagesDir, fileName, new HttpClient.DownloadListener() {
            @Override
            public void onProgress(long size, long total, double speed, boolean finished) {
                if (finished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            showToastText(getString(R.string.save_image_to) + new File(AppPaths.imagesDir, fileName).getAbsolutePath());
                        }
                    });
                } else {
                    progressDialog.setMax((int) total);
                    progressDialog.setProgress((int) size);
                }
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        showToast(R.string.save_image_fail);
                    }
                });
            }

            @Override
            public void start() {
                progressDialog.show();
            }
        });
    }

    /**
     * Offline, only a toast appears and the listener is never called, so no progress dialog opens.
     */
    private void downloadFile(String url, String dir, String fileName, HttpClient.DownloadListener listener) {
        if (NetworkUtils.isNetworkAvailable()) {
            HttpClient.download(url, this, dir, fileName, listener);
        } else {
            showToast(R.string.open_network);
        }
    }


    /**
     * True only between a successful start and stopRecording; stopRecording calls stop() only
     * while it is true.
     */
    private boolean recording = false;
    /**
     * Uptime of the last successful start, or -1 before the first one; ACTION_UP uses it to
     * measure how long the button was held.
     */
    private long recordStartTime = -1;

    /**
     * Every 400 ms it reads the peak amplitude since the last read and maps it to a level.
     * Example: 32767 gives 20 × 4.515 / 11 ≈ 8.2, so level 8; 1000 gives 60 / 11 ≈ 5.45, so level
     * 5. Values of 1 or less give 0. Polling stops itself once the recorder is null.
     */
    private Handler amplitudeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (mediaRecorder == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            int amplitude = mediaRecorder.getMaxAmplitude();
            double level = 0;
            if (amplitude > 1) {
                level = 20 * Math.log10(amplitude) / 11;
            }
            vlvRecord.setLevel((int) level);
            sendEmptyMessageDelayed(0, 400);
        }
    };


    /**
     * Advanced in 200 ms ticks by timerHandler and reset to 0 at each start.
     */
    private int recordElapsed = 0; // 已录制时间 毫秒
    /**
     * Also given to setMaxDuration, so the recorder stops itself at the same 60 s limit that the
     * countdown counts down to.
     */
    private int maxRecordDuration = 60000; // 语音录制最大时间 毫秒
    /**
     * Adds 200 ms per tick. In the last 10 s it swaps the level view for a countdown of whole
     * seconds left. Example: at 50000 ms it shows 10; at 58200 ms it shows 1800 / 1000 = 1.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            recordElapsed += 200;
            sendEmptyMessageDelayed(0, 200);

            if (recordElapsed >= (maxRecordDuration - 10000)) {  // 调整为倒计时10秒的时候显示
                textRecordHint.setVisibility(View.VISIBLE);
                vlvRecord.setVisibility(View.GONE);
                int left = (maxRecordDuration - recordElapsed) / 1000;
                textRecordHint.setText(String.valueOf(left));
            } else {
                textRecordHint.setVisibility(View.GONE);
                vlvRecord.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Each call builds a new popup bound to this image URL. A tap closes it and a long press
     * offers to save that URL. The null-bitmap background gives a transparent backdrop that still
     * lets outside touches close the popup.
     */
    private void initPhotoPreviewPopup(final String imageUrl) {
        View previewView = LayoutInflater.from(hostActivity).inflate(R.layout.popup_show_photo, null);
        photoPreviewImage = previewView.findViewById(R.id.iv_show_photo);
        photoLoadingBar = previewView.findViewById(R.id.progressbar);
        // 单击隐藏
        previewView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPhotoPreview();
            }
        });
        // 长按显示保存图片对话框
        previewView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return showSaveImageDialog(imageUrl);
            }
        });
        photoPopup = new PopupWindow(previewView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopup.setClippingEnabled(false);
        photoPopup.setAnimationStyle(R.style.animationZoom);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setFocusable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * MediaRecorder needs the source set before the output format and the encoder after it;
     * prepare and start follow in startRecording. The recording is AAC at 44.1 kHz and 96 kbit/s,
     * and the max duration makes recordInfoListener fire at 60 s.
     */
    private void initRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(96000);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setMaxDuration(maxRecordDuration);
        mediaRecorder.setOnInfoListener(recordInfoListener);
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.img_switch:
                // When the permission is missing, only the request is made; the user has to tap
                // again after granting it to switch modes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasPermissions(recordPermissions, hostActivity)) {
                    PermissionUtils.requestPermissionsWithRationale(recordPermissions, hostActivity);
                } else {
                    toggleInputMode();
                }
                break;
            case R.id.img_pick_photo:
                // API 33+ checks the media permissions and API 23–32 the storage set; below 23 the
                // picker opens directly. A missing permission returns after the request without
                // opening the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(cameraPermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithRationale(cameraPermissions, hostActivity);
                        return;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(writeStoragePermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithRationale(writeStoragePermissions, hostActivity);
                        return;
                    }
                }
                showMediaPickerDialog();
                break;
            case R.id.text_send: {
                // Tracked on every tap, even when the box is empty and nothing is sent.
                EventTracker.trackPostMassMessage();
                String msg = editMsg.getText().toString();
                if (!TextUtils.isEmpty(msg)) {
                    sendText(msg);
                }
            }
            break;
            case R.id.img_pick_pdf:
                // From API 30 the system document picker is used, and its result arrives as
                // request 10086 in onActivityResult; older versions open SelectPdfActivity
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // create an intent to pick a pdf file.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                    // filter to only show results that can be "opened".
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    intent.setType("application/pdf");

                    startActivityForResult(intent, 10086);
                } else {
                    KeyboardUtil.hideKeyboard(hostActivity, editMsg);
                    launchActivity(SelectPdfActivity.class);
                }
                break;
            case R.id.iv_arrow_down:
                // Collapsing restores the single ellipsized line that initView set up; expanding
                // lets the names wrap.
                if (sendNamesExpanded) {
                    mSendToNamesTV.setSingleLine(true);
                    mSendToNamesTV.setEllipsize(TextUtils.TruncateAt.END);
                    sendNamesExpanded = false;
                } else {
                    mSendToNamesTV.setSingleLine(false);
                    sendNamesExpanded = true;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing without a recorder from initRecorder or with an empty path. Missing parent
     * folders are created first. If prepare or start throws, recording stays false and neither
     * timer starts.
     */
    void startRecording(String filePath) {
        if (mediaRecorder == null) {
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            recordFilePath = filePath;
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            mediaRecorder.setOutputFile(filePath);
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                // The elapsed counter and the tick loop start only after start() succeeds, so the
                // countdown matches real recording time.
                recordElapsed = 0;
                timerHandler.sendEmptyMessage(0);

                if (recordInfoListener != null) {
                    mediaRecorder.setOnInfoListener(recordInfoListener);
                }

                // Taken after start so that ACTION_UP measures held time from the moment recording
                // began.
                recordStartTime = SystemClock.uptimeMillis();
                recording = true;
                amplitudeHandler.sendEmptyMessage(0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    MediaRecorder.OnInfoListener recordInfoListener = new MediaRecorder.OnInfoListener() {

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            // Raised once the setMaxDuration limit passes. The file is uploaded here, and
            // recordAutoStopped stops the later ACTION_UP from uploading it a second time.
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecording();
                recordAutoStopped = true;

                // The file name from the path becomes the "msgId" and "filename" of the upload.
                uploadFileName = FileUtils.getFileNameFromPath(recordFilePath);
                uploadFilePath = recordFilePath;
                uploadFile();
            }
        }
    };

    /**
     * stop() is called only while recording, since stopping a recorder that never started throws.
     * The recorder is then released and nulled, so the next press needs initRecorder again. Hints
     * and both polling handlers are cleared in every case.
     */
    void stopRecording() {
        if (mediaRecorder != null) {
            if (recording) {
                mediaRecorder.stop();
            }
            recording = false;
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        rlRecordHint.setVisibility(View.GONE);
        rlSlideCancel.setVisibility(View.GONE);
        timerHandler.removeCallbacksAndMessages(null);
        amplitudeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returning true for every event keeps the MOVE and UP events coming to this view after the
     * press.
     */
    @OnTouch
    boolean touch(View v, MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A finger inside the widened rectangle means release-to-send; outside it means
                // release-to-cancel.
                if (getPressSpeakRect().contains(event.getX(), event.getY())) {
                    textPressSpeak.setText(R.string.release_to_send);
                    rlRecordHint.setVisibility(View.VISIBLE);
                    rlSlideCancel.setVisibility(View.GONE);
                } else {
                    textPressSpeak.setText(R.string.loosen_to_cancel);
                    rlRecordHint.setVisibility(View.GONE);
                    rlSlideCancel.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                initRecorder();
                // Example: at 1234 ms since the epoch the clip is audioRecDir + "1234.aac"; the
                // ".aac" suffix later makes saveUploadKey add audio_length.
                recordFilePath = AppPaths.audioRecDir + System.currentTimeMillis() + ".aac";
                startRecording(recordFilePath);
                textPressSpeak.setText(R.string.release_to_send);
                textRecordHint.setText(R.string.slide_to_cancel);
                rlRecordHint.setVisibility(View.VISIBLE);
                rlSlideCancel.setVisibility(View.GONE);
                rlMessageTooShort.setVisibility(View.GONE);
                float currentY = event.getY();
                RectF rect = getPressSpeakRect();
                textPressSpeak.setBackgroundColor(0xFFC5C7CB);
                recordAutoStopped = false;
                break;
            case MotionEvent.ACTION_UP:
                timerHandler.removeCallbacksAndMessages(null);
                amplitudeHandler.removeCallbacksAndMessages(null);
                long duration = SystemClock.uptimeMillis() - recordStartTime;
                // Example: a 700 ms press shows the too-short notice for 1 s and only resets the
                // recorder, and the upload branch below is skipped because it also needs at least
                // 1000 ms.
                if (duration < 1000) { // 录制时间小于1秒
                    rlMessageTooShort.setVisibility(View.VISIBLE);
                    rlMessageTooShort.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlMessageTooShort.setVisibility(View.GONE);
                        }
                    }, 1000);
                    mediaRecorder.reset();
                } else {
                    stopRecording();
                }
                rlRecordHint.setVisibility(View.GONE);
                rlSlideCancel.setVisibility(View.GONE);
                // Releasing outside the rectangle cancels the clip and deletes its file. Inside,
                // the clip is uploaded unless it was too short or the time limit already uploaded
                // it.
                if (!getPressSpeakRect().contains(event.getX(), event.getY())) {
                    deleteRecordFile();
                } else if (!recordAutoStopped && duration >= 1000) {
                    uploadFileName = FileUtils.getFileNameFromPath(recordFilePath);
                    uploadFilePath = recordFilePath;
                    uploadFile();
                }
                textPressSpeak.setText(R.string.hold_to_talk);
                textPressSpeak.setBackgroundColor(0xFFFFFFFF);
                break;
        }
        return true;
    }

    /**
     * 按下说话区域
     */
    private RectF getPressSpeakRect() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float paddings = displayMetrics.heightPixels / 10;
        return new RectF(textPressSpeak.getX(), textPressSpeak.getY() - paddings, textPressSpeak.getX() + textPressSpeak.getWidth(), textPressSpeak.getY() + textPressSpeak.getHeight() + paddings);
    }

    /**
     * Type 1 adds one student; type 2 expands a class into all of its students; other types are
     * skipped. Nothing is de-duplicated, so a student picked both alone and through a class
     * appears twice.
     */
    private void addStudents(ArrayList<BaseChooseClassOrStudent> baseChooseClassOrStudents) {
        if (baseChooseClassOrStudents != null) {
            for (BaseChooseClassOrStudent baseChooseClassOrStudent : baseChooseClassOrStudents) {
                Student student = new Student();
                if (baseChooseClassOrStudent.getType() == 1) {
                    // 如果是StudentChoose, 获取该studentId并且添加到student列表中
                    student.setStudentId(baseChooseClassOrStudent.getId());
                    student.setStudentName(baseChooseClassOrStudent.getName());
                    StudentChoose studentChoose = (StudentChoose) baseChooseClassOrStudent;
                    student.setInterest(studentChoose.isInterest());
                    student.setClassId(studentChoose.getClassId()); //兴趣课班级的id
                    selectedStudents.add(student);
                } else if (baseChooseClassOrStudent.getType() == 2) {
                    // 如果是ClassChoose, 遍历该班级的全部StudentChoose
                    ClassChoose classChoose = (ClassChoose) baseChooseClassOrStudent;
                    List<StudentChoose> children = classChoose.getStudents();
                    for (StudentChoose studentChoose : children) {
                        Student student1 = new Student();
                        student1.setStudentName(studentChoose.getName());
                        student1.setStudentId(studentChoose.getStudentId());
                        student1.setInterest(studentChoose.isInterest());
                        student1.setClassId(studentChoose.getClassId());
                        selectedStudents.add(student1);
                    }
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests 0 and 1 bring a single file, CHOOSE_REQUEST brings a gallery batch, and request
        // 10086 is handled after the switch.
        switch (requestCode) {
            case 0:   //发送附件
                if (resultCode == RESULT_OK) {
                    uploadFilePath = (String) data.getCharSequenceExtra("imagePath");
                    uploadFileName = FileUtils.getFileNameFromPath(uploadFilePath);
                    if (uploadFilePath != null) {
                        // The limit is 10 * 1024 = 10240 in the units getFileSize returns for mode
                        // 2; larger files only get a toast.
                        double fileSize = FileUtils.getFileSize(uploadFilePath, 2);
                        if (fileSize > 10 * 1024) {  //10MB
                            showToast(R.string.toast_file_too_big);
                        } else {
                            //上传文件
                            uploadFile();
                        }
                    }
                }
                break;
            // The result code is not checked; the upload happens only if the camera actually wrote
            // the file to the path planned in takePhoto.
            case 1: {   //调用相机拍摄
                File file = new File(uploadFilePath);
                if (file.exists()) {
                    uploadFileName = file.getName();
                    uploadFile();
                }
                break;
            }
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // Each picked item becomes a RecordUploadPhoto with its own random UUID, and
                    // the full list goes to the service so it can upload every file.
                    selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));

                    final ArrayList<RecordUploadPhoto> uploadRecordPhotoList = new ArrayList<>();
                    if (uploadRecordPhotoList.size() > 0) {
                        uploadRecordPhotoList.clear();
                    }

                    for (LocalMedia localMedia : selectedMedia) {
                        RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                        //兼容旧sdk
                        if (localMedia.isCompressed()) {
                            recordUploadPhoto.setPhotoUri(localMedia.getCompressPath());
                            recordUploadPhoto.setPhotoName(FileUtils.getFileNameFromPath(localMedia.getCompressPath()));
                        } else {
                            recordUploadPhoto.setPhotoUri(localMedia.getPath());
                            recordUploadPhoto.setPhotoName(FileUtils.getFileNameFromPath(localMedia.getRealPath()));
                        }
                        // The real path is what the service receives as each photo's URI,
                        // replacing the value set just above; the compressed-or-original choice
                        // affects only the name.
                        recordUploadPhoto.setPhotoUri(localMedia.getRealPath());
                        recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                        uploadRecordPhotoList.add(recordUploadPhoto);
                    }
                    selectedMedia.clear();
                    if (!uploadRecordPhotoList.isEmpty()) {
                        // The first item's path and name stand in the shared fields, while
                        // uploadTotal takes the list size, so the batch ends only after every item
                        // has reported back.
                        String filePath = uploadRecordPhotoList.get(0).getPhotoUri();
                        uploadFilePath = filePath;
                        uploadFileName = FileUtils.getFileNameFromPath(filePath);
                        if (uploading) {
                            showToastText("Uploading, please wait.");
                            return;
                        }
                        //隐藏键盘
                        KeyboardUtil.hideKeyboard(hostActivity, editMsg);
                        //初始化相关信息
                        uploadTotal = uploadRecordPhotoList.size();
                        uploading = true;
                        //展示上传进度
                        linear_photo_list_upload.setVisibility(View.VISIBLE);
                        //开始动画
                        photoAnimHandler.sendEmptyMessage(1);
                        //开始上传
                        if (!NetworkUtils.isNetworkAvailable()) {
                            showToast(R.string.open_network);
                            uploading = false;
                            linear_photo_list_upload.setVisibility(View.GONE);
                            photoAnimHandler.removeCallbacksAndMessages(null);
                            return;
                        }
                        Intent intent = new Intent(hostActivity, MassImageService.class);
                        intent.putExtra("msgId", uploadFileName);
                        intent.putExtra("filepath", uploadFilePath);
                        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadRecordPhotoList);
                        hostActivity.startService(intent);
                    }
                }
                break;
            default:
                break;
        }

        // Request 10086 falls to the default case in the switch. Here the picked document is
        // copied into the cache by getFileFromUri and uploaded from that copy.
        if (requestCode == 10086 && resultCode == RESULT_OK && data.getData() != null) { //pdf
            File file = getFileFromUri(this, data.getData());
            if (file != null) {
                uploadFilePath = file.getAbsolutePath();
                uploadFileName = file.getName();
                uploadFile();
            }
        }
    }

    /**
     * file URIs map straight to their path. content URIs are copied into the cache directory. Any
     * other scheme, or a failed copy, returns null.
     */
    public File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = null;
        if (uri.getScheme().equals("file")) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            ContentResolver contentResolver = context.getContentResolver();
            String displayName = getFileName(context, uri);
            String fileName = localFileName(displayName != null ? displayName : "");
            int dot = fileName.lastIndexOf(".");
            // Example: a display name of "report.final.pdf" keeps "report.final", and the
            // extension is then taken from the MIME type.
            String fileType = dot >= 0 ? fileName.substring(0, dot) : fileName;//去掉扩展名的文件名
            String fileEnd = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));//根据MIME类型获取扩展名
            fileName = fileType + "." + fileEnd;
            try {
                InputStream in = contentResolver.openInputStream(uri);
                File extractFile = new File(context.getCacheDir().getAbsolutePath(), fileName);
                FileOutputStream fos = new FileOutputStream(extractFile);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                // Assigned only after the whole stream is copied, so an exception during the copy
                // leaves the result null.
                file = extractFile;
                fos.close();
                in.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Returns null for a null context or URI, or when no DocumentFile can be built; otherwise it
     * returns the provider's display name.
     */
    public static String getFileName(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // 从uri生成DocumentFile
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        if (documentFile == null) {
            return null;
        }
        return documentFile.getName();
    }

    /**
     * Keeps only the last path element. Example: "../docs/a.pdf" becomes "a.pdf". An empty result
     * becomes "_", "." becomes "_." and ".." becomes "_..".
     */
    private static String localFileName(String name) {
        String base = new File(name).getName();
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return "_" + base;
        }
        return base;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_commbook_mass_messages;
    }

    @Override
    protected void initViews() {
        EventTracker.trackPageCommbookMess();
        UploadManager uploadManager = new UploadManager();
        //初始化变量
        parseIntent();
        initView();
    }


    /**
     * Only reads the extras. The photo flag keeps its default true unless the key exists, and
     * classId becomes 0 when "student_class" is missing.
     */
    protected void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<BaseChooseClassOrStudent> baseChooseClassOrStudents = (ArrayList<BaseChooseClassOrStudent>) bundle.getSerializable("BaseChooseStudentBean");
            if (bundle.containsKey("extraHasPermissionSendPhoto")) {
                canSendPhoto = bundle.getBoolean("extraHasPermissionSendPhoto");
            }

            classId = bundle.getInt("student_class");

            addStudents(baseChooseClassOrStudents);
        }
    }

    protected void initView() {
        imgBtnBack.setVisibility(View.VISIBLE);

        // Sets the same state as the empty-box branch of afterTextChanged, plus the PDF picker,
        // which nothing else toggles.
        if (canSendPhoto) {
            imgPickPhoto.setVisibility(View.VISIBLE);
            imgPickPdf.setVisibility(View.VISIBLE);
            textSend.setVisibility(View.GONE);
            rlInputInner.getLayoutParams().width = emptyWidth;
        } else {
            imgPickPhoto.setVisibility(View.GONE);
            imgPickPdf.setVisibility(View.GONE);
            textSend.setVisibility(View.VISIBLE);
            rlInputInner.getLayoutParams().width = normalWidth;
        }

        mServiceTitle.setText(getString(R.string.string_send_group));

        String studentNames = "";
        // Example: Ann and Bo give "Ann,Bo,", and the trailing comma is then cut off.
        for (Student studnet : selectedStudents) {
            studentNames += studnet.getStudentName() + ",";
        }
        if (!studentNames.isEmpty()) {
            studentNames = studentNames.substring(0, studentNames.length() - 1);
        }
        mSendToNamesTV.setText(studentNames);
        // getLineCount is only valid after layout, hence the post. When the names need more than
        // one line, the text is collapsed to one ellipsized line and the arrow appears for
        // expanding it.
        mSendToNamesTV.post(new Runnable() {
            @Override
            public void run() {
                if (mSendToNamesTV.getLineCount() > 1) {
                    iv_arrow_down.setVisibility(View.VISIBLE);
                    mSendToNamesTV.setSingleLine(true);
                    mSendToNamesTV.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    iv_arrow_down.setVisibility(View.GONE);
                }
            }
        });

        messageAdapter = new CommBookMessageAdapter(messageList, messageLongClickListener, voiceClickListener, messageClickListener, getApplicationContext()
        );

        // Tapping an image opens the full-screen preview of that message's URL.
        messageAdapter.setImageListener(new CommBookMessageAdapter.ImageActionListener() {
            @Override
            public void onImageClick(int position) {
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                showPhotoPreview((messageList.get(position)).getUrl());
            }

            @Override
            public void onImageReplyClick(int position) {
            }
        });

        // The video opens in VideoPlayActivity with sharing hidden.
        messageAdapter.setVideoListener(new CommBookMessageAdapter.VideoActionListener() {
            @Override
            public void onVideoClick(int position) {
                String videoPath = (messageList.get(position)).getUrl();
                Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("family_task_hide_share", true);
                hostActivity.startActivity(intent);
            }

            @Override
            public void onVideoReplyClick(int position) {
            }
        });

        messageAdapter.setFileListener(new CommBookMessageAdapter.FileActionListener() {
            @Override
            public void onFileDownload(int position) {
                // The local name comes from the message's filename, or else from the last URL
                // segment, passed through localFileName. Example: ".../files/a.pdf" becomes
                // rootDir + "a.pdf". An existing file opens at once; otherwise it is downloaded
                // first.
                Message message = messageList.get(position);
                File file;
                if (!StringUtils2.isEmpty(message.getFilename())) {
                    file = new File(AppPaths.rootDir + localFileName(message.getFilename()));
                } else {
                    file = new File(AppPaths.rootDir + localFileName(message.getUrl().substring(message.getUrl().lastIndexOf("/") + 1)));
                }
                if (file.exists()) {
                    try {
                        // PDFs open in PdfActivity; anything else goes to another app, and when no
                        // app can open it a toast is shown.
                        if (FileUtils.isPdfFile(file.getAbsolutePath())) {
                            Intent intent = new Intent(hostActivity, PdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                            startActivity(intent);
                        } else { //打开其他类型的文件调用其他软件打开
                            FileUtils.openFile(hostActivity, file);
                        }
                    } catch (ActivityNotFoundException e) {
                        showToast(R.string.toast_unable_to_open_file);
                    }
                } else {
                    if (downloadDialog == null) {
                        downloadDialog = new ProgressDialog(hostActivity);
                        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        downloadDialog.setCanceledOnTouchOutside(false);
                    }
                    final String savedName;
                    if (!StringUtils2.isEmpty(message.getFilename())) {
                        savedName = localFileName(message.getFilename());
                    } else {
                        savedName = localFileName(message.getUrl().substring(message.getUrl().lastIndexOf("/") + 1));
                    }
                    downloadFile(message.getUrl(), AppPaths.rootDir, savedName, new HttpClient.DownloadListener() {
                        @Override
                        public void onProgress(long size, long total, double speed, boolean finished) {
                            if (finished) {
                                downloadDialog.dismiss();
                                message.setUri(uploadFileName);
                                try {
                                    // The stored message record is updated after the download
                                    // finishes.
                                    daoManager.updateMessage(message);
                                } catch (SQLException e) {
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        messageAdapter.notifyDataSetChanged();
                                        try {
                                            File file = new File(AppPaths.rootDir, savedName);
                                            if (FileUtils.isPdfFile(file.getAbsolutePath())) {
                                                Intent intent = new Intent(hostActivity, PdfActivity.class);
                                                intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                                startActivity(intent);
                                            } else { //打开其他类型的文件调用其他软件打开
                                                FileUtils.openFile(hostActivity, file);
                                            }
                                        } catch (ActivityNotFoundException e) {
                                            showToast(R.string.toast_unable_to_open_file);
                                        }
                                        // A fresh dialog is prepared for the next download once
                                        // this one is done.
                                        downloadDialog = new ProgressDialog(hostActivity);
                                        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        downloadDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            } else {
                                // Scales the total for display. Example: 5242880 bytes is at least
                                // 1 MiB, so the max becomes 5 with unit "m" and divider 1048576.
                                // 500000 bytes becomes about 488 with unit "k" and divider 1024.
                                int divider = 1;
                                String meter = "b";
                                double rMax = total;
                                if (rMax >= 1024 * 1024) {
                                    divider = 1024 * 1024;
                                    rMax /= (double) divider;
                                    meter = "m";
                                }
                                if (rMax >= 1024) {
                                    divider = 1024;
                                    rMax /= (double) divider;
                                    meter = "k";
                                }
                                if (downloadDialog != null) {
                                    // The dialog then reads, for example, "2 m/5 m", with the
                                    // current size divided by the same divider.
                                    downloadDialog.setProgressNumberFormat("%1d " + meter + "/%2d " + meter);
                                    downloadDialog.setMax((int) rMax);
                                }
                                if (downloadDialog != null) {
                                    downloadDialog.setProgress((int) size / divider);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed download closes the dialog and shows a toast; the file is
                            // not opened.
                            downloadDialog.dismiss();
                            showToast(R.string.toast_download_fail);
                        }

                        @Override
                        public void start() {
                            downloadDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onFileClick(int position) {
            }

            @Override
            public void onAnnounceClick(int position) {

            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(layoutManager);
        rvMessage.setAdapter(messageAdapter);
    }

    /**
     * Photos allow up to 10 items and videos exactly one; either way the result arrives as
     * CHOOSE_REQUEST.
     */
    public void showMediaPickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_calendar_please_select)
                .setItems(
                        new String[]{getResources().getString(R.string.tab_photo), getResources().getString(R.string.tab_video)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (i) {
                                    case 0:
                                        // 选中 选图片
                                        openPictureSelector(PictureMimeType.ofImage(), 10);
                                        break;
                                    case 1:
                                        // 选中 选视频
                                        openPictureSelector(PictureMimeType.ofVideo(), 1);
                                        break;
                                    default:
                                        break;
                                }
                                dialogInterface.dismiss();
                            }
                        }
                );
        builder.create().show();
    }

    /**
     * selectedMedia is passed as the preselection and is cleared after each result, so each picker
     * normally starts empty. Per the options, images under 100 KB are not compressed and only
     * videos up to 300 s are shown or recorded.
     */
    private void openPictureSelector(int type, int selectedCount) {
        PictureSelector.create(hostActivity)
                .openGallery(type)
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(selectedCount)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩
                .videoMaxSecond(300)//显示多少秒以内的视频
                .recordVideoSecond(300) //视频秒数录制
                .synOrAsy(true)//同步true或异步false 压缩
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectedMedia)// 传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Receives photo upload progress events and updates the UI.
     * {@link #uploadFile()}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressDetail progressDetail) {
        // Index 1 means a file was stored and its key arrived, 3 means the storage refused it, and
        // 2 carries the percentage of the file in progress.
        switch (progressDetail.getIndex()) {
            case 1:
                saveUploadKey(progressDetail.getPath());
                break;
            case 3:
                // a file the storage refused is not saved, but it still counts in the batch
                onUploadKeyFailed();
                break;
            case 2:
                uploading_speed.setText(progressDetail.getPercent() + "%");
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                // Example: in a 3-file batch after one file, the views read "1" and "/3".
                textUploadAll.setText("" + "/" + String.valueOf(uploadTotal));
                break;
            default:
                break;
        }
    }

    /**
     * Registers one stored key for all selected students. Voice uploads, detected by the ".aac"
     * suffix, also get audio_length in whole seconds with a floor of 1. Example: 2400 ms gives 2,
     * 800 ms gives 0 and then 1, and an unreadable file's -1 also ends as 1.
     */
    private void saveUploadKey(String fileKey) {
        JsonObject param = new JsonObject();
        param.addProperty("key", fileKey);
        String filename = uploadFileName;
        param.addProperty("filename", filename);
        if (uploadFileName.endsWith(".aac")) {//声音
            long length = getAudioDuration(recordFilePath);
            length /= 1000;//转为秒
            if (length < 1) {
                length = 1;
            }
            param.addProperty("audio_length", length);
        }
        JsonArray students = new JsonArray();
        for (Student student : selectedStudents) {
            JsonObject obj = new JsonObject();
            obj.addProperty("id", student.getStudentId());

            //兴趣课需要classId 其他则传0
            if (student.isInterest()) {
                obj.addProperty("klass_schedule", student.getClassId());
            } else {
                obj.addProperty("klass_schedule", 0);
            }
            students.add(obj);
        }
        param.add("students", students);

        if (PreferenceFacade.getInt("commbook_type") == 1
                && PreferenceFacade.getInt("center_type") == 2) {
            //兴趣课
            param.addProperty("klass_schedule", classId);
        }

        HttpClient.postJson(AppPaths.baseUrl + "/api/commbookv2/batch_save_upload_key/", param, this, new HttpClient.ResponseCallback<CoombookMassBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int statusCode, String reason, String responseBody) {
                // A rejected save still counts as done for the batch, through onUploadKeyFailed.
                onUploadKeyFailed();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public CoombookMassBean parseResponse(String json) {
                return JsonUtils.fromJsonString(json, CoombookMassBean.class);
            }

            @Override
            public void onSuccess(CoombookMassBean resp) {
                if (resp == null)
                    return;
                // The bubble uses the local path as its URI and the server's URL for display.
                Message phpMsg = new Message();
                phpMsg.setSendName(GlobalData.currentUser.getFullName());
                phpMsg.setAvatar(GlobalData.currentUser.getAvatar());
                phpMsg.setSendTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                phpMsg.setUri(uploadFilePath);
                phpMsg.setUrl(resp.getImage_url());
                if (uploadFilePath.endsWith(".aac")) {//声音
                    long length = getAudioDuration(uploadFilePath);
                    length /= 1000;//转为秒
                    // Here the length is truncated to whole seconds with no floor. Example: 800 ms
                    // shows "0".
                    phpMsg.setAudioLength(length + "");
                }
                phpMsg.setMsgType("file");
                phpMsg.setPublishbyid(GlobalData.currentUser.getUserId());
                messageList.add(phpMsg);
                messageAdapter.notifyDataSetChanged();
                HappeningHolder.isCommbookRefresh = true;//不走生命周期
                // The thumbnail folder is cleared after each saved file.
                FileUtils.deleteDir(SdCardUtils.rootPath + "/Nestkit/thum/");

                // Counting comes last, so the bubble is already listed when the batch may close.
                countUploadedFile();
            }
        });
    }

    /**
     * Prepares a temporary player synchronously just to read the length in milliseconds; it
     * returns -1 if the file cannot be opened.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private long getAudioDuration(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        int duration = -1;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }


    /**
     * A file that failed counts towards the batch like a saved one, so the batch still completes.
     */
    private void onUploadKeyFailed() {
        showToast(R.string.toast_send_fail);
        countUploadedFile();
    }

    /**
     * Each file of the batch, saved or failed, counts once. Only when the count reaches
     * uploadTotal is the progress panel hidden and uploading cleared, which allows the next upload.
     */
    private void countUploadedFile() {
        uploadedCount++;
        textUploadCurrent.setText(String.valueOf(uploadedCount));
        textUploadAll.setText("" + "/" + String.valueOf(uploadTotal));
        // Example: with uploadTotal 3, the third call hides the panel, clears uploading and resets
        // the count and labels for the next batch.
        if (uploadedCount == uploadTotal) {
            linear_photo_list_upload.setVisibility(View.GONE);
            uploading = false;
            uploadedCount = 0;
            photoAnimHandler.removeCallbacksAndMessages(null);
            uploading_speed.setText("");
            textUploadCurrent.setText("");
            textUploadAll.setText("");
        }
    }

    /**
     * The event's name holds a full path; its last element becomes the upload name and the whole
     * path the upload path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPdfSend(PhotoUploadName fileName) {
        //显示有文件名的气泡，跟音频，跟图片一样有点击观看的动作
        uploadFileName = FileUtils.getFileNameFromPath(fileName.getName());
        uploadFilePath = fileName.getName(); //文件的完整路径名
        uploadFile();
    }

    /**
     * Leaving the screen stops any voice clip, so audio does not keep playing in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    @Override
    protected void onDestroy() {
        // Pending rotation steps are dropped so the handler no longer touches the upload icon
        // after the screen is gone.
        stopPlayback();
        photoAnimHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
