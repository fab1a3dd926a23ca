/*
 * Builds a teacher's timeline that merges camera photo batches, infant activity records,
 * medication records and observation records into one list sorted by date, and shows a queue of
 * local photo uploads above it. A spinner picks the filter. Each filter starts one or two loaders,
 * whose callbacks fill raw buffers; the add and append helpers, or the Handler cases 107 and 108,
 * turn those buffers into MonentItem objects in momentItems. refreshMomentList sorts momentItems,
 * copies them into displayItems, which the adapter renders, and notifies the adapter. Paging state
 * (pageIndex, currentId, lastBatchId) is rewound by resetQueryState before every reload, and
 * isRefreshing decides whether a response replaces the list or extends it. Pending uploads are
 * read from the local database, handed to MomentUploadService, and updated or removed as progress
 * events arrive.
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
import android.view.ViewGroup;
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
import com.draralia.teacher.model.ActivityItem.UploadedPhoto;
import com.draralia.teacher.model.CameryPhoto;
import com.draralia.teacher.model.CameryPhoto.PhotosBean;
import com.draralia.teacher.model.DailyReportModel;
import com.draralia.teacher.model.FurmPendingModel;
import com.draralia.teacher.model.MedicalListRsp;
import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.MonentItem.MonentPhoto;
import com.draralia.teacher.model.MonentItem.StudentInfo;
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
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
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

/**
 * The fields activity, daoManager, showLoading and hideLoading are used here without being
 * declared, so they are inherited. getLayoutId and initViews are the overridden hooks, and
 * initViews is where the bound views are first configured.
 */
public class NewMiddleMonentFragment extends BaseFragment {

