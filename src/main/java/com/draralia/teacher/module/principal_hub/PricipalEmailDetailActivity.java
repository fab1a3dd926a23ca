/*
 * Shows one principal-mailbox feedback entry: the sender's name, relation, time and avatar, the
 * feedback type and text, up to nine images, and below them a list of replies. Each onResume
 * fetches the entry from /api/feedback/mail_box/<id>/. bindDetail fills the header, and
 * applyDetail hands the replies to the activity's handler, whose message 107 turns them into
 * MonentItem rows of type 8, sorts them newest first and refreshes the adapter. The handler is the
 * shared hub: the broadcast receiver, result callbacks and network callbacks post numbered
 * messages to it, and it also shows and hides the loading indicator. A confirm dialog posts the
 * entry as resolved and closes the screen on success, and image taps open a full-screen viewer.
 */
package com.draralia.teacher.module.principal_hub;

import android.animation.ObjectAnimator;
import android.app.Activity;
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
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.PriBackDetailBean;
import com.draralia.teacher.model.family_task.FamilyListResultsBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.family_task.adapter.DaysStatusAdapter;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.teacherdevelop.d.PlaceholderModelZero;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Relies on its base class chain for hostActivity, showLoading, hideLoading, postEvent and the
 * getLayoutId and initViews hooks, none of which are declared here.
 */
public class PricipalEmailDetailActivity extends BaseActivity {

