/*
 * Builds a timeline that merges two paged server feeds, activity records (food, sleep, toilet,
 * medicine, daily report) and photo batches, into one date-sorted RecyclerView list with sticky
 * day headers. Each load posts one or both requests, and the raw pages land in activityItems and
 * cameraPhotos. With the ALL filter, message 107 converts both buffers into MonentItem entries
 * once loadedRequestCount reaches 2; with any other filter, loadActivityItems or loadCameraItems
 * converts the single buffer at once. Converted entries pile up in pendingItems, which
 * sortAndShowItems sorts and copies into displayedItems for the adapter. Refreshes reset the
 * paging cursors and reload, scrolling to the bottom asks for the next page, and taps open a day
 * summary dialog, an edit or detail screen, or a photo preview.
 */
package com.draralia.teacher.module.newmoment.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ActivityItem;
import com.draralia.teacher.model.CameryPhoto;
import com.draralia.teacher.model.DailyReportModel;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.infant.FoodActivity;
import com.draralia.teacher.module.infant.MedicineActivity;
import com.draralia.teacher.module.infant.SleepActivity;
import com.draralia.teacher.module.infant.ToiletActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.newmoment.adapter.TimeAdapter;
import com.draralia.teacher.module.record.MomentDetailActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.Dialog.DailyReportDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TimeMonentFragment extends BaseFragment{


    /**
     * Shared instance handed out by getInstance; it is public and static, so any caller can read
     * or replace it directly.
     */
    public static TimeMonentFragment instance;

    @BindView(R.id.rv_moment)
    RecyclerView rvActivityList;
    @BindView(R.id.ref_swiperefreshlayout)
    SwipeRefreshLayout refreshLayout;


    //消息时间列表添加吸顶
    private StickyRecyclerHeadersDecoration stickyDecoration;
    /**
     * Header tap listener that opens the day summary; it is created in initRecyclerView but added
     * to the list only when message 1009 is handled.
     */
    private StickyRecyclerHeadersTouchListener touchListener;

    //筛选的类型
    private int activityTypeFilter = ActivityItem.ACTIVITY_TYPE_ALL;
    //最后一次加载的log_id
    private long lastActivityId = -1;
    //最后一次加载的相机log_id
    private int lastPhotoBatchId = -1;
    /**
     * Page number sent to both feeds. resetPaging sets it back to 1, and the scroll listener
     * increments it before each next-page request, so in ALL mode both feeds always ask for the
     * same page.
     */
    private int pageNumber = 1;
    //列表数据
    private ArrayList<MonentItem> displayedItems = new ArrayList<>();
    /**
     * Every converted item loaded since the last refresh, across pages; sortAndShowItems sorts it
     * and copies it into displayedItems, the list given to the adapter.
     */
    private ArrayList<MonentItem> pendingItems = new ArrayList<>();
    /**
     * Raw activity page waiting for conversion; onSuccess appends to it, and it is cleared after
     * each conversion and by resetPaging.
     */
    private ArrayList<ActivityItem> activityItems = new ArrayList<>();
    /**
     * Raw photo batch page waiting for conversion; onSuccess replaces its contents, and it is
     * cleared after each conversion and by resetPaging.
     */
    private ArrayList<CameryPhoto.PhotosBean> cameraPhotos = new ArrayList<>();
    //是否正在刷新
    private boolean refreshing = false;
    //是否需要加载更多 （上滑触发）
    private boolean loadMoreTriggered = false;
    //是否还有动态
    private boolean hasMore = false;
    //默认适配器
    private TimeAdapter adapter = new TimeAdapter(displayedItems, activity);
    private int totalCount;
    /**
     * Finished requests in ALL mode, counting both successes with a parsed body and errors;
     * message 107 is posted when it reaches 2, and it goes back to 0 after conversion.
     */
    private int loadedRequestCount = 0;

    /**
     * In-flight flags read by the scroll listener so that a feed is not asked for another page
     * while its previous request is still running.
     */
    private boolean loadingPhotos = false;
    private boolean loadingActivities = false;

    /**
     * Requested when an item is tapped on Android 6 to 12.
     */
    private String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Requested when an item is tapped on Android 13 and later, where the media read permissions
     * take the place of storage access.
     */
    private String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA
    };

    public TimeMonentFragment() {

    }

    /**
     * 单例
     */
    public static TimeMonentFragment getInstance() {
        // Double-checked creation: the check outside the lock skips locking once an instance
        // exists, and the check inside stops two threads that both saw null from each building
        // one.
        if (instance == null) {
            synchronized (TimeMonentFragment.class) {
                if (instance == null) {
                    instance = new TimeMonentFragment();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_time_moment;
    }

    //将时间加8小时
    private String formatPublishTime(String time) {
        // Parses the publish time using the literal 'T' and 'Z' pattern in the device's default
        // time zone, adds eight hours through Calendar, and prints the result with the same
        // pattern. Calendar rolls the day, month and year over as needed, so a time part of
        // 20:15:00 becomes 04:15:00 on the following day. A string that does not match the pattern
        // prints its stack trace and returns null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Date date = null;
        try {
            date = format.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR_OF_DAY, 8); // 添加8小时
            Date newDate = calendar.getTime();

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            return format2.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    //重新分页加载
    private void resetPaging() {
        // Sends the next requests back to page 1 with no cursor, because both loaders add
        // current_id or currentid only when the stored id is above zero. pendingItems is not
        // touched here; the refresh branches of the success callbacks clear it, so the old rows
        // stay on screen until a response arrives.
        lastActivityId = -1;
        lastPhotoBatchId = -1;
        activityItems.clear();
        cameraPhotos.clear();
        pageNumber = 1;
    }

    /**
     * 展示数据更新
     */

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1001 shows the loading view, 1007 runs a full refresh, 1009 and 1010
            // add or remove the header touch listener, 107 merges the buffered pages, and 1002
            // hides loading. The callbacks send 107 and 1002 back to back on the same handler, so
            // loading is hidden only after the merge has been handled.
            switch (msg.what) {
                case 1001: //立即显示loading
                    RefreshThread refreshThread = new RefreshThread();
                    // run() is called directly rather than start(), so no new thread begins:
                    // showLoading() runs on the thread that handles this message, which is the one
                    // that created handler.
                    refreshThread.run();
                    break;
                case 1007: //刷新
                    // Setting refreshing before the requests go out makes each success callback
                    // clear pendingItems, and it makes sortAndShowItems replace every row instead
                    // of appending.
                    refreshing = true;
                    refreshLayout.setRefreshing(true);
                    resetPaging();
                    LogKt.logMessage("刷新");
                    // The filter decides what is reloaded: ALL fetches both feeds and waits for
                    // two completions, 5 fetches only photo batches, and any other value fetches
                    // only activities of that type.
                    if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadCameraPhotos();
                        loadActivities(activityTypeFilter);
                    } else if (activityTypeFilter == 5) {
                        loadCameraPhotos();
                    } else {
                        loadActivities(activityTypeFilter);
                    }
                    break;
                case 1009: //吸顶
                    // Header taps reach the summary dialog only while touchListener is attached;
                    // this case and 1010 switch that on and off.
                    rvActivityList.addOnItemTouchListener(touchListener);
                    break;
                case 1010:
                    rvActivityList.removeOnItemTouchListener(touchListener);
                    break;
                case 107: //合并照相和活动的数据
                {
                    // Photo batches are converted first and activities second, both appended to
                    // pendingItems. The order does not matter, because sortAndShowItems re-sorts
                    // the whole list.
                    for (CameryPhoto.PhotosBean photosBean : cameraPhotos) {
                        if (!photosBean.isShared()) {
                            // A batch that is not yet shared and expects zero photos is shared to
                            // parents right away, one request per batch. The item still records
                            // the unshared flag that was read here.
                            if (photosBean.getExpected_no_of_photo() == 0) {
                                shareToParent(photosBean.getBatch_id(), photosBean.getBatch_number());
                            }
                        }
                        MonentItem item = new MonentItem();
                        item.setType(5);
                        // Batch dates are shifted by eight hours through formatPublishTime, while
                        // activity dates below are stored as received; both are then compared as
                        // strings in sortAndShowItems.
                        item.setDate(formatPublishTime(photosBean.getPublish_at()));
                        item.setAvator(photosBean.getAvatar());
                        item.setCommentList(photosBean.getComments());
                        item.setOwner_name(photosBean.getOwner_name());
                        item.setPublish_at_humanize_en(photosBean.getPublish_at_humanize_en());
                        item.setPublish_at_humanize_zh(photosBean.getPublish_at_humanize_zh());
                        item.setBanchid(photosBean.getBatch_id());
                        item.setBatch_num(photosBean.getBatch_number());
                        item.setShared(photosBean.isShared());
                        // Center tag and assessment subject are read without null checks, so a
                        // batch that lacks either throws out of this message.
                        item.setCenter_name_en(photosBean.getCenter_tag().getName_en());
                        item.setCenter_tag_id(photosBean.getCenter_tag().getId());
                        item.setCenter_name_other(photosBean.getCenter_tag().getName_other());
                        item.setSubject_id(photosBean.getAssessment_subject().getId());
                        item.setSubject_name(photosBean.getAssessment_subject().getName());
                        List<MonentItem.MonentPhoto> monentPhotos = new ArrayList<>();
                        if (photosBean.getUploaded_photos() != null && photosBean.getUploaded_photos().size() > 0) {
                            for (Photo photo : photosBean.getUploaded_photos()) {
                                MonentItem.MonentPhoto momodel = new MonentItem.MonentPhoto();
                                momodel.setThumb(photo.getThumb());
                                momodel.setPhoto(photo.getPhoto());
                                monentPhotos.add(momodel);
                            }
                            // Caption and comments for the whole item come from the first uploaded
                            // photo only. A batch with no photos leaves them unset and the photo
                            // list empty.
                            item.setCaption(photosBean.getUploaded_photos().get(0).getCaption());
                            item.setComments(photosBean.getUploaded_photos().get(0).getComments());
                        }
                        item.setUploaded_photos(photosBean.getUploaded_photos());
                        item.setBanchid(photosBean.getBatch_id());
                        item.setMonentPhotos(monentPhotos);
                        pendingItems.add(item);
                    }
                    // Each activity copies the fields its type needs: type 0 gets meal and amount
                    // data, 1 gets an end time when one is present, 2 gets potty data, and 4 gets
                    // a new list holding the daily report entries. Every type gets date, note,
                    // students and photos.
                    for (ActivityItem activityItem : activityItems) {
                        MonentItem item = new MonentItem();
                        item.setType(activityItem.getActivityType());
                        // can_update arrives as a string and is parsed outside the try block, so a
                        // value that is not a decimal integer stops the merge with a
                        // NumberFormatException.
                        item.setCan_update(Integer.parseInt(activityItem.getCan_update()));
                        item.setActivityid(activityItem.getId());
                        if (activityItem.getActivityType() == 0) { //饮食
                            item.setAmountType(activityItem.getActivity().getAmountType());
                            item.setMealType(activityItem.getActivity().getMealType());
                            item.setBottleAmount(activityItem.getActivity().getBottleAmount());
                            item.setMealTypeDisplay(activityItem.getActivity().getMealTypeDisplay());
                            item.setAmountTypeDisplay(activityItem.getActivity().getAmountTypeDisplay());
                            item.setFoodAmount(activityItem.getActivity().getFoodAmount());
                            item.setMealItemList(activityItem.getActivity().getMealItemList());
                            item.setInterval(activityItem.getActivity().getInterval());
                            item.setNext_time(activityItem.getActivity().getNext_time());
                        }
                        if (1 == activityItem.getActivityType()) {  //睡眠
                            if (activityItem.getActivity().getEnd_time() != null) {
                                item.setEndTime(activityItem.getActivity().getEnd_time());
                            }
                        }
                        if (2 == activityItem.getActivityType()) { //如厕
                            item.setPottyType(activityItem.getActivity().getPottyType());
                            item.setPottyDisplay(activityItem.getActivity().getPottyDisplay());
                            item.setPottyStubList(activityItem.getActivity().getPottyStubList());
                            item.setPottyTypeDisplay(activityItem.getActivity().getPottyTypeDisplay());
                            item.setInterval(activityItem.getActivity().getInterval());
                            item.setNext_time(activityItem.getActivity().getNext_time());
                        }
                        if (4 == activityItem.getActivityType()) {
                            //日报数据
                            ArrayList<DailyReportModel> reportModels = new ArrayList<>();
                            if (activityItem.getActivity().getJsonDatas() != null) {
                                reportModels.addAll(activityItem.getActivity().getJsonDatas());
                            }
                            item.setJsonDatas(reportModels);
                        }

                        item.setDate(activityItem.getActiveTime());
                        item.setNots(activityItem.getNote());
                        //照片
                        List<MonentItem.MonentPhoto> monentPhotos = new ArrayList<>();
                        List<MonentItem.StudentInfo> studentInfos = new ArrayList<>();
                        // The try block covers the student and photo copying. If getPhotoBatch
                        // returns null, the photo check throws and the exception is printed; the
                        // item keeps the students already copied and an empty photo list.
                        try {
                            if (activityItem.getStudentList() != null && activityItem.getStudentList().size() > 0) {
                                for (ActivityItem.Student student : activityItem.getStudentList()) {
                                    MonentItem.StudentInfo studentInfo = new MonentItem.StudentInfo();
                                    studentInfo.setAvatar_url(student.getAvatar_url());
                                    studentInfo.setId(student.getId());
                                    studentInfos.add(studentInfo);
                                }
                            }
                            // The batch id comes from the activity's photo batch when there is
                            // one; otherwise it is left unset.
                            if (activityItem.getPhotoBatch() != null) {
                                item.setBanchid(activityItem.getPhotoBatch().getIdX());
                            }
                            if (activityItem.getPhotoBatch().getUploadedPhotos() != null && activityItem.getPhotoBatch().getUploadedPhotos().size() > 0) {
                                for (ActivityItem.UploadedPhoto uploadedPhoto : activityItem.getPhotoBatch().getUploadedPhotos()) {
                                    MonentItem.MonentPhoto momodel = new MonentItem.MonentPhoto();
                                    momodel.setThumb(uploadedPhoto.getThumb());
                                    momodel.setPhoto(uploadedPhoto.getPhotoUrl());
                                    monentPhotos.add(momodel);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        item.setStudentInfo(studentInfos);
                        item.setMonentPhotos(monentPhotos);
                        pendingItems.add(item);
                    }
                    // sortAndShowItems reads refreshing, so it has to run before the flag is
                    // cleared below; otherwise a refresh would be announced to the adapter as an
                    // append.
                    sortAndShowItems();
                    // hasMore is set from whether either raw buffer held anything, which overrides
                    // the values the parse callbacks took from the responses. The buffers are then
                    // cleared so the next page is converted without the previous one.
                    if (cameraPhotos.size() > 0 || activityItems.size() > 0) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    activityItems.clear();
                    cameraPhotos.clear();
                    refreshing = false;
                    // Resetting the counter to 0 lets the next pair of ALL requests reach 2 again
                    // and trigger the next merge.
                    loadedRequestCount = 0;
                    refreshLayout.setRefreshing(false);
                }
                break;
                case 1002: //隐藏加载
                    hideLoading();
                    break;
            }
        }
    };

    //排序并显示
    private synchronized void sortAndShowItems() {
        // Sorts the accumulated list with DateUtils2.compareDate after turning 'T' and 'Z' into
        // spaces, then refills displayedItems from it. During a refresh every old row is reported
        // removed and the whole new list is reported inserted. Otherwise only positions from the
        // old size onward are reported, so with 30 old rows and 45 pending ones, positions 30 to
        // 44 are announced. An item with a null date makes the comparator throw.
        Collections.sort(pendingItems, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem o1, MonentItem o2) {
                return DateUtils2.compareDate(o1.getDate().replace("T", " ").replace("Z", " "),
                        o2.getDate().replace("T", " ").replace("Z", " "));
            }
        });
        int oldcount = displayedItems.size();
        displayedItems.clear();
        displayedItems.addAll(pendingItems);
        if (refreshing) {
            adapter.notifyItemRangeRemoved(0,oldcount);
            adapter.notifyItemRangeInserted(0, pendingItems.size());
        } else {
            adapter.notifyItemRangeInserted(oldcount, pendingItems.size() - oldcount);
        }
    }

    //网络请求动态
    private void loadActivities(int type) {
        // Marks activities as in flight so the scroll listener will not ask for another page;
        // onFinish and onError clear the flag.
        loadingActivities = true;
        StringBuffer url = new StringBuffer();
        url.append("/api/infanttracking/activity/listactivity/");
        // Paging values go both into the query string and into the JSON body, with the page size
        // fixed at 30 in both places.
        url.append("?page=").append(pageNumber).append("&page_size=").append(30);
        JsonObject param = new JsonObject();
        if (type != ActivityItem.ACTIVITY_TYPE_ALL) {
            param.addProperty("activity_type", String.valueOf(type));
        }
        param.addProperty("page", String.valueOf(pageNumber));
        param.addProperty("page_size", String.valueOf(30));
        // current_id is the id of the last activity on the previous page. It is left out while
        // resetPaging's -1 is stored, so the first page is requested without a cursor.
        if (lastActivityId > 0) {
            param.addProperty("current_id", String.valueOf(lastActivityId));
        }
        String paraString = param.toString();
        LogKt.logMessage("dev params to json:"+paraString);
        HttpClient.postJson(url.toString(), param, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
            @Override
            public ArrayList<ActivityItem> parseResponse(String body) {
                JsonParser jsonParser = new JsonParser();
                JsonObject json = jsonParser.parse(body).getAsJsonObject();
                // parseResponse stores count in totalCount and sets hasMore from next: a missing
                // or JSON null next means no more pages, and any string means more.
                if (json.has("count")) {
                    totalCount = json.get("count").getAsInt();
                }
                if (json.has("next")) {
                    if (!json.get("next").isJsonNull()) {
                        String next = json.get("next").getAsString();
                        if (next != null) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    } else {
                        hasMore = false;
                    }
                } else {
                    hasMore = false;
                }
                try {
                    // Returns the results array as a mutable ArrayList. A missing results key or a
                    // parsing exception returns null, and onSuccess then adds nothing.
                    if (json.has("results")) {
                        List<ActivityItem> activitys = Arrays.asList(JsonUtils.fromJsonElement(json.get("results").getAsJsonArray(), ActivityItem[].class));
                        ArrayList<ActivityItem> activityLists = new ArrayList<>(activitys);
                        return activityLists;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> result) {
                // During a refresh the old rows leave pendingItems only here, after new data has
                // arrived. In ALL mode both callbacks do this, and in that mode pendingItems is
                // filled only by message 107.
                if (refreshing) {
                    pendingItems.clear(); //清理需要被显示的数据
                }
                if (result != null) {
                    // Activities are appended rather than replaced, so in ALL mode a page stays
                    // buffered until the photo side also completes. The last id on the page
                    // becomes the cursor for the next one.
                    activityItems.addAll(result);
                    if (result.size() > 0) {
                        lastActivityId = result.get(result.size() - 1).getId();
                    }
                    // In ALL mode the second completion, from either feed and whether success or
                    // error, posts the merge and then hide-loading. With a single-type filter the
                    // page is converted at once.
                    if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadedRequestCount++;
                        if (loadedRequestCount == 2) { //数据加载完成
                            handler.sendEmptyMessage(107);
                            handler.sendEmptyMessage(1002);
                        }
                    } else {
                        loadActivityItems();
                    }
                }
            }

            @Override
            public void onStart() {

            }

            //请求结束 隐藏显示的loading和刷新layout
            @Override
            public void onFinish() {
                // Runs once the request has ended and clears the in-flight flag. In ALL mode it
                // also stops the swipe spinner even if the photo request is still pending.
                hideLoading();
                refreshLayout.setRefreshing(false);
                loadingActivities = false;
            }

            @Override
            public void onError(int errCode, String errMsg, String errDetail) {
                // An error still counts as a completion in ALL mode, so a failed activity request
                // does not hold back the photo page. With a single-type filter nothing is
                // converted and the list stays as it was.
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadedRequestCount++;
                    if (loadedRequestCount == 2) { //数据加载完成
                        handler.sendEmptyMessage(107);
                        handler.sendEmptyMessage(1002);
                    }
                }
                hideLoading();
                refreshLayout.setRefreshing(false);
                loadingActivities = false;
            }
        });
    }

    /**
     * 获取照片和视频（moment集合）
     */
    private void loadCameraPhotos() {
        // Marks photos as in flight. The request path includes the teacher id read from
        // PreferenceFacade, and studentid is always sent as an empty array.
        loadingPhotos = true;
        String url = "/api/infanttracking/photo/" + String.valueOf(PreferenceFacade.getInt("teacher_id")) + "/photo/";
        JsonObject param = new JsonObject();
        JsonArray array = new JsonArray();
        param.add("studentid", array);
        // After the first page, the last batch id is sent as currentid together with order -1; the
        // first page sends neither of them.
        if (lastPhotoBatchId > 0) {
            param.addProperty("currentid", String.valueOf(lastPhotoBatchId));
            param.addProperty("order", String.valueOf(-1));
        }
        param.addProperty("page", (String.valueOf(pageNumber)));
        // On this feed the page size key is number, set to 30.
        param.addProperty("number", String.valueOf(30));
        String paraString = param.toString();
        LogKt.logMessage("dev params:"+paraString);
        HttpClient.postJson(url, param, this, new HttpClient.ResponseCallback<ArrayList<CameryPhoto.PhotosBean>>() {
            @Override
            public ArrayList<CameryPhoto.PhotosBean> parseResponse(String body) {
                JsonParser jsonParser = new JsonParser();
                JsonObject json = jsonParser.parse(body).getAsJsonObject();
                if (json.has("photos")) {

                    List<CameryPhoto.PhotosBean> lists = Arrays.asList(JsonUtils.fromJsonElement(json.get("photos").getAsJsonArray(), CameryPhoto.PhotosBean[].class));
                    ArrayList<CameryPhoto.PhotosBean> cameraLists = new ArrayList<>(lists);
                    // hasMore follows whether this page had any batches. The activity parser
                    // writes the same field, so in ALL mode the later response decides until
                    // message 107 sets it again.
                    if (lists != null && lists.size() > 0) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    return cameraLists;
                }
                // A body without a photos key returns null, which onSuccess ignores.
                return null;
            }

            @Override
            public void onSuccess(ArrayList<CameryPhoto.PhotosBean> result) {
                if (refreshing) {
                    pendingItems.clear();
                }
                // Unlike activityItems, the photo buffer keeps only the latest page, so any
                // batches that have not been merged yet are dropped here.
                if (cameraPhotos.size() > 0) {
                    cameraPhotos.clear();
                }
                if (result != null) {
                    cameraPhotos.addAll(result);
                    LogKt.logMessage("dev cameralistsize :"+cameraPhotos.size());
                    if (cameraPhotos.size() > 0) {
                        // The last batch id of this page becomes the next cursor; an empty page
                        // leaves the previous cursor in place.
                        lastPhotoBatchId = cameraPhotos.get(cameraPhotos.size() - 1).getBatch_id();
                    }
                    if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                        loadedRequestCount++;
                        if (loadedRequestCount == 2) { //数据加载完成
                            handler.sendEmptyMessage(107);
                            handler.sendEmptyMessage(1002);
                        }
                    } else {
                        loadCameraItems();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingPhotos = false;
            }

            @Override
            public void onError(int errCode, String errMsg, String errDetail) {
                // Counts toward the two completions in ALL mode, as on the activity side. This
                // path does not itself hide loading or stop the spinner; it only clears the
                // in-flight flag after the parent handling.
                super.onError(errCode, errMsg, errDetail);
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadedRequestCount++;
                    if (loadedRequestCount == 2) { //数据加载完成
                        handler.sendEmptyMessage(107);
                        handler.sendEmptyMessage(1002);
                    }
                }
                loadingPhotos = false;
            }
        });
    }

    //分享给家长
    private void shareToParent(int batchId, String batchNum) {
        // Posts the batch number to the share-to-parent endpoint. parseResponse returns 1 when the
        // body has status 1, and null for any other body.
        String repUrl = String.format("/api/photobatch/share_to_parent/", batchId);
        JsonObject params = new JsonObject();
        params.addProperty("batch_number", batchNum);
        HttpClient.postJson(repUrl, params, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String body) {
                JsonParser jsonParser = new JsonParser();
                JsonObject json = jsonParser.parse(body).getAsJsonObject();
                if (json.has("status") && json.get("status").getAsInt() == 1) {
                    return json.get("status").getAsInt();
                }
                return null;
            }

            @Override
            public void onStart() {
                super.onStart();
                // Each share shows the loading view when it starts and hides it on finish or
                // error, so several shares during one merge show and hide it in turn.
                showLoading();
            }

            @Override
            public void onSuccess(Integer result) {
                if (result != null && result == 1) {
                    //success

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int errCode, String errMsg, String errDetail) {
                super.onError(errCode, errMsg, errDetail);
                hideLoading();
            }
        });
    }

    @Override
    protected void initViews() {
        // The first load takes the same ALL path as a refresh, except that refreshing stays false.
        // The merged rows are therefore announced as an insert starting at position 0 into the
        // empty list. Loading is shown through message 1001 before both requests go out.
        EventTracker.trackPageMoments();
        initRecyclerView();
        handler.sendEmptyMessage(1001);
        loadActivities(activityTypeFilter);
        loadCameraPhotos();
    }

    /**
     * Converts the photo buffer into type 5 items when the filter is 5, using the same mapping as
     * message 107 except that unshared batches are not shared here. It then sorts and shows the
     * items, clears the buffer and ends the refresh state, so the next page or refresh starts from
     * an empty buffer.
     */
    private void loadCameraItems() {
        for (CameryPhoto.PhotosBean photosBean : cameraPhotos) {
            MonentItem item = new MonentItem();
            item.setType(5);
            item.setDate(formatPublishTime(photosBean.getPublish_at()));
            item.setAvator(photosBean.getAvatar());
            item.setCommentList(photosBean.getComments());
            item.setOwner_name(photosBean.getOwner_name());
            item.setPublish_at_humanize_en(photosBean.getPublish_at_humanize_en());
            item.setPublish_at_humanize_zh(photosBean.getPublish_at_humanize_zh());
            item.setShared(photosBean.isShared());
            item.setCenter_name_en(photosBean.getCenter_tag().getName_en());
            item.setCenter_tag_id(photosBean.getCenter_tag().getId());
            item.setCenter_name_other(photosBean.getCenter_tag().getName_other());
            item.setSubject_id(photosBean.getAssessment_subject().getId());
            item.setSubject_name(photosBean.getAssessment_subject().getName());
            item.setBatch_num(photosBean.getBatch_number());
            List<MonentItem.MonentPhoto> monentPhotos = new ArrayList<>();
            if (photosBean.getUploaded_photos() != null && photosBean.getUploaded_photos().size() > 0) {
                for (Photo photo : photosBean.getUploaded_photos()) {
                    MonentItem.MonentPhoto momodel = new MonentItem.MonentPhoto();
                    momodel.setThumb(photo.getThumb());
                    momodel.setPhoto(photo.getPhoto());
                    monentPhotos.add(momodel);
                }
                item.setCaption(photosBean.getUploaded_photos().get(0).getCaption());
                item.setComments(photosBean.getUploaded_photos().get(0).getComments());
            }
            item.setUploaded_photos(photosBean.getUploaded_photos());
            item.setBanchid(photosBean.getBatch_id());
            item.setMonentPhotos(monentPhotos);
            pendingItems.add(item);
        }
        // Runs before refreshing is cleared below, because sortAndShowItems chooses between
        // replace and append from that flag.
        sortAndShowItems();
        cameraPhotos.clear();
        refreshing = false;
        loadedRequestCount = 0;
        refreshLayout.setRefreshing(false);
    }

    /**
     * Converts the buffered activities when a single non-photo filter is active, using the same
     * per-type mapping as message 107. It then sorts and shows them, clears the buffer and ends
     * the refresh state. It runs from onSuccess after the buffer has been filled.
     */
    private void loadActivityItems() {
        for (ActivityItem activityItem : activityItems) {
            MonentItem item = new MonentItem();
            item.setType(activityItem.getActivityType());
            item.setCan_update(Integer.parseInt(activityItem.getCan_update()));
            item.setActivityid(activityItem.getId());
            if (activityItem.getActivityType() == 0) { //饮食
                item.setAmountType(activityItem.getActivity().getAmountType());
                item.setMealType(activityItem.getActivity().getMealType());
                item.setBottleAmount(activityItem.getActivity().getBottleAmount());
                item.setMealTypeDisplay(activityItem.getActivity().getMealTypeDisplay());
                item.setAmountTypeDisplay(activityItem.getActivity().getAmountTypeDisplay());
                item.setFoodAmount(activityItem.getActivity().getFoodAmount());
                item.setMealItemList(activityItem.getActivity().getMealItemList());
                item.setInterval(activityItem.getActivity().getInterval());
                item.setNext_time(activityItem.getActivity().getNext_time());
            }
            if (1 == activityItem.getActivityType()) {  //睡眠
                if (activityItem.getActivity().getEnd_time() != null) {
                    item.setEndTime(activityItem.getActivity().getEnd_time());
                }
            }
            if (2 == activityItem.getActivityType()) { //如厕
                item.setPottyType(activityItem.getActivity().getPottyType());
                item.setPottyDisplay(activityItem.getActivity().getPottyDisplay());
                item.setPottyStubList(activityItem.getActivity().getPottyStubList());
                item.setPottyTypeDisplay(activityItem.getActivity().getPottyTypeDisplay());
                item.setInterval(activityItem.getActivity().getInterval());
                item.setNext_time(activityItem.getActivity().getNext_time());
            }
            if (4 == activityItem.getActivityType()) {
                //日报数据
                ArrayList<DailyReportModel> reportModels = new ArrayList<>();
                if (activityItem.getActivity().getJsonDatas() != null) {
                    reportModels.addAll(activityItem.getActivity().getJsonDatas());
                }
                item.setJsonDatas(reportModels);
            }

            item.setDate(activityItem.getActiveTime());
            item.setNots(activityItem.getNote());
            //照片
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
                // Same null handling as in message 107: a null photo batch throws here, which ends
                // the try block and leaves the photo list empty.
                if (activityItem.getPhotoBatch().getUploadedPhotos() != null && activityItem.getPhotoBatch().getUploadedPhotos().size() > 0) {
                    for (ActivityItem.UploadedPhoto uploadedPhoto : activityItem.getPhotoBatch().getUploadedPhotos()) {
                        MonentItem.MonentPhoto momodel = new MonentItem.MonentPhoto();
                        momodel.setThumb(uploadedPhoto.getThumb());
                        momodel.setPhoto(uploadedPhoto.getPhotoUrl());
                        monentPhotos.add(momodel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setStudentInfo(studentInfos);
            item.setMonentPhotos(monentPhotos);
            pendingItems.add(item);
        }
        //排序并显示
        sortAndShowItems();
        activityItems.clear();
        //修改状态
        refreshing = false;
        // Resets the counter so that a later switch to ALL starts counting completions from zero.
        loadedRequestCount = 0;
        refreshLayout.setRefreshing(false);
    }

    /**
     * RecyclerView 初始化设置
     */
    private void initRecyclerView() {
        // Pull-to-refresh repeats the reset-and-reload steps of message 1007. The spinner is
        // already showing, because the user's gesture started it.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                resetPaging();
                LogKt.logMessage("下拉刷新");
                if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                    loadCameraPhotos();
                    loadActivities(activityTypeFilter);
                } else if (activityTypeFilter == 5) {
                    loadCameraPhotos();
                } else {
                    loadActivities(activityTypeFilter);
                }
            }
        });
        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvActivityList.setAdapter(adapter);
        //设置吸顶
        stickyDecoration = new StickyRecyclerHeadersDecoration(adapter);
        rvActivityList.addItemDecoration(stickyDecoration);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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
        //点击吸顶日报表
        touchListener = new StickyRecyclerHeadersTouchListener(rvActivityList, stickyDecoration);
        // Builds the day summary for a tapped header. When position is 0 the first visible row is
        // used instead. The day is the first ten characters of that row's date, and the dialog
        // gets food, sleep and toilet sections only for the kinds of rows found on that day.
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                int index = 0;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
                int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
                if (position == 0) {
                    index = firstVisiblePos;
                } else {
                    index = position;
                }

                //点击吸顶处，显示每日报表
                DailyReportDialog.Builder builder = new DailyReportDialog.Builder(activity);
                builder.setTitle(getResources().getString(R.string.txt_infant_report));
                // substring(0, 10) keeps the yyyy-MM-dd part. Rows are matched against it with
                // contains, so the day has to appear literally in each row's date string.
                String time = displayedItems.get(index).getDate().substring(0, 10);
                StringBuffer sleepbuffer = new StringBuffer();//睡眠
                StringBuffer foodbuffer = new StringBuffer();//饮食
                StringBuffer toiletbuffer = new StringBuffer();//如厕
                StringBuffer toiletlasbuffer = new StringBuffer();
                boolean isfood = false;
                boolean isSleep = false;
                boolean isToilet = false;
                boolean needLast = true;
                boolean needTitle = true;
                int diapercount = 0;//尿布次数
                int pottycount = 0; //马桶次数
                int accidentcount = 0;//失禁次数
                int dp_bm_count = 0; //尿布便便次数
                int dp_wet_count = 0;//尿布湿的次数
                int dp_pee_count = 0;//尿布尿尿次数
                int pt_pee_count = 0;//马桶尿尿次数
                int pt_bm_count = 0; //马桶便便次数
                int ac_pee_count = 0;//失禁尿尿次数
                int ac_bm_count = 0;//失禁便便次数
                long mills = 0;
                String laswekup = null;
                // Rows are visited in displayed order, and that order decides which sleep row
                // gives the wake-up time and which toilet row gives the last-change line.
                for (MonentItem tmpItem : displayedItems) {
                    if (!tmpItem.getDate().contains(time)) {
                        continue;
                    }
                    int itemType = tmpItem.getType();
                    switch (itemType) {
                        case 0://food
                            isfood = true;
                            // Amount type 0 writes the time, the food label and a level label for
                            // food amounts 0 to 3, with no level for other amounts. Any other
                            // amount type writes the bottle amount instead.
                            if (tmpItem.getAmountType() == 0) {
                                foodbuffer.append(tmpItem.getDate().substring(11, 16));
                                foodbuffer.append(getString(R.string.txt_infant_food_single_choice_food) + ":");
                                int foodamount = tmpItem.getFoodAmount();
                                switch (foodamount) {
                                    case 0:
                                        foodbuffer.append(getString(R.string.txt_infant_food_choice_all));
                                        foodbuffer.append("\n");
                                        break;
                                    case 1:
                                        foodbuffer.append(getString(R.string.txt_infant_food_choice_most));
                                        foodbuffer.append("\n");
                                        break;
                                    case 2:
                                        foodbuffer.append(getString(R.string.txt_infant_food_choice_some));
                                        foodbuffer.append("\n");
                                        break;
                                    case 3:
                                        foodbuffer.append(getString(R.string.txt_infant_food_choice_none));
                                        foodbuffer.append("\n");
                                        break;
                                }
                            } else {
                                foodbuffer.append(tmpItem.getDate().substring(11, 16));
                                foodbuffer.append(getString(R.string.txt_infant_food_single_choice_bottle) + ":");
                                // The bottle amount is cut at its decimal point, so 120.00 becomes
                                // 120ml.
                                foodbuffer.append(tmpItem.getBottleAmount().substring(0, tmpItem.getBottleAmount().indexOf(".")) + "ml");
                                foodbuffer.append("\n");
                            }
                            break;
                        case 1://sleep
                            isSleep = true;
                            String reportStarttime = tmpItem.getDate();
                            String reportEnditme = tmpItem.getEndTime();
                            // The wake-up time comes from the first sleep row in display order
                            // that has an end time. An end time shorter than 16 characters skips
                            // the whole row, because HH:mm is read from positions 11 to 16.
                            if (needLast && reportEnditme != null) {
                                if (reportEnditme.length() < 16) {
                                    continue;
                                }
                                laswekup = reportEnditme.substring(11, 16);
                                needLast = false;
                            }
                            if (reportStarttime != null && reportEnditme != null) {
                                if (reportEnditme.length() < 16) {
                                    continue;
                                }
                                // Each sleep row adds the gap between its start and end, both cut
                                // to yyyy-MM-dd HH:mm, so seconds are not counted.
                                long duaration = DateUtils2.getIntervalMillis(reportStarttime.replace("T", " ").substring(0, 16), reportEnditme.replace("T", " ").substring(0, 16));
                                mills += duaration;
                            }
                            break;
                        case 2://toilet
                            // toiletbuffer is replaced on every toilet row, so what it held is
                            // thrown away; its real content is built after the loop from the
                            // counters. The title also switches to the list-header title.
                            toiletbuffer = new StringBuffer();
                            builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));
                            isToilet = true;
                            StringBuffer tmplastbuffer = new StringBuffer();
                            // Only the first toilet row in display order writes the last-change
                            // line: the last label, the stub labels in quotes, then the row's
                            // HH:mm. Stub codes 0 to 4 map to the wet, bm, dry, pee and accident
                            // labels, each followed by a comma. With no recognised stubs, the
                            // diaper label is quoted instead.
                            if (needTitle) {
                                switch (tmpItem.getPottyType()) {
                                    case 0://diaper
                                        for (Integer st : tmpItem.getPottyStubList()) {
                                            if (st == 0) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                tmplastbuffer.append(",");
                                            } else if (st == 1) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                tmplastbuffer.append(",");
                                            } else if (st == 2) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                tmplastbuffer.append(",");
                                            } else if (st == 3) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                tmplastbuffer.append(",");
                                            } else if (st == 4) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                tmplastbuffer.append(",");
                                            }
                                        }
                                        if (tmplastbuffer.toString() == null || tmplastbuffer.toString().equals("")) {
                                            toiletlasbuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(tmpItem.getDate().substring(11, 16));
                                        } else {
                                            toiletlasbuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                            toiletlasbuffer.append("'");
                                            // Cutting at the last comma drops the trailing one, so
                                            // stubs 0 and 1 give the wet and bm labels joined by a
                                            // single comma.
                                            toiletlasbuffer.append(tmplastbuffer.toString().substring(0, tmplastbuffer.lastIndexOf(",")));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(tmpItem.getDate().substring(11, 16));
                                        }
                                        break;
                                    case 1://toilet
                                        for (Integer st : tmpItem.getPottyStubList()) {
                                            if (st == 0) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                tmplastbuffer.append(",");
                                            } else if (st == 1) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                tmplastbuffer.append(",");
                                            } else if (st == 2) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                tmplastbuffer.append(",");
                                            } else if (st == 3) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                tmplastbuffer.append(",");
                                            } else if (st == 4) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                tmplastbuffer.append(",");
                                            }
                                        }
                                        if (tmplastbuffer.toString() == null || tmplastbuffer.toString().equals("")) {
                                            toiletlasbuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(tmpItem.getDate().substring(11, 16));
                                        } else {
                                            toiletlasbuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(tmplastbuffer.toString().substring(0, tmplastbuffer.lastIndexOf(",")));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(tmpItem.getDate().substring(11, 16));
                                        }
                                        break;
                                    case 2://accident
                                        for (Integer st : tmpItem.getPottyStubList()) {
                                            if (st == 0) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                tmplastbuffer.append(",");
                                            } else if (st == 1) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                tmplastbuffer.append(",");
                                            } else if (st == 2) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                tmplastbuffer.append(",");
                                            } else if (st == 3) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                tmplastbuffer.append(",");
                                            } else if (st == 4) {
                                                tmplastbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                tmplastbuffer.append(",");
                                            }
                                        }
                                        if (tmplastbuffer.toString() == null || tmplastbuffer.toString().equals("")) {
                                            toiletlasbuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(tmpItem.getDate().substring(11, 16));
                                        } else {
                                            toiletlasbuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(tmplastbuffer.toString().substring(0, tmplastbuffer.lastIndexOf(",")));
                                            toiletlasbuffer.append("'");
                                            toiletlasbuffer.append(tmpItem.getDate().substring(11, 16));
                                        }
                                        break;
                                }
                                needTitle = false;
                            }
                            // Counters feed the summary lines. Diaper rows count wet (0), bm (1)
                            // and pee (3) stubs, and potty and accident rows count pee (3) and bm
                            // (1); other codes are not counted.
                            switch (tmpItem.getPottyType()) {
                                case 0://diaper
                                    diapercount++;
                                    for (Integer st : tmpItem.getPottyStubList()) {
                                        if (st == 0) {
                                            dp_wet_count++;
                                        }
                                        if (1 == st) {
                                            dp_bm_count++;
                                        }
                                        if (3 == st) {
                                            dp_pee_count++;
                                        }
                                    }
                                    break;
                                case 1: //potty
                                    pottycount++;
                                    for (Integer st : tmpItem.getPottyStubList()) {
                                        if (3 == st) {
                                            pt_pee_count++;
                                        }
                                        if (1 == st) {
                                            pt_bm_count++;
                                        }
                                    }
                                    break;
                                case 2: //accident
                                    accidentcount++;
                                    for (Integer st : tmpItem.getPottyStubList()) {
                                        if (3 == st) {
                                            ac_pee_count++;
                                        }
                                        if (1 == st) {
                                            ac_bm_count++;
                                        }
                                    }
                                    break;
                            }
                            break;
                        case 3://medicine

                            break;
                        default:
                            break;
                    }
                }

                // Sleep total in whole hours and leftover minutes: 5,400,000 ms gives 1 hour and
                // 90 - 60 = 30 minutes.
                long hours = mills / 3600000L;
                long mins = mills / (1000 * 60) - hours * 60;
                sleepbuffer.append(getString(R.string.txt_infant_total));
                sleepbuffer.append(String.valueOf(hours));
                sleepbuffer.append(getResources().getString(R.string.txt_infant_report_hour));
                sleepbuffer.append(String.valueOf(mins));
                sleepbuffer.append(getResources().getString(R.string.txt_infant_report_min));
                sleepbuffer.append("\n");
                sleepbuffer.append(getResources().getString(R.string.txt_infant_report_lastwakeup));
                sleepbuffer.append(String.valueOf(laswekup));
                // A day with no food, sleep or toilet rows shows no dialog at all; rows of other
                // types alone are not enough.
                if (!isfood && !isSleep && !isToilet) {
                    return;
                }
                if (isfood) {
                    builder.setFood(foodbuffer.toString());
                }
                // The sleep section appears only if some sleep row gave a wake-up time, even when
                // durations were summed.
                if (isSleep) {
                    if (laswekup != null) {
                        builder.setSleep(sleepbuffer.toString());
                    }
                }
                if (isToilet) {
                    // When wet or bm stubs exist, the diaper line lists the wet count and then the
                    // bm count, each as a number followed by the total label and the stub label,
                    // with a comma between them and a newline at the end. With wet 2 and bm 1,
                    // both parts appear.
                    if (diapercount > 0 && (dp_bm_count > 0 || dp_wet_count > 0)) {
                        toiletbuffer.append((getResources().getString(R.string.txt_infant_toilet_diaper) + ":"));
                        if (dp_wet_count > 0) {
                            toiletbuffer.append(String.valueOf(dp_wet_count));
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_total));
                            toiletbuffer.append(" ");
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            if (dp_bm_count > 0) {
                                toiletbuffer.append(",");
                            }
                        }
                        if (dp_bm_count > 0) {
                            toiletbuffer.append(String.valueOf(dp_bm_count));
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_total));
                            toiletbuffer.append(" ");
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            toiletbuffer.append("\n");
                        } else {
                            toiletbuffer.append("\n");
                        }
                    } else if (diapercount > 0 && dp_bm_count <= 0 && dp_wet_count <= 0) {
                        // Diaper rows with neither wet nor bm stubs report only the pee count, if
                        // there is one, and the line still ends with a newline.
                        toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                        if (dp_pee_count > 0) {
                            toiletbuffer.append(String.valueOf(dp_pee_count));
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_total));
                            toiletbuffer.append(" ");
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (dp_wet_count > 0) {
                                toiletbuffer.append(",");
                            }
                        }
                        if (dp_wet_count > 0) {
                            toiletbuffer.append(String.valueOf(dp_wet_count));
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_total));
                            toiletbuffer.append("   ");
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            toiletbuffer.append("\n");
                        } else {
                            toiletbuffer.append("\n");
                        }
                    }
                    // Potty and accident lines follow the same pattern, pee before bm, and each
                    // appears only when at least one of its two counts is above zero.
                    if (pottycount > 0 && (pt_pee_count > 0 || pt_bm_count > 0)) {
                        toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty) + ":");
                        if (pt_pee_count > 0) {
                            toiletbuffer.append(String.valueOf(pt_pee_count));
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_total));
                            toiletbuffer.append(" ");
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (pt_bm_count > 0) {
                                toiletbuffer.append(",");
                            }
                        }
                        if (pt_bm_count > 0) {
                            toiletbuffer.append(String.valueOf(pt_bm_count));
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_total));
                            toiletbuffer.append(" ");
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            toiletbuffer.append("\n");
                        } else {
                            toiletbuffer.append("\n");
                        }
                    }

                    if (accidentcount > 0 && (ac_pee_count > 0 || ac_bm_count > 0)) {
                        toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_accident) + ":");
                        if (ac_pee_count > 0) {
                            toiletbuffer.append(String.valueOf(ac_pee_count));
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_total));
                            toiletbuffer.append(" ");
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (ac_bm_count > 0) {
                                toiletbuffer.append(",");
                            }
                        }
                        if (ac_bm_count > 0) {
                            toiletbuffer.append(String.valueOf(ac_bm_count));
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_total));
                            toiletbuffer.append(" ");
                            toiletbuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            toiletbuffer.append("\n");
                        } else {
                            toiletbuffer.append("\n");
                        }
                    }
                    // The last-change line goes after all count lines, and the combined text
                    // becomes the dialog's toilet section.
                    toiletbuffer.append(toiletlasbuffer);
                    builder.setPotty(toiletbuffer.toString());
                }

                // The only button closes the dialog.
                builder.setPositiveButton(R.string.close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                switch (header.getId()) {
                    case 0:
                        break;
                }
            }
        });
        // Kept final so the scroll listener below can use it; the manager set above is cast to
        // LinearLayoutManager for the position lookups.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
        //滑动监听
        rvActivityList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging works in two steps: onScrolled raises loadMoreTriggered when the last row
                // is visible while scrolling down, and the request goes out only once scrolling
                // has settled to idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //检测是否需要加载更多
                    if (loadMoreTriggered) {
                        // The next page is requested only if the last response reported more, no
                        // refresh is running and no request for the same feeds is in flight. In
                        // ALL mode both feeds must be idle, and both are asked for the same
                        // incremented page.
                        if (hasMore && !refreshing) {
                            if (activityTypeFilter == ActivityItem.ACTIVITY_TYPE_ALL) {
                                if (!loadingActivities && !loadingPhotos) {
                                    pageNumber++;
                                    loadCameraPhotos();
                                    loadActivities(ActivityItem.ACTIVITY_TYPE_ALL);
                                }
                            } else if (activityTypeFilter == 5) {
                                if (!loadingPhotos) {
                                    pageNumber++;
                                    loadCameraPhotos();
                                }
                            } else {
                                if (!loadingActivities) {
                                    pageNumber++;
                                    loadActivities(activityTypeFilter);
                                }
                            }

                        }
                        // The trigger is cleared even when no request was sent, so the user must
                        // scroll down at the bottom again to retry.
                        loadMoreTriggered = false; // 重置触发状态
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                super.onScrolled(recyclerView, dx, dy);
                // getItemCount() - 1 is the last adapter position, and dy > 0 limits the trigger
                // to downward scrolling.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && dy > 0) {
                    loadMoreTriggered = true;
                }
            }
        });

        //点击事件
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Android 13 and later need the media and camera permissions, Android 6 to 12 need
                // storage write and camera, and earlier versions are not checked. Missing
                // permissions are requested with code 1088 and the tap ends there, so the user has
                // to tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(mediaPermissions, activity)) {
                   if (!PermissionUtils.hasPermissions(mediaPermissions, activity)) {
                       PermissionUtils.requestPermissionsWithCode(mediaPermissions, activity, 1088);
                   }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(storagePermissions, activity)) {
                    PermissionUtils.requestPermissionsWithCode(storagePermissions, activity, 1088);
                } else {
                    // Activity rows open their edit screen with the whole item serialized under
                    // UPDATE_MOUNT and request code 1, which onActivityResult checks to decide
                    // whether to refresh.
                    MonentItem item = displayedItems.get(pos);
                    int type = item.getType();
                    switch (type) {
                        case 0: //food
                        {
                            //跳转至更新界面
                            Intent intent = new Intent(activity, FoodActivity.class);
                            intent.putExtra("infant_update", true);
                            intent.putExtra("UPDATE_FROM_ALL", true);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("UPDATE_MOUNT", item);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }
                        break;
                        case 1: //sleep
                        {
                            //跳转至更新界面
                            Intent intent = new Intent(activity, SleepActivity.class);
                            intent.putExtra("infant_update", true);
                            intent.putExtra("UPDATE_FROM_ALL", true);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("UPDATE_MOUNT", item);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }
                        break;
                        case 2: //potty
                        {
                            Intent intent = new Intent(activity, ToiletActivity.class);
                            intent.putExtra("infant_update", true);
                            intent.putExtra("UPDATE_FROM_ALL", true);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("UPDATE_MOUNT", item);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }
                        break;
                        case 3://medication
                        {
                            Intent intent = new Intent(activity, MedicineActivity.class);
                            intent.putExtra("infant_update", true);
                            intent.putExtra("UPDATE_FROM_ALL", true);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("UPDATE_MOUNT", item);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }
                        break;
                        case 5: //moments
                        {
                            Intent it = new Intent(activity, MomentDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // Type 5 rows rebuild a PhotosBean from the item's stored fields for
                            // the detail screen. commenttime is the Chinese humanized text when
                            // NetworkUtils reports zh, and the English one otherwise.
                            CameryPhoto.PhotosBean pb = new CameryPhoto.PhotosBean();
                            pb.setComments(item.getCommentList());
                            pb.setPublish_at(item.getDate());
                            pb.setBatch_number(item.getBatch_num());
                            pb.setOwner_name(item.getOwner_name());
                            pb.setAvatar(item.getAvator());
                            pb.setBatch_id(item.getBanchid());
                            pb.setUploaded_photos(item.getUploaded_photos());
                            pb.setPublish_at_humanize_zh(item.getPublish_at_humanize_zh());
                            pb.setPublish_at_humanize_en(item.getPublish_at_humanize_en());
                            pb.setBatch_id(item.getBanchid());
                            pb.setShared(item.isShared());
                            bundle.putSerializable("INFANT_PHOTO", pb);
                            bundle.putBoolean("isfromall", true);
                            bundle.putString("batchId", String.valueOf(item.getBanchid()));
                            if ("zh".equals(NetworkUtils.getLanguage())) {
                                bundle.putString("commenttime", String.valueOf(item.getPublish_at_humanize_zh()));
                            } else {
                                bundle.putString("commenttime", String.valueOf(item.getPublish_at_humanize_en()));
                            }

                            // desc carries the comments that were taken from the batch's first
                            // photo during conversion.
                            it.putExtra("desc", item.getComments());
                            it.putExtras(bundle);
                            startActivity(it);
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        });

        adapter.setPhotoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter tags each photo view with its row position and photo index. Missing
                // or non-Integer tags, or values out of range, end the click without any effect;
                // index 3 in a row with three photos is rejected.
                Object posOdj = view.getTag(R.id.tag_position);
                Object photoIndexOdj = view.getTag(R.id.tag_index);
                if (posOdj == null || photoIndexOdj == null
                        || !(posOdj instanceof Integer)
                        || !(photoIndexOdj instanceof Integer)){
                    return;
                }
                int pos = (int) posOdj;
                int photoIndex = (int) photoIndexOdj;

                if (pos > displayedItems.size() - 1 || pos <= -1) return;
                MonentItem item = displayedItems.get(pos);
                if (item == null) {
                    return;
                }
                List<MonentItem.MonentPhoto> photoList = new ArrayList<>();
                if (item.getMonentPhotos() != null){
                    photoList.addAll(item.getMonentPhotos());
                }
                if (photoIndex > photoList.size() -1 || photoIndex <= -1) return;
                ArrayList<Photo> photos = new ArrayList<>();

                // Every photo in the row is converted to a Photo so the preview can page through
                // them, starting at the tapped index.
                for (MonentItem.MonentPhoto photo : photoList) {
                    Photo tPhoto = new Photo();
                    tPhoto.setPhoto(photo.getPhoto());
                    tPhoto.setThumb(photo.getThumb());
                    tPhoto.setCaption(photo.getCaption());
                    tPhoto.setComments(photo.getComments());
                    tPhoto.setTakendate(photo.getTakendate());
                    photos.add(tPhoto);
                }
                //start show detail activity
                Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                Bundle bundle = new Bundle();
                // position selects the starting photo, and photos carries the full list as a
                // Parcelable list.
                bundle.putInt("position", photoIndex);
                bundle.putParcelableArrayList("photos", photos);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 belongs to the edit screens. An is_need_to_refresh extra of true posts
        // 1007, which reloads using the current filter.
        if (requestCode ==  1) {  //infant update
            if (data != null) {
                boolean is_need_to_refresh = data.getBooleanExtra("is_need_to_refresh", false);
                if (is_need_to_refresh) {
                    handler.sendEmptyMessage(1007);
                }
            }
        }
    }


    //显示加载数据
    private class RefreshThread extends Thread {
        @Override
        public void run() {
            try {
                // Any exception from showLoading is printed and ignored, so it cannot escape into
                // the handler that runs this.
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