    /**
     * Central message hub. Loaders post integer codes here instead of touching views directly. It
     * is created in the constructor without a Looper argument, so it uses the looper of the thread
     * that constructs the fragment. The lint warning about an inner Handler holding the fragment
     * is suppressed.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler;
    @BindView(R.id.sp_activity_type)
    AppCompatSpinner spActivityType;
    //是否高度被测量了，span_height预保存前
    private boolean spinnerHeightMeasured = false;
    /**
     * Holds string resource ids, not text. The spinner position indexes this list and
     * onItemSelected switches on the id it finds. Because of that, labels hidden by the menu
     * configuration can be left out without breaking the mapping from a label to its filter.
     */
    private ArrayList<Integer> activityTypeLabels = new ArrayList<>();
    /**
     * The adapter wraps the same list instance. The labels added in initActivityTypeFilter, before
     * setAdapter is called, are therefore what the spinner shows.
     */
    private ActivityTypeAdapter activityTypeSpinnerAdapter = new ActivityTypeAdapter(activityTypeLabels);
    /**
     * The current filter. ACTIVITY_TYPE_ALL shows the merged feed; the camera entry sets 5, the
     * record entry sets 7, and the food, nap, potty, medication and daily report entries set 0, 1,
     * 2, 3 and 4. Every reload branches on this value, and several callbacks read it when they
     * run. Its value when a response is handled, not when the request was sent, decides how that
     * response is merged.
     */
    private int activityTypeFilter = ActivityItem.ACTIVITY_TYPE_ALL;
    @BindView(R.id.rv_upload_photo)
    RecyclerView rvUploadPhoto;//上传图片列表
    /**
     * The upload queue shown in rvUploadPhoto and passed whole to MomentUploadService.
     * syncUploadPhotos keeps entries unique by uuid. An entry is removed when a progress event
     * with status 1 names its uuid.
     */
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Created in initActivityTypeFilter, so it is null until initViews has run.
     * updateUploadPhotoHeight and the progress handler both read it.
     */
    private UploadPhotoAdapter uploadPhotoAdapter;
    @BindView(R.id.ref_swiperefreshlayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_moment)
    RecyclerView rvActivityList;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity changes are heard only
     * while the fragment is resumed.
     */
    private IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    /**
     * Created in initViews around networkListener, and registered and unregistered in the resume
     * and pause callbacks.
     */
    private NetworkReceiver networkReceiver;
    /**
     * Starts an upload sync when the connection comes back on Wi-Fi or mobile data. Disconnects
     * and other connection types are ignored.
     */
    private NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChanged(boolean connected, int type) {
            if (connected && (ConnectivityManager.TYPE_WIFI == type
                    || ConnectivityManager.TYPE_MOBILE == type)) {
                syncUploadPhotos();
            }
        }
    };
    /**
     * Its icon is switched in onActivityResult to show whether any child is selected.
     */
    @BindView(R.id.btn_choose_child)
    ImageView btnChooseChild;
    /**
     * Shown only when loadUnreadCount gets status 1 with a positive count. Tapping it opens
     * PendindAndInterationsActivity through click.
     */
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.tv_tips_count)
    TextView tv_tips_count;
    /**
     * The id of the last activity record received. loadActivities sends it as current_id so the
     * server can continue after it. Any value of zero or below, including the reset value -1,
     * leaves the field out of the request.
     */
    private long currentId = -1;
    /**
     * One-based page number used by all four loaders. The scroll listener increments it before a
     * load-more request, and resetQueryState sets it back to 1. The merged feed's handleResult
     * clears momentItems when it is 1.
     */
    private int pageIndex = 1;
    /**
     * Counts finished responses when several loaders feed one render. The target is 4 under
     * ACTIVITY_TYPE_ALL and 2 under filter 3, where activities and medical records both answer.
     * The callback that reaches the target posts 107 or 108. Those cases, the append helpers and
     * handleResult reset the count to 0. Failed responses count as well, so one failure does not
     * block the render.
     */
    private int pendingLoads = 0;//异步请求是否全部结束
    /**
     * The list the adapter renders. refreshMomentList rebuilds it from momentItems after sorting,
     * and the click handlers index into it by adapter position.
     */
    private ArrayList<MonentItem> displayItems = new ArrayList<>();
    /**
     * Converted items gathered across pages. A refresh empties it, and so does page 1 of the
     * merged feed; otherwise each page appends to it and the whole list is sorted again.
     */
    private ArrayList<MonentItem> momentItems = new ArrayList<>();
    /**
     * Raw activity records waiting for conversion. This buffer, like cameraPhotos, medicalRecords
     * and observations, holds data only between a response and the render that follows. Its size
     * is read to set hasMore before it is cleared.
     */
    private ArrayList<ActivityItem> activityItems = new ArrayList<>();
    /**
     * The children chosen in ChildSelectActivity; an empty list means no filter. Their ids go into
     * studentid in the request bodies, and refreshMomentList hands this list to the adapter.
     * onActivityResult replaces the reference with the list that comes back.
     */
    private ArrayList<Student> selectedStudents = new ArrayList<>();
    /**
     * Built when the fields are initialized, over displayItems. The adapter and the fragment share
     * that one list, so every change to it must be followed by a notify call.
     */
    private ActivityItemListAdapter momentAdapter = new ActivityItemListAdapter(displayItems, activity, selectedStudents);
    private ArrayList<CameryPhoto.PhotosBean> cameraPhotos = new ArrayList<>();
    private ArrayList<MedicalListRsp.DataBean> medicalRecords = new ArrayList<MedicalListRsp.DataBean>();
    /**
     * The batch id of the last camera photo received. When it is positive, loadCameraPhotos sends
     * it as currentid together with order -1. resetQueryState sets it back to -1.
     */
    private int lastBatchId = -1;
    /**
     * Set by every reload and cleared once its response is converted. While it is true, loader
     * callbacks empty momentItems first, refreshMomentList reports all old rows as removed before
     * inserting, and the scroll listener does not page.
     */
    private boolean isRefreshing = false;
    /**
     * Set by onScrolled when the last row becomes visible during a downward scroll. It is
     * consumed, and reset, on the next idle scroll state.
     */
    private boolean atScrollEnd = false;//是否滚动到最下方
    /**
     * Set true by the scroll listener for single filters. A loader's onFinish, or the medical
     * onSuccess, then posts 1002 to hide the loading indicator and clears the flag.
     */
    private boolean loadingMore = false;//是否正在加载更多
    /**
     * Set from the server's next field or from whether a page returned the entries its merge counts.
     */
    private boolean hasMore = false;//是否显示更多
    /**
     * Set by loadCameraPhotos and loadMomentList until their request ends. The scroll listener
     * checks it before paging the merged feed, the camera filter and the record filter.
     */
    private boolean cameraLoading = false;
    /**
     * Set by loadActivities and loadMomentList until their request ends. The scroll listener
     * checks it before paging the merged feed and the activity filters.
     */
    private boolean activityLoading = false;
    /**
     * Updated from the count field each time an activity list response is parsed.
     */
    private int totalCount;
    /**
     * Draws sticky headers from momentAdapter. The data observer registered in initRefreshAndList
     * invalidates its header cache whenever the adapter reports a change or an insert.
     */
    private StickyRecyclerHeadersDecoration stickyDecoration;
    /**
     * Header tap listener. Message 1009 attaches it to the list and 1010 detaches it. After each
     * render, refreshMomentList leaves it attached only when exactly one child is selected and the
     * filter is neither 5 nor 3.
     */
    private StickyRecyclerHeadersTouchListener stickyClickDetector;

    /**
     * Made visible by refreshMomentList whenever displayItems is empty after a render.
     */
    @BindView(R.id.layout_empty)
    RelativeLayout layout_empty;
    /**
     * Checked before an item opens on API 23 to 32. If either permission is missing, it is
     * requested with code 1088 and the click is dropped.
     */
    private String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * The set checked on API 33 and later. The three media read permissions take the place of the
     * storage permission, and the camera permission stays in.
     */
    private String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA};
    /**
     * Menu configuration read from preferences in initViews. initActivityTypeFilter uses it to
     * hide the food, nap, potty and medication entries, so it must be filled before that method
     * runs.
     */
    private ArrayList<MenuResp.MenuBean> menuItems = new ArrayList<>();

    /**
     * Raw observation records waiting for conversion by addObservationItems; cleared after each
     * render.
     */
    private ArrayList<ObservationRsp.ResultsBean> observations = new ArrayList<>();

    /**
     * Only creates uiHandler. The views are not bound at this point, so cases that touch views
     * must only run once initViews has set them up.
     */
    public NewMiddleMonentFragment() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each code is a step that a loader callback or a UI event asks for. Running them
                // here keeps list and view updates on the handler's looper.
                switch (msg.what) {

                    // Posted from onActivityResult when an edit screen returns is_need_to_refresh.
                    // It reloads the current filter from page 1, like reloadData, and also logs
                    // the refresh.
                    case 1007:
                        isRefreshing = true;
                        refreshLayout.setRefreshing(true);
                        resetQueryState();
                        LogKt.logMessage("刷新");
                        // Filter 3 starts two requests, activities and medical records, whose
                        // callbacks join through pendingLoads before 108 renders them.
                        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                            loadMomentList();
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
                    // Hides the loading indicator shown by 1001. Callbacks post it right after a
                    // render message, or when a load-more request finishes.
                    case 1002:
                        hideLoading();
                        break;

                    // Shows the loading indicator. run is called directly, so showLoading executes
                    // on this handler's thread while the message is handled; no new thread is
                    // started.
                    case 1001:
                        RefreshThread refreshThread = new RefreshThread();
                        refreshThread.run();
                        break;
                    // Render step for the medication filter, posted once loadActivities and
                    // loadMedicalRecords have both answered and pendingLoads reaches 2. It
                    // converts every buffered camera, medical and activity record into a
                    // MonentItem, renders, sets hasMore and then clears all buffers.
                    case 108:
                        // Camera conversion without the batch number, shared flag, center tag and
                        // assessment subject that case 107 adds.
                        for (CameryPhoto.PhotosBean camery : cameraPhotos) {
                            MonentItem item = new MonentItem();
                            item.setType(5);
                            // formatDate parses publish_at and shifts it by eight hours. The
                            // result keeps the same T and Z layout, so it sorts together with the
                            // other dates.
                            item.setDate(formatDate(camery.getPublish_at()));
                            item.setAvator(camery.getAvatar());
                            item.setCommentList(camery.getComments());
                            item.setOwner_name(camery.getOwner_name());
                            item.setPublish_at_humanize_en(camery.getPublish_at_humanize_en());
                            item.setPublish_at_humanize_zh(camery.getPublish_at_humanize_zh());
                            List<MonentPhoto> monentPhotos = new ArrayList<>();
                            // Caption and comments come from the first photo alone, and they are
                            // set only when the batch holds at least one photo. An empty batch
                            // gives an item with no photos and no caption.
                            if (camery.getUploaded_photos() != null && camery.getUploaded_photos().size() > 0) {
                                for (Photo p : camery.getUploaded_photos()) {
                                    MonentPhoto monentPhoto = new MonentPhoto();
                                    monentPhoto.setThumb(p.getThumb());
                                    monentPhoto.setPhoto(p.getPhoto());
                                    monentPhotos.add(monentPhoto);
                                }
                                item.setCaption(camery.getUploaded_photos().get(0).getCaption());
                                item.setComments(camery.getUploaded_photos().get(0).getComments());
                            }
                            item.setUploaded_photos(camery.getUploaded_photos());
                            item.setBanchid(camery.getBatch_id());
                            item.setMonentPhotos(monentPhotos);
                            momentItems.add(item);
                        }
                        // Medical conversion. Unlike addMedicalItems, it always uses the plain
                        // administered_teacher name and never prefers the nickname.
                        for (MedicalListRsp.DataBean medical : medicalRecords) {
                            MonentItem item = new MonentItem();
                            item.setType(6);
                            item.setVerified_medication_record_id(medical.getVerified_medication_record_id());
                            item.setChild_name(medical.getChild_name());
                            item.setVerified_medication_record(medical.getVerified_medication_record());
                            item.setPhotobatch(medical.getPhotobatch());
                            item.setMedication_request_id(medical.getMedication_request_id());
                            item.setAdministered_teacher_avatar(medical.getAdministered_teacher_avatar());
                            item.setChild_id(medical.getChild_id());
                            item.setRecord_time(medical.getRecord_time());
                            item.setAdministered_teacher_id(medical.getAdministered_teacher_id());
                            item.setChild_avatar(medical.getChild_avatar());
                            item.setTeacher_note(medical.getTeacher_note());
                            item.setAdministered_teacher(medical.getAdministered_teacher());
                            // The record time becomes the date that refreshMomentList sorts on.
                            item.setDate(medical.getRecord_time());
                            List<MonentPhoto> monentPhotos = new ArrayList<>();
                            if (medical.getRecord_image_list() != null && medical.getRecord_image_list().size() > 0) {
                                for (MedicalListRsp.DataBean.RecordImageListBean img : medical.getRecord_image_list()) {
                                    MonentPhoto monentPhoto = new MonentPhoto();
                                    monentPhoto.setPhoto(img.getImage_url());
                                    monentPhoto.setThumb(img.getWeb_image_url());
                                    monentPhotos.add(monentPhoto);
                                }
                            }
                            item.setMonentPhotos(monentPhotos);
                            momentItems.add(item);
                        }
                        // Activity conversion as in addActivityItems, except that daily report
                        // data (type 4) is not copied here.
                        for (ActivityItem activityItem : activityItems) {
                            MonentItem monentItem = new MonentItem();
                            monentItem.setType(activityItem.getActivityType());
                            // can_update arrives as a string. Integer.parseInt throws on null or
                            // non-numeric text, and this call sits outside the try block that
                            // guards the student and photo reads.
                            monentItem.setCan_update(Integer.parseInt(activityItem.getCan_update()));
                            monentItem.setActivityid(activityItem.getId());
                            monentItem.setCreate_type(activityItem.getCreate_type());
                            monentItem.setCreate_by_name(activityItem.getCreate_by_name());

                            // Type 0 carries meal fields, type 1 an end time and tag, and type 2
                            // potty fields. Fields for the other types are left unset on the item.
                            if (0 == activityItem.getActivityType()) {
                                monentItem.setAmountType(activityItem.getActivity().getAmountType());
                                monentItem.setMealType(activityItem.getActivity().getMealType());
                                monentItem.setBottleAmount(activityItem.getActivity().getBottleAmount());
                                monentItem.setMealTypeDisplay(activityItem.getActivity().getMealTypeDisplay());
                                monentItem.setAmountTypeDisplay(activityItem.getActivity().getAmountTypeDisplay());
                                monentItem.setFoodAmount(activityItem.getActivity().getFoodAmount());
                                monentItem.setMealItemList(activityItem.getActivity().getMealItemList());
                                monentItem.setInterval(activityItem.getActivity().getInterval());
                                monentItem.setNext_time(activityItem.getActivity().getNext_time());
                            }
                            // The end time is copied only when present, so getEndTime stays null
                            // for a nap without one. The header summary checks exactly that.
                            if (1 == activityItem.getActivityType()
                                    && activityItem.getActivity().getEnd_time() != null) {
                                monentItem.setEndTime(activityItem.getActivity().getEnd_time());
                            }
                            if (2 == activityItem.getActivityType()) {
                                monentItem.setPottyType(activityItem.getActivity().getPottyType());
                                monentItem.setPottyDisplay(activityItem.getActivity().getPottyDisplay());
                                monentItem.setPottyStubList(activityItem.getActivity().getPottyStubList());
                                monentItem.setPottyTypeDisplay(activityItem.getActivity().getPottyTypeDisplay());
                                monentItem.setInterval(activityItem.getActivity().getInterval());
                                monentItem.setNext_time(activityItem.getActivity().getNext_time());
                            }
                            if (1 == activityItem.getActivityType()) {
                                monentItem.setTag(activityItem.getActivity().getTag());
                            }
                            monentItem.setDate(activityItem.getActiveTime());
                            monentItem.setNots(activityItem.getNote());
                            List<MonentPhoto> monentPhotos = new ArrayList<>();
                            List<StudentInfo> studentInfos = new ArrayList<>();
                            // When getPhotoBatch is null, the batch id is skipped and the
                            // getUploadedPhotos read then throws a NullPointerException. The catch
                            // turns that into an item without photos, while the students already
                            // read are kept.
                            try {
                                if (activityItem.getStudentList() != null && activityItem.getStudentList().size() > 0) {
                                    for (ActivityItem.Student student : activityItem.getStudentList()) {
                                        StudentInfo studentInfo = new StudentInfo();
                                        studentInfo.setAvatar_url(student.getAvatar_url());
                                        studentInfo.setId(student.getId());
                                        studentInfos.add(studentInfo);
                                    }
                                }

                                if (activityItem.getPhotoBatch() != null) {
                                    monentItem.setBanchid(activityItem.getPhotoBatch().getIdX());
                                }
                                if (activityItem.getPhotoBatch().getUploadedPhotos() != null
                                        && activityItem.getPhotoBatch().getUploadedPhotos().size() > 0) {
                                    List<UploadedPhoto> uploadedPhotos = activityItem.getPhotoBatch().getUploadedPhotos();
                                    for (UploadedPhoto p : uploadedPhotos) {
                                        MonentPhoto monentPhoto = new MonentPhoto();
                                        monentPhoto.setThumb(p.getThumb());
                                        monentPhoto.setPhoto(p.getPhotoUrl());
                                        monentPhotos.add(monentPhoto);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            monentItem.setStudentInfo(studentInfos);
                            monentItem.setMonentPhotos(monentPhotos);
                            momentItems.add(monentItem);
                        }
                        // Renders before hasMore is decided and before the buffers are cleared.
                        // refreshMomentList reads only momentItems, so the buffers are not needed
                        // for it.
                        refreshMomentList();
                        // A page that returned camera or activity entries keeps paging on. Medical
                        // records alone set hasMore to false.
                        if (cameraPhotos.size() > 0 || activityItems.size() > 0) {
                            hasMore = true;
                        } else hasMore = false;
                        // Cleared after the hasMore check, because that check reads their sizes.
                        // Clearing them also stops the next page from converting the same records
                        // again.
                        activityItems.clear();
                        cameraPhotos.clear();
                        medicalRecords.clear();
                        observations.clear();
                        isRefreshing = false;
                        // Reset so that the next page's responses count from zero.
                        pendingLoads = 0;
                        refreshLayout.setRefreshing(false);

                        break;

                    // Render step posted when pendingLoads reaches 4 under ACTIVITY_TYPE_ALL, and
                    // directly by loadObservations under filter 7. It works like 108, but camera
                    // items also carry batch number, shared flag, center tag and assessment
                    // subject, and the other types go through the shared add helpers.
                    case 107:
                        for (CameryPhoto.PhotosBean camery : cameraPhotos) {
                            MonentItem item = new MonentItem();
                            item.setType(5);
                            item.setDate(formatDate(camery.getPublish_at()));
                            item.setAvator(camery.getAvatar());
                            item.setCommentList(camery.getComments());
                            item.setOwner_name(camery.getOwner_name());
                            item.setPublish_at_humanize_en(camery.getPublish_at_humanize_en());
                            item.setPublish_at_humanize_zh(camery.getPublish_at_humanize_zh());
                            item.setBanchid(camery.getBatch_id());
                            item.setBatch_num(camery.getBatch_number());
                            item.setShared(camery.isShared());
                            item.setCenter_name_en(camery.getCenter_tag().getName_en());
                            item.setCenter_tag_id(camery.getCenter_tag().getId());
                            item.setCenter_name_other(camery.getCenter_tag().getName_other());
                            item.setSubject_id(camery.getAssessment_subject().getId());
                            item.setSubject_name(camery.getAssessment_subject().getName());
                            List<MonentPhoto> monentPhotos = new ArrayList<>();
                            if (camery.getUploaded_photos() != null && camery.getUploaded_photos().size() > 0) {
                                for (Photo p : camery.getUploaded_photos()) {
                                    MonentPhoto monentPhoto = new MonentPhoto();
                                    monentPhoto.setThumb(p.getThumb());
                                    monentPhoto.setPhoto(p.getPhoto());
                                    monentPhotos.add(monentPhoto);
                                }
                                item.setCaption(camery.getUploaded_photos().get(0).getCaption());
                                item.setComments(camery.getUploaded_photos().get(0).getComments());
                            }
                            item.setUploaded_photos(camery.getUploaded_photos());
                            item.setBanchid(camery.getBatch_id());
                            item.setMonentPhotos(monentPhotos);
                            momentItems.add(item);
                        }
                        // Call order only sets the order of insertion. Collections.sort in
                        // refreshMomentList is stable, so items with equal dates keep this order.
                        addMedicalItems();
                        addObservationItems();
                        addActivityItems();
                        refreshMomentList();
                        // Like 108, but observation entries also count: another page is assumed
                        // while camera, activity or observation entries came back.
                        if (cameraPhotos.size() > 0 || activityItems.size() > 0 || observations.size() > 0) {
                            hasMore = true;
                        } else hasMore = false;
                        // The buffers are emptied after hasMore has read their sizes, and then the
                        // refresh state ends.
                        activityItems.clear();
                        cameraPhotos.clear();
                        medicalRecords.clear();
                        observations.clear();
                        isRefreshing = false;
                        pendingLoads = 0;
                        refreshLayout.setRefreshing(false);
                        break;
                    // Lets header taps open the daily summary dialog.
                    case 1009:
                        rvActivityList.addOnItemTouchListener(stickyClickDetector);
                        break;
                    // Stops header taps from opening the summary. Removing a listener that is not
                    // attached does nothing.
                    case 1010:
                        rvActivityList.removeOnItemTouchListener(stickyClickDetector);
                        break;
                }
            }
        };
    }

    /**
     * Sets the upload list's height to one dp45 row for each queued item, capped at 500 pixels.
     * For example, if dp45 resolves to 90 pixels, 3 items give 270 and 6 items give 540, which is
     * capped to 500. The value is written into the view's current LayoutParams object.
     */
    private void updateUploadPhotoHeight() {
        // Progress events and syncs can arrive while the fragment is not attached. getResources
        // throws IllegalStateException in that state, so the method returns first.
        if (!isAdded()) {
            return;
        }

        int itemHeight = getResources().getDimensionPixelOffset(R.dimen.dp45);
        int totalHeight = 0;
        // The loop adds itemHeight once per item, so zero items give a height of 0.
        if (uploadPhotoAdapter.getItemCount() != 0) {
            for (int i = 0; i < uploadPhotoAdapter.getItemCount(); i++) {
                totalHeight += itemHeight;
            }
        }
        ViewGroup.LayoutParams lp = rvUploadPhoto.getLayoutParams();
        lp.height = Math.min(500, totalHeight);
    }

    /**
     * Deletes the folder of compressed images. It is called from onPhotoUploadProgressChanged once
     * the last queued upload has finished.
     */
    private void clearPhotoCache() {
        FileUtils.deleteDir(AppPaths.imagesCompressDir);
    }

    /**
     * ButterKnife binds this handler to the child chooser button and the unread banner.
     */
    @OnClick({R.id.btn_choose_child, R.id.ll_tips})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_choose_child:
                // Passes the current selection so the chooser can show it. The result comes back
                // to onActivityResult with request code 2, which reloads the data.
                Intent intent = new Intent(activity, ChildSelectActivity.class);
                intent.putParcelableArrayListExtra("extraSelectChildList", selectedStudents);
                intent.putExtra("select_child_fun", true);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_tips:
                Intent intent1 = new Intent(activity, PendindAndInterationsActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_moment;
    }

    /**
     * The order matters. menuItems must be loaded before initActivityTypeFilter filters the
     * spinner labels, and networkReceiver must exist before onResume registers it. The method ends
     * by showing the loading indicator and loading page 1 of the merged feed, which is the
     * spinner's default filter.
     */
    @Override
    protected void initViews() {
        EventTracker.trackPageMoments();
        // The menu JSON is cached in preferences under diilightMenu. When no entry is stored,
        // menuItems stays empty.
        String menuStr = PreferenceFacade.getString("diilightMenu");
        if (menuStr != null) {
            MenuResp.MenuBean[] menuBeans = JsonUtils.fromJsonString(menuStr, MenuResp.MenuBean[].class);
            if (menuBeans != null && Arrays.asList(menuBeans) != null) {
                menuItems.addAll(Arrays.asList(menuBeans));
            }
        }
        // Wraps networkListener so that connectivity broadcasts reach syncUploadPhotos.
        networkReceiver = new NetworkReceiver(networkListener);
        initActivityTypeFilter();
        initRefreshAndList();
        uiHandler.sendEmptyMessage(1001);
        // The spinner reports position 0 once it is laid out. activityTypeFilter already equals
        // ACTIVITY_TYPE_ALL, so that callback returns early and this call remains the only initial
        // load.
        loadMomentList();
    }

    /**
     * Wires the timeline list: pull to refresh, sticky headers with a tap that opens a daily
     * summary dialog, paging at the end of the list, item clicks that open edit or detail screens,
     * and photo clicks that open a player or a preview.
     */
    protected void initRefreshAndList() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        // Pull to refresh reloads the current filter from page 1, branching the same way as
        // reloadData. It skips setRefreshing(true) because the swipe gesture already shows the
        // indicator.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                resetQueryState();
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadMomentList();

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
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity,
                RecyclerView.VERTICAL, false);
        rvActivityList.setLayoutManager(layoutManager);
        rvActivityList.setAdapter(momentAdapter);
        stickyDecoration = new StickyRecyclerHeadersDecoration(momentAdapter);
        rvActivityList.addItemDecoration(stickyDecoration);
        // The decoration caches header positions. It must be invalidated after every change or
        // insert, or the headers keep positions from the old list.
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
        stickyClickDetector = new StickyRecyclerHeadersTouchListener(rvActivityList, stickyDecoration);
        // Builds a summary of one day's food, sleep and toilet entries from the rows already
        // loaded, and shows it in a DailyReportDialog. No request is made.
        stickyClickDetector.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                // Header position 0 is replaced by the first visible row, and any other position
                // is used as given. That row's date picks the day to summarize.
                int index = ((LinearLayoutManager) rvActivityList.getLayoutManager()).findFirstVisibleItemPosition();
                if (position != 0) {
                    index = position;
                }
                DailyReportDialog.Builder builder = new DailyReportDialog.Builder(activity);
                builder.setTitle(getResources().getString(R.string.txt_infant_report));
                // Keeps the yyyy-MM-dd part, the first ten characters. Every displayed item whose
                // date contains that text joins the summary, so only rows already loaded for that
                // day are counted.
                String seletDate = displayItems.get(index).getDate().substring(0, 10);

                // The has flags record which sections have data. If all three stay false, no
                // dialog is shown.
                boolean has_food = false;
                boolean has_sleep = false;
                boolean has_toilet = false;
                // hasSeletSleep and hasSeletToilet let only the first matching nap and toilet
                // entry, in displayed order, supply the wake-up time and the text for the last
                // change. That order comes from the sort in refreshMomentList.
                boolean hasSeletSleep = true;

                long sleep_time = 0L;
                String sleep_end_time = null;

                boolean hasSeletToilet = true;
                StringBuffer toilet_str = new StringBuffer();
                StringBuffer seq_type = new StringBuffer();
                StringBuffer food_sb = new StringBuffer();

                // Toilet counters. diaper, potty and accident count entries by potty type, and the
                // other counters count stub codes within those entries.
                int diaper = 0;
                int potty = 0;
                int accident = 0;

                int diaper_bm = 0;
                int diaper_wet = 0;
                int potty_pee = 0;
                int diaper_pee = 0;
                int potty_bm = 0;
                int accident_pee = 0;
                int accident_bm = 0;
                for (MonentItem item : displayItems) {
                    if (item.getDate().contains(seletDate)) {
                        switch (item.getType()) {
                            case 0:
                                has_food = true;

                                // Amount type 0 reports a food portion. Any other amount type
                                // reports a bottle volume.
                                if (item.getAmountType() == 0) {
                                    // Characters 11 to 15 of the date are the HH:mm part, which
                                    // prefixes each food line.
                                    food_sb.append(item.getDate().substring(11, 16));
                                    food_sb.append(getString(R.string.txt_infant_food_single_choice_food) + ":");
                                    // Food amounts 0 to 3 map to the all, most, some and none
                                    // strings, each followed by a newline. Any other value leaves
                                    // the time and the label with no amount and no line break.
                                    switch (item.getFoodAmount()) {
                                        case 0:
                                            food_sb.append(getString(R.string.txt_infant_food_choice_all));
                                            food_sb.append("\n");
                                            break;
                                        case 1:
                                            food_sb.append(getString(R.string.txt_infant_food_choice_most));
                                            food_sb.append("\n");
                                            break;
                                        case 2:
                                            food_sb.append(getString(R.string.txt_infant_food_choice_some));
                                            food_sb.append("\n");
                                            break;
                                        case 3:
                                            food_sb.append(getString(R.string.txt_infant_food_choice_none));
                                            food_sb.append("\n");
                                            break;
                                    }
                                } else {
                                    food_sb.append(item.getDate().substring(11, 16));
                                    food_sb.append(getString(R.string.txt_infant_food_single_choice_bottle) + ":");
                                    // Keeps the text before the first dot, so a bottle amount of
                                    // 120.00 becomes 120 and then 120ml. When the amount has no
                                    // dot, indexOf returns -1 and substring(0, -1) throws
                                    // StringIndexOutOfBoundsException.
                                    final String bottleAmount = item.getBottleAmount().substring(0, item.getBottleAmount().indexOf("."));
                                    food_sb.append(bottleAmount + "ml");
                                    food_sb.append("\n");
                                }

                                break;
                            case 1:
                                has_sleep = true;
                                String sleep_start_time = item.getDate();

                                // The first nap whose end time holds at least 16 characters
                                // supplies the HH:mm wake-up time. Later naps still add to the
                                // total duration.
                                if (hasSeletSleep && item.getEndTime() != null
                                        && item.getEndTime().length() >= 16) {
                                    sleep_end_time = item.getEndTime().substring(11, 16);
                                    hasSeletSleep = false;
                                }

                                // Only naps with both a start and an end of at least 16 characters
                                // add to sleep_time. Naps without an end time add nothing.
                                if (sleep_start_time != null && item.getEndTime() != null
                                        && item.getEndTime().length() >= 16) {
                                    // Both ends are cut to yyyy-MM-dd HH:mm with a space separator
                                    // before DateUtils2.getIntervalMillis, so seconds are dropped.
                                    String start_time = sleep_start_time.replace("T", " ")
                                            .substring(0, 16);
                                    String end_time = item.getEndTime().replace("T", " ")
                                            .substring(0, 16);
                                    sleep_time += DateUtils2.getIntervalMillis(start_time, end_time);
                                }
                                break;
                            // Each toilet entry also resets the dialog title and replaces seq_type
                            // with a fresh buffer, which the sleep text is later built on.
                            case 2:
                                has_toilet = true;
                                seq_type = new StringBuffer();
                                builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));

                                if (hasSeletToilet) {
                                    StringBuffer toilet_types = new StringBuffer();
                                    // All three potty types build the text the same way. Stub
                                    // codes 0 to 4 each append their label and a comma, and any
                                    // other code appends nothing.
                                    switch (item.getPottyType()) {
                                        case 0:
                                            for (Object type : item.getPottyStubList()) {
                                                if (((Integer) type).intValue() == 0) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 1) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 2) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 3) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 4) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    toilet_types.append(",");
                                                }
                                            }
                                            // If no stub code was recognised, the text names the
                                            // diaper label. Otherwise the trailing comma is cut at
                                            // lastIndexOf. For example, stubs 0 and 1 give
                                            // "wet,bm," with the localised labels, which becomes
                                            // "wet,bm" followed by the HH:mm time.
                                            if (toilet_types.toString() == null || toilet_types.toString().equals("")) {
                                                toilet_str.append(getResources().getString(R.string.txt_infant_report_last));
                                                toilet_str.append("'").append(getResources().getString(R.string.txt_infant_toilet_diaper)).append("'").append(item.getDate().substring(11, 16));
                                            } else {
                                                toilet_str.append(getResources().getString(R.string.txt_infant_report_last));
                                                toilet_str.append("'")
                                                        .append(toilet_types.toString().substring(0, toilet_types.lastIndexOf(",")))
                                                        .append("'")
                                                        .append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 1:
                                            for (Object type : item.getPottyStubList()) {
                                                if (((Integer) type).intValue() == 0) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 1) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 2) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 3) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 4) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    toilet_types.append(",");
                                                }
                                            }
                                            if (toilet_types.toString() == null || toilet_types.toString().equals("")) {
                                                toilet_str.append(getResources().getString(R.string.txt_infant_report_last));
                                                toilet_str.append("'").append(getResources().getString(R.string.txt_infant_toilet_diaper)).append("'").append(item.getDate().substring(11, 16));
                                            } else {
                                                toilet_str.append(getResources().getString(R.string.txt_infant_report_last));
                                                toilet_str.append("'")
                                                        .append(toilet_types.toString().substring(0, toilet_types.lastIndexOf(",")))
                                                        .append("'")
                                                        .append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 2:
                                            for (Object type : item.getPottyStubList()) {
                                                if (((Integer) type).intValue() == 0) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 1) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 2) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 3) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    toilet_types.append(",");
                                                } else if (((Integer) type).intValue() == 4) {
                                                    toilet_types.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    toilet_types.append(",");
                                                }
                                            }
                                            if (toilet_types.toString() == null || toilet_types.toString().equals("")) {
                                                toilet_str.append(getResources().getString(R.string.txt_infant_report_last));
                                                toilet_str.append("'").append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                toilet_str.append("'").append(item.getDate().substring(11, 16));
                                            } else {
                                                toilet_str.append(getResources().getString(R.string.txt_infant_report_last));
                                                toilet_str.append("'")
                                                        .append(toilet_types.toString().substring(0, toilet_types.lastIndexOf(",")))
                                                        .append("'")
                                                        .append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                    }

                                    // Cleared even when the potty type is not 0, 1 or 2. An
                                    // unknown type on the first toilet entry therefore leaves the
                                    // last-change text empty.
                                    hasSeletToilet = false;
                                }
                                // Type 0 counts stub codes 0, 1 and 3 separately, while types 1
                                // and 2 count only codes 3 and 1. For example, a type 0 entry with
                                // stubs 0 and 1 adds one each to diaper, diaper_wet and diaper_bm.
                                switch (item.getPottyType()) {
                                    case 0:
                                        diaper = diaper + 1;
                                        for (Object type : item.getPottyStubList()) {
                                            if (((Integer) type).intValue() == 0) {
                                                diaper_wet++;
                                            }
                                            if (1 == ((Integer) type).intValue()) {
                                                diaper_bm++;
                                            }
                                            if (3 == ((Integer) type).intValue()) {
                                                diaper_pee++;
                                            }
                                        }
                                        break;
                                    case 1:
                                        potty = potty + 1;
                                        for (Object type : item.getPottyStubList()) {
                                            if (3 == ((Integer) type).intValue()) {
                                                potty_pee++;
                                            }
                                            if (1 == ((Integer) type).intValue()) {
                                                potty_bm++;
                                            }
                                        }
                                        break;
                                    case 2:
                                        accident = accident + 1;
                                        for (Object type : item.getPottyStubList()) {
                                            if (3 == ((Integer) type).intValue()) {
                                                accident_pee++;
                                            }
                                            if (1 == ((Integer) type).intValue()) {
                                                accident_bm++;
                                            }
                                        }
                                        break;
                                }
                                break;

                        }
                    }
                }

                long long_sleep = sleep_time;

                // sleep_time is treated as milliseconds. For example, 5,400,000 gives hour
                // 5,400,000 / 3,600,000 = 1 and min 5,400,000 / 60,000 − 60 = 30.
                long hour = long_sleep / (60 * 60 * 1000);
                long min = long_sleep / (60 * 1000) - hour * 60;

                if (!has_food && !has_sleep && !has_toilet) return;
                if (has_food) {
                    builder.setFood(food_sb.toString());
                }

                // The sleep section needs at least one nap with a usable end time. Without a
                // wake-up time it is left out, even when some durations were counted.
                if (has_sleep && sleep_end_time != null) {
                    builder.setSleep(seq_type.append(getString(R.string.txt_infant_total)).append(String.valueOf(hour) + getResources().getString(R.string.txt_infant_report_hour)).append(String.valueOf(min) + getResources().getString(R.string.txt_infant_report_min)).append("\n")
                            .append(getResources().getString(R.string.txt_infant_report_lastwakeup)).append(String.valueOf(sleep_end_time)).toString());
                }

                if (has_toilet) {
                    StringBuffer tempSb = new StringBuffer();
                    // When diaper entries had wet or bm stubs, the line reports those counts. When
                    // they had neither, the second branch reports the stub 3 count instead. Each
                    // line ends with a newline so that the next group starts on its own line.
                    if (diaper > 0 && (diaper_bm > 0 || diaper_wet > 0)) {
                        tempSb.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                        if (diaper_wet > 0) {
                            tempSb.append(String.valueOf(diaper_wet));
                            tempSb.append(getResources().getString(R.string.txt_infant_total));
                            tempSb.append(" ");
                            tempSb.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            if (diaper_bm > 0) {
                                tempSb.append(",");
                            }
                        }
                        if (diaper_bm > 0) {
                            tempSb.append(String.valueOf(diaper_bm));
                            tempSb.append(getResources().getString(R.string.txt_infant_total));
                            tempSb.append(" ");
                            tempSb.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            tempSb.append("\n");
                        } else {
                            tempSb.append("\n");
                        }
                    } else if (diaper > 0 && diaper_bm <= 0 && diaper_wet <= 0) {
                        tempSb.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                        if (diaper_pee > 0) {
                            tempSb.append(String.valueOf(diaper_pee));
                            tempSb.append(getResources().getString(R.string.txt_infant_total));
                            tempSb.append(" ");
                            tempSb.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (diaper_wet > 0) {
                                tempSb.append(",");
                            }
                        }
                        if (diaper_wet > 0) {
                            tempSb.append(String.valueOf(diaper_wet));
                            tempSb.append(getResources().getString(R.string.txt_infant_total));
                            tempSb.append("   ");
                            tempSb.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            tempSb.append("\n");
                        } else {
                            tempSb.append("\n");
                        }
                    }
                    // For example, potty_pee 2 and potty_bm 1 give the potty label, a colon, "2"
                    // with the total word and the pee label, a comma, then "1" with the total
                    // word, the bm label and a newline.
                    if (potty > 0 && (potty_pee > 0 || potty_bm > 0)) {
                        tempSb.append(getResources().getString(R.string.txt_infant_toilet_potty) + ":");
                        if (potty_pee > 0) {
                            tempSb.append(String.valueOf(potty_pee));
                            tempSb.append(getResources().getString(R.string.txt_infant_total));
                            tempSb.append(" ");
                            tempSb.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (potty_bm > 0) {
                                tempSb.append(",");
                            }
                        }
                        if (potty_bm > 0) {
                            tempSb.append(String.valueOf(potty_bm));
                            tempSb.append(getResources().getString(R.string.txt_infant_total));
                            tempSb.append(" ");
                            tempSb.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            tempSb.append("\n");
                        } else {
                            tempSb.append("\n");
                        }
                    }
                    // An accident line follows the same layout as the potty line. It is left out
                    // unless some accident entry had stub 3 or 1.
                    if (accident > 0 && (accident_pee > 0 || accident_bm > 0)) {
                        tempSb.append(getResources().getString(R.string.txt_infant_toilet_accident) + ":");
                        if (accident_pee > 0) {
                            tempSb.append(String.valueOf(accident_pee));
                            tempSb.append(getResources().getString(R.string.txt_infant_total));
                            tempSb.append(" ");
                            tempSb.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (accident_bm > 0) {
                                tempSb.append(",");
                            }
                        }
                        if (accident_bm > 0) {
                            tempSb.append(String.valueOf(accident_bm));
                            tempSb.append(getResources().getString(R.string.txt_infant_total));
                            tempSb.append(" ");
                            tempSb.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            tempSb.append("\n");
                        } else {
                            tempSb.append("\n");
                        }
                    }
                    // The last-change text from the first toilet entry comes after all the count
                    // lines.
                    tempSb.append(toilet_str);
                    builder.setPotty(tempSb.toString());
                }
                builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id2) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                header.getId();
            }
        });
        final LinearLayoutManager llm = (LinearLayoutManager) rvActivityList
                .getLayoutManager();
        // Requests the next page when scrolling stops after reaching the end, provided hasMore is
        // set and no refresh is under way.
        rvActivityList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The idle state and atScrollEnd must both hold. atScrollEnd is cleared afterwards
                // whether or not a page was requested, so another downward scroll is needed before
                // paging can be tried again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && atScrollEnd) {
                    if (hasMore && !isRefreshing) {
                        // The merged feed waits for both flags, because loadMomentList sets both.
                        // loadingMore stays false on this path, and loadMomentList's onFinish
                        // hides the indicator itself.
                        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                            if (!activityLoading && !cameraLoading) {
                                uiHandler
                                        .sendEmptyMessage(1001);
                                loadingMore = false;
                                // pageIndex goes up before the call, so the request asks for the
                                // following page. The converted rows are added to momentItems
                                // rather than replacing them.
                                pageIndex++;
                                loadMomentList();
                            }
                        } else if (activityTypeFilter == 5) {
                            if (!cameraLoading) {
                                uiHandler
                                        .sendEmptyMessage(1001);
                                loadingMore = true;
                                pageIndex++;
                                loadCameraPhotos();
                            }
                        } else if (activityTypeFilter == 7) {
                            if (!cameraLoading) {
                                uiHandler.sendEmptyMessage(1001);
                                loadingMore = true;
                                pageIndex++;
                                loadObservations();
                            }
                        } else {
                            // Activity filters wait only for activityLoading. Filter 3 also
                            // requests the medical page, and the two responses join through
                            // pendingLoads.
                            if (!activityLoading) {
                                uiHandler
                                        .sendEmptyMessage(1001);
                                loadingMore = true;
                                pageIndex++;
                                loadActivities(activityTypeFilter);
                                if (activityTypeFilter == 3) {
                                    loadMedicalRecords();
                                }
                            }
                        }
                    }
                    atScrollEnd = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True when the last adapter position is visible and the scroll moved down. An
                // upward scroll at the end of the list does not set it.
                if (llm.findLastVisibleItemPosition() == llm.getItemCount() - 1
                        && dy > 0) {
                    atScrollEnd = true;
                }
            }
        });
        momentAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // On API 33 and later the media set is required; on API 23 to 32 the storage set.
                // A missing permission triggers a request and drops this click, so the user has to
                // tap again. Below API 23 nothing is checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, activity)) {
                        if (!PermissionUtils.hasPermissions(mediaPermissions, activity))
                            PermissionUtils.requestPermissionsWithCode(mediaPermissions, activity, 1088);
                        return;
                    }

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtils.hasPermissions(storagePermissions, activity)) {
                        PermissionUtils.requestPermissionsWithCode(storagePermissions, activity, 1088);
                        return;
                    }
                }
                try {
                    MonentItem item = displayItems.get(pos);
                    if (item.getCreate_type() == 1) {
                        //带有teacher标记类型的不允许编辑
                        return;
                    }
                    // Types 0 to 4 open their edit screen with the item serialized under
                    // UPDATE_MOUNT and request code 1. A result that carries is_need_to_refresh
                    // makes onActivityResult post 1007.
                    switch (item.getType()) {
                        case 0:
                            Intent foodi = new Intent(activity,
                                    FoodActivity.class);
                            foodi.putExtra("infant_update", true);
                            foodi.putExtra("UPDATE_FROM_ALL", true);
                            Bundle foodBundle = new Bundle();
                            foodBundle.putSerializable("UPDATE_MOUNT",
                                    item);
                            foodi.putExtras(foodBundle);
                            startActivityForResult(foodi, 1);
                            break;
                        case 1:
                            Intent sleepi = new Intent(activity,
                                    SleepActivity.class);
                            sleepi.putExtra("infant_update", true);
                            sleepi.putExtra("UPDATE_FROM_ALL", true);
                            Bundle sleepBundle = new Bundle();
                            sleepBundle.putSerializable("UPDATE_MOUNT",
                                    item);
                            sleepi.putExtras(sleepBundle);
                            startActivityForResult(sleepi, 1);
                            break;
                        case 2:
                            Intent toileti = new Intent(activity,
                                    ToiletActivity.class);
                            toileti.putExtra("infant_update", true);
                            toileti.putExtra("UPDATE_FROM_ALL", true);
                            Bundle toiletBundle = new Bundle();
                            toiletBundle.putSerializable("UPDATE_MOUNT",
                                    item);
                            toileti.putExtras(toiletBundle);
                            startActivityForResult(toileti, 1);
                            break;
                        case 3:
                            Intent medicationi = new Intent(activity,
                                    MedicineActivity.class);
                            medicationi.putExtra("infant_update", true);
                            medicationi.putExtra("UPDATE_FROM_ALL", true);
                            Bundle medicationBundle = new Bundle();
                            medicationBundle.putSerializable("UPDATE_MOUNT",
                                    item);
                            medicationi.putExtras(medicationBundle);
                            startActivityForResult(medicationi, 1);

                            break;
                        case 4:
                            Intent dailyReporti = new Intent(activity,
                                    DailyReportActivity.class);
                            dailyReporti.putExtra("infant_update", true);
                            dailyReporti.putExtra("UPDATE_FROM_ALL", true);
                            Bundle dailyReportBundle = new Bundle();
                            dailyReportBundle.putSerializable("UPDATE_MOUNT",
                                    item);
                            dailyReporti.putExtras(dailyReportBundle);
                            startActivityForResult(dailyReporti, 1);
                            break;
                        // Rebuilds a PhotosBean from the item so the comments screen gets the
                        // batch, its photos and the humanized times.
                        case 5:
                            Intent intent1 = new Intent(activity,
                                    MomentCommentsActivity.class);
                            Bundle bundle = new Bundle();
                            PhotosBean photosBean = new PhotosBean();
                            photosBean.setComments(item.getCommentList());
                            photosBean.setPublish_at(item.getDate());
                            photosBean.setOwner_name(item.getOwner_name());
                            photosBean.setAvatar(item.getAvator());
                            photosBean.setBatch_id(item.getBanchid());
                            photosBean.setUploaded_photos(item
                                    .getUploaded_photos());
                            photosBean.setPublish_at_humanize_zh(item.getPublish_at_humanize_zh());
                            photosBean.setPublish_at_humanize_en(item.getPublish_at_humanize_en());
                            bundle.putSerializable("INFANT_PHOTO",
                                    photosBean);
                            bundle.putBoolean("isfromall", true);
                            bundle.putString("batchId",
                                    String.valueOf(item.getBanchid()));
                            // commenttime takes the Chinese humanized time when
                            // NetworkUtils.getLanguage returns zh, and the English one in every
                            // other case.
                            if ("zh".equals(NetworkUtils.getLanguage())) {
                                bundle.putString("commenttime", String.valueOf(item.getPublish_at_humanize_zh()));
                            } else {
                                bundle.putString("commenttime", String.valueOf(item.getPublish_at_humanize_en()));
                            }
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                            break;
                        // Medical records and observations both arrive as type 6.
                        // addObservationItems marks observations with 62, which opens the detail
                        // screen with request code 103. Every other type 6 item opens
                        // MedicationActivity with its request and child ids.
                        case 6:
                            if (item.getObservationType() == 62) {
                                Intent intent = new Intent(activity, ObservationDetailActivity.class);

                                MonentItem model = displayItems.get(pos);
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable("INFANT_PHOTO", model);
                                intent.putExtra("edit_position", pos);
                                // The subject id carries the observation's klass id, copied in
                                // addObservationItems, into the Class passed to the detail screen.
                                com.draralia.teacher.model.Class _class = new com.draralia.teacher.model.Class();
                                _class.setId(model.getSubject_id());
                                intent.putExtra("class", _class);
                                intent.putExtras(bundle1);
                                startActivityForResult(intent, 103);
                            } else {
                                Intent intentmedication = new Intent(activity, MedicationActivity.class);
                                intentmedication.putExtra("id", item.getMedication_request_id());
                                intentmedication.putExtra("studentId", item.getChild_id());
                                startActivity(intentmedication);
                            }
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        momentAdapter.setPhotoClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // The adapter's photo views carry the row position and photo index as tags. If a
                // tag is missing, is not an Integer, or is out of range, the click is ignored.
                Object indexObj = v.getTag(R.id.tag_index);
                Object posObj = v.getTag(R.id.tag_position);
                int parentPos;
                int index;
                if (posObj != null && indexObj != null
                        && posObj instanceof Integer && indexObj instanceof Integer) {
                    parentPos = (int) posObj;
                    index = (int) indexObj;
                } else {
                    return;
                }
                if (parentPos > displayItems.size() - 1 || parentPos <= -1)
                    return;

                MonentItem item = displayItems.get(parentPos);
                if (item == null) return;
                List<MonentPhoto> photos = item.getMonentPhotos();
                if (photos == null) return;
                if (index > photos.size() - 1 || index <= -1) {
                    return;
                }
                // The preview list carries only the full photo URL, caption, comments and taken
                // date. Thumbnails stay in the original MonentPhoto list.
                ArrayList<Photo> previewPhotos = new ArrayList<>();
                for (MonentPhoto p : photos) {
                    Photo photo = new Photo();
                    photo.setPhoto(p.getPhoto());
                    photo.setCaption(p.getCaption());
                    photo.setComments(p.getComments());
                    photo.setTakendate(p.getTakendate());
                    previewPhotos.add(photo);
                }

                // Only the first photo decides. If its URL contains mp4, the item opens in the
                // video player with a shared-element transition named sharedView, which needs API
                // 21. Otherwise the preview opens at the tapped index.
                if (previewPhotos.get(0).getPhoto().contains("mp4")) {
                    Intent intent = new Intent(activity,
                            VideoPlayActivity.class);
                    intent.putExtra("videoPath", previewPhotos.get(0).getPhoto());
                    intent.putExtra("thumePath", photos.get(0).getThumb());
                    intent.putExtra("theme", item.getSubject_name());
                    intent.putExtra("desc", item.getComments());
                    activity.startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation(activity, v, "sharedView").toBundle());
                } else {
                    Intent intent = new Intent(activity,
                            PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", index);
                    bundle.putParcelableArrayList("photos", previewPhotos);
                    bundle.putBoolean("hide_text", true);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts one page of ten activity records, with the page given both in the URL and in the JSON
     * body. studentid is sent only when children are selected, activity_type only for a specific
     * filter, and current_id only after an earlier page returned records.
     */
    private void loadActivities(final int type) {
        // Cleared in onError or onFinish. The scroll listener does not request another activity
        // page while it is set.
        activityLoading = true;
        StringBuffer reqUrl = new StringBuffer();
        reqUrl.append("/api/infanttracking/activity/listactivity/").append("?page=").append(pageIndex)
                .append("&page_size=").append(10);

        JsonObject jsonObject = new JsonObject();
        if (selectedStudents.size() > 0 && selectedStudents != null) {
            JsonArray studentids = new JsonArray();
            for (Student student : selectedStudents) {
                studentids.add(Long.valueOf(student.getStudentId()));
            }
            jsonObject.add("studentid", studentids);
        }

        if (type != ActivityItem.ACTIVITY_TYPE_ALL) {
            jsonObject.addProperty("activity_type", String.valueOf(type));
        }
        jsonObject.addProperty("page", String.valueOf(pageIndex));
        jsonObject.addProperty("page_size", String.valueOf(10));
        if (currentId > 0) {
            jsonObject.addProperty("current_id",
                    String.valueOf(currentId));
        }
        LogKt.logMessage("dev params to json:" + jsonObject.toString());
        HttpClient.postJson(reqUrl.toString(),
                jsonObject, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
                    // hasMore follows the next field. A non-null string means another page exists;
                    // a missing or JSON null next means it does not. So a next of null sets
                    // hasMore to false even when results holds ten records.
                    @Override
                    public ArrayList<ActivityItem> parseResponse(String data) {
                        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                        if (jsonObject.has("count")) {
                            totalCount = jsonObject.get("count").getAsInt();
                        }
                        if (jsonObject.has("next") && !jsonObject.get("next").isJsonNull()) {
                            String next = jsonObject.get("next").getAsString();
                            if (next != null) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                        } else hasMore = false;
                        List<ActivityItem> momentList = null;
                        try {
                            if (jsonObject.has("results")) {
                                JsonArray list = jsonObject.get("results").getAsJsonArray();
                                ActivityItem[] items = JsonUtils.fromJsonElement(list, ActivityItem[].class);
                                momentList = Arrays.asList(items);
                            }
                        } catch (Exception ex) {
                            ex.getStackTrace();
                        }
                        return momentList != null ? new ArrayList<>(momentList) : null;
                    }

                    @Override
                    public void onSuccess(final ArrayList<ActivityItem> result) {
                        // A refresh drops the old rows before this page's records are converted.
                        if (isRefreshing) {
                            momentItems.clear();
                        }
                        // parse returns null when "results" is missing or the array fails to
                        // convert. Such a response adds no items but still counts toward
                        // pendingLoads.
                        if (result != null) {
                            activityItems.addAll(result);
                            if (result.size() > 0) {
                                // currentId becomes the id of the last record on this page, and
                                // the next request sends it. An empty page leaves the cursor where
                                // it was.
                                currentId = result.get(result.size() - 1).getId();
                            }
                        }
                            // Under ACTIVITY_TYPE_ALL and filter 3 this response only counts
                            // toward pendingLoads, and conversion waits for 107 or 108. Other
                            // filters convert at once through appendActivityItems. A null result
                            // skips conversion for them.
                            if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                                pendingLoads++;
                                if (pendingLoads == 4) {
                                    uiHandler.sendEmptyMessage(107);
                                    uiHandler.sendEmptyMessage(1002);
                                }
                            } else if (activityTypeFilter == 3) {
                                pendingLoads++;
                                if (pendingLoads == 2) {
                                    uiHandler.sendEmptyMessage(108);
                                    uiHandler.sendEmptyMessage(1002);
                                }
                            } else if (result != null) {
                                appendActivityItems();
                            }
                    }

                    @Override
                    public void onError(int code, String message, String data) {
                        // A failed response still counts toward pendingLoads, so under filter 3
                        // the medical records are rendered even when this request fails.
                        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                            pendingLoads++;
                            if (pendingLoads == 4) {
                                uiHandler.sendEmptyMessage(107);
                                uiHandler.sendEmptyMessage(1002);
                            }
                        } else if (activityTypeFilter == 3) {
                            pendingLoads++;
                            if (pendingLoads == 2) {
                                uiHandler.sendEmptyMessage(108);
                                uiHandler.sendEmptyMessage(1002);
                            }
                        } else {
                            if (activityTypeFilter == 3) {
                                pendingLoads++;
                                if (pendingLoads == 2) {
                                    uiHandler.sendEmptyMessage(108);
                                    uiHandler.sendEmptyMessage(1002);
                                }
                            }
                        }
                        refreshLayout.setRefreshing(false);
                        activityLoading = false;
                    }

                    @Override
                    public void onFinish() {
                        // The flag is cleared whatever the outcome. A load-more request also hides
                        // the loading indicator here.
                        refreshLayout.setRefreshing(false);
                        activityLoading = false;
                        if (loadingMore) {
                            uiHandler.sendEmptyMessage(1002);
                            loadingMore = false;
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * studentid is always sent, as an empty array when no child is selected. After the first page,
     * currentid carries lastBatchId together with order -1. The page size goes in the number
     * field.
     */
    private void loadCameraPhotos() {
        // Cleared in onError or onFinish; the scroll listener checks it before requesting
        // another camera page.
        cameraLoading = true;
        // The teacher id read from preferences forms part of the URL path.
        String url = "/api/infanttracking/photo/" + String.valueOf(PreferenceFacade.getInt("teacher_id"))
                + "/photo/";
        JsonObject jsonObject = new JsonObject();
        JsonArray studentids = new JsonArray();
        for (Student student : selectedStudents) {
            studentids.add(Long.valueOf(student.getStudentId()));
        }
        jsonObject.add("studentid", studentids);
        if (lastBatchId > 0) {
            jsonObject.addProperty("currentid", String.valueOf(lastBatchId));
            jsonObject.addProperty("order", String.valueOf(-1));
        }
        jsonObject.addProperty("page", String.valueOf(pageIndex));
        jsonObject.addProperty("number", String.valueOf(10));
        LogKt.logMessage("dev params:" + jsonObject.toString());
        HttpClient.postJson(url, jsonObject, this,
                new HttpClient.ResponseCallback<ArrayList<PhotosBean>>() {
                    @Override
                    public ArrayList<PhotosBean> parseResponse(String data) {
                        // hasMore is set by whether the photos array holds any entries. A response
                        // without photos returns null and leaves hasMore unchanged.
                        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                        if (jsonObject.has("photos")) {
                            JsonArray list = jsonObject.get("photos")
                                    .getAsJsonArray();
                            PhotosBean[] photosBeans = JsonUtils.fromJsonElement(list,
                                    PhotosBean[].class);

                            List<PhotosBean> displayList = Arrays.asList(photosBeans);
                            if (displayList != null && displayList.size() > 0) {
                                hasMore = true;
                            } else hasMore = false;
                            return new ArrayList<>(displayList);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(ArrayList<PhotosBean> result) {
                        if (isRefreshing) {
                            momentItems.clear();
                        }
                        // The buffer is emptied first, so a new page never mixes with records left
                        // from an earlier one.
                        if (cameraPhotos.size() > 0) {
                            cameraPhotos.clear();
                        }
                        if (result != null) {
                            cameraPhotos.addAll(result);
                            LogKt.logMessage("dev cameralistsize :" + cameraPhotos.size());
                            // The last batch id of this page becomes the cursor for the next
                            // request.
                            if (cameraPhotos.size() > 0) {
                                lastBatchId = cameraPhotos.get(cameraPhotos.size() - 1)
                                        .getBatch_id();
                            }
                            // Under ACTIVITY_TYPE_ALL this response only counts. Other filters
                            // render at once through appendCameraItems. A null result renders
                            // nothing.
                            if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                                pendingLoads++;
                                if (pendingLoads == 4) {
                                    uiHandler.sendEmptyMessage(107);
                                    uiHandler.sendEmptyMessage(1002);
                                }
                            } else {
                                appendCameraItems();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message, String data) {
                        super.onError(code, message, data);
                        // Only the merged-feed count reacts to a failure. Other filters end with
                        // cameraLoading cleared and nothing rendered.
                        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                            pendingLoads++;
                            if (pendingLoads == 4) {
                                uiHandler.sendEmptyMessage(107);
                                uiHandler.sendEmptyMessage(1002);
                            }
                        }
                        cameraLoading = false;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        cameraLoading = false;
                        if (loadingMore) {
                            uiHandler.sendEmptyMessage(1002);
                            loadingMore = false;
                        }
                    }

                });
    }

    /**
     * Fetches the unread interaction count each time the fragment resumes. Status 1 with a
     * positive count shows the banner with that number, and anything else hides it.
     */
    private void loadUnreadCount() {
        HttpClient.get("/api/gallery/unread_interactions_number/", new ArrayMap<String, String>(), this,
                new HttpClient.ResponseCallback<FurmPendingModel>() {
                    @Override
                    public FurmPendingModel parseResponse(String data) {
                        return JsonUtils.fromJsonString(data, FurmPendingModel.class);
                    }

                    @Override
                    public void onError(int code, String message, String data) {
                        super.onError(code, message, data);
                    }

                    @Override
                    public void onSuccess(FurmPendingModel result) {
                        if (result != null && result.getStatus() == 1) {
                            if (result.getData() > 0) {
                                ll_tips.setVisibility(View.VISIBLE);
                                // Visibility is set even when the fragment is detached. Only the
                                // text, which needs getResources, is guarded by isAdded.
                                if (isAdded())
                                    tv_tips_count.setText(String.valueOf(result.getData()) + " "
                                            + getResources().getString(R.string.moment_new_interations_count));
                            } else
                                ll_tips.setVisibility(View.GONE);
                        } else
                            ll_tips.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    /**
     * GET request for one page of up to ten medication records. Under filter 3 it runs together
     * with loadActivities, and the two join through pendingLoads with a target of 2.
     */
    private void loadMedicalRecords() {
        HttpClient.get("/api/medication/medication_record/show_record_for_activity/" +
                        "?page=" + pageIndex + "&limit=10", this,
                new HttpClient.ResponseCallback<List<MedicalListRsp.DataBean>>() {
                    @Override
                    public void onError(int code, String message, String data) {
                        super.onError(code, message, data);
                        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                            pendingLoads++;
                            if (pendingLoads == 4) {
                                uiHandler.sendEmptyMessage(107);
                                uiHandler.sendEmptyMessage(1002);
                            }
                        } else if (activityTypeFilter == 3) {
                            pendingLoads++;
                            if (pendingLoads == 2) {
                                uiHandler.sendEmptyMessage(108);
                                uiHandler.sendEmptyMessage(1002);
                            }
                        }
                    }

                    @Override
                    public List<MedicalListRsp.DataBean> parseResponse(String data) {
                        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                        // Only status 1 yields records. Other statuses return null, and onSuccess
                        // then adds no records but still counts the response.
                        if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                            JsonArray list = jsonObject.get("data").getAsJsonArray();
                            MedicalListRsp.DataBean[] beans = JsonUtils.fromJsonElement(list, MedicalListRsp.DataBean[].class);
                            return Arrays.asList(beans);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(final List<MedicalListRsp.DataBean> result) {
                        if (isRefreshing) {
                            momentItems.clear();
                        }
                        // A load-more response hides the indicator here, because this loader has
                        // no onFinish override.
                        if (loadingMore) {
                            uiHandler.sendEmptyMessage(1002);
                            loadingMore = false;
                        }
                        if (result != null) {
                            medicalRecords.addAll(result);
                        }
                        // The response counts toward pendingLoads even when parsing returned null,
                        // so a bad medical response does not block the activity render.
                        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                            pendingLoads++;
                            if (pendingLoads == 4) {
                                uiHandler.sendEmptyMessage(107);
                                uiHandler.sendEmptyMessage(1002);
                            }
                        } else if (activityTypeFilter == 3) {
                            pendingLoads++;
                            if (pendingLoads == 2) {
                                uiHandler.sendEmptyMessage(108);
                                uiHandler.sendEmptyMessage(1002);
                            }
                        }
                    }
                });
    }

    /**
     * One request for the merged feed: module_type 0 with four params blocks. params_1 always
     * holds studentid, even an empty one; params_2 adds activity_type for a specific filter and
     * studentid when children are selected; params_3 and params_4 are empty objects. handleResult
     * decodes and renders the whole page without pendingLoads.
     */
    private void loadMomentList() {
        // Both flags block paging from the scroll listener until onError or onFinish clears
        // them.
        cameraLoading = true;
        activityLoading = true;
        StringBuffer reqUrl = new StringBuffer();
        reqUrl.append("/api/module_message/record_list_v2/").append("?page=").append(pageIndex)
                .append("&page_size=").append(10);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("module_type", 0);
        JsonObject jsonObject1 = new JsonObject();
        JsonArray studentids = new JsonArray();
        for (Student student : selectedStudents) {
            studentids.add(Long.valueOf(student.getStudentId()));
        }
        jsonObject1.add("studentid", studentids);
        jsonObject.add("params_1", jsonObject1);
        JsonObject jsonObject2 = new JsonObject();
        if (activityTypeFilter != ActivityItem.ACTIVITY_TYPE_ALL) {
            jsonObject2.addProperty("activity_type", String.valueOf(activityTypeFilter));
        }

        if (selectedStudents.size() > 0 && selectedStudents != null) {
            JsonArray studentid = new JsonArray();
            for (Student student : selectedStudents) {
                studentid.add(Long.valueOf(student.getStudentId()));
            }
            jsonObject2.add("studentid", studentid);
        }

        jsonObject.add("params_2", jsonObject2);
        JsonObject jsonObject3 = new JsonObject();
        jsonObject.add("params_3", jsonObject3);
        JsonObject jsonObject4 = new JsonObject();
        jsonObject.add("params_4", jsonObject4);
        HttpClient.postJson(reqUrl.toString(),
                jsonObject, this, new HttpClient.ResponseCallback() {
                    // The raw text is passed through unchanged and decoded later, in handleResult.
                    @Override
                    public Object parseResponse(String data) {
                        rawResult(data);
                        return data;
                    }

                    @Override
                    public void onSuccess(Object results) {
                        handleResult((String) results);
                    }

                    // Clears both paging guards and the swipe indicator. The loaded rows are kept
                    // as they are.
                    @Override
                    public void onError(int code, String message, String data) {
                        super.onError(code, message, data);
                        cameraLoading = false;
                        activityLoading = false;
                        refreshLayout.setRefreshing(false);
                    }

                    public String rawResult(String data) {
                        return data;
                    }

                    @Override
                    public void onFinish() {
                        // Hides the indicator directly, because paging the merged feed leaves
                        // loadingMore false.
                        super.onFinish();
                        hideLoading();
                        cameraLoading = false;
                        activityLoading = false;
                        refreshLayout.setRefreshing(false);
                        if (loadingMore) {
                            uiHandler.sendEmptyMessage(1002);
                            loadingMore = false;
                        }
                    }

                    // Clears momentItems on a refresh or on page 1, so later pages append. Each
                    // results entry is then routed by module_type: 1 to cameraPhotos, 2 to
                    // activityItems, 3 to observations and 4 to medicalRecords. Entries of any
                    // other type are dropped.
                    public void handleResult(String s) {
                        if (isRefreshing) {
                            momentItems.clear();
                        }
                        if (pageIndex == 1) {
                            momentItems.clear();
                        }
                        if (cameraPhotos.size() > 0) {
                            cameraPhotos.clear();
                        }
                        activityItems.clear();
                        observations.clear();
                        JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                        if (jsonObject.has("results")) {
                            JsonArray list = jsonObject.get("results").getAsJsonArray();
                            for (int i = 0; i < list.size(); i++) {
                                JsonObject object = list.get(i).getAsJsonObject();
                                if (object.get("module_type").getAsInt() == 1) {
                                    CameryPhoto.PhotosBean model = JsonUtils.fromJsonElement(object.get("module_info"), CameryPhoto.PhotosBean.class);
                                    cameraPhotos.add(model);
                                } else if (object.get("module_type").getAsInt() == 2) {
                                    ActivityItem activityItem = JsonUtils.fromJsonElement(object.get("module_info"), ActivityItem.class);
                                    activityItems.add(activityItem);
                                } else if (object.get("module_type").getAsInt() == 3) {
                                    ObservationRsp.ResultsBean observationRsp = JsonUtils.fromJsonElement(object.get("module_info"), ObservationRsp.ResultsBean.class);
                                    observations.add(observationRsp);
                                } else if (object.get("module_type").getAsInt() == 4) {
                                    MedicalListRsp.DataBean medicalListRsp = JsonUtils.fromJsonElement(object.get("module_info"), MedicalListRsp.DataBean.class);
                                    medicalRecords.add(medicalListRsp);
                                }
                            }
                            // Converted in a fixed order. Only ties depend on it, because the
                            // stable sort in refreshMomentList orders everything by date.
                            addCameraItems();
                            addActivityItems();
                            addObservationItems();
                            addMedicalItems();

                        }
                        if (momentItems != null) {
                            refreshMomentList();
                            // Same hasMore rule as 108: only camera or activity
                            // entries keep paging going.
                            if (cameraPhotos.size() > 0 || activityItems.size() > 0) {
                                hasMore = true;
                            } else hasMore = false;
                            activityItems.clear();
                            medicalRecords.clear();
                            observations.clear();
                            cameraPhotos.clear();
                            isRefreshing = false;
                            pendingLoads = 0;
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * GET request for one page of ten observation records. Under filter 7 a success posts 107
     * directly instead of counting, and a failure only stops the refresh indicator.
     */
    private void loadObservations() {
        HttpClient.get("/api/observe_evaluate/observation_record/" +
                        "?page=" + pageIndex + "&page_size=10", this,
                new HttpClient.ResponseCallback<List<ObservationRsp.ResultsBean>>() {
                    @Override
                    public void onError(int code, String message, String data) {
                        super.onError(code, message, data);
                        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                            pendingLoads++;
                            if (pendingLoads == 4) {
                                uiHandler.sendEmptyMessage(107);
                                uiHandler.sendEmptyMessage(1002);
                            }
                        } else if (activityTypeFilter == 3) {
                            pendingLoads++;
                            if (pendingLoads == 2) {
                                uiHandler.sendEmptyMessage(108);
                                uiHandler.sendEmptyMessage(1002);
                            }
                        } else if (activityTypeFilter == 7) {
                            isRefreshing = false;
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public List<ObservationRsp.ResultsBean> parseResponse(String data) {
                        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                        // A response without results returns null. onSuccess then only clears
                        // momentItems on a refresh and renders nothing.
                        if (jsonObject.has("results")) {
                            JsonArray list = jsonObject.get("results").getAsJsonArray();
                            ObservationRsp.ResultsBean[] beans = JsonUtils.fromJsonElement(list, ObservationRsp.ResultsBean[].class);
                            return Arrays.asList(beans);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(final List<ObservationRsp.ResultsBean> result) {
                        if (isRefreshing) {
                            momentItems.clear();
                        }

                        if (result != null) {
                            observations.addAll(result);
                            // Under ACTIVITY_TYPE_ALL this response only counts. Under filter 7 it
                            // goes straight to case 107, which also counts observations toward
                            // hasMore.
                            if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                                pendingLoads++;
                                if (pendingLoads == 4) {
                                    uiHandler.sendEmptyMessage(107);
                                    uiHandler.sendEmptyMessage(1002);
                                }
                            } else if (activityTypeFilter == 7) {
                                uiHandler.sendEmptyMessage(107);
                                uiHandler.sendEmptyMessage(1002);
                            }
                        }
                    }
                });
    }

    /**
     * Converts the camera buffer, renders, clears the buffer and ends the refresh. The camera
     * filter uses it because that filter answers with a single request.
     */
    private void appendCameraItems() {
        for (CameryPhoto.PhotosBean camery : cameraPhotos) {
            MonentItem item = new MonentItem();
            item.setType(5);
            item.setDate(formatDate(camery.getPublish_at()));
            item.setAvator(camery.getAvatar());
            item.setCommentList(camery.getComments());
            item.setOwner_name(camery.getOwner_name());
            item.setPublish_at_humanize_en(camery.getPublish_at_humanize_en());
            item.setPublish_at_humanize_zh(camery.getPublish_at_humanize_zh());
            List<MonentPhoto> monentPhotos = new ArrayList<>();
            if (camery.getUploaded_photos() != null && camery.getUploaded_photos().size() > 0) {
                for (Photo p : camery.getUploaded_photos()) {
                    MonentPhoto monentPhoto = new MonentPhoto();
                    monentPhoto.setThumb(p.getThumb());
                    monentPhoto.setPhoto(p.getPhoto());
                    monentPhotos.add(monentPhoto);
                }
                item.setCaption(camery.getUploaded_photos().get(0).getCaption());
                item.setComments(camery.getUploaded_photos().get(0).getComments());
            }
            item.setUploaded_photos(camery.getUploaded_photos());
            item.setBanchid(camery.getBatch_id());
            item.setMonentPhotos(monentPhotos);
            momentItems.add(item);
        }
        refreshMomentList();
        cameraPhotos.clear();
        isRefreshing = false;
        pendingLoads = 0;
        refreshLayout.setRefreshing(false);
    }

    /**
     * The same conversion as addActivityItems, followed by a render and a state reset. It is used
     * when a single activity filter answers on its own.
     */
    private void appendActivityItems() {
        for (ActivityItem activityItem : activityItems) {
            MonentItem monentItem = new MonentItem();
            monentItem.setType(activityItem.getActivityType());
            monentItem.setCan_update(Integer.parseInt(activityItem.getCan_update()));
            monentItem.setActivityid(activityItem.getId());
            monentItem.setCreate_type(activityItem.getCreate_type());
            monentItem.setCreate_by_name(activityItem.getCreate_by_name());
            if (0 == activityItem.getActivityType()) {
                monentItem.setAmountType(activityItem.getActivity().getAmountType());
                monentItem.setMealType(activityItem.getActivity().getMealType());
                monentItem.setBottleAmount(activityItem.getActivity().getBottleAmount());
                monentItem.setMealTypeDisplay(activityItem.getActivity().getMealTypeDisplay());
                monentItem.setAmountTypeDisplay(activityItem.getActivity().getAmountTypeDisplay());
                monentItem.setFoodAmount(activityItem.getActivity().getFoodAmount());
                monentItem.setMealItemList(activityItem.getActivity().getMealItemList());
                monentItem.setInterval(activityItem.getActivity().getInterval());
                monentItem.setNext_time(activityItem.getActivity().getNext_time());
            }
            if (1 == activityItem.getActivityType()
                    && activityItem.getActivity().getEnd_time() != null) {
                monentItem.setEndTime(activityItem.getActivity().getEnd_time());
            }
            if (2 == activityItem.getActivityType()) {
                monentItem.setPottyType(activityItem.getActivity().getPottyType());
                monentItem.setPottyDisplay(activityItem.getActivity().getPottyDisplay());
                monentItem.setPottyStubList(activityItem.getActivity().getPottyStubList());
                monentItem.setPottyTypeDisplay(activityItem.getActivity().getPottyTypeDisplay());
                monentItem.setInterval(activityItem.getActivity().getInterval());
                monentItem.setNext_time(activityItem.getActivity().getNext_time());
            }
            if (1 == activityItem.getActivityType()) {
                monentItem.setTag(activityItem.getActivity().getTag());
            }
            // Daily report entries get their data copied into a fresh list, which is empty when
            // the record carries none.
            if (4 == activityItem.getActivityType()) {
                ArrayList<DailyReportModel> jsonDatas = new ArrayList<>();
                if (activityItem.getActivity().getJsonDatas() != null) {
                    jsonDatas.addAll(activityItem.getActivity().getJsonDatas());
                }
                monentItem.setJsonDatas(jsonDatas);
            }
            monentItem.setDate(activityItem.getActiveTime());
            monentItem.setNots(activityItem.getNote());
            List<MonentPhoto> monentPhotos = new ArrayList<>();
            List<StudentInfo> studentInfos = new ArrayList<>();
            try {
                if (activityItem.getStudentList() != null && activityItem.getStudentList().size() > 0) {
                    for (ActivityItem.Student student : activityItem.getStudentList()) {
                        StudentInfo studentInfo = new StudentInfo();
                        studentInfo.setAvatar_url(student.getAvatar_url());
                        studentInfo.setId(student.getId());
                        studentInfos.add(studentInfo);
                    }
                }

                if (activityItem.getPhotoBatch() != null) {
                    monentItem.setBanchid(activityItem.getPhotoBatch().getIdX());
                }
                // A null photo batch makes this read throw. The catch below then leaves the item
                // without photos.
                if (activityItem.getPhotoBatch().getUploadedPhotos() != null
                        && activityItem.getPhotoBatch().getUploadedPhotos().size() > 0) {
                    List<UploadedPhoto> uploadedPhotos = activityItem.getPhotoBatch().getUploadedPhotos();
                    for (UploadedPhoto p : uploadedPhotos) {
                        MonentPhoto monentPhoto = new MonentPhoto();
                        monentPhoto.setThumb(p.getThumb());
                        monentPhoto.setPhoto(p.getPhotoUrl());
                        monentPhotos.add(monentPhoto);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            monentItem.setStudentInfo(studentInfos);
            monentItem.setMonentPhotos(monentPhotos);
            momentItems.add(monentItem);
        }
        refreshMomentList();
        activityItems.clear();
        isRefreshing = false;
        pendingLoads = 0;
        refreshLayout.setRefreshing(false);
    }

    /**
     * Converts camera records without rendering. handleResult calls it and renders once all four
     * types are converted.
     */
    private void addCameraItems() {
        for (CameryPhoto.PhotosBean camery : cameraPhotos) {
            MonentItem item = new MonentItem();
            item.setType(5);
            item.setDate(formatDate(camery.getPublish_at()));
            item.setAvator(camery.getAvatar());
            item.setCommentList(camery.getComments());
            item.setOwner_name(camery.getOwner_name());
            item.setPublish_at_humanize_en(camery.getPublish_at_humanize_en());
            item.setPublish_at_humanize_zh(camery.getPublish_at_humanize_zh());
            List<MonentPhoto> monentPhotos = new ArrayList<>();
            if (camery.getUploaded_photos() != null && camery.getUploaded_photos().size() > 0) {
                for (Photo p : camery.getUploaded_photos()) {
                    MonentPhoto monentPhoto = new MonentPhoto();
                    monentPhoto.setThumb(p.getThumb());
                    monentPhoto.setPhoto(p.getPhoto());
                    monentPhotos.add(monentPhoto);
                }
                item.setCaption(camery.getUploaded_photos().get(0).getCaption());
                item.setComments(camery.getUploaded_photos().get(0).getComments());
            }
            item.setUploaded_photos(camery.getUploaded_photos());
            item.setBanchid(camery.getBatch_id());
            item.setMonentPhotos(monentPhotos);
            momentItems.add(item);
        }
    }

    /**
     * Converts activity records without rendering. It is shared by handleResult and case 107.
     */
    private void addActivityItems() {
        for (ActivityItem activityItem : activityItems) {
            MonentItem monentItem = new MonentItem();
            monentItem.setType(activityItem.getActivityType());
            monentItem.setCan_update(Integer.parseInt(activityItem.getCan_update()));
            monentItem.setActivityid(activityItem.getId());
            monentItem.setCreate_type(activityItem.getCreate_type());
            monentItem.setCreate_by_name(activityItem.getCreate_by_name());
            if (0 == activityItem.getActivityType()) {
                monentItem.setAmountType(activityItem.getActivity().getAmountType());
                monentItem.setMealType(activityItem.getActivity().getMealType());
                monentItem.setBottleAmount(activityItem.getActivity().getBottleAmount());
                monentItem.setMealTypeDisplay(activityItem.getActivity().getMealTypeDisplay());
                monentItem.setAmountTypeDisplay(activityItem.getActivity().getAmountTypeDisplay());
                monentItem.setFoodAmount(activityItem.getActivity().getFoodAmount());
                monentItem.setMealItemList(activityItem.getActivity().getMealItemList());
                monentItem.setInterval(activityItem.getActivity().getInterval());
                monentItem.setNext_time(activityItem.getActivity().getNext_time());
            }
            if (1 == activityItem.getActivityType()
                    && activityItem.getActivity().getEnd_time() != null) {
                monentItem.setEndTime(activityItem.getActivity().getEnd_time());
            }
            if (2 == activityItem.getActivityType()) {
                monentItem.setPottyType(activityItem.getActivity().getPottyType());
                monentItem.setPottyDisplay(activityItem.getActivity().getPottyDisplay());
                monentItem.setPottyStubList(activityItem.getActivity().getPottyStubList());
                monentItem.setPottyTypeDisplay(activityItem.getActivity().getPottyTypeDisplay());
                monentItem.setInterval(activityItem.getActivity().getInterval());
                monentItem.setNext_time(activityItem.getActivity().getNext_time());
            }
            if (1 == activityItem.getActivityType()) {
                monentItem.setTag(activityItem.getActivity().getTag());
            }
            if (4 == activityItem.getActivityType()) {
                ArrayList<DailyReportModel> jsonDatas = new ArrayList<>();
                if (activityItem.getActivity().getJsonDatas() != null) {
                    jsonDatas.addAll(activityItem.getActivity().getJsonDatas());
                }
                monentItem.setJsonDatas(jsonDatas);
            }
            monentItem.setDate(activityItem.getActiveTime());
            monentItem.setNots(activityItem.getNote());
            List<MonentPhoto> monentPhotos = new ArrayList<>();
            List<StudentInfo> studentInfos = new ArrayList<>();
            try {
                if (activityItem.getStudentList() != null && activityItem.getStudentList().size() > 0) {
                    for (ActivityItem.Student student : activityItem.getStudentList()) {
                        StudentInfo studentInfo = new StudentInfo();
                        studentInfo.setAvatar_url(student.getAvatar_url());
                        studentInfo.setId(student.getId());
                        studentInfos.add(studentInfo);
                    }
                }

                if (activityItem.getPhotoBatch() != null) {
                    monentItem.setBanchid(activityItem.getPhotoBatch().getIdX());
                }
                if (activityItem.getPhotoBatch().getUploadedPhotos() != null
                        && activityItem.getPhotoBatch().getUploadedPhotos().size() > 0) {
                    List<UploadedPhoto> uploadedPhotos = activityItem.getPhotoBatch().getUploadedPhotos();
                    for (UploadedPhoto p : uploadedPhotos) {
                        MonentPhoto monentPhoto = new MonentPhoto();
                        monentPhoto.setThumb(p.getThumb());
                        monentPhoto.setPhoto(p.getPhotoUrl());
                        monentPhotos.add(monentPhoto);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            monentItem.setStudentInfo(studentInfos);
            monentItem.setMonentPhotos(monentPhotos);
            momentItems.add(monentItem);
        }
    }

    /**
     * Medical records become type 6 items dated by record_time. A non-empty nickname is preferred
     * over the plain name of the administering teacher.
     */
    private void addMedicalItems() {
        for (MedicalListRsp.DataBean medical : medicalRecords) {
            MonentItem item = new MonentItem();
            item.setType(6);
            item.setVerified_medication_record_id(medical.getVerified_medication_record_id());
            item.setChild_name(medical.getChild_name());
            item.setVerified_medication_record(medical.getVerified_medication_record());
            item.setPhotobatch(medical.getPhotobatch());
            item.setMedication_request_id(medical.getMedication_request_id());
            item.setAdministered_teacher_avatar(medical.getAdministered_teacher_avatar());
            item.setChild_id(medical.getChild_id());
            item.setRecord_time(medical.getRecord_time());
            item.setAdministered_teacher_id(medical.getAdministered_teacher_id());
            item.setChild_avatar(medical.getChild_avatar());
            item.setTeacher_note(medical.getTeacher_note());
            if (!StringUtils2.isEmpty(medical.getAdministered_teacher_nickname())) {
                item.setAdministered_teacher(medical.getAdministered_teacher_nickname());
            } else {
                item.setAdministered_teacher(medical.getAdministered_teacher());
            }
            item.setDate(medical.getRecord_time());
            List<MonentPhoto> monentPhotos = new ArrayList<>();
            // image_url becomes the full photo and web_image_url the thumbnail. A record without
            // images gets an empty photo list.
            if (medical.getRecord_image_list() != null && medical.getRecord_image_list().size() > 0) {
                for (MedicalListRsp.DataBean.RecordImageListBean img : medical.getRecord_image_list()) {
                    MonentPhoto monentPhoto = new MonentPhoto();
                    monentPhoto.setPhoto(img.getImage_url());
                    monentPhoto.setThumb(img.getWeb_image_url());
                    monentPhotos.add(monentPhoto);
                }
            }
            item.setMonentPhotos(monentPhotos);
            momentItems.add(item);
        }
    }

    /**
     * Observations reuse type 6 and are marked with observationType 62, which lets the item click
     * tell them apart from medical records. Several fields are reused: the observation id goes
     * into the medication record id, klass id into subject id, address into caption and type
     * display into amount type display.
     */
    private void addObservationItems() {
        for (ObservationRsp.ResultsBean observation : observations) {
            MonentItem item = new MonentItem();
            item.setType(6);
            item.setObservationType(62);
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
            // Appends :00 to record_time before it becomes the date that the list sorts on.
            item.setDate(observation.getRecord_time() + ":00");

            List<MonentPhoto> monentPhotos = new ArrayList<>();
            if (observation.getPhotos() != null && observation.getPhotos().size() > 0) {
                for (ObservationRsp.ResultsBean.PhotosBean img : observation.getPhotos()) {
                    MonentPhoto monentPhoto = new MonentPhoto();
                    monentPhoto.setPhoto(img.getUrl());
                    // The photo and the thumbnail share one URL.
                    monentPhoto.setThumb(img.getUrl());
                    monentPhotos.add(monentPhoto);
                }
            }
            item.setMonentPhotos(monentPhotos);
            item.setObservationStudents(observation.getStudents());
            momentItems.add(item);
        }
    }

    /**
     * Sets up the upload list and the filter spinner. It must run after menuItems is loaded and
     * before any upload sync, because it creates uploadPhotoAdapter.
     */
    private void initActivityTypeFilter() {
        rvUploadPhoto.addItemDecoration(new DividerItemDecoration(activity, 1));
        rvUploadPhoto.setLayoutManager(new LinearLayoutManager(activity));
        uploadPhotoAdapter = new UploadPhotoAdapter(activity, uploadPhotos,
                new WeakHandler(NewMiddleMonentFragment.this));
        rvUploadPhoto.setAdapter(uploadPhotoAdapter);

        // All and camera are always offered; food, nap, potty and medication depend on the menu
        // configuration; record is always offered. The spinner position is the index into this
        // list.
        activityTypeLabels.add(R.string.txt_activity_type_all);
        activityTypeLabels.add(R.string.txt_infant_menu_camera);
        if (!NetworkUtils.isMenuHidden(menuItems, NetworkUtils.MENU_FOOD)) {
            activityTypeLabels.add(R.string.txt_activity_type_food);
        }
        if (!NetworkUtils.isMenuHidden(menuItems, NetworkUtils.MENU_NAP)) {
            activityTypeLabels.add(R.string.txt_activity_type_nap);
        }
        if (!NetworkUtils.isMenuHidden(menuItems, NetworkUtils.MENU_POTTY)) {
            activityTypeLabels.add(R.string.txt_activity_type_potty);
        }
        if (!NetworkUtils.isMenuHidden(menuItems, NetworkUtils.MENU_MEDICATION)) {
            activityTypeLabels.add(R.string.txt_activity_type_medication);
        }

        activityTypeLabels.add(R.string.text_record);


        // The daily report entry is added only when GlobalData.searchKeyword is non-empty.
        if (!StringUtils2.isEmpty(GlobalData.searchKeyword)) {
            activityTypeLabels.add(R.string.string_daily_report);
        }
        spActivityType.setAdapter(activityTypeSpinnerAdapter);
        // The spinner height is measured only when none is stored: the first pre-draw saves it,
        // and spinnerHeightMeasured keeps the listener to one write. The offset below reads the
        // stored value straight away, so on a first run it is 0 and the measured height applies
        // from the next creation on.
        if (PreferenceFacade.getInt("common_span_height") == 0) {
            spActivityType.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!spinnerHeightMeasured) {
                        PreferenceFacade.putInt("common_span_height",
                                spActivityType.getHeight());
                        spinnerHeightMeasured = true;
                    }
                    return true;
                }
            });
        }
        spActivityType.setDropDownVerticalOffset(PreferenceFacade.getInt("common_span_height"));
        spActivityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label id at the chosen position selects the filter, so hidden entries shift
                // positions without breaking the mapping.
                int filterId = activityTypeLabels.get(position);
                int lastId = activityTypeFilter;
                switch (filterId) {
                    // Reselecting the active filter returns early. This also absorbs the spinner's
                    // first report of position 0.
                    case R.string.txt_activity_type_all:
                        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                            return;
                        }
                        // The callbacks read activityTypeFilter when they run, so it must hold the
                        // new value by the time a response is handled. The camera, medication and
                        // record branches set it after starting their loads.
                        activityTypeFilter = ActivityItem.ACTIVITY_TYPE_ALL;
                        refreshLayout.setRefreshing(true);
                        isRefreshing = true;
                        resetQueryState();
                        loadMomentList();
                        if (selectedStudents.size() == 1) {
                            uiHandler.sendEmptyMessage(1009);
                        }
                        break;
                    case R.string.txt_infant_menu_camera:
                        if (activityTypeFilter == 5) {
                            return;
                        }
                        refreshLayout.setRefreshing(true);
                        isRefreshing = true;
                        resetQueryState();
                        loadCameraPhotos();
                        // Header taps are switched off for the camera filter. refreshMomentList
                        // confirms this after the render.
                        uiHandler.sendEmptyMessage(1010);
                        activityTypeFilter = 5;
                        break;
                    case R.string.txt_activity_type_food:
                        if (activityTypeFilter == 0) {
                            return;
                        }
                        refreshLayout.setRefreshing(true);
                        isRefreshing = true;
                        resetQueryState();
                        loadActivities(0);
                        activityTypeFilter = 0;
                        if (selectedStudents.size() == 1) {
                            uiHandler.sendEmptyMessage(1009);
                        }
                        break;
                    case R.string.txt_activity_type_nap:
                        if (activityTypeFilter == 1) {
                            return;
                        }
                        refreshLayout.setRefreshing(true);
                        isRefreshing = true;
                        resetQueryState();
                        loadActivities(1);
                        activityTypeFilter = 1;
                        if (selectedStudents.size() == 1) {
                            uiHandler.sendEmptyMessage(1009);
                        }
                        break;
                    case R.string.txt_activity_type_potty:
                        if (activityTypeFilter == 2) {
                            return;
                        }
                        refreshLayout.setRefreshing(true);
                        isRefreshing = true;
                        resetQueryState();
                        loadActivities(2);
                        activityTypeFilter = 2;
                        if (selectedStudents.size() == 1) {
                            uiHandler.sendEmptyMessage(1009);
                        }
                        break;
                    case R.string.txt_activity_type_medication:
                        if (activityTypeFilter == 3) {
                            return;
                        }
                        refreshLayout.setRefreshing(true);
                        isRefreshing = true;
                        resetQueryState();
                        // Both requests start here. pendingLoads, reset to 0 by the previous
                        // render, must reach 2 before 108 renders.
                        loadActivities(3);
                        loadMedicalRecords();
                        uiHandler.sendEmptyMessage(1010);
                        activityTypeFilter = 3;
                        break;
                    case R.string.string_daily_report:
                        if (activityTypeFilter == 4) {
                            return;
                        }
                        refreshLayout.setRefreshing(true);
                        isRefreshing = true;
                        resetQueryState();
                        loadActivities(4);
                        activityTypeFilter = 4;
                        if (selectedStudents.size() == 1) {
                            uiHandler.sendEmptyMessage(1009);
                        }

                        break;
                    case R.string.text_record:
                        if (activityTypeFilter == 7) {
                            return;
                        }
                        refreshLayout.setRefreshing(true);
                        isRefreshing = true;
                        resetQueryState();
                        loadObservations();
                        uiHandler.sendEmptyMessage(1010);
                        activityTypeFilter = 7;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first entry, which is the all filter.
                spActivityType.setSelection(0);
            }
        });
    }

    /**
     * Parses yyyy-MM-dd'T'HH:mm:ss'Z' with the quoted Z as literal text and the device's default
     * time zone, adds eight hours, and formats the result back in the same pattern. For example,
     * T20:00:00Z becomes T04:00:00Z on the next day. Text that does not match the pattern gives
     * null.
     */
    private String formatDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Date date = null;
        try {
            date = sdf.parse(dateString);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.HOUR_OF_DAY, 8);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            return sdf1.format(c.getTime()); // 日期加8小时
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 将本地待上传的照片同步到上传列表，并启动上传服务
     */
    private synchronized void syncUploadPhotos() {
        // Reads pending uploads from the local database. A SQLException or a null result ends the
        // sync without changing anything.
        List<UploadPhoto> newUploadPhotos = null;
        try {
            newUploadPhotos = daoManager.queryPhotoUpload();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (newUploadPhotos == null) {
            return;
        }
        // Skips entries whose file no longer exists and any uuid already queued. Repeated syncs,
        // from network changes or EmptyEvent, therefore do not duplicate entries.
        for (UploadPhoto uploadPhoto : newUploadPhotos) {
            String photoUri = uploadPhoto.getPhotoUri();
            File photoFile = new File(photoUri);
            if (!photoFile.exists()) {
                continue;
            }
            boolean hasSame = false;
            for (UploadPhoto oldPhoto : uploadPhotos) {
                if (oldPhoto.getUuid()
                        .equals(uploadPhoto.getUuid())) {
                    hasSame = true;
                    break;
                }
            }
            if (!hasSame) {
                uploadPhotos.add(uploadPhoto);
            }
        }
        uploadPhotoAdapter.notifyDataSetChanged();
        // The service is started with the whole queue every time, including entries already
        // uploading. Nothing starts when the queue is empty.
        if (uploadPhotos.size() > 0) {
            rvUploadPhoto.setVisibility(View.VISIBLE);
            updateUploadPhotoHeight();
            Intent intent = new Intent(activity, MomentUploadService.class);
            intent.putParcelableArrayListExtra("uploadPhotoList", uploadPhotos);
            activity.startService(intent);
        }
    }

    /**
     * Rewinds paging for a fresh load: page 1, no activity cursor, no camera batch cursor, and
     * empty activity and camera buffers. Every reload path calls it before loading.
     */
    private void resetQueryState() {
        currentId = -1;
        lastBatchId = -1;
        activityItems.clear();
        cameraPhotos.clear();
        pageIndex = 1;
    }

    /**
     * Sorts momentItems with DateUtils2.compareDate, after replacing T and Z with spaces in each
     * date, then copies them into displayItems and notifies the adapter. Every item needs a
     * non-null date, because replace is called on it.
     */
    private synchronized void refreshMomentList() {
        Collections.sort(momentItems, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem lhs, MonentItem rhs) {
                return DateUtils2.compareDate(lhs.getDate().replace("T", " ").replace("Z", " "),
                        rhs.getDate().replace("T", " ").replace("Z", " "));
            }
        });
        momentAdapter.setStudents(selectedStudents);
        int oldCount = displayItems.size();
        int newCount;
        displayItems.clear();
        displayItems.addAll(momentItems);
        // On a refresh the old rows are reported removed and the whole list inserted from 0.
        // Otherwise the rows past the old count are reported as inserted: with 10 rows shown and a
        // page that brings 8, the insert starts at 10 with a count of 8.
        if (isRefreshing) {
            momentAdapter.notifyItemRangeRemoved(0, oldCount);
            oldCount = 0;
        }
        newCount = momentItems.size();
        momentAdapter.notifyItemRangeInserted(oldCount, newCount - oldCount);
        // Header taps stay enabled only with exactly one child selected and a filter other than 5
        // or 3. Any other case detaches the listener.
        if (selectedStudents.size() > 0) {
            if (selectedStudents.size() == 1 && activityTypeFilter != 5 && activityTypeFilter != 3) {
                uiHandler.sendEmptyMessage(1009);
            } else {
                uiHandler.sendEmptyMessage(1010);
            }
        } else {
            uiHandler.sendEmptyMessage(1010);
        }
        if (displayItems != null && displayItems.isEmpty()) {
            layout_empty.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Called through WeakHandler when the upload adapter posts a message. It restarts the service
     * with the current queue.
     */
    private void startUploadService() {
        Intent intent = new Intent(activity, MomentUploadService.class);
        intent.putParcelableArrayListExtra("uploadPhotoList", uploadPhotos);
        activity.startService(intent);
    }

    /**
     * Reloads the current filter from page 1 with the refresh indicator showing. It runs after the
     * child selection changes and after the last upload finishes, and it can also be called from
     * outside.
     */
    public void reloadData() {
        refreshLayout.setRefreshing(true);
        isRefreshing = true;
        resetQueryState();
        if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
            loadMomentList();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Edit screens return here with request code 1, and only an explicit
            // is_need_to_refresh triggers a reload.
            case 1:
                if (data != null) {
                    Boolean is_need_to_refresh = data.getBooleanExtra("is_need_to_refresh", false);
                    if (is_need_to_refresh) {
                        uiHandler.sendEmptyMessage(1007);
                    }
                }
                break;
            case 2:
                if (data != null) {
                    // Clearing first also empties the adapter's copy, because the adapter holds
                    // this same list until refreshMomentList hands it the new one. The reference
                    // is then replaced by the list returned in extraSelectChildList.
                    selectedStudents.clear();
                    selectedStudents = data.getParcelableArrayListExtra("extraSelectChildList");
                    if (selectedStudents != null && selectedStudents.size() > 0) {
                        btnChooseChild.setImageResource(R.drawable.choosechild_choosed);
                    } else {
                        btnChooseChild.setImageResource(R.drawable.choosechild_click);
                        selectedStudents.clear();
                    }
                    reloadData();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is never registered twice.
        activity.unregisterReceiver(networkReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 33 and later the receiver is registered with RECEIVER_EXPORTED; earlier versions
        // use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(networkReceiver, connectivityFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(networkReceiver, connectivityFilter);
        }
        loadUnreadCount();
    }

    /**
     * Wraps showLoading in a try/catch. Its only use is a direct run call in case 1001.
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
     * Any EmptyEvent posted on the bus re-reads the pending uploads on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoChanged(EmptyEvent event) {
        syncUploadPhotos();
    }

    /**
     * Status 2 sets the progress percentage, 1 removes the finished entry and its database row,
     * and 3 marks the entry failed in memory and in the database. Each search runs from the end
     * and stops at the first uuid match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {
        String uuid = event.getUuid();
        int status = event.getIndex();
        if (status == 2) {
            int percent = event.getPercent();
            for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                UploadPhoto photo = uploadPhotos.get(i);
                if (photo.getUuid().equals(uuid)) {
                    photo.setFailed(false);
                    photo.setProgress(percent);
                    break;
                }
            }
        } else if (status == 1) {
            for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                UploadPhoto photo = uploadPhotos.get(i);
                if (photo.getUuid().equals(uuid)) {
                    photo.setFailed(false);
                    uploadPhotos.remove(i);
                    try {
                        daoManager.deleteUploadByUUID(uuid);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Once the last entry finishes, the upload table and the compressed image
                    // folder are cleared and the timeline reloads.
                    if (uploadPhotos.size() <= 0) {
                        daoManager.deleteAllUploadPhotos();
                        clearPhotoCache();
                        reloadData();
                    }
                    break;
                }
            }
        } else if (status == 3) {
            for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                UploadPhoto photo = uploadPhotos.get(i);
                if (photo.getUuid().equals(uuid)) {
                    photo.setFailed(true);
                    try {
                        daoManager.updateUploadFailByUUID(uuid, true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        // The adapter is notified and the height updated after every event, including events whose
        // status matched nothing.
        uploadPhotoAdapter.notifyDataSetChanged();
        updateUploadPhotoHeight();
    }

    /**
     * Static, so it holds no implicit reference to the fragment; the WeakReference lets the
     * fragment be collected while the adapter still holds this handler. Any message restarts the
     * upload service, and nothing happens once the fragment is gone.
     */
    static class WeakHandler extends Handler {
        private WeakReference<NewMiddleMonentFragment> fragmentRef;

        WeakHandler(NewMiddleMonentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewMiddleMonentFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.startUploadService();
        }
    }
}
