/*
 * Shows one feedback entry: a header with the author, time, avatar, text and up to nine photos,
 * then its replies in a vertical list. Each onResume calls loadFeedback, which binds the header
 * and hands the replies to applyReplies. That posts message 107 to the main-thread handler, which
 * turns every reply into a MonentItem in the shared moments list, sorts it newest first and
 * notifies the adapter; message 1002 then hides the loading indicator. A non-zero task id with a
 * kind other than 3 enables a reply button and a resolve button whose confirmed dialog calls
 * markResolved. A "chang_child" broadcast and some activity results reset paging and reload
 * through the same handler.
 */
package com.draralia.teacher.module.home.newfeedback;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ActivityItem;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.MonentItem.MonentPhoto;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.PriBackDetailBean;
import com.draralia.teacher.model.family_task.FamilyListResultsBean;
import com.draralia.teacher.model.feedback.FeedBackDetailBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.family_task.adapter.DaysStatusAdapter;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.principal_hub.PricipalEmailDetailAdapter;
import com.draralia.teacher.module.teacherdevelop.event.PhotoRefreshEvent;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeedBackDetailActivity extends BaseActivity {


    /**
     * Backing list shared by reference with the adapter. Handler case 107 rebuilds it, sortMoments
     * reorders it, the photo click listener reads it, and request code 12 in onActivityResult
     * removes from it; every change needs an adapter notify to appear.
     */
    private ArrayList<MonentItem> moments = new ArrayList<>();
    /**
     * Taken from the "count" field of a listactivity response when that field is present;
     * otherwise it keeps its previous value.
     */
    private int totalCount;
    /**
     * Pages of ActivityItem appended by loadActivities; handler case 107 clears it after each
     * rebuild.
     */
    private ArrayList<ActivityItem> activities = new ArrayList<>();
    @BindView(R.id.text_activity_list_item_type)
    TextView textActivityListItemType;
    @BindView(R.id.rv_moment)
    RecyclerView rvActivityList;

    @BindView(R.id.relative_select)
    RelativeLayout relative_select;
    @BindView(R.id.text_no_data)
    TextView noDataText;
    @BindView(R.id.iv_content)
    TextView ivContent;
    @BindView(R.id.iv_time)
    TextView ivTime;
    @BindView(R.id.iv_teacher)
    TextView ivTeacher;
    @BindView(R.id.iv_more)
    TextView ivMore;

    @BindView(R.id.tv_collection_num)
    CustomerTextView tv_collection_num;

    /**
     * Built at field initialization around the moments instance itself, so the adapter renders
     * whatever that list holds at notify time; assigning a new list to moments would leave the
     * adapter on the old one.
     */
    private PricipalEmailDetailAdapter adapter = new PricipalEmailDetailAdapter(moments, hostActivity);
    /**
     * Starts as ACTIVITY_TYPE_ALL and picks which loaders the reload paths run: type 5 runs
     * loadPrimary only, any other specific type runs loadActivities with that type.
     */
    private int activityType = ActivityItem.ACTIVITY_TYPE_ALL;
    /**
     * Header cache for the list, created in setupActivityList and invalidated whenever the adapter
     * reports a full data change.
     */
    private StickyRecyclerHeadersDecoration stickyHeaderDecoration;
    private FeedBackDetailBean feedbackDetail;

    @BindView(R.id.tv_select_type)
    CustomerTextView tv_select_type;

    private String selectedDate;
    private DaysStatusAdapter taskAdapter;

    /**
     * From the "kind" extra; with a non-zero task id, kind 3 keeps the reply and resolve bar
     * hidden, and the value is forwarded to FeedBackDetailAddActivity.
     */
    private int kind = 0;
    /**
     * Package-visible so DismissClickListener and SelectionClickListener can dismiss it; it must
     * be assigned before either of them receives a click.
     */
    PopupWindow popupWindow;
    /**
     * Read by SelectionClickListener to choose between onItemDeleted and onRangeSelected.
     */
    boolean firstPage = true;

    @BindView(R.id.sv_scroll)
    ScrollView svScroll;

    @BindView(R.id.rv_task_all)
    RecyclerView rv_task_all;

    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;

    @BindView(R.id.rl_action)
    LinearLayout rl_action;

    @BindView(R.id.btn_release)
    TextView btn_release;

    @BindView(R.id.tv_refuse_detail)
    TextView tv_refuse_detail;

    @BindView(R.id.btn_collect)
    CustomerButton btn_collect;
    @BindView(R.id.choose_bar)
    RelativeLayout choose_bar;


    /**
     * From the "task_id" extra, defaulting to 0; used as the feedback id in the fetch URL and in
     * markResolved, and 0 keeps the action bar hidden.
     */
    private int taskId;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");


    @BindView(R.id.img_activity_list_item_avatar)
    CircleImageView img_activity_list_item_avatar;

    @BindView(R.id.photo_one)
    RatioValueImageView photoOne;

    @BindView(R.id.photo_two)
    RatioValueImageView photoTwo;

    @BindView(R.id.photo_three)
    RatioValueImageView photoThree;

    @BindView(R.id.photo_four)
    RatioValueImageView photoFour;

    @BindView(R.id.photo_five)
    RatioValueImageView photoFive;

    @BindView(R.id.photo_six)
    RatioValueImageView photoSix;

    @BindView(R.id.photo_seven)
    RatioValueImageView photoSeven;

    @BindView(R.id.photo_eight)
    RatioValueImageView photoEight;

    @BindView(R.id.photo_nine)
    RatioValueImageView photoNine;

    @BindView(R.id.ll_activity_list_item_photo_container)
    LinearLayout llActivityListItemPhotoContainer;
    @BindView(R.id.ll_activity_list_item_photo_container_middle)
    LinearLayout llActivityListItemPhotoContainerMiddle;
    @BindView(R.id.ll_activity_list_item_photo_container_bottom)
    LinearLayout llActivityListItemPhotoContainerBottom;


    @BindView(R.id.parent_name)
    TextView parent_name;

    @BindView(R.id.text_private)
    TextView text_private;
    @BindView(R.id.child_relation)
    TextView child_relation;

    @BindView(R.id.feedback_type_content)
    TextView feedback_type_content;

    @BindView(R.id.feedback_content_content)
    TextView feedback_content_content;

    @BindView(R.id.rl_content_voice)
    RelativeLayout rl_content_voice;

    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;

    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;

    @BindView(R.id.text_upload_all)
    TextView textUploadAll;

    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;

    @BindView(R.id.img_video_play_one)
    ImageView imgVideoPlayOne;

    /**
     * Set after each fetch so case 107 clears moments once before rebuilding; without it the
     * replies of a reloaded feedback would be appended after the earlier copy. Case 107 resets it
     * to false.
     */
    private boolean needReload;
    /**
     * -1 keeps the upload spinner turning; 0 stops it on the next tick and hides its container.
     */
    private int animationState = -1;

    // rotates the upload indicator until animationState becomes 0
    private Handler uploadAnimHandler = new Handler() {
        // Kept across ticks; each tick adds 45 before rotating, so successive ticks set 90, 135,
        // 180 degrees and so on, one eighth of a turn every 300 ms.
        private int angle = 45;

        @Override
        public void handleMessage(Message msg) {
            if (animationState == 0) {
                linear_photo_list_upload.setVisibility(View.GONE);
                return;
            }
            angle += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            // Sets an absolute rotation with a 1 ms duration, so the icon jumps to the new angle
            // instead of spinning smoothly.
            ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
            animator.setDuration(1L);
            animator.start();
            // The handler reposts to itself, so once started the loop ends only through the
            // animationState check above.
            sendEmptyMessageDelayed(1, 300L);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedbak_new_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The action matches the one changeChildReceiver checks. From API 33 (TIRAMISU) a receiver
        // registered at runtime must state its export flag, and RECEIVER_EXPORTED lets broadcasts
        // from other apps reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("chang_child");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(changeChildReceiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(changeChildReceiver, intentFilter);
        }

        boolean fromList = getIntent().getBooleanExtra("fromList", false);
        taskId = getIntent().getIntExtra("task_id", 0);
        kind = getIntent().getIntExtra("kind", 0);

        String day = getIntent().getStringExtra("day");
        boolean has_submission = getIntent().getBooleanExtra("has_submission", false);
        // Reply and resolve actions appear only for a non-zero id and a kind other than 3;
        // otherwise rl_action keeps the visibility set by the layout.
        if (taskId != 0 && kind != 3) {
            rl_action.setVisibility(View.VISIBLE);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the reply screen with the same id and kind; when the user comes back,
                    // onResume fetches again, so a new reply shows up without further code.
                    Intent intent = new Intent(FeedBackDetailActivity.this, FeedBackDetailAddActivity.class);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("kind", kind);
                    startActivity(intent);
                }
            });
            tv_refuse_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for confirmation first; only the positive button calls markResolved,
                    // and the negative button just closes the dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder(FeedBackDetailActivity.this.hostActivity)
                            .setPositiveButton(FeedBackDetailActivity.this.hostActivity.getResources().getString(R.string.principal_hub_feeddetail_resolved_btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    markResolved(taskId);
                                    dialogInterface.dismiss();
                                }
                            }).setNegativeButton(FeedBackDetailActivity.this.hostActivity.getResources().getString(R.string.txt_cancle),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }).setMessage(FeedBackDetailActivity.this.hostActivity.getResources().getString(R.string.principal_resolved_tip))
                            .create();
                    alertDialog.show();
                }
            });

        }

        // setupActivityList attaches the adapter and creates stickyHeaderDecoration, which its
        // data observer uses, so it must run before any reply data is posted to handler, because
        // case 107 notifies that adapter.
        setupTaskList();
        setupTypeFilter();
        setupActivityList();

        // With a specific filter, loading starts right here: type 5 goes through loadPrimary and
        // any other type through loadActivities.
        if (activityType != ActivityItem.ACTIVITY_TYPE_ALL) {
            if (activityType == 5)
                loadPrimary();
            else
                loadActivities(activityType);
        }


    }


    /**
     * Replies of the latest fetch, held between applyReplies and handler case 107, which converts
     * them and then clears this list.
     */
    private List<FeedBackDetailBean.DataBean.RepliesBean> replies = new ArrayList<>();

    /**
     * Fetches one feedback entry by id with the session cookie attached. The header is bound only
     * when data is present, and the replies are then passed through handler.
     */
    private void loadFeedback(int taskId) {

        showLoading();

        // %1$d formats the id as a decimal number, so id 42 gives "/api/feedback/feedback/42/".
        String format = String.format("/api/feedback/feedback/%1$d/", taskId);
        ArrayMap<String, String> paramsArrayMap = new ArrayMap<>();

        ArrayMap<String, String> headers = new ArrayMap<>();

        // The cookie is looked up for the full URL, base plus path. If the lookup throws, the
        // request still goes out without a Cookie header.
        try {
            String cookie = HttpClient.getCookie(hostActivity, AppPaths.baseUrl + format);
            headers.put("Cookie", cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.get(format, headers, paramsArrayMap, this, new HttpClient.ResponseCallback<FeedBackDetailBean>() {
            @Override
            public void onFinish() {
                // Both onFinish and onError hide the indicator shown at the start.
                hideLoading();
            }

            @Override
            public void onError(int code, String json, String msg) {
                super.onError(code, json, msg);

                hideLoading();
            }

            @Override
            public FeedBackDetailBean parseResponse(String json) {
                FeedBackDetailBean res = JsonUtils.fromJsonString(json, FeedBackDetailBean.class);

                return res;
            }

            @Override
            public void onSuccess(FeedBackDetailBean res) {

                if (res != null && res.getData() != null) {

                    feedbackDetail = res;

                    bindHeader(feedbackDetail);

                }
                // Set even when data is missing; applyReplies then returns early, and the flag
                // stays set until the next rebuild actually runs.
                needReload = true;
                applyReplies(res);
            }
        });
    }

    /**
     * Backing list for the horizontal day strip; clicks read each day's date from it by position.
     */
    private List<FamilyListResultsBean.DaysStatusBean> daysStatus = new ArrayList<>();


    //反馈动态
    private void applyReplies(FeedBackDetailBean res) {

        // A null response or null data posts nothing, so moments keeps its previous contents.
        if (res == null || res.getData() == null)
            return;
        // Cleared before copying so replies holds exactly one fetch.
        replies.clear();
        replies.addAll(res.getData().getReplies());

        // Both messages go to the same main-thread Looper and are handled in the order posted: 107
        // rebuilds and sorts moments, then 1002 hides the loading indicator.
        handler.sendEmptyMessage(107);
        handler.sendEmptyMessage(1002);
    }

    private void setupTaskList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        rv_task_all.setLayoutManager(layoutManager);
        taskAdapter = new DaysStatusAdapter(R.layout.item_task_select, daysStatus, hostActivity);
        rv_task_all.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a day stores its date in selectedDate and fetches the same feedback id
                // again.
                selectedDate = daysStatus.get(position).getDate();
                loadFeedback(taskId);
            }
        });

    }

    private void setupTypeFilter() {
        tv_select_type.setText(R.string.txt_activity_type_all);
    }


    private ArrayList<String> pathList = new ArrayList<>();
    private ArrayList<Long> ds = new ArrayList<Long>();

    /**
     * Clears currentVoiceView, then stops, resets and releases the player in that order. stop can
     * throw IllegalStateException in some player states, so each call that can fail is caught and
     * release still runs. With no player, only the view reference is cleared.
     */
    private void releaseMediaPlayer() {
        currentVoiceView = null;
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
            // Nulling marks the player as released so a second call skips it; a released
            // MediaPlayer must not be used again.
            mediaPlayer = null;
        }
    }


    /**
     * Runs on the main thread and forwards the event to handler as message 101, which resets
     * paging and reloads.
     */
    private BroadcastReceiver changeChildReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("chang_child".equals(action)) {
                handler.sendEmptyMessage(101);
            }
        }
    };


    private TextView currentVoiceView;
    private MediaPlayer mediaPlayer;

    /**
     * Requests one page of 30 activities with page and page_size both in the query string and in
     * the JSON body. Later pages also send current_id, the id of the last item received so far, as
     * a cursor.
     */
    private void loadActivities(int activityType) {
        final JsonObject jsonObject = new JsonObject();
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append("/api/infanttracking/activity/listactivity/").append("?page=").append(page)
                .append("&page_size=").append(30);

        if (page != 1) {
            jsonObject.addProperty("current_id", String.valueOf(lastId));


        }
        // Always sends an empty studentid array.
        jsonObject.add("studentid", new JsonArray());
        // activity_type is added only when filtering, so the ALL case leaves it out of the body.
        if (activityType != ActivityItem.ACTIVITY_TYPE_ALL) {
            jsonObject.addProperty("activity_type", String.valueOf(activityType));
        }

        jsonObject.addProperty("page", String.valueOf(page));
        jsonObject.addProperty("page_size", String.valueOf(30));
        // Adding the same key again replaces its value, so the body never holds two current_id
        // entries; on page 1 it is still sent whenever lastId is above 0.
        if (lastId > 0) {
            jsonObject.addProperty("current_id", String.valueOf(lastId));
        }
        HttpClient.postJson(sbUrl.toString(), jsonObject, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
            @Override
            public void onFinish() {
                // In ALL mode each finished request adds one to loadCount, and only the fourth
                // posts 107 and 1002; case 107 sets loadCount back to 0. A specific type other
                // than 5 rebuilds after every finish, and type 5 never rebuilds from here.
                if (FeedBackDetailActivity.this.activityType == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadCount = loadCount + 1;
                    if (loadCount == 4) {
                        handler.sendEmptyMessage(107);
                        handler.sendEmptyMessage(1002);
                    }
                } else if (FeedBackDetailActivity.this.activityType != 5 && FeedBackDetailActivity.this.activityType != ActivityItem.ACTIVITY_TYPE_ALL) {
                    handler.sendEmptyMessage(107);
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public ArrayList<ActivityItem> parseResponse(String json) {

                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();

                // "count" is optional; without it totalCount keeps its previous value.
                if (jsonObject.has("count")) {
                    totalCount = jsonObject.get("count").getAsInt();
                }

                // Returns null when "results" is missing or conversion throws; onSuccess treats
                // null like an empty page.
                try {
                    if (jsonObject.has("results")) {
                        JsonArray jsonObjects = jsonObject.get("results").getAsJsonArray();
                        ActivityItem[] activities = JsonUtils.fromJsonElement(jsonObjects,
                                ActivityItem[].class);
                        List<ActivityItem> activityItems = Arrays.asList(activities);
                        ArrayList<ActivityItem> arrayList = new ArrayList<>(activityItems);
                        return arrayList;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(final ArrayList<ActivityItem> activityItems) {

                // A null or empty page leaves activities, lastId and the no-data view as they
                // were.
                if (activityItems != null && activityItems.size() != 0) {

                    noDataText.setVisibility(View.GONE);

                    activities.addAll(activityItems);
                    if (activityItems != null && activityItems.size() > 0) {
                        // lastId becomes the id of the last item in the page, so items with ids
                        // 90, 80, 75 leave lastId at 75 for the next request's current_id.
                        lastId = activityItems.get(activityItems.size() - 1).getId();
                    }
                }

            }

            @Override
            public void onError(int code, String json, String msg) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void onPause() {
        // Audio is released whenever the screen leaves the foreground, so playback does not
        // continue in the background.
        releaseMediaPlayer();
        if (currentVoiceView != null) {
            currentVoiceView.setBackgroundResource(R.drawable.ic_voice_new_wait);
        }
        super.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();
        // Fetches again each time the screen returns, which also picks up replies added in
        // FeedBackDetailAddActivity.
        loadFeedback(taskId);
    }

    @Override
    public void onDestroy() {
        // Must match the registration in initViews; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(changeChildReceiver);
        releaseMediaPlayer();
        super.onDestroy();
    }

    /**
     * Status 1 is success: a PhotoRefreshEvent is posted, which reloads the feedback list, and this
     * one closes. Any other status leaves the screen open without a message.
     */
    private void markResolved(int feedback_id) {
        showLoading();

        String requestUrl = "/api/feedback/resolved_feedback/";

        final JsonObject jsonObject = new JsonObject();
        // feedback_id goes out as a JSON number, whereas loadActivities sends its paging fields as
        // strings.
        jsonObject.addProperty("feedback_id", feedback_id);


        HttpClient.postJson(requestUrl, jsonObject, FeedBackDetailActivity.this, new HttpClient.ResponseCallback<PriBackDetailBean>() {
            @Override
            public void onFinish() {
                // Both onFinish and onError hide the indicator shown at the start of the call.
                hideLoading();
            }

            @Override
            public void onError(int code, String json, String msg) {
                super.onError(code, json, msg);

                hideLoading();
            }

            @Override
            public PriBackDetailBean parseResponse(String json) {
                PriBackDetailBean res = JsonUtils.fromJsonString(json, PriBackDetailBean.class);
                return res;
            }

            @Override
            public void onSuccess(PriBackDetailBean res) {
                if (res != null) {
                    if (res.getStatus() == 1) {
                        postEvent(new PhotoRefreshEvent());
                        finish();
                    }
                }
            }
        });
    }


    /**
     * Calls showLoading and swallows any exception. Case 1001 invokes run() directly, so this runs
     * synchronously on the handler's thread and no new thread starts.
     */
    private class RefreshThread extends Thread {
        @Override
        public void run() {
            try {
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void onRangeSelected(long rangeStart1, long rangeEnd1, long rangeStart2, long rangeEnd2) {
    }

    final void onItemDeleted(int itemId) {
    }

    private void afterLoad() {
    }

    private void loadPrimary() {
    }

    private void loadSecondary() {
    }

    private void loadTertiary() {
    }

    /**
     * Tags the view with its slot and photo index and installs a click listener that reads them
     * back at click time. On click it builds the preview list from the current feedbackDetail
     * images, each URL serving as photo, photo URL and thumbnail, and opens
     * PhotoAndVideoPreviewActivity at that index. Every caller passes the same value for pos and
     * index.
     */
    private void bindPhotoClick(ImageView photo, int pos, final int index) {
        if (photo != null) {
            photo.setTag(R.id.tag_position, pos);
            photo.setTag(R.id.tag_index, index);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object positionObj = view.getTag(R.id.tag_position);
                    Object indexObj = view.getTag(R.id.tag_index);
                    // Missing or non-Integer tags end the click without action.
                    if (positionObj == null || indexObj == null || !(positionObj instanceof Integer)
                            || !(indexObj instanceof Integer)) {
                        return;
                    }

                    int position = (int) positionObj;
                    int index = (int) indexObj;
                    // Read at click time, so the list reflects the latest bindHeader, not the one
                    // in effect when the listener was set.
                    List<String> monentPhotos = feedbackDetail.getData().getImages();


                    ArrayList<Photo> list = new ArrayList<Photo>();

                    for (String monentPhoto : monentPhotos) {
                        Photo photo = new Photo();
                        photo.setPhoto(monentPhoto);
                        photo.setPhoto_url(monentPhoto);
                        photo.setThumb(monentPhoto);
                        list.add(photo);
                    }
                    // A position outside the images ends the click, for example 3 when only three
                    // images exist; a null entry ends it too.
                    if (position > monentPhotos.size() - 1 || position <= -1) {
                        return;
                    }
                    String photoItemi = monentPhotos.get(position);
                    if (photoItemi == null) {
                        return;
                    }
                    Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle b = new Bundle();
                    // The preview gets the full image list, so it can page past the nine slots
                    // shown in the header.
                    b.putInt("position", index);
                    b.putParcelableArrayList("photos", list);
                    b.putBoolean("hide_text", true);
                    b.putBoolean("family_task_hide_share", true);
                    intent.putExtras(b);
                    hostActivity.startActivity(intent);
                }
            });
        }
    }

    private long lastId = -1;
    private int page = 1;
    private int loadCount = 0;

    /**
     * Back to the first page with no cursor; the adapter is notified so the visible rows redraw
     * right away.
     */
    private void resetPaging() {
        lastId = -1;
        adapter.notifyDataSetChanged();
        page = 1;
    }
    //绑定头部信息


    protected void bindHeader(FeedBackDetailBean data) {
        // Images may be null or empty; either leaves every photo slot hidden.
        List<String> activityPhotos = data.getData().getImages();

        RequestOptions placeholderOptions;
        parent_name.setText(data.getData().getCreated_by());
        child_relation.setVisibility(View.GONE);

        text_private.setText(data.getData().getCreate_time());


        // The avatar shows ic_application_parent while loading and when loading fails.
        placeholderOptions = new RequestOptions()
                .placeholder(R.drawable.ic_application_parent)
                .error(R.drawable.ic_application_parent);
        Glide.with(hostActivity)
                .asBitmap()
                .load(data.getData().getAvatar())
                .apply(placeholderOptions)
                .into(img_activity_list_item_avatar);


        feedback_content_content.setText(data.getData().getContent());

        // All nine slots and the three rows are hidden first, so a rebind with fewer images does
        // not leave earlier photos showing.
        photoOne.setVisibility(View.GONE);
        photoTwo.setVisibility(View.GONE);
        photoThree.setVisibility(View.GONE);
        photoFour.setVisibility(View.GONE);
        photoFive.setVisibility(View.GONE);
        photoSix.setVisibility(View.GONE);
        photoSeven.setVisibility(View.GONE);
        photoEight.setVisibility(View.GONE);
        photoNine.setVisibility(View.GONE);
        llActivityListItemPhotoContainer.setVisibility(View.GONE);
        llActivityListItemPhotoContainerMiddle.setVisibility(View.GONE);
        llActivityListItemPhotoContainerBottom.setVisibility(View.GONE);

        if (activityPhotos == null || activityPhotos.size() == 0) {
            return;
        }

        // More than eight images caps size at 9, so 12 images give size 9 and only the first nine
        // thumbnails; sizes 1 to 9 each match one case of the switch.
        int size = activityPhotos.size();
        if (activityPhotos.size() > 8) {
            size = 9;
        }

        // Rows open in threes: one to three images show the top row, four to six add the middle
        // row, and seven to nine add the bottom row. Each visible slot loads its image
        // center-cropped and gets pos and index equal to its slot number.
        switch (size) {
            case 1:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                Glide.with(hostActivity).load(activityPhotos.get(0)).apply(new RequestOptions().centerCrop()).into(photoOne);
                bindPhotoClick(photoOne, 0, 0);
                break;
            case 2:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);

                Glide.with(hostActivity).load(activityPhotos.get(0)).apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(activityPhotos.get(1)).apply(new RequestOptions().centerCrop()).into(photoTwo);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                break;
            case 3:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);

                Glide.with(hostActivity).load(activityPhotos.get(0)).apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(activityPhotos.get(1)).apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(activityPhotos.get(2)).apply(new RequestOptions().centerCrop()).into(photoThree);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);

                break;
            case 4:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                Glide.with(hostActivity).load(activityPhotos.get(0)).apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(activityPhotos.get(1)).apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(activityPhotos.get(2)).apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(activityPhotos.get(3)).apply(new RequestOptions().centerCrop()).into(photoFour);

                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                break;
            case 5:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                photoFive.setVisibility(View.VISIBLE);
                Glide.with(hostActivity).load(activityPhotos.get(0)).apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(activityPhotos.get(1)).apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(activityPhotos.get(2)).apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(activityPhotos.get(3)).apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(hostActivity).load(activityPhotos.get(4)).apply(new RequestOptions().centerCrop()).into(photoFive);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                bindPhotoClick(photoFive, 4, 4);

                break;
            case 6:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                photoFive.setVisibility(View.VISIBLE);
                photoSix.setVisibility(View.VISIBLE);
                Glide.with(hostActivity).load(activityPhotos.get(0)).apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(activityPhotos.get(1)).apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(activityPhotos.get(2)).apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(activityPhotos.get(3)).apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(hostActivity).load(activityPhotos.get(4)).apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(hostActivity).load(activityPhotos.get(5)).apply(new RequestOptions().centerCrop()).into(photoSix);


                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                bindPhotoClick(photoFive, 4, 4);
                bindPhotoClick(photoSix, 5, 5);

                break;
            case 7:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerBottom.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                photoFive.setVisibility(View.VISIBLE);
                photoSix.setVisibility(View.VISIBLE);
                photoSeven.setVisibility(View.VISIBLE);
                Glide.with(hostActivity).load(activityPhotos.get(0)).apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(activityPhotos.get(1)).apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(activityPhotos.get(2)).apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(activityPhotos.get(3)).apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(hostActivity).load(activityPhotos.get(4)).apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(hostActivity).load(activityPhotos.get(5)).apply(new RequestOptions().centerCrop()).into(photoSix);
                Glide.with(hostActivity).load(activityPhotos.get(6)).apply(new RequestOptions().centerCrop()).into(photoSeven);


                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                bindPhotoClick(photoFive, 4, 4);
                bindPhotoClick(photoSix, 5, 5);
                bindPhotoClick(photoSeven, 6, 6);
                break;
            case 8:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerBottom.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                photoFive.setVisibility(View.VISIBLE);
                photoSix.setVisibility(View.VISIBLE);
                photoSeven.setVisibility(View.VISIBLE);
                photoEight.setVisibility(View.VISIBLE);
                Glide.with(hostActivity).load(activityPhotos.get(0)).apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(activityPhotos.get(1)).apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(activityPhotos.get(2)).apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(activityPhotos.get(3)).apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(hostActivity).load(activityPhotos.get(4)).apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(hostActivity).load(activityPhotos.get(5)).apply(new RequestOptions().centerCrop()).into(photoSix);
                Glide.with(hostActivity).load(activityPhotos.get(6)).apply(new RequestOptions().centerCrop()).into(photoSeven);
                Glide.with(hostActivity).load(activityPhotos.get(7)).apply(new RequestOptions().centerCrop()).into(photoEight);

                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                bindPhotoClick(photoFive, 4, 4);
                bindPhotoClick(photoSix, 5, 5);
                bindPhotoClick(photoSeven, 6, 6);
                bindPhotoClick(photoEight, 7, 7);
                break;
            case 9:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerBottom.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                photoFive.setVisibility(View.VISIBLE);
                photoSix.setVisibility(View.VISIBLE);
                photoSeven.setVisibility(View.VISIBLE);
                photoEight.setVisibility(View.VISIBLE);
                photoNine.setVisibility(View.VISIBLE);

                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder)
                        .fitCenter();
                Glide.with(hostActivity).load(activityPhotos.get(0)).apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(activityPhotos.get(1)).apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(activityPhotos.get(2)).apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(activityPhotos.get(3)).apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(hostActivity).load(activityPhotos.get(4)).apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(hostActivity).load(activityPhotos.get(5)).apply(new RequestOptions().centerCrop()).into(photoSix);
                Glide.with(hostActivity).load(activityPhotos.get(6)).apply(new RequestOptions().centerCrop()).into(photoSeven);
                Glide.with(hostActivity).load(activityPhotos.get(7)).apply(new RequestOptions().centerCrop()).into(photoEight);
                Glide.with(hostActivity).load(activityPhotos.get(8)).apply(new RequestOptions().centerCrop()).into(photoNine);


                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                bindPhotoClick(photoFive, 4, 4);
                bindPhotoClick(photoSix, 5, 5);
                bindPhotoClick(photoSeven, 6, 6);
                bindPhotoClick(photoEight, 7, 7);
                bindPhotoClick(photoNine, 8, 8);
                break;
        }


    }

    /**
     * Sorts moments in place on the calling thread, then notifies the adapter and posts 1011 to
     * update list visibility.
     */
    private synchronized void sortMoments(final int totalCount1) {
        // newest first, compared on the first 12 digits (yyyyMMddHHmm) of the date
        Collections.sort(moments, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem lhs, MonentItem rhs) {
                // A date that is empty or shorter than 12 digits after stripping counts as 0 and
                // sorts after every dated item. Seconds are dropped, so items within the same
                // minute compare equal and, because Collections.sort is stable, keep their
                // insertion order.
                long dr = 0, dl = 0;
                if (!TextUtils.isEmpty(lhs.getDate())) {
                    // Removing -, :, T, Z and spaces turns both the "yyyy-MM-dd'T'HH:mm:ss'Z'" and
                    // "yyyy-MM-dd HH:mm" forms into one run of digits whose first 12 are
                    // yyyyMMddHHmm.
                    String dle = lhs.getDate()
                            .replace("-", "").replace(":", "")
                            .replace("T", "").replace("Z", "").replace(" ", "");
                    if (dle != null && dle.length() >= 12)
                        dl = Long.parseLong(dle.substring(0, 12));
                }
                if (!TextUtils.isEmpty(rhs.getDate())) {
                    String dre = rhs.getDate()
                            .replace("-", "").replace(" ", "").replace(":", "")
                            .replace("T", "").replace("Z", "");
                    if (dre != null && dre.length() >= 12)
                        dr = Long.parseLong(dre.substring(0, 12));
                }
                // The comparison is reversed, so the larger key returns -1 and the later item
                // comes first.
                if (dl > dr)
                    return -1;
                else if (dl < dr)
                    return 1;
                else
                    return 0;
            }
        });
        adapter.notifyDataSetChanged();
        handler.sendEmptyMessage(1011);
    }

    /**
     * Wires up the reply list: layout manager, adapter, sticky header support and click handling.
     */
    protected void setupActivityList() {

        DAOManager.getInstance(hostActivity);

        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, an enclosing scroll container handles scrolling instead of
        // the list.
        rvActivityList.setNestedScrollingEnabled(false);
        rvActivityList.setAdapter(adapter);


        // Sticky Header Decoration
        stickyHeaderDecoration = new StickyRecyclerHeadersDecoration(adapter);

        // Any full data change drops the cached headers so they are rebuilt for the new order.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeaderDecoration.invalidateHeaders();
            }
        });

        final LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();


        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        adapter.setAdapterCallback(new PricipalEmailDetailAdapter.AdapterCallback() {

        });
        adapter.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adapter.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adapter.setOnFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adapter.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adapter.setItemSelectListener(new PricipalEmailDetailAdapter.ItemSelectListener() {


        });
        adapter.setPhotoClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View view) {
                // Same tag scheme as bindPhotoClick: position selects the moment and index selects
                // the photo within it.
                Object positionObj = view.getTag(R.id.tag_position);
                Object indexObj = view.getTag(R.id.tag_index);
                if (positionObj == null || indexObj == null || !(positionObj instanceof Integer)
                        || !(indexObj instanceof Integer)) {
                    return;
                }

                int position = (int) positionObj;
                int index = (int) indexObj;
                // position indexes moments; an out-of-range value, such as a stale tag after a
                // removal, ends the click.
                if (position > moments.size() - 1 || position <= -1) {
                    return;
                }

                MonentItem item = moments.get(position);
                if (item == null) {
                    return;
                }

                List<MonentPhoto> monentPhotos = item.getMonentPhotos();

                ArrayList<Photo> list = new ArrayList<Photo>();

                // Copies photo path, caption, comments and taken date; the thumbnail is not
                // copied.
                for (MonentPhoto monentPhoto : monentPhotos) {
                    Photo photo = new Photo();
                    photo.setPhoto(monentPhoto.getPhoto());
                    photo.setCaption(monentPhoto.getCaption());
                    photo.setComments(monentPhoto.getComments());
                    photo.setTakendate(monentPhoto.getTakendate());
                    list.add(photo);
                }
                // Also covers a moment without photos: a list of size 0 makes the upper bound -1,
                // so any non-negative index returns before list.get(0).
                if (index > list.size() - 1 || index <= -1) {
                    return;
                }

                // Only the first photo decides. A path containing "mp4" plays that file in
                // VideoPlayActivity with a shared-element transition named "sharedView", an API 21
                // call, hence RequiresApi. Any other path opens the preview at index, so tapping
                // the third photo sends index 2.
                if (list.get(0).getPhoto().contains("mp4")) {
                    Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                    intent.putExtra("videoPath", list.get(0).getPhoto());
                    intent.putExtra("thumePath", list.get(0).getThumb());
                    intent.putExtra("desc", list.get(0).getComments());
                    intent.putExtra("family_task_hide_share", true);
                    hostActivity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(hostActivity, view, "sharedView").toBundle());

                } else {
                    Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("position", index);
                    b.putParcelableArrayList("photos", list);
                    b.putBoolean("hide_text", true);
                    b.putBoolean("family_task_hide_share", true);
                    intent.putExtras(b);
                    hostActivity.startActivity(intent);
                }
            }
        });
        adapter.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // TapListener for Sticky Header
        final StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(rvActivityList, stickyHeaderDecoration);

        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
            }

        });

        // Header taps reach the sticky header listener only through this touch listener on the
        // list.
        rvActivityList.addOnItemTouchListener(touchListener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }


        if (requestCode == 4) {
            Bundle extras = data.getExtras();

        } else if (requestCode == 5) {
            // Code 5 forces a full reload: needReload clears moments on the next rebuild, paging
            // restarts, and the loaders run by activityType just as for messages 101 and 1007.
            needReload = true;
            resetPaging();

            if (activityType == ActivityItem.ACTIVITY_TYPE_ALL) {
                loadPrimary();
                loadActivities(activityType);
                loadSecondary();
                loadTertiary();
            } else if (activityType == 5) {
                loadPrimary();
            } else {
                loadActivities(activityType);
            }

            afterLoad();
        } else if (requestCode == 12) {
            // Code 12 removes one moment at the returned "edit_position"; a missing extra gives -1
            // and nothing changes. The position must be below moments.size() or remove throws.
            int position = data.getIntExtra("edit_position", -1);
            if (position >= 0) {
                moments.remove(position);
                adapter.notifyItemRemoved(position);
                // The range change rebinds the rows from the removed slot onward, so their
                // position tags match the shifted indices.
                adapter.notifyItemRangeChanged(position, moments.size());
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.draralia.teacher.send_student_id");
        iFilter.addAction("com.draralia.teacher.refresh");
    }


    /**
     * Created on the thread that constructs the activity, so messages are handled on the main
     * thread in the order posted. Codes: 107 rebuilds the list, 101 and 1007 reload, 1001 and 1006
     * show loading, 1002 hides it, and 1011 sets list visibility.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 107:


                    if (needReload) {
                        moments.clear();
                        needReload = false;
                    }
                    // Each reply becomes a type 8 MonentItem carrying its time, its creator's
                    // avatar and name, its content as text and its images as photos, with the same
                    // URL used as thumbnail and full photo; null or empty images give an empty
                    // photo list.
                    for (FeedBackDetailBean.DataBean.RepliesBean monentItem : replies) {
                        MonentItem item = new MonentItem();
                        item.setType(8);
                        item.setDate(monentItem.getCreated_time());
                        item.setAvator(monentItem.getAvatar());
                        item.setTeachername(monentItem.getCreator_name());


                        List<MonentPhoto> list = new ArrayList<MonentPhoto>();
                        List<String> photos = monentItem.getImages();

                        if (monentItem.getImages() != null && monentItem.getImages().size() > 0) {
                            for (String photo : photos) {
                                MonentPhoto monentPhoto = new MonentPhoto();
                                monentPhoto.setThumb(photo);
                                monentPhoto.setPhoto(photo);
                                list.add(monentPhoto);
                            }
                        }


                        item.setStudent_avatar("");
                        item.setComments_and_observations(monentItem.getContent());
                        item.setMonentPhotos(list);
                        moments.add(item);
                    }

                    // After sorting, loadCount restarts and both holding lists are cleared, so a
                    // later 107 without a new fetch adds nothing.
                    sortMoments(moments.size());
                    loadCount = 0;
                    activities.clear();
                    replies.clear();
                    break;
                case 101:
                    // In ALL mode the four loaders run after the paging reset, and the fourth
                    // finish counted in loadActivities triggers the rebuild.
                    resetPaging();
                    if (activityType == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadPrimary();
                        loadActivities(activityType);
                        loadSecondary();
                        loadTertiary();
                    } else if (activityType == 5) {
                        loadPrimary();
                    } else {
                        loadActivities(activityType);
                    }

                    afterLoad();
                    break;
                case 1001:
                    new RefreshThread().run();
                    break;
                case 1002:
                    hideLoading();
                    break;

                case 1006: {
                    showLoading();
                }
                break;
                case 1007: {
                    // Same reload as message 101: paging reset, then the loaders chosen by
                    // activityType.
                    resetPaging();
                    if (activityType == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadPrimary();
                        loadActivities(activityType);
                        loadSecondary();
                        loadTertiary();
                    } else if (activityType == 5) {
                        loadPrimary();
                    } else {
                        loadActivities(activityType);
                    }

                    afterLoad();
                }
                break;
                case 1011: {
                    // With at least one moment the list is made visible.
                    if (moments.size() == 0) {
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }

        }
    };
}
