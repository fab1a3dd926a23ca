/*
 * Shows a teacher's moments feed that merges activity records, camera photo batches, medication
 * records and observation records into one date-sorted list, narrowed by a filter spinner and by
 * chosen children, and also tracks a local photo upload queue. Each loader fills its own buffer.
 * Under the all filter, each finished loader bumps loadedCount, and the fourth sends message 107,
 * which converts every buffer into MonentItem objects, sorts, shows and clears them. Single-source
 * filters build from their own callbacks instead. Refresh, filter changes, child selection and
 * edit results reset paging and reload, while scrolling to the end requests the next page.
 */
package com.draralia.teacher.module.infant.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.EmptyEvent;
import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ActivityItem;
import com.draralia.teacher.model.CameryPhoto;
import com.draralia.teacher.model.DailyReportModel;
import com.draralia.teacher.model.FurmPendingModel;
import com.draralia.teacher.model.MedicalListRsp;
import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.observation.ObservationRsp;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.dailyReport.activity.DailyReportActivity;
import com.draralia.teacher.module.infant.ChildSelectActivity;
import com.draralia.teacher.module.infant.FoodActivity;
import com.draralia.teacher.module.infant.MedicationActivity;
import com.draralia.teacher.module.infant.MedicineActivity;
import com.draralia.teacher.module.infant.PendindAndInterationsActivity;
import com.draralia.teacher.module.infant.SleepActivity;
import com.draralia.teacher.module.infant.ToiletActivity;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.infant.adapter.ActivityTypeAdapter;
import com.draralia.teacher.module.moment.MomentCommentsActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.moment.adapter.ActivityItemListAdapter;
import com.draralia.teacher.module.moment.adapter.UploadPhotoAdapter;
import com.draralia.teacher.module.moment.receiver.NetworkReceiver;
import com.draralia.teacher.module.moment.service.MomentUploadService;
import com.draralia.teacher.module.moment.service.NetworkChangeListener;
import com.draralia.teacher.module.observation.ObservationDetailActivity;
import com.draralia.teacher.module.observation.service.MomentRefreshEvent;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.Dialog.DailyReportDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMonentFragment extends BaseFragment {

    @BindView(R.id.sp_activity_type)
    AppCompatSpinner spActivityType;
    @BindView(R.id.btn_choose_child)
    ImageView btnChooseChild;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.rv_upload_photo)
    RecyclerView rvUploadPhoto;
    @BindView(R.id.rv_moment)
    RecyclerView rvActivityList;
    @BindView(R.id.ref_swiperefreshlayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.layout_empty)
    RelativeLayout layout_empty;
    @BindView(R.id.tv_tips_count)
    TextView tv_tips_count;

    /**
     * Guards the pre-draw listener in initActivityFilter so the measured spinner height is written
     * to preferences once, on the first frame drawn, rather than on every draw pass.
     */
    private boolean spinnerHeightMeasured = false;
    /**
     * Holds string resource ids in display order. onItemSelected maps the picked position back
     * through this list and switches on the id, so entries hidden by menu config never shift which
     * filter a position selects.
     */
    private ArrayList<Integer> spinnerItems = new ArrayList<>();
    private ActivityTypeAdapter spinnerAdapter = new ActivityTypeAdapter(spinnerItems);
    /**
     * Holds the current filter code: ACTIVITY_TYPE_ALL, 0 food, 1 nap, 2 potty, 3 medication, 4
     * daily report, 5 camera, 7 record. The callbacks of all four feed loaders branch on this
     * field when they run, not on the value passed to the loader. Changing it while a round is in
     * flight therefore changes how the remaining responses are counted.
     */
    private int activityTypeFilter = ActivityItem.ACTIVITY_TYPE_ALL;
    /**
     * Holds the local upload queue shown in rvUploadPhoto. syncUploadPhotos fills it without
     * repeating a uuid, and progress events remove finished entries. The whole list is passed to
     * MomentUploadService each time the service is started.
     */
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();
    private UploadPhotoAdapter uploadPhotoAdapter;
    private IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private NetworkReceiver networkReceiver;
    /**
     * NetworkReceiver calls this on connectivity changes. Only when a Wi-Fi or mobile connection
     * becomes available is the queue re-read from the database and the upload service started
     * again, so photos queued while offline resume without user action.
     */
    private NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChanged(boolean available, int type) {
            if (available && (type == ConnectivityManager.TYPE_WIFI
                    || type == ConnectivityManager.TYPE_MOBILE)) {
                syncUploadPhotos();
            }
        }
    };
    /**
     * Cursor for activity paging: the id of the last activity in the latest page, sent as
     * current_id with the next request. A value of -1 means no cursor is sent, and resetPagination
     * restores it.
     */
    private long lastItemId = -1;

    /**
     * Page number shared by all four loaders and sent with each request. A next-page scroll
     * increments it once for whichever loaders the current filter uses, and resetPagination puts
     * it back to 1.
     */
    private int page = 1;
    /**
     * Counts the loader callbacks in the current round. Under the all filter the round closes at 4
     * with message 107, and under the medication filter at 2 with message 108. The builders and
     * those two messages set it back to 0 so the next round counts from scratch.
     */
    private int loadedCount = 0;
    private int totalCount;

    /**
     * List that momentAdapter reads. sortAndDisplay replaces its contents with momentItems, and
     * the click, photo and header handlers index into it, so every adapter position refers to this
     * list.
     */
    private ArrayList<MonentItem> items = new ArrayList<>();
    /**
     * Accumulates converted items across pages, so a next page appends to what is already shown.
     * Loader callbacks clear it only while refreshing is true, which wipes the old feed when the
     * first response of a refresh arrives.
     */
    private ArrayList<MonentItem> momentItems = new ArrayList<>();
    /**
     * Raw activity page waiting for conversion. Either buildActivityItems or message 107/108 turns
     * it into MonentItem objects and then clears it, so no record is converted twice.
     * resetPagination also drops it.
     */
    private ArrayList<ActivityItem> activityItems = new ArrayList<>();
    private ArrayList<Student> selectedStudents = new ArrayList<>();
    private ActivityItemListAdapter momentAdapter = new ActivityItemListAdapter(items, activity, selectedStudents);
    private StickyRecyclerHeadersDecoration stickyDecoration;
    private StickyRecyclerHeadersTouchListener stickyTouchListener;

    /**
     * Latest camera page. Camera onSuccess clears it before adding, so it holds at most one page.
     * The batch id of its last entry becomes the cursor for the next camera request.
     */
    private ArrayList<CameryPhoto.PhotosBean> cameraPhotos = new ArrayList<>();
    private ArrayList<MedicalListRsp.DataBean> medicalRecords = new ArrayList<>();

    /**
     * Cursor for camera paging: the batch id of the last batch received. When positive it is sent
     * as currentid with order -1, and -1 means the request carries no cursor.
     */
    private int cameraBatchId = -1;

    /**
     * While true, the next loader responses clear momentItems, and sortAndDisplay reports a full
     * remove and insert instead of an append. It also blocks load-more. It stays set until a
     * builder or message 107/108 closes the round.
     */
    private boolean refreshing = false;
    /**
     * Set when a downward scroll shows the last item, then consumed once scrolling goes idle. A
     * single fling therefore triggers at most one next-page request.
     */
    private boolean scrolledToEnd = false;
    /**
     * Set by single-source next-page requests so that the loader's finishing callback sends 1002,
     * which hides the loading view that 1001 showed. All-filter next pages leave it false, because
     * the round-closing 1002 hides the view.
     */
    private boolean pendingLoadMore = false;
    /**
     * Records whether another page may exist. The activity parser sets it from the next field and
     * the camera parser from a non-empty photo list, and messages 107 and 108 recompute it. The
     * scroll listener requests a page only while it is true.
     */
    private boolean hasMore = false;
    /**
     * True while a camera or activity request is outstanding. The scroll listener checks these
     * flags and skips a new page request until the matching onFinish or onError clears them.
     */
    private boolean cameraLoading = false;
    private boolean activityLoading = false;

    /**
     * Required before opening an item on Android 6 through 12. From Android 13 the granular media
     * read permissions in mediaPermissions take their place.
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private String[] mediaPermissions = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA
    };

    /**
     * Menu config parsed in initViews. It must be filled before initActivityFilter runs, because
     * that method drops food, nap, potty and medication entries that NetworkUtils.isMenuHidden
     * reports as hidden.
     */
    private ArrayList<MenuResp.MenuBean> menuBeans = new ArrayList<>();
    /**
     * Observation page waiting for message 107. Unlike the camera buffer it is not cleared on each
     * response; only 107 and 108 clear it.
     */
    private ArrayList<ObservationRsp.ResultsBean> observations = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_moment;
    }

    /**
     * Order matters here. The menu config is read before initActivityFilter builds the spinner,
     * the receiver is created before onResume registers it, and both adapters are in place before
     * any load callback notifies them. Message 1001 shows the loading view. The four loads that
     * follow form one all-filter round, and its fourth callback sends 107 to show the feed and
     * 1002 to hide the loading view.
     */
    @Override
    protected void initViews() {
        EventTracker.trackPageMoments();
        // The menu config is cached as a JSON array of MenuBean. A missing value, or one that
        // parses to null, leaves menuBeans empty.
        String json = PreferenceFacade.getString("diilightMenu");
        if (null != json) {
            MenuResp.MenuBean[] menus = JsonUtils.fromJsonString(json, MenuResp.MenuBean[].class);

            if (null != menus && Arrays.asList(menus) != null) {
                menuBeans.addAll(Arrays.asList(menus));
            }
        }
        networkReceiver = new NetworkReceiver(networkListener);
        initActivityFilter();
        initRecyclerViews();
        messageHandler.sendEmptyMessage(1001);
        loadActivities(activityTypeFilter);
        loadCameraPhotos();

        loadMedicalRecords();
        loadObservations();
    }

    /**
     * Sizes the upload list at one dp45 row per queued photo, capped at 500 px. If the dimension
     * resolves to 120 px, three photos give 360 px and five give 600 px, which is cut to 500. The
     * isAdded check comes first because getResources throws on a detached fragment.
     */
    private void updateUploadPhotoHeight() {
        if (!isAdded()) return;

        int height = getResources().getDimensionPixelOffset(R.dimen.dp45);
        int total = 0;
        if (uploadPhotoAdapter.getItemCount() == 0) {
            total = 0;
        } else {
            for (int i = 0; i < uploadPhotoAdapter.getItemCount(); i++) {
                total += height;
            }
        }
        rvUploadPhoto.getLayoutParams().height = Math.min(500, total);
    }

    /**
     * Deletes the directory of compressed images. The only caller runs this after the in-memory
     * upload queue has emptied and the database rows have been deleted.
     */
    private void clearPhotoCache() {
        FileUtils.deleteDir(AppPaths.imagesCompressDir);
    }

    /**
     * Requests one page of activity records for the chosen children. The filter argument only
     * shapes the request body. Results are added to activityItems and move lastItemId forward.
     * Under the all or medication filter the response counts toward the round. Under the other
     * activity filters, a non-null page is built and shown at once by buildActivityItems.
     */
    private void loadActivities(final int filter) {
        activityLoading = true;
        StringBuffer urlBuf = new StringBuffer();
        // The page and a page size of 10 go both in the query string and in the JSON body.
        urlBuf.append("/api/infanttracking/activity/listactivity/")
                .append("?page=").append(page)
                .append("&page_size=").append(10);
        JsonObject object = new JsonObject();
        // The student filter is sent only when at least one child is chosen. With no child chosen
        // the body carries no studentid key at all.
        if (selectedStudents.size() > 0 && selectedStudents != null) {
            JsonArray array = new JsonArray();
            for (Student std : selectedStudents) {
                array.add(std.getStudentId());
            }
            object.add("studentid", array);
        }

        // activity_type is omitted under the all filter, so the server is asked for every activity
        // type.
        if (filter != ActivityItem.ACTIVITY_TYPE_ALL) {
            object.addProperty("activity_type", String.valueOf(filter));
        }
        object.addProperty("page", String.valueOf(page));
        object.addProperty("page_size", String.valueOf(10));
        // After the first page, the id of the last activity received is sent as current_id
        // alongside the page number.
        if (lastItemId > 0) {
            object.addProperty("current_id", String.valueOf(lastItemId));
        }
        LogKt.logMessage("jdoe params to json:" + object.toString());
        HttpClient.postJson(urlBuf.toString(), object, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
            @Override
            public ArrayList<ActivityItem> parseResponse(String json) {

                JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                if (object.has("count")){
                    totalCount = object.get("count").getAsInt();
                }
                // Only a next field that is present and not JSON null keeps paging open. A missing
                // or null next sets hasMore false for this response.
                if (object.has("next") && !object.get("next").isJsonNull()) {
                    String next = object.get("next").getAsString();
                    if (next != null) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                } else {
                    hasMore = false;
                }
                // A results array that fails to parse gives null, just like a missing results
                // field. onSuccess adds no items for null data but still counts it toward the round.
                try{
                if (object.has("results")) {
                    List<ActivityItem> datas = null;
                    datas = Arrays.asList(JsonUtils.fromJsonElement(object.get("results").getAsJsonArray(), ActivityItem[].class));
                    return new ArrayList<>(datas);
                }}catch (Exception e){
                    e.getStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> data) {
                // The first response of a refresh wipes the accumulated feed. Later callbacks in
                // the same round see refreshing still true and clear it again. Under the all and
                // medication filters nothing reaches momentItems until the round closes, so these
                // repeated clears drop nothing new.
                if (refreshing) {
                    momentItems.clear();
                }
                if (data != null) {
                    activityItems.addAll(data);
                    if (data.size() > 0) {
                        // The id of the last record in this page becomes the cursor for the next
                        // request. An empty page leaves the previous cursor in place.
                        lastItemId = data.get(data.size() - 1).getId();
                    }
                }
                    // Under the all filter this is one of four callbacks, and they can arrive in
                    // any order. The one that brings loadedCount to 4 sends 107 to merge and 1002
                    // to hide loading. The medication filter waits for two callbacks, activities
                    // and medication records, and then sends 108.
                    if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadedCount++;
                        if (loadedCount == 4) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (activityTypeFilter == 3) {
                        loadedCount++;
                        if (loadedCount == 2) {
                            messageHandler.sendEmptyMessage(108);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (data != null) {
                        buildActivityItems();
                    }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                refreshLayout.setRefreshing(false);
                activityLoading = false;
                if (pendingLoadMore) {
                    messageHandler.sendEmptyMessage(1002);
                    pendingLoadMore = false;
                }
            }

            @Override
            public void onError(int code, String err, String errorMsg) {
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadedCount++;
                    if (loadedCount == 4) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else if (activityTypeFilter == 3) {
                    loadedCount++;
                    if (loadedCount == 2) {
                        messageHandler.sendEmptyMessage(108);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else if (activityTypeFilter == 3) {
                    loadedCount++;
                    if (loadedCount == 2) {
                        messageHandler.sendEmptyMessage(108);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
                refreshLayout.setRefreshing(false);
                activityLoading = false;
            }
        });
    }


    //查询未读互动数量
    private void loadUnreadInteractions() {
        // Shows the tips bar with the unread count only when the response has status 1 and a count
        // above 0, and hides it for any other response. onResume calls this, so the count is
        // fetched again each time the fragment resumes.
        HttpClient.get("/api/gallery/unread_interactions_number/", new ArrayMap<>(), this, new HttpClient.ResponseCallback<FurmPendingModel>() {
            @Override
            public FurmPendingModel parseResponse(String json) {
                return JsonUtils.fromJsonString(json, FurmPendingModel.class);
            }

            @Override
            public void onError(int code, String err, String message) {
                super.onError(code, err, message);
            }

            @Override
            public void onSuccess(FurmPendingModel data) {
                if (data != null && data.getStatus() == 1) {
                    if (data.getData() > 0) {
                        ll_tips.setVisibility(View.VISIBLE);
                        // getResources throws on a detached fragment, so the count text is set
                        // only while the fragment is added. The bar is still made visible in
                        // either case.
                        if (isAdded()) {
                            tv_tips_count.setText(data.getData() + " " + getResources().getString(R.string.moment_new_interations_count));
                        }
                    } else {
                        ll_tips.setVisibility(View.GONE);
                    }
                } else {
                    ll_tips.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }


    /**
     * Requests one page of photo batches from the path built from the logged-in teacher id stored
     * in preferences. Unlike the activity loader, it always sends the studentid array, which is
     * empty when no child is chosen. The number field carries the page size of 10.
     */
    private void loadCameraPhotos() {
        cameraLoading = true;
        int loginTeacherId = PreferenceFacade.getInt("teacher_id");
        String url = "/api/infanttracking/photo/" + String.valueOf(loginTeacherId) + "/photo/";
        JsonObject object = new JsonObject();

        JsonArray array = new JsonArray();
        for (Student std : selectedStudents) {
            array.add(std.getStudentId());
        }
        object.add("studentid", array);
        // Once a cursor exists, the request asks for the batches after that batch id, with order
        // set to -1.
        if (cameraBatchId > 0) {
            object.addProperty("currentid", String.valueOf(cameraBatchId));
            object.addProperty("order", String.valueOf(-1));
        }
        object.addProperty("page", String.valueOf(page));
        object.addProperty("number", String.valueOf(10));
        object.addProperty("new", 1);

        LogKt.logMessage("jdoe params:" + object.toString());
        HttpClient.postJson(url, object, this, new HttpClient.ResponseCallback<ArrayList<CameryPhoto.PhotosBean>>() {
            @Override
            public ArrayList<CameryPhoto.PhotosBean> parseResponse(String json) {
                JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                // A non-empty photos array sets hasMore, and an empty one clears it. A response
                // without a photos field returns null and leaves hasMore as it was.
                if (object.has("photos")) {
                    List<CameryPhoto.PhotosBean> cameryPhotos = null;
                    cameryPhotos = Arrays.asList(JsonUtils.fromJsonElement(object.get("photos").getAsJsonArray(), CameryPhoto.PhotosBean[].class));
                    if (cameryPhotos != null && cameryPhotos.size() > 0) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    return new ArrayList<>(cameryPhotos);
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<CameryPhoto.PhotosBean> data) {
                if (refreshing) {
                    momentItems.clear();
                }
                // The buffer is cleared before adding, so it holds only this response's page and
                // never a mix of pages.
                if (cameraPhotos.size() > 0) {
                    cameraPhotos.clear();
                }
                // Unlike the other loaders, a null result is not counted here. Under the all
                // filter, the round then depends on loadedCount reaching 4 from the remaining
                // callbacks.
                if (data != null) {
                    cameraPhotos.addAll(data);
                    LogKt.logMessage("jdoe cameralistsize :" + cameraPhotos.size());
                    if (cameraPhotos.size() > 0) {
                        cameraBatchId = cameraPhotos.get(cameraPhotos.size() - 1).getBatch_id();
                    }
                    if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadedCount++;
                        if (loadedCount == 4) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else {
                        // This is the camera filter path, because the medication and record
                        // filters never request camera photos. The page is converted and shown at
                        // once.
                        buildCameraItems();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cameraLoading = false;
                if (pendingLoadMore) {
                    messageHandler.sendEmptyMessage(1002);
                    pendingLoadMore = false;
                }
            }

            @Override
            public void onError(int code, String err, String errorMsg) {
                super.onError(code, err, errorMsg);
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadedCount++;
                    if (loadedCount == 4) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
                cameraLoading = false;
            }
        });
    }

    /**
     * Only a response with status 1 yields a list. Any other status, or no status field, gives
     * null, which onSuccess still counts toward the round without adding records.
     */
    private void loadMedicalRecords() {
        HttpClient.get("/api/medication/medication_record/show_record_for_activity/?page=" + page + "&limit=10", this, new HttpClient.ResponseCallback<List<MedicalListRsp.DataBean>>() {
            @Override
            public List<MedicalListRsp.DataBean> parseResponse(String json) {
                JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                // A response with a status other than 1, or with no status field, becomes null
                // before onSuccess runs.
                if (object.has("status")) {
                    int status = object.get("status").getAsInt();
                    if (status == 1) {
                        List<MedicalListRsp.DataBean> data = null;
                        data = Arrays.asList(JsonUtils.fromJsonElement(object.get("data").getAsJsonArray(), MedicalListRsp.DataBean[].class));
                        return data;
                    }
                    return null;
                }
                return null;
            }

            @Override
            public void onError(int code, String err, String msg) {
                // Counting the failure keeps an all-filter round of 4, or a medication round of 2,
                // able to close.
                super.onError(code, err, msg);
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadedCount++;
                    if (loadedCount == 4) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else if (activityTypeFilter == 3) {
                    loadedCount++;
                    if (loadedCount == 2) {
                        messageHandler.sendEmptyMessage(108);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
            }

            @Override
            public void onSuccess(List<MedicalListRsp.DataBean> medicalList) {
                if (refreshing) {
                    momentItems.clear();
                }
                // A pending next-page loading view is hidden here as soon as medication data
                // arrives, whether or not the round has closed yet.
                if (pendingLoadMore) {
                    messageHandler.sendEmptyMessage(1002);
                    pendingLoadMore = false;
                }

                if (medicalList != null) {
                    // Records pile up across responses until message 107 or 108 converts and
                    // clears them.
                    medicalRecords.addAll(medicalList);
                }

                    if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadedCount++;
                        if (loadedCount == 4) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (activityTypeFilter == 3) {
                        loadedCount++;
                        if (loadedCount == 2) {
                            messageHandler.sendEmptyMessage(108);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    }
            }

        });
    }

    /**
     * Requests one page of observation records, which pile up in observations until message 107
     * converts them. Under the record filter, a non-null page sends 107 directly without counting.
     * 107 then bases hasMore on this page being non-empty.
     */
    private void loadObservations() {
        HttpClient.get("/api/observe_evaluate/observation_record/?page=" + page + "&page_size=10", this, new HttpClient.ResponseCallback<List<ObservationRsp.ResultsBean>>() {
            @Override
            public List<ObservationRsp.ResultsBean> parseResponse(String json) {
                JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                if (object.has("results")) {
                    List<ObservationRsp.ResultsBean> data = Arrays.asList(JsonUtils.fromJsonElement(object.get("results").getAsJsonArray(), ObservationRsp.ResultsBean[].class));
                    return data;
                }
                return null;
            }

            @Override
            public void onError(int code, String err, String msg) {
                // Under the record filter a failure is neither counted nor followed by 107. The
                // refresh spinner is left to whichever path stops it next.
                super.onError(code, err, msg);
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadedCount++;
                    if (loadedCount == 4) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else if (activityTypeFilter == 3) {
                    loadedCount++;
                    if (loadedCount == 2) {
                        messageHandler.sendEmptyMessage(108);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
            }

            @Override
            public void onSuccess(List<ObservationRsp.ResultsBean> medicalList) {
                if (refreshing) {
                    momentItems.clear();
                }

                // A null page, meaning no results field, is not counted. Under the all filter, the
                // round then has to reach 4 from the other three sources.
                if (medicalList != null) {
                    observations.addAll(medicalList);

                    if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadedCount++;
                        if (loadedCount == 4) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (activityTypeFilter == 7) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
            }

        });
    }


    /**
     * Camera filter path. Converts the current page into type 5 items, with the publish time
     * shifted by toLocalTime and the caption and comments taken from the first uploaded photo. It
     * then sorts and shows the feed and closes the round. Unlike message 107, it copies no batch
     * number, sharing flag, centre tag or subject fields.
     */
    private void buildCameraItems() {
        for (CameryPhoto.PhotosBean momentPhoto : cameraPhotos) {
            MonentItem item = new MonentItem();
            item.setType(5);
            item.setDate(toLocalTime(momentPhoto.getPublish_at()));//时间根据时区换算
            item.setAvator(momentPhoto.getAvatar());
            item.setCommentList(momentPhoto.getComments());
            item.setOwner_name(momentPhoto.getOwner_name());
            item.setPublish_at_humanize_en(momentPhoto.getPublish_at_humanize_en());
            item.setPublish_at_humanize_zh(momentPhoto.getPublish_at_humanize_zh());

            List<MonentItem.MonentPhoto> fps = new ArrayList<>();
            if (momentPhoto.getUploaded_photos() != null && momentPhoto.getUploaded_photos().size() > 0) {
                for (Photo photo : momentPhoto.getUploaded_photos()) {
                    MonentItem.MonentPhoto fp = new MonentItem.MonentPhoto();
                    fp.setThumb(photo.getThumb());
                    fp.setPhoto(photo.getPhoto());
                    fps.add(fp);
                }
                // Each batch shows the caption and comments of its first photo. A batch without
                // photos keeps whatever defaults MonentItem has for these fields.
                item.setCaption(momentPhoto.getUploaded_photos().get(0).getCaption());
                item.setComments(momentPhoto.getUploaded_photos().get(0).getComments());
            }
            item.setUploaded_photos(momentPhoto.getUploaded_photos());
            item.setBanchid(momentPhoto.getBatch_id());
            item.setMonentPhotos(fps);
            momentItems.add(item);
        }

        sortAndDisplay();
        // Clearing the page after display keeps the next camera page from converting these batches
        // again. Resetting loadedCount and refreshing closes the round.
        cameraPhotos.clear();
        refreshing = false;
        loadedCount = 0;
        refreshLayout.setRefreshing(false);
    }

    /**
     * Path for the food, nap, potty and daily report filters. Converts buffered activities into
     * items whose type is the server activity type, then sorts and shows the feed and closes the
     * round. The same conversion is repeated inside message 107. Message 108 repeats it without
     * the daily report data.
     */
    private void buildActivityItems() {
        for (ActivityItem activity : activityItems) {
            MonentItem item = new MonentItem();
            item.setType(activity.getActivityType());
            // can_update arrives as a string and is parsed to an int for the item.
            item.setCan_update(Integer.parseInt(activity.getCan_update()));
            item.setActivityid(activity.getId());
            item.setCreate_type(activity.getCreate_type());
            item.setCreate_by_name(activity.getCreate_by_name());

            // Only the fields belonging to the record's type are copied, as 0 food, 1 nap with end
            // time and tag, 2 potty and 4 daily report. Editors and the header summary read these
            // fields by type.
            if (activity.getActivityType() == 0) {
                item.setAmountType(activity.getActivity().getAmountType());
                item.setMealType(activity.getActivity().getMealType());
                item.setBottleAmount(activity.getActivity().getBottleAmount());
                item.setMealTypeDisplay(activity.getActivity().getMealTypeDisplay());
                item.setAmountTypeDisplay(activity.getActivity().getAmountTypeDisplay());
                item.setFoodAmount(activity.getActivity().getFoodAmount());
                item.setMealItemList(activity.getActivity().getMealItemList());
                item.setInterval(activity.getActivity().getInterval());
                item.setNext_time(activity.getActivity().getNext_time());
            }

            if (1 == activity.getActivityType()) {
                //结束时间 接口字段 end_time
                if (activity.getActivity().getEnd_time() != null) {
                    item.setEndTime(activity.getActivity().getEnd_time());
                }
            }
            if (2 == activity.getActivityType()) {
                item.setPottyType(activity.getActivity().getPottyType());
                item.setPottyDisplay(activity.getActivity().getPottyDisplay());
                item.setPottyStubList(activity.getActivity().getPottyStubList());
                item.setPottyTypeDisplay(activity.getActivity().getPottyTypeDisplay());
                item.setInterval(activity.getActivity().getInterval());
                item.setNext_time(activity.getActivity().getNext_time());
            }
            if (1 == activity.getActivityType()) {
                item.setTag(activity.getActivity().getTag());
            }
            // The daily report data is copied into a new list, so the item gets an empty list
            // rather than null when the server sends none.
            if (4 == activity.getActivityType()) {
                ArrayList<DailyReportModel> dailyReportResult = new ArrayList<>();
                if (activity.getActivity().getJsonDatas() != null) {
                    dailyReportResult.addAll(activity.getActivity().getJsonDatas());
                }
                item.setJsonDatas(dailyReportResult);
            }


            item.setDate(activity.getActiveTime());
            item.setNots(activity.getNote());

            List<MonentItem.MonentPhoto> fps = new ArrayList<>();
            List<MonentItem.StudentInfo> studentInfoList = new ArrayList<>();
            // If getPhotoBatch() returns null, the uploaded-photo check throws inside this try.
            // The catch keeps the students gathered so far, and the item gets no photos and no
            // batch id.
            try {
                if (activity.getStudentList() != null && activity.getStudentList().size() > 0) {
                    for (ActivityItem.Student student : activity.getStudentList()) {
                        MonentItem.StudentInfo studentInfo = new MonentItem.StudentInfo();
                        studentInfo.setAvatar_url(student.getAvatar_url());
                        studentInfo.setId(student.getId());
                        studentInfoList.add(studentInfo);
                    }
                }
                if (activity.getPhotoBatch() != null) {
                    item.setBanchid(activity.getPhotoBatch().getIdX());
                }
                if (activity.getPhotoBatch().getUploadedPhotos() != null && activity.getPhotoBatch().getUploadedPhotos().size() > 0) {
                    for (ActivityItem.UploadedPhoto photo : activity.getPhotoBatch().getUploadedPhotos()) {
                        MonentItem.MonentPhoto fp = new MonentItem.MonentPhoto();
                        fp.setThumb(photo.getThumb());
                        fp.setPhoto(photo.getPhotoUrl());
                        fps.add(fp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setStudentInfo(studentInfoList);
            item.setMonentPhotos(fps);
            momentItems.add(item);
        }

        sortAndDisplay();

        // Only the activity buffer is cleared. Medication and observation buffers play no part in
        // single-type activity filters.
        activityItems.clear();
        refreshing = false;
        loadedCount = 0;
        refreshLayout.setRefreshing(false);
    }

    /**
     * Builds the upload queue list and the filter spinner. The all, camera and record entries are
     * always present. Food, nap, potty and medication depend on the menu config, and daily report
     * depends on GlobalData.searchKeyword being non-empty. It also measures the spinner once so
     * the dropdown opens below it, and wires selection to reload the feed for the chosen filter.
     */
    private void initActivityFilter() {
        rvUploadPhoto.addItemDecoration(new DividerItemDecoration(activity, LinearLayout.VERTICAL));
        rvUploadPhoto.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets a FragmentHandler so it can ask for the upload service to be started
        // again without holding the fragment strongly.
        uploadPhotoAdapter = new UploadPhotoAdapter(activity, uploadPhotos, new FragmentHandler(this));
        rvUploadPhoto.setAdapter(uploadPhotoAdapter);

        spinnerItems.add(R.string.txt_activity_type_all);
        spinnerItems.add(R.string.txt_infant_menu_camera);
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.MENU_FOOD)) {
            spinnerItems.add(R.string.txt_activity_type_food);
        }
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.MENU_NAP)) {
            spinnerItems.add(R.string.txt_activity_type_nap);
        }
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.MENU_POTTY)) {
            spinnerItems.add(R.string.txt_activity_type_potty);
        }
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.MENU_MEDICATION)) {
            spinnerItems.add(R.string.txt_activity_type_medication);
        }
        spinnerItems.add(R.string.text_record);
        //日报
        if (!StringUtils2.isEmpty(GlobalData.searchKeyword)) {
            spinnerItems.add(R.string.string_daily_report);
        }
        spActivityType.setAdapter(spinnerAdapter);

        // The height is measured only when none has been stored. On the run that stores it, the
        // offset below still reads 0, so the dropdown offset takes effect the next time the view
        // is set up.
        if (PreferenceFacade.getInt("common_span_height") == 0) {
            spActivityType.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!spinnerHeightMeasured) {
                        PreferenceFacade.putInt("common_span_height", spActivityType.getHeight());
                        spinnerHeightMeasured = true;
                    }
                    return true;
                }
            });
        }
        spActivityType.setDropDownVerticalOffset(PreferenceFacade.getInt("common_span_height"));

        spActivityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                int key = spinnerItems.get(position);
                switch (key) {
                    case R.string.txt_activity_type_all:
                        // A Spinner reports its initial selection once laid out, and that
                        // selection is position 0, the all entry. Returning early when the filter
                        // is already all keeps this from repeating the loads started in initViews.
                        // Each later case does the same for its own code.
                        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) return;
                        activityTypeFilter = ActivityItem.ACTIVITY_TYPE_ALL;
                        refreshLayout.setRefreshing(true);
                        refreshing = true;
                        resetPagination();
                        loadActivities(ActivityItem.ACTIVITY_TYPE_ALL);
                        loadCameraPhotos();
                        loadMedicalRecords();
                        loadObservations();

                        // Tapping a sticky header opens a summary for one child, so the header
                        // listener is attached only when exactly one child is chosen.
                        if (selectedStudents.size() == 1) {
                            messageHandler.sendEmptyMessage(1009);
                        }
                        break;

                    case R.string.txt_activity_type_food:
                        if (activityTypeFilter == 0) return;
                        refreshLayout.setRefreshing(true);
                        refreshing = true;
                        resetPagination();
                        loadActivities(0);
                        // activityTypeFilter is assigned after the request is issued. The
                        // callbacks read the field, not the argument, when deciding whether to
                        // count or to build.
                        activityTypeFilter = 0;

                        if (selectedStudents.size() == 1) {
                            messageHandler.sendEmptyMessage(1009);
                        }
                        break;

                    case R.string.txt_activity_type_nap:
                        if (activityTypeFilter == 1) return;
                        refreshLayout.setRefreshing(true);
                        refreshing = true;
                        resetPagination();
                        loadActivities(1);
                        activityTypeFilter = 1;

                        if (selectedStudents.size() == 1) {
                            messageHandler.sendEmptyMessage(1009);
                        }
                        break;

                    case R.string.txt_activity_type_potty:
                        if (activityTypeFilter == 2) return;
                        refreshLayout.setRefreshing(true);
                        refreshing = true;
                        resetPagination();
                        loadActivities(2);
                        activityTypeFilter = 2;

                        if (selectedStudents.size() == 1) {
                            messageHandler.sendEmptyMessage(1009);
                        }
                        break;

                    case R.string.txt_activity_type_medication:
                        if (activityTypeFilter == 3) return;
                        refreshLayout.setRefreshing(true);
                        refreshing = true;
                        resetPagination();
                        // The medication filter loads two sources, which close as a round of 2
                        // through message 108. The header tap listener is detached for this
                        // filter.
                        loadActivities(3);
                        loadMedicalRecords();
                        messageHandler.sendEmptyMessage(1010);
                        activityTypeFilter = 3;
                        break;
                    case R.string.text_record:
                        //观察
                        if (activityTypeFilter == 7) return;
                        refreshLayout.setRefreshing(true);
                        refreshing = true;
                        resetPagination();
                        // The record filter loads observations only. Their onSuccess sends 107
                        // directly, because this filter has no round count.
                        loadObservations();
                        messageHandler.sendEmptyMessage(1010);
                        activityTypeFilter = 7;
                        break;
                    case R.string.string_daily_report:
                        //日报
                        if (activityTypeFilter == 4) return;
                        refreshLayout.setRefreshing(true);
                        refreshing = true;
                        resetPagination();
                        loadActivities(4);
                        activityTypeFilter = 4;

                        if (selectedStudents.size() == 1) {
                            messageHandler.sendEmptyMessage(1009);
                        }
                        break;

                    case R.string.txt_infant_menu_camera:
                        if (activityTypeFilter == 5) return;
                        refreshLayout.setRefreshing(true);
                        refreshing = true;
                        resetPagination();
                        // The camera filter loads photo batches only. Camera onSuccess builds them
                        // through buildCameraItems, and the header tap listener is detached.
                        loadCameraPhotos();
                        messageHandler.sendEmptyMessage(1010);
                        activityTypeFilter = 5;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Falling back to position 0 selects the all entry. That triggers no reload if the
                // filter is already all.
                spActivityType.setSelection(0);
            }
        });
    }

    /**
     * Parses a time with a literal Z, adds 8 hours and formats it back in the same pattern, so
     * 23:30 becomes 07:30 with the day rolled forward. Because the Z is matched as text, parse and
     * format both use the device's default zone, and the result is a fixed 8-hour shift. A time
     * that does not match the pattern returns null.
     */
    private String toLocalTime(String time) {
        String strTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        Date date = null;
        try {
            date = sdf.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR_OF_DAY, +8);
            date = calendar.getTime();
            strTime = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strTime;
    }

    /**
     * Synchronized because both the network listener and the photo-changed event call it. Queued
     * rows whose file has been deleted are skipped. Rows are added by uuid so that repeated syncs
     * never queue a photo twice. If anything is queued, the list is shown and resized, and the
     * service is started with the whole queue.
     */
    private synchronized void syncUploadPhotos() {
        List<UploadPhoto> photos = null;
        try {
            // daoManager is inherited. A database error leaves photos null and skips the sync
            // entirely, without touching the current queue.
            photos = daoManager.queryPhotoUpload();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (photos == null) {
            return;
        }

        for (UploadPhoto photo : photos) {
            File f = new File(photo.getPhotoUri());
            if (!f.exists()) {
                continue;
            }

            boolean added = false;
            // Matching is by uuid, not by object identity, because each query returns fresh
            // UploadPhoto objects for rows already in the queue.
            for (UploadPhoto uploadPhoto : uploadPhotos) {
                if (uploadPhoto.getUuid().equals(photo.getUuid())) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                uploadPhotos.add(photo);
            }
        }
        uploadPhotoAdapter.notifyDataSetChanged();
        if (uploadPhotos.size() > 0) {
            rvUploadPhoto.setVisibility(View.VISIBLE);
            updateUploadPhotoHeight();

            // The full queue, including entries added in earlier syncs, is handed to the service
            // each time.
            Intent intent = new Intent(activity, MomentUploadService.class);
            intent.putParcelableArrayListExtra("uploadPhotoList", uploadPhotos);
            activity.startService(intent);
        }
    }

    /**
     * Restores both cursors and the page number and drops unconverted activity and camera pages.
     * momentItems is not cleared here. Every caller also sets refreshing, so the first response of
     * the reload clears it. Medication and observation buffers are left for message 107 or 108 to
     * clear.
     */
    private void resetPagination() {
        lastItemId = -1;
        cameraBatchId = -1;
        activityItems.clear();
        cameraPhotos.clear();
        page = 1;
    }

    /**
     * Sorts momentItems by date and copies them into items. It reports a full remove and insert on
     * refresh, or an append otherwise. It then sets the header tap listener and the empty view.
     * Synchronized because the builders and handler messages call it from different paths.
     */
    private synchronized void sortAndDisplay() {
        Collections.sort(momentItems, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem moment1, MonentItem moment2) {
                // T and Z are replaced by spaces before DateUtils2.compareDate decides the order.
                // Observation dates get a trailing ":00" in message 107 so that they compare in
                // the same shape.
                return DateUtils2.compareDate(
                        moment1.getDate().replace("T", " ").replace("Z", " "),
                        moment2.getDate().replace("T", " ").replace("Z", " "));
            }
        });
        // The adapter is handed selectedStudents again on every display. onActivityResult can
        // replace that list with a new object, and this call passes the replacement to the
        // adapter.
        momentAdapter.setStudents(selectedStudents);
        // With 20 items shown and a page merged to make 30, previousItemCount is 20 and 10
        // insertions from position 20 are reported. On a refresh, the 20 old rows are reported
        // removed and all 30 inserted from position 0.
        int previousItemCount = items.size();
        items.clear();
        items.addAll(momentItems);
        if (refreshing) {
            momentAdapter.notifyItemRangeRemoved(0, previousItemCount);
            previousItemCount = 0;
        }
        momentAdapter.notifyItemRangeInserted(previousItemCount, items.size() - previousItemCount);

        // The header tap listener is attached only for exactly one chosen child, and not under the
        // camera or medication filters. Every other case detaches it.
        if (selectedStudents.size() > 0) {
            if (selectedStudents.size() == 1 &&
                    activityTypeFilter != 5 &&
                    activityTypeFilter != 3) {
                messageHandler.sendEmptyMessage(1009);
            } else {
                messageHandler.sendEmptyMessage(1010);
            }
        } else {
            messageHandler.sendEmptyMessage(1010);
        }
        if (items != null && items.isEmpty()) {
            layout_empty.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 107:
                    // Camera batches here also carry batch number, sharing state, centre tag and
                    // assessment subject, which the camera-only builder leaves out.
                    for (CameryPhoto.PhotosBean momentPhoto : cameraPhotos) {
                        MonentItem item = new MonentItem();
                        item.setType(5);
                        item.setDate(toLocalTime(momentPhoto.getPublish_at()));//时间根据时区换算
                        item.setAvator(momentPhoto.getAvatar());
                        item.setCommentList(momentPhoto.getComments());
                        item.setOwner_name(momentPhoto.getOwner_name());
                        item.setPublish_at_humanize_en(momentPhoto.getPublish_at_humanize_en());
                        item.setPublish_at_humanize_zh(momentPhoto.getPublish_at_humanize_zh());
                        item.setBanchid(momentPhoto.getBatch_id());
                        item.setBatch_num(momentPhoto.getBatch_number());
                        item.setShared(momentPhoto.isShared());
                        item.setCenter_name_en(momentPhoto.getCenter_tag().getName_en());
                        item.setCenter_tag_id(momentPhoto.getCenter_tag().getId());
                        item.setCenter_name_other(momentPhoto.getCenter_tag().getName_other());
                        item.setSubject_id(momentPhoto.getAssessment_subject().getId());
                        item.setSubject_name(momentPhoto.getAssessment_subject().getName());

                        List<MonentItem.MonentPhoto> fps = new ArrayList<>();
                        if (momentPhoto.getUploaded_photos() != null && momentPhoto.getUploaded_photos().size() > 0) {
                            for (Photo photo : momentPhoto.getUploaded_photos()) {
                                MonentItem.MonentPhoto fp = new MonentItem.MonentPhoto();
                                fp.setThumb(photo.getThumb());
                                fp.setPhoto(photo.getPhoto());
                                fps.add(fp);
                            }
                            item.setCaption(momentPhoto.getUploaded_photos().get(0).getCaption());
                            item.setComments(momentPhoto.getUploaded_photos().get(0).getComments());
                        }
                        item.setUploaded_photos(momentPhoto.getUploaded_photos());
                        item.setBanchid(momentPhoto.getBatch_id());
                        item.setMonentPhotos(fps);
                        momentItems.add(item);
                    }
                    // Medication records become type 6 items dated by record_time, with the full
                    // image as photo and the web image as thumbnail.
                    for (MedicalListRsp.DataBean medicalRecord : medicalRecords) {
                        MonentItem item = new MonentItem();
                        item.setType(6);
                        item.setVerified_medication_record_id(medicalRecord.getVerified_medication_record_id());
                        item.setChild_name(medicalRecord.getChild_name());
                        item.setVerified_medication_record(medicalRecord.getVerified_medication_record());
                        item.setPhotobatch(medicalRecord.getPhotobatch());
                        item.setMedication_request_id(medicalRecord.getMedication_request_id());
                        item.setAdministered_teacher_avatar(medicalRecord.getAdministered_teacher_avatar());
                        item.setChild_id(medicalRecord.getChild_id());
                        item.setRecord_time(medicalRecord.getRecord_time());
                        item.setAdministered_teacher_id(medicalRecord.getAdministered_teacher_id());
                        item.setChild_avatar(medicalRecord.getChild_avatar());
                        item.setTeacher_note(medicalRecord.getTeacher_note());
                        // 优先显示老师昵称
                        if (!StringUtils2.isEmpty(medicalRecord.getAdministered_teacher_nickname())) {
                            item.setAdministered_teacher(medicalRecord.getAdministered_teacher_nickname());
                        } else {
                            item.setAdministered_teacher(medicalRecord.getAdministered_teacher());
                        }

                        item.setDate(medicalRecord.getRecord_time());
                        List<MonentItem.MonentPhoto> fps = new ArrayList<>();
                        if (medicalRecord.getRecord_image_list() != null && medicalRecord.getRecord_image_list().size() > 0) {
                            for (MedicalListRsp.DataBean.RecordImageListBean photo : medicalRecord.getRecord_image_list()) {
                                MonentItem.MonentPhoto fp = new MonentItem.MonentPhoto();
                                fp.setPhoto(photo.getImage_url());
                                fp.setThumb(photo.getWeb_image_url());
                                fps.add(fp);
                            }
                        }
                        item.setMonentPhotos(fps);
                        momentItems.add(item);
                    }
                    // Observations are also type 6 but are marked with observationType 62, which
                    // the item click uses to open the observation detail. Several medication-named
                    // fields are reused here. The record id holds the observation id, subject_id
                    // holds the class id, caption holds the address and amountTypeDisplay holds
                    // the type label.
                    for (ObservationRsp.ResultsBean observation : observations) {
                        MonentItem item = new MonentItem();
                        item.setType(6);
                        item.setObservationType(62);
                        item.setStatus(observation.getStatus());
                        item.setVerified_medication_record_id(observation.getId());
                        item.setOwner_name(observation.getViewer());
                        if (observation.getCreator_info() != null) {
                            item.setOwner_id(observation.getCreator_info().getCreator_id());
                        }
                        item.setSubject_id(observation.getKlass_id());
                        item.setCaption(observation.getAddress());
                        item.setAmountTypeDisplay(observation.getType_display());
                        item.setComments(observation.getComment());
                        item.setPhotobatch(observation.getPhoto_batch());
                        item.setRecord_time(observation.getRecord_date());
                        // record_time has ":00" appended so that it has seconds like the other
                        // sources' dates when sorted.
                        item.setDate(observation.getRecord_time() + ":00");
                        List<MonentItem.MonentPhoto> fps = new ArrayList<>();
                        if (observation.getPhotos() != null && observation.getPhotos().size() > 0) {
                            for (ObservationRsp.ResultsBean.PhotosBean photo : observation.getPhotos()) {
                                MonentItem.MonentPhoto fp = new MonentItem.MonentPhoto();
                                fp.setPhoto(photo.getUrl());
                                fp.setThumb(photo.getUrl());
                                fps.add(fp);
                            }
                        }
                        item.setMonentPhotos(fps);
                        item.setObservationStudents(observation.getStudents());
                        momentItems.add(item);
                    }
                    // Activity conversion is the same as in buildActivityItems, repeated here so
                    // all four sources enter momentItems before the single sort.
                    for (ActivityItem activity : activityItems) {
                        MonentItem item = new MonentItem();
                        item.setType(activity.getActivityType());
                        item.setCan_update(Integer.parseInt(activity.getCan_update()));
                        item.setActivityid(activity.getId());
                        item.setCreate_type(activity.getCreate_type());
                        item.setCreate_by_name(activity.getCreate_by_name());

                        if (activity.getActivityType() == 0) {
                            item.setAmountType(activity.getActivity().getAmountType());
                            item.setMealType(activity.getActivity().getMealType());
                            item.setBottleAmount(activity.getActivity().getBottleAmount());
                            item.setMealTypeDisplay(activity.getActivity().getMealTypeDisplay());
                            item.setAmountTypeDisplay(activity.getActivity().getAmountTypeDisplay());
                            item.setFoodAmount(activity.getActivity().getFoodAmount());
                            item.setMealItemList(activity.getActivity().getMealItemList());
                            item.setInterval(activity.getActivity().getInterval());
                            item.setNext_time(activity.getActivity().getNext_time());
                        }

                        if (1 == activity.getActivityType()) {
                            //结束时间 接口字段 end_time
                            if (activity.getActivity().getEnd_time() != null) {
                                item.setEndTime(activity.getActivity().getEnd_time());
                            }
                        }

                        if (2 == activity.getActivityType()) {
                            item.setPottyType(activity.getActivity().getPottyType());
                            item.setPottyDisplay(activity.getActivity().getPottyDisplay());
                            item.setPottyStubList(activity.getActivity().getPottyStubList());
                            item.setPottyTypeDisplay(activity.getActivity().getPottyTypeDisplay());
                            item.setInterval(activity.getActivity().getInterval());
                            item.setNext_time(activity.getActivity().getNext_time());
                        }
                        if (1 == activity.getActivityType()) {
                            item.setTag(activity.getActivity().getTag());
                        }
                        if (4 == activity.getActivityType()) {
                            ArrayList<DailyReportModel> dailyReportResult = new ArrayList<>();
                            if (activity.getActivity().getJsonDatas() != null) {
                                dailyReportResult.addAll(activity.getActivity().getJsonDatas());
                            }
                            item.setJsonDatas(dailyReportResult);
                        }
                        item.setDate(activity.getActiveTime());
                        item.setNots(activity.getNote());

                        List<MonentItem.MonentPhoto> fps = new ArrayList<>();
                        List<MonentItem.StudentInfo> studentInfoList = new ArrayList<>();
                        try {
                            if (activity.getStudentList() != null && activity.getStudentList().size() > 0) {
                                for (ActivityItem.Student student : activity.getStudentList()) {
                                    MonentItem.StudentInfo studentInfo = new MonentItem.StudentInfo();
                                    studentInfo.setAvatar_url(student.getAvatar_url());
                                    studentInfo.setId(student.getId());
                                    studentInfoList.add(studentInfo);
                                }
                            }
                            if (activity.getPhotoBatch() != null) {
                                item.setBanchid(activity.getPhotoBatch().getIdX());
                            }
                            if (activity.getPhotoBatch().getUploadedPhotos() != null && activity.getPhotoBatch().getUploadedPhotos().size() > 0) {
                                for (ActivityItem.UploadedPhoto photo : activity.getPhotoBatch().getUploadedPhotos()) {
                                    MonentItem.MonentPhoto fp = new MonentItem.MonentPhoto();
                                    fp.setThumb(photo.getThumb());
                                    fp.setPhoto(photo.getPhotoUrl());
                                    fps.add(fp);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        item.setStudentInfo(studentInfoList);
                        item.setMonentPhotos(fps);
                        momentItems.add(item);
                    }
                    sortAndDisplay();
                    // hasMore is recomputed from the camera and activity buffers before they are
                    // cleared, or from observations under the record filter. Medication records do
                    // not count toward it.
                    if (activityTypeFilter == 7) {
                        hasMore = observations.size() > 0;
                    } else if (cameraPhotos.size() <= 0 && activityItems.size() <= 0) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // cameraPhotos is cleared here too; the next camera response fills it with
                    // its own batch.
                    cameraPhotos.clear();
                    activityItems.clear();
                    // Medication and observation buffers are cleared only here and in 108, so any
                    // records added before this merge appear once.
                    medicalRecords.clear();
                    observations.clear();
                    refreshing = false;
                    loadedCount = 0;
                    refreshLayout.setRefreshing(false);
                    break;

                case 108:
                    // Medication round merge. It uses the same conversion as 107 but without
                    // observations, the camera centre and subject fields, the nickname preference
                    // or daily report data. hasMore follows the camera and activity buffers.
                    // Medication rounds load no camera photos, so in practice it follows the
                    // activity page.
                    for (CameryPhoto.PhotosBean momentPhoto : cameraPhotos) {
                        MonentItem item = new MonentItem();
                        item.setType(5);
                        item.setDate(toLocalTime(momentPhoto.getPublish_at()));//时间根据时区换算
                        item.setAvator(momentPhoto.getAvatar());
                        item.setCommentList(momentPhoto.getComments());
                        item.setOwner_name(momentPhoto.getOwner_name());
                        item.setPublish_at_humanize_en(momentPhoto.getPublish_at_humanize_en());
                        item.setPublish_at_humanize_zh(momentPhoto.getPublish_at_humanize_zh());

                        List<MonentItem.MonentPhoto> fps = new ArrayList<>();
                        if (momentPhoto.getUploaded_photos() != null && momentPhoto.getUploaded_photos().size() > 0) {
                            for (Photo photo : momentPhoto.getUploaded_photos()) {
                                MonentItem.MonentPhoto fp = new MonentItem.MonentPhoto();
                                fp.setThumb(photo.getThumb());
                                fp.setPhoto(photo.getPhoto());
                                fps.add(fp);
                            }
                            item.setCaption(momentPhoto.getUploaded_photos().get(0).getCaption());
                            item.setComments(momentPhoto.getUploaded_photos().get(0).getComments());
                        }
                        item.setUploaded_photos(momentPhoto.getUploaded_photos());
                        item.setBanchid(momentPhoto.getBatch_id());
                        item.setMonentPhotos(fps);
                        momentItems.add(item);
                    }
                    for (MedicalListRsp.DataBean medicalRecord : medicalRecords) {
                        MonentItem item = new MonentItem();
                        item.setType(6);
                        item.setVerified_medication_record_id(medicalRecord.getVerified_medication_record_id());
                        item.setChild_name(medicalRecord.getChild_name());
                        item.setVerified_medication_record(medicalRecord.getVerified_medication_record());
                        item.setPhotobatch(medicalRecord.getPhotobatch());
                        item.setMedication_request_id(medicalRecord.getMedication_request_id());
                        item.setAdministered_teacher_avatar(medicalRecord.getAdministered_teacher_avatar());
                        item.setChild_id(medicalRecord.getChild_id());
                        item.setRecord_time(medicalRecord.getRecord_time());
                        item.setAdministered_teacher_id(medicalRecord.getAdministered_teacher_id());
                        item.setChild_avatar(medicalRecord.getChild_avatar());
                        item.setTeacher_note(medicalRecord.getTeacher_note());
                        item.setAdministered_teacher(medicalRecord.getAdministered_teacher());

                        item.setDate(medicalRecord.getRecord_time());
                        List<MonentItem.MonentPhoto> fps = new ArrayList<>();
                        if (medicalRecord.getRecord_image_list() != null && medicalRecord.getRecord_image_list().size() > 0) {
                            for (MedicalListRsp.DataBean.RecordImageListBean photo : medicalRecord.getRecord_image_list()) {
                                MonentItem.MonentPhoto fp = new MonentItem.MonentPhoto();
                                fp.setPhoto(photo.getImage_url());
                                fp.setThumb(photo.getWeb_image_url());
                                fps.add(fp);
                            }
                        }
                        item.setMonentPhotos(fps);
                        momentItems.add(item);
                    }
                    for (ActivityItem activity : activityItems) {
                        MonentItem item = new MonentItem();
                        item.setType(activity.getActivityType());
                        item.setCan_update(Integer.parseInt(activity.getCan_update()));
                        item.setActivityid(activity.getId());
                        item.setCreate_type(activity.getCreate_type());
                        item.setCreate_by_name(activity.getCreate_by_name());

                        if (activity.getActivityType() == 0) {
                            item.setAmountType(activity.getActivity().getAmountType());
                            item.setMealType(activity.getActivity().getMealType());
                            item.setBottleAmount(activity.getActivity().getBottleAmount());
                            item.setMealTypeDisplay(activity.getActivity().getMealTypeDisplay());
                            item.setAmountTypeDisplay(activity.getActivity().getAmountTypeDisplay());
                            item.setFoodAmount(activity.getActivity().getFoodAmount());
                            item.setMealItemList(activity.getActivity().getMealItemList());
                            item.setInterval(activity.getActivity().getInterval());
                            item.setNext_time(activity.getActivity().getNext_time());
                        }

                        if (1 == activity.getActivityType()) {
                            //结束时间 接口字段 end_time
                            if (activity.getActivity().getEnd_time() != null) {
                                item.setEndTime(activity.getActivity().getEnd_time());
                            }
                        }

                        if (2 == activity.getActivityType()) {
                            item.setPottyType(activity.getActivity().getPottyType());
                            item.setPottyDisplay(activity.getActivity().getPottyDisplay());
                            item.setPottyStubList(activity.getActivity().getPottyStubList());
                            item.setPottyTypeDisplay(activity.getActivity().getPottyTypeDisplay());
                            item.setInterval(activity.getActivity().getInterval());
                            item.setNext_time(activity.getActivity().getNext_time());
                        }
                        if (1 == activity.getActivityType()) {
                            item.setTag(activity.getActivity().getTag());
                        }
                        item.setDate(activity.getActiveTime());
                        item.setNots(activity.getNote());

                        List<MonentItem.MonentPhoto> fps = new ArrayList<>();
                        List<MonentItem.StudentInfo> studentInfoList = new ArrayList<>();
                        try {
                            if (activity.getStudentList() != null && activity.getStudentList().size() > 0) {
                                for (ActivityItem.Student student : activity.getStudentList()) {
                                    MonentItem.StudentInfo studentInfo = new MonentItem.StudentInfo();
                                    studentInfo.setAvatar_url(student.getAvatar_url());
                                    studentInfo.setId(student.getId());
                                    studentInfoList.add(studentInfo);
                                }
                            }
                            if (activity.getPhotoBatch() != null) {
                                item.setBanchid(activity.getPhotoBatch().getIdX());
                            }
                            if (activity.getPhotoBatch().getUploadedPhotos() != null && activity.getPhotoBatch().getUploadedPhotos().size() > 0) {
                                for (ActivityItem.UploadedPhoto photo : activity.getPhotoBatch().getUploadedPhotos()) {
                                    MonentItem.MonentPhoto fp = new MonentItem.MonentPhoto();
                                    fp.setThumb(photo.getThumb());
                                    fp.setPhoto(photo.getPhotoUrl());
                                    fps.add(fp);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        item.setStudentInfo(studentInfoList);
                        item.setMonentPhotos(fps);
                        momentItems.add(item);
                    }

                    sortAndDisplay();
                    if (cameraPhotos.size() <= 0 && activityItems.size() <= 0) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    activityItems.clear();
                    cameraPhotos.clear();
                    medicalRecords.clear();
                    observations.clear();
                    refreshing = false;
                    loadedCount = 0;
                    refreshLayout.setRefreshing(false);
                    break;

                case 1001:
                    // run() is called directly, so showLoading executes synchronously on this
                    // handler's thread and no new thread starts.
                    new ReloadThread().run();
                    break;

                case 1002:
                    hideLoading();
                    break;

                case 1007:
                    // Same reload as refreshAll, reached through a message. Edit results with
                    // is_need_to_refresh and MomentRefreshEvent both send 1007.
                    refreshing = true;
                    refreshLayout.setRefreshing(true);
                    resetPagination();
                    LogKt.logMessage("\u5237\u65b0");
                    if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadCameraPhotos();
                        loadActivities(activityTypeFilter);
                        loadMedicalRecords();
                        loadObservations();
                    } else if (activityTypeFilter == 5) {
                        loadCameraPhotos();
                    } else if (activityTypeFilter == 7) {
                        loadObservations();
                    } else {
                        loadActivities(activityTypeFilter);
                        if (activityTypeFilter == 3) {
                            loadMedicalRecords();
                        }
                    }
                    break;

                case 1009:
                    // The listener makes header taps open the day summary. Adding it when already
                    // present and removing it when absent are both driven by sortAndDisplay and
                    // the filter cases.
                    rvActivityList.addOnItemTouchListener(stickyTouchListener);
                    break;
                case 1010:
                    rvActivityList.removeOnItemTouchListener(stickyTouchListener);
                    break;
            }
        }
    };

    /**
     * Serves only for its run body. Message 1001 calls run on the handler's thread, and start is
     * never called.
     */
    private class ReloadThread extends Thread {
        @Override
        public void run() {
            try {
                showLoading();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The upload adapter sends messages to this handler. Any message starts the upload service
     * again with the fragment's current queue. The weak reference lets the fragment be collected
     * while the adapter still holds the handler, and a collected fragment turns the message into a
     * no-op.
     */
    static class FragmentHandler extends Handler {
        private WeakReference<NewMonentFragment> fragmentRef;

        FragmentHandler(NewMonentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewMonentFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.startUploadService();
        }
    }

    /**
     * Sends the whole current queue, the same way syncUploadPhotos does once it has found new
     * rows.
     */
    private void startUploadService() {
        Intent intent = new Intent(activity, MomentUploadService.class);
        intent.putParcelableArrayListExtra("uploadPhotoList", uploadPhotos);
        activity.startService(intent);
    }

    /**
     * Wires refresh, the feed adapter, sticky headers, the day summary on header tap, next-page
     * loading on scroll, and item and photo clicks. It must run after initActivityFilter, whose
     * selection handler relies on refreshLayout and stickyTouchListener being set up here before a
     * selection changes.
     */
    protected void initRecyclerViews() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        // The swipe layout already shows its spinner here, so only the state is reset and the
        // loads for the current filter are issued, as in refreshAll.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                resetPagination();
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadCameraPhotos();
                    loadActivities(activityTypeFilter);
                    loadMedicalRecords();
                    loadObservations();
                } else if (activityTypeFilter == 5) {
                    loadCameraPhotos();
                } else if (activityTypeFilter == 7) {
                    loadObservations();
                } else {
                    loadActivities(activityTypeFilter);
                    if (activityTypeFilter == 3) {
                        loadMedicalRecords();
                    }
                }
            }
        });
        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL, false));
        rvActivityList.setAdapter(momentAdapter);
        stickyDecoration = new StickyRecyclerHeadersDecoration(momentAdapter);
        rvActivityList.addItemDecoration(stickyDecoration);
        // The sticky decoration caches header views. Invalidating it on full changes and
        // insertions keeps headers in step with the new dates. A refresh reports a removal
        // followed by an insertion, so it is covered too.
        momentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                stickyDecoration.invalidateHeaders();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                stickyDecoration.invalidateHeaders();
            }
        });
        stickyTouchListener = new StickyRecyclerHeadersTouchListener(rvActivityList, stickyDecoration);
        //头部点击：弹出当天的报告
        stickyTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View headerView, int adapterPosition, long headerId) {
                // A tap on the top pinned header reports position 0. The first visible item is
                // then used, so the summary covers the day actually on screen.
                int itemposition = 0;

                int findFirstVisibleItemPosition =
                        ((LinearLayoutManager) rvActivityList.getLayoutManager()).findFirstVisibleItemPosition();
                if (adapterPosition == 0) {
                    itemposition = findFirstVisibleItemPosition;
                } else {
                    itemposition = adapterPosition;
                }
                DailyReportDialog.Builder builder = new DailyReportDialog.Builder(activity);
                builder.setTitle(getResources().getString(R.string.txt_infant_report));
                // The first 10 characters of the item's date are the date part. Every item whose
                // date text contains it counts toward that day.
                String checkDate = items.get(itemposition).getDate().substring(0, 10);
                StringBuffer sleepTime = new StringBuffer();
                StringBuffer toiletTime = new StringBuffer();
                StringBuffer foodTime = new StringBuffer();
                //睡觉
                long sleepftotalTime = 0;
                String sleepfinitTime = null;
                StringBuffer diaperInitTime = new StringBuffer(); // 最后一次如厕的信息
                boolean isFoodInit = false;
                boolean isNapInit = false;
                boolean isToiletInit = false;
                boolean sleepflag = true;
                boolean toiletInitPending = true;

                int diaperCount = 0; //尿布的次数
                int pottyCount = 0; //如厕的次数
                int accidentCount = 0; //意外的次数
                int isToiletDiaper_bmNum = 0; //尿布 便
                int isToiletDiaper_wetNum = 0; //尿布 湿
                int isToiletDiaper_peeNum = 0; //尿布 尿
                int isToiletPotty_wetNum = 0; //如厕 尿
                int isToiletPotty_bmNum = 0; //如厕 便
                int isToiletAccident_wetNum = 0; //意外 尿
                int isToiletAccident_bmNum = 0; //意外 便

                // Items are walked in display order. First-seen values, such as the first nap's
                // wake time and the first potty record's last-change text, therefore come from the
                // topmost record of the day.
                for (MonentItem activityItem : items) {
                    //根据日期查看当前天的活动
                    if (activityItem.getDate().contains(checkDate)) {
                        switch (activityItem.getType()) {
                            case 0:
                                // amountType 0 is solid food, whose foodAmount 0 to 3 picks the
                                // all, most, some or none label. Any other amountType is a bottle.
                                if (activityItem.getAmountType() == 0) {
                                    foodTime.append(activityItem.getDate().substring(11, 16));
                                    foodTime.append(getString(R.string.txt_infant_food_single_choice_food) + ":");
                                    switch (activityItem.getFoodAmount()) {
                                        case 0:
                                            foodTime.append(getString(R.string.txt_infant_food_choice_all));
                                            foodTime.append("\n");
                                            break;
                                        case 1:
                                            foodTime.append(getString(R.string.txt_infant_food_choice_most));
                                            foodTime.append("\n");
                                            break;
                                        case 2:
                                            foodTime.append(getString(R.string.txt_infant_food_choice_some));
                                            foodTime.append("\n");
                                            break;
                                        case 3:
                                            foodTime.append(getString(R.string.txt_infant_food_choice_none));
                                            foodTime.append("\n");
                                            break;
                                    }
                                } else {
                                    foodTime.append(activityItem.getDate().substring(11, 16));
                                    foodTime.append(getString(R.string.txt_infant_food_single_choice_bottle) + ":");
                                    // The bottle amount is cut at its decimal point, so "120.50"
                                    // shows as "120ml".
                                    foodTime.append(activityItem.getBottleAmount().substring(0, activityItem.getBottleAmount().indexOf(".")) + "ml");
                                    foodTime.append("\n");
                                }
                                isFoodInit = true;
                                break;

                            case 1:
                                String dateStart = activityItem.getDate();
                                String dateEnd = activityItem.getEndTime();
                                // Only the first nap whose end time has at least 16 characters
                                // supplies the wake time, as characters 11 to 16, the HH:mm part.
                                // sleepflag then stops later naps from replacing it.
                                if (sleepflag && dateEnd != null) {
                                    if (dateEnd.length() >= 16) {
                                        sleepfinitTime = dateEnd.substring(11, 16);
                                        sleepflag = false;
                                    }
                                }
                                if (dateStart != null && dateEnd != null) {
                                    if (dateEnd.length() >= 16) {
                                        // Both times are cut to minute precision, as "yyyy-MM-dd
                                        // HH:mm", before the interval is taken.
                                        String dateStartFormat = dateStart.replace("T", " ").substring(0, 16);
                                        String dateEndFormat = dateEnd.replace("T", " ").substring(0, 16);
                                        long dif = DateUtils2.getIntervalMillis(dateStartFormat, dateEndFormat);
                                        sleepftotalTime += dif;
                                    }
                                }
                                isNapInit = true;
                                break;

                            case 2:
                                //尿布 0 便 1 尿 3
                                toiletTime = new StringBuffer();
                                builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));
                                // The first potty record of the day builds the last-change line:
                                // the label, then the names of its stubs joined by commas with the
                                // trailing comma removed, then HH:mm. Stubs 0 and 1 give "wet,bm"
                                // between quotes. A record with no stubs shows the diaper label
                                // instead.
                                if (toiletInitPending) {
                                    StringBuffer deapers = new StringBuffer();
                                    switch (activityItem.getPottyType()) {
                                        case 0:
                                            //尿布
                                            for (Integer potty : activityItem.getPottyStubList()) {
                                                if (potty == 0) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    deapers.append(",");
                                                } else if (potty == 1) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    deapers.append(",");
                                                } else if (potty == 2) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    deapers.append(",");
                                                } else if (potty == 3) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    deapers.append(",");
                                                } else if (potty == 4) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    deapers.append(",");
                                                }
                                            }
                                            //最后一次的时间
                                            if (deapers.toString() != null && !deapers.toString().equals("")) {
                                                diaperInitTime.append(getResources().getString(R.string.txt_infant_report_last));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(deapers.toString().substring(0, deapers.lastIndexOf(",")));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(activityItem.getDate().substring(11, 16));
                                            } else {
                                                diaperInitTime.append(getResources().getString(R.string.txt_infant_report_last));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(activityItem.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 1:
                                            //如厕
                                            for (Integer potty : activityItem.getPottyStubList()) {
                                                if (potty == 0) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    deapers.append(",");
                                                } else if (potty == 1) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    deapers.append(",");
                                                } else if (potty == 2) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    deapers.append(",");
                                                } else if (potty == 3) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    deapers.append(",");
                                                } else if (potty == 4) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    deapers.append(",");
                                                }
                                            }
                                            //最后一次的时间
                                            if (deapers.toString() != null && !deapers.toString().equals("")) {
                                                diaperInitTime.append(getResources().getString(R.string.txt_infant_report_last));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(deapers.toString().substring(0, deapers.lastIndexOf(",")));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(activityItem.getDate().substring(11, 16));
                                            } else {
                                                diaperInitTime.append(getResources().getString(R.string.txt_infant_report_last));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(activityItem.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 2:
                                            //意外
                                            for (Integer potty : activityItem.getPottyStubList()) {
                                                if (potty == 0) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    deapers.append(",");
                                                } else if (potty == 1) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    deapers.append(",");
                                                } else if (potty == 2) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    deapers.append(",");
                                                } else if (potty == 3) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    deapers.append(",");
                                                } else if (potty == 4) {
                                                    deapers.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    deapers.append(",");
                                                }
                                            }
                                            //最后一次的时间
                                            if (deapers.toString() != null && !deapers.toString().equals("")) {
                                                diaperInitTime.append(getResources().getString(R.string.txt_infant_report_last));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(deapers.toString().substring(0, deapers.lastIndexOf(",")));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(activityItem.getDate().substring(11, 16));
                                            } else {
                                                diaperInitTime.append(getResources().getString(R.string.txt_infant_report_last));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                diaperInitTime.append("'");
                                                diaperInitTime.append(activityItem.getDate().substring(11, 16));
                                            }
                                            break;
                                    }
                                    toiletInitPending = false;
                                }
                                // Diaper records count stubs 0 as wet, 1 as bm and 3 as pee. Potty
                                // and accident records count stub 3 into their wet counters,
                                // printed with the pee label, and stub 1 into bm.
                                switch (activityItem.getPottyType()) {
                                    case 0:
                                        // 尿布
                                        diaperCount++;
                                        for (Integer potty : activityItem.getPottyStubList()) {
                                            if (potty == 0) {
                                                isToiletDiaper_wetNum++;
                                            }
                                            if (1 == potty) {
                                                isToiletDiaper_bmNum++;
                                            }
                                            if (3 == potty) {
                                                isToiletDiaper_peeNum++;
                                            }
                                        }
                                        break;
                                    case 1:
                                        // 如厕
                                        pottyCount++;
                                        for (Integer potty : activityItem.getPottyStubList()) {
                                            if (3 == potty) {
                                                isToiletPotty_wetNum++;
                                            }
                                            if (1 == potty) {
                                                isToiletPotty_bmNum++;
                                            }
                                        }
                                        break;
                                    case 2:
                                        //意外
                                        accidentCount++;
                                        for (Integer potty : activityItem.getPottyStubList()) {
                                            if (3 == potty) {
                                                isToiletAccident_wetNum++;
                                            }
                                            if (1 == potty) {
                                                isToiletAccident_bmNum++;
                                            }
                                        }
                                        break;
                                }
                                isToiletInit = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
                // 5,400,000 ms of sleep gives hour 1 and minute 90 - 60 = 30.
                long hour = sleepftotalTime / (60 * 60 * 1000);
                long minute = (sleepftotalTime / (60 * 1000) - hour * 60);
                // No dialog opens unless the day has at least one food, nap or potty record.
                if (!isFoodInit && !isNapInit && !isToiletInit) {
                    return;
                }
                if (isFoodInit) {
                    builder.setFood(foodTime.toString());
                }
                //睡觉
                if (isNapInit && sleepfinitTime != null) {
                    sleepTime.append(getString(R.string.txt_infant_total));
                    sleepTime.append(String.valueOf(hour));
                    sleepTime.append(getResources().getString(R.string.txt_infant_report_hour));
                    sleepTime.append(String.valueOf(minute));
                    sleepTime.append(getResources().getString(R.string.txt_infant_report_min));
                    sleepTime.append("\n");
                    sleepTime.append(getResources().getString(R.string.txt_infant_report_lastwakeup));
                    sleepTime.append(String.valueOf(sleepfinitTime));
                    builder.setSleep(sleepTime.toString());
                }

                if (isToiletInit) {
                    //尿布的处理
                    if (diaperCount > 0 && (isToiletDiaper_bmNum > 0 || isToiletDiaper_wetNum > 0)) {
                        toiletTime.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                        if (isToiletDiaper_wetNum > 0) {
                            toiletTime.append(String.valueOf(isToiletDiaper_wetNum));
                            toiletTime.append(getResources().getString(R.string.txt_infant_total));
                            toiletTime.append(" ");
                            toiletTime.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            if (isToiletDiaper_bmNum > 0) {
                                toiletTime.append(",");
                            }
                        }
                        if (isToiletDiaper_bmNum > 0) {
                            toiletTime.append(String.valueOf(isToiletDiaper_bmNum));
                            toiletTime.append(getResources().getString(R.string.txt_infant_total));
                            toiletTime.append(" ");
                            toiletTime.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            toiletTime.append("\n");
                        } else {
                            toiletTime.append("\n");
                        }
                    } else if (diaperCount > 0 && isToiletDiaper_bmNum <= 0 && isToiletDiaper_wetNum <= 0) {
                        toiletTime.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                        if (isToiletDiaper_peeNum > 0) {
                            toiletTime.append(String.valueOf(isToiletDiaper_peeNum));
                            toiletTime.append(getResources().getString(R.string.txt_infant_total));
                            toiletTime.append(" ");
                            toiletTime.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (isToiletDiaper_wetNum > 0) {
                                toiletTime.append(",");
                            }
                        }
                        if (isToiletDiaper_wetNum > 0) {
                            toiletTime.append(String.valueOf(isToiletDiaper_wetNum));
                            toiletTime.append(getResources().getString(R.string.txt_infant_total));
                            toiletTime.append("   ");
                            toiletTime.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            toiletTime.append("\n");
                        } else {
                            toiletTime.append("\n");
                        }
                    }

                    //如厕的处理
                    if (pottyCount > 0 && (isToiletPotty_wetNum > 0 || isToiletPotty_bmNum > 0)) {
                        toiletTime.append(getResources().getString(R.string.txt_infant_toilet_potty) + ":");
                        if (isToiletPotty_wetNum > 0) {
                            toiletTime.append(String.valueOf(isToiletPotty_wetNum));
                            toiletTime.append(getResources().getString(R.string.txt_infant_total));
                            toiletTime.append(" ");
                            toiletTime.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (isToiletPotty_bmNum > 0) {
                                toiletTime.append(",");
                            }
                        }
                        if (isToiletPotty_bmNum > 0) {
                            toiletTime.append(String.valueOf(isToiletPotty_bmNum));
                            toiletTime.append(getResources().getString(R.string.txt_infant_total));
                            toiletTime.append(" ");
                            toiletTime.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            toiletTime.append("\n");
                        } else {
                            toiletTime.append("\n");
                        }
                    }

                    //意外的处理
                    if (accidentCount > 0 && (isToiletAccident_wetNum > 0 || isToiletAccident_bmNum > 0)) {
                        toiletTime.append(getResources().getString(R.string.txt_infant_toilet_accident) + ":");
                        if (isToiletAccident_wetNum > 0) {
                            toiletTime.append(String.valueOf(isToiletAccident_wetNum));
                            toiletTime.append(getResources().getString(R.string.txt_infant_total));
                            toiletTime.append(" ");
                            toiletTime.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (isToiletAccident_bmNum > 0) {
                                toiletTime.append(",");
                            }
                        }
                        if (isToiletAccident_bmNum > 0) {
                            toiletTime.append(String.valueOf(isToiletAccident_bmNum));
                            toiletTime.append(getResources().getString(R.string.txt_infant_total));
                            toiletTime.append(" ");
                            toiletTime.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            toiletTime.append("\n");
                        } else {
                            toiletTime.append("\n");
                        }
                    }

                    // The last-change text from the first potty record always ends the potty
                    // section.
                    toiletTime.append(diaperInitTime); // 最后一次的信息
                    builder.setPotty(toiletTime.toString());
                }
                builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                headerView.getId();
            }
        });
        final LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
        rvActivityList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrolledToEnd is set only when the last item is visible and the scroll moved
                // down, so reaching the end by scrolling up does not load a page.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastItemPosition == layoutManager.getItemCount() - 1 && dy > 0) {
                    scrolledToEnd = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                // Next pages load only when scrolling stops at the end, another page may exist and
                // no refresh is running.
                if (state == RecyclerView.SCROLL_STATE_IDLE && scrolledToEnd) {
                    if (hasMore && !refreshing) {
                        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                            // All-filter paging waits until neither activities nor camera are
                            // loading. It leaves pendingLoadMore false because the round's fourth
                            // callback sends 1002.
                            if (!activityLoading && !cameraLoading) {
                                messageHandler.sendEmptyMessage(1001);
                                pendingLoadMore = false;
                                page++;
                                loadCameraPhotos();
                                loadActivities(activityTypeFilter);
                                loadMedicalRecords();
                                loadObservations();
                            }
                        } else if (activityTypeFilter == 5) {
                            // Camera and record paging set pendingLoadMore so a finishing callback
                            // hides the loading view. The record filter checks cameraLoading
                            // before its observation request.
                            if (!cameraLoading) {
                                messageHandler.sendEmptyMessage(1001);
                                pendingLoadMore = true;
                                page++;
                                loadCameraPhotos();
                            }
                        } else if (activityTypeFilter == 7) {
                            if (!cameraLoading) {
                                messageHandler.sendEmptyMessage(1001);
                                pendingLoadMore = true;
                                page++;
                                loadObservations();
                            }
                        } else {
                            // The remaining activity filters wait on activityLoading. The
                            // medication filter also asks for the next page of medication records.
                            if (!activityLoading) {
                                messageHandler.sendEmptyMessage(1001);
                                pendingLoadMore = true;
                                page++;
                                loadActivities(activityTypeFilter);
                                if (activityTypeFilter == 3) {
                                    loadMedicalRecords();
                                }
                            }
                        }
                    }
                    scrolledToEnd = false;
                }
            }
        });

        momentAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without the needed permissions, the request is made and the tap is dropped. The
                // user taps again once access is granted. Request code 1088 identifies the prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, activity)) {
                        if (PermissionUtils.hasPermissions(mediaPermissions, activity)) {
                            return;
                        }

                        PermissionUtils.requestPermissionsWithCode(mediaPermissions,
                                activity, 1088);
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(storagePermissions, activity)) {
                        PermissionUtils.requestPermissionsWithCode(storagePermissions,
                                activity, 1088);
                        return;
                    }
                }
                final MonentItem item = items.get(position);
                if(item.getCreate_type()==1){// create_type 为 1 的条目不可编辑
                    return;
                }
                // Types 0 to 4 open their editors with request code 1, whose result may send 1007
                // to reload. Type 5 opens the batch's comments, and type 6 opens either an
                // observation or a medication record.
                switch (item.getType()) {
                    case 0:
                        Intent foodIntent = new Intent(activity, FoodActivity.class);
                        foodIntent.putExtra("infant_update", true);
                        foodIntent.putExtra("UPDATE_FROM_ALL", true);
                        Bundle foodBundle = new Bundle();
                        foodBundle.putSerializable("UPDATE_MOUNT", item);
                        foodIntent.putExtras(foodBundle);
                        startActivityForResult(foodIntent, 1);
                        break;
                    case 6:
                        Intent medInten = null;
                        // Observations also use request code 1 and receive their class id through
                        // a Class object built from subject_id, which holds the class id for
                        // observations.
                        if (item.getObservationType() == 62) {
                            medInten = new Intent(activity, ObservationDetailActivity.class);
                            MonentItem tempItem = items.get(position);
                            Bundle textRecordBundle = new Bundle();
                            textRecordBundle.putSerializable("INFANT_PHOTO", tempItem);
                            medInten.putExtra("edit_position", position);
                            com.draralia.teacher.model.Class classInfo = new com.draralia.teacher.model.Class();
                            classInfo.setId(tempItem.getSubject_id());
                            medInten.putExtra("class", classInfo);
                            medInten.putExtras(textRecordBundle);
                            startActivityForResult(medInten, 1);
                            return;
                        } else {
                            medInten = new Intent(activity, MedicationActivity.class);
                            medInten.putExtra("id", item.getMedication_request_id());
                            medInten.putExtra("studentId", item.getChild_id());
                        }
                        startActivity(medInten);
                        break;
                    case 1:
                        Intent intentSleep = new Intent(activity, SleepActivity.class);
                        intentSleep.putExtra("infant_update", true);
                        intentSleep.putExtra("UPDATE_FROM_ALL", true);
                        Bundle bundleNap = new Bundle();
                        bundleNap.putSerializable("UPDATE_MOUNT", item);
                        intentSleep.putExtras(bundleNap);
                        startActivityForResult(intentSleep, 1);
                        break;
                    case 2:
                        Intent toiletIntent = new Intent(activity, ToiletActivity.class);
                        toiletIntent.putExtra("infant_update", true);
                        toiletIntent.putExtra("UPDATE_FROM_ALL", true);
                        Bundle bundleToiletNap = new Bundle();
                        bundleToiletNap.putSerializable("UPDATE_MOUNT", item);
                        toiletIntent.putExtras(bundleToiletNap);
                        startActivityForResult(toiletIntent, 1);
                        break;
                    case 3:
                        Intent intentMed = new Intent(activity, MedicineActivity.class);
                        intentMed.putExtra("infant_update", true);
                        intentMed.putExtra("UPDATE_FROM_ALL", true);
                        Bundle bundleMed = new Bundle();
                        bundleMed.putSerializable("UPDATE_MOUNT", item);
                        intentMed.putExtras(bundleMed);
                        startActivityForResult(intentMed, 1);
                        break;
                    case 5:
                        Intent intent = new Intent(activity, MomentCommentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("batchId", String.valueOf(item.getBanchid()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    //日报
                    case 4:
                        Intent intentDailyReport = new Intent(activity, DailyReportActivity.class);
                        intentDailyReport.putExtra("infant_update", true);
                        intentDailyReport.putExtra("UPDATE_FROM_ALL", true);
                        Bundle bundleDailyReport = new Bundle();
                        bundleDailyReport.putSerializable("UPDATE_MOUNT", item);
                        intentDailyReport.putExtras(bundleDailyReport);
                        startActivityForResult(intentDailyReport, 1);
                        break;
                }
            }
        });
        //图片点击
        momentAdapter.setPhotoClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // The adapter stores the item position and photo index as view tags. Any missing,
                // non-integer or out-of-range tag ends the click without opening anything.
                Object positionTag = view.getTag(R.id.tag_position);
                Object indexTag = view.getTag(R.id.tag_index);

                if (positionTag == null || indexTag == null) return;
                if (!(positionTag instanceof Integer) || !(indexTag instanceof Integer)) return;

                int position = (Integer) positionTag;
                int index = (Integer) indexTag;
                if (position > items.size() - 1 || position < 0) return;

                MonentItem item = items.get(position);
                if (item == null) return;
                List<MonentItem.MonentPhoto> monentPhotos = item.getMonentPhotos();
                if (monentPhotos == null) return;

                if (index > monentPhotos.size() - 1 || index < 0) return;

                ArrayList<Photo> photos = new ArrayList<>();
                for (MonentItem.MonentPhoto monentPhoto : monentPhotos) {
                    Photo photo = new Photo();
                    photo.setPhoto(monentPhoto.getPhoto());
                    photo.setCaption(monentPhoto.getCaption());
                    photo.setComments(monentPhoto.getComments());
                    photo.setTakendate(monentPhoto.getTakendate());
                    photos.add(photo);
                }
                // Only the first photo is checked. A batch whose first URL contains "mp4" opens
                // the video player on that first entry, whatever index was tapped.
                if (photos.get(0).getPhoto().contains("mp4")) {
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("videoPath", photos.get(0).getPhoto());
                    intent.putExtra("thumePath", monentPhotos.get(0).getThumb());
                    intent.putExtra("theme", item.getSubject_name());
                    intent.putExtra("desc", item.getComments());
                    activity.startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation(activity, view, "sharedView").toBundle());
                } else {
                    // Photos open in the preview at the tapped index, with the caption overlay
                    // hidden.
                    Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", index);
                    bundle.putParcelableArrayList("photos", photos);
                    bundle.putBoolean("hide_text", true);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoChanged(EmptyEvent evt) {
        syncUploadPhotos();
    }

    @OnClick({R.id.btn_choose_child, R.id.ll_tips})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_child:
                Intent intent = new Intent(activity, ChildSelectActivity.class);
                intent.putParcelableArrayListExtra("extraSelectChildList", selectedStudents);
                intent.putExtra("select_child_fun", true);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_tips:
                startActivity(new Intent(activity, PendindAndInterationsActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (null != data) {
                    Boolean isNeedToRefresh = data.getBooleanExtra("is_need_to_refresh", false);
                    if (isNeedToRefresh) {
                        messageHandler.sendEmptyMessage(1007);
                    }
                }
                break;
            case 2:
                if (data != null) {
                    selectedStudents.clear();
                    ArrayList<Student> studentList = data.getParcelableArrayListExtra("extraSelectChildList");
                    // The returned list replaces the field's reference. sortAndDisplay passes the
                    // new list to the adapter on the next display.
                    selectedStudents = studentList;
                    if (selectedStudents != null && selectedStudents.size() > 0) {
                        btnChooseChild.setImageResource(R.drawable.choosechild_choosed);
                    } else {
                        btnChooseChild.setImageResource(R.drawable.choosechild_click);
                        selectedStudents.clear();
                    }
                    refreshAll();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent evt) {
        String uuid = evt.getUuid();
        int status = evt.getIndex();
        if (status == 1) {
            for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                UploadPhoto uploadPhoto = uploadPhotos.get(i);
                if (uploadPhoto.getUuid().equals(uuid)) {
                    uploadPhoto.setFailed(false);
                    uploadPhotos.remove(i);

                    try {
                        daoManager.deleteUploadByUUID(uuid);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // When the last upload finishes, every stored row and the compressed image
                    // cache are deleted. The feed is then reloaded so the new moments appear.
                    if (uploadPhotos.size() <= 0) {
                        daoManager.deleteAllUploadPhotos();
                        clearPhotoCache();
                        refreshAll();
                    }
                    break;
                }
            }
        } else if (status == 2) {
            for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                UploadPhoto uploadPhoto = uploadPhotos.get(i);
                if (uploadPhoto.getUuid().equals(uuid)) {
                    uploadPhoto.setFailed(false);
                    uploadPhoto.setProgress(evt.getPercent());
                    break;
                }
            }
        } else if (status == 3) {
            for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                UploadPhoto uploadPhoto = uploadPhotos.get(i);
                if (uploadPhoto.getUuid().equals(uuid)) {
                    uploadPhoto.setFailed(true);
                    try {
                        daoManager.updateUploadFailByUUID(uuid, true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        uploadPhotoAdapter.notifyDataSetChanged();
        updateUploadPhotoHeight();
    }


    /**
     * Shows the refresh spinner, resets paging and reloads exactly the sources the current filter
     * uses: all four, camera only, observations only, or activities plus medication records under
     * filter 3.
     */
    public void refreshAll() {
        refreshLayout.setRefreshing(true);
        refreshing = true;
        resetPagination();
        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
            loadCameraPhotos();
            loadActivities(activityTypeFilter);
            loadMedicalRecords();
            loadObservations();
        } else if (activityTypeFilter == 5) {
            loadCameraPhotos();
        } else if (activityTypeFilter == 7) {
            loadObservations();
        } else {
            loadActivities(activityTypeFilter);
            if (activityTypeFilter == 3) {
                loadMedicalRecords();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // From Android 13 the registration takes an explicit export flag. The receiver must be
        // registered here before onPause unregisters it, since unregistering a receiver that is
        // not registered throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(networkReceiver, networkFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(networkReceiver, networkFilter);
        }
        // The unread count is fetched again on each resume, so the tips bar reflects interactions
        // read on other screens.
        loadUnreadInteractions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonmentRefresh(MomentRefreshEvent event) {
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(1007);
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume. Uploads do not resume on connectivity changes
        // while the fragment is paused.
        super.onPause();
        activity.unregisterReceiver(networkReceiver);
    }

}
