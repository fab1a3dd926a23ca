/*
 * Shows one family task in detail. The header holds the publisher, title, description, date and
 * completion count, plus up to nine media thumbnails or a single audio clip. Below it sit a strip
 * of up to six checked-in students, an optional day picker and a paged feed built from the task's
 * submissions together with activity records. loadTaskDetail and loadActivities fill the shared
 * buffers submissions and activityItems; once the needed responses are in, handler message 107
 * turns both into MonentItem rows and sortAndNotify replaces or extends momentItems, depending on
 * isRefreshing. Paging state (page, currentId, loadedCount) lives in fields, so resetPaging must
 * run before any fresh load. Likes, comments and deletions go to the server and, on success, edit
 * momentItems in place; tapping a sticky date header builds a daily report from that day's food,
 * sleep and toilet rows.
 */
package com.draralia.teacher.module.family_task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ActivityItem;
import com.draralia.teacher.model.CameryPhoto;
import com.draralia.teacher.model.Comment;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.family_task.CheckStudentPunchResponse;
import com.draralia.teacher.model.family_task.FamilTaskMediaBean;
import com.draralia.teacher.model.family_task.FamilyListResultsBean;
import com.draralia.teacher.model.family_task.FamilyTaskSubmissionBean;
import com.draralia.teacher.model.family_task.RecordTag;
import com.draralia.teacher.model.family_task.RecordingItem;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.family_task.adapter.CheckinAdapter;
import com.draralia.teacher.module.family_task.adapter.DaysStatusAdapter;
import com.draralia.teacher.module.family_task.adapter.FamilyTaskDetailAdapter;
import com.draralia.teacher.module.family_task.fragment.PlaybackDialogFragment;
import com.draralia.teacher.module.family_task.service.UploadState;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.moment.MomentCommentsActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.observation.service.MomentRefreshEvent;
import com.draralia.teacher.module.teacherdevelop.event.FamilyTaskDeletedEvent;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.view.Dialog.DailyReportDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseActivity for hostActivity, showLoading, hideLoading and showToast, none of which
 * are declared here; this class fills in getLayoutId and initViews and overrides the lifecycle
 * callbacks further down.
 */
public class FamilyTaskDetailRefreshActivity extends BaseActivity {

