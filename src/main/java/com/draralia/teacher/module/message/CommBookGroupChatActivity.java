/*
 * Runs a group chat screen: it pages group messages from the server into the shared messages list,
 * keeps that list sorted by id, and shows it through CommBookGroupMessageAdapter inside an
 * XRecyclerView. Pulling down fetches older pages, while loading more or an ACTION_GET_NEW_MESSAGE
 * broadcast fetches newer ones, and every fetch goes through loadMessages, which reads loadMode
 * and the loading flag. Text and emoji messages are posted directly, while recorded audio and
 * camera photos first ask the server for upload credentials and then upload to the storage host it
 * names. Gallery media and PDFs are handed to GroupMessageImageService, whose progress comes back
 * as EventBus events. Reply state, the pending file in fileName and filePath, and the @-mention
 * selections are fields shared by these paths and cleared once a send finishes.
 */
package com.draralia.teacher.module.message;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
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
import com.draralia.teacher.model.AtUserBean;
import com.draralia.teacher.model.EmojiBeans;
import com.draralia.teacher.model.GroupMessage;
import com.draralia.teacher.model.GuardianBean;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.StudentGroup;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.message.adapter.CommBookGroupMessageAdapter;
import com.draralia.teacher.module.message.adapter.EmojiGroupAdapter;
import com.draralia.teacher.module.message.adapter.EmojiItemAdapter;
import com.draralia.teacher.module.message.feedback.PhotoUploadEmptyEvent;
import com.draralia.teacher.module.message.feedback.PhotoUploadId;
import com.draralia.teacher.module.message.feedback.PhotoUploadName;
import com.draralia.teacher.module.message.feedback.PhotoUploadPlaceholder;
import com.draralia.teacher.module.message.feedback.PhotoUploadProgressSnapshot;
import com.draralia.teacher.module.message.feedback.StudentGroupSelection;
import com.draralia.teacher.module.message.service.GroupMessageImageService;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.util.TimeUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.Dialog.GroupHintDialog;
import com.draralia.teacher.view.PlayVoiceAnim;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.VoiceLevelView;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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

