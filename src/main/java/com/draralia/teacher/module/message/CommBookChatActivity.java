/*
 * Runs the chat screen of one child's communication book. It pages messages from the server into a
 * list shown by CommBookMessageAdapter, and it sends text, GIF emoji, voice, photo, video and PDF
 * messages. A single recorded voice or camera photo first posts to the qiniu_token_v2 endpoint for
 * upload credentials. The file then goes up either as a multipart form to the credentials' action
 * URL, followed by a callback post, or through HttpClient.uploadFile. Gallery picks and PDFs go to
 * NewMessageImageService, whose progress comes back as EventBus events. Successful sends and
 * finished uploads set loadMode to 3 and call loadMessages, which fetches only messages newer than
 * lastMsgId.
 */
package com.draralia.teacher.module.message;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.EmojiBeans;
import com.draralia.teacher.model.Happening;
import com.draralia.teacher.model.Message;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.module.announcement.AnnoucmentMainWebActivity;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.message.adapter.CommBookMessageAdapter;
import com.draralia.teacher.module.message.adapter.EmojiGroupAdapter;
import com.draralia.teacher.module.message.adapter.EmojiItemAdapter;
import com.draralia.teacher.module.message.feedback.PhotoUploadName;
import com.draralia.teacher.module.message.feedback.PhotoUploadResult;
import com.draralia.teacher.module.message.service.NewMessageImageService;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileDownloader;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.SdCardUtils;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.util.TimeUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.PlayVoiceAnim;
import com.draralia.teacher.view.VoiceLevelView;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base class supplies hostActivity, daoManager, showLoading, hideLoading, showToast and
 * launchActivity. ButterKnife.bind in onCreate fills the annotated view and dimension fields.
 * Those fields must not be touched before that call.
 */
