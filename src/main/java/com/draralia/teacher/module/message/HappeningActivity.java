/*
 * Shows a paged list of happenings and announcements fetched from /api/happeningsv2/, newest
 * first, with pull-to-refresh, load-more on scroll and a search button. Each page's records become
 * Happening objects that are appended to the shared happenings list the adapter displays. The
 * whole list is re-sorted after every page. A tap opens a detail, announcement or web screen,
 * chosen by the row's type and H5 URL, and records the row so that returned results or an
 * AnnouncementPlaceholder event can update it. The manage permission is requested on resume until
 * one response has loaded, and it is passed to the happening detail screen.
 */
package com.draralia.teacher.module.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Happening;
import com.draralia.teacher.module.announcement.AnnoucmentMainWebActivity;
import com.draralia.teacher.module.announcement.placeholder.AnnouncementPlaceholder;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.HappeningAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HappeningActivity extends BaseActivity implements ItemClickListener {
    @BindView(R.id.rv_happening)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;//下拉刷新
    @BindView(R.id.t_service)
    TextView mServiceTitle;//服务号Title

    private RecyclerView.LayoutManager layoutManager;

    private HappeningAdapter adapter;
    /**
     * Set by onScrolled when the last row shows during a downward scroll, and consumed by
     * onScrollStateChanged once scrolling stops.
     */
    private boolean needLoadMore = false;//RecyclerView加载更多标志
    /**
     * True from the start of a page request until its onFinish. Load-more and pull-to-refresh both
     * refuse to start while it is set.
     */
    private boolean isLoading = false;//正在加载中
    private boolean isRefreshing = false;//正在刷新中

    private boolean hasMore = false;//判断是否需要加载更多
    private ArrayList<Happening> happenings = new ArrayList<>();
    /**
     * The next page to request. parseHappenings advances it only when more pages exist, and
     * pull-to-refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Counts of failed and successful page responses; sortAndRefresh resets both to zero.
     */
    private volatile int failCount = 0;
    private volatile int successCount = 0;
    /**
     * Holds the server's answer to the manage-permission query. permissionLoaded stays false until
     * a response with status arrives.
     */
    private boolean hasPermission = false;
    private boolean permissionLoaded = false;
    /**
     * The row last tapped; onActivityResult writes the returned status into it.
     */
    private int clickedPosition;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * The row opened by the latest tap, or -1 when none is waiting; onAnnounceChanged marks that
     * row read and resets this field.
     */
    private int pendingReadPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_happening;
    }

    /**
     * Asks whether this user may manage happenings; status 1 means yes. A response without status
     * changes nothing, so the next onResume asks again.
     */
    private void requestManagePermission() {//获取权限信息
        String url = String.format("/api/app/permissions/%s/%s/", "happenings", "manage");
        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String data) {
                JsonParser parser = new JsonParser();
                return parser.parse(data).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject object) {
                if (object != null && object.has("status")) {
                    permissionLoaded = true;
                    hasPermission = (object.get("status").getAsInt() == 1);
                }
            }
        });
    }


    /**
     * With no network nothing is sent, so no callback runs and isLoading stays as it was.
     */
    private void loadHappenings() {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        fetchPage();
    }

    private void fetchPage() {
        String url = AppPaths.baseUrl + "/api/happeningsv2/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        // Set before the call so the scroll and refresh handlers see a request in flight.
        isLoading = true;
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetHappeningRsp>() {
            @Override
            public void onFinish() {
                isLoading = false;
                if (isRefreshing) {
                    isRefreshing = false;
                    mPullToRefreshFrame.refreshComplete();
                }
                hideLoading();
            }

            @Override
            public void onError(int statusCode, String message, String responseBody) {
                failCount++;
                showLoading();
            }

            @Override
            public NetworkBean.GetHappeningRsp parseResponse(String data) {
                return JsonUtils.fromJsonString(data, NetworkBean.GetHappeningRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetHappeningRsp object) {
                successCount++;
                parseHappenings(object);
            }
        });
    }

    private void parseHappenings(NetworkBean.GetHappeningRsp rsp) {//解析通知信息
        // Compares the returned page with total_page. On page 3 of 5, hasMore becomes true and
        // page moves to 4. On page 5 of 5, hasMore becomes false and page stays 5.
        if (rsp.page == rsp.total_page) {
            hasMore = false;
        } else {
            hasMore = true;
            page++;
        }
        int len = rsp.results.length;
        for (int i = 0; i < len; i++) {
            NetworkBean.HappeningRecord record = rsp.results[i];
            if (null != record)
            {
                Happening happening = new Happening();
                // type_ 0 records are happenings, dated from last_update_for_app. They are added
                // to the list only when created_by is present.
                if (record.type_ == 0) {
                    happening.setId(record.id);
                    happening.setTitle(record.title);
                    happening.setDate(record.last_update_for_app);
                    happening.setStatus(record.status);
                    happening.setTimestamp(record.timestamp);
                    happening.setIs_teacher_have_read(record.is_teacher_have_read);
                    happening.setAll_num(record.all_num);
                    happening.setRead_num(record.read_num);

                    NetworkBean.HappeningCreatedBy createdBy = record.created_by;
                    if (null != createdBy) {
                        happening.setAvatarUrl(createdBy.avatar);
                        happening.setAuthorName(createdBy.name);

                        String share_class = "";
                        String[] classes_name_list = record.classes_name_list;
                        ArrayList<String> classNames = new ArrayList<>();
                        // Joins class names with commas, then drops the trailing comma: names A
                        // and B give A,B, and then A,B. With no names, share_class stays empty and
                        // setShareClass is not called.
                        if (classes_name_list.length > 0) {
                            for (int j = 0; j < classes_name_list.length; j++) {
                                share_class = share_class + classes_name_list[j] + ",";
                                classNames.add(classes_name_list[j]);
                            }
                            share_class = share_class.substring(0, share_class.length() - 1);
                            happening.setShareClass(classNames);
                        }
                        happening.setShare_class(share_class);
                        String image_list = record.image_list;
                        // Turns image_list text into URLs. For ["a.jpg", "b.jpg"], removing quotes
                        // and spaces gives [a.jpg,b.jpg]. Dropping the first and last characters
                        // gives a.jpg,b.jpg, which splits into two URLs. The first URL is also
                        // kept as the cover image.
                        if (!"".equals(image_list)) {
                            image_list = image_list.replace("\"", "");
                            image_list = image_list.replace(" ", "");
                            image_list = image_list.substring(1, image_list.length() - 1);
                            String[] images = image_list.split(",");
                            happening.setImageUrls(images);
                            happening.setFirstImageUrl(images[0]);
                        }
                        happenings.add(happening);
                    }
                } else {
                    // Any other type_ becomes a type 2 announcement, with its status string parsed
                    // to an int and its date taken from lastUpdate. Attachments are copied into
                    // Happening.Attachment objects only when the list is non-empty.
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
                    if (attachments != null && attachments.size() > 0) {
                        ArrayList<Happening.Attachment> attachments1 = new ArrayList<>();
                        for (NetworkBean.Attachment item :
                                record.attachment) {
                            Happening.Attachment attachment = new Happening.Attachment();
                            attachment.setUrl(item.url);
                            attachment.setName(item.name);
                            attachments1.add(attachment);
                        }
                        happening.setAttachment(attachments1);
                    }
                    happenings.add(happening);
                }
            }
        }
        // 处理数据
        sortAndRefresh();
    }

    /**
     * Re-sorts the entire list, including the newly appended page, then redraws the adapter and
     * resets both counters; it is synchronized on the activity.
     */
    private synchronized void sortAndRefresh() {
        Collections.sort(happenings, new Comparator<Happening>() {
            @Override
            public int compare(Happening o1, Happening o2) {

                final Date date1;
                final Date date2;
                try {
                    // Later dates sort first. If either date fails to parse, the comparator
                    // returns -1, which places o1 ahead of o2.
                    date1 = dateFormat.parse(o1.getDate());
                    date2 = dateFormat.parse(o2.getDate());
                    long dt1 = date1.getTime();
                    long dt2 = date2.getTime();
                    if (dt1 > dt2) {
                        return -1;
                    } else if (dt1 == dt2) {
                        return 0;
                    } else {
                        return 1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return -1;
            }
        });
        adapter.notifyDataSetChanged();
        failCount = 0;
        successCount = 0;
    }

    @Override
    protected void initViews() {
        EventTracker.trackPageHappenings();
        initRecyclerView();//通知初始化组件等
        // The adapter only exists once initRecyclerView has run, so both listeners are attached
        // after it.
        adapter.setItemClickListener(this);
        // Handles the read-list part of a row. Both kinds open AnnounceReadListActivity with the
        // row id, and happening rows also pass is_happening as true.
        adapter.setHappeningClickListener(new HappeningAdapter.OnHappeningClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (happenings.get(position).getType() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("announce_id", happenings.get(position).getId());
                    startActivityWithBundle(AnnounceReadListActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("announce_id", happenings.get(position).getId());
                    bundle.putBoolean("is_happening", true);
                    startActivityWithBundle(AnnounceReadListActivity.class, bundle);
                }
            }
        });
        loadHappenings();
    }

    @OnClick({R.id.b_back, R.id.iv_search})
    void click(View view) {
        switch (view.getId()) {
            case R.id.b_back://返回
                finish();
                break;
            case R.id.iv_search://搜索
                launchActivity(HappeningSearchActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request code 4, passed to launchActivity for the
        // happening detail, carries isDataChanged and a status string. Request code 1, from
        // AnnouncementDetailActivity, carries an int status. Both update the row at
        // clickedPosition.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (requestCode == 4) {
                if (bundle == null) {
                    return;
                }
                boolean isDataChanged = bundle.getBoolean("isDataChanged");
                String updateStatus = bundle.getString("updateStatus");
                if (isDataChanged) {
                    happenings.get(clickedPosition).setStatus(updateStatus);
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == 1) {
                if (bundle != null) {
                    int status = bundle.getInt("announcementStatus");
                    happenings.get(clickedPosition).setStatusInt(status);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs on the main thread. It marks the pending row read and clears the marker, so a later
     * event without a new tap does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnounceChanged(AnnouncementPlaceholder placeholder) {
        if (pendingReadPosition != -1) {
            happenings.get(pendingReadPosition).setIs_teacher_have_read(true);
            pendingReadPosition = -1;
        }
    }

    /**
     * Announcements without an H5 URL open AnnouncementDetailActivity for result 1. Those with one
     * open the web activity with URL, logo, title, text and attachments. Happenings open
     * HappeningDetailActivity with request code 4 and the permission flag. Every branch records
     * the position as pending read.
     */
    @Override
    public void onItemClick(View view, int position) {
        clickedPosition = position;
        Bundle bundle = new Bundle();
        Happening happening = happenings.get(position);


        if (happening.getType() == 2) {
            if (StringUtils2.isEmpty(happening.getH5_url())) {
                pendingReadPosition = position;
                Intent intent = new Intent(this, AnnouncementDetailActivity.class);
                intent.putExtra("announcement", happening);
                startActivityForResult(intent, 1);
            } else {
                pendingReadPosition = position;

                bundle.putString("url", happening.getH5_url());
                bundle.putString("url_image", happening.getCenter_logo());
                bundle.putString("title", happening.getTitle());
                bundle.putString("content", happening.getText());
                bundle.putParcelableArrayList("list", happening.getAttachment());
                bundle.putParcelable("data", happening);
                startActivityWithBundle(AnnoucmentMainWebActivity.class, bundle);
            }
        } else {
            pendingReadPosition = position;
            bundle.putLong("happeningId", happening.getId());
            bundle.putBoolean("hasPermission", hasPermission);
            bundle.putBoolean("is_teacher_have_read", happening.isIs_teacher_have_read());
            bundle.putParcelable("data", happening);
            launchActivity(HappeningDetailActivity.class, bundle, true, 4, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!permissionLoaded) {
            requestManagePermission();
        }
    }

    protected void initRecyclerView() {
        mServiceTitle.setText(R.string.title_happening);
        //下拉刷新
        final RepeatAnimView headerView = (RepeatAnimView) ViewUtils.createRepeatAnimView(hostActivity);
        mPullToRefreshFrame.setHeaderView(headerView);
        mPullToRefreshFrame.addPtrUIHandler(headerView);//添加header
        // A refresh starts only when no page is loading and the network is up: it sets
        // isRefreshing, returns to page 1, empties the list and reloads, and onFinish later closes
        // the header. Otherwise the header closes at once, with a toast when offline.
        mPullToRefreshFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!HappeningActivity.this.isLoading) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        HappeningActivity.this.isRefreshing = true;
                        page = 1;
                        happenings.clear();
                        adapter.notifyDataSetChanged();
                        loadHappenings();
                    } else {
                        showToast(R.string.open_network);
                        frame.refreshComplete();
                    }
                } else {
                    frame.refreshComplete();
                }
            }
        });
        //mRecyclerView操作
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(hostActivity);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(hostActivity, 1));
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new HappeningAdapter(hostActivity, this.happenings);
        mRecyclerView.setAdapter(adapter);
        // Load-more works in two steps. onScrolled notes that the last row is visible while
        // scrolling down (dy > 0). When scrolling stops, the next page is fetched if none is
        // loading and more pages exist, and the flag is cleared either way.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && needLoadMore) {
                    if (!isLoading && hasMore) {
                        loadHappenings();
                    }
                    HappeningActivity.this.needLoadMore = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (lastVisibleItem == layoutManager.getItemCount() - 1 && dy > 0) {
                    needLoadMore = true;
                }
            }
        });
    }
}