    /*-------------------------  form -------------------------*/
    @BindView(R.id.child_relation)
    TextView child_relation;
    @BindView(R.id.parent_name)
    TextView parent_name;
    @BindView(R.id.text_private)
    TextView text_private;
    @BindView(R.id.img_activity_list_item_avatar)
    CircleImageView img_activity_list_item_avatar;
    @BindView(R.id.rl_action)
    LinearLayout rl_action;
    @BindView(R.id.btn_release)
    TextView btn_release;
    @BindView(R.id.feedback_type_content)
    TextView feedback_type_content;
    @BindView(R.id.feedback_content_content)
    TextView feedback_content_content;
    /*-------------------------  list -------------------------*/
    @BindView(R.id.rv_task_all)
    RecyclerView rv_task_all;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.rv_moment)
    RecyclerView rvActivityList;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.btn_collect)
    CustomerButton btn_collect;
    @BindView(R.id.tv_refuse_detail)
    TextView tv_refuse_detail;
    @BindView(R.id.text_activity_list_item_type)
    TextView textActivityListItemType;
    @BindView(R.id.text_no_data)
    TextView noDataText;
    @BindView(R.id.sv_scroll)
    ScrollView svScroll;
    @BindView(R.id.tv_collection_num)
    CustomerTextView tv_collection_num;
    @BindView(R.id.relative_select)
    RelativeLayout relative_select;
    @BindView(R.id.choose_bar)
    RelativeLayout choose_bar;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;

    /**
     * Request codes checked in onActivityResult: a FAMILY_TASK_RELOAD result removes one row, and
     * an EDIT_POST_REQUEST result clears and reloads the list.
     */
    private static final int FAMILY_TASK_RELOAD = 12;
    private static final int ADD_POST_REQUEST = 4;
    private static final int EDIT_POST_REQUEST = 5;
    /**
     * Sent as page_size twice in loadActivities, once in the query string and once in the JSON
     * body.
     */
    private static final int ACTIVITY_PAGE_SIZE = 30;
    private int taskId;
    /**
     * Read from the intent; when it is 3 the action row stays hidden, and otherwise its value is
     * forwarded to the reply screen with the task id.
     */
    private int kind = 0;
    private PriBackDetailBean detailBean;
    /**
     * Read by PopupSelectListener to choose between onItemSelectedPosition and onItemSelected.
     */
    boolean isPrimary = true;
    /*-------------------------  Task -------------------------*/
    @BindView(R.id.iv_content)
    TextView ivContent;
    @BindView(R.id.img_video_play_one)
    ImageView imgVideoPlayOne;
    @BindView(R.id.iv_more)
    TextView ivMore;
    @BindView(R.id.iv_teacher)
    TextView ivTeacher;
    @BindView(R.id.iv_time)
    TextView ivTime;
    @BindView(R.id.rl_content_voice)
    RelativeLayout rl_content_voice;
    /**
     * Three rows of photo slots: bindDetail shows the top row for one to three images, adds the
     * middle row from four and the bottom row from seven.
     */
    @BindView(R.id.ll_activity_list_item_photo_container)
    LinearLayout llActivityListItemPhotoContainer;
    @BindView(R.id.ll_activity_list_item_photo_container_middle)
    LinearLayout llActivityListItemPhotoContainerMiddle;
    @BindView(R.id.ll_activity_list_item_photo_container_bottom)
    LinearLayout llActivityListItemPhotoContainerBottom;
    /**
     * Nine image slots in reading order; slot n shows images[n-1], and bindDetail tags each with
     * its index for the viewer.
     */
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
    /**
     * Package-private so PopupDismissListener and PopupSelectListener can dismiss it.
     */
    PopupWindow popupWindow;

    private StickyRecyclerHeadersDecoration stickyHeaderDecoration;

    /**
     * Voice playback state; releasePlayer stops and frees the player and drops playingView, from
     * onPause and onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private TextView playingView;

    /**
     * When true, the next 107 message clears monentItems before adding rows, then resets the flag;
     * loadMailDetail and the edit result set it so that a reload replaces rows instead of
     * appending a second copy.
     */
    private boolean refreshList;
    /**
     * Paging cursor holding the id of the last activity received; -1 means none, and only a
     * positive value is sent as current_id.
     */
    private long currentId = -1;
    private int page = 1;
    /**
     * Counts finished loads while activityType is ACTIVITY_TYPE_ALL; the list is built when it
     * reaches 4, and message 107 sets it back to 0.
     */
    private int pendingRequests = 0;
    private int totalCount;
    /**
     * Rows shown by the adapter; the adapter is built on this same list object, so every change
     * here shows once a notify call follows.
     */
    private ArrayList<MonentItem> monentItems = new ArrayList<>();
    /**
     * Collects activity pages from loadActivities; message 107 empties it after each rebuild.
     */
    private ArrayList<ActivityItem> activityItems = new ArrayList<>();
    private PricipalEmailDetailAdapter adapter = new PricipalEmailDetailAdapter(monentItems, hostActivity);
    private int activityType = ActivityItem.ACTIVITY_TYPE_ALL;
    private List<String> students = new ArrayList<>();
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Reply buffer: applyDetail refills it from the fetched entry and message 107 drains it into
     * monentItems, then clears it.
     */
    private List<PriBackDetailBean.RepliesBean> replies = new ArrayList<>();
    /**
     * Backing list for daysAdapter; an item tap reads its date by position.
     */
    private List<FamilyListResultsBean.DaysStatusBean> daysStatus = new ArrayList<>();
    private DaysStatusAdapter daysAdapter;
    /**
     * Date of the last tapped day in the horizontal strip.
     */
    private String selectedDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pricipal_email_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy; a "chang_child" broadcast posts message
        // 101, which reloads the list.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("chang_child");
        // From Android 13 a receiver for non-system broadcasts must declare whether it is
        // exported, so the flag form of registerReceiver is used there and the older form below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        boolean fromList = getIntent().getBooleanExtra("fromList", false);

        taskId = getIntent().getIntExtra("task_id", 0);
        kind = getIntent().getIntExtra("kind", 0);
        String day = getIntent().getStringExtra("day");
        boolean hasSubmit = getIntent().getBooleanExtra("has_submission", false);

        // The release and resolve actions appear only for a real entry (task_id not 0) whose kind
        // is not 3; otherwise rl_action keeps its layout visibility and no listeners are set.
        if (taskId != 0 && kind != 3) {
            rl_action.setVisibility(View.VISIBLE);
            // Opens the reply screen with the same task_id and kind; no result is requested,
            // because onResume refetches the entry when the user comes back.
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PricipalEmailDetailActivity.this, PricipalEmailDetailAddActivity.class);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("kind", kind);
                    startActivity(intent);
                }
            });
            // Asks for confirmation first; only the positive button calls markResolved, and both
            // buttons dismiss the dialog.
            tv_refuse_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(hostActivity)
                            .setPositiveButton(hostActivity.getResources().getString(R.string.principal_hub_feeddetail_resolved_btn), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    markResolved(taskId);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(hostActivity.getResources().getString(R.string.txt_cancle), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .setMessage(hostActivity.getResources().getString(R.string.principal_resolved_tip))
                            .create()
                            .show();
                }
            });
        }

        // The day strip and the reply list are wired to their RecyclerViews here, before onResume
        // starts the first fetch that fills them.
        initDaysAdapter();
        initSelectType();
        initAdapter();
        // With activityType at its initial ACTIVITY_TYPE_ALL this switch matches the first case
        // and starts no load; the content comes from loadMailDetail in onResume.
        switch (activityType) {
            case ActivityItem.ACTIVITY_TYPE_ALL:
                break;
            case 5:
                loadTasks();
                break;
            default:
                loadActivities(activityType);

                break;
        }
    }

    private void initDaysAdapter() {
        // Horizontal strip of days backed by daysStatus.
        rv_task_all.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        daysAdapter = new DaysStatusAdapter(R.layout.item_task_select, daysStatus, hostActivity);
        rv_task_all.setAdapter(daysAdapter);
        daysAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped day's date, then refetches the whole entry, which brings back
                // the loading indicator and rebuilds the reply rows.
                selectedDate = daysStatus.get(position).getDate();
                loadMailDetail(taskId);
            }
        });

    }

    private void initSelectType() {
        // Resets the type label to "all", matching activityType's initial value.
        tv_select_type.setText(R.string.txt_activity_type_all);
    }

    /**
     * Target of PopupSelectListener when isPrimary is true; it receives the stored id cast to int.
     */
    final void onItemSelectedPosition(int pos) {

    }

    /**
     * Target of PopupSelectListener when isPrimary is false; it receives its four stored long
     * values in order.
     */
    final void onItemSelected(long yearPos, long monthPos, long datePos, long activityTypePos) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.draralia.teacher.send_student_id");
        filter.addAction("com.draralia.teacher.refresh");
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first and the return from the reply screen, so a new
        // reply appears without extra wiring; refreshList, set in the response, keeps rows from
        // doubling.
        super.onResume();
        loadMailDetail(taskId);
    }

    @Override
    public void onDestroy() {
        // Must pair with the registerReceiver in initViews; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback stops whenever the screen leaves the foreground.
        releasePlayer();
        if (playingView != null) {
            playingView.setBackgroundResource(R.drawable.ic_voice_new_wait);
        }
        super.onPause();
    }

    private void releasePlayer() {
        // stop() throws IllegalStateException when the player is not prepared or playing, so it
        // and reset() are caught separately, which lets release() always run; the field is nulled
        // so the next playback creates a fresh player.
        playingView = null;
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
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages run there one at a time in the order they are sent; the 107-then-1002 pairs rely on
     * that order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by the "chang_child" broadcast: resets paging and reloads by activityType;
                // ACTIVITY_TYPE_ALL starts all four loaders, 5 only tasks, and any other type only
                // activities of that type.
                case 101:
                    resetList();
                    switch (activityType) {
                        case ActivityItem.ACTIVITY_TYPE_ALL:
                            loadTasks();
                            loadActivities(activityType);
                            loadStudents();
                            loadReplies();
                            break;
                        case 5:
                            loadTasks();
                            break;
                        default:
                            loadActivities(activityType);
                            break;
                    }
                    onListUpdated();
                    break;
                case 1001:
                    // Calls run() directly, so showLoading executes on this handler's thread and
                    // no new thread is started.
                    new RefreshThread().run();
                    break;
                case 1002:
                    // Sent after each 107, so the indicator closes once the rebuilt list has been
                    // sorted and notified.
                    hideLoading();
                    break;
                case 1011:
                    // Posted by sortAndNotify; the no-data text ends up hidden in both branches,
                    // and only a non-empty list makes the RecyclerView visible.
                    if (monentItems.size() == 0) {
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                    break;
                // Same reload as 101.
                case 1007:
                    resetList();
                    switch (activityType) {
                        case ActivityItem.ACTIVITY_TYPE_ALL:
                            loadTasks();
                            loadActivities(activityType);
                            loadStudents();
                            loadReplies();
                            break;
                        case 5:
                            loadTasks();
                            break;
                        default:
                            loadActivities(activityType);
                            break;
                    }
                    onListUpdated();
                    break;
                case 1006:
                    showLoading();
                    break;
                case 107:
                    // Clearing happens only when refreshList is set; without it the reply rows are
                    // appended after the current ones.
                    if (refreshList) {
                        monentItems.clear();
                        refreshList = false;
                    }
                    // Each reply becomes one row of type 8 carrying its creation time, which the
                    // sort uses, its author's avatar and name, and its text.
                    for (PriBackDetailBean.RepliesBean actBbean : replies) {
                        MonentItem item = new MonentItem();
                        item.setType(8);
                        item.setDate(actBbean.getCreated_time());
                        item.setAvator(actBbean.getAvatar());
                        item.setTeachername(actBbean.getCreator_name());
                        List<MonentItem.MonentPhoto> photos = new ArrayList<>();

                        // A null or empty image list gives the row an empty photo list, never
                        // null, so the photo click handler can loop over it without a check.
                        if (actBbean.getImages() != null && actBbean.getImages().size() > 0) {
                            // The same URL fills both thumb and photo, so the row and the viewer
                            // load the same image.
                            for (String s : actBbean.getImages()) {
                                MonentItem.MonentPhoto photo1 = new MonentItem.MonentPhoto();
                                photo1.setThumb(s);
                                photo1.setPhoto(s);
                                photos.add(photo1);
                            }
                        }

                        // The reply's relation is stored in the student_avatar field of the row.
                        item.setStudent_avatar(actBbean.getRelation());
                        item.setComments_and_observations(actBbean.getContent());
                        item.setMonentPhotos(photos);
                        monentItems.add(item);
                    }
                    // Sorting happens after all replies are added, so the order follows dates and
                    // not arrival; pendingRequests then goes back to 0 so the next
                    // ACTIVITY_TYPE_ALL round counts from zero again.
                    sortAndNotify(monentItems.size());
                    pendingRequests = 0;
                    activityItems.clear();
                    replies.clear();
                    break;
                default:
                    break;
            }
        }
    };

    private void applyDetail(PriBackDetailBean detail) {
        // A null result returns before the buffer is touched, so the rows already on screen stay
        // and no 1002 is sent from here.
        if (detail == null) {
            return;
        }
        // The buffer is replaced, not appended, so a refetch never carries over replies from an
        // earlier response.
        replies.clear();
        replies.addAll(detail.getReplies());
        // 107 rebuilds and sorts the rows and then 1002 hides the loading indicator, in that
        // order.
        handler.sendEmptyMessage(107);
        handler.sendEmptyMessage(1002);

    }


    /**
     * Synchronized on the activity so two callers cannot sort monentItems at the same time.
     */
    private synchronized void sortAndNotify(int size) {
        // newest first, compared by the first 12 digits (yyyyMMddHHmm) of the date
        Collections.sort(monentItems, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem monentItem, MonentItem t1) {
                long id1 = 0;
                if (!TextUtils.isEmpty(monentItem.getDate())) {
                    // Removes the separators of both the display form "yyyy-MM-dd HH:mm" and the
                    // server form "yyyy-MM-dd'T'HH:mm:ss'Z'", so either becomes a run of digits
                    // whose first 12 read as a number ordered by minute.
                    String builder = monentItem.getDate().replace("-", "").replace(":", "").replace("T", "").replace("Z", "").replace(" ", "");
                    // A date shorter than 12 characters after stripping gets key 0, like a missing
                    // date, and so sorts after every dated row.
                    if (builder == null || builder.length() < 12) {
                        id1 = 0;
                    } else {
                        id1 = Long.parseLong(builder.substring(0, 12));
                    }

                }
                long id2 = 0;
                if (!TextUtils.isEmpty(t1.getDate())) {
                    String builder = t1.getDate().replace("-", "").replace(" ", "").replace(":", "").replace("T", "").replace("Z", "");
                    if (builder == null || builder.length() < 12) {
                        id2 = 0;
                    } else {
                        id2 = Long.parseLong(builder.substring(0, 12));
                    }
                }

                // Larger key first gives newest first; rows in the same minute compare equal, and
                // Collections.sort is stable, so they keep their insertion order.
                if (id1 > id2) {
                    return -1;
                } else if (id1 < id2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // A full notify fires the observer from initAdapter, which clears the cached sticky
        // headers before 1011 adjusts visibility.
        adapter.notifyDataSetChanged();
        handler.sendEmptyMessage(1011);
    }

    protected void initAdapter() {

        DAOManager.getInstance(hostActivity);

        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off, so this list does not take part in nested-scroll dispatch with
        // its parent.
        rvActivityList.setNestedScrollingEnabled(false);
        rvActivityList.setAdapter(adapter);

        // The header decoration keeps cached header views; the observer below drops them on every
        // notifyDataSetChanged so headers match the new rows.
        stickyHeaderDecoration = new StickyRecyclerHeadersDecoration(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeaderDecoration.invalidateHeaders();
            }
        });
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        adapter.setAdapterCallback(new PricipalEmailDetailAdapter.AdapterCallback() {
        });

        adapter.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        adapter.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // The adapter tags each photo view with its row position and photo index; missing
                // or non-Integer tags end the click with no action.
                final Object positionTag = v.getTag(R.id.tag_position);
                final Object indexTag = v.getTag(R.id.tag_index);
                if (positionTag == null || indexTag == null) {
                    return;
                }
                if (!(positionTag instanceof Integer) || !(indexTag instanceof Integer)) {
                    return;
                }
                final int position = (Integer) positionTag;
                final int index = (Integer) indexTag;

                // Both the row position and later the photo index are range-checked against the
                // current data, because a tag can outlive a removal made in onActivityResult.
                if (position > monentItems.size() - 1) {
                    return;
                }
                if (position <= -1) {
                    return;
                }
                MonentItem item = monentItems.get(position);
                if (item == null) {
                    return;
                }

                // Converts the row's photos into Parcelable Photo objects for the viewer, copying
                // the photo URL, caption, comments and taken date.
                ArrayList<Photo> photos = new ArrayList<>();
                for (MonentItem.MonentPhoto photo : item.getMonentPhotos()) {
                    Photo photo2 = new Photo();
                    photo2.setPhoto(photo.getPhoto());
                    photo2.setCaption(photo.getCaption());
                    photo2.setComments(photo.getComments());
                    photo2.setTakendate(photo.getTakendate());
                    photos.add(photo2);
                }

                if (index > photos.size() - 1) {
                    return;
                }
                if (index <= -1) {
                    return;
                }

                // The choice of viewer looks only at the first photo: if its URL contains "mp4",
                // the video player opens with that first item whatever the tapped index, and
                // sharing is hidden.
                if (photos.get(0).getPhoto().contains("mp4")) {
                    Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                    intent.putExtra("videoPath", photos.get(0).getPhoto());
                    intent.putExtra("thumePath", photos.get(0).getThumb());
                    intent.putExtra("desc", photos.get(0).getComments());
                    intent.putExtra("family_task_hide_share", true);
                    // Shared-element transition from the tapped view under the name "sharedView";
                    // this needs API 21, as the annotation on onClick states.
                    hostActivity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(hostActivity, v, "sharedView").toBundle());

                } else {
                    // Image case: the viewer gets the whole list, starts at the tapped index, and
                    // hides text and sharing.
                    Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", index);
                    bundle.putParcelableArrayList("photos", photos);
                    bundle.putBoolean("hide_text", true);
                    bundle.putBoolean("family_task_hide_share", true);
                    intent.putExtras(bundle);
                    hostActivity.startActivity(intent);

                }

            }
        });
        adapter.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Lets taps on sticky headers be caught through the same decoration the list uses.
        StickyRecyclerHeadersTouchListener stickyHeaderTouchListener = new StickyRecyclerHeadersTouchListener(rvActivityList, stickyHeaderDecoration);
        stickyHeaderTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
            }
        });
        rvActivityList.addOnItemTouchListener(stickyHeaderTouchListener);
    }

    /**
     * Posts mail_box_id to the resolve endpoint. Status 1 posts a PlaceholderModelZero event and
     * closes the screen. Any other answer leaves the screen open, and loading is hidden in
     * onFinish or onError.
     */
    private void markResolved(int taskId) {
        showLoading();
        // The body is a single mail_box_id field; the response is parsed as PriBackDetailBean only
        // so its status can be read.
        JsonObject object = new JsonObject();
        object.addProperty("mail_box_id", taskId);
        HttpClient.postJson("/api/feedback/reply/resolved/", object, this, new HttpClient.ResponseCallback<PriBackDetailBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int code, String msg, String body) {
                super.onError(code, msg, body);
                hideLoading();
            }

            @Override
            public PriBackDetailBean parseResponse(String body) {
                PriBackDetailBean tips = JsonUtils.fromJsonString(body, PriBackDetailBean.class);
                return tips;
            }

            @Override
            public void onSuccess(PriBackDetailBean result) {
                if (result != null && result.getStatus() == 1) {
                    postEvent(new PlaceholderModelZero());
                    finish();
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below runs only for RESULT_OK; cancelled results leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = null;
            if (requestCode == ADD_POST_REQUEST) {
                bundle = data.getExtras();
            } else if (requestCode == EDIT_POST_REQUEST) {
                // Sets refreshList before reloading, so the next 107 message replaces the rows
                // instead of adding to them.
                refreshList = true;
                resetList();
                switch (activityType) {
                    case ActivityItem.ACTIVITY_TYPE_ALL:
                        loadTasks();
                        loadActivities(activityType);
                        loadStudents();
                        loadReplies();
                        break;
                    case 5:
                        loadTasks();
                        break;
                    default:
                        loadActivities(activityType);
                        break;
                }
                onListUpdated();

            } else if (requestCode == FAMILY_TASK_RELOAD) {
                // edit_position names a row to drop; a missing extra gives -1, so nothing is
                // removed.
                int position = data.getIntExtra("edit_position", -1);
                if (position >= 0) {
                    monentItems.remove(position);
                    // notifyItemRemoved animates the gap, and notifyItemRangeChanged rebinds the
                    // rows from that position on, whose positions have each dropped by one.
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, monentItems.size());
                }
            }
        }
    }

    private void loadMailDetail(int mailBoxId) {
        showLoading();
        // %1$d formats the id as a decimal number, so id 57 gives "/api/feedback/mail_box/57/".
        String baseUrl = String.format("/api/feedback/mail_box/%1$d/", mailBoxId);
        ArrayMap<String, String> params = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The cookie for the full URL is attached by hand; if reading it throws, the request still
        // goes out without the header.
        try {
            String cookie = HttpClient.getCookie(hostActivity, AppPaths.baseUrl + baseUrl);
            headers.put("Cookie", cookie);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpClient.get(baseUrl, headers, params, this, new HttpClient.ResponseCallback<PriBackDetailBean>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int code, String msg, String body) {
                super.onError(code, msg, body);
                hideLoading();
            }

            @Override
            public PriBackDetailBean parseResponse(String body) {
                PriBackDetailBean tips = JsonUtils.fromJsonString(body, PriBackDetailBean.class);
                return tips;
            }

            @Override
            public void onSuccess(PriBackDetailBean result) {

                // A null parse result leaves the header and detailBean as they were; applyDetail
                // then returns at once.
                if (result != null) {
                    detailBean = result;
                    bindDetail(detailBean);
                }
                // Set on every success so that the 107 message sent from applyDetail clears the
                // old rows first.
                refreshList = true;
                applyDetail(result);

            }

        });
    }

    protected void bindDetail(PriBackDetailBean detail) {
        // Fills the header from the entry and then the image grid; detail must not be null, which
        // loadMailDetail checks before calling.
        List<String> photos = detail.getImages();
        parent_name.setText(detail.getCreator_name());
        child_relation.setText(detail.getRelation());
        text_private.setText(detail.getCreated_time());
        Glide.with(hostActivity)
                .asBitmap()
                .load(detail.getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.ic_application_parent).error(R.drawable.ic_application_parent))
                .into(img_activity_list_item_avatar);
        feedback_type_content.setText(detail.getType_str());
        feedback_content_content.setText(detail.getContent());

        // Every slot and row is hidden first, so rebinding with fewer images leaves no slot
        // visible from an earlier bind.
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
        // No images: the grid stays fully hidden.
        if (photos == null || photos.size() == 0) {
            return;
        }

        int action = 0;
        // The count is capped at 9, so ten or more images show only the first nine; for example,
        // five images take case 5, showing the top and middle rows and slots one to five.
        if (photos.size() > 8) {
            action = 9;
        } else {
            action = photos.size();
        }
        switch (action) {
            case 1:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                Glide.with(hostActivity).load(photos.get(0))
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                bindImageClick(photoOne, 0, 0);
                break;
            case 2:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                Glide.with(hostActivity).load(photos.get(0))
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(photos.get(1))
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                bindImageClick(photoOne, 0, 0);
                bindImageClick(photoTwo, 1, 1);
                break;
            case 3:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);

                Glide.with(hostActivity).load(photos.get(0))
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(photos.get(1))
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(photos.get(2))
                        .apply(new RequestOptions().centerCrop()).into(photoThree);

                bindImageClick(photoOne, 0, 0);
                bindImageClick(photoTwo, 1, 1);
                bindImageClick(photoThree, 2, 2);
                break;
            case 4:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);

                Glide.with(hostActivity).load(photos.get(0))
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(photos.get(1))
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(photos.get(2))
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(photos.get(3))
                        .apply(new RequestOptions().centerCrop()).into(photoFour);


                bindImageClick(photoOne, 0, 0);
                bindImageClick(photoTwo, 1, 1);
                bindImageClick(photoThree, 2, 2);
                bindImageClick(photoFour, 3, 3);
                break;
            case 5:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                photoFive.setVisibility(View.VISIBLE);

                Glide.with(hostActivity).load(photos.get(0))
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(photos.get(1))
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(photos.get(2))
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(photos.get(3))
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(hostActivity).load(photos.get(4))
                        .apply(new RequestOptions().centerCrop()).into(photoFive);


                bindImageClick(photoOne, 0, 0);
                bindImageClick(photoTwo, 1, 1);
                bindImageClick(photoThree, 2, 2);
                bindImageClick(photoFour, 3, 3);
                bindImageClick(photoFive, 4, 4);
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

                Glide.with(hostActivity).load(photos.get(0))
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(photos.get(1))
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(photos.get(2))
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(photos.get(3))
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(hostActivity).load(photos.get(4))
                        .apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(hostActivity).load(photos.get(5))
                        .apply(new RequestOptions().centerCrop()).into(photoSix);


                bindImageClick(photoOne, 0, 0);
                bindImageClick(photoTwo, 1, 1);
                bindImageClick(photoThree, 2, 2);
                bindImageClick(photoFour, 3, 3);
                bindImageClick(photoFive, 4, 4);
                bindImageClick(photoSix, 5, 5);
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

                Glide.with(hostActivity).load(photos.get(0))
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(photos.get(1))
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(photos.get(2))
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(photos.get(3))
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(hostActivity).load(photos.get(4))
                        .apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(hostActivity).load(photos.get(5))
                        .apply(new RequestOptions().centerCrop()).into(photoSix);
                Glide.with(hostActivity).load(photos.get(6))
                        .apply(new RequestOptions().centerCrop()).into(photoSeven);


                bindImageClick(photoOne, 0, 0);
                bindImageClick(photoTwo, 1, 1);
                bindImageClick(photoThree, 2, 2);
                bindImageClick(photoFour, 3, 3);
                bindImageClick(photoFive, 4, 4);
                bindImageClick(photoSix, 5, 5);
                bindImageClick(photoSeven, 6, 6);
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

                Glide.with(hostActivity).load(photos.get(0))
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(photos.get(1))
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(photos.get(2))
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(photos.get(3))
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(hostActivity).load(photos.get(4))
                        .apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(hostActivity).load(photos.get(5))
                        .apply(new RequestOptions().centerCrop()).into(photoSix);
                Glide.with(hostActivity).load(photos.get(6))
                        .apply(new RequestOptions().centerCrop()).into(photoSeven);
                Glide.with(hostActivity).load(photos.get(7))
                        .apply(new RequestOptions().centerCrop()).into(photoEight);


                bindImageClick(photoOne, 0, 0);
                bindImageClick(photoTwo, 1, 1);
                bindImageClick(photoThree, 2, 2);
                bindImageClick(photoFour, 3, 3);
                bindImageClick(photoFive, 4, 4);
                bindImageClick(photoSix, 5, 5);
                bindImageClick(photoSeven, 6, 6);
                bindImageClick(photoEight, 7, 7);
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

                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder)
                        .fitCenter();

                Glide.with(hostActivity).load(photos.get(0))
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(hostActivity).load(photos.get(1))
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(hostActivity).load(photos.get(2))
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(hostActivity).load(photos.get(3))
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(hostActivity).load(photos.get(4))
                        .apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(hostActivity).load(photos.get(5))
                        .apply(new RequestOptions().centerCrop()).into(photoSix);
                Glide.with(hostActivity).load(photos.get(6))
                        .apply(new RequestOptions().centerCrop()).into(photoSeven);
                Glide.with(hostActivity).load(photos.get(7))
                        .apply(new RequestOptions().centerCrop()).into(photoEight);
                Glide.with(hostActivity).load(photos.get(8))
                        .apply(new RequestOptions().centerCrop()).into(photoNine);


                bindImageClick(photoOne, 0, 0);
                bindImageClick(photoTwo, 1, 1);
                bindImageClick(photoThree, 2, 2);
                bindImageClick(photoFour, 3, 3);
                bindImageClick(photoFive, 4, 4);
                bindImageClick(photoSix, 5, 5);
                bindImageClick(photoSeven, 6, 6);
                bindImageClick(photoEight, 7, 7);
                bindImageClick(photoNine, 8, 8);
                break;
        }
    }

    private void bindImageClick(final ImageView imageView, int position, int index) {
        // position and index are the same number here, both the image's index in
        // detail.getImages().
        if (imageView != null) {
            // The values are read back from the view's tags when clicked rather than captured, in
            // line with the adapter's photo listener.
            imageView.setTag(R.id.tag_position, position);
            imageView.setTag(R.id.tag_index, index);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object positionObject = v.getTag(R.id.tag_position);
                    Object indexObject = v.getTag(R.id.tag_index);
                    if (positionObject == null || indexObject == null) {
                        return;
                    }
                    if (!(positionObject instanceof Integer) || !(indexObject instanceof Integer)) {
                        return;
                    }
                    final int position = (Integer) positionObject;
                    final int index = (Integer) indexObject;

                    // The list is read from detailBean when clicked, so a tap opens the images of
                    // the latest fetched entry.
                    List<String> photos = detailBean.getImages();
                    ArrayList<Photo> photoList = new ArrayList<>();
                    for (String s : photos) {
                        Photo photo = new Photo();
                        photo.setPhoto(s);
                        photo.setPhoto_url(s);
                        photo.setThumb(s);
                        photoList.add(photo);
                    }
                    // Range checks use the current image list, since detailBean may have been
                    // replaced after the tags were set.
                    if (position > photos.size() - 1) {
                        return;
                    }
                    if (position <= -1) {
                        return;
                    }
                    String photo = photos.get(position);
                    if (photo == null) {
                        return;
                    }
                    Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The viewer opens on the tapped image, with the full list, and hides text and
                    // sharing.
                    bundle.putInt("position", index);
                    bundle.putParcelableArrayList("photos", photoList);
                    bundle.putBoolean("hide_text", true);
                    bundle.putBoolean("family_task_hide_share", true);
                    intent.putExtras(bundle);
                    hostActivity.startActivity(intent);

                }
            });
        }
    }

    private void resetList() {
        // Back to page 1 with no cursor, so the next loadActivities sends no current_id.
        currentId = -1;
        adapter.notifyDataSetChanged();
        page = 1;
    }

    private void onListUpdated() {

    }

    private class RefreshThread extends Thread {
        @Override
        public void run() {
            try {
                // Shows the loading indicator; any exception is printed and not thrown further.
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadTasks() {

    }

    private void loadActivities(int type) {
        // Paging values go both in the query string and in the JSON body, the body ones as
        // strings.
        StringBuffer getUrlBuilder = new StringBuffer()
                .append("/api/infanttracking/activity/listactivity/")
                .append("?page=").append(page)
                .append("&page_size=").append(ACTIVITY_PAGE_SIZE);
        JsonObject json = new JsonObject();
        // On pages after the first, current_id carries the last id received; the check below
        // writes the same key when currentId is positive, and the second addProperty replaces the
        // first.
        if (1 != page) {
            json.addProperty("current_id", String.valueOf(currentId));
        }
        // studentid is always sent, here as an empty array.
        JsonArray students = new JsonArray();
        json.add("studentid", students);
        // activity_type is left out for ACTIVITY_TYPE_ALL, so every type is requested.
        if (type != ActivityItem.ACTIVITY_TYPE_ALL) {
            json.addProperty("activity_type", String.valueOf(type));
        }
        json.addProperty("page", String.valueOf(page));
        json.addProperty("page_size", String.valueOf(ACTIVITY_PAGE_SIZE));
        if (currentId > 0) {
            json.addProperty("current_id", String.valueOf(currentId));
        }
        HttpClient.postJson(getUrlBuilder.toString(), json, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
            @Override
            public void onStart() {

            }

            @Override
            public ArrayList<ActivityItem> parseResponse(String body) {
                // count, when present, is kept in totalCount; a body without results, or one that
                // fails to convert, yields null.
                JsonObject responseObjectsJobj = new JsonParser().parse(body).getAsJsonObject();
                if (responseObjectsJobj.has("count")) {
                    totalCount = responseObjectsJobj.get("count").getAsInt();
                }
                List<ActivityItem> items = null;
                try {
                    if (responseObjectsJobj.has("results")) {
                        JsonArray responseObjectsJArray = responseObjectsJobj.get("results").getAsJsonArray();
                        ActivityItem[] resultArray = JsonUtils.fromJsonElement(responseObjectsJArray, ActivityItem[].class);
                        items = Arrays.asList(resultArray);
                        return new ArrayList<>(items);
                    }
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
                return null;
            }

            @Override
            public void onError(int statusCode, String message, String responseBody) {

            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> results) {
                // A null or empty page leaves currentId and activityItems as they were.
                if (results == null || results.size() == 0) {
                    return;
                }
                noDataText.setVisibility(View.GONE);
                activityItems.addAll(results);
                if (results.size() > 0) {
                    // The last item's id becomes the cursor for the next page.
                    currentId = results.get(results.size() - 1).getId();
                }
            }

            @Override
            public void onFinish() {
                // with all types, the list is built once all four loads have completed
                if (activityType == ActivityItem.ACTIVITY_TYPE_ALL) {
                    pendingRequests++;
                    if (pendingRequests == 4) {
                        handler.sendEmptyMessage(107);
                        handler.sendEmptyMessage(1002);
                    }
                } else if (activityType != 5 && activityType != ActivityItem.ACTIVITY_TYPE_ALL) {
                    handler.sendEmptyMessage(107);
                    handler.sendEmptyMessage(1002);
                }

            }
        });
    }

    private void loadStudents() {

    }

    private void loadReplies() {

    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only "chang_child" is handled; any other action is ignored.
            if ("chang_child".equals(action)) {
                handler.sendEmptyMessage(101);
            }
        }
    };
    private ArrayList<File> list = new ArrayList<File>();
    /**
     * Upload state read by rotateHandler; 0 stops the spinner and hides the upload bar, and any
     * other value keeps it turning.
     */
    private int uploadStatus = -1;
    /**
     * Spinner loop: each message turns the upload icon a further 45 degrees and posts the next one
     * 300 ms later, so from its start at 45 the first turn goes to 90 and a full circle takes
     * eight steps, about 2.4 seconds.
     */
    private Handler rotateHandler = new Handler() {

        private int angle = 45;

        public void handleMessage(android.os.Message msg) {

            if (uploadStatus == 0) {
                linear_photo_list_upload.setVisibility(View.GONE);
                return;
            } else {
                angle = angle + 45;
                // Both pivot values come from the width, half of it each, and are set before each
                // rotation is applied.
                imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
                imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
                ObjectAnimator rotation = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
                // A 1 ms animation makes each 45-degree step a near-instant jump, so the motion
                // comes from the 300 ms spacing.
                rotation.setDuration(1);
                rotation.start();
                rotateHandler.sendEmptyMessageDelayed(1, 300);
            }

        }
    };

    /**
     * Type label, set to "all" in initSelectType.
     */
    @BindView(R.id.tv_select_type)
    CustomerTextView tv_select_type;

}