public class CommBookChatActivity extends BaseActivity {
    @BindView(R.id.b_back)
    ImageButton imgBtnBack;
    @BindView(R.id.t_service)
    TextView textTitle;
    @BindView(R.id.img_pick_photo)
    ImageView imgPickPhoto;
    @BindView(R.id.img_pick_emoticons)
    ImageView img_pick_emoticons;
    @BindView(R.id.img_pick_pdf)
    ImageView imgPickPdf;
    @BindView(R.id.text_send)
    TextView textSend;
    @BindView(R.id.lv_comm_book)
    XRecyclerView rvMessage;
    @BindView(R.id.img_switch)
    ImageView imgSwitch;
    @BindView(R.id.edit_msg)
    EditText editMsg;
    @BindView(R.id.text_press_speak)
    TextView textPressSpeak;
    @BindView(R.id.rl_record_hint)
    RelativeLayout rlRecordHint;
    @BindView(R.id.rl_slide_cancel)
    RelativeLayout rlSlideCancel;
    @BindView(R.id.text_record_hint)
    TextView textRecordHint;
    @BindView(R.id.rl_message_too_short)
    RelativeLayout rlMessageTooShort;
    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.reply_content)
    TextView replyContent;
    @BindView(R.id.close_reply)
    ImageView closeReply;
    /**
     * emptyWidth is applied to the input box when the photo button shows and the send button is
     * hidden. normalWidth is applied when the send button takes that space.
     */
    @BindDimen(R.dimen.dp275)
    int emptyWidth;
    @BindDimen(R.dimen.dp258)
    int normalWidth;
    @BindView(R.id.rl_input_inner)
    RelativeLayout rlInputInner;
    @BindView(R.id.uploading_speed)
    TextView uploading_speed;
    /**
     * These two formats are used only by the click and long-click listeners to turn a message's
     * send time into milliseconds. Both listeners reuse them for every tap.
     */
    private DateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * This is the adapter's backing list, so the adapter's positions index straight into it. After
     * each load it is sorted ascending by message id. Index 0 is then the oldest message and the
     * last index is the newest, and requestMessages' onFinish relies on that to set firstMsgId and
     * lastMsgId.
     */
    private ArrayList<Message> messages = new ArrayList<>();
    private CommBookMessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    private long childId;
    private String childName;
    /**
     * -1 means no message is loaded yet. requestMessages omits the before or after query parameter
     * when it receives -1.
     */
    private long firstMsgId = -1;
    private long lastMsgId = -1;
    private MediaRecorder recorder;
    private MediaPlayer mediaPlayer;
    private PlayVoiceAnim playingVoiceAnim;
    /**
     * -1 means no voice is playing. A tap on the item at this position stops playback instead of
     * restarting it.
     */
    private int playingPosition = -1;
    /**
     * Static, so it keeps the last opened child even across instances. PDF uploads from the
     * document picker and from onPdfSend tag the file with this value, not with childId.
     */
    public static long currentChildId = 0;
    /**
     * Set in the request's onStart and cleared in onFinish. While it is true, loadMessages returns
     * at once. A loadMode set during a request is therefore not queued: it only takes effect on
     * the next loadMessages call.
     */
    private volatile boolean isLoading = false;
    /**
     * Mode 1 replaces the whole list with the latest page. Mode 2 asks for messages before
     * firstMsgId, for pull-to-refresh history. Mode 3 asks for messages after lastMsgId, for new
     * ones. The initial 1 makes the first load in initViews a full load.
     */
    private int loadMode = 1;// 1:-1,-1;2:firstId,-1;3:-1,lastId
    private PopupWindow photoPopup;
    private PhotoView photoView;
    private ProgressBar photoProgressBar;
    /**
     * Comes from the extraHasPermissionSendPhoto extra. It decides whether the photo and PDF icons
     * appear and which input width is used when the text box is empty.
     */
    private boolean canSendPhoto = true;
    private boolean isReplying;// 是否在回复
    private long replyMsgId;// 回复的消息ID
    private List<EmojiBeans.DataBean> emojiPackages = new ArrayList<>();
    private int selectedEmojiPackage = 0;

    /**
     * uploadLocalPath and uploadRemoteName hand a captured photo or recorded voice file over to
     * sendMediaMessage and uploadToQiniu. Both must be set before sendMediaMessage runs, because
     * the token request and the file upload read them.
     */
    private String uploadLocalPath;// 上传图片/视频的本地路径
    private String uploadRemoteName;// 上传图片/视频的远程url
    /**
     * Set only by takePhoto. Request code 1 is also used to open the announcement detail screen,
     * and this flag tells the two results apart.
     */
    private boolean isCapturingPhoto;

    /**
     * Overwritten in initViews whenever the intent has extras. Bundle.getInt returns 0 when the
     * student_class key is absent.
     */
    private int studentClass = 6757;
    /**
     * Blocks a second batch upload. It is cleared in onPhotoUploadProgressChanged once
     * uploadedCount reaches uploadTotal.
     */
    private boolean isUploading;
    private ProgressDialog downloadDialog;

    /**
     * Requested before opening the media chooser on API 23 through 32.
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Requested on API 33 and above, where media reads need READ_MEDIA_IMAGES and READ_MEDIA_VIDEO
     * instead of the storage permissions.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    private String[] audioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Created and registered in registerNewMessageReceiver, and unregistered in onDestroy.
     */
    private BroadcastReceiver newMessageReceiver;

    /**
     * Created with the no-argument Handler constructor during field initialisation, so messages
     * run on the thread that builds the activity. What 1001 does: reloads with the current
     * loadMode, and the receiver sets that to 3 first. What 1002 does: shows the "Saved" toast
     * after saveImage finishes.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    loadMessages();
                    break;
                case 1002:
                    // Takes its context from the photo popup, so it needs showPhotoPopup to have
                    // built photoPopup, which saveImage's only caller guarantees.
                    Toast.makeText(photoPopup.getContentView().getContext(), "Saved", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Decides whether the message menu offers withdraw. A Principal tapping a message with an
     * empty guardian relation name always gets it. With the canrecallwithouttime preference, only
     * the sender gets it. Otherwise only the sender gets it, and only within 300000 ms (five
     * minutes). Example: a message sent 240000 ms ago passes, because 300000 > 240000; one sent
     * 360000 ms ago does not.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter stores the list index under tag_position. A view without it is ignored.
            Object tag = v.getTag(R.id.tag_position);
            if (tag == null) {
                return;
            }
            int msgPosition = (Integer) tag;
            try {
                Message msg = messages.get(msgPosition);
                // Send times come with or without a millisecond fraction, and the '.' picks the
                // matching format. The quoted 'Z' is a literal, so parsing uses the device's
                // default time zone, and the result then goes through TimeUtils.utcToLocal.
                DateFormat dateFormat = msg.getSendTime().contains(".") ? fullDateFormat : shortDateFormat;
                long msgTime = dateFormat.parse(msg.getSendTime()).getTime();
                msgTime = TimeUtils.utcToLocal(msgTime);
                long currentTime = System.currentTimeMillis();
                // A send time that cannot be parsed drops to the ParseException handler, so no
                // menu appears for that message.
                if (GlobalData.currentUser.getType().equals("Principal") && msg.getGuardian_relation_name().isEmpty()) {
                    showMessageMenu(v, true);
                } else if (PreferenceFacade.getBoolean("canrecallwithouttime")) {
                    showMessageMenu(v, GlobalData.currentUser.getUserId() == msg.getPublishbyid());
                } else {
                    showMessageMenu(v, GlobalData.currentUser.getUserId() == msg.getPublishbyid() && (300000L > (currentTime - msgTime)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Applies the same withdraw rules as itemClickListener, because long press and tap open the
     * same menu.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object tag = v.getTag(R.id.tag_position);
            if (tag == null) {
                // Returning false leaves an untagged long press unhandled by this listener.
                return false;
            }
            int msgPosition = (Integer) tag;
            try {
                Message msg = messages.get(msgPosition);
                DateFormat dateFormat = msg.getSendTime().contains(".") ? fullDateFormat : shortDateFormat;
                long msgTime = dateFormat.parse(msg.getSendTime()).getTime();
                msgTime = TimeUtils.utcToLocal(msgTime);
                long currentTime = System.currentTimeMillis();

                if (GlobalData.currentUser.getType().equals("Principal") && msg.getGuardian_relation_name().isEmpty()) {
                    showMessageMenu(v, true);
                } else if (PreferenceFacade.getBoolean("canrecallwithouttime")) {
                    showMessageMenu(v, GlobalData.currentUser.getUserId() == msg.getPublishbyid());
                } else {
                    showMessageMenu(v, GlobalData.currentUser.getUserId() == msg.getPublishbyid() && (300000L > (currentTime - msgTime)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Returning true consumes the long press even when the time failed to parse, so the
            // system does not treat it as unhandled.
            return true;
        }
    };

    private PopupWindow menuPopup;

    /**
     * Starts or stops voice playback for the main voice bubble, or for the quoted voice in a
     * reply. The tapped view is first mapped to the item's root view, which holds the position tag
     * and the pva animation.
     */
    private View.OnClickListener voiceClickListener = new View.OnClickListener() {// 播放语音

        @Override
        public void onClick(final View c) {
            View v;
            // text_bg_play and tv_voice_reply sit directly in the root view. tv_reply carries a
            // TextView in its plain tag, and that TextView's parent is the root. Any other view is
            // taken to be the root itself.
            if (c.getId() == R.id.text_bg_play) {
                v = (View) c.getParent();
            } else if (c.getId() == R.id.tv_reply) {
                TextView tv = (TextView) c.getTag();
                v = (View) tv.getParent();
            } else if (c.getId() == R.id.tv_voice_reply) {
                v = (View) c.getParent();
            } else {
                v = c;
            }
            // Tapping the item that is already playing stops it and clears playingPosition. Any
            // other item switches playback to itself.
            final int position = (Integer) v.getTag(R.id.tag);
            final PlayVoiceAnim anim = v.findViewById(R.id.pva);
            if (position == playingPosition) {
                stopPlayback();
                playingPosition = -1;
            } else {
                Message msg = messages.get(position);
                // stop the animation of the item playing before
                if (playingVoiceAnim != null) {
                    playingVoiceAnim.stopAnim();
                    if (c.getId() == R.id.text_bg_play) {
                        ((View) playingVoiceAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                }
                // The main bubble plays the message url. The reply bubbles play the quoted
                // message's content. When a reply tap has no replay_to_info, the empty string is
                // passed on.
                String uri = "";

                // 2, create and load a new mediaplayer
                if (c.getId() == R.id.text_bg_play) {
                    uri = msg.getUrl();
                } else if (c.getId() == R.id.tv_reply || c.getId() == R.id.tv_voice_reply) {
                    if (msg.is_replay && msg.replay_to_info != null) {
                        uri = msg.replay_to_info.content;
                    }
                }
                try {
                    // playingPosition and playingVoiceAnim are only set once the player is
                    // prepared. Until then, playingPosition still names the earlier item.
                    playVoice(uri, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            hideLoading();
                            // 3, play voice
                            anim.startAnim();
                            mediaPlayer.start();
                            // 4, register old position
                            playingPosition = position;
                            playingVoiceAnim = anim;
                            if (c.getId() == R.id.text_bg_play) {
                                ((View) playingVoiceAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failed setDataSource releases the player, clears the playing state and
                    // shows the text background again, so the item looks idle.
                    e.printStackTrace();
                    stopPlayback();
                    playingPosition = -1;
                    if (c.getId() == R.id.text_bg_play) {
                        ((View) anim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                    playingVoiceAnim = null;
                }
            }
        }
    };

    /**
     * Releases the current player and clears playingVoiceAnim without stopping its animation;
     * callers stop the animation themselves. stop() throws IllegalStateException when the player
     * never started, for example while it is still preparing. That is caught, so reset and release
     * still run. playingPosition is left for the caller to update.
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

    /**
     * Only one player exists at a time: any previous one is released first. The loading indicator
     * stays up until onPrepared or the error listener hides it. Errors from setDataSource surface
     * as IOException to the caller.
     */
    private void playVoice(String uri, MediaPlayer.OnPreparedListener preparedListener) throws IOException {
        stopPlayback();
        showLoading();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(uri);
        mediaPlayer.prepareAsync();
        // The listeners are registered after prepareAsync. The prepared callback is posted to this
        // thread's looper, so registering them on the main thread right afterwards still receives
        // it.
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(voiceErrorListener);
        mediaPlayer.setOnCompletionListener(voiceCompletionListener);
    }

    /**
     * Puts the screen into reply mode for the message at position and fills the preview line with
     * "sender: summary". replyMsgId is later sent as replay_to by every send path and passed to
     * the upload service.
     */
    private void setReplyTarget(View v, int position) {
        Message msg = messages.get(position);
        rlReply.setVisibility(View.VISIBLE);
        isReplying = true;
        replyMsgId = msg.getMsgId();
        // The .aac check comes first, so a voice message is labelled audio whatever its msgType.
        // Images are recognised by the url's file type, and only after text and gif are ruled out.
        // Anything unmatched is labelled a file.
        if (!TextUtils.isEmpty(msg.getUrl()) && msg.getUrl().endsWith(".aac")) {
            replyContent.setText(msg.getSendName() + ": " + getResources().getString(R.string.text_audio));
        } else if ("text".equals(msg.getMsgType())) {
            replyContent.setText(msg.getSendName() + ": " + msg.getMsgContent());
        } else if ("gif".equals(msg.getMsgType())) {
            replyContent.setText(msg.getSendName() + ": " + getResources().getString(R.string.text_emoji));
        } else if (FileUtils.isImageFile(msg.getUrl())) {
            replyContent.setText(msg.getSendName() + ": " + getResources().getString(R.string.text_image));
        } else if ("video".equals(msg.getMsgType())) {
            replyContent.setText(msg.getSendName() + ": " + getResources().getString(R.string.text_video));
        } else {
            replyContent.setText(msg.getSendName() + ": " + getResources().getString(R.string.text_file));
        }
    }

    /**
     * Searches only the anchor's direct children for tv_msg, or accepts the anchor itself. A
     * tv_msg nested deeper returns null, and copyMessageText then does nothing.
     */
    private TextView findMessageTextView(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0, count = ((ViewGroup) view).getChildCount(); i < count; i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getId() == R.id.tv_msg) {
                    return (TextView) child;
                }
            }
        }
        if (view instanceof TextView && view.getId() == R.id.tv_msg) {
            return (TextView) view;
        }
        return null;
    }

    /**
     * Opens the picture library's gallery in multiple-selection mode, with camera, previews, GIF
     * support and compression. Videos are capped at 300 seconds for both picking and recording.
     * selectedMedia is passed as the preselection, and the result arrives in onActivityResult
     * under PictureConfig.CHOOSE_REQUEST.
     */
    private void openPictureSelector(int type, int maxSelectNum) {
        PictureSelector.create(hostActivity)
                .openGallery(type)
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .videoMaxSecond(300)
                .recordVideoSecond(300)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    /**
     * 获取选择后的所有相册集合
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Posts a message whose content is uploadRemoteName. The response holds the upload token or
     * credentials that uploadToQiniu needs. The actual file upload only starts from onSuccess, so
     * a failed token request uploads nothing.
     */
    private void sendMediaMessage() {// 发送图片/视频/语音
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", uploadRemoteName);
        jsonObject.addProperty("student", childId);
        jsonObject.addProperty("upload_type", "commbookv2");
        jsonObject.addProperty("new", 1);
        if (uploadRemoteName.endsWith(".aac")) {
            // The duration is read from recordPath in milliseconds and truncated to whole seconds,
            // with a minimum of 1. Example: 1500 ms gives 1, 59800 ms gives 59, and a failed read
            // returns -1, which becomes 0 and then 1.
            long audioLength = getAudioDuration(recordPath);
            audioLength = Math.max(1, (audioLength / 1000));
            jsonObject.addProperty("audio_length", audioLength);
        }
        // The class schedule is sent only for commbook_type 1 with center_type 2. An
        // interest-class intent then replaces that value with the student_class extra as a string,
        // because addProperty overwrites the same key.
        if (PreferenceFacade.getInt("commbook_type") == 1 && PreferenceFacade.getInt("center_type") == 2) {
            jsonObject.addProperty("klass_schedule", studentClass);
        }
        if (getIntent().getBooleanExtra("isInterest", false)) {
            jsonObject.addProperty("klass_schedule", getIntent().getIntExtra("student_class", -1) + "");
        }

        // is_replay is always present. replay_to is only added for a positive id, so a reply with
        // no known target still sends is_replay 1.
        if (isReplying) {
            jsonObject.addProperty("is_replay", 1);
            if (replyMsgId > 0) {
                jsonObject.addProperty("replay_to", replyMsgId);
            }
        } else {
            jsonObject.addProperty("is_replay", 0);
        }

        // The same klass_schedule and reply rules appear in sendGifMessage, sendTextMessage and
        // requestMessages, so any change here must be repeated there.
        HttpClient.postJson(AppPaths.baseUrl + "/api/commbookv2/qiniu_token_v2/",
                jsonObject, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
                    @Override
                    public UploadPhotoRsp parseResponse(String json) {
                        LogKt.logMessage("send photo>" + json);
                        return JsonUtils.fromJsonString(json, UploadPhotoRsp.class);
                    }

                    @Override
                    public void onSuccess(UploadPhotoRsp uploadPhotoRsp) {
                        uploadToQiniu(uploadPhotoRsp);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        // Reply mode is cleared in onFinish, so it ends whether the token request
                        // succeeded or failed.
                        isReplying = false;
                        rlReply.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, String msg, String rspJson) {
                        showToast(R.string.toast_send_fail);
                    }
                });
    }

    /**
     * Chooses the upload route from the token response: type aws3 goes to uploadToAws. Any other
     * type sends uploadLocalPath, the token and the key through HttpClient.uploadFile.
     */
    private void uploadToQiniu(UploadPhotoRsp rsp) {
        if (!TextUtils.isEmpty(rsp.getType()) && rsp.getType().equals("aws3")) {
            uploadToAws(rsp);
        } else {
            // HttpClient.uploadFile receives the local path under the key file, alongside the
            // token and key that came from the token response.
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("file", uploadLocalPath);
            params.put("token", rsp.getUptoken());
            params.put("key", rsp.getQiniu_key());
            HttpClient.uploadFile("http://upload.qiniu.com", params, this, new HttpClient.ResponseCallback<NetworkBean.CommbookUploadImageRsp>() {
                @Override
                public NetworkBean.CommbookUploadImageRsp parseResponse(String json) {
                    LogKt.logMessage(json);
                    return JsonUtils.fromJsonString(json, NetworkBean.CommbookUploadImageRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.CommbookUploadImageRsp uploadRsp) {
                    // Success fetches only newer messages, so the just-sent item appears. It then
                    // deletes the thumbnail folder under the SD card root.
                    loadMode = 3;
                    loadMessages();
                    FileUtils.deleteDir(SdCardUtils.rootPath + "/Taidii/thum/");
                }

                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public void onError(int code, String msg, String rspJson) {
                    // A 403 shows the send-failed toast; every other error code is shown as a
                    // network timeout.
                    if (code == 403) {
                        showToast(R.string.toast_send_fail);
                    } else {
                        showToast(R.string.network_timeout);
                    }
                }
            });
        }
    }

    /**
     * Builds a multipart form from the credentials' name/value fields plus the local file, and
     * posts it to the credentials' action URL. Success is recognised only by a 204 status, and
     * only then does notifyUploadCallback tell the server about the upload.
     */
    private void uploadToAws(UploadPhotoRsp rsp) {
        showLoading();
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String action = rsp.getCredentials().getAction();
        HashMap fields = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredentials().getFields()) {
            fields.put(field.getName(), field.getValue());
        }
        File file = new File(uploadLocalPath);
        if (rsp != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("audio/aac"), file);
            String fileName = file.getName();
            // Every credential field is added before the file part. The file part is wrapped in a
            // ProgressRequestBody whose listener ignores progress.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredentials().getFields()) {
                builder.addFormDataPart(field.getName(), field.getValue());
            }
            builder.addFormDataPart("file", fileName, new ProgressRequestBody(fileBody, new ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                }
            }));
        }
        // A per-call client derived from a new OkHttpClient adds the Stetho network interceptor
        // and a 15-second read timeout. The request is tagged with the application context.
        Request request = new Request.Builder().url(action).post(builder.build()).tag(getApplicationContext()).build();
        client.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp runs these callbacks on its own worker threads, so the failure
                        // toast is posted with runOnUiThread.
                        hideLoading();
                        // report the failed upload
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.network_timeout);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        hideLoading();
                        String result = response.toString();
                        // Response.toString() contains text such as "code=204,". Example: the four
                        // characters from index+5 read "204,", which passes. A 200 response gives
                        // "200,", so no callback is sent and the screen is not refreshed.
                        if (!TextUtils.isEmpty(result) && result.contains("code")) {
                            int index = result.indexOf("code");
                            // the status code follows "code=" in the response description
                            if (result.substring(index + 5, index + 9).contains("204")) {
                                notifyUploadCallback(rsp);
                            }
                        }
                    }
                });
    }

    /**
     * Posts the server-supplied callback_url_data to baseUrl plus callback_url. Only a successful
     * response refreshes the message list.
     */
    private void notifyUploadCallback(UploadPhotoRsp rsp) {
        String url = AppPaths.baseUrl + rsp.getCallback_url();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("data", rsp.getCallback_url_data());
        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String json) {
                return json;
            }

            @Override
            public void onSuccess(String result) {
                refreshAfterUpload();
                result.contains("id");
            }
        });
    }

    /**
     * Matches the success path of the HttpClient.uploadFile route: fetch newer messages, then
     * clear the thumbnail folder.
     */
    private void refreshAfterUpload() {
        loadMode = 3;
        loadMessages();
        FileUtils.deleteDir(SdCardUtils.rootPath + "/Taidii/thum/");
    }

    /**
     * Sends a chosen emoji as a gif message. The body uses the same student, class and reply
     * fields as text, plus content_type gif and the emoji's obj_id. content carries the image URL.
     */
    private void sendGifMessage(String url, int id) {
        EventTracker.trackPostCommbook();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", url);
        jsonObject.addProperty("student", childId);
        if (PreferenceFacade.getInt("commbook_type") == 1 && PreferenceFacade.getInt("center_type") == 2) {
            jsonObject.addProperty("klass_schedule", studentClass);
        }
        if (getIntent().getBooleanExtra("isInterest", false)) {
            jsonObject.addProperty("klass_schedule", getIntent().getIntExtra("student_class", -1) + "");
        }
        jsonObject.addProperty("new", 1);

        if (isReplying) {
            jsonObject.addProperty("is_replay", 1);
            if (replyMsgId > 0) {
                jsonObject.addProperty("replay_to", replyMsgId);
            }
        } else {
            jsonObject.addProperty("is_replay", 0);
        }
        // These two fields identify the emoji on the send_gif endpoint; the URL in content is sent
        // alongside them.
        jsonObject.addProperty("content_type", "gif");
        jsonObject.addProperty("obj_id", id);

        HttpClient.postJson(AppPaths.baseUrl + "/api/commbookv2/send_gif/", jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.CommBookMessage>() {
            @Override
            public NetworkBean.CommBookMessage parseResponse(String json) {
                LogKt.logMessage("send message>" + json);
                return JsonUtils.fromJsonString(json, NetworkBean.CommBookMessage.class);
            }

            @Override
            public void onSuccess(NetworkBean.CommBookMessage rsp) {
                // The text box is cleared on success even though a GIF send does not read it.
                editMsg.setText("");
                loadMode = 3;
                loadMessages();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
                isReplying = false;
                rlReply.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String msg, String rspJson) {
                if (code == 403) {
                    showToast(R.string.toast_no_commbook);
                } else {
                    showToast(R.string.toast_send_fail);
                }
            }
        });
    }

    /**
     * Sends the typed text to the commbookv2 endpoint. On success it clears the box and fetches
     * messages after lastMsgId, so the new message appears without a full reload.
     */
    private void sendTextMessage(String content) {
        EventTracker.trackPostCommbook();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("student", childId);
        if (PreferenceFacade.getInt("commbook_type") == 1 && PreferenceFacade.getInt("center_type") == 2) {
            jsonObject.addProperty("klass_schedule", studentClass);
        }
        if (getIntent().getBooleanExtra("isInterest", false)) {
            jsonObject.addProperty("klass_schedule", getIntent().getIntExtra("student_class", -1) + "");
        }

        jsonObject.addProperty("new", 1);

        if (isReplying) {
            jsonObject.addProperty("is_replay", 1);
            if (replyMsgId > 0) {
                jsonObject.addProperty("replay_to", replyMsgId);
            }
        } else {
            jsonObject.addProperty("is_replay", 0);
        }

        HttpClient.postJson(AppPaths.baseUrl + "/api/commbookv2/", jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.CommBookMessage>() {
            @Override
            public NetworkBean.CommBookMessage parseResponse(String json) {
                LogKt.logMessage("send message>" + json);
                return JsonUtils.fromJsonString(json, NetworkBean.CommBookMessage.class);
            }

            @Override
            public void onSuccess(NetworkBean.CommBookMessage rsp) {
                // The text is cleared only on success, so a failed send leaves it in the box for
                // another try.
                editMsg.setText("");
                loadMode = 3;
                loadMessages();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
                isReplying = false;
                rlReply.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String msg, String rspJson) {
                // 403 maps to toast_no_commbook; every other failure maps to the generic
                // send-failed toast.
                if (code == 403) {
                    showToast(R.string.toast_no_commbook);
                } else {
                    showToast(R.string.toast_send_fail);
                }
            }
        });
    }

    /**
     * Hands a batch to NewMessageImageService together with class and reply details, and shows the
     * upload progress bar. uploadTotal is set to the batch size so that
     * onPhotoUploadProgressChanged knows when the batch ends. A second batch is refused while one
     * is running.
     */
    private void uploadPhotos(ArrayList<RecordUploadPhoto> list) {
        if (isUploading) {
            showToastText("Uploading, please wait.");
            return;
        }
        uploadTotal = list.size();
        isUploading = true;

        linear_photo_list_upload.setVisibility(View.VISIBLE);
        // Starts the rotation loop of the upload icon. It keeps rescheduling itself until the
        // batch completes or the screen is destroyed.
        uploadAnimHandler.sendEmptyMessage(1);
        Intent intent = new Intent(hostActivity, NewMessageImageService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", list);
        intent.putExtra("student_class", studentClass);
        intent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
        intent.putExtra("classId", getIntent().getIntExtra("student_class", -1));
        intent.putExtra("isReply", isReplying);
        intent.putExtra("msgId", replyMsgId);
        hostActivity.startService(intent);
        // The reply details already travel in the intent extras, so reply mode is cleared as soon
        // as the service starts.
        isReplying = false;
        rlReply.setVisibility(View.GONE);
    }

    /**
     * Shows a bottom dialog with the selected package's emojis in a four-column grid and a
     * horizontal row of package tabs. A tap on an emoji sends it as a GIF message.
     */
    private void showEmojiPicker() {
        // An empty list gives size()-1 == -1, which is below any selected index of 0 or more, so
        // the method returns. A non-empty list fails the first test and always continues.
        if (emojiPackages.isEmpty() && emojiPackages.size() - 1 < selectedEmojiPackage) {
            return;
        }
        emojiPackages.get(selectedEmojiPackage).setChoice(true);

        Dialog dialog = new Dialog(hostActivity, R.style.AlertPopDialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.layout_emoticons_show, null);
        // The first time, a quarter of the screen width is stored under phoneWidth; four matches
        // the grid's span count.
        if (PreferenceFacade.getInt("phoneWidth") == 0) {
            int width = ViewUtils.getScreenWidth(hostActivity) / 4;
            PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(hostActivity) / 4);
        }

        // The grid and tabs are only wired up when the selected package has emojis. Otherwise the
        // dialog shows with only its cancel button working.
        if (emojiPackages.get(selectedEmojiPackage).getEmojis() != null && !emojiPackages.get(selectedEmojiPackage).getEmojis().isEmpty()) {
            RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recycler);
            RecyclerView.LayoutManager layoutManagerItem = new GridLayoutManager(hostActivity, 4);
            ((GridLayoutManager) layoutManagerItem).setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManagerItem);
            final EmojiItemAdapter itemAdapter = new EmojiItemAdapter(R.layout.item_coombook_emoji, emojiPackages.get(selectedEmojiPackage).getEmojis(), hostActivity);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                    EmojiBeans.DataBean.EmojisBean object = (EmojiBeans.DataBean.EmojisBean) adapter.getItem(position);
                    // The chosen emoji's URL and id go to sendGifMessage, and the dialog closes
                    // straight away without waiting for the send.
                    sendGifMessage(object.getImage_url(), object.getId());
                    dialog.dismiss();
                }
            });

            RecyclerView recyclerViewGroup = (RecyclerView) linearLayout.findViewById(R.id.recycler_head);
            recyclerViewGroup.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter myAdapterII = new EmojiGroupAdapter(R.layout.item_imoji_head, emojiPackages, hostActivity);
            recyclerViewGroup.setNestedScrollingEnabled(false);
            recyclerViewGroup.setAdapter(myAdapterII);
            myAdapterII.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The grid keeps its current emojis when the tapped package has none, but the
                    // tab highlight still moves.
                    if (emojiPackages.get(position).getEmojis() != null) {
                        itemAdapter.setNewData(emojiPackages.get(position).getEmojis());
                        itemAdapter.notifyDataSetChanged();
                    }
                    for (EmojiBeans.DataBean item : emojiPackages) {
                        item.setChoice(false);
                    }
                    emojiPackages.get(position).setChoice(true);
                    // The remembered index makes the next opening of the picker start on the same
                    // package.
                    selectedEmojiPackage = position;
                    adapter.notifyDataSetChanged();
                }
            });
        }

        final ImageView btnCancle = (ImageView) linearLayout.findViewById(R.id.btn_cancle);
        ViewUtils.expandTouchArea(btnCancle, 10, 10, 50, 10);

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(linearLayout);
        // The dialog window sits at the bottom, spans the full display width and takes the
        // layout's measured height.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams Params = dialogWindow.getAttributes();
        Params.x = 0;
        Params.y = 0;
        Params.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) is an unspecified measure in both directions, so the height is the
        // layout's natural content height.
        linearLayout.measure(0, 0);
        Params.height = linearLayout.getMeasuredHeight();
        Params.alpha = 9f;
        dialogWindow.setAttributes(Params);
        dialog.show();
    }

    /**
     * Builds a new full-screen popup for the image each time, shows the spinner, and loads the
     * image with Glide through ImageLoader. The spinner hides only when the resource is ready.
     */
    private void showImagePreview(String imgUrl) {
        showPhotoPopup(imgUrl);
        photoProgressBar.setVisibility(View.VISIBLE);

        ImageLoader.loadWithRequestListener(hostActivity, imgUrl, photoView, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                // Returning false lets Glide go on with its own failure handling. The spinner
                // stays visible after a failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                photoProgressBar.setVisibility(View.GONE);
                return false;
            }
        });

        // The popup is shown against the screen's root layout rl_commbook_rooter.
        View anchor = findViewById(R.id.rl_commbook_rooter);
        photoPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The menu view and its popup are created once and reused for every message. showMessageMenu
     * only rebinds listeners, tags and visibility.
     */
    private View menuView;
    @BindDimen(R.dimen.dp80)
    int menuWidth;
    @BindDimen(R.dimen.dp30)
    int menuHeight;
    @BindDimen(R.dimen.dp360)
    int picWidth;
    @BindDimen(R.dimen.dp640)
    int picHeight;

    /**
     * Shows copy, withdraw, translate and reply above the tapped message. Each item is tagged with
     * the anchor so menuClickListener can find the message position. The menu only appears when
     * the anchor has a container view under tag_view.
     */
    private void showMessageMenu(View anchor, final boolean showWithdraw) {
        if (menuView == null) {
            menuView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_withdraw, null);
        }
        if (menuPopup == null) {
            menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        TextView tvCopy = menuView.findViewById(R.id.text_msg_menu_copy);
        TextView tvWithdraw = menuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView tvTranslation = menuView.findViewById(R.id.text_msg_menu_translation);
        TextView tvReply = menuView.findViewById(R.id.text_msg_menu_reply);
        tvCopy.setOnClickListener(menuClickListener);
        tvWithdraw.setOnClickListener(menuClickListener);
        tvTranslation.setOnClickListener(menuClickListener);
        tvReply.setOnClickListener(menuClickListener);
        tvCopy.setVisibility(View.VISIBLE);
        // Each option keeps the tapped anchor, and the anchor's tag_position later identifies the
        // message.
        tvCopy.setTag(R.id.tag, anchor);
        tvWithdraw.setTag(R.id.tag, anchor);
        tvTranslation.setTag(R.id.tag, anchor);
        tvReply.setTag(R.id.tag, anchor);
        if (!showWithdraw) {
            tvWithdraw.setVisibility(View.GONE);
        } else {
            tvWithdraw.setVisibility(View.VISIBLE);
        }

        // tag_boolean true marks a text message: copy is shown, and translate only with the
        // gw_diilight_translation preference. When the tag is missing, copy stays visible and
        // translate keeps whatever visibility it had before.
        Object msgTypeObj = anchor.getTag(R.id.tag_boolean);
        if (msgTypeObj != null && msgTypeObj instanceof Boolean) {
            boolean isMsgTypeText = (Boolean) msgTypeObj;
            if (isMsgTypeText) {
                tvCopy.setVisibility(View.VISIBLE);
                if (PreferenceFacade.getBoolean("gw_diilight_translation", false)) {
                    tvTranslation.setVisibility(View.VISIBLE);
                } else {
                    tvTranslation.setVisibility(View.GONE);
                }
            } else {
                tvCopy.setVisibility(View.GONE);
                tvTranslation.setVisibility(View.GONE);
            }
        }

        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.setAnimationStyle(R.style.MsgMenuAnim);
        // The menu is placed relative to the container's tv_user_name view, not relative to the
        // tapped bubble.
        Object containerObj = anchor.getTag(R.id.tag_view);
        if (containerObj != null && containerObj instanceof View) {
            View container = (View) containerObj;
            anchor = container.findViewById(R.id.tv_user_name);
            // Example: with menuHeight 90 px and a 60 px tall name, offsetY = -90 - 30 = -120. The
            // menu's top sits 120 px above the name's bottom, so its bottom lines up with the
            // name's middle.
            int offsetY = -menuHeight - anchor.getHeight() / 2;
            menuPopup.showAsDropDown(anchor, 0, offsetY);
        }
    }

    /**
     * Handles file taps in reply quotes, file download taps on the message itself, and taps on
     * shared happenings or announcements. Each file action opens a cached copy when one exists,
     * and otherwise downloads the file with a progress dialog and then opens it.
     */
    private CommBookMessageAdapter.FileActionListener messageActionListener = new CommBookMessageAdapter.FileActionListener() {
        @Override
        public void onFileClick(final int position) {
            final Message message = messages.get(position);
            // Only a reply quoting a file yields a URL. Any other message leaves tempUri empty,
            // and the method returns below without doing anything.
            String tempUri = messages.get(position).is_replay ? messages.get(position).replay_to_info != null ? messages.get(position).replay_to_info.content : "" : "";
            File file = null;
            if (messages.get(position).is_replay && !(StringUtils2.isEmpty(tempUri))) {
                // The cached copy is named after the last URL path segment directly inside
                // AppPaths.rootDir.
                file = new File(AppPaths.rootDir + tempUri.substring(tempUri.lastIndexOf("/") + 1));
            }
            if (file == null) {
                return;
            }
            // PDFs open in PdfActivity. Other files go to FileUtils.openFile, and a missing
            // handler there shows the unable-to-open toast.
            if (file.exists()) {
                try {
                    if (FileUtils.isPdfFile(file.getAbsolutePath())) {
                        Intent intent = new Intent(hostActivity, PdfActivity.class);
                        intent.putExtra("pdf_string_path", file.getAbsolutePath());
                        startActivity(intent);
                    } else {
                        FileUtils.openFile(hostActivity, file);
                    }
                } catch (ActivityNotFoundException e) {
                    showToast(R.string.toast_unable_to_open_file);
                }
            } else {
                // The progress dialog is created lazily and replaced with a fresh one after each
                // completed download.
                if (downloadDialog == null) {
                    downloadDialog = new ProgressDialog(hostActivity);
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setCanceledOnTouchOutside(false);
                }
                final String fileName;
                if (messages.get(position).is_replay && !(StringUtils2.isEmpty(tempUri))) {
                    fileName = tempUri.substring(tempUri.lastIndexOf("/") + 1);
                } else {
                    fileName = "";
                }
                // The same file name is used for the download target and for opening the file
                // later, so the two always point to the same file.
                downloadFile(tempUri, AppPaths.rootDir, fileName, new HttpClient.DownloadListener() {
                    @Override
                    public void start() {
                        downloadDialog.show();
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength, double speed, boolean done) {
                        // done marks the end of the download: the dialog closes, the message is
                        // saved through daoManager, and the file is opened.
                        if (done) {
                            downloadDialog.dismiss();
                            message.setUri(uploadRemoteName);
                            try {
                                daoManager.updateMessage(message);
                            } catch (SQLException e) {
                            }
                            // Posted with runOnUiThread, so the adapter refresh and the activity
                            // launch run on the main thread whatever thread reports progress.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageAdapter.notifyDataSetChanged();
                                    try {
                                        File file = new File(AppPaths.rootDir, fileName);
                                        if (FileUtils.isPdfFile(file.getAbsolutePath())) {
                                            Intent intent = new Intent(hostActivity, PdfActivity.class);
                                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                            startActivity(intent);
                                        } else {
                                            FileUtils.openFile(hostActivity, file);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        showToast(R.string.toast_unable_to_open_file);
                                    }
                                    // The new dialog replaces the finished one, so the next
                                    // download starts with a fresh dialog.
                                    downloadDialog = new ProgressDialog(hostActivity);
                                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    downloadDialog.setCanceledOnTouchOutside(false);
                                }
                            });

                        } else {
                            // The total size picks the display unit. Example: 5,242,880 bytes is
                            // at least 1 MiB, so factor 1048576 gives max 5 with unit "m".
                            // Example: 300,000 bytes skips the first test, and the second gives
                            // factor 1024, max 292 and unit "k". Below 1024 bytes the unit stays
                            // "b".
                            String unit;
                            int mFactor = 1;
                            double maxNum = contentLength;
                            if (maxNum >= 1024 * 1024) {
                                mFactor = 1024 * 1024;
                                maxNum = maxNum / mFactor;
                                unit = "m";
                            } else {
                                unit = "b";
                            }
                            if (maxNum >= 1024) {
                                mFactor = 1024;
                                maxNum = maxNum / mFactor;
                                unit = "k";
                            }
                            if (downloadDialog != null) {
                                downloadDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                                downloadDialog.setMax((int) maxNum);
                            }
                            if (downloadDialog != null) {
                                // The cast applies to bytesRead before the division, so with
                                // factor 1024 a read of 150,000 bytes shows 146.
                                downloadDialog.setProgress((int) bytesRead / mFactor);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed download closes the dialog and shows the download-failed toast;
                        // nothing is opened.
                        downloadDialog.dismiss();
                        showToast(R.string.toast_download_fail);
                    }

                });
            }
        }

        // Opens or downloads the message's own file. The cache name is the message id plus the
        // file name's last segment, so two messages with the same file name get separate files.
        // When there is no filename, the last URL segment is used.
        @Override
        public void onFileDownload(int position) {
            final Message message = messages.get(position);
            String url = message.getUrl();
            File file;
            if (!(StringUtils2.isEmpty(message.getFilename()))) {
                // Example: message 42 with filename docs/report.pdf is cached as 42report.pdf in
                // AppPaths.rootDir.
                file = new File(AppPaths.rootDir + message.getMsgId() + lastPathSegment(message.getFilename()));
            } else {
                file = new File(AppPaths.rootDir + url.substring(url.lastIndexOf("/") + 1));
            }
            // An existing cached copy opens straight away without any network access.
            if (file.exists()) {
                try {
                    if (FileUtils.isPdfFile(file.getAbsolutePath())) {
                        Intent intent = new Intent(hostActivity, PdfActivity.class);
                        intent.putExtra("pdf_string_path", file.getAbsolutePath());
                        startActivity(intent);
                    } else {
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
                final String fileName;
                if (!(StringUtils2.isEmpty(message.getFilename()))) {
                    fileName = message.getMsgId() + lastPathSegment(message.getFilename());
                } else {
                    fileName = url.substring(url.lastIndexOf("/") + 1);
                }
                // Downloads go through downloadFile, so with no network only a toast appears and
                // the listener is never called.
                downloadFile(url, AppPaths.rootDir, fileName, new HttpClient.DownloadListener() {
                    @Override
                    public void start() {
                        downloadDialog.show();
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength, double speed, boolean done) {
                        if (done) {
                            downloadDialog.dismiss();
                            message.setUri(uploadRemoteName);
                            try {
                                daoManager.updateMessage(message);
                            } catch (SQLException e) {
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageAdapter.notifyDataSetChanged();
                                    try {
                                        File file = new File(AppPaths.rootDir, fileName);
                                        if (FileUtils.isPdfFile(file.getAbsolutePath())) {
                                            Intent intent = new Intent(hostActivity, PdfActivity.class);
                                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                            startActivity(intent);
                                        } else {
                                            FileUtils.openFile(hostActivity, file);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        showToast(R.string.toast_unable_to_open_file);
                                    }
                                    downloadDialog = new ProgressDialog(hostActivity);
                                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    downloadDialog.setCanceledOnTouchOutside(false);
                                }
                            });

                        } else {

                            // Uses the same unit scaling as onFileClick: MiB above 1 MiB, KiB from
                            // 1024 bytes, bytes below that.
                            String unit;
                            int mFactor = 1;
                            double maxNum = contentLength;
                            if (maxNum >= 1024 * 1024) {
                                mFactor = 1024 * 1024;
                                maxNum = maxNum / mFactor;
                                unit = "m";
                            } else {
                                unit = "b";
                            }
                            if (maxNum >= 1024) {
                                mFactor = 1024;
                                maxNum = maxNum / mFactor;
                                unit = "k";
                            }
                            if (downloadDialog != null) {
                                downloadDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                                downloadDialog.setMax((int) maxNum);
                            }
                            if (downloadDialog != null) {
                                downloadDialog.setProgress((int) bytesRead / mFactor);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        downloadDialog.dismiss();
                        showToast(R.string.toast_download_fail);
                    }

                });
            }
        }

        // Only happening and announcement messages fetch their detail; taps on other types are
        // ignored.
        @Override
        public void onAnnounceClick(int position) {
            Message message = messages.get(position);
            if ("happening".equals(message.getMsgType()) || "announcement".equals(message.getMsgType())) {
                openHappeningShare(message);
            }
        }
    };

    /**
     * Dispatches the menu choice, with the message position read from the anchor's tag_position.
     * The popup is dismissed after every tap, including unknown ids.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_msg_menu_copy:
                    // The copy action reads text from the anchor's tv_msg view, not from the
                    // message list.
                    View anchor = (View) v.getTag(R.id.tag);
                    copyMessageText(anchor);
                    break;

                case R.id.text_msg_menu_withdraw:
                    anchor = (View) v.getTag(R.id.tag);
                    Object tagPosition = anchor.getTag(R.id.tag_position);
                    if (tagPosition != null) {
                        final int position = (Integer) tagPosition;
                        recallMessage(position);
                    }
                    break;

                case R.id.text_msg_menu_translation:
                    anchor = (View) v.getTag(R.id.tag);
                    tagPosition = anchor.getTag(R.id.tag_position);
                    if (tagPosition != null) {
                        final int position = (Integer) tagPosition;
                        translateMessage(anchor, position);
                    }
                    break;
                case R.id.text_msg_menu_reply:
                    anchor = (View) v.getTag(R.id.tag);
                    tagPosition = anchor.getTag(R.id.tag_position);
                    if (tagPosition != null) {
                        final int position = (Integer) tagPosition;
                        setReplyTarget(anchor, position);
                    }
                    break;

                default:
                    break;
            }
            // The popup may already be gone, so it is checked before dismissing.
            if (menuPopup != null) {
                menuPopup.dismiss();
            }
        }
    };

    /**
     * The back button returns RESULT_OK, just as onBackPressed does.
     */
    @OnClick({R.id.b_back, R.id.img_pick_photo, R.id.img_pick_pdf, R.id.text_send, R.id.img_switch, R.id.img_pick_emoticons, R.id.close_reply})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.img_pick_photo:
                // On API 33 and above the camera and media-read permissions are checked, on API 23
                // to 32 the storage and camera set, and below 23 none. A tap that asks for
                // permissions does not open the chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(cameraPermissions, hostActivity)) {
                    PermissionUtils.requestPermissionsWithRationale(cameraPermissions, hostActivity);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(storagePermissions, hostActivity)) {
                    PermissionUtils.requestPermissionsWithRationale(storagePermissions, hostActivity);
                } else {
                    showMediaChooser();
                }
                break;
            case R.id.img_pick_pdf:
                // API 30 and above use the system document picker limited to PDFs, with its result
                // handled under request code 10086. Older versions hide the keyboard and open
                // SelectPdfActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                    chooseFile.setType("application/pdf");
                    startActivityForResult(chooseFile, 10086);
                } else {
                    KeyboardUtil.hideKeyboard(hostActivity, editMsg);
                    launchActivity(SelectPdfActivity.class);
                }
                break;
            case R.id.img_pick_emoticons:
                showEmojiPicker();
                break;
            // Closing the reply bar only clears the flag. replyMsgId keeps its value, but the send
            // paths ignore it while isReplying is false.
            case R.id.close_reply:
                isReplying = false;
                rlReply.setVisibility(View.GONE);
                break;

            case R.id.text_send:
                EventTracker.trackPostCommbook();
                // An empty box sends nothing. With no network, a toast is shown and the text stays
                // in the box.
                String content = editMsg.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        showToast(R.string.open_network);
                        return;
                    }
                    sendTextMessage(content);
                }
                break;

            case R.id.img_switch:
                // Switching to voice input needs RECORD_AUDIO on API 23 and above. Without it, the
                // tap only asks for the permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasPermissions(audioPermissions, hostActivity)) {
                    PermissionUtils.requestPermissionsWithRationale(audioPermissions, hostActivity);
                } else {
                    toggleInputMode();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Uptime in milliseconds when recording started. The touch handler subtracts it to reject
     * presses shorter than 1000 ms.
     */
    private long recordStartTime = -1;// 语音开始录制的时间

    private boolean isRecording = false;

    /**
     * Polls the recorder's peak amplitude every 400 ms and drives the level meter. It stops itself
     * once the recorder has been released and set to null.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler amplitudeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (recorder == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            // getMaxAmplitude reports the peak since the last call, at most 32767 for 16-bit
            // audio. The level is 20·log10(a)/11. Example: 32767 gives about 8.2, shown as 8. A
            // peak of 100 gives about 3.6, shown as 3. A peak of 1 or less gives 0.
            int a = recorder.getMaxAmplitude();
            double volume = 0;
            if (a > 1) {
                volume = Math.log10(a) * 20 / 11;
            }
            vlvRecord.setLevel((int) volume);
            // The loop continues only while this handler keeps posting itself. stopRecording and
            // the touch-up handler remove the pending message.
            sendEmptyMessageDelayed(0, 400);
        }
    };

    private boolean isCancelRecording = false;

    /**
     * Fires when the recorder reaches maxRecordMs. It stops and sends the file, and marks the
     * recording cancelled so that the later finger-up does not send it a second time.
     */
    MediaRecorder.OnInfoListener recordInfoListener = new MediaRecorder.OnInfoListener() {
        // when the maximum duration is reached, stop and send the recording
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecording();
                // isCancelRecording is checked on ACTION_UP. Setting it here keeps the release
                // from posting a duplicate voice message.
                isCancelRecording = true;
                uploadRemoteName = FileUtils.getFileNameFromPath(recordPath);
                uploadLocalPath = recordPath;
                sendMediaMessage();
            }
        }
    };

    String recordPath = null;
    /**
     * Hides loading, shows a toast and releases the failed player. Returning true marks the error
     * as handled, so the completion listener is not called.
     */
    MediaPlayer.OnErrorListener voiceErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            hideLoading();
            showToast(R.string.voice_load_failed);
            mp.reset();
            mp.release();
            // The mediaPlayer field still points at the released player, and a later stopPlayback
            // goes through its catch blocks for it.
            return true;
        }
    };
    /**
     * When a voice finishes, this restores the item's text background and clears playingPosition,
     * so the next tap starts playback again.
     */
    MediaPlayer.OnCompletionListener voiceCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (playingVoiceAnim != null) {
                playingVoiceAnim.stopAnim();
                ((View) playingVoiceAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
            }
            playingPosition = -1;
            mp.reset();
            mp.release();
        }
    };

    /**
     * 60000 ms is the recorder's maximum duration. The countdown switches on 10 s before it, at
     * 50000 ms.
     */
    private int maxRecordMs = 60 * 1000;// 最长一个语音时长
    private int recordElapsedMs = 0;

    /**
     * Needs setupRecorder to have created the recorder and a non-empty path. It creates the
     * missing parent folders, prepares and starts recording, then starts the countdown and
     * amplitude loops. An IOException from prepare leaves isRecording false and recordStartTime
     * unchanged.
     */
    void startRecording(String info) {
        if (recorder != null && !TextUtils.isEmpty(info)) {
            recordPath = info;
            File file = new File(info);
            File parent = file.getParentFile();
            // getParentFile() is only null for a bare file name. AppPaths.audioRecDir is joined in
            // front of the name by the caller.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            recorder.setOutputFile(info);
            try {
                recorder.prepare();
                recorder.start();
                recordElapsedMs = 0;
                // The countdown starts from recordElapsedMs reset to 0, so each recording counts
                // down on its own.
                countdownHandler.sendEmptyMessage(0);
                if (recordInfoListener != null) {
                    recorder.setOnInfoListener(recordInfoListener);
                }
                recordStartTime = SystemClock.uptimeMillis();
                isRecording = true;
                amplitudeHandler.sendEmptyMessage(0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops, resets and releases the recorder, sets it to null, hides both recording hints and
     * cancels both loops. With no recorder it only does the hiding and cancelling.
     */
    void stopRecording() {
        if (recorder != null) {
            isRecording = false;
            try {
                // stop() writes out the file; a recorder reset after a too-short press cannot stop
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the recorder is released even when stop() throws.
                recorder.reset();
                recorder.release();
                recorder = null;
            }
        }
        // The hints are hidden outside the null check, so they go away even when no recorder
        // exists.
        rlRecordHint.setVisibility(View.GONE);
        rlSlideCancel.setVisibility(View.GONE);
        countdownHandler.removeCallbacksAndMessages(null);
        amplitudeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The MediaRecorder calls must come in this order: audio source, then output format, then the
     * encoder settings. The output file is set later in startRecording, before prepare. The
     * recorder uses AAC in the default container at 44.1 kHz and 96 kbps.
     */
    private void setupRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The output format must be set before setAudioEncoder, or the encoder call is made in the
        // wrong recorder state.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // 限制最长录制60s
        recorder.setMaxDuration(maxRecordMs);
        // startRecording registers the same listener again after start.
        recorder.setOnInfoListener(recordInfoListener);
    }

    /**
     * Adds 200 ms every tick. From 50000 ms it replaces the level meter with the remaining whole
     * seconds. Example: at 50000 ms it shows (60000-50000)/1000 = 10, and at 55200 ms it shows
     * 4800/1000 = 4.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            recordElapsedMs += 200;
            // The next tick is scheduled before the display is updated, so only a removal of the
            // handler's messages stops the loop.
            sendEmptyMessageDelayed(0, 200);
            if (recordElapsedMs >= maxRecordMs - 10 * 1000) {
                textRecordHint.setVisibility(View.VISIBLE);
                vlvRecord.setVisibility(View.GONE);
                // 10秒倒计时
                int rt = (maxRecordMs - recordElapsedMs) / 1000;
                textRecordHint.setText(String.valueOf(rt));
            } else {
                textRecordHint.setVisibility(View.GONE);
                vlvRecord.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * uploadedCount counts finished or failed items of the current batch; uploadTotal is that
     * batch's size.
     */
    private int uploadedCount = 0;
    private int uploadTotal = 0;
    /**
     * Rotates the upload icon another 45° every 300 ms. One full turn takes 8 steps, and the angle
     * keeps growing without being wrapped.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler uploadAnimHandler = new Handler() {
        private int rotation = 45;

        @Override
        public void handleMessage(android.os.Message msg) {
            rotation = rotation + 45;
            ImageView img = imgPhotoListUploadAnim;
            img.setPivotX(img.getWidth() / 2);
            img.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotation);
            // A 1 ms animation makes each 45° step an instant jump rather than a smooth turn.
            mAnimator.setDuration(1);
            mAnimator.start();
            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * Offers Photo or Video. Photos open the gallery with up to 10 selections; videos allow 1.
     */
    public void showMediaChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_calendar_please_select);
        String[] imageChooserItems = new String[]{getResources().getString(R.string.tab_photo),
                getResources().getString(R.string.tab_video)};

        builder.setItems(imageChooserItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Index 0 is the photo entry and 1 the video entry, matching the order of
                    // imageChooserItems.
                    openPictureSelector(PictureMimeType.ofImage(), 10);
                } else if (which == 1) {
                    openPictureSelector(PictureMimeType.ofVideo(), 1);
                }
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs on each text change and switches between the photo button and the send button.
     */
    @OnTextChanged(R.id.edit_msg)
    void afterTextChanged(Editable s) {
        // Text that is only whitespace counts as empty here. The send path itself only rejects a
        // fully empty string.
        if (TextUtils.isEmpty(editMsg.getText().toString().trim())) {
            if (canSendPhoto) {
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
        // requestLayout is needed because width was changed directly on the existing LayoutParams.
        rlInputInner.requestLayout();
    }

    /**
     * Turns a picked document into a File. A file URI is used as is. A content URI is copied into
     * the cache folder under the document's display name, with the extension taken from its MIME
     * type. Other schemes, and a failed copy, return null.
     */
    public File uriToFile(Context context, Uri uri) {
        if (uri == null) return null;
        File file = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = context.getContentResolver();
            String fileStrings = lastPathSegment(getFileName(context, uri));
            String filePrefix = "";
            String fileExtension = "";
            // Example: display name Report.final.PDF with type application/pdf keeps the prefix
            // Report.final and becomes Report.final.pdf.
            filePrefix = fileStrings.substring(0, fileStrings.lastIndexOf("."));
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            fileExtension = mime.getExtensionFromMimeType(contentResolver.getType(uri));
            fileStrings = filePrefix + "." + fileExtension;


            // The copy lands in the app's cache folder and overwrites any earlier file with the
            // same name.
            String cacheDir = context.getCacheDir().getAbsolutePath();
            InputStream is = null;
            try {
                is = contentResolver.openInputStream(uri);
                File cursorFile = new File(cacheDir, fileStrings);
                FileOutputStream fos = new FileOutputStream(cursorFile);
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                // file is only assigned after the whole stream is copied, so an exception mid-copy
                // returns null.
                file = cursorFile;
                fos.close();
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Handles four results: request 0 for a single chosen image, 1 for a camera capture,
     * CHOOSE_REQUEST for gallery picks, and 10086, after the switch, for the PDF document picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file;
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The image path comes from the imagePath extra, and its file name becomes the
                    // remote name.
                    uploadLocalPath = (String) data.getCharSequenceExtra("imagePath");
                    uploadRemoteName = FileUtils.getFileNameFromPath(uploadLocalPath);
                    if (uploadLocalPath != null) {// 图片上传
                        // Files whose size in getFileSize's mode-2 unit is above 10240 are
                        // rejected with the file-too-big toast before any request.
                        double size = FileUtils.getFileSize(uploadLocalPath, 2);
                        if (size > 10240) {
                            showToast(R.string.toast_file_too_big);
                            return;
                        }
                        sendMediaMessage();
                    }
                }
                break;
            case 1:
                // Request 1 is also used by the announcement detail screen, so only a capture
                // started by takePhoto is handled. The existence of the output file is the success
                // test; resultCode is not checked.
                if (!isCapturingPhoto) {
                    break;
                }
                isCapturingPhoto = false;
                file = new File(uploadLocalPath);
                if (file.exists()) {
                    uploadRemoteName = file.getName();
                    sendMediaMessage();
                }
                break;
            // Each selected item becomes a RecordUploadPhoto with the compressed or original file,
            // a random UUID and childId, and the whole batch is handed to uploadPhotos.
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectLocal = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.addAll(selectLocal);
                    if (selectedMedia.size() == 0) {
                        finish();
                    }
                    ArrayList<RecordUploadPhoto> recordPhotoList = new ArrayList<>();
                    if (recordPhotoList.size() > 0) {
                        recordPhotoList.clear();
                    }
                    // Each item's name comes from its compressed path when it was compressed, and
                    // from its real path otherwise.
                    for (LocalMedia media : selectedMedia) {
                        RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                        if (media.isCompressed()) {
                            recordUploadPhoto.setPhotoUri(media.getCompressPath());
                            recordUploadPhoto.setPhotoName(FileUtils.getFileNameFromPath(media.getCompressPath()));
                        } else {
                            recordUploadPhoto.setPhotoUri(media.getPath());
                            recordUploadPhoto.setPhotoName(FileUtils.getFileNameFromPath(media.getRealPath()));
                        }
                        recordUploadPhoto.setPhotoUri(media.getRealPath());
                        // The random UUID gives each item its own identity within the batch sent
                        // to the service.
                        recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                        recordUploadPhoto.setPhotoId(childId);//photo of student's id
                        recordPhotoList.add(recordUploadPhoto);
                    }
                    // Clearing the selection makes the next gallery opening start with nothing
                    // preselected.
                    selectedMedia.clear();
                    uploadPhotos(recordPhotoList);
                }
                break;
        }
        // The document picker's PDF is copied into the cache by uriToFile and uploaded as a
        // one-item batch tagged with currentChildId.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            if (data.getData() != null) {
                // uriToFile can return null, for example when the copy fails.
                File name = uriToFile(this, data.getData());
                ArrayList<RecordUploadPhoto> recordPhotoList = new ArrayList<>();
                RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                recordUploadPhoto.setPhotoUri(name.getPath());
                recordUploadPhoto.setPhotoName(FileUtils.getFileNameFromPath(name.getPath()));
                recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                recordUploadPhoto.setPhotoId(currentChildId);
                recordPhotoList.add(recordUploadPhoto);
                uploadPhotos(recordPhotoList);
            }
        }
    }

    /**
     * Returns the text after the last forward or back slash. Example: a\b/c.pdf gives c.pdf. A
     * name with no slash gives the whole name, since -1 + 1 is 0.
     */
    private static String lastPathSegment(String name) {
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }

    /**
     * Returns the display name that DocumentFile reports, or null when the context, the URI or the
     * DocumentFile is missing.
     */
    public static String getFileName(Context context, Uri fileUri) {
        if (context == null || fileUri == null) {
            return null;
        }
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, fileUri);
        if (documentFile == null) {
            return null;
        }
        return documentFile.getName();
    }

    /**
     * 0 shows the text box and keyboard; 1 shows the hold-to-talk button.
     */
    int inputMode = 0;// 0:键盘输入;1:语音输入

    /**
     * Swaps between the keyboard and the voice button, and changes the switch icon to show the
     * mode the next tap will switch to.
     */
    private void toggleInputMode() {
        if (inputMode == 0) {
            KeyboardUtil.hideKeyboard(this, editMsg);
            imgSwitch.setImageResource(R.drawable.ic_message_softinput);
            editMsg.setVisibility(View.GONE);
            textPressSpeak.setVisibility(View.VISIBLE);
            inputMode = 1;
        } else {
            imgSwitch.setImageResource(R.drawable.ic_message_voice);
            editMsg.setVisibility(View.VISIBLE);
            // The window is asked to keep the soft keyboard visible before focus and showKeyboard
            // are applied.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editMsg.requestFocus();
            KeyboardUtil.showKeyboard(this, editMsg);
            textPressSpeak.setVisibility(View.GONE);
            inputMode = 0;
        }
    }

    /**
     * Drives hold-to-talk. Press starts a new recording. Moving outside the press area shows the
     * cancel hint. Releasing inside sends a recording of at least 1000 ms; releasing outside
     * deletes the file. Returning true keeps the move and up events coming.
     */
    @OnTouch(R.id.text_press_speak)
    boolean touch(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A recording left running from an earlier press is stopped before a new recorder
                // replaces it.
                if (isRecording && recorder != null) {
                    stopRecording();
                }
                setupRecorder();
                // Each press records to a new file in AppPaths.audioRecDir, named with the current
                // time and .aac.
                recordPath = AppPaths.audioRecDir + System.currentTimeMillis() + ".aac";
                startRecording(recordPath);
                textPressSpeak.setText(R.string.release_to_send);
                textRecordHint.setText(R.string.slide_to_cancel);
                rlRecordHint.setVisibility(View.VISIBLE);
                rlSlideCancel.setVisibility(View.GONE);
                rlMessageTooShort.setVisibility(View.GONE);
                event.getY();
                getPressArea();
                textPressSpeak.setBackgroundColor(0xffc5c7cb);
                isCancelRecording = false;
                break;
            // Both loops stop first so the hint views stop changing while the outcome is decided.
            case MotionEvent.ACTION_UP:
                countdownHandler.removeCallbacksAndMessages(null);
                amplitudeHandler.removeCallbacksAndMessages(null);
                long minDuration = SystemClock.uptimeMillis() - recordStartTime;
                // A press under 1000 ms shows the too-short notice for one second and resets the
                // recorder instead of stopping it.
                if (minDuration < 1000) {
                    rlMessageTooShort.setVisibility(View.VISIBLE);
                    rlMessageTooShort.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlMessageTooShort.setVisibility(View.GONE);
                        }
                    }, 1000);
                    recorder.reset();
                } else {
                    stopRecording();
                }
                rlRecordHint.setVisibility(View.GONE);
                rlSlideCancel.setVisibility(View.GONE);

                // The send/delete decision uses the same press area as the move hints. An early
                // send by the max-duration listener has set isCancelRecording, which blocks a
                // second send here.
                RectF pressArea = getPressArea();
                if (!pressArea.contains(event.getX(), event.getY())) {
                    deleteRecordedFile();
                } else if (!isCancelRecording && minDuration >= 1000) {
                    uploadRemoteName = FileUtils.getFileNameFromPath(recordPath);
                    uploadLocalPath = recordPath;
                    sendMediaMessage();
                }
                textPressSpeak.setText(R.string.hold_to_talk);
                textPressSpeak.setBackgroundColor(0xffffffff);
                break;
            // Only the hint views change while moving; recording continues either way.
            case MotionEvent.ACTION_MOVE:
                RectF pa = getPressArea();
                if (pa.contains(event.getX(), event.getY())) {
                    textPressSpeak.setText(R.string.release_to_send);
                    rlRecordHint.setVisibility(View.VISIBLE);
                    rlSlideCancel.setVisibility(View.GONE);
                } else {
                    textPressSpeak.setText(R.string.loosen_to_cancel);
                    rlRecordHint.setVisibility(View.GONE);
                    rlSlideCancel.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Returning true claims the whole touch sequence for this view.
        return true;
    }

    /**
     * Returns the speak button's bounds, grown by a tenth of the screen height above and below.
     * Example: on a 2400 px tall screen the area reaches 240 px past each edge.
     */
    private RectF getPressArea() {
        int h = Resources.getSystem().getDisplayMetrics().heightPixels;
        // The margin uses the system display height, not this window's height.
        int vh = h / 10;
        RectF rf = new RectF(textPressSpeak.getX(), textPressSpeak.getY() - vh, textPressSpeak.getX() + textPressSpeak.getWidth(), textPressSpeak.getY()
                + textPressSpeak.getHeight() + vh);
        return rf;
    }

    /**
     * Posts the message text to the translate endpoint and stores the result on the message. The
     * adapter is refreshed in onFinish, so the list redraws even after a failure.
     */
    private void translateMessage(View anchor, int position) {
        final Message msg = messages.get(position);
        JsonObject params = new JsonObject();
        params.addProperty("content", msg.getMsgContent());
        HttpClient.postJson("/api/core/youdao-translate/", params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String json) {
                JsonObject rsp = new JsonParser().parse(json).getAsJsonObject();
                // A response without result yields null, and onSuccess then leaves the message
                // unchanged.
                if (rsp.has("result")) {
                    return rsp.get("result").getAsString();
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(String translateText) {
                if (!TextUtils.isEmpty(translateText)) {
                    msg.setTranslateContent(translateText);
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                // The redraw happens in onFinish, so it runs whether the request succeeded or
                // failed.
                hideLoading();
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends a PUT with no body to the message's recall endpoint. The message is marked recalled
     * only when the response has recalled set to true.
     */
    private void recallMessage(final int position) {
        final Message msg = messages.get(position);
        String urlString = AppPaths.baseUrl + String.format("/api/commbookv2/%1$d/recall/", msg.getMsgId());
        JsonObject jsonObject = null;
        HttpClient.putJson(urlString, jsonObject, this, new HttpClient.ResponseCallback<JsonObject>() {

            @Override
            public JsonObject parseResponse(String json) {
                JsonObject rsp = new JsonParser().parse(json).getAsJsonObject();
                return rsp;
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // The list is only redrawn when the server confirms the recall; otherwise nothing
                // changes on screen.
                if (jsonObject != null && jsonObject.has("recalled") && jsonObject.get("recalled").getAsBoolean()) {
                    msg.setRecall(true);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Orders the list by ascending message id, so the oldest message comes first and the newest
     * last.
     */
    private void sortMessages() {
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message p1, Message p2) {
                if (p1.getMsgId() >= p2.getMsgId()) {
                    return 1;
                } else if (p1.getMsgId() == p2.getMsgId()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Appends only messages that are not already in the list according to Message.equals. This
     * keeps overlapping pages from showing an item twice.
     */
    private void addMessages(List<Message> msgList) {
        for (Message msg : msgList) {
            if (!messages.contains(msg)) {
                messages.add(msg);
            }
        }
    }

    /**
     * Copies the visible text of the anchor's message view to the clipboard and shows a toast. It
     * does nothing when the view is missing or empty.
     */
    private void copyMessageText(View anchor) {
        TextView tv = findMessageTextView(anchor);
        if (tv == null) {
            return;
        }
        CharSequence copy = tv.getText();
        if (TextUtils.isEmpty(copy)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("msg", copy);
        clipboard.setPrimaryClip(clip);
        showToast(R.string.msg_has_copy);
    }

    /**
     * Deletes the file at recordPath on a ThreadUtils background task when it exists.
     */
    private void deleteRecordedFile() {
        final File file = new File(recordPath);
        if (file.exists()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            });
        }
    }

    /**
     * Inflates a new full-screen photo popup each call and replaces the fields photoPopup,
     * photoView and photoProgressBar. The download icon saves the image; tapping the photo closes
     * the popup.
     */
    private void showPhotoPopup(final String imgUrl) {
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        View pupView = inflater.inflate(R.layout.popup_show_photo, null);
        photoView = pupView.findViewById(R.id.iv_show_photo);
        photoProgressBar = pupView.findViewById(R.id.progressbar);
        ImageView ivDownImg = pupView.findViewById(R.id.ivDownImg);
        ivDownImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage(imgUrl);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissImagePreview();
            }
        });

        // Full-screen size with a zoom animation. Focusable means back presses and outside touches
        // go to the popup.
        photoPopup = new PopupWindow(pupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopup.setAnimationStyle(R.style.animationZoom);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setFocusable(true);
        // A background drawable, even one with an empty bitmap, is what lets outside touches
        // dismiss the popup.
        photoPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * Downloads the image on a new thread into the app's external files under demoimages. It then
     * adds the image to the system gallery, asks the media scanner to index it, and shows the
     * Saved toast through messageHandler.
     */
    final void saveImage(String url) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        // The name comes from the URL's hash, so saving the same URL again reuses the same file
        // name.
        String fileName = "/img_save_" + Math.abs(url.hashCode()) + ".jpg";
        Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // FileDownloader receives the ProgressDialog to report its progress.
                    FileDownloader.downloadFile(url, App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/demoimages", fileName, progressDialog, new FileDownloader.DownloadCallback() {

                        @Override
                        public void onFileDownloaded(File file) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // add the saved image to the gallery
                                    try {
                                        MediaStore.Images.Media.insertImage(hostActivity.getContentResolver(), file.getAbsolutePath(), fileName, null);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // The scan broadcast makes the saved file visible to gallery
                                    // apps as well as the MediaStore entry.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                                    // The toast goes through messageHandler case 1002, which takes
                                    // its context from the photo popup.
                                    messageHandler.sendEmptyMessage(1002);
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        downloadThread.start();

    }

    /**
     * Closes the photo popup only when it exists and is showing.
     */
    private void dismissImagePreview() {
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
    }

    /**
     * Checks the network first. Offline, it shows a toast and returns without calling the
     * listener, so no progress dialog appears.
     */
    private void downloadFile(String url, String fileDirPath, String fileName, HttpClient.DownloadListener downloadListener) {
        boolean isNetworkOK = NetworkUtils.isNetworkAvailable();
        if (!isNetworkOK) {
            showToast(R.string.open_network);
            return;
        }
        HttpClient.download(url, CommBookChatActivity.this, fileDirPath, fileName, downloadListener);
    }

    /**
     * Opens the camera with the output going to a new file in AppPaths.imagesDir. The result comes
     * back under request 1, where the existence of the file triggers sendMediaMessage. Without
     * mounted external storage nothing happens.
     */
    final void takePhoto() {
        // check the status of storage.
        if (!StorageUtils.isExternalStorageMounted()) {
            return;
        }
        File imagesDirFile = new File(AppPaths.imagesDir);
        if (!imagesDirFile.exists()) {
            imagesDirFile.mkdirs();
        }
        // uploadLocalPath is set before the camera opens, so onActivityResult can find the
        // captured file.
        uploadLocalPath = AppPaths.imagesDir + "Demoapp" + System.currentTimeMillis() + ".jpg";
        // open camera.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // from Android N on, the file uri must come from the FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(CommBookChatActivity.this, "com.draralia.teacher.avatar.provider", new File(uploadLocalPath));
        } else {
            uri = Uri.fromFile(new File(uploadLocalPath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The flag is set just before launching, so that only this capture's request-1 result is
        // treated as a photo.
        isCapturingPhoto = true;
        startActivityForResult(intent, 1);
    }

    /**
     * Chooses the query from loadMode and starts one request. Calls made while a request is in
     * flight, or while offline, are dropped without feedback.
     */
    private synchronized void loadMessages() {
        if (isLoading) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        // Mode 1 sends no bounds, mode 2 sends before=firstMsgId, and mode 3 sends
        // after=lastMsgId. Any other value sends nothing.
        if (loadMode == 1) {
            requestMessages(-1, -1);
        } else if (loadMode == 2) {
            requestMessages(firstMsgId, -1);
        } else if (loadMode == 3) {
            requestMessages(-1, lastMsgId);
        }
    }

    /**
     * Builds the page query and fetches the child's messages. On success the list is merged
     * according to loadMode. onFinish then updates firstMsgId and lastMsgId from the sorted list
     * and scrolls when needed.
     */
    private synchronized void requestMessages(long first, long last) {
        ArrayMap<String, String> params = new ArrayMap<>();

        if (first != -1) {
            params.put("before", String.valueOf(first));
        }
        if (last != -1) {
            params.put("after", String.valueOf(last));
        }
        // The class rules match the send paths, so the list shows the same class context that
        // messages are sent with.
        if (PreferenceFacade.getInt("commbook_type") == 1 && PreferenceFacade.getInt("center_type") == 2) {
            params.put("klass_schedule", studentClass + "");
        }
        if (getIntent().getBooleanExtra("isInterest", false)) {
            params.put("klass_schedule", getIntent().getIntExtra("student_class", -1) + "");
        }
        // These three fixed flags are sent with every page request.
        params.put("version", "2");
        params.put("new", "1");
        params.put("view_share", "1");
        String url = String.format(AppPaths.baseUrl + "/api/student/%1$d/commbookv2/", childId);
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetCommBookRsp>() {
            // Carried from onSuccess to onFinish of the same request. 1 means scroll to the newest
            // message.
            int pendingScroll = 0;

            @Override
            public NetworkBean.GetCommBookRsp parseResponse(String s) {
                return JsonUtils.fromJsonString(s, NetworkBean.GetCommBookRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetCommBookRsp rsp) {
                if (rsp == null || rsp.results == null) {
                    return;
                }
                ArrayList<Message> msgList = new ArrayList<>();
                for (NetworkBean.CommBookMessage raw : rsp.results) {
                    Message msg = Message.rspToBean(raw);
                    msgList.add(msg);
                }
                // Mode 1 replaces the list and always scrolls to the bottom. Mode 2 prepends
                // history, or shows a no-more-history toast when the page is empty. Mode 3 appends
                // and scrolls only when new messages arrived.
                if (loadMode == 1) {
                    messages.clear();
                    addMessages(msgList);
                    messageAdapter.notifyDataSetChanged();
                    pendingScroll = 1;
                } else if (loadMode == 2) {
                    // An empty history page leaves the list unchanged; only the toast appears.
                    if (msgList.isEmpty()) {
                        showToast(R.string.toast_no_more_history);
                    } else {
                        addMessages(msgList);
                        messageAdapter.notifyDataSetChanged();
                    }
                } else if (loadMode == 3) {
                    addMessages(msgList);
                    messageAdapter.notifyDataSetChanged();
                    // An empty result in mode 3 keeps the user's scroll position.
                    if (!msgList.isEmpty()) {
                        pendingScroll = 1;
                    }
                }
                // Sorting after each merge keeps index 0 the oldest and the last index the newest
                // for onFinish.
                sortMessages();
            }

            @Override
            public void onStart() {
                // isLoading is set in onStart, which is what makes loadMessages skip overlapping
                // calls.
                showLoading();
                isLoading = true;
            }

            @Override
            public void onFinish() {
                hideLoading();
                // Example: ids 101 to 150 give firstMsgId 101 and lastMsgId 150. The next refresh
                // asks before=101, and the next new-message load asks after=150.
                if (!messages.isEmpty()) {
                    firstMsgId = messages.get(0).getMsgId();
                    lastMsgId = messages.get(messages.size() - 1).getMsgId();
                }
                isLoading = false;
                rvMessage.refreshComplete();
                rvMessage.loadMoreComplete();
                // The refresh and load-more indicators are completed first, then the pending
                // scroll is applied and reset.
                if (pendingScroll == 1) {
                    // scroll to the latest.
                    rvMessage.smoothScrollToPosition(messages.size());
                } else if (pendingScroll == 2) {
                    rvMessage.smoothScrollToPosition(messages.size());
                }
                pendingScroll = 0;
            }

        });
    }

    /**
     * Prepares a temporary player on the local file and returns its duration in milliseconds, or
     * -1 when it cannot be read.
     */
    private long getAudioDuration(String localFilePath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(localFilePath);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Replaces the emoji packages with the server's list. Only a non-empty list with status 1
     * makes the emoji button visible, so the picker is reachable only after a successful load.
     */
    private void loadEmojiPackages() {
        if (emojiPackages.size() > 0) {
            emojiPackages.clear();
        }
        StringBuffer sb = new StringBuffer();
        sb.append(AppPaths.baseUrl).append("/api/commbookv2/app/emoji_package/");
        HttpClient.get(sb.toString(), null, this, new HttpClient.ResponseCallback<List<EmojiBeans.DataBean>>() {
            @Override
            public List<EmojiBeans.DataBean> parseResponse(String json) {
                JsonObject rspObject = new JsonParser().parse(json).getAsJsonObject();
                // Any status other than 1 yields null, which onSuccess ignores.
                if (rspObject.has("status") && rspObject.get("status").getAsInt() == 1) {
                    return Arrays.asList(JsonUtils.fromJsonElement(rspObject.get("data").getAsJsonArray(), EmojiBeans.DataBean[].class));
                }
                return null;
            }

            @Override
            public void onSuccess(List<EmojiBeans.DataBean> result) {
                if (result != null && result.size() > 0) {
                    // The button is shown before the list is filled, but both happen in the same
                    // callback.
                    img_pick_emoticons.setVisibility(View.VISIBLE);
                    emojiPackages.addAll(result);
                }
            }
        });
    }

    /**
     * Fetches the full record of a shared happening or announcement by content type, object id and
     * student id. A missing record shows a tip toast; otherwise openHappening opens it.
     */
    private void openHappeningShare(Message message) {
        String url = AppPaths.baseUrl + "/api/commbookv2/app/teacher/share_type/detail/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("content_type", message.getMsgType());
        params.put("obj_id", String.valueOf(message.getObj_id()));
        params.put("student_id", String.valueOf(message.getStudentid()));
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<NetworkBean.HappeningRecord>() {
            @Override
            public NetworkBean.HappeningRecord parseResponse(String json) {
                JsonObject rspObject = new JsonParser().parse(json).getAsJsonObject();
                if (rspObject.has("status") && rspObject.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJsonElement(rspObject.get("data").getAsJsonObject(), NetworkBean.HappeningRecord.class);
                }
                return null;
            }

            @Override
            public void onSuccess(NetworkBean.HappeningRecord record) {
                // A null record, from a status other than 1, shows the tip toast and opens
                // nothing.
                if (record == null) {
                    showToast(R.string.happen_annoument_tips);
                    return;
                }
                openHappening(record);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Copies the record into a Happening. type_ 0 is treated as a happening with classes and
     * images; any other type_ becomes a type-2 announcement with attachments. The result goes to
     * openHappeningDetail.
     */
    private void openHappening(NetworkBean.HappeningRecord record) {
        if (record == null) {
            return;
        }
        Happening happening = new Happening();
        // The happening branch needs created_by. Without it the method returns and nothing opens.
        if (record.type_ == 0) {
            happening.setId(record.id);
            happening.setAuthorName(record.title);
            happening.setTitle(record.title);
            happening.setDate(record.last_update_for_app);
            happening.setStatus(record.status);
            happening.setTimestamp(record.timestamp);
            happening.setIs_teacher_have_read(record.is_teacher_have_read);
            happening.setAll_num(record.all_num);
            happening.setRead_num(record.read_num);
            NetworkBean.HappeningCreatedBy createdBy = record.created_by;
            // The avatar comes from created_by, so a record without a creator cannot be shown.
            if (createdBy == null) {
                return;
            }
            happening.setAvatarUrl(createdBy.avatar);
            String[] classNames = record.classes_name_list;
            ArrayList<String> classList = new ArrayList<>();
            String shareClass;
            // Class names are joined with commas and the trailing comma is cut off. Example: K1
            // and K2 become K1,K2. No names gives an empty string.
            if (classNames.length > 0) {
                String joined = "";
                for (int i = 0; i < classNames.length; i++) {
                    joined = joined + classNames[i] + ",";
                    classList.add(classNames[i]);
                }
                shareClass = joined.substring(0, joined.length() - 1);
                happening.setShareClass(classList);
            } else {
                shareClass = "";
            }
            happening.setShare_class(shareClass);
            String imageList = record.image_list;
            // Example: image_list ["a", "b"] loses its quotes and spaces to give [a,b]. The outer
            // brackets are then cut off and the rest is split on commas, giving a and b, with a as
            // the first image.
            if (!"".equals(imageList)) {
                // strip quotes, spaces and the surrounding brackets of the list text
                String cleaned = imageList.replace("\"", "").replace(" ", "");
                String[] imageUrls = cleaned.substring(1, cleaned.length() - 1).split(",");
                happening.setImageUrls(imageUrls);
                happening.setFirstImageUrl(imageUrls[0]);
            }
        } else {
            // For announcements, status is parsed as an integer, so it must hold digits.
            happening.setType(2);
            happening.setContent(record.content);
            happening.setStatusInt(Integer.parseInt(record.status));
            happening.setAvatarUrl(record.authorAvatar);
            happening.setTitle(record.title);
            happening.setHasPermission(record.hasPermission);
            happening.setId(record.id);
            happening.setAuthorName(record.authorName);
            happening.setDate(record.lastUpdate);
            happening.setTimestamp(record.timestamp);
            happening.setH5_url(record.h5_url);
            happening.setCenter_logo(record.center_logo);
            happening.setText(record.text);
            happening.setKind(record.kind);
            happening.setIs_teacher_have_read(record.is_teacher_have_read);
            happening.setAll_num(record.all_num);
            happening.setRead_num(record.read_num);
            List<NetworkBean.Attachment> attachments = record.attachment;
            // Attachments are copied one by one into Happening.Attachment items holding their URL
            // and name.
            if (attachments != null && attachments.size() > 0) {
                ArrayList<Happening.Attachment> attachmentList = new ArrayList<>();
                for (NetworkBean.Attachment attachment : record.attachment) {
                    Happening.Attachment item = new Happening.Attachment();
                    item.setUrl(attachment.url);
                    item.setName(attachment.name);
                    attachmentList.add(item);
                }
                happening.setAttachment(attachmentList);
            }
        }
        openHappeningDetail(happening);
    }

    /**
     * Type-2 announcements without an H5 URL open AnnouncementDetailActivity. Those with one open
     * the web announcement screen with URL, logo, title, text and attachments. Happenings open
     * HappeningDetailActivity with hasPermission false.
     */
    private void openHappeningDetail(Happening happening) {
        Bundle bundle = new Bundle();
        if (happening.getType() == 2) {
            if (StringUtils2.isEmpty(happening.getH5_url())) {
                Intent intent = new Intent(this, AnnouncementDetailActivity.class);
                intent.putExtra("announcement", happening);
                // This uses request code 1, the same as takePhoto, which is why onActivityResult
                // checks isCapturingPhoto.
                startActivityForResult(intent, 1);
            } else {
                Bundle webBundle = new Bundle();
                webBundle.putString("url", happening.getH5_url());
                webBundle.putString("url_image", happening.getCenter_logo());
                webBundle.putString("title", happening.getTitle());
                webBundle.putString("content", happening.getText());
                webBundle.putParcelableArrayList("list", happening.getAttachment());
                webBundle.putParcelable("data", happening);
                startActivityWithBundle(AnnoucmentMainWebActivity.class, webBundle);
            }
            return;
        }
        // Happenings receive their id, read state and the whole object in the bundle.
        bundle.putLong("happeningId", happening.getId());
        bundle.putBoolean("hasPermission", false);
        bundle.putBoolean("is_teacher_have_read", happening.isIs_teacher_have_read());
        bundle.putParcelable("data", happening);
        launchActivity(HappeningDetailActivity.class, bundle, true, 4, false);
    }

    /**
     * Undoes what initViews and playback set up: unregisters the receiver, releases the player,
     * stops the upload animation and closes the menu.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(newMessageReceiver);
        stopPlayback();
        uploadAnimHandler.removeCallbacksAndMessages(null);
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        // Glide requests are paused only when this runs on the main thread and the activity is not
        // finishing.
        if (Util.isOnMainThread() && !isFinishing()) {
            Glide.with(this).pauseRequests();
        }
        super.onDestroy();
    }

    /**
     * Sets RESULT_OK before the default back handling, just as the back button does.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commbook_chat;
    }

    /**
     * ButterKnife.bind runs right after the base onCreate and fills the bound views and
     * dimensions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Reads the child id, name, class and photo permission from the extras, then builds the views
     * and listeners. It marks the child's messages read in the local database, records
     * currentChildId, starts the first load in mode 1, registers the receiver and fetches the
     * emoji packages.
     */
    @Override
    protected void initViews() {
        EventTracker.trackPageCommbookSingle();

        Bundle params = getIntent().getExtras();
        if (params != null) {
            childId = params.getLong("childId");
            childName = params.getString("childName");
            // Without a student_class extra this becomes 0, replacing the field's initial value.
            studentClass = params.getInt("student_class");
            if (params.containsKey("extraHasPermissionSendPhoto")) {
                canSendPhoto = params.getBoolean("extraHasPermissionSendPhoto");
            }
        }

        // initView creates the adapter before loadMessages runs, because the load callbacks notify
        // it.
        initView();
        initListeners();
        daoManager.saveCommBookReadByStudentId(childId);
        currentChildId = childId;
        loadMessages();
        registerNewMessageReceiver();

        ViewUtils.expandTouchArea(imgBtnBack, 30, 30, 30, 60);
        loadEmojiPackages();
    }

    /**
     * Listens for ACTION_GET_NEW_MESSAGE and loads newer messages through messageHandler. The
     * receiver is created once, and onDestroy must unregister it.
     */
    private void registerNewMessageReceiver() {
        if (newMessageReceiver == null) {
            newMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("ACTION_GET_NEW_MESSAGE")) {
                        // new message received.
                        loadMode = 3;
                        // Mode 3 is set before the 1001 message, so the queued loadMessages asks
                        // for messages after lastMsgId.
                        messageHandler.sendEmptyMessage(1001);
                    }
                }
            };
        }
        // API 33 and above take an explicit exported flag at registration; older versions use the
        // plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hostActivity.registerReceiver(newMessageReceiver, new IntentFilter("ACTION_GET_NEW_MESSAGE"), Context.RECEIVER_EXPORTED);
        } else {
            hostActivity.registerReceiver(newMessageReceiver, new IntentFilter("ACTION_GET_NEW_MESSAGE"));
        }
    }

    /**
     * Pull-to-refresh loads older history (mode 2) and load-more loads newer messages (mode 3).
     */
    protected void initListeners() {
        rvMessage.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMode = 2;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                loadMode = 3;
                loadMessages();
            }
        });
    }

    /**
     * Applies the photo permission to the input row and creates the adapter on the shared messages
     * list with the click, long-click and voice listeners. It then wires image preview, recall
     * editing, video playback and file actions.
     */
    protected void initView() {
        imgBtnBack.setVisibility(View.VISIBLE);
        textTitle.setText(childName);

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

        // The adapter holds the same list object this activity changes, so each change only needs
        // a notify call.
        messageAdapter = new CommBookMessageAdapter(
                messages, itemLongClickListener, voiceClickListener, itemClickListener, getApplicationContext());
        messageAdapter.setImageListener(new CommBookMessageAdapter.ImageActionListener() {
            @Override
            public void onImageClick(int position) {
                showImagePreview(messages.get(position).getUrl());
            }

            @Override
            public void onImageReplyClick(int position) {
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    showImagePreview(messages.get(position).replay_to_info.content);
                }
            }
        });

        // Recall editing puts the recalled text back into the input box with the cursor at the
        // end. Any error is printed and ignored.
        messageAdapter.setRecallListener(new CommBookMessageAdapter.OnRecallEditListener() {
            @Override
            public void onRecallEdit(int position) {
                try {
                    Message msg = messages.get(position);
                    editMsg.setText(msg.getMsgContent());
                    editMsg.setSelection(msg.getMsgContent().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Videos, from the message itself or from a quoted reply, open VideoPlayActivity with
        // sharing hidden.
        messageAdapter.setVideoListener(new CommBookMessageAdapter.VideoActionListener() {
            @Override
            public void onVideoClick(int position) {
                String videoUrl = messages.get(position).getUrl();
                Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                intent.putExtra("videoPath", videoUrl);
                intent.putExtra("family_task_hide_share", true);
                hostActivity.startActivity(intent);
            }

            @Override
            public void onVideoReplyClick(int position) {
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    String videoUrl = messages.get(position).replay_to_info.content;
                    Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                    intent.putExtra("videoPath", videoUrl);
                    intent.putExtra("family_task_hide_share", true);
                    hostActivity.startActivity(intent);
                }
            }
        });
        messageAdapter.setFileListener(messageActionListener);

        layoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(layoutManager);
        rvMessage.setAdapter(messageAdapter);
    }

    /**
     * Handles progress events from NewMessageImageService on the main thread. Index 3 (failed)
     * shows a toast and falls through to index 1 (done), so both count towards the batch. Index 2
     * updates the percent. Example: with 3 items, the events 1, 3, 1 count 1, 2, 3; at 3 the bar
     * hides, the state resets and newer messages load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadResult photoUploadResult) {
        int type = photoUploadResult.getIndex();
        switch (type) {
            // The missing break is what makes a failed item count as finished, so the batch still
            // ends.
            case 3:
                // an item the service gave up on still counts towards the batch
                showToast(R.string.toast_send_fail);
            case 1:
                uploadedCount++;
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                if (uploadedCount == uploadTotal) {
                    uploadAnimHandler.removeCallbacksAndMessages(null);
                    linear_photo_list_upload.setVisibility(View.GONE);
                    isUploading = false;
                    uploadedCount = 0;
                    uploading_speed.setText("");
                    textUploadCurrent.setText("");
                    textUploadAll.setText("");
                    loadMode = 3;
                    loadMessages();
                }
                break;
            case 2:
                // Progress events only refresh the percent and counters; the count changes on done
                // or failed events.
                uploading_speed.setText(photoUploadResult.getPercent() + "%");
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
        }
    }

    /**
     * Uploads a PDF named by an EventBus event as a one-item batch tagged with currentChildId,
     * using the same service path as gallery picks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPdfSend(PhotoUploadName photoUploadResult) {
        ArrayList<RecordUploadPhoto> recordPhotoList = new ArrayList<>();
        RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
        recordUploadPhoto.setPhotoUri(photoUploadResult.getName());
        recordUploadPhoto.setPhotoName(FileUtils.getFileNameFromPath(photoUploadResult.getName()));
        recordUploadPhoto.setUuid(UUID.randomUUID().toString());
        recordUploadPhoto.setPhotoId(currentChildId);
        recordPhotoList.add(recordUploadPhoto);
        uploadPhotos(recordPhotoList);
    }

    /**
     * Any playing voice is released when the screen loses focus.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }
}