    /**
     * 权限
     */
    private String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };
    /**
     * Asked for instead on API 33 and later, where storage access is split into the per-media
     * READ_MEDIA permissions; the microphone permission is requested alongside them.
     */
    private String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.RECORD_AUDIO,
    };

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Backing list of the check-in strip; CheckinAdapter reads this same list object, and
     * loadCheckinStatus clears and refills it with at most six entries instead of replacing it.
     */
    private List<CheckStudentPunchResponse.CheckinListBean> checkinList = new ArrayList<>();
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_teacher)
    TextView ivTeacher;
    @BindView(R.id.text_activity_list_item_type)
    TextView textActivityListItemType;
    @BindView(R.id.iv_content)
    TextView ivContent;
    @BindView(R.id.iv_time)
    TextView ivTime;
    @BindView(R.id.iv_more)
    TextView ivMore;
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
    @BindView(R.id.rv_moment)
    RecyclerView rvActivityList;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rc_object)
    RecyclerView rcObject;
    @BindView(R.id.sp_record_tag)
    AppCompatSpinner sp_record_tag;
    @BindView(R.id.rl_content_voice)
    RelativeLayout rl_content_voice;
    @BindView(R.id.img_video_play_one)
    ImageView imgVideoPlayOne;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.rv_task_all)
    RecyclerView rv_task_all;
    /**
     * View whose background is set back to the waiting voice icon before another clip plays and
     * when the activity pauses; releaseMediaPlayer clears the reference.
     */
    private TextView playingVoiceView;
    private CheckinAdapter checkinAdapter;
    /**
     * Written in two places: the activity parser sets it from the response's next field, and
     * message 107 sets it again from whether either raw buffer held anything when the merge ran.
     */
    private boolean hasMore;
    /**
     * True from the moment an activity request is sent until its onFinish or onError; the detail
     * success handler reads it to decide whether to wait for that request before merging.
     */
    private boolean isLoadingActivities;
    private boolean isLoadingDetail;
    private MediaPlayer mediaPlayer;//语音播放
    private PopupWindow commentPopup;
    private PopupWindow deletePopup;
    private TextView confirmButton;
    private EditText commentInput;
    /**
     * Set by the class-selection event handler and passed to the adapter through setUnusedType;
     * stays null until such an event arrives.
     */
    private Class classBean;
    /**
     * Taken from the allow_delete extra; only the value 1 adds the title-bar icon that opens the
     * task deletion popup.
     */
    private int allowDelete = -1;


    /**
     * 标签类型
     */
    private int activityTypeFilter = ActivityItem.ACTIVITY_TYPE_ALL;
    /**
     * Id of the last activity record received, sent as current_id with the next activity request;
     * resetPaging puts it back to -1, and any value of 0 or below leaves the field out of the
     * request.
     */
    private long currentId = -1;
    /**
     * One-based page number shared by the detail and activity requests. Load-more increments it,
     * refresh and resetPaging set it to 1, and a failed load-more decrements it so the same page
     * is requested again.
     */
    private int page = 1;
    private RecordTag selectedRecordTag;


    /**
     * Counts finished responses, successful or failed, of the detail and activity pair while all
     * types are shown; the second one posts message 107, and both the merge and
     * buildActivityMoments reset it to 0.
     */
    private int loadedCount = 0;
    /**
     * Rows the adapter displays. Adapter callbacks, popups and network handlers all address rows
     * by their index in this list, so any insertion or removal must be followed by a matching
     * notify call.
     */
    private ArrayList<MonentItem> momentItems = new ArrayList<>();
    /**
     * Staging list for the newest batch of rows. It is built by message 107 or
     * buildActivityMoments, sorted and copied into momentItems by sortAndNotify, and cleared by
     * the network success handlers before the next batch is built.
     */
    private ArrayList<MonentItem> pendingMoments = new ArrayList<>();
    private List<RecordTag> recordTags = new ArrayList<>();
    /**
     * Raw activity records waiting to be converted into rows; message 107 or buildActivityMoments
     * empties it right after conversion, and resetPaging empties it too.
     */
    private ArrayList<ActivityItem> activityItems = new ArrayList<>();
    private StickyRecyclerHeadersDecoration headerDecoration;
    private StickyRecyclerHeadersTouchListener stickyHeaderTouchListener;
    /**
     * Built at field initialisation around momentItems itself, so the adapter always sees the same
     * list object that the rest of this class mutates.
     */
    private FamilyTaskDetailAdapter momentAdapter = new FamilyTaskDetailAdapter(momentItems, hostActivity);
    /**
     * Raw submissions from the detail response waiting for message 107; appended on each
     * successful detail load and cleared after every merge and by resetPaging.
     */
    private ArrayList<FamilyTaskSubmissionBean> submissions = new ArrayList<>();
    /**
     * Chooses between replacing the whole feed (true) and appending a page (false) in
     * sortAndNotify, and which refresh-layout indicator the detail callbacks finish; both
     * conversion paths set it back to false.
     */
    private boolean isRefreshing = false;
    private int taskId = 0;
    private int dateFilterMode = 0;//0是所有 1是选择日期

    /**
     * Tells the shared delete popup what its delete button removes: the whole task when true, one
     * comment when false. Each place that opens the popup sets this first.
     */
    private boolean isDeleteTask = true;
    /**
     * Selected day string. In date mode it is sent as the date parameter of the detail and
     * check-in requests, passed to the student screen, and compared with each day's date to mark
     * the selection.
     */
    private String day;
    /**
     * Latest successful detail response; the check-in request, the header photo clicks and the
     * student screen launchers read its id and media.
     */
    private FamilyListResultsBean taskDetail;
    private DaysStatusAdapter daysAdapter;
    private List<FamilyListResultsBean.DaysStatusBean> daysStatus = new ArrayList<>();
    /**
     * Filled from the count field of each activity response.
     */
    private int totalCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_task_refresh_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views; every view
        // field used below depends on this binding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        // Extras are read before anything else because initView branches on dateFilterMode and
        // allowDelete, and its first request sends taskId and day.
        taskId = getIntent().getIntExtra("task_id", 0);
        dateFilterMode = getIntent().getIntExtra("kind", 0);
        day = getIntent().getStringExtra("day");
        allowDelete = getIntent().getIntExtra("allow_delete", -1);
        EventTracker.trackPageMoments();
        initView();
        initRecordTags();
        // The pull-to-refresh and load-more listeners are attached only after initView has already
        // sent the first load.
        setupRefreshLayout();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes back with an is_need_to_refresh flag; true posts message 1007,
        // which reloads the feed from page 1.
        if (requestCode == 1) {
            if (data != null) {
                boolean isNeedRefresh = data.getBooleanExtra("is_need_to_refresh", false);
                if (isNeedRefresh) {
                    handler.sendEmptyMessage(1007);
                }
            }
        } else if (requestCode == 666 && data != null) {
            // Request code 666 is the comments screen opened by the text click handler. It returns
            // the row's batch id and its full comment list, which replaces the list of the first
            // row whose banchid matches.
            Bundle bundle = data.getExtras();
            int momentId = bundle.getInt("moment_id");
            ArrayList<Comment> commentList = (ArrayList<Comment>) bundle.getSerializable("comments_list");
            for (int i = 0; i < momentItems.size(); i++) {
                MonentItem item = momentItems.get(i);
                if (item.getBanchid() == momentId) {
                    item.setCommentList(commentList);
                    momentAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (requestCode == 12 && data != null) {
            //修改状态
            int editPosition = data.getIntExtra("edit_position", -1);
            // Request code 12 returns the index of a row to drop; -1, which is also the default
            // when the extra is missing, leaves the list unchanged.
            if (editPosition >= 0) {
                momentItems.remove(editPosition);
                momentAdapter.notifyItemRemoved(editPosition);
                // Every row from the removed index onwards has moved up one place, and rows carry
                // their position in view tags, so those rows are rebound to refresh the tags.
                momentAdapter.notifyItemRangeChanged(editPosition, momentItems.size());
            }
        }
    }


    /**
     * Main-thread message handler through which the network callbacks run the merge (107) and hide
     * the loading dialog (1002). The no-argument Handler constructor ties it to the looper of the
     * thread that constructs this activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1010://禁止sticky点击
                    // Messages 1010 and 1009 detach and reattach the sticky-header touch listener,
                    // switching header taps off and on.
                    rvActivityList.removeOnItemTouchListener(stickyHeaderTouchListener);
                    break;
                case 1009://开启点击
                    rvActivityList.addOnItemTouchListener(stickyHeaderTouchListener);
                    break;
                case 1001:
                    // run is called directly instead of start, so showLoading executes here on the
                    // handler's thread and no new thread begins.
                    new RefreshThread().run();
                    break;
                case 1007://刷新
                    // Full reload. Paging is reset, then both sources are fetched for all types,
                    // only the detail for filter 5, or only activities for any other filter;
                    // onMonmentRefresh uses the same branching.
                    isRefreshing = true;
                    resetPaging();
                    LogKt.logMessage("刷新");
                    if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadTaskDetail();
                        loadActivities(activityTypeFilter);
                    } else if (activityTypeFilter == 5) {
                        loadTaskDetail();
                    } else {
                        loadActivities(activityTypeFilter);
                    }
                    break;

                case 107://把提交和活动记录转换成列表项
                    // Each submission becomes a row of type 6 whose banchid is the submission id;
                    // the like, unlike and comment endpoints later use that id in their URLs.
                    for (FamilyTaskSubmissionBean submissionBean : submissions) {
                        MonentItem item = new MonentItem();
                        item.setType(6);  // 6: 任务提交
                        item.setDate(submissionBean.getCreated_time());
                        ArrayList<Comment> commentList = new ArrayList<>();
                        // Server comments are mapped to Comment objects keeping the id and author
                        // id, which the comment delete flow needs to find and match the user's own
                        // comments.
                        for (FamilyTaskSubmissionBean.CommentsBean comment : submissionBean.getComments()) {
                            Comment comment1 = new Comment();
                            comment1.setCommentid(comment.getId());
                            comment1.setByName(comment.getCreated_by().getName());
                            comment1.setcText(comment.getContent());
                            comment1.setPeopleId(comment.getCreated_by().getId());
                            commentList.add(comment1);
                        }
                        item.setCommentList(commentList);
                        item.setBanchid(submissionBean.getId());
                        // like_submission is copied into is_praised, and the praise click handler
                        // reads it to choose between like (0) and unlike (any other value).
                        item.setIs_praised(submissionBean.getLike_submission());

                        //赞
                        ArrayList<CameryPhoto.PhotosBean.PraiseListBean> priseList = new ArrayList<CameryPhoto.PhotosBean.PraiseListBean>();
                        // Each like becomes a praise entry with the liker's id and name;
                        // unlikeSubmission later removes entries by matching that id against the
                        // current user.
                        for (int j = 0; j < submissionBean.getLikes().size(); j++) {
                            CameryPhoto.PhotosBean.PraiseListBean praiseListBean = new CameryPhoto.PhotosBean.PraiseListBean();
                            praiseListBean.setId(submissionBean.getLikes().get(j).getId());
                            praiseListBean.setName(submissionBean.getLikes().get(j).getCreated_by().getName());
                            praiseListBean.setPeopleId(submissionBean.getLikes().get(j).getCreated_by().getId());
                            priseList.add(praiseListBean);
                        }
                        item.setPraise_list(priseList);





                        List<MonentItem.MonentPhoto> monentPhotos = new ArrayList<>();
                        // A null or empty media list leaves the row with an empty photo list
                        // rather than null, so the photo click handler finds nothing to open.
                        if (submissionBean.getMedias() != null && submissionBean.getMedias().size() > 0) {
                            for (FamilyTaskSubmissionBean.MediasBean mediasBean : submissionBean.getMedias()) {
                                MonentItem.MonentPhoto monentPhoto = new MonentItem.MonentPhoto();
                                monentPhoto.setThumb(mediasBean.getThumbnail());
                                monentPhoto.setPhoto(mediasBean.getFile_url());
                                monentPhoto.setPhotoId(mediasBean.getId());
                                monentPhotos.add(monentPhoto);
                            }
                        }
                        // The submission title is carried in the comments field, and the student's
                        // full name and avatar label the row.
                        item.setComments(submissionBean.getTitle());
                        item.setStudent_name(submissionBean.getStudent().getFullname());
                        item.setStudent_avatar(submissionBean.getStudent().getAvatar());
                        item.setMonentPhotos(monentPhotos);
                        pendingMoments.add(item);
                    }

                    // Activity records follow. Like buildActivityMoments, this path copies the
                    // type-specific fields (amounts, end time, potty stubs).
                    for (ActivityItem activityItem : activityItems) {
                        // Activity rows keep the server's activity type as their row type; only
                        // types 0, 1 and 2 get type-specific fields, which the daily report reads.
                        MonentItem item = new MonentItem();
                        item.setType(activityItem.getActivityType());
                        // can_update must parse as a decimal integer; this call sits outside the
                        // try block below, so a non-numeric value throws out of the handler.
                        item.setCan_update(Integer.parseInt(activityItem.getCan_update()));
                        item.setActivityid(activityItem.getId());
                        if (activityItem.getActivityType() == 0) {
                            item.setAmountType(activityItem.getActivity().getAmountType());
                            item.setMealType(activityItem.getActivity().getMealType());
                            item.setBottleAmount(activityItem.getActivity().getBottleAmount());
                            item.setMealTypeDisplay(activityItem.getActivity().getMealTypeDisplay());
                            item.setAmountTypeDisplay(activityItem.getActivity().getAmountTypeDisplay());
                            item.setFoodAmount(activityItem.getActivity().getFoodAmount());
                            item.setMealItemList(activityItem.getActivity().getMealItemList());
                        }
                        if (1 == activityItem.getActivityType()) {
                            if (activityItem.getActivity().getEnd_time() != null)
                                item.setEndTime(activityItem.getActivity().getEnd_time());
                            item.setTag(activityItem.getActivity().getTag());
                        }
                        if (2 == activityItem.getActivityType()) {
                            item.setPottyType(activityItem.getActivity().getPottyType());
                            item.setPottyDisplay(activityItem.getActivity().getPottyDisplay());
                            item.setPottyStubList(activityItem.getActivity().getPottyStubList());
                            item.setPottyTypeDisplay(activityItem.getActivity().getPottyTypeDisplay());
                        }
                        item.setDate(activityItem.getActiveTime());
                        item.setNots(activityItem.getNote());
                        List<MonentItem.MonentPhoto> monentPhotos = new ArrayList<>();
                        List<MonentItem.StudentInfo> studentInfos = new ArrayList<>();
                        try {
                            if (activityItem.getStudentList() != null && activityItem.getStudentList().size() > 0) {
                                for (ActivityItem.Student student : activityItem.getStudentList()) {
                                    MonentItem.StudentInfo studentInfo = new MonentItem.StudentInfo();
                                    studentInfo.setAvatar_url(student.getAvatar_url());
                                    studentInfo.setId(student.getId());
                                    studentInfos.add(studentInfo);
                                }
                            }
                            // The batch id is only set when a photo batch exists, yet the next
                            // statement dereferences the batch again; when it is null, the
                            // exception is caught below and the row is still added without photos.
                            if (activityItem.getPhotoBatch() != null) {
                                item.setBanchid(activityItem.getPhotoBatch().getIdX());
                            }
                            if (activityItem.getPhotoBatch().getUploadedPhotos() != null
                                    && activityItem.getPhotoBatch().getUploadedPhotos().size() > 0) {
                                for (ActivityItem.UploadedPhoto uploadedPhoto : activityItem.getPhotoBatch().getUploadedPhotos()) {
                                    MonentItem.MonentPhoto monentPhoto = new MonentItem.MonentPhoto();
                                    monentPhoto.setThumb(uploadedPhoto.getThumb());
                                    monentPhoto.setPhoto(uploadedPhoto.getPhotoUrl());
                                    // Unlike buildActivityMoments, this path also copies each
                                    // photo's student list onto the row's photos.
                                    monentPhoto.setStudentIds(uploadedPhoto.getStudentList());
                                    monentPhotos.add(monentPhoto);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        item.setStudentInfo(studentInfos);
                        item.setMonentPhotos(monentPhotos);
                        pendingMoments.add(item);
                    }
                    // Submissions and activity records are both in pendingMoments at this point,
                    // so one sort interleaves them into a single date order before they reach the
                    // list.
                    sortAndNotify();
                    // For example, a page with 0 submissions and 3 activity records still sets
                    // hasMore to true; only two empty buffers set it to false.
                    if (submissions.size() > 0 || activityItems.size() > 0) {
                        hasMore = true;
                    } else hasMore = false;

                    // The buffers and counter are reset only after rows have been built from them,
                    // so the next page starts from empty buffers with loadedCount at 0.
                    activityItems.clear();
                    submissions.clear();
                    isRefreshing = false;
                    loadedCount = 0;

                    break;

                case 1002://关闭加载框
                    // Message 1002 is always posted right after 107, so the loading dialog stays
                    // up until the merged rows are in the list.
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 班级数据选择 拿到班级信息
     *
     * @param classBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(Class classBean) {
        // Handles a Class event on the main thread: it is stored and passed to the adapter, then
        // the detail and activities are both reloaded from page 1 and the record tags rebuilt.
        if (classBean != null) {
            this.classBean = classBean;
            momentAdapter.setUnusedType(classBean);
            //切换班级
            isRefreshing = true;
            resetPaging();
            loadTaskDetail();
            loadActivities(activityTypeFilter);
            initRecordTags();
        }
    }


    protected void initView() {


        // kind 0 hides the day picker; any other value shows a horizontal strip of days backed by
        // daysStatus, which the detail success handler fills.
        if (dateFilterMode == 0) {
            ll_layout.setVisibility(View.GONE);
        } else {
            ll_layout.setVisibility(View.VISIBLE);
            rv_task_all.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
            daysAdapter = new DaysStatusAdapter(R.layout.item_task_select, daysStatus, hostActivity);
            rv_task_all.setAdapter(daysAdapter);

            daysAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                    // Picking a day reloads only the task detail, from page 1, for that date; the
                    // detail handler then rebuilds the strip and marks the chosen day.
                    day = daysStatus.get(position).getDate();
                    isRefreshing = true;
                    page = 1;
                    loadTaskDetail();
                }
            });

        }

        // Only allow_delete 1 adds the menu icon. isDeleteTask is set to true so the popup's
        // delete button calls deleteTask, which never reads the numeric arguments passed here.
        if (allowDelete == 1) {
            titleBar.setRightIconTransparent(R.drawable.ic_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDeleteTask = true;
                    showDeleteCommentPopup(1, 1, 1L, 1);
                }
            });
        }

        // The first load goes through the refresh path. With all types shown only the detail is
        // requested, and since no activity request is pending its success handler merges at once;
        // only that branch shows the loading dialog.
        isRefreshing = true;
        resetPaging();
        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
            showLoading();
            loadTaskDetail();
        } else if (activityTypeFilter == 5) {
            loadTaskDetail();
        } else {
            loadActivities(activityTypeFilter);
        }
        // The list lays out its rows vertically through WrapContentLinearLayoutManager, and nested
        // scrolling is turned off before the adapter is attached.
        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
        rvActivityList.setNestedScrollingEnabled(false);
        rvActivityList.setAdapter(momentAdapter);
        // The sticky header decoration reads header ids from the adapter.
        headerDecoration = new StickyRecyclerHeadersDecoration(momentAdapter);
        // Cached sticky headers are dropped whenever the data changes or rows are inserted, so
        // headers are recomputed for the new rows instead of showing stale dates.
        momentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                headerDecoration.invalidateHeaders();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                headerDecoration.invalidateHeaders();
            }
        });

        // Created here, but in this class it is added to the list only when message 1009 arrives
        // and removed on 1010.
        stickyHeaderTouchListener = new StickyRecyclerHeadersTouchListener(rvActivityList, headerDecoration);
        stickyHeaderTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                // A header position of 0 is replaced by the first visible row, so the report
                // covers the day of the rows at the top of the screen.
                int first = ((LinearLayoutManager) rvActivityList.getLayoutManager()).findFirstVisibleItemPosition();
                int f = position;
                if (position == 0) {
                    f = first;
                }

                DailyReportDialog.Builder builder = new DailyReportDialog.Builder(hostActivity);

                builder.setTitle(getResources().getString(R.string.txt_infant_report));
                // The first ten characters of the row's date are the day key; every row whose date
                // contains that key is included in the report.
                String d = momentItems.get(f).getDate().substring(0, 10);
                StringBuffer sb = new StringBuffer();// 总睡眠
                StringBuffer sbWetBuffer = new StringBuffer();// 尿布汇总
                StringBuffer sbLastBufffer = new StringBuffer();// 有序的记录汇总
                StringBuffer sbFoodBufffer = new StringBuffer();// 饮食汇总
                // The three flags record which sections have data; if none is set, no dialog is
                // shown.
                boolean hasFood = false, hasSleep = false, hasToilet = false;
                String lastHour = null;
                int potty_deaper = 0, potty_potty = 0, potty_excident = 0;
                int deaper_bm = 0, deaper_wet = 0, deaper_peed = 0;
                int potty_peed = 0, potty_bm = 0;
                int excident_peed = 0, excident_bm = 0;
                long totalMilliseconds = 0;
                boolean isFirst = true;
                boolean toiletIsFirst = true;
                for (MonentItem fb : momentItems) {
                    if (fb.getDate().contains(d)) {
                        switch (fb.getType()) {
                            case 0:
                                // 看是米是奶

                                if (fb.getAmountType() == 0) {//0食物, 否则奶瓶
                                    // Food rows with amount type 0 add a line of the start time in
                                    // HH:mm (characters 11 to 16 of the date) plus how much was
                                    // eaten; any other amount type is reported as a bottle.
                                    sbFoodBufffer.append(fb.getDate().substring(11, 16));
                                    sbFoodBufffer.append(getString(R.string.txt_infant_food_single_choice_food) + ":");

                                    // Food amounts 0 to 3 map to the all, most, some and none
                                    // strings; any other value adds nothing for that row, not even
                                    // the line break.
                                    switch (fb.getFoodAmount()) {
                                        case 0:
                                            sbFoodBufffer.append(getString(R.string.txt_infant_food_choice_all));
                                            sbFoodBufffer.append("\n");
                                            break;
                                        case 1:
                                            sbFoodBufffer.append(getString(R.string.txt_infant_food_choice_most));
                                            sbFoodBufffer.append("\n");
                                            break;
                                        case 2:
                                            sbFoodBufffer.append(getString(R.string.txt_infant_food_choice_some));
                                            sbFoodBufffer.append("\n");
                                            break;
                                        case 3:
                                            sbFoodBufffer.append(getString(R.string.txt_infant_food_choice_none));
                                            sbFoodBufffer.append("\n");
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    sbFoodBufffer.append(fb.getDate().substring(11, 16));
                                    sbFoodBufffer.append(getString(R.string.txt_infant_food_single_choice_bottle) + ":");
                                    // The bottle amount is cut at its first decimal point, so
                                    // "120.00" becomes "120ml"; this requires the amount to
                                    // contain a point.
                                    sbFoodBufffer.append(fb.getBottleAmount().substring(0, fb.getBottleAmount().indexOf(".")) + "ml");
                                    sbFoodBufffer.append("\n");
                                }

                                hasFood = true;
                                break;
                            case 1:
                                String sTime = fb.getDate();
                                String eTime = fb.getEndTime();
                                // Only the first sleep row in list order whose end time has at
                                // least 16 characters sets the last wake-up time; later rows are
                                // skipped by isFirst.
                                if (eTime != null && isFirst && eTime.length() >= 16) {
                                    // 最晚一次睡眠结束时间
                                    lastHour = eTime.substring(11, 16);
                                    isFirst = false;
                                }

                                // Each sleep row with a usable end time adds its interval to the
                                // total. Both times are reduced to "yyyy-MM-dd HH:mm" form first,
                                // so seconds are ignored.
                                if (sTime != null && eTime != null && eTime.length() >= 16) {
                                    sTime = sTime.replace("T", " ").substring(0, 16);
                                    eTime = eTime.replace("T", " ").substring(0, 16);
                                    totalMilliseconds = totalMilliseconds + DateUtils2.getIntervalMillis(sTime, eTime);
                                }
                                hasSleep = true;

                                break;
                            case 2:
                                // The potty buffer is recreated for every toilet row but only
                                // filled after the loop, so it ends up holding just the summary;
                                // toilet rows also switch the dialog title.
                                sbWetBuffer = new StringBuffer();
                                builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));

                                // Only the first toilet row in list order produces the "last"
                                // line; toiletIsFirst is cleared at the end of that block.
                                if (toiletIsFirst) {
                                    StringBuffer sbStubs = new StringBuffer();// 记录汇总
                                    switch (fb.getPottyType()) {
                                        case 0:
                                            // Stub codes 0 to 4 map to wet, bm, dry, pee and
                                            // accident strings, each followed by a comma; unknown
                                            // codes add nothing.
                                            for (int k : fb.getPottyStubList()) {
                                                if (k == 0) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    sbStubs.append(",");
                                                } else if (k == 1) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    sbStubs.append(",");
                                                } else if (k == 2) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    sbStubs.append(",");
                                                } else if (k == 3) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    sbStubs.append(",");
                                                } else if (k == 4) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    sbStubs.append(",");
                                                }
                                            }

                                            // No recognised stubs: the line names the diaper label
                                            // instead, quoted and followed by the row's HH:mm
                                            // time.
                                            if (sbStubs.toString() == null || sbStubs.toString().equals("")) {

                                                sbLastBufffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(fb.getDate().substring(11, 16));
                                            } else {


                                                sbLastBufffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                sbLastBufffer.append("'");
                                                // The last comma is cut off, so stubs [0, 1] give
                                                // the wet and bm strings joined by one comma between
                                                // quotes, then the time.
                                                sbLastBufffer.append(sbStubs.toString().substring(0, sbStubs.lastIndexOf(",")));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(fb.getDate().substring(11, 16));
                                            }

                                            break;
                                        // Potty type 1 builds the same "last" text as type 0; only
                                        // the counting switch further down tells the types apart.
                                        case 1:
                                            for (int k : fb.getPottyStubList()) {
                                                if (k == 0) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    sbStubs.append(",");
                                                } else if (k == 1) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    sbStubs.append(",");
                                                } else if (k == 2) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    sbStubs.append(",");
                                                } else if (k == 3) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    sbStubs.append(",");
                                                } else if (k == 4) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    sbStubs.append(",");
                                                }
                                            }
                                            if (sbStubs.toString() == null || sbStubs.toString().equals("")) {

                                                sbLastBufffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(fb.getDate().substring(11, 16));
                                            } else {


                                                sbLastBufffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(sbStubs.toString().substring(0, sbStubs.lastIndexOf(",")));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(fb.getDate().substring(11, 16));
                                            }

                                            break;
                                        // Accident type 2 also builds the same "last" text; a
                                        // potty type outside 0 to 2 adds no line but still clears
                                        // toiletIsFirst.
                                        case 2:
                                            for (int k : fb.getPottyStubList()) {
                                                if (k == 0) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    sbStubs.append(",");
                                                } else if (k == 1) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    sbStubs.append(",");
                                                } else if (k == 2) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    sbStubs.append(",");
                                                } else if (k == 3) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    sbStubs.append(",");
                                                } else if (k == 4) {
                                                    sbStubs.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    sbStubs.append(",");
                                                }
                                            }
                                            if (sbStubs.toString() == null || sbStubs.toString().equals("")) {

                                                sbLastBufffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(fb.getDate().substring(11, 16));
                                            } else {


                                                sbLastBufffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(sbStubs.toString().substring(0, sbStubs.lastIndexOf(",")));
                                                sbLastBufffer.append("'");
                                                sbLastBufffer.append(fb.getDate().substring(11, 16));
                                            }

                                            break;


                                        default:
                                            break;
                                    }
                                    toiletIsFirst = false;
                                }


                                hasToilet = true;
                                // Every toilet row of the day is counted by type. Diaper rows
                                // tally wet (stub 0), bm (1) and pee (3); potty and accident rows
                                // tally only pee (3) and bm (1).
                                switch (fb.getPottyType()) {
                                    case 0:
                                        potty_deaper++;
                                        for (int k : fb.getPottyStubList()) {
                                            if (k == 0)
                                                deaper_wet++;
                                            if (1 == k)
                                                deaper_bm++;
                                            if (3 == k)
                                                deaper_peed++;
                                        }
                                        break;
                                    case 1:
                                        potty_potty++;
                                        for (int k : fb.getPottyStubList()) {
                                            if (3 == k)
                                                potty_peed++;
                                            if (1 == k)
                                                potty_bm++;
                                        }
                                        break;
                                    case 2:
                                        potty_excident++;
                                        for (int k : fb.getPottyStubList()) {
                                            if (3 == k)
                                                excident_peed++;
                                            if (1 == k)
                                                excident_bm++;
                                        }
                                        break;

                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                // Integer division splits the total sleep into whole hours and leftover minutes;
                // 8,100,000 ms is 135 minutes, giving hour 2 and minutes 15. Leftover seconds are
                // dropped.
                long hour = totalMilliseconds / (1000 * 60 * 60);
                long minutes = (totalMilliseconds / (1000 * 60)) - (hour * 60);

                // A day without food, sleep or toilet rows returns here and shows no dialog.
                if (!hasFood && !hasSleep && !hasToilet) {
                    return;
                } else {


                    if (hasFood) {
                        builder.setFood(sbFoodBufffer.toString());
                    }
                    // The sleep section appears only when some row yielded a wake-up time; sleep
                    // rows without end times set hasSleep but are not shown.
                    if (hasSleep && lastHour != null) {
                        sb.append(getString(R.string.txt_infant_total))// 总睡眠：
                                .append(String.valueOf(hour))
                                .append(getResources().getString(R.string.txt_infant_report_hour))
                                .append(String.valueOf(minutes))
                                .append(getResources().getString(R.string.txt_infant_report_min))
                                .append("\n")
                                .append(getResources().getString(R.string.txt_infant_report_lastwakeup))
                                .append(String.valueOf(lastHour));
                        builder.setSleep(sb.toString());
                    }
                    if (hasToilet) {


                        // The diaper line is written when there are diaper rows with wet or bm
                        // stubs, for example "2 ... wet, 1 ... bm"; a comma separates the two
                        // counts only when both are present.
                        if (potty_deaper > 0 && (deaper_bm > 0 || deaper_wet > 0)) {
                            sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                            if (deaper_wet > 0) {
                                sbWetBuffer.append(String.valueOf(deaper_wet));
                                sbWetBuffer.append(getResources().getString(R.string.txt_infant_total));
                                sbWetBuffer.append(" ");
                                sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                if (deaper_bm > 0) {
                                    sbWetBuffer.append(",");
                                }
                            }

                            if (deaper_bm > 0) {
                                sbWetBuffer.append(String.valueOf(deaper_bm));
                                sbWetBuffer.append(getResources().getString(R.string.txt_infant_total));
                                sbWetBuffer.append(" ");
                                sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                                sbWetBuffer.append("\n");
                            } else {
                                sbWetBuffer.append("\n");
                            }
                        } else if (potty_deaper > 0 && deaper_bm <= 0 && deaper_wet <= 0) {
                            // Diaper rows with neither wet nor bm stubs get a line showing the pee
                            // count instead, when there is one.
                            sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");

                            if (deaper_peed > 0) {
                                sbWetBuffer.append(String.valueOf(deaper_peed));
                                sbWetBuffer.append(getResources().getString(R.string.txt_infant_total));
                                sbWetBuffer.append(" ");
                                sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                if (deaper_peed > 0 && deaper_wet > 0) {
                                    sbWetBuffer.append(",");
                                }
                            }

                            if (deaper_wet > 0) {
                                sbWetBuffer.append(String.valueOf(deaper_wet));
                                sbWetBuffer.append(getResources().getString(R.string.txt_infant_total));
                                sbWetBuffer.append("   ");
                                sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                sbWetBuffer.append("\n");
                            } else {
                                sbWetBuffer.append("\n");
                            }
                        }

                        // The potty line is written only when potty rows carry pee or bm stubs;
                        // potty rows with other stubs add nothing here.
                        if (potty_potty > 0) {

                            if (potty_peed > 0 || potty_bm > 0) {
                                sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty) + ":");
                                if (potty_peed > 0) {
                                    sbWetBuffer.append(String.valueOf(potty_peed));
                                    sbWetBuffer.append(getResources().getString(R.string.txt_infant_total));
                                    sbWetBuffer.append(" ");
                                    sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));

                                    if (potty_peed > 0 && potty_bm > 0) {
                                        sbWetBuffer.append(",");
                                    }
                                }

                                if (potty_bm > 0) {
                                    sbWetBuffer.append(String.valueOf(potty_bm));
                                    sbWetBuffer.append(getResources().getString(R.string.txt_infant_total));
                                    sbWetBuffer.append(" ");
                                    sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                                    sbWetBuffer.append("\n");
                                } else {
                                    sbWetBuffer.append("\n");
                                }
                            }
                        }
                        // The accident line follows the same rule as the potty line, using the
                        // accident counts.
                        if (potty_excident > 0) {
                            if (excident_peed > 0 || excident_bm > 0) {
                                sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_accident) + ":");
                                if (excident_peed > 0) {
                                    sbWetBuffer.append(String.valueOf(excident_peed));
                                    sbWetBuffer.append(getResources().getString(R.string.txt_infant_total));
                                    sbWetBuffer.append(" ");
                                    sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                    if (excident_peed > 0 && excident_bm > 0) {
                                        sbWetBuffer.append(",");
                                    }
                                }
                                if (excident_bm > 0) {
                                    sbWetBuffer.append(String.valueOf(excident_bm));
                                    sbWetBuffer.append(getResources().getString(R.string.txt_infant_total));
                                    sbWetBuffer.append(" ");
                                    sbWetBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                                    sbWetBuffer.append("\n");
                                } else {
                                    sbWetBuffer.append("\n");
                                }
                            }
                        }
                        // The potty section is the count summary followed directly by the "last"
                        // line from the first toilet row.
                        builder.setPotty(sbWetBuffer.append(sbLastBufffer).toString());

                    }

                    // The close button only dismisses the dialog.
                    builder.setPositiveButton(R.string.close,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
                header.getId();
            }
        });

        LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();


        // A tap on a whole row does nothing; only the specific controls wired up below react.
        momentAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });


        // Comment taps arrive as a row index and a comment index; only the current user's own
        // comments open the delete popup, with isDeleteTask cleared so the popup deletes that
        // comment.
        momentAdapter.setCommentItemListener(new FamilyTaskDetailAdapter.OnCommentItemClickListener() {
            @Override
            public void onCommentItemClick(int headerId, int at) {
                isDeleteTask = false;
                if (momentItems.get(headerId).getCommentList().get(at).getPeopleId() == GlobalData.currentUser.getUserId())
                    showDeleteCommentPopup(momentItems.get(headerId).getCommentList().get(at).getCommentid(), headerId, at, momentItems.get(headerId).getBanchid());
            }
        });



        // A successful upload state removes the row at the index given by getCount and redraws the
        // whole list.
        momentAdapter.setTaskListener(new FamilyTaskDetailAdapter.OnTaskChangeListener() {
            @Override
            public void onTaskChanged(UploadState uploadState) {
                if (uploadState.isSuccess()) {
                    momentItems.remove(uploadState.getCount());
                    momentAdapter.notifyDataSetChanged();
                }
            }
        });




        momentAdapter.setUnusedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The row position is stored as an Integer tag on the comment button; a missing or
        // non-Integer tag ignores the tap.
        momentAdapter.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Object tag = v.getTag(R.id.tag_position_comment);

                if (tag == null) return;
                if (!(tag instanceof Integer)) return;
                int position = (Integer) tag;
                LogKt.logMessage("dev comment click :" + position);
                // The same position serves as row index and total position, and -1 as the reply
                // target, so the popup comments on the row itself.
                showCommentPopup(position, position, -1);
            }
        });

        // The praise button carries its row position in a tag and toggles the like state of that
        // row's submission.
        momentAdapter.setPriseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //点赞
                Object tag = v.getTag(R.id.tag_position_prise);
                if (tag == null) return;
                if (!(tag instanceof Integer)) return;
                int position = (Integer) tag;
                MonentItem monentItem = momentItems.get(position);
                // is_praised 0 means not yet liked and sends a like; any other value sends an
                // unlike. The row changes only after the server confirms.
                if (monentItem.getIs_praised() == 0) {
                    likeSubmission(monentItem.getBanchid(), position);//点赞
                } else {
                    unlikeSubmission(monentItem.getBanchid(), position);//取消点赞
                }
            }
        });

        momentAdapter.setRelativeSeeMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_position_prise);
                if (tag == null) return;
                if (!(tag instanceof Integer)) return;
                int position = (Integer) tag;
                LogKt.logMessage("dev to more activity :" + position);
                // Rebinding the row lets the adapter redraw it in its expanded state.
                momentAdapter.notifyItemChanged(position);
            }
        });

        // Tapping the text opens the full comments screen for that row after checking that the
        // tagged position is inside the list.
        momentAdapter.setTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_tv_position);
                if (tag == null) return;
                if (!(tag instanceof Integer)) return;
                int position = (Integer) tag;

                if (position <= momentItems.size() - 1 && position > -1) {
                    MonentItem tf = momentItems.get(position);
                    if (tf == null) {
                        return;
                    }
                    Intent intent = new Intent(hostActivity, MomentCommentsActivity.class);
                    Bundle bundle = new Bundle();
                    // The row's fields are copied into a PhotosBean, which is the form the
                    // comments screen receives under the INFANT_PHOTO key.
                    CameryPhoto.PhotosBean infant = new CameryPhoto.PhotosBean();
                    infant.setComments(tf.getCommentList());
                    infant.setPublish_at(tf.getDate());
                    infant.setOwner_name(tf.getOwner_name());
                    infant.setAvatar(tf.getAvator());
                    infant.setBatch_id(tf.getBanchid());
                    infant.setUploaded_photos(tf.getUploaded_photos());
                    infant.setPublish_at_humanize_zh(tf.getPublish_at_humanize_zh());
                    infant.setPublish_at_humanize_en(tf.getPublish_at_humanize_en());
                    bundle.putSerializable("INFANT_PHOTO", infant);
                    bundle.putBoolean("isfromall", true);


                    bundle.putString("batchId", String.valueOf(tf.getBanchid()));
                    // The humanised time is sent in Chinese when the app language is "zh" and in
                    // English otherwise.
                    if ("zh".equals(NetworkUtils.getLanguage())) {
                        bundle.putString("commenttime", String.valueOf(tf.getPublish_at_humanize_zh()));
                    } else {
                        bundle.putString("commenttime", String.valueOf(tf.getPublish_at_humanize_en()));
                    }

                    intent.putExtras(bundle);
                    // Request code 666 makes the comments screen's result update this row's
                    // comments in onActivityResult.
                    startActivityForResult(intent, 666);
                }
            }
        });

        momentAdapter.setUnusedType(classBean);
        // Photo taps carry both the row position and the photo index as tags; both must be
        // Integers inside their ranges before anything opens.
        momentAdapter.setPhotoClickListener(new View.OnClickListener() {
            //图片
            @Override
            public void onClick(View v) {
                Object pTag = v.getTag(R.id.tag_position);
                Object iTag = v.getTag(R.id.tag_index);
                if (pTag == null || iTag == null) {
                    return;
                }
                if (!(pTag instanceof Integer && iTag instanceof Integer)) {
                    return;
                }
                int position = (Integer) pTag;
                int index = (Integer) iTag;
                if (position <= momentItems.size() - 1 && position > -1) {
                    MonentItem tf = momentItems.get(position);
                    if (tf == null) {
                        return;
                    }
                    List<MonentItem.MonentPhoto> item = tf.getMonentPhotos();
                    if (item == null) {
                        return;
                    }
                    if (index <= item.size() - 1 && index > -1) {
                        ArrayList<Photo> list = new ArrayList<>();
                        for (MonentItem.MonentPhoto top : item) {
                            Photo photo = new Photo();
                            photo.setPhoto(top.getPhoto());
                            photo.setCaption(top.getCaption());
                            photo.setComments(top.getComments());
                            photo.setTakendate(top.getTakendate());
                            list.add(photo);
                        }

                        // The choice between video player and image previewer depends only on
                        // whether the first media URL contains "mp4"; the video path passes that
                        // first item's URL and thumbnail.
                        if (list.get(0).getPhoto().contains("mp4")) {//视频
                            Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                            intent.putExtra("videoPath", list.get(0).getPhoto());
                            intent.putExtra("thumePath", item.get(0).getThumb());
                            intent.putExtra("theme", tf.getSubject_name());
                            intent.putExtra("desc", tf.getComments());
                            intent.putExtra("family_task_hide_share", true);
                            // The tapped view is used as the shared element named sharedView for
                            // the transition into the video player.
                            hostActivity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(hostActivity, v, "sharedView").toBundle());
                        } else {
                            Bundle bundle = new Bundle();
                            // The image previewer receives every photo of the row and starts at
                            // the tapped index.
                            bundle.putInt("position", index);
                            bundle.putParcelableArrayList("photos", list);
                            bundle.putBoolean("hide_text", true);
                            bundle.putBoolean("family_task_hide_share", true);
                            Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                            intent.putExtras(bundle);
                            hostActivity.startActivity(intent);
                        }
                    }
                }
            }
        });

        // Voice taps use the same position and index tags as photo taps and check the position
        // against the list before going on.
        momentAdapter.setVoiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object pTag = v.getTag(R.id.tag_position);
                Object iTag = v.getTag(R.id.tag_index);
                if (pTag != null && iTag != null && pTag instanceof Integer && iTag instanceof Integer) {
                    int position = (Integer) pTag;
                    int index = (Integer) iTag;
                    if (position <= momentItems.size() - 1 && position > -1) {
                        MonentItem momentItem = momentItems.get(position);
                        if (momentItem == null) {
                            return;
                        }


                        // On API 33 and later the media permissions are checked, on API 23 to 32
                        // the audio and storage ones; if they are missing this tap only requests
                        // them with code 1088 and goes no further.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                            if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                                //媒体储存
                                PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(audioPermissions, hostActivity)) {
                            //音频
                            PermissionUtils.requestPermissionsWithCode(audioPermissions, hostActivity, 1088);
                        } else {
                            // Any view still showing as playing is set back to the waiting icon
                            // before a new clip starts.
                            if (playingVoiceView != null) {
                                playingVoiceView.setBackgroundResource(R.drawable.ic_voice_new_wait);
                            }

                            List<MonentItem.MonentPhoto> item = new ArrayList<>();
                            item.addAll(momentItem.getMonentPhotos());
                            if (item == null) {
                                return;
                            }
                            // The index is checked against the row's media, but the clip that is
                            // loaded is the row's first media item.
                            if (index <= item.size() - 1 && index > -1) {
                                final TextView textBg = (TextView) v.findViewById(R.id.text_bg);
                                final RecordingItem re = new RecordingItem();
                                try {
                                    // The player sits in a one-element array so the anonymous
                                    // listener can release it and clear the slot; a captured local
                                    // variable must stay effectively final.
                                    final MediaPlayer[] mediaPlayers = {new MediaPlayer()};
                                    mediaPlayers[0].setDataSource(item.get(0).getPhoto());
                                    mediaPlayers[0].prepareAsync();
                                    // The player is prepared only to learn the clip's duration.
                                    // Once prepared, the path and length go to
                                    // PlaybackDialogFragment and this player is stopped, reset and
                                    // released; each step is guarded so one failure does not skip
                                    // the rest.
                                    mediaPlayers[0].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer player) {
                                            re.setFilePath(item.get(0).getPhoto());
                                            re.setLength(player.getDuration());
                                            PlaybackDialogFragment.newInstance(re).show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
                                            if (mediaPlayers[0] != null) {
                                                try {

                                                    mediaPlayers[0].stop();
                                                } catch (IllegalStateException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    mediaPlayers[0].reset();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                mediaPlayers[0].release();
                                                mediaPlayers[0] = null;
                                            }
                                        }
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    }
                }
            }
        });

    }

    /**
     * Posts a new comment on a submission and appends it to the row at headerId once the server
     * returns it.
     */
    public void postComment(final String content, final int batch_id, final int headerId) {

        // Without a network connection a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", content);
        // The batch id fills the %1$d slot of the submission comment URL; the JSON body carries
        // only the content.
        HttpClient.postJson(String.format(AppPaths.baseUrl + "/api/familytask/submission/%1$d/comment/", batch_id), jsonObject, this, new HttpClient.ResponseCallback<FamilyTaskSubmissionBean.CommentsBean>() {

            @Override
            public void onFinish() {
                hideLoading();
            }


            @Override
            public FamilyTaskSubmissionBean.CommentsBean parseResponse(String body) {
                LogKt.logMessage("dev comment result:" + body);
                return JsonUtils.fromJsonString(body, FamilyTaskSubmissionBean.CommentsBean.class);
            }

            @Override
            public void onSuccess(FamilyTaskSubmissionBean.CommentsBean body) {
                Comment comment = new Comment();
                comment.setCommentid(body.getId());

                comment.setByName(body.getCreated_by().getName());
                comment.setcText(body.getContent());
                comment.setPeopleId(body.getCreated_by().getId());
                // headerId is the row index captured when the popup opened; the returned comment
                // is added to that row's list and the row is redrawn.
                final MonentItem monentItem = momentItems.get(headerId);
                monentItem.getCommentList().add(comment);

                momentAdapter.notifyItemChanged(headerId);
            }

        });
    }

    /**
     * 按时间排序并刷新列表
     */
    private synchronized void sortAndNotify() {
        // Sorts pendingMoments in the order DateUtils2.compareDate defines, after replacing the
        // ISO "T" and "Z" markers with spaces in both dates.
        Collections.sort(pendingMoments, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem o1, MonentItem o2) {
                return DateUtils2.compareDate(o1.getDate().replace("T", " ").replace("Z", " "),
                        o2.getDate().replace("T", " ").replace("Z", " "));
            }
        });

        int positionStart;
        int count;
        // Refresh replaces the feed and append extends it. With 5 old rows and 3 new ones, a
        // refresh notifies removal of 0..5 and insertion of 3 at 0, while an append inserts 3
        // starting at position 5.
        if (isRefreshing) {
            count = momentItems.size();
            momentItems.clear();
            momentItems.addAll(pendingMoments);
            positionStart = 0;
        } else {
            positionStart = momentItems.size();
            momentItems.addAll(pendingMoments);
            count = pendingMoments.size();
        }
        if (isRefreshing) {
            momentAdapter.notifyItemRangeRemoved(0, count);
            count = pendingMoments.size();
            positionStart = 0;
        }
        momentAdapter.notifyItemRangeInserted(positionStart, count);

    }

    /**
     * Deletes one comment on a submission; headerId and at are the row and comment indexes used to
     * update the list after success.
     */
    private void deleteComment(final long commentId, final long headerId, final long at, int id) {
        String url = String.format("/api/familytask/submission/%1$d/comment/", id);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comment", commentId);
        // The comment id goes in the JSON body of the DELETE request; the submission id is in the
        // path.
        HttpClient.deleteJson(url, jsonObject, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parseResponse(String body) {
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                // Success means a status field equal to 1; a missing status counts as failure and
                // leaves the list untouched.
                return json.has("status") && json.get("status").getAsInt() == 1;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    final MonentItem item = momentItems.get((int) headerId);
                    // Casting to int picks List.remove(int index), so the comment at position at
                    // is removed rather than a matching object.
                    item.getCommentList().remove((int) at);
                    momentAdapter.notifyItemChanged((int) headerId);
                }
            }
        });
    }

    /**
     * Deletes the whole task by id. On confirmed success it posts FamilyTaskDeletedEvent so that
     * subscribers can react, then closes this screen.
     */
    private void deleteTask() {
        String url = String.format("/api/familytask/task/%1$d/", taskId);
        HttpClient.delete(url, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parseResponse(String body) {
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                return json.has("status") && json.get("status").getAsInt() == 1;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    EventBus.getDefault().post(new FamilyTaskDeletedEvent());
                    finish();
                }
            }
        });
    }

    /**
     * Likes a submission and, after the server confirms with status 1, marks the row liked and
     * adds a praise entry for the current user.
     */
    private void likeSubmission(int batch_id, final int position) {


        String url = String.format("/api/familytask/submission/%1$d/like/", batch_id);
        HttpClient.post(url, this, new HttpClient.ResponseCallback<Boolean>() {

            @Override
            public void onError(int code, String message, String response) {
                super.onError(code, message, response);
            }

            @Override
            public Boolean parseResponse(String body) {
                LogKt.logMessage("dev body  :" + body);
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                return json.has("status") && json.get("status").getAsInt() == 1;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    // The list is updated locally instead of reloading: the current user's id and
                    // first name form the new praise entry.
                    momentItems.get(position).setIs_praised(1);
                    CameryPhoto.PhotosBean.PraiseListBean mLike = new CameryPhoto.PhotosBean.PraiseListBean();
                    mLike.setPeopleId(GlobalData.currentUser.getUserId());
                    mLike.setName(GlobalData.currentUser.getFirstName());
                    momentItems.get(position).getPraise_list().add(mLike);
                    momentAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Unlikes a submission; id here is the row index, not the submission id.
     */
    private void unlikeSubmission(int batch_id, final int id) {

        String url = String.format("/api/familytask/submission/%1$d/unlike/", batch_id);

        HttpClient.post(url, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parseResponse(String body) {
                LogKt.logMessage("dev body  :" + body);
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                return json.has("status") && json.get("status").getAsInt() == 1;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {// 取消点赞
                    momentItems.get(id).setIs_praised(0);
                    // Matching entries are removed from a copy while the original list is
                    // iterated, which avoids a ConcurrentModificationException; every entry with
                    // the current user's id is dropped.
                    ArrayList<CameryPhoto.PhotosBean.PraiseListBean> newList = new ArrayList<CameryPhoto.PhotosBean.PraiseListBean>();
                    newList.addAll(momentItems.get(id).getPraise_list());
                    for (CameryPhoto.PhotosBean.PraiseListBean mLike : momentItems.get(id).getPraise_list()) {
                        if (mLike.getPeopleId() == GlobalData.currentUser.getUserId()) {
                            newList.remove(mLike);
                        }
                    }
                    momentItems.get(id).setPraise_list(newList);
                    momentAdapter.notifyItemChanged(id);
                }
            }
        });
    }

    /**
     * 任务详情网络请求
     */
    private void loadTaskDetail() {
        // Requests one page of the task detail, ten submissions per page, adding the date when the
        // day picker is in use.
        String url = String.format("/api/familytask/task/%1$d/", taskId);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page + "");//页码
        params.put("step", 10 + "");
        if (dateFilterMode == 1) {
            params.put("date", day);
        }

        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<FamilyListResultsBean>() {

            @Override
            public void onFinish() {
                // Whatever the outcome, the loading dialog is hidden and whichever refresh-layout
                // indicator matches isRefreshing is finished, re-enabling the other gesture.
                super.onFinish();
                hideLoading();
                isLoadingDetail = false;
                if (isRefreshing) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public void onError(int code, String message, String response) {
                super.onError(code, message, response);
                hideLoading();
                // Under all types a failed detail still counts toward the pair, so a pending
                // activity response can trigger the merge on its own.
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadedCount++;
                    if (loadedCount == 2) {
                        handler.sendEmptyMessage(107);
                        handler.sendEmptyMessage(1002);
                    }
                }
                isLoadingDetail = false;
                if (isRefreshing) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    // A failed load-more steps the page back, so page 3 failing returns to 2 and
                    // the next load-more asks for 3 again.
                    page--;
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public FamilyListResultsBean parseResponse(String body) {
                return JsonUtils.fromJsonString(body, FamilyListResultsBean.class);
            }

            @Override
            public void onSuccess(FamilyListResultsBean result) {
                // A null parsed result skips the header update but still runs the buffer clearing
                // and the merge below, which then works only on whatever activity records are
                // buffered.
                if (result != null) {
                    taskDetail = result;
                    if (dateFilterMode == 1) {
                        daysStatus.clear();
                        // In date mode the day strip is rebuilt from the response, and the day
                        // matching day is flagged as selected.
                        daysStatus.addAll(taskDetail.getDays_status());
                        for (FamilyListResultsBean.DaysStatusBean bean : daysStatus) {
                            if (day.equals(bean.getDate()))
                                bean.setSelect(true);
                        }
                        daysAdapter.notifyDataSetChanged();
                    }
                    // taskDetail is assigned first because loadCheckinStatus builds its URL from
                    // taskDetail's id.
                    loadCheckinStatus();
                    bindTaskHeader(result);
                }
                // A refresh also clears submissions left from earlier pages; both branches clear
                // pendingMoments so that only this batch gets added to the list.
                if (isRefreshing) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                    submissions.clear();
                    pendingMoments.clear();
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                    pendingMoments.clear();
                }
                if (result != null && result.getSubmissions() != null && !result.getSubmissions().isEmpty()) {
                    submissions.addAll(result.getSubmissions());
                }
                // While an activity request is pending, the detail counts toward the two
                // completions; otherwise the merge is sent as soon as the detail arrives.
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL && isLoadingActivities) {
                    loadedCount++;
                    if (loadedCount == 2) {
                        handler.sendEmptyMessage(107);
                        handler.sendEmptyMessage(1002);
                    }
                } else {
                    handler.sendEmptyMessage(107);
                    handler.sendEmptyMessage(1002);
                }
            }
        });
    }

    private void loadCheckinStatus() {
        // Fetches the students who have checked in for the task, limited to the chosen date in
        // date mode.
        String url = AppPaths.baseUrl + String.format("/api/familytask/task/%1$d/status/", taskDetail.getId());

        ArrayMap<String, String> params = new ArrayMap<>();
        if (dateFilterMode == 1) {
            params.put("date", day);
        }


        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<CheckStudentPunchResponse>() {


            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(int code, String message, String response) {
                super.onError(code, message, response);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public CheckStudentPunchResponse parseResponse(String body) {
                return JsonUtils.fromJsonString(body, CheckStudentPunchResponse.class);
            }

            @Override
            public void onSuccess(CheckStudentPunchResponse result) {
                // The list is cleared even when the result is null or empty, so the strip then
                // shows no students; at most the first six checked-in students are kept.
                checkinList.clear();
                if (result != null && result.getAlready_checkin_list().size() > 0) {
                    for (CheckStudentPunchResponse.CheckinListBean student : result.getAlready_checkin_list()) {
                        if (checkinList.size() < 6) {
                            checkinList.add(student);
                        } else {
                            break;
                        }
                    }
                }
                // The strip's adapter and layout manager are created anew on every successful
                // response.
                setupCheckinList();

            }
        });
    }

    /**
     * Rebuilds the six record tags, pairing each label string with the id at the same index, and
     * selects the first one.
     */
    private void initRecordTags() {
        if (recordTags.size() > 0) {
            recordTags.clear();
        }

        int[] lens = new int[]{
                R.string.txt_activity_type_all,
                R.string.txt_activity_type_camera,
                R.string.txt_activity_type_food,
                R.string.txt_activity_type_nap,
                R.string.txt_activity_type_potty,
                R.string.txt_activity_type_medication
        };
        // ids[i] belongs to lens[i]; both arrays must keep the same length and order.
        int[] ids = new int[]{-2, -1, 0, 1, 2, 3};
        RecordTag rt;
        for (int i = 0; i < lens.length; i++) {
            rt = new RecordTag();
            rt.setId(ids[i]);
            rt.setName_other(getResources().getString(lens[i]));
            rt.setName_en(getResources().getString(lens[i]));
            recordTags.add(rt);
        }
        selectedRecordTag = recordTags.get(0);
    }

    /**
     * Converts the buffered activity records straight away, without waiting for the task detail.
     * Like case 107, it copies the type-specific fields the daily report reads: food amounts for
     * type 0, end time and tag for type 1, potty type and stubs for type 2.
     */
    private void buildActivityMoments() {
        // Each record becomes a row carrying its activity type, id, date and note.
        for (ActivityItem activityItem : activityItems) {
            MonentItem item = new MonentItem();
            item.setType(activityItem.getActivityType());
            // can_update must parse as a decimal integer; this parse runs outside the try block
            // below.
            item.setCan_update(Integer.parseInt(activityItem.getCan_update()));
            item.setActivityid(activityItem.getId());
            if (activityItem.getActivityType() == 0) {
                item.setAmountType(activityItem.getActivity().getAmountType());
                item.setMealType(activityItem.getActivity().getMealType());
                item.setBottleAmount(activityItem.getActivity().getBottleAmount());
                item.setMealTypeDisplay(activityItem.getActivity().getMealTypeDisplay());
                item.setAmountTypeDisplay(activityItem.getActivity().getAmountTypeDisplay());
                item.setFoodAmount(activityItem.getActivity().getFoodAmount());
                item.setMealItemList(activityItem.getActivity().getMealItemList());
            }
            if (1 == activityItem.getActivityType()) {
                if (activityItem.getActivity().getEnd_time() != null)
                    item.setEndTime(activityItem.getActivity().getEnd_time());
            }
            if (2 == activityItem.getActivityType()) {
                item.setPottyType(activityItem.getActivity().getPottyType());
                item.setPottyDisplay(activityItem.getActivity().getPottyDisplay());
                item.setPottyStubList(activityItem.getActivity().getPottyStubList());
                item.setPottyTypeDisplay(activityItem.getActivity().getPottyTypeDisplay());

            }


            if (1 == activityItem.getActivityType()) {
                item.setTag(activityItem.getActivity().getTag());
            }


            item.setDate(activityItem.getActiveTime());
            item.setNots(activityItem.getNote());
            List<MonentItem.MonentPhoto> monentPhotos = new ArrayList<>();
            List<MonentItem.StudentInfo> studentInfos = new ArrayList<>();
            try {
                if (activityItem.getStudentList() != null && activityItem.getStudentList().size() > 0) {
                    for (ActivityItem.Student student : activityItem.getStudentList()) {
                        MonentItem.StudentInfo studentInfo = new MonentItem.StudentInfo();
                        studentInfo.setAvatar_url(student.getAvatar_url());
                        studentInfo.setId(student.getId());
                        studentInfos.add(studentInfo);
                    }
                }
                if (activityItem.getPhotoBatch() != null) {
                    item.setBanchid(activityItem.getPhotoBatch().getIdX());
                }
                // A null photo batch throws here inside the try; the catch logs it and the row is
                // still added with the students already collected and no photos.
                if (activityItem.getPhotoBatch().getUploadedPhotos() != null
                        && activityItem.getPhotoBatch().getUploadedPhotos().size() > 0) {
                    for (ActivityItem.UploadedPhoto uploadedPhoto : activityItem.getPhotoBatch().getUploadedPhotos()) {
                        MonentItem.MonentPhoto monentPhoto = new MonentItem.MonentPhoto();
                        monentPhoto.setThumb(uploadedPhoto.getThumb());
                        monentPhoto.setPhoto(uploadedPhoto.getPhotoUrl());
                        monentPhotos.add(monentPhoto);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setStudentInfo(studentInfos);
            item.setMonentPhotos(monentPhotos);
            pendingMoments.add(item);
        }
        // Rows are sorted and placed right away, then the buffer, refresh flag and counter are
        // reset for the next page.
        sortAndNotify();
        activityItems.clear();
        isRefreshing = false;
        loadedCount = 0;
    }

    /**
     * Requests one page of ten activity records, filtered by type unless all types are wanted.
     */
    private void loadActivities(final int type) {
        StringBuffer url = new StringBuffer();
        // The page and page size appear both in the query string and in the JSON body.
        url.append("/api/infanttracking/activity/listactivity/")
                .append("?page=").append(page)
                .append("&page_size=").append(10);
        JsonObject params = new JsonObject();
        if (type != ActivityItem.ACTIVITY_TYPE_ALL) {
            params.addProperty("activity_type", String.valueOf(type));
        }
        params.addProperty("page", String.valueOf(page));
        params.addProperty("page_size", String.valueOf(10));
        // current_id is the last record id of the previous page; it is left out after resetPaging.
        if (currentId > 0) {
            params.addProperty("current_id", String.valueOf(currentId));
        }
        isLoadingActivities = true;
        HttpClient.postJson(url.toString(), params, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {

            @Override
            public void onFinish() {
                hideLoading();
                isLoadingActivities = false;
            }

            @Override
            public void onError(int code, String message, String response) {
                // Under all types a failed activity request still counts toward the pair, so a
                // finished detail response can still trigger the merge.
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadedCount++;
                    if (loadedCount == 2) {
                        handler.sendEmptyMessage(107);
                        handler.sendEmptyMessage(1002);
                    }
                }
                hideLoading();
                isLoadingActivities = false;
            }

            @Override
            public ArrayList<ActivityItem> parseResponse(String body) {
                // The response is an object with count, next and results; count is kept in
                // totalCount.
                JsonObject root = new JsonParser().parse(body).getAsJsonObject();
                if (root.has("count")) {
                    totalCount = root.get("count").getAsInt();
                }
                // hasMore is true only when next is present and not JSON null.
                if (root.has("next") && !root.get("next").isJsonNull()) {
                    String single = "next";
                    if (root.get(single).getAsString() != null) {
                        hasMore = true;
                    } else hasMore = false;
                } else hasMore = false;


                List<ActivityItem> list;
                try {
                    if (root.has("results")) {
                        // results is parsed into an ActivityItem array and copied into a growable
                        // ArrayList; a missing key or a parse failure returns null.
                        list = Arrays.asList(JsonUtils.fromJsonElement(root.get("results").getAsJsonArray(), ActivityItem[].class));
                        return new ArrayList<>(list);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }

                return null;
            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> items) {

                // On refresh, rows staged earlier are dropped before this page is added.
                if (isRefreshing) pendingMoments.clear();
                if (items != null) {
                    activityItems.addAll(items);
                    if (items.size() > 0) {
                        // The last record's id becomes currentId for the next request; an empty
                        // page keeps the old value.
                        currentId = items.get(items.size() - 1).getId();
                    }
                    // Under all types the records wait for the detail response through
                    // loadedCount; any other filter converts them at once. A null list skips both.
                    if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadedCount++;
                        if (loadedCount == 2) {
                            handler.sendEmptyMessage(107);
                            handler.sendEmptyMessage(1002);
                        }
                    } else {
                        buildActivityMoments();
                    }
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Rebuilds the check-in strip horizontally; tapping any student opens the student screen for
     * the whole task when the detail is loaded.
     */
    private void setupCheckinList() {
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(hostActivity);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcObject.setLayoutManager(horizontalLayoutManager);

        rcObject.setNestedScrollingEnabled(false);
        checkinAdapter = new CheckinAdapter(R.layout.detail_finish_student, checkinList, hostActivity);
        checkinAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (taskDetail != null) {
                    Intent intent = new Intent(hostActivity, CheckFamilyTaskStudentActivity.class);
                    intent.putExtra("task_id", taskDetail.getId());
                    startActivity(intent);
                }
            }
        });
        rcObject.setAdapter(checkinAdapter);
    }

    private void setupRefreshLayout() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshing = false;
                page++;
                loadTaskDetail();
            }


            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshing = true;
                page = 1;
                loadTaskDetail();
            }
        });
    }

    /**
     * Fills the header from the detail response and lays out its media as a single audio row or a
     * grid of up to nine thumbnails.
     */
    protected void bindTaskHeader(FamilyListResultsBean object) {
        List<FamilTaskMediaBean> media = object.getMedias();
        ivTeacher.setText(String.format(getResources().getString(R.string.family_task_publish), object.getCreated_by().getName()));
        textActivityListItemType.setText(object.getTitle());
        ivContent.setText(object.getDescription());
        // Only the first ten characters of the creation time are shown, the date part of the
        // timestamp.
        ivTime.setText(object.getCreated_time().substring(0, 10));// 日期
        // In date mode the completion count comes from the flagged day in daysStatus; if several
        // are flagged, the last one's numbers remain. Otherwise the task's total submissions and
        // students are shown.
        if (dateFilterMode == 1) {
            for (FamilyListResultsBean.DaysStatusBean bean : daysStatus) {
                if (bean.isChoose_ornot()) {
                    ivMore.setText(String.format(hostActivity.getResources().getString(R.string.family_task_student_count),
                            String.valueOf(bean.getComplete_num()), String.valueOf(bean.getTotal_num())));
                }
            }
        } else {
            ivMore.setText(String.format(hostActivity.getResources().getString(R.string.family_task_student_count),
                    String.valueOf(object.getTotal_submission()), String.valueOf(object.getTotal_student())));
        }

        // All thumbnails and rows are hidden first, so a reload with fewer media does not leave
        // old images showing.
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
        if (media == null || media.size() == 0) {
            return;
        }
        int size = media.size();
        // More than eight media are capped at 9, so 12 media display the first nine thumbnails.
        if (size > 8) {
            size = 9;
        }

        switch (size) {
            case 1:
                // A single media whose URL ends in ".aac" shows the voice row instead of a
                // thumbnail, and tapping it plays that clip.
                if (!TextUtils.isEmpty(media.get(0).getFile_url()) && media.get(0).getFile_url().endsWith(".aac")) {
                    //音频
                    rl_content_voice.setVisibility(View.VISIBLE);
                    rl_content_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same permission split as the feed's voice taps: media permissions on
                            // API 33 and later, audio and storage on API 23 to 32, requested with
                            // code 1088 and nothing else done.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                    !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                                if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                                    //媒体储存
                                    PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
                                }
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(audioPermissions, hostActivity)) {
                                //音频
                                PermissionUtils.requestPermissionsWithCode(audioPermissions, hostActivity, 1088);
                            } else {
                                if (playingVoiceView != null) {
                                    playingVoiceView.setVisibility(View.VISIBLE);
                                    playingVoiceView.setBackgroundResource(R.drawable.ic_voice_new_wait);
                                }
                                final TextView textBg = (TextView) view.findViewById(R.id.text_bg);
                                final RecordingItem re = new RecordingItem();
                                try {
                                    final MediaPlayer[] mediaPlayers = {new MediaPlayer()};
                                    // As in the feed, the player is prepared only to read the
                                    // duration; the dialog plays the clip, and this player is
                                    // stopped, reset and released.
                                    mediaPlayers[0].setDataSource(media.get(0).getFile_url());
                                    mediaPlayers[0].prepareAsync();
                                    mediaPlayers[0].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer player) {
                                            re.setFilePath(media.get(0).getFile_url());
                                            re.setLength(player.getDuration());
                                            PlaybackDialogFragment.newInstance(re).show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
                                            if (mediaPlayers[0] != null) {
                                                try {
                                                    mediaPlayers[0].stop();
                                                } catch (IllegalStateException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    mediaPlayers[0].reset();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                mediaPlayers[0].release();
                                                mediaPlayers[0] = null;
                                            }
                                        }
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    photoOne.setVisibility(View.VISIBLE);
                    // A single video gets the play overlay on its thumbnail; the other grid sizes
                    // show no overlay.
                    if (FileUtils.isVideoFile(media.get(0).getFile_url())) {
                        imgVideoPlayOne.setVisibility(View.VISIBLE);
                    }
                    Glide.with(hostActivity)
                            .asBitmap()
                            .load(media.get(0).getThumbnail())
                            .into(photoOne);

                    bindPhotoClick(photoOne, 0, 0);
                }
                break;
            // Thumbnails fill rows of three: one to three media use the top row, four to six add
            // the middle row and seven to nine add the bottom row.
            case 2:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(0).getThumbnail())
                        .into(photoOne);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(1).getThumbnail())
                        .into(photoTwo);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                break;
            case 3:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(0).getThumbnail())
                        .into(photoOne);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(1).getThumbnail())
                        .into(photoTwo);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(2).getThumbnail())
                        .into(photoThree);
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

                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(0).getThumbnail())
                        .into(photoOne);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(1).getThumbnail())
                        .into(photoTwo);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(2).getThumbnail())
                        .into(photoThree);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(3).getThumbnail())
                        .into(photoFour);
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

                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(0).getThumbnail())
                        .into(photoOne);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(1).getThumbnail())
                        .into(photoTwo);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(2).getThumbnail())
                        .into(photoThree);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(3).getThumbnail())
                        .into(photoFour);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(4).getThumbnail())
                        .into(photoFive);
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

                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(0).getThumbnail())
                        .into(photoOne);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(1).getThumbnail())
                        .into(photoTwo);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(2).getThumbnail())
                        .into(photoThree);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(3).getThumbnail())
                        .into(photoFour);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(4).getThumbnail())
                        .into(photoFive);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(5).getThumbnail())
                        .into(photoSix);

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

                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(0).getThumbnail())
                        .into(photoOne);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(1).getThumbnail())
                        .into(photoTwo);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(2).getThumbnail())
                        .into(photoThree);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(3).getThumbnail())
                        .into(photoFour);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(4).getThumbnail())
                        .into(photoFive);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(5).getThumbnail())
                        .into(photoSix);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(6).getThumbnail())
                        .into(photoSeven);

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
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(0).getThumbnail())
                        .into(photoOne);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(1).getThumbnail())
                        .into(photoTwo);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(2).getThumbnail())
                        .into(photoThree);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(3).getThumbnail())
                        .into(photoFour);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(4).getThumbnail())
                        .into(photoFive);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(5).getThumbnail())
                        .into(photoSix);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(6).getThumbnail())
                        .into(photoSeven);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(7).getThumbnail())
                        .into(photoEight);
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

                // Only the nine-item grid loads with full disk caching, a placeholder image and
                // fitCenter scaling; the smaller grids use Glide's defaults.
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder)
                        .fitCenter();


                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(0).getThumbnail())
                        .apply(requestOptions)
                        .into(photoOne);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(1).getThumbnail())
                        .apply(requestOptions)
                        .into(photoTwo);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(2).getThumbnail())
                        .apply(requestOptions)
                        .into(photoThree);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(3).getThumbnail())
                        .apply(requestOptions)
                        .into(photoFour);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(4).getThumbnail())
                        .apply(requestOptions)
                        .into(photoFive);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(5).getThumbnail())
                        .apply(requestOptions)
                        .into(photoSix);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(6).getThumbnail())
                        .apply(requestOptions)
                        .into(photoSeven);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(7).getThumbnail())
                        .apply(requestOptions)
                        .into(photoEight);
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(media.get(8).getThumbnail())
                        .apply(requestOptions)
                        .into(photoNine);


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
     * Stores the media position and index as tags and opens the matching preview on tap; every
     * call in this class passes the same value for both.
     */
    private void bindPhotoClick(final ImageView imageView, int position, int index) {
        if (imageView != null) {
            imageView.setTag(R.id.tag_position, position);
            imageView.setTag(R.id.tag_index, index);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Object pTag = v.getTag(R.id.tag_position);
                    Object iTag = v.getTag(R.id.tag_index);
                    if (pTag == null || iTag == null) {
                        return;
                    }
                    if (!(pTag instanceof Integer && iTag instanceof Integer)) {
                        return;
                    }
                    int position = (Integer) pTag;
                    int imagePosition = (Integer) iTag;
                    // The tagged position must fall within the task's media list; the full list is
                    // then converted to Photo objects for the previewer.
                    if (position <= taskDetail.getMedias().size() - 1 && position > -1) {

                        List<FamilTaskMediaBean> media = taskDetail.getMedias();

                        ArrayList<Photo> photos = new ArrayList<>();

                        for (FamilTaskMediaBean mediaBean : media) {
                            Photo top = new Photo();
                            top.setPhoto(mediaBean.getFile_url());
                            top.setPhoto_url(mediaBean.getFile_url());
                            top.setPhotoId(mediaBean.getId());
                            top.setThumb(mediaBean.getThumbnail());
                            photos.add(top);
                        }
                        FamilTaskMediaBean bean = taskDetail.getMedias().get(position);
                        // As with feed photos, the player is chosen from whether the first media
                        // URL contains "mp4", and that first item is what plays.
                        if (taskDetail.getMedias().get(0).getFile_url().contains("mp4")) {
                            Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                            intent.putExtra("videoPath", taskDetail.getMedias().get(0).getFile_url());
                            intent.putExtra("thumePath", taskDetail.getMedias().get(0).getThumbnail());
                            intent.putExtra("theme", taskDetail.getTitle());
                            intent.putExtra("desc", taskDetail.getDescription());
                            // 预览时不展示分享功能
                            intent.putExtra("family_task_hide_share", true);
                            hostActivity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(hostActivity, v, "sharedView").toBundle());
                        } else {
                            Bundle bundle = new Bundle();
                            // The image previewer opens at the tapped index with every task media
                            // item and hides text and sharing.
                            bundle.putInt("position", imagePosition);
                            bundle.putParcelableArrayList("photos", photos);
                            bundle.putBoolean("hide_text", true);
                            // 预览时不展示分享功能
                            bundle.putBoolean("family_task_hide_share", true);
                            Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                            intent.putExtras(bundle);
                            hostActivity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }


    /**
     * 评论
     */
    private void showCommentPopup(final int headerId, final int totalpositon, final int at) {
        // Opens a bottom popup with an input field for commenting on the row at headerId; at
        // selects a reply target when it is above 0.
        View menu_view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_comment_popupwindow, null);

        commentInput = (EditText) menu_view.findViewById(R.id.et_discuss);
        commentInput.getText().clear();
        confirmButton = (TextView) menu_view.findViewById(R.id.tv_confirm);

        commentPopup = new PopupWindow(menu_view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, false);
        commentPopup.setTouchable(true);
        // Touches outside the popup dismiss it; returning false lets the popup handle the touch as
        // usual.
        commentPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    commentPopup.dismiss();
                }
                return false;
            }
        });
        // With at above 0 the hint reads "回复" followed by that comment author's name, or the
        // default hint when the name is empty; the feed's comment button passes -1, so it gets the
        // default hint.
        if (at > 0) {

            if (!TextUtils.isEmpty(momentItems.get(headerId).getCommentList().get(at).getByName())) {
                commentInput.setHint("回复" + momentItems.get(headerId).getCommentList().get(at).getByName());
            } else {
                commentInput.setHint(R.string.txt_annnouncement_common);
            }

        } else {
            commentInput.setHint(R.string.txt_annnouncement_common);
        }
        // A focusable popup can take keyboard input, and adjust-resize keeps the input above the
        // soft keyboard.
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);// 设置点击屏幕其它地方弹出菜单消失
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        commentPopup.setBackgroundDrawable(dw);//防止点击屏幕其它地方不消失

        commentPopup.showAtLocation(menu_view, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
        commentPopup.update();
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and keeps the popup open; otherwise
                // the untrimmed text is posted and the popup closes.
                String commentText = commentInput.getText().toString().trim();
                if (commentText == null || "".equals(commentText)) {
                    Toast.makeText(hostActivity, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                postComment(commentInput.getText().toString(), momentItems.get(headerId).getBanchid(), headerId);
                commentPopup.dismiss();
            }
        });


        // The keyboard is requested after the popup has been shown, since the input only exists in
        // the popup's window.
        showKeyboard();
    }

    /**
     * Shared bottom popup for deleting either the task or a comment; isDeleteTask, set by the
     * caller, decides which.
     */
    private void showDeleteCommentPopup(final long commentId, final long headerId, final long at, int id) {
        View menu_view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_delete_comments, null);
        TextView tvDelete = (TextView) menu_view.findViewById(R.id.tv_delete);
        TextView tv_cancel = (TextView) menu_view.findViewById(R.id.tv_cancel);

        deletePopup = new PopupWindow(menu_view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, false);
        deletePopup.setTouchable(true);
        deletePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    deletePopup.dismiss();
                }
                return false;
            }
        });
        deletePopup.setFocusable(true);
        deletePopup.setOutsideTouchable(true);// 设置点击屏幕其它地方弹出菜单消失
        ColorDrawable dw = new ColorDrawable(0x00000000);
        deletePopup.setBackgroundDrawable(dw);//防止点击屏幕其它地方不消失

        deletePopup.showAtLocation(menu_view, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
        deletePopup.update();
        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
        // The delete button sends the request and closes the popup immediately, without waiting
        // for the server's answer.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDeleteTask) {
                    deleteTask();
                } else {
                    deleteComment(commentId, headerId, at, id);
                }

                deletePopup.dismiss();
            }
        });
    }


    @Override
    public void onPause() {
        // Any media player held by the activity is released on pause, and the playing indicator is
        // reset.
        releaseMediaPlayer();
        if (playingVoiceView != null) {
            playingVoiceView.setBackgroundResource(R.drawable.ic_voice_new_wait);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the media player again on destroy, in case it was created after the last pause.
        releaseMediaPlayer();
        super.onDestroy();
    }

    /**
     * Handles a MomentRefreshEvent on the main thread; a refresh flag of true reloads from page 1
     * with the same source choice as message 1007.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonmentRefresh(MomentRefreshEvent event) {
        if (event.getRefresh()) {
            isRefreshing = true;
            resetPaging();
            if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                loadTaskDetail();
                loadActivities(activityTypeFilter);
            } else if (activityTypeFilter == 5) {
                loadTaskDetail();
            } else {
                loadActivities(activityTypeFilter);
            }
        }
    }

    /**
     * Clears the playing view and tears down the player in stop, reset, release order; stop and
     * reset are each guarded so a player in the wrong state is still released.
     */
    private void releaseMediaPlayer() {
        playingVoiceView = null;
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
     * Returns paging to its starting point and empties the raw buffers; pendingMoments and
     * momentItems are left for the success handlers and sortAndNotify.
     */
    private void resetPaging() {
        currentId = -1;
        activityItems.clear();
        submissions.clear();
        page = 1;
    }

    /**
     * Waits 600 ms before showing the soft keyboard so the popup's input field is attached and
     * focused when it is requested.
     */
    private void showKeyboard() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) commentInput.getContext().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentInput, 0);
            }
        }, 600);
    }

    /**
     * Its run method only shows the loading dialog; message 1001 calls run directly, so it
     * executes on the handler's thread.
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

    /**
     * Opens the student screen for the loaded task, passing the date mode and the selected day;
     * taps before the detail has loaded are ignored.
     */
    @OnClick({R.id.ll_select_obj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_obj:
                if (taskDetail != null) {
                    Intent intent = new Intent(hostActivity, CheckFamilyTaskStudentActivity.class);
                    intent.putExtra("task_id", taskDetail.getId());
                    intent.putExtra("kind", dateFilterMode);
                    intent.putExtra("date", day);
                    startActivity(intent);
                }
                break;
        }
    }

}