import com.draralia.teacher.util.LogKt;
public class CommBookGroupChatActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.lv_comm_book)
    XRecyclerView rvMessage;
    @BindView(R.id.img_switch)
    ImageView imgSwitch;
    @BindView(R.id.edit_msg)
    EditText editMsg;
    @BindView(R.id.img_pick_photo)
    ImageView imgPickPhoto;
    @BindView(R.id.text_send)
    TextView textSend;
    @BindView(R.id.text_press_speak)
    TextView textPressSpeak;
    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;
    @BindView(R.id.rl_slide_cancel)
    RelativeLayout rlSlideCancel;
    @BindView(R.id.text_record_hint)
    TextView textRecordHint;

    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;

    @BindView(R.id.reply_content)
    TextView replyContent;

    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;

    @BindView(R.id.uploading_speed)
    TextView uploading_speed;

    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;

    @BindView(R.id.close_reply)
    ImageView closeReply;

    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;

    @BindView(R.id.img_pick_emoticons)
    ImageView img_pick_emoticons;

    @BindDimen(R.dimen.dp360)
    int picWidth;
    @BindDimen(R.dimen.dp640)
    int picHeight;
    /**
     * Height of the message menu popup, used in showMessageMenu to lift the menu above its anchor.
     */
    @BindDimen(R.dimen.dp30)
    int menuHeight;
    @BindDimen(R.dimen.dp80)
    int menuWidth;
    /**
     * emptyWidth is the input box width while the photo and PDF pick buttons are showing,
     * normalWidth the width while the send button shows instead; initTitleAndAdapter and
     * afterTextChanged switch between them.
     */
    @BindDimen(R.dimen.dp275)
    int emptyWidth;
    @BindDimen(R.dimen.dp258)
    int normalWidth;

    @BindView(R.id.img_pick_pdf)
    ImageView imgPickPdf;

    @BindView(R.id.rl_message_too_short)
    RelativeLayout rlMessageTooShort;

    @BindView(R.id.rl_record_hint)
    RelativeLayout rlRecordHint;

    @BindView(R.id.rl_input_inner)
    RelativeLayout rlInputInner;

    /**
     * True from uploadPhotos until the progress subscriber counts the last item of the batch;
     * while it is set, a new batch is refused with a toast rather than queued.
     */
    private boolean uploading;

    //照片预览大弹窗
    private PopupWindow photoPopup;
    /**
     * Both are rebound to the views of the newest popup each time showPhotoPopup builds one, so
     * showPhotoPreview must call showPhotoPopup before touching them.
     */
    private ImageView photoView;
    private ProgressBar photoProgress;

    //消息菜单
    private PopupWindow msgMenuPopup;
    /**
     * Inflated once and reused for every message menu; showMessageMenu re-tags its items with the
     * current message view on each show.
     */
    private View msgMenuView;

    /**
     * isReplying and replyToId are set by showReply and read by every send path to add is_replay
     * and replay_to; each send's finish callback, uploadPhotos and the close button clear
     * isReplying and hide the reply bar, while replyToId keeps its last value.
     */
    private boolean isReplying;
    private long replyToId;
    /**
     * Read from the launching intent in initViews; it names the group in every request URL and
     * body, and stays 0 when the extras are missing.
     */
    private long groupId;

    /**
     * The file pending upload: fileName goes into the credentials request and filePath is the
     * local file uploaded afterwards, so both must be set before sendFileMessage is called; the
     * recorder, the camera result and the image result each write them first.
     */
    private String fileName;
    private String filePath;

    private String groupName;

    /**
     * Created lazily for attachment downloads and replaced with a fresh instance after each
     * finished download, so the next download starts from an unused dialog.
     */
    private ProgressDialog progressDialog;
    private GroupHintDialog hintDialog;

    /**
     * Two parsers because created_time arrives with or without fractional seconds; the click
     * handlers pick millisFormat when the text contains a dot. The Z is quoted, so it is matched
     * as a literal letter and no zone is read from the text; zone handling is left to
     * TimeUtils.utcToLocal.
     */
    private DateFormat millisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat secondsFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private CommBookGroupMessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The one MediaPlayer used for voice playback; stopPlayer releases it and sets it to null
     * before playAudio creates the next one.
     */
    private MediaPlayer player;
    /**
     * Animation of the voice bubble now playing, kept so the next tap or the completion listener
     * can stop it and show that bubble's text_bg again.
     */
    private PlayVoiceAnim voiceAnim;
    /**
     * Privacy type sent by submitPrivateGroup: 6 when the hint dialog's checkbox is checked and 7
     * when it is not.
     */
    private int hintType = 6;
    /**
     * The adapter is built over this same list, so every change here must be followed by a notify
     * call; positions stored in item view tags index into it, so its order must match what the
     * adapter shows.
     */
    private ArrayList<GroupMessage> messages = new ArrayList<>();

    //firstMsgId从加载最新的获取的第一条 每次请求历史
    private long firstMsgId = -1;
    /**
     * Ids of the oldest and newest loaded messages, -1 before any load; each load's onFinish
     * recomputes them from the ends of the sorted list, and they are the chat_id cursors for the
     * older and newer page requests.
     */
    private long lastMsgId = -1;
    /**
     * Adapter position of the message whose audio is playing, or -1; tapping the same position
     * again stops playback instead of restarting it.
     */
    private int playingPosition = -1;
    /**
     * Set in a request's onStart and cleared in its onFinish; loadMessages drops a call made while
     * it is set instead of queueing it, so a refresh that overlaps a running load sends no
     * request.
     */
    private volatile boolean loading = false;
    //1.初次加载 2.下拉加载历史 3.加载新消息
    private int loadMode = 1;
    //设置是否有权限发送照片
    private boolean canSendPhoto = true;

    /**
     * Set to 1 when a load should end scrolled to the newest message; each load's onFinish scrolls
     * to the end for 1 or 2 and then resets it to 0, so the flag lasts for one load only.
     */
    private int scrollMode = 0;
    /**
     * Ids sent to set_group_at_mark after a successful send, filled from atGroups when atAll is
     * set and otherwise from the watcher's selected users.
     */
    private ArrayList<Integer> atUserIds = new ArrayList<>();
    /**
     * Groups chosen through the all-members mention in onAit; their ids replace individual users
     * when atAll is true.
     */
    private ArrayList<StudentGroup> atGroups = new ArrayList<>();
    /**
     * Created in bindAtWatcher during initViews; the send callbacks dereference it, so it must
     * exist before any message is sent.
     */
    private AitTextWatcher atWatcher = null;
    /**
     * Once true, onAit ignores further selections until a send clears it.
     */
    private boolean atAll = false;
    /**
     * Passed to the picker as its preselection and cleared once onActivityResult has turned the
     * entries into an upload list.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Created once and registered in registerMessageReceiver; onDestroy unregisters it.
     */
    private BroadcastReceiver messageReceiver;
    /**
     * Emoji packages filled by loadEmojiPackages; selectedEmojiHead is the index of the package
     * shown when the picker opens and is updated when a header is tapped.
     */
    private List<EmojiBeans.DataBean> emojiPackages = new ArrayList<>();
    private int selectedEmojiHead = 0;

    // Public so that SaveImageCallback (same package, not a subclass) can show and hide the
    // loading dialog around a photo download.
    @Override
    public synchronized void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the activity. what 1001 reloads messages with the current loadMode; 1002 shows a
     * Saved toast using the photo popup's context, which needs photoPopup to exist.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    loadMessages();
                    break;
                case 1002:
                    Toast.makeText(photoPopup.getContentView().getContext(), "Saved", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 消息点击：弹出消息菜单
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        // Decides whether the menu offers recall: a Principal may recall any message whose
        // relation list is empty; otherwise only the sender may, with no time limit when the
        // canrecallwithouttime preference is set and within five minutes of created_time when it
        // is not. A created_time that fails to parse shows no menu at all.
        @Override
        public void onClick(View v) {
            // The adapter stores the item's position under tag_position; a view without it is not
            // treated as a message and the click is ignored.
            Object position = v.getTag(R.id.tag_position);
            if (position == null) {
                return;
            }
            int pos = (int) position;
            try {
                GroupMessage gmContent = messages.get(pos);
                long gmTime = 0;
                // created_time with a dot carries milliseconds and needs millisFormat; any other
                // value is parsed with the seconds-only pattern.
                if (gmContent.getCreated_time().contains(".")) {
                    gmTime = TimeUtils.utcToLocal(millisFormat.parse(gmContent.getCreated_time()).getTime());
                } else {
                    gmTime = TimeUtils.utcToLocal(secondsFormat.parse(gmContent.getCreated_time()).getTime());
                }
                // The cut-off is five minutes before now. Example: with now at T the cut-off is T
                // minus 300,000 ms; a message sent at T minus 120,000 ms lies after it and keeps
                // recall visible, one sent at T minus 400,000 ms does not.
                long timeoutSeconds = System.currentTimeMillis() - 5 * 60 * 1000;
                // getRealtion() is dereferenced without a null check here, so the model must
                // supply a list, possibly empty; an empty list marks a message the principal may
                // always recall.
                if (GlobalData.currentUser.getType().equals("Principal") && gmContent.getRealtion().isEmpty()) {
                    showMessageMenu(v, true);
                } else {
                    //本人发送且未超过五分钟才可撤回
                    if (PreferenceFacade.getBoolean("canrecallwithouttime")) {
                        showMessageMenu(v, GlobalData.currentUser.getUserId() == gmContent.getCreated_by());
                    } else {
                        showMessageMenu(v, GlobalData.currentUser.getUserId() == gmContent.getCreated_by() && timeoutSeconds < gmTime);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        // Applies the same recall rule as a click, written as elapsed time: recall shows when now
        // minus the message time is under 300,000 ms. Returning true consumes the long press so no
        // click follows it; returning false for an untagged view leaves the event to default
        // handling.
        @Override
        public boolean onLongClick(View v) {
            Object position = v.getTag(R.id.tag_position);
            if (position == null) {
                return false;
            }

            int pos = (int) position;
            try {
                GroupMessage gmContent = messages.get(pos);
                long gmTime = 0;
                if (gmContent.getCreated_time().contains(".")) {
                    gmTime = TimeUtils.utcToLocal(millisFormat.parse(gmContent.getCreated_time()).getTime());
                } else {
                    gmTime = TimeUtils.utcToLocal(secondsFormat.parse(gmContent.getCreated_time()).getTime());
                }
                long timeoutSeconds = System.currentTimeMillis();
                if (GlobalData.currentUser.getType().equals("Principal") && gmContent.getRealtion().isEmpty()) {
                    showMessageMenu(v, true);
                } else {
                    if (PreferenceFacade.getBoolean("canrecallwithouttime")) {
                        showMessageMenu(v, GlobalData.currentUser.getUserId() == gmContent.getCreated_by());
                    } else {
                        //超过五分钟则不可撤回
                        showMessageMenu(v, GlobalData.currentUser.getUserId() == gmContent.getCreated_by() && timeoutSeconds - gmTime < 5 * 60 * 1000);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return true;
        }
    };

    private View.OnClickListener audioClickListener = new View.OnClickListener() {
        // Stops the animation left from a previous play, then finds the item view that carries the
        // position tag: a tap on text_bg_play or tv_voice_reply uses the tapped view's parent, and
        // a tap on tv_reply uses the parent of the TextView stored in its tag.
        @Override
        public void onClick(View v) {
            if (voiceAnim != null) {
                voiceAnim.stopAnim();
                if (v.getId() == R.id.text_bg_play) {
                    ((View) voiceAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                }
            }

            View current = v;
            if (v.getId() == R.id.text_bg_play) {
                current = (View) v.getParent();
            } else if (v.getId() == R.id.tv_reply) {
                //获取当前tv_reply的父布局
                current = (View) ((TextView) v.getTag()).getParent();
            } else if (v.getId() == R.id.tv_voice_reply) {
                View view = ((View) v.getParent());
                current = view;
            }
            //获取布局中设定的position
            final int position = (int) current.getTag(R.id.tag);
            // The voice animation is looked up inside the resolved item view so it belongs to the
            // tapped message.
            final PlayVoiceAnim pva = (PlayVoiceAnim) current.findViewById(R.id.pva);


            // A second tap on the message that is playing acts as stop.
            if (position == playingPosition) {
                stopPlayer();
                playingPosition = -1;
                return;
            }

            GroupMessage msg = messages.get(position);

            // The bubble's own play button plays the message content; the reply buttons play the
            // quoted message's content only when the message is a reply that carries
            // replay_to_info.
            String audioPath = "";
            if (v.getId() == R.id.text_bg_play) {
                audioPath = msg.getContent();
            } else {
                if (v.getId() == R.id.tv_reply || v.getId() == R.id.tv_voice_reply) {
                    if (msg.is_replay && msg.replay_to_info != null) {
                        audioPath = msg.replay_to_info.content;
                    }
                }
            }

            try {
                // Playback starts only in onPrepared, which hides the loading shown by playAudio,
                // starts the animation and records the playing position; for the main bubble it
                // also hides text_bg while playing.
                playAudio(audioPath, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        hideLoading();
                        pva.startAnim();
                        mp.start();
                        playingPosition = position;
                        voiceAnim = pva;
                        if (v.getId() == R.id.text_bg_play) {
                            ((View) voiceAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.INVISIBLE);
                        }
                    }
                });
            } catch (IOException e) {
                // setDataSource can throw for a bad path; player and playing state are cleared so
                // the next tap starts with nothing playing.
                e.printStackTrace();
                stopPlayer();
                playingPosition = -1;
                if (v.getId() == R.id.text_bg_play) {
                    ((View) pva.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                }
                voiceAnim = null;
            }
        }
    };

    /**
     * Opens file attachments: a local copy under AppPaths.rootDir is opened directly, PDFs in
     * PdfActivity and other files through FileUtils.openFile; when no copy exists the file is
     * downloaded into rootDir under that name and opened once the download completes. onReplyClick
     * handles the file quoted in a reply, onFileClick the message's own attachment.
     */
    private CommBookGroupMessageAdapter.FileClickListener attachClickListener = new CommBookGroupMessageAdapter.FileClickListener() {


        @Override
        public void onReplyClick(int position) {
            //被回复消息中的文件
            GroupMessage fc = messages.get(position);

            // Only a reply that carries replay_to_info has a quoted file; anything else returns
            // without action.
            String url = "";
            if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                url = messages.get(position).replay_to_info.content;
            }

            File file = null;
            if (messages.get(position).is_replay && !StringUtils2.isEmpty(url)) {

                // The local name is the last segment of the URL. Example: content ending in
                // /files/report.pdf maps to rootDir followed by report.pdf; the segment is
                // appended to rootDir as written, with no separator added.
                file = new File(AppPaths.rootDir + url.substring(url.lastIndexOf("/") + 1));
            } else {
                return;
            }

            // The canonical-path check rejects names that resolve outside rootDir, such as a
            // segment of .., before the file is opened or downloaded to.
            if (!isInsideRootDir(file)) {
                showToast(R.string.toast_unable_to_open_file);
                return;
            }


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
                // The dialog is reused when present; the listener shows it in start and dismisses
                // it on completion or error.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(hostActivity);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                String urlLastParam = "";
                if (messages.get(position).is_replay && !StringUtils2.isEmpty(url)) {
                    urlLastParam = url.substring(url.lastIndexOf("/") + 1);
                } else {
                    return;
                }

                // Kept in an effectively final local so the completion callback can rebuild the
                // path it downloaded to.
                String finalUr = urlLastParam;
                downloadFile(url, AppPaths.rootDir, urlLastParam, new HttpClient.DownloadListener() {
                    @Override
                    public void start() {
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(long progress, long total, double rate, boolean done) {
                        if (done) {
                            progressDialog.dismiss();
                            fc.setUri(fileName);
                            // The completion work touches the adapter and starts activities, so it
                            // is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageAdapter.notifyDataSetChanged();
                                    try {
                                        File downloaded = new File(AppPaths.rootDir, finalUr);
                                        if (FileUtils.isPdfFile(downloaded.getAbsolutePath())) {
                                            Intent intent = new Intent(hostActivity, PdfActivity.class);
                                            intent.putExtra("pdf_string_path", downloaded.getAbsolutePath());
                                            startActivity(intent);
                                        } else {
                                            FileUtils.openFile(hostActivity, downloaded);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        showToast(R.string.toast_unable_to_open_file);
                                    }

                                    progressDialog = new ProgressDialog(hostActivity);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                }
                            });
                        } else {
                            // Scales the byte counts to a larger unit before setting the dialog's
                            // max and progress. Example: total 5,242,880 becomes 5 with unit m and
                            // delta 1,048,576, so progress 2,621,440 shows 2 m/5 m; total 200,000
                            // becomes 195 k with delta 1,024. The cast applies to progress before
                            // the division, so the shown value is truncated by integer division.
                            double realTotal = total;
                            String unit = "b";
                            int delta = 1;
                            if (realTotal >= 1024 * 1024) {
                                realTotal /= 1024 * 1024;
                                unit = "m";
                                delta = 1024 * 1024;
                            }
                            if (realTotal >= 1024) {
                                realTotal /= 1024;
                                unit = "k";
                                delta = 1024;
                            }
                            if (progressDialog != null) {
                                progressDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                            }
                            if (progressDialog != null) {
                                progressDialog.setMax((int) realTotal);
                            }

                            if (progressDialog != null) {
                                progressDialog.setProgress((int) progress / delta);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        progressDialog.dismiss();
                        showToast(R.string.toast_download_fail);
                    }
                });
            }

        }

        // With an attachment name the local file is named by message id followed by that name, so
        // messages attaching the same name map to different files. Example: id 42 with plan.pdf
        // gives rootDir followed by 42plan.pdf; without a name the last segment of content is
        // used, as for replies.
        @Override
        public void onFileClick(int position) {


            GroupMessage fc = messages.get(position);
            File file = null;

            if (!StringUtils2.isEmpty(messages.get(position).getAttachmentName())) {
                file = new File(AppPaths.rootDir + fc.getId() + fc.getAttachmentName());
            } else {
                file = new File(AppPaths.rootDir + fc.getContent().substring(fc.getContent().lastIndexOf("/") + 1));
            }

            // Attachment names come from message data, so the same rootDir containment check runs
            // before any open or download.
            if (!isInsideRootDir(file)) {
                showToast(R.string.toast_unable_to_open_file);
                return;
            }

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
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(hostActivity);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                String url2 = "";
                if (!StringUtils2.isEmpty(messages.get(position).getAttachmentName())) {
                    url2 = fc.getId() + fc.getAttachmentName();
                } else {
                    url2 = fc.getContent().substring(fc.getContent().lastIndexOf("/") + 1);
                }
                String finalUrl = url2;

                //下载地址-保存目录-保存的文件名
                downloadFile(fc.getContent(), AppPaths.rootDir, url2, new HttpClient.DownloadListener() {
                    @Override
                    public void start() {
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(long progress, long total, double rate, boolean done) {
                        if (done) {
                            progressDialog.dismiss();
                            fc.setUri(fileName);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageAdapter.notifyDataSetChanged();
                                    try {
                                        File downloaded = new File(AppPaths.rootDir, finalUrl);
                                        if (FileUtils.isPdfFile(downloaded.getAbsolutePath())) {
                                            Intent intent = new Intent(hostActivity, PdfActivity.class);
                                            intent.putExtra("pdf_string_path", downloaded.getAbsolutePath());
                                            startActivity(intent);
                                        } else {
                                            FileUtils.openFile(hostActivity, downloaded);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        showToast(R.string.toast_unable_to_open_file);
                                    }

                                    progressDialog = new ProgressDialog(hostActivity);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                }
                            });
                        } else {
                            double realTotal = total;
                            String unit = "b";
                            int delta = 1;
                            if (realTotal >= 1024 * 1024) {
                                realTotal /= 1024 * 1024;
                                unit = "m";
                                delta = 1024 * 1024;
                            }
                            if (realTotal >= 1024) {
                                realTotal /= 1024;
                                unit = "k";
                                delta = 1024;
                            }
                            if (progressDialog != null) {
                                progressDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                            }
                            if (progressDialog != null) {
                                progressDialog.setMax((int) realTotal);
                            }

                            if (progressDialog != null) {
                                progressDialog.setProgress((int) progress / delta);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        progressDialog.dismiss();
                        showToast(R.string.toast_download_fail);
                    }
                });
            }
        }

    };
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        // Each menu item carries the message's item view under R.id.tag, set by showMessageMenu,
        // and the position is read from that view's tag_position; copy reads the view's text
        // directly. The popup is dismissed after any item, including one whose view has no
        // position tag.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_msg_menu_copy:
                    copyMessage((View) v.getTag(R.id.tag));
                    break;
                case R.id.text_msg_menu_withdraw:
                    Object tag1 = ((View) v.getTag(R.id.tag)).getTag(R.id.tag_position);
                    if (tag1 != null) {
                        int position1 = (int) tag1;
                        recallMessage(position1);
                    }
                    break;
                case R.id.text_msg_menu_translation:
                    View itemView = (View) v.getTag(R.id.tag);
                    Object tag2 = itemView.getTag(R.id.tag_position);
                    if (tag2 != null) {
                        int position2 = (int) tag2;
                        translateMessage(itemView, position2);
                    }
                    break;
                case R.id.text_msg_menu_reply:
                    View view3 = (View) v.getTag(R.id.tag);
                    Object tag3 = view3.getTag(R.id.tag_position);
                    if (tag3 != null) {
                        int position3 = (int) tag3;
                        showReply(view3, position3);
                    }
                    break;
            }
            if (msgMenuPopup != null) {
                msgMenuPopup.dismiss();
            }
        }
    };

    //按住说话区域，上下各扩展屏幕高度的十分之一
    private RectF getPressSpeakRect() {
        // Example: on a screen 2,000 px tall the area reaches 200 px above and below the button,
        // so a finger can drift that far before release cancels the recording.
        int offsetSlideCancel = Resources.getSystem().getDisplayMetrics().heightPixels / 10;
        RectF rect = new RectF(textPressSpeak.getX(),
                textPressSpeak.getY() - offsetSlideCancel,
                textPressSpeak.getX() + textPressSpeak.getWidth(),
                textPressSpeak.getY() + textPressSpeak.getHeight() + offsetSlideCancel);
        return rect;
    }

    /**
     * The watcher draws mentions in the given colour and, when its trigger fires, opens
     * MessageAitActivity for this group; selections come back through onAit, which adds them to
     * this same watcher.
     */
    private void bindAtWatcher(EditText editText) {
        AitTextWatcher.AitClickListener aitClickListener = new AitTextWatcher.AitClickListener() {
            @Override
            public void onAitClick() {
                Bundle bundle = new Bundle();
                bundle.putLong("mGroupId", groupId);
                startActivityWithBundle(MessageAitActivity.class, bundle);
            }
        };
        atWatcher = new AitTextWatcher(editText, getResources().getColor(R.color.color_333333), aitClickListener);
        editText.addTextChangedListener(atWatcher);
    }

    /**
     * Builds a new full-screen popup on every preview and rebinds photoView and photoProgress to
     * it; tapping the picture closes it and the download icon saves the shown URL through
     * downloadPhoto.
     */
    private void showPhotoPopup(String photoUrl) {

        View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.popup_show_photo, null);
        photoView = (ImageView) contentView.findViewById(R.id.iv_show_photo);
        photoProgress = (ProgressBar) contentView.findViewById(R.id.progressbar);
        ImageView ivDown = contentView.findViewById(R.id.ivDownImg);
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPhoto(photoUrl);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePhotoPopup();
            }
        });

        photoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopup.setAnimationStyle(R.style.animationZoom);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setFocusable(true);
        // A background drawable is set so the popup can be dismissed by outside touches and the
        // back key on platform versions that need one for that.
        photoPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }


    //每次录音都新建一个 MediaRecorder
    private void initRecorder() {
        // Setter order follows MediaRecorder's state rules: audio source before output format,
        // output format before encoder and encoding settings. The 60-second limit makes the
        // recorder report MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to recordInfoListener, which
        // stops and sends the clip itself.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setMaxDuration(maxRecordMillis);
        recorder.setOnInfoListener(recordInfoListener);
    }

    /**
     * Asks the server to recall the message; only a response whose recalled field is true marks it
     * recalled locally and redraws the list, any other response leaves it unchanged.
     */
    private void recallMessage(final int position) {
        final GroupMessage message = messages.get(position);

        HttpClient.post(AppPaths.baseUrl + String.format("/api/group_messages/%1$d/recall/", message.getId()),
                this,
                new HttpClient.ResponseCallback<JsonObject>() {
                    @Override
                    public JsonObject parseResponse(String raw) {
                        LogKt.logMessage("recall msg," + raw);
                        return new JsonParser().parse(raw).getAsJsonObject();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        if (jsonObject != null && jsonObject.has("recalled") && jsonObject.get("recalled").getAsBoolean()) {
                            message.setRecall(true);
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * The receiver object is created once and reused on later calls. Each ACTION_GET_NEW_MESSAGE
     * broadcast switches loadMode to 3 and fetches messages newer than lastMsgId.
     */
    private void registerMessageReceiver() {
        if (messageReceiver == null) {
            messageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("ACTION_GET_NEW_MESSAGE")) {
                        loadMode = 3;
                        loadMessages();
                    }
                }
            };
        }
        // From API 33 the export flag is passed explicitly; RECEIVER_EXPORTED lets the broadcast
        // arrive from outside this app as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hostActivity.registerReceiver(messageReceiver, new IntentFilter("ACTION_GET_NEW_MESSAGE"), Context.RECEIVER_EXPORTED);
        } else {
            hostActivity.registerReceiver(messageReceiver, new IntentFilter("ACTION_GET_NEW_MESSAGE"));
        }
    }


    /**
     * stop and reset are each wrapped because they throw when the player is not in a state that
     * allows them, for example while still preparing; release then runs and the field is cleared,
     * so a later call finds no player and does nothing.
     */
    private void stopPlayer() {
        voiceAnim = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }

    /**
     * Puts the screen in reply mode for the given message and fills the reply bar with the sender
     * name and a summary. The checks run in order, so .aac content is labelled audio whatever its
     * content_type, and images are recognised by file name before video and the generic file
     * label.
     */
    private void showReply(View itemView, int position) {
        GroupMessage fc = messages.get(position);
        rlReply.setVisibility(View.VISIBLE);
        isReplying = true;
        replyToId = fc.getId();
        if (!TextUtils.isEmpty(fc.getContent()) && fc.getContent().endsWith(".aac")) {
            replyContent.setText(fc.getSend_name() + ": " + getResources().getString(R.string.text_audio));
        } else if ("text".equals(fc.getContent_type())) {
            replyContent.setText(fc.getSend_name() + ": " + fc.getContent());
        } else if ("gif".equals(fc.getContent_type())) {
            replyContent.setText(fc.getSend_name() + ": " + getResources().getString(R.string.text_emoji));
        } else if (FileUtils.isImageFile(fc.getContent())) {
            replyContent.setText(fc.getSend_name() + ": " + getResources().getString(R.string.text_image));
        } else if ("video".equals(fc.getContent_type())) {
            replyContent.setText(fc.getSend_name() + ": " + getResources().getString(R.string.text_video));
        } else {
            replyContent.setText(fc.getSend_name() + ": " + getResources().getString(R.string.text_file));
        }
    }


    /**
     * Searches only the direct children of a view group, or the view itself, for tv_msg; returns
     * null when it sits deeper or is absent, which makes copyMessage do nothing.
     */
    private TextView findMessageTextView(View view) {
        TextView textView = null;
        if (view instanceof ViewGroup) {
            ViewGroup itemRoot = (ViewGroup) view;
            for (int i = 0, size = itemRoot.getChildCount(); i < size; i++) {
                View child = itemRoot.getChildAt(i);
                if (child.getId() == R.id.tv_msg) {
                    textView = (TextView) child;
                    break;
                }
            }
        } else if (view instanceof TextView) {
            if (view.getId() == R.id.tv_msg) {
                textView = (TextView) view;
            }
        }
        return textView;
    }


    /**
     * Opens the gallery for the given media type with at most num selections and compression on;
     * selectedMedia is passed as the preselection and the result arrives in onActivityResult under
     * CHOOSE_REQUEST. showMediaChooser calls it with 10 for images and 1 for video.
     */
    private void openPictureSelector(int type, int num) {
        PictureSelector.create(hostActivity)
                .openGallery(type)//图片PictureMimeType.ofImage()、视频PictureMimeType.ofVideo()
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(num)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * First step of a file send: posts the file name, type, sender and group to request upload
     * credentials, then hands the response to uploadToQiniu. fileName and filePath must already
     * describe the file. Reply state is attached here and cleared in onFinish whether or not the
     * request succeeded.
     */
    private void sendFileMessage(String type) {
        JsonObject jo = new JsonObject();
        jo.addProperty("file_name", fileName);
        jo.addProperty("content_type", type);
        jo.addProperty("user_id", GlobalData.currentUser.getUserId());
        jo.addProperty("upload_type", "commbookv2_group_chat");
        jo.addProperty("group_info_id", groupId);
        // The duration is clamped to at least 1,000 ms before the division into seconds. Example:
        // 3,400 ms sends 3, 600 ms sends 1, and the -1 that getAudioDuration returns on failure
        // also sends 1.
        if (fileName.endsWith(".aac")) {//声音时长为ms 而服务器要求s
            long audioLength = getAudioDuration(recordPath);
            jo.addProperty("audio_length", Math.max(1000, audioLength) / 1000);
        }
        if (isReplying) {
            jo.addProperty("is_replay", 1);
            if (replyToId > 0) {
                jo.addProperty("replay_to", replyToId);
            }
        } else {
            jo.addProperty("is_replay", 0);
        }

        HttpClient.postJson(String.format(AppPaths.baseUrl + "/api/group_messages/%1$d/qiniu_token_v2/", groupId), jo, this,
                new HttpClient.ResponseCallback<UploadPhotoRsp>() {


                    @Override
                    public void onFinish() {
                        hideLoading();
                        //还原回复状态并关闭回复UI
                        isReplying = false;
                        rlReply.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, String raw, String errorMessage) {
                        showToast(R.string.toast_send_fail);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }


                    @Override
                    public UploadPhotoRsp parseResponse(String raw) {
                        //响应中含上传凭证，不写入日志
                        LogKt.logMessage("send photo> response received");
                        return JsonUtils.fromJsonString(raw, UploadPhotoRsp.class);
                    }


                    @Override
                    public void onSuccess(UploadPhotoRsp uploadPhotoRsp) {
                        uploadToQiniu(uploadPhotoRsp);
                    }
                });
    }


    /**
     * Posts an emoji message with its image URL as content and obj_id set to the emoji id; the
     * success path matches sendContentMessage, reloading newer messages and then posting @ marks.
     */
    private void sendEmojiMessage(String content, String type, long audioLength, long groupId, int emojiId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("content", content);
        jo.addProperty("content_type", type);
        jo.addProperty("group_info_id", groupId);
        jo.addProperty("obj_id", emojiId);
        if (type.equals("audio")) {
            jo.addProperty("audio_length", audioLength);
        }
        if (isReplying) {
            jo.addProperty("is_replay", 1);
            if (replyToId > 0) {
                jo.addProperty("replay_to", replyToId);
            }
        } else {
            jo.addProperty("is_replay", 0);
        }
        HttpClient.postJson(AppPaths.baseUrl + "/api/group_messages/", jo, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String raw) {
                LogKt.logMessage("send message>" + raw);
                return null;
            }

            @Override
            public void onFinish() {
                hideLoading();
                isReplying = false;
                rlReply.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String raw, String errorMessage) {
                // 403 has its own toast; every other error code shows the generic send failure.
                if (code == 403) {
                    showToast(R.string.toast_no_commbook);
                } else {
                    showToast(R.string.toast_send_fail);
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Object o) {
                KeyboardUtil.hideKeyboard(hostActivity, editMsg);
                loadMode = 3;
                loadMessages();
                // Mention handling after a send: if the watcher holds selections, atUserIds is
                // filled from atGroups when atAll is set and from the selected users otherwise;
                // with no selections all mention state and the input are cleared at once. When ids
                // were collected, the input is cleared only after set_group_at_mark succeeds, so a
                // failed mark request leaves the text in place.
                atUserIds.clear();
                if (atWatcher.getSelectedUsers() != null && atWatcher.getSelectedUsers().size() > 0) {
                    Log.e("mcl","there");
                    if (atAll == true) {
                        for (StudentGroup group : atGroups) {
                            atUserIds.add(group.getId());
                        }
                    } else {
                        for (AtUserBean user : atWatcher.getSelectedUsers()) {
                            atUserIds.add(user.userId);
                        }
                    }
                } else {
                    Log.e("mcl","there2");
                    atUserIds.clear();
                    atGroups.clear();
                    atAll = false;
                    editMsg.setText("");
                }
                //提交@标记
                if (atUserIds != null && atUserIds.size() != 0) {
                    JsonArray temp = new JsonArray();
                    for (Integer id : atUserIds) {
                        temp.add(id);
                    }
                    String url = AppPaths.baseUrl + "/api/set_group_at_mark/";
                    JsonObject params = new JsonObject();

                    params.add("user_id_list", temp);
                    params.addProperty("group_info_id", groupId);

                    Log.e("mcl",new Gson().toJson(temp));

                    HttpClient.postJson(url, params, hostActivity, new HttpClient.ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {

                            atUserIds.clear();
                            atGroups.clear();
                            atAll = false;
                            editMsg.setText("");
                        }

                        @Override
                        public Object parseResponse(String raw) {
                            return null;
                        }
                    });
                }
            }

        });
    }


    /**
     * Posts a text or audio message, adding audio_length only for audio. On success it hides the
     * keyboard, reloads messages newer than lastMsgId and then resolves mentions exactly as
     * sendEmojiMessage does.
     */
    private void sendContentMessage(String content, String type, long audioLength, long groupId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("content", content);
        jo.addProperty("content_type", type);
        jo.addProperty("group_info_id", groupId);
        if (type.equals("audio")) {
            jo.addProperty("audio_length", audioLength);
        }
        if (isReplying) {
            jo.addProperty("is_replay", 1);
            if (replyToId > 0) {
                jo.addProperty("replay_to", replyToId);
            }
        } else {
            jo.addProperty("is_replay", 0);
        }
        HttpClient.postJson(AppPaths.baseUrl + "/api/group_messages/", jo, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String raw) {
                LogKt.logMessage("send message>" + raw);
                return null;
            }

            @Override
            public void onFinish() {
                hideLoading();
                isReplying = false;
                rlReply.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String raw, String errorMessage) {
                if (code == 403) {
                    showToast(R.string.toast_no_commbook);
                } else {
                    showToast(R.string.toast_send_fail);
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Object o) {
                KeyboardUtil.hideKeyboard(hostActivity, editMsg);
                loadMode = 3;
                loadMessages();
                atUserIds.clear();
                if (atWatcher.getSelectedUsers() != null && atWatcher.getSelectedUsers().size() > 0) {
                    Log.e("mcl","there");
                    if (atAll == true) {
                        for (StudentGroup group : atGroups) {
                            atUserIds.add(group.getId());
                        }
                    } else {
                        for (AtUserBean user : atWatcher.getSelectedUsers()) {
                            atUserIds.add(user.userId);
                        }
                    }
                } else {
                    Log.e("mcl","there2");
                    atUserIds.clear();
                    atGroups.clear();
                    atAll = false;
                    editMsg.setText("");
                }
                //提交@标记
                if (atUserIds != null && atUserIds.size() != 0) {
                    JsonArray temp = new JsonArray();
                    for (Integer id : atUserIds) {
                        temp.add(id);
                    }
                    String url = AppPaths.baseUrl + "/api/set_group_at_mark/";
                    JsonObject params = new JsonObject();

                    params.add("user_id_list", temp);
                    params.addProperty("group_info_id", groupId);

                    Log.e("mcl",new Gson().toJson(temp));

                    HttpClient.postJson(url, params, hostActivity, new HttpClient.ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {

                            atUserIds.clear();
                            atGroups.clear();
                            atAll = false;
                            editMsg.setText("");
                        }

                        @Override
                        public Object parseResponse(String raw) {
                            return null;
                        }
                    });
                }

            }

        });
    }

    /**
     * 一次上传多张照片，交给GroupMessageImageService处理
     */
    private void uploadPhotos(final ArrayList<RecordUploadPhoto> storeAppPictures) {
        //正在上传时不再上传
        if (uploading) {
            showToastText("Uploading, please wait.");
            return;
        }
        // uploadTotal sizes the batch for the progress subscriber, which ends the upload once
        // uploadedCount reaches it; the spinner loop starts here and is stopped there.
        uploadTotal = storeAppPictures.size();
        uploading = true;
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        rotateHandler.sendEmptyMessage(1);

        // The service receives the list and the reply state when it starts, so reply mode is
        // cleared right afterwards rather than when the uploads finish.
        Intent intent = new Intent(hostActivity, GroupMessageImageService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", storeAppPictures);
        intent.putExtra("isReply", isReplying);
        intent.putExtra("msgId", replyToId);
        hostActivity.startService(intent);
        isReplying = false;
        rlReply.setVisibility(View.GONE);
    }

    /**
     * Shows a bottom-anchored dialog with a four-column grid of the selected package's emojis and
     * a horizontal row of package headers; tapping an emoji sends it as a gif message and closes
     * the dialog, tapping a header swaps the grid's data and moves the selection mark.
     */
    private void showEmojiPicker() {
        if (emojiPackages.isEmpty() && emojiPackages.size() - 1 < selectedEmojiHead) {
            return;
        }
        List<EmojiBeans.DataBean> beans = emojiPackages;
        beans.get(selectedEmojiHead).setChoice(true);

        final Dialog dialog = new Dialog(hostActivity, R.style.AlertPopDialog);

        LinearLayout inflate = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.layout_emoticons_show, null);

        // A quarter of the screen width is stored under phoneWidth, only while the stored value is
        // 0.
        if (PreferenceFacade.getInt("phoneWidth") == 0) {
            PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(hostActivity) / 4);
        }

        //当前表情包有表情时才显示列表
        if (beans.get(selectedEmojiHead).getEmojis() != null && !beans.get(selectedEmojiHead).getEmojis().isEmpty()) {
            // The grid and the header row are set up only when the selected package has emojis;
            // otherwise the dialog opens with both lists unset.
            RecyclerView recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
            LinearLayoutManager manage = new GridLayoutManager(hostActivity, 4);
            //滑动方向
            manage.setOrientation(RecyclerView.VERTICAL);
            recycler.setLayoutManager(manage);
            EmojiItemAdapter adapterEmoji = new EmojiItemAdapter(R.layout.item_coombook_emoji, beans.get(selectedEmojiHead).getEmojis(), hostActivity);
            recycler.setNestedScrollingEnabled(false);
            recycler.setAdapter(adapterEmoji);
            adapterEmoji.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    EmojiBeans.DataBean.EmojisBean emojis = (EmojiBeans.DataBean.EmojisBean) baseQuickAdapter.getItem(position);
                    sendEmojiMessage(emojis.getImage_url(), "gif", 0, groupId, emojis.getId());
                    dialog.dismiss();
                }
            });


            RecyclerView recyclerHead = (RecyclerView) inflate.findViewById(R.id.recycler_head);
            recyclerHead.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
            // The header adapter is built over emojiPackages itself, so the setChoice changes made
            // in its click handler show after its notify call.
            EmojiGroupAdapter adapterHead = new EmojiGroupAdapter(R.layout.item_imoji_head, emojiPackages, hostActivity);
            recyclerHead.setNestedScrollingEnabled(false);
            recyclerHead.setAdapter(adapterHead);
            adapterHead.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    if (emojiPackages.get(position).getEmojis() != null) {
                        adapterEmoji.setNewData(emojiPackages.get(position).getEmojis());
                        adapterEmoji.notifyDataSetChanged();
                    }
                    for (EmojiBeans.DataBean dataBean : emojiPackages) {
                        dataBean.setChoice(false);
                    }
                    emojiPackages.get(position).setChoice(true);
                    selectedEmojiHead = position;
                    baseQuickAdapter.notifyDataSetChanged();
                }
            });
        }

        ImageView ivClose = inflate.findViewById(R.id.btn_cancle);
        ViewUtils.expandTouchArea(ivClose, 10, 10, 50, 10);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //测量高度
        int w = 0;
        int h = 0;
        // A measure spec of 0 means UNSPECIFIED with size 0, so the content is measured at its
        // natural height, which then becomes the window height.
        inflate.measure(w, h);
        h = inflate.getMeasuredHeight();
        lp.height = h;
        lp.alpha = 9.0f; // 透明度

        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * Opens the privacy hint dialog for a message's relations; confirming passes the dialog to
     * submitPrivateGroup, which reads its checkbox and student list.
     */
    private void showGroupHint(GroupMessage groupMessage) {
        GroupHintDialog.Builder builder = new GroupHintDialog.Builder(hostActivity, groupMessage, groupId);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GroupHintDialog hintDialog = (GroupHintDialog) dialog;
                //提交 私有 群组 信息
                submitPrivateGroup(hintDialog);
            }
        });
        hintDialog = builder.create();
        hintDialog.show();
    }

    /**
     * Builds a new popup, shows the spinner and loads the URL with a listener that hides the
     * spinner once the image is ready; returning false from both callbacks leaves Glide's own
     * target handling in place. The popup is anchored to the screen's root view.
     */
    private void showPhotoPreview(String photoUrl) {
        showPhotoPopup(photoUrl);

        photoProgress.setVisibility(View.VISIBLE);
        ImageLoader.loadWithRequestListener(hostActivity, photoUrl, photoView, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                photoProgress.setVisibility(View.GONE);
                return false;
            }
        });

        photoPopup.showAtLocation((View) findViewById(R.id.rl_commbook_rooter), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The popup and its view are created once; listeners and item-view tags are reset on every
     * show because the same menu serves whichever message was tapped. A tag_boolean of true shows
     * copy and, when gw_diilight_translation is set, translate; false hides both. The menu appears
     * only when the item carries its root view under tag_view.
     */
    private void showMessageMenu(View itemView, boolean withDrawVisible) {
        if (msgMenuView == null) {
            msgMenuView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_withdraw, null);
        }
        if (msgMenuPopup == null) {
            msgMenuPopup = new PopupWindow(msgMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (msgMenuPopup.isShowing()) {
            msgMenuPopup.dismiss();
        }

        TextView copyView = (TextView) msgMenuView.findViewById(R.id.text_msg_menu_copy);
        TextView withDrawView = (TextView) msgMenuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView transView = (TextView) msgMenuView.findViewById(R.id.text_msg_menu_translation);
        TextView replyView = (TextView) msgMenuView.findViewById(R.id.text_msg_menu_reply);

        copyView.setOnClickListener(menuClickListener);
        withDrawView.setOnClickListener(menuClickListener);
        transView.setOnClickListener(menuClickListener);
        replyView.setOnClickListener(menuClickListener);

        copyView.setVisibility(View.VISIBLE);
        copyView.setTag(R.id.tag, itemView);
        withDrawView.setTag(R.id.tag, itemView);
        transView.setTag(R.id.tag, itemView);
        replyView.setTag(R.id.tag, itemView);

        if (!withDrawVisible) {
            withDrawView.setVisibility(View.GONE);
        } else {
            withDrawView.setVisibility(View.VISIBLE);
        }

        Object limitView = itemView.getTag(R.id.tag_boolean);
        if (limitView != null && limitView instanceof Boolean) {
            if ((boolean) limitView) {
                copyView.setVisibility(View.VISIBLE);
                if (PreferenceFacade.getBoolean("gw_diilight_translation", false)) {
                    transView.setVisibility(View.VISIBLE);
                } else {
                    transView.setVisibility(View.GONE);
                }
            } else {
                copyView.setVisibility(View.GONE);
                transView.setVisibility(View.GONE);
            }
        }


        msgMenuPopup.setTouchable(true);
        msgMenuPopup.setOutsideTouchable(true);
        msgMenuPopup.setBackgroundDrawable(new ColorDrawable());
        msgMenuPopup.setAnimationStyle(R.style.MsgMenuAnim);
        Object itemRootObj = itemView.getTag(R.id.tag_view);
        if (itemRootObj != null && itemRootObj instanceof View) {
            // Example: with menuHeight 90 px and an anchor 60 px tall, the menu is shifted 120 px
            // upward from the drop-down position below the user name.
            View itemRoot = (View) itemRootObj;
            //以用户名为锚点
            View anchor = itemRoot.findViewById(R.id.tv_user_name);
            //菜单向上平移自身高度加上锚点高度的一半
            msgMenuPopup.showAsDropDown(anchor, 0, -menuHeight - anchor.getHeight() / 2);
        }
    }

    /**
     * Sorts ascending by id, so index 0 is the oldest message and the last index the newest; the
     * load callbacks rely on this to compute firstMsgId and lastMsgId.
     */
    private void sortMessages() {
        Collections.sort(messages, new Comparator<GroupMessage>() {
            @Override
            public int compare(GroupMessage first, GroupMessage second) {
                if (first.getId() >= second.getId()) {
                    return 1;
                }
                if (first.getId() == second.getId()) {
                    return 0;
                }
                return -1;
            }
        });
    }

    /**
     * Releases any current player, shows loading and prepares the new source asynchronously; the
     * loading indicator is hidden again by the caller's prepared listener or by
     * playerErrorListener.
     */
    private void playAudio(String audioPath, MediaPlayer.OnPreparedListener listener) throws IOException {
        stopPlayer();
        showLoading();
        player = new MediaPlayer();
        player.setDataSource(audioPath);
        player.prepareAsync();
        player.setOnPreparedListener(listener);
        player.setOnErrorListener(playerErrorListener);
        player.setOnCompletionListener(playerCompletionListener);
    }

    /**
     * Progress of the current batch: uploadedCount counts finished or failed items and is reset to
     * 0 when it equals uploadTotal.
     */
    private int uploadedCount = 0;
    private int uploadTotal = 0;

    /**
     * Checked before opening the media chooser on API 23 to 32.
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写外存
            Manifest.permission.CAMERA,//照相机
            Manifest.permission.READ_EXTERNAL_STORAGE,//读外存
    };
    /**
     * Checked from API 33, where READ_MEDIA_IMAGES and READ_MEDIA_VIDEO take the place of external
     * storage read access for media.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,//照相机
            Manifest.permission.READ_MEDIA_IMAGES,//图片安卓13
            Manifest.permission.READ_MEDIA_VIDEO//视频安卓13
    };

    /**
     * Required before switching to hold-to-talk input on API 23 and above.
     */
    private String[] audioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,//音频
    };

    /**
     * 上传中图标旋转动画
     */
    @SuppressLint("HandlerLeak")
    private Handler rotateHandler = new Handler() {

        // Each tick adds 45 degrees and the handler re-posts itself every 300 ms, turning the icon
        // in steps; the loop runs until removeCallbacksAndMessages clears it when a batch ends or
        // the activity is destroyed.
        private int rotateFactor = 45;

        @Override
        public void handleMessage(Message msg) {
            rotateFactor += 45;

            // Both pivot coordinates use the width, which centres the rotation for a square icon.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation",
                    new float[]{rotateFactor});
            // A 1 ms animation makes each step an almost instant jump to the new angle.
            animator.setDuration(1);
            animator.start();

            sendEmptyMessageDelayed(1, 300);

        }
    };
    /**
     * Set by recordInfoListener after it has stopped and sent a clip at the time limit, so the
     * release that follows does not send it again; cleared on each new press.
     */
    private boolean maxDurationReached = false;

    /**
     * The file is deleted on a background thread from ThreadUtils; recordPath must be non-null
     * when this runs.
     */
    private void deleteRecordFile() {
        final File recordFile = new File(recordPath);
        if (recordFile.exists()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    recordFile.delete();
                }
            });
        }

    }

    /**
     * 0 for the text field, 1 for hold-to-talk; toggleInputMode flips it.
     */
    int inputMode;

    private void hidePhotoPopup() {
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
    }

    //提交隐私设置
    private void submitPrivateGroup(GroupHintDialog groupHintDialog) {
        // The PATCH is sent only when the dialog lists at least one student; with none, the choice
        // is dropped without a request. On success a PhotoUploadPlaceholder event is posted, an
        // event type this activity handles in onStatus by fetching newer messages.
        JsonObject jo = new JsonObject();
        JsonArray array = new JsonArray();
        boolean checked = groupHintDialog.isHintChecked();
        List<GuardianBean.StudentListBean> data = groupHintDialog.getStudents();
        if (checked) {
            hintType = 6;
        } else {
            hintType = 7;
        }

        if (data != null && data.size() > 0) {
            for (GuardianBean.StudentListBean studentListBean : data) {
                array.add(studentListBean.getId());
            }
            Log.e("mcl", array.toString());
            jo.addProperty("type", hintType);
            jo.add("privates", array);

            HttpClient.patch(String.format(AppPaths.baseUrl + "/api/groupchat/%1$d/", groupId), jo, this, new HttpClient.ResponseCallback<Object>() {

                @Override
                public Object parseResponse(String raw) {
                    return null;
                }

                @Override
                public void onSuccess(Object object) {
                    PhotoUploadPlaceholder newPhoto = new PhotoUploadPlaceholder();
                    postEvent(newPhoto);
                }
            });
        }
    }

    /**
     * True between a successful start in startRecording and the next stopRecording.
     */
    private boolean recording;

    //在文字输入和按住说话之间切换
    private void toggleInputMode() {
        // Switching to voice hides the keyboard and the text field; switching back forces the soft
        // keyboard visible, focuses the field and shows the keyboard.
        if (inputMode == 0) {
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
     * Posts the message content for translation; a non-empty result is stored on the message, and
     * the list is redrawn in onFinish, which runs whether or not the request succeeded.
     */
    private void translateMessage(final View itemView, int position) {
        final GroupMessage fc = messages.get(position);
        String content = fc.getContent();

        JsonObject jo = new JsonObject();
        jo.addProperty("content", content);

        HttpClient.postJson("/api/core/youdao-translate/", jo, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public String parseResponse(String raw) {
                JsonObject root = new JsonParser().parse(raw).getAsJsonObject();
                if (root.has("result")) {
                    return root.get("result").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String contentCn) {
                if (!TextUtils.isEmpty(contentCn)) {
                    fc.setTranslateContent(contentCn);
                }
            }
        });

    }

    //按服务器返回的类型上传到aws3或七牛
    private void uploadToQiniu(UploadPhotoRsp jsonRsp) {
        // A type of aws3 sends the file with the credentials form instead; any other or empty type
        // uploads a multipart form of file, token and key to the fixed upload host. Success in
        // either path ends in sendAtMarks, which refreshes the list and posts mentions.
        if (!TextUtils.isEmpty(jsonRsp.getType()) && jsonRsp.getType().equals("aws3")) {
            uploadToAws(jsonRsp);
        } else {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("file", filePath);
            map.put("token", jsonRsp.getUptoken());
            map.put("key", jsonRsp.getQiniu_key());
            HttpClient.uploadFile("http://upload.qiniu.com", map, this, new HttpClient.ResponseCallback<NetworkBean.CommbookUploadImageRsp>() {
                @Override
                public NetworkBean.CommbookUploadImageRsp parseResponse(String raw) {
                    LogKt.logMessage("uploadPhotoToQiNiu:" + raw);
                    return JsonUtils.fromJsonString(raw, NetworkBean.CommbookUploadImageRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.CommbookUploadImageRsp commbookUploadImageRsp) {

                    sendAtMarks();

                }

                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public void onError(int code, String raw, String errorMessage) {
                    if (code == 403) {
                        showToast(R.string.toast_send_fail);
                    } else {
                        showToast(R.string.network_timeout);
                    }
                }

                @Override
                public void onStart() {
                    showLoading();

                }

            });
        }
    }

    //上传到aws3
    private void uploadToAws(UploadPhotoRsp jsonRsp) {
        // Builds a form POST from the returned credentials: every credential field is added as a
        // form part before the file, which goes last, and the file is always described as
        // audio/aac. The credentials' action URL is the request target.
        showLoading();
        final OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String url = jsonRsp.getCredentials().getAction();
        HashMap<String, String> params = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : jsonRsp.getCredentials().getFields()) {
            params.put(field.getName(), field.getValue());
        }
        File file = new File(filePath);
        if (jsonRsp != null) {
            String type = "audio/aac";
            RequestBody fileBody = RequestBody.create(MediaType.parse(type), file);
            String filename = file.getName();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : jsonRsp.getCredentials().getFields()) {
                multipartBuilder.addFormDataPart(field.getName(), field.getValue());
            }
            multipartBuilder.addFormDataPart("file", filename, new ProgressRequestBody(fileBody, new ProgressListener() {
                @Override
                public void onProgress(long sent, long totalSize, boolean isDone) {
                }
            }));
        }


        // The request is tagged with the application context; the client copy adds a Stetho
        // network interceptor and a 15-second read timeout.
        Request request = new Request.Builder().url(url).post(multipartBuilder.build()).tag(getApplicationContext()).build();

        client.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .build().newCall(request).enqueue(new okhttp3.Callback() {
            // OkHttp calls back on a background thread, so the toast is posted to the UI thread.
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the upload stops and a timeout message is shown.
                hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.network_timeout);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success is read from the response's string form. Example: for
                // Response{protocol=h2, code=204, message=, url=...} the four characters starting
                // five after code are 204, so the server callback runs; any other status sends
                // nothing further.
                hideLoading();
                //从响应描述中取出 code= 后的状态码，204 表示上传成功
                String str = response.toString();
                int codeIndex = 0;
                if (!TextUtils.isEmpty(str) && str.contains("code")) {
                    codeIndex = str.indexOf("code");
                    int start = codeIndex + 5;
                    int end = codeIndex + 9;
                    str = str.substring(start, end);
                    if (str.contains("204")) {
                        notifyUploadCallback(jsonRsp);
                    }
                }

            }
        });
    }


    /**
     * List.contains uses GroupMessage.equals, so duplicates are skipped only as far as that method
     * defines them; each check scans the whole list.
     */
    private void addMessages(List<GroupMessage> messages) {
        for (GroupMessage msg : messages) {
            if (!this.messages.contains(msg)) {
                this.messages.add(msg);
            }
        }
    }

    /**
     * After a form upload the server's callback URL, relative to baseUrl, receives
     * callback_url_data; on success sendAtMarks refreshes the list and posts mentions.
     */
    private void notifyUploadCallback(UploadPhotoRsp jsonRsp) {
        String callback = AppPaths.baseUrl + jsonRsp.getCallback_url();
        JsonObject jo = new JsonObject();
        jo.addProperty("data", jsonRsp.getCallback_url_data());
        HttpClient.postJson(callback, jo, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String raw) {
                return toText(raw);
            }

            public String toText(String raw) {
                return raw;
            }

            @Override
            public void onSuccess(String s) {
                sendAtMarks();
            }
        });
    }


    /**
     * Copies the text currently shown in the item's tv_msg rather than the model's content;
     * nothing is copied when no tv_msg is found or its text is empty.
     */
    private void copyMessage(View itemView) {
        final TextView msgView = findMessageTextView(itemView);
        if (msgView == null) {
            return;
        }
        CharSequence content = msgView.getText();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager clipService = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipService.setPrimaryClip(ClipData.newPlainText("msg", content));
        showToast(R.string.msg_has_copy);
    }

    //刷新消息并提交@标记
    private void sendAtMarks() {
        // Same mention logic as the text and emoji send callbacks, run after file uploads; it
        // first reloads newer messages so the sent file appears.
        loadMode = 3;
        loadMessages();
        atUserIds.clear();
        if (atWatcher.getSelectedUsers() != null && atWatcher.getSelectedUsers().size() > 0) {

            if (atAll == true) {
                for (StudentGroup group : atGroups) {
                    atUserIds.add(group.getId());
                }
            } else {
                for (AtUserBean user : atWatcher.getSelectedUsers()) {
                    atUserIds.add(user.userId);
                }

            }
        } else {
            atUserIds.clear();
            atGroups.clear();
            atAll = false;
            editMsg.setText("");
        }
        if (atUserIds != null && atUserIds.size() != 0) {
            JsonArray temp = new JsonArray();
            for (Integer id : atUserIds) {
                temp.add(id);
            }
            String url = AppPaths.baseUrl + "/api/set_group_at_mark/";
            JsonObject params = new JsonObject();

            params.add("user_id_list", temp);
            params.addProperty("group_info_id", groupId);

            HttpClient.postJson(url, params, hostActivity, new HttpClient.ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object o) {

                    atUserIds.clear();
                    atGroups.clear();
                    atAll = false;
                    editMsg.setText("");
                }

                @Override
                public Object parseResponse(String raw) {
                    return null;
                }
            });
        }

    }


    /**
     * Prepares a temporary player synchronously on the calling thread to read the duration in
     * milliseconds; returns -1 when the file cannot be opened.
     */
    private long getAudioDuration(String mFileName) {
        MediaPlayer mediaPlayer = null;
        int duration = -1;
        try {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setDataSource(mFileName);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }

    final void downloadPhoto(final String photoUrl) {
        // Saves into a diilight folder under the app's external files directory. The name adds the
        // time in milliseconds and the absolute hash as numbers before the suffix; for example
        // 1,000 and 25 give 1025.jpg.
        String folderPath = App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/diilight";
        final String fileName = System.currentTimeMillis() + Math.abs(photoUrl.hashCode()) + ".jpg";

        HttpClient.download(photoUrl, this, folderPath, fileName, new SaveImageCallback(this, folderPath, fileName));
    }


    /**
     * Compares canonical paths so .. segments and symbolic links are resolved first; the separator
     * is appended so a base of /root does not also accept /rootOther/x. An IOException counts as
     * outside.
     */
    private boolean isInsideRootDir(File file) {
        try {
            String basePath = new File(AppPaths.rootDir).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows a toast and skips the download when there is no network; virtualFileName is the local
     * file name created under savePath.
     */
    private void downloadFile(String attachPath, String savePath, String virtualFileName, HttpClient.DownloadListener listener) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        HttpClient.download(attachPath, this, savePath, virtualFileName, listener);
    }

    /**
     * 拍照
     */
    final void takePhoto() {
        // 判断sdcard是否存在
        if (!StorageUtils.isExternalStorageMounted()) {
            return;
        }
        // filePath is set before the camera opens because the result for request code 1 reads it
        // back to find the photo.
        File photoDir = new File(AppPaths.imagesDir);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        filePath = AppPaths.imagesDir + "Draralia" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        //7.0及以上需通过FileProvider提供uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app; from API 24 a file
            // URI handed to another app is refused, hence the content URI.
            uri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }


    /**
     * Dispatches on loadMode: 1 replaces the list with the latest page, 2 fetches messages older
     * than firstMsgId, 3 newer than lastMsgId. It returns without a request while a load is
     * running or the network is down, and loadMode is not reset, so a later call repeats the last
     * mode.
     */
    private synchronized void loadMessages() {
        if (loading) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        if (loadMode == 1) {
            loadLatestMessages(groupId);
        } else if (loadMode == 2) {
            loadOlderMessages(groupId, firstMsgId);
        } else if (loadMode == 3) {
            loadNewMessages(groupId, lastMsgId);
        }
    }

    /**
     * Replaces the whole list with the latest page and sorts it in onSuccess, so onFinish reads
     * the ends of the ordered list. Example: ids 105, 101, 103 are sorted to 101, 103, 105, giving
     * firstMsgId 101 and lastMsgId 105, and scrollMode 1 scrolls to the bottom.
     */
    private synchronized void loadLatestMessages(final long groupId) {
        String url = String.format(AppPaths.baseUrl + "/api/group_messages/?group_info_id=%1$d&version=2", groupId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {

            @Override
            public List<GroupMessage> parseResponse(String raw) {
                return Arrays.asList(JsonUtils.fromJsonElement(new JsonParser().parse(raw).getAsJsonArray(), GroupMessage[].class));
            }

            @Override
            public void onSuccess(List<GroupMessage> res) {
                scrollMode = 1;
                messages.clear();
                if (res != null && res.size() > 0) {
                    messages.addAll(res);
                }
                messageAdapter.notifyDataSetChanged();

                sortMessages();
            }

            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void onFinish() {
                loading = false;
                rvMessage.refreshComplete();
                rvMessage.loadMoreComplete();
                if (!messages.isEmpty()) {
                    firstMsgId = messages.get(0).getId();
                    lastMsgId = messages.get(messages.size() - 1).getId();
                }
                loading = false;
                rvMessage.refreshComplete();
                rvMessage.loadMoreComplete();
                if (scrollMode == 1) {
                    rvMessage.smoothScrollToPosition(messages.size());
                } else if (scrollMode == 2) {
                    rvMessage.smoothScrollToPosition(messages.size());
                }
                scrollMode = 0;
            }
        });
    }

    //下拉加载历史消息
    private void loadOlderMessages(long groupId, long firstMsgId) {
        // chat_id carries firstMsgId as the cursor; an empty page shows the no-more-history toast,
        // and scrollMode stays unset so the list does not jump to the bottom.
        String url = String.format(AppPaths.baseUrl + "/api/group_messages/?group_info_id=%1$d&chat_id=%2$d&version=2",
                groupId, firstMsgId);

        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {

            @Override
            public List<GroupMessage> parseResponse(String raw) {
                return Arrays.asList(JsonUtils.fromJsonElement(new JsonParser().parse(raw).getAsJsonArray(), GroupMessage[].class));
            }

            @Override
            public void onSuccess(List<GroupMessage> res) {
                if (res.isEmpty()) {
                    showToast(R.string.toast_no_more_history);
                } else {
                    //不重复加入
                    addMessages(res);
                    messageAdapter.notifyDataSetChanged();
                }

                sortMessages();
            }

            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (!messages.isEmpty()) {
                    CommBookGroupChatActivity.this.firstMsgId = messages.get(0).getId();
                    CommBookGroupChatActivity.this.lastMsgId = messages.get(messages.size() - 1).getId();
                }
                loading = false;
                rvMessage.refreshComplete();
                rvMessage.loadMoreComplete();
                if (scrollMode == 1) {
                    rvMessage.smoothScrollToPosition(messages.size());
                } else if (scrollMode == 2) {
                    rvMessage.smoothScrollToPosition(messages.size());
                }
                scrollMode = 0;
            }
        });
    }


    private void loadNewMessages(long groupId, long lastMsgId) {
        // only_new with chat_id lastMsgId asks for messages after the newest loaded one; only a
        // non-empty page sets scrollMode, so the list scrolls to the end only when something
        // arrived.
        String url = String.format(AppPaths.baseUrl + "/api/group_messages/?group_info_id=%1$d&chat_id=%2$d&only_new=True&version=2",
                groupId, lastMsgId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {

            @Override
            public List<GroupMessage> parseResponse(String raw) {
                return Arrays.asList(JsonUtils.fromJsonElement(new JsonParser().parse(raw).getAsJsonArray(), GroupMessage[].class));
            }

            @Override
            public void onSuccess(List<GroupMessage> res) {
                addMessages(res);
                messageAdapter.notifyDataSetChanged();
                if (!res.isEmpty()) {
                    scrollMode = 1;
                }
                sortMessages();
            }

            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!messages.isEmpty()) {
                    CommBookGroupChatActivity.this.firstMsgId = messages.get(0).getId();
                    CommBookGroupChatActivity.this.lastMsgId = messages.get(messages.size() - 1).getId();
                }
                loading = false;
                rvMessage.refreshComplete();
                rvMessage.loadMoreComplete();

                if (scrollMode == 1) {
                    rvMessage.smoothScrollToPosition(messages.size());
                } else if (scrollMode == 2) {
                    rvMessage.smoothScrollToPosition(messages.size());
                }
                scrollMode = 0;
            }
        });
    }

    @Override
    protected void initViews() {
        // The order matters: extras must be read before the title and requests use groupName and
        // groupId, the adapter must exist before loadMessages notifies it, and the mention watcher
        // must exist before a send callback reads it. A missing photo-permission extra keeps the
        // default of true.
        EventTracker.trackPageCommbookSingle();

        Bundle args = getIntent().getExtras();
        if (args != null) {
            groupId = args.getLong("groupId");
            groupName = args.getString("groupName");
            if (args.containsKey("extraHasPermissionSendPhoto")) {
                canSendPhoto = args.getBoolean("extraHasPermissionSendPhoto");
            }
        }

        initTitleAndAdapter();
        initRefreshListener();
        loadMessages();
        registerMessageReceiver();
        bindAtWatcher(editMsg);
        loadEmojiPackages();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_commbook_group_chat;
    }

    protected void initRefreshListener() {
        // Pulling down loads older history with mode 2; loading more at the bottom fetches newer
        // messages with mode 3.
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


    protected void initTitleAndAdapter() {
        if (StringUtils2.isEmpty(groupName)) {
            titleBar.setTitle(R.string.string_default_name);
        } else {
            titleBar.setTitle(groupName);
        }
        // The back icon, like onBackPressed, returns RESULT_OK to the caller before finishing.
        titleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        titleBar.setRightIcon(R.drawable.icon_group_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, ManageGroupActivity.class);
                Bundle args = new Bundle();
                args.putLong("groupId", groupId);
                args.putString("groupName", groupName);
                intent.putExtras(args);
                hostActivity.startActivity(intent);
            }
        });

        // Without photo permission the pick buttons stay hidden and the send button is shown, with
        // the narrower input width.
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

        messageAdapter = new CommBookGroupMessageAdapter(
                messages,
                itemLongClickListener,
                audioClickListener,
                itemClickListener
        );
        // Picture taps preview the message's own content or, for a reply with replay_to_info, the
        // quoted content.
        messageAdapter.setMediaClickListener(new CommBookGroupMessageAdapter.MediaClickListener() {
            @Override
            public void onMediaClick(int position) {
                showPhotoPreview(messages.get(position).getContent());
            }

            @Override
            public void onReplyClick(int position) {
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    showPhotoPreview(messages.get(position).replay_to_info.content);
                }

            }
        });
        // A recalled message can be edited again by putting its content back into the input with
        // the cursor at the end; a failure such as missing content is only logged.
        messageAdapter.setRecallEditListener(new CommBookGroupMessageAdapter.RecallEditListener() {
            @Override
            public void onEditClick(int position) {
                try {
                    GroupMessage groupMessage = messages.get(position);
                    String content = groupMessage.getContent();
                    editMsg.setText(content);
                    editMsg.setSelection(content.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // This callback passes the message content to VideoPlayActivity as videoPath, with sharing
        // hidden.
        messageAdapter.setImageClickListener(new CommBookGroupMessageAdapter.ImageClickListener() {
            @Override
            public void onImageClick(final int position) {
                String videoPath = messages.get(position).getContent();
                Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("family_task_hide_share", true);
                hostActivity.startActivity(intent);
            }
        });
        messageAdapter.setFileClickListener(attachClickListener);

        // The privacy hint opens only for messages whose sender has a non-empty relation list.
        messageAdapter.setAvatarClickListener(new CommBookGroupMessageAdapter.AvatarClickListener() {
            @Override
            public void onAvatarClick(final GroupMessage gm) {
                if (gm.getRealtion() != null && gm.getRealtion().size() != 0) {
                    showGroupHint(gm);
                }
            }
        });


        layoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(layoutManager);


        rvMessage.setAdapter(messageAdapter);

    }

    /**
     * Path of the current or last recording; set on each press and read when stopping, sending and
     * deleting.
     */
    String recordPath = null;

    /**
     * Returning true marks the error handled, so MediaPlayer does not also call the completion
     * listener; the failing player is reset and released here.
     */
    MediaPlayer.OnErrorListener playerErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            hideLoading();
            showToast(R.string.voice_load_failed);
            mediaPlayer.reset();
            mediaPlayer.release();
            return true;
        }
    };

    /**
     * Restores the finished bubble's text_bg, clears playingPosition and releases the player.
     */
    MediaPlayer.OnCompletionListener playerCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (voiceAnim != null) {
                voiceAnim.stopAnim();
                ((View) voiceAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
            }
            playingPosition = -1;
            mp.reset();
            mp.release();
        }
    };

    private MediaRecorder recorder;

    /**
     * Needs a recorder from initRecorder and a non-empty path; it creates the parent directory,
     * prepares and starts, then starts the countdown and level polling and stores the start time
     * that ACTION_UP uses to measure length. An IOException from prepare leaves recording false
     * and both loops unstarted.
     */
    void startRecording(String picturePath) {
        if (recorder == null || TextUtils.isEmpty(picturePath)) {
            return;
        }

        recordPath = picturePath;

        final File parentFile = new File(picturePath).getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        recorder.setOutputFile(picturePath);
        try {
            recorder.prepare();
            recorder.start();
            recordElapsed = 0;
            timerHandler.sendEmptyMessage(0);
            if (recordInfoListener != null) {
                recorder.setOnInfoListener(recordInfoListener);
            }
            recordStartTime = SystemClock.uptimeMillis();

            recording = true;
            amplitudeHandler.sendEmptyMessage(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @OnTextChanged
    void afterTextChanged(Editable s) {
        // An empty or whitespace-only input shows the pick button when photos are allowed; any
        // text shows the send button instead. The width is changed on the existing layout params,
        // so requestLayout is needed for it to take effect.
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
        rlInputInner.requestLayout();

    }

    /**
     * Recording limit handed to MediaRecorder and the base of the countdown.
     */
    private int maxRecordMillis = 60 * 1000;
    /**
     * Uptime in milliseconds when the current recording started; -1 before the first one.
     */
    private long recordStartTime = -1;

    /**
     * Drives hold-to-talk: a press starts a new recording, moving updates the cancel hint, and
     * release stops and decides whether to send. Returning true keeps the view receiving the move
     * and up events that follow the press.
     */
    @OnTouch
    boolean touch(View v, MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initRecorder();
                // The file name is the current time in milliseconds with an .aac suffix inside
                // AppPaths.audioRecDir.
                String recordFile = AppPaths.audioRecDir + System.currentTimeMillis() + ".aac";
                recordPath = recordFile;
                startRecording(recordFile);

                textPressSpeak.setText(R.string.release_to_send);
                textRecordHint.setText(R.string.slide_to_cancel);
                rlRecordHint.setVisibility(View.VISIBLE);
                rlSlideCancel.setVisibility(View.GONE);
                rlMessageTooShort.setVisibility(View.GONE);
                event.getY();
                getPressSpeakRect();
                textPressSpeak.setBackgroundColor(0xFFC5C7CB);
                maxDurationReached = false;

                break;
            case MotionEvent.ACTION_MOVE:
                float nx = event.getX();
                float ny = event.getY();
                // Inside the expanded area the hint says release to send; outside it switches to
                // the cancel hint.
                RectF rect = getPressSpeakRect();
                boolean contains = rect.contains(nx, ny);
                if (contains) {
                    textPressSpeak.setText(R.string.release_to_send);
                    rlRecordHint.setVisibility(View.VISIBLE);
                    rlSlideCancel.setVisibility(View.GONE);
                } else {
                    textPressSpeak.setText(R.string.loosen_to_cancel);
                    rlRecordHint.setVisibility(View.GONE);
                    rlSlideCancel.setVisibility(View.VISIBLE);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Both polling loops are stopped before the length is checked, so the countdown
                // and level freeze at release.
                timerHandler.removeCallbacksAndMessages(null);
                amplitudeHandler.removeCallbacksAndMessages(null);
                long now = SystemClock.uptimeMillis();
                long duration = now - recordStartTime;
                //不足1秒视为太短
                if (duration < 1000) {
                    // Example: a press of 700 ms shows the too-short notice for one second and
                    // resets the recorder without stopping it; a press of 2,500 ms is stopped and
                    // kept.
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

                //松手位置在区域外则取消并删除录音
                boolean contains2 = getPressSpeakRect().contains(event.getX(), event.getY());
                // Releasing outside the area deletes the file; inside, the clip is sent only when
                // the time limit has not already sent it and it lasted at least one second.
                if (!contains2) {
                    deleteRecordFile();
                } else {
                    if (!maxDurationReached && duration >= 1000) {
                        fileName = FileUtils.getFileNameFromPath(recordPath);
                        filePath = recordPath;
                        sendFileMessage("audio");
                    }
                }

                textPressSpeak.setText(R.string.hold_to_talk);
                textPressSpeak.setBackgroundColor(Color.WHITE);
                break;
        }
        return true;
    }

    //达到最大录音时长时停止录音并直接发送
    MediaRecorder.OnInfoListener recordInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
            // maxDurationReached is set after this send so the release that follows skips its own
            // send.
            switch (what) {
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                    stopRecording();
                    maxDurationReached = true;
                    fileName = FileUtils.getFileNameFromPath(recordPath);
                    filePath = recordPath;
                    sendFileMessage("audio");
                    break;
            }
        }
    };

    /**
     * Stops and releases the recorder and sets it to null, which also makes amplitudeHandler stop
     * on its next tick; then hides the hints and clears both polling loops. A second call finds no
     * recorder and only hides the hints.
     */
    void stopRecording() {
        if (recorder != null) {
            recording = false;
            try {
                // stop() writes out the file; a recorder reset after a too-short press cannot stop
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }

        rlRecordHint.setVisibility(View.GONE);
        rlSlideCancel.setVisibility(View.GONE);

        timerHandler.removeCallbacksAndMessages(null);
        amplitudeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Milliseconds counted by timerHandler ticks, reset to 0 when a recording starts.
     */
    private int recordElapsed = 0;
    /**
     * Polls the recorder every 400 ms and stops itself once the recorder is gone. getMaxAmplitude
     * returns the peak since the previous call, which is converted to decibels and divided by 11.
     * Example: 32,767 gives about 90.3 dB and level 8; 100 gives 40 dB and level 3; 0 or 1 gives
     * level 0.
     */
    private Handler amplitudeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (recorder == null) {
                removeCallbacksAndMessages(null);
                return;
            }

            int ratio = recorder.getMaxAmplitude();
            //振幅换算为分贝后缩放为音量等级
            double db = 0;
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
                db /= 11;
            }
            vlvRecord.setLevel((int) db);

            sendEmptyMessageDelayed(0, 400);
        }
    };

    /**
     * Returns the display name of a single document URI, or null when the context, the URI or the
     * DocumentFile is missing.
     */
    public static String getFileName(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        if (documentFile == null) {
            return null;
        }

        return documentFile.getName();
    }

    //录音计时，每200ms刷新，最后10秒显示倒计时
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Counts elapsed time in 200 ms ticks and re-posts itself before updating the view.
            // From maxRecordMillis minus 10 seconds it replaces the level view with a countdown.
            // Example: at 50,000 ms it shows 10, at 50,200 ms it shows 9 from 9,800 / 1,000.
            recordElapsed += 200;

            sendEmptyMessageDelayed(0, 200);

            if (recordElapsed >= maxRecordMillis - 10 * 1000) {
                textRecordHint.setVisibility(View.VISIBLE);
                vlvRecord.setVisibility(View.GONE);
                long duration = maxRecordMillis - recordElapsed;
                int val = (int) (duration / 1000);
                textRecordHint.setText(String.valueOf(val));
            } else {
                textRecordHint.setVisibility(View.GONE);
                vlvRecord.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Asks for photo or video; photos allow up to 10 selections, video only one.
     */
    public void showMediaChooser() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.txt_calendar_please_select);
        String[] strings = new String[]{
                getResources().getString(R.string.tab_photo),
                getResources().getString(R.string.tab_video)
        };
        alertDialog.setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    int ofAll = PictureMimeType.ofImage();
                    int num = 10;  //最大可选张数

                    openPictureSelector(ofAll, num);
                } else if (which == 1) {
                    int ofAll = PictureMimeType.ofVideo();
                    int num = 1;  //最大可选张数

                    openPictureSelector(ofAll, num);
                }

                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    /**
     * Clears the packages and fetches them again; the response is used only when status is 1, and
     * the emoji button is shown only when at least one package arrives.
     */
    private void loadEmojiPackages() {
        if (emojiPackages.size() > 0) {
            emojiPackages.clear();
        }
        StringBuffer sb = new StringBuffer();
        sb.append(AppPaths.baseUrl).append("/api/commbookv2/app/emoji_package/");
        HttpClient.get(sb.toString(), null, this, new HttpClient.ResponseCallback<List<EmojiBeans.DataBean>>() {
            @Override
            public List<EmojiBeans.DataBean> parseResponse(String raw) {

                JsonObject result = new JsonParser().parse(raw).getAsJsonObject();
                if (result.has("status") && result.get("status").getAsInt() == 1) {
                    JsonArray jsondata1 = result.get("data").getAsJsonArray();
                    EmojiBeans.DataBean[] followerLists = JsonUtils.fromJsonElement(jsondata1, EmojiBeans.DataBean[].class);
                    return Arrays.asList(followerLists);
                }
                return null;
            }

            @Override
            public void onSuccess(List<EmojiBeans.DataBean> beansList) {

                if (beansList != null && beansList.size() > 0) {
                    img_pick_emoticons.setVisibility(View.VISIBLE);

                    emojiPackages.addAll(beansList);

                }

            }
        });
    }

    /**
     * Request 0 sends an image path returned by another screen when FileUtils.getFileSize reports
     * it no larger than 10240; request 1 sends the camera photo at filePath; CHOOSE_REQUEST turns
     * the picked media into an upload batch; 10086 copies a document from the system picker and
     * uploads it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    filePath = (String) data.getCharSequenceExtra("imagePath");
                    fileName = FileUtils.getFileNameFromPath(filePath);
                    if (filePath != null) {
                        double size = FileUtils.getFileSize(filePath, 2);
                        if (size > 10240) {
                            showToast(R.string.toast_file_too_big);
                        } else {
                            sendFileMessage("image");
                        }
                    }
                }
                break;
            case 1:
                // Only an existing file is sent, so a capture that wrote nothing sends nothing.
                File file = new File(filePath);
                if (file.exists()) {
                    fileName = file.getName();
                    sendFileMessage("image");
                }
                break;
            //选择图片和视频
            case PictureConfig.CHOOSE_REQUEST:

                List<LocalMedia> lists = PictureSelector.obtainMultipleResult(data);
                selectedMedia.addAll(lists);
                if (selectedMedia.size() == 0) {
                    finish();
                }
                ArrayList<RecordUploadPhoto> storeAppPictures = new ArrayList<RecordUploadPhoto>();
                //先清空再初始化
                if (storeAppPictures.size() > 0) {
                    storeAppPictures.clear();
                }
                // Each picked item becomes a RecordUploadPhoto with a random UUID and the group
                // id; its name comes from the compressed path when compression ran and from the
                // real path otherwise, and the URI finally stored is the real path in both cases.
                for (LocalMedia localMedia : selectedMedia) {
                    RecordUploadPhoto one = new RecordUploadPhoto();
                    if (localMedia.isCompressed()) {
                        one.setPhotoUri(localMedia.getCompressPath());
                        one.setPhotoName(FileUtils.getFileNameFromPath(localMedia.getCompressPath()));
                    } else {
                        one.setPhotoUri(localMedia.getPath());
                        one.setPhotoName(FileUtils.getFileNameFromPath(localMedia.getRealPath()));
                    }
                    one.setPhotoUri(localMedia.getRealPath());
                    one.setUuid(UUID.randomUUID().toString());
                    one.setPhotoId(groupId);
                    storeAppPictures.add(one);
                }
                // Cleared so the next picker opens without a preselection.
                selectedMedia.clear();
                uploadPhotos(storeAppPictures);
                break;
        }

        // PDF result from the system document picker on API 30 and above; a URI that cannot be
        // resolved to a file shows the send failure toast.
        if (requestCode == 10086 && resultCode == RESULT_OK && data.getData() != null) {
            File file1 = resolveFileFromUri(this, data.getData());
            if (file1 == null) {
                showToast(R.string.toast_send_fail);
                return;
            }
            ArrayList<RecordUploadPhoto> pictureArrayList = new ArrayList<>();
            RecordUploadPhoto photo = new RecordUploadPhoto();
            photo.setPhotoUri(file1.getPath());
            photo.setPhotoName(FileUtils.getFileNameFromPath(file1.getPath()));
            photo.setUuid(UUID.randomUUID().toString());
            photo.setPhotoId(groupId);
            pictureArrayList.add(photo);
            uploadPhotos(pictureArrayList);
        }
    }


    //把content uri指向的文件复制到缓存目录
    public File resolveFileFromUri(Context context, Uri uri) {
        // A file URI is used as is; a content URI is copied into the cache directory, and any
        // other scheme returns null. The copy's name is the display name without its last
        // extension plus the extension for the reported MIME type, and getName drops any directory
        // part. Example: notes.v2.pdf of type application/pdf becomes notes.v2.pdf in the cache; a
        // failed copy returns null because file is set only after the loop.
        File file = null;
        if (uri == null) return file;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件保存到沙箱

            ContentResolver contentResolver = context.getContentResolver();
            String displayName = getFileName(context, uri);
            String mimeType = contentResolver.getType(uri);
            StringBuilder stringBuilder = new StringBuilder();
            String substring = new File(displayName.substring(0, displayName.lastIndexOf("."))).getName();
            stringBuilder.append(substring);
            stringBuilder.append(".");
            String singleExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            stringBuilder.append(singleExtension);
            String file1 = stringBuilder.toString();
            try {
                InputStream is = contentResolver.openInputStream(uri);
                String absolutePath = context.getCacheDir().getAbsolutePath();
                File cacheFile = new File(absolutePath, file1);
                FileOutputStream fos = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                file = cacheFile;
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


    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK on back as well as through the title bar icon.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @OnClick
    void onClick(View v) {
        // close_reply leaves reply mode; the PDF button uses the system document picker from API
        // 30 and SelectPdfActivity before that; the voice switch and the photo button request
        // missing permissions and do nothing more on that tap; send posts the text only when it is
        // non-empty and the network is up.
        switch (v.getId()) {
            case R.id.close_reply:
                isReplying = false;
                rlReply.setVisibility(View.GONE);
                break;
            case R.id.img_pick_emoticons:
                showEmojiPicker();
                break;
            default:
                break;
            case R.id.img_pick_pdf:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 10086);
                } else {
                    KeyboardUtil.hideKeyboard(hostActivity, editMsg);
                    launchActivity(SelectPdfActivity.class);
                }

                break;
            case R.id.img_pick_photo:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(cameraPermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithRationale(cameraPermissions, hostActivity);
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(storagePermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithRationale(storagePermissions, hostActivity);
                        return;
                    }
                }
                showMediaChooser();
                break;
            case R.id.img_switch:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtils.hasPermissions(audioPermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithRationale(audioPermissions, hostActivity);
                        return;
                    } else {
                        toggleInputMode();
                    }
                } else {
                    toggleInputMode();
                }
                break;
            case R.id.text_send:
                EventTracker.trackPostCommbook();
                String content = editMsg.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        showToast(R.string.open_network);
                        return;
                    }
                    sendContentMessage(content, "text", 0, groupId);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown: unregister the new-message receiver, release audio, stop the upload spinner
        // and dismiss the menu; Glide requests are paused only on the main thread and when the
        // activity is not finishing.
        unregisterReceiver(messageReceiver);
        stopPlayer();
        rotateHandler.removeCallbacksAndMessages(null);

        if (msgMenuPopup != null && msgMenuPopup.isShowing()) {
            msgMenuPopup.dismiss();
        }
        if (Util.isOnMainThread() && !isFinishing() ) {
            Glide.with(this).pauseRequests();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        stopPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAit(StudentGroupSelection event) {
        // After an all-members mention further selections are ignored. An enabled selection adds
        // one mention for everyone with id -1 and keeps its groups for atUserIds; otherwise each
        // group is added as a mention with its own id.
        if (atAll) {
            return;
        }
        atAll = event.isEnabled();
        if (event.isEnabled()) {
            atWatcher.addAtUser(getResources().getString(R.string.string_all_ait), -1);
            atGroups.clear();
            atGroups.addAll(event.getGroups());
        } else {
            List<StudentGroup> list = event.getGroups();
            for (StudentGroup group : list) {
                atWatcher.addAtUser(group.getName(), group.getId());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPdfSend(PhotoUploadName event) {
        // Uploads the file path carried by the event as a one-item batch through the same service
        // as gallery media.
        ArrayList<RecordUploadPhoto> pictureArrayList = new ArrayList<>();
        RecordUploadPhoto photo = new RecordUploadPhoto();
        photo.setPhotoUri(event.getName());
        photo.setPhotoName(FileUtils.getFileNameFromPath(event.getName()));
        photo.setUuid(UUID.randomUUID().toString());
        photo.setPhotoId(groupId);
        pictureArrayList.add(photo);
        uploadPhotos(pictureArrayList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatus(PhotoUploadPlaceholder event) {
        // Fetches newer messages when this event arrives, for example after submitPrivateGroup
        // succeeds.
        loadMode = 3;
        loadMessages();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelete(PhotoUploadEmptyEvent event) {
        // This event closes the chat screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameChanged(PhotoUploadId event) {
        // The event's uuid value becomes both groupName and the shown title.
        groupName = event.getUuid();
        titleBar.setTitle(groupName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressSnapshot snapshot) {
        // Index 1 counts one finished item, 3 shows a failure toast and then falls through to
        // count it, and 2 shows the current percent. Example: a batch of 3 receiving 1, 3, 1
        // counts 1, 2, 3; at 3 the bar hides, the spinner stops, the flag and counters reset, and
        // after a one-second pause on the main thread newer messages are loaded.
        switch (snapshot.getIndex()) {

            case 3:
                // an item the service gave up on still counts towards the batch
                showToast(R.string.toast_send_fail);
            case 1:
                uploadedCount++;
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                if (uploadedCount == uploadTotal) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    rotateHandler.removeCallbacksAndMessages(null);
                    uploading = false;
                    uploadedCount = 0;
                    uploading_speed.setText("");
                    textUploadCurrent.setText("");
                    textUploadAll.setText("");
                    try {
                        Thread.sleep(1000);
                        loadMode = 3;
                        loadMessages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case 2:
                uploading_speed.setText(snapshot.getPercent() + "%");
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
        }
    }
}
