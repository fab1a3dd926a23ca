/*
 * Shows the teacher's pending notifications as a pull-to-refresh list and sends each tapped row to
 * the screen for its kind. Every resume, and every swipe, fetches the notification summary with
 * OkHttp on a background thread. Each non-empty keyed section of the JSON becomes an Announcement
 * whose type is that key. The replacement of the shared announcements list is then posted to the
 * main thread through handler, which notifies the adapter. The adapter holds this same list
 * instance, so the list is changed only on the main thread, together with its notify calls. For
 * some kinds, a tap first reports the row's pks as read and then opens the target screen.
 */
package com.draralia.teacher.module.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Announcement;
import com.draralia.teacher.module.announcement.adapter.AnnouncementAdapter;
import com.draralia.teacher.module.assessment.AssessmentThemeActivity;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.enrollment_follow.EnrollmentListActivity;
import com.draralia.teacher.module.enrollment_follow.EnrollmentListAnnounceActivity;
import com.draralia.teacher.module.home.studentinvite.NewStudentManagerActivity;
import com.draralia.teacher.module.infant.NewMedicineChildSelectActivity;
import com.draralia.teacher.module.leave.LeaveApproveActivity;
import com.draralia.teacher.module.leave.StudentLeaveActivity;
import com.draralia.teacher.module.message.HappeningActivity;
import com.draralia.teacher.module.message.WeeklyUpdateActivity;
import com.draralia.teacher.module.moment.AlbumsActivity;
import com.draralia.teacher.module.observation.ApprovalObservationActivity;
import com.draralia.teacher.module.portfolio.PortfolioActivity;
import com.draralia.teacher.module.portfolio.PortfolioMainActivity;
import com.draralia.teacher.module.principal_hub.PricipalEmailListActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AnnouncementActivity extends BaseActivity {
    @BindView(R.id.announct_titile)
    TitleBar announct_titile;
    @BindView(R.id.rv_announcement)
    RecyclerView rv_announcement;
    @BindView(R.id.swf_refresh)
    SwipeRefreshLayout swf_refresh;
    /**
     * Vertical manager for the list; it is created in initView and only used there.
     */
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Set before a reload that may empty the list: a swipe, or any resume. A 200 response with no
     * usable sections then clears the rows; otherwise old rows are kept. The response handler
     * resets it after it handles a 200 reply.
     */
    private boolean pullRefresh;
    /**
     * Row count before the last replacement; it sizes the removal notice so RecyclerView animates
     * the old rows out before the new ones are inserted.
     */
    int previousCount = 0;
    /**
     * True only until the first resume, so the first load shows the blocking loading view and
     * later loads use the swipe spinner.
     */
    private boolean firstLoad = true;
    /**
     * The same list instance the adapter renders; it is only changed inside runnables posted to
     * handler.
     */
    private List<Announcement> announcements = new ArrayList<>();
    private AnnouncementAdapter adapter = new AnnouncementAdapter(announcements);
    /**
     * Built while the activity is constructed on the main thread, so posted runnables run on the
     * main looper, where views and the adapter may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Moves every staffattendance row after all other rows. Collections.sort is stable, so rows
     * that compare equal keep their order from the response. For example, [staffattendance,
     * gallery, happening] becomes [gallery, happening, staffattendance]. Types are always set by
     * the loader before this runs.
     */
    private synchronized void sortAnnouncements() {
        Collections.sort(announcements, new Comparator<Announcement>() {
            @Override
            public int compare(Announcement o1, Announcement o2) {
                if(!o1.getType().equals("staffattendance") && o2.getType().equals("staffattendance")) return -1;
                if(o1.getType().equals("staffattendance") && !o2.getType().equals("staffattendance")) return 1;
                return 0;
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_announcement;
    }

    /**
     * Wires the title, the swipe-to-refresh gesture, the list and the row click routing; called
     * once from initViews.
     */
    private void initView() {
        announct_titile.setTitle(getResources().getString(R.string.txt_annnouncement_title));
        swf_refresh.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        // A swipe reloads without the blocking loading view and marks the reload as a refresh, so
        // an empty answer clears the list.
        swf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullRefresh = true;
                loadAnnouncements(false);
            }
        });
        layoutManager = new WrapContentLinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);

        rv_announcement.setLayoutManager(layoutManager);
        rv_announcement.setAdapter(adapter);
        // Adds a divider between rows using the divider class's own arguments.
        rv_announcement.addItemDecoration(new DividerItemDecoration(hostActivity, 1, 20));
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //获取消息的数据
                if(position < 0) return;
                if(position >= 0){
                    // Position indexes the same list the adapter draws, so it matches the tapped
                    // row.
                    Announcement item = announcements.get(position);
                    //不同的message跳转到不同的界面
                    if (item.getType() != null && item.getType().equals("comment")) {
                        launchActivity(AnnounceCommonActivity.class);
                    } else if (item.getType() != null && item.getType().equals("weeklyupdate")) {

                        // Only weeklyupdate, happening, staffattendance, portfoliov2 and gallery
                        // rows report their pks as read before navigating; the other kinds just
                        // open their screen.
                        markAsRead(item.getPks());
                        launchActivity(WeeklyUpdateActivity.class);
                    } else if (item.getType() != null && item.getType().equals("happening")) {
                        markAsRead(item.getPks());
                        launchActivity(HappeningActivity.class);

                    } else if (item.getType() != null && item.getType().equals("staffattendance")) {
                        markAsRead(item.getPks());
                        launchActivity(LeaveApproveActivity.class);

                    } else if (item.getType() != null && item.getType().equals("portfoliov2")) {
                        markAsRead(item.getPks());

                        // Users with the ngportfolio flag get the newer portfolio screen, opened
                        // with copy_student set to false; the rest get PortfolioActivity.
                        if (GlobalData.currentUser.isNgportfolio() == true) {

                            if (GlobalData.currentUser.isNgportfolio() == true) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("copy_student", false);
                                startActivityWithBundle(PortfolioMainActivity.class, bundle);
                            }
                        } else {
                            launchActivity(PortfolioActivity.class);
                        }
                    } else if (item.getType() != null && item.getType().equals("gallery")) {
                        markAsRead(item.getPks());
                        launchActivity(AlbumsActivity.class);

                    } else if (item.getType() != null && item.getType().equals("assessmentv2")) {
                        launchActivity(AssessmentThemeActivity.class);
                    } else if (item.getType() != null && item.getType().equals("medication")) {
                        launchActivity(NewMedicineChildSelectActivity.class);
                    } else if (item.getType() != null && item.getType().equals("guardian_pickup")) {
                        // Guardian pickup and enquiry list screens are told they were opened from
                        // here through the isFromAnnounce extra.
                        Intent intent = new Intent(hostActivity, NewStudentManagerActivity.class);
                        intent.putExtra("isFromAnnounce", true);
                        startActivity(intent);
                    } else if (item.getType() != null && item.getType().equals("studentmanagement_enquiry_list")) {
                        Intent intent = new Intent(hostActivity, EnrollmentListActivity.class);
                        intent.putExtra("isFromAnnounce", true);
                        startActivity(intent);
                    }  else if (item.getType() != null && item.getType().equals("studentmanagement_followup")) {
                        Intent intent = new Intent(hostActivity, EnrollmentListAnnounceActivity.class);
                        startActivity(intent);
                    } else if (item.getType() != null && item.getType().equals("studentleave")) {
                        launchActivity(StudentLeaveActivity.class);
                    } else if (item.getType() != null && item.getType().equals("mailbox")) {
                        launchActivity(PricipalEmailListActivity.class);
                    } else if (item.getType() != null && item.getType().equals("observation")) {
                        launchActivity(ApprovalObservationActivity.class);
                    }
                }


            }
        });
    }

    /**
     * Joins cookies as name=value pairs separated by "; ", e.g. a=1 and b=2 give "a=1; b=2". In a
     * Chinese locale it then adds django_language=zh_CN. With the empty list the caller passes,
     * the result is either that language pair or an empty string.
     */
    private String buildCookieHeader(List<Cookie> cookies) {
        StringBuilder cookieValue = new StringBuilder();
        int size = cookies.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                cookieValue.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieValue.append(cookie.name()).append('=').append(cookie.value());
        }
        if (NetworkUtils.isChineseLocale(getApplicationContext())) {
            cookieValue.append("django_language").append('=').append("zh_CN");
        }
        return cookieValue.toString();
    }
    /**
     * Fetches the notification summary asynchronously. isshowLoading picks the blocking loading
     * view (true) or the swipe spinner (false); it is a boxed Boolean, so it must not be null.
     */
    private void loadAnnouncements(Boolean isshowLoading) {
        String url = AppPaths.baseUrl + "/api/calendarevent/newnotificationplus/?page=1&page_siz=10";
        // A new client with 10 second connect and read timeouts and its own in-memory cookie jar
        // is built on every call.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // Keyed by the exact HttpUrl, so stored cookies come back only for an
                    // identical URL.
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                    }
                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url);
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                }).build();
        Request.Builder requestBuilder = new Request.Builder().get().url(url);
        // The jar was just created and is still empty, so this always yields an empty list here.
        List<Cookie> cookies = client.cookieJar().loadForRequest(requestBuilder.build().url());
        // Every request carries the global token in the jwt scheme.
        requestBuilder.addHeader("Authorization", "jwt " + GlobalData.token);
        requestBuilder.header("Cookie", buildCookieHeader(cookies));
        if(isshowLoading){
            showLoading();
        }else {
            swf_refresh.setRefreshing(true);
        }

        // enqueue runs the callbacks on an OkHttp worker thread, so all view and adapter work
        // below is posted to handler.
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure both indicators are stopped and the current rows stay as
                // they are.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        swf_refresh.setRefreshing(false);
                        hideLoading();
                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on the worker thread before anything is posted; the
                // indicators stop whether or not the status is 200.
                String json = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        swf_refresh.setRefreshing(false);
                        hideLoading();
                    }
                });

                LogKt.logMessage(json);
                // A non-200 reply is only logged; the list stays unchanged and pullRefresh keeps
                // its value.
                if(response.code() != 200) {
                    return;
                }
                // The reply must be a JSON object whose keys name notification kinds; a non-object
                // body makes getAsJsonObject throw.
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                Iterator iterator = jsonObject.entrySet().iterator();
                List<Announcement> newAnnouncements = new ArrayList<>();
                while(iterator.hasNext()){
                    Map.Entry<String, JsonElement> entry = (Map.Entry)iterator.next();

                    // These keys are not turned into rows here: total, staff_expired, lesson_left,
                    // enquiry_link and staff_application are dropped, and staffattendance gets its
                    // own branch below. Every other key becomes one row typed by the key, and only
                    // if its content list is non-empty.
                    if(!entry.getKey().equals("total") && !entry.getKey().equals("staffattendance") && !entry.getKey().equals("staff_expired")
                            && !entry.getKey().equals("lesson_left") && !entry.getKey().equals("enquiry_link") && !entry.getKey().equals("staff_application")){
                        Announcement announcement = JsonUtils.fromJsonString(String.valueOf(entry.getValue()), Announcement.class);
                        if(announcement.getContent() != null && announcement.getContent().size() > 0){
                            announcement.setType(String.valueOf(entry.getKey()));
                            newAnnouncements.add(announcement);
                        }

                    }
                    //专门处理多个考勤消息的情况
                    if(entry.getKey().equals("staffattendance")){
                        // A staffattendance section is split into one row per content string, all
                        // sharing the section's pks. For example, content ["a","b"] with pks [5,6]
                        // gives two rows, each with one string and pks [5,6], so tapping either
                        // marks both as read.
                        Announcement announcement = JsonUtils.fromJsonString(String.valueOf(entry.getValue()), Announcement.class);
                        if(announcement.getContent() != null && announcement.getContent().size() > 0){
                            for (String s: announcement.getContent()) {
                                Announcement newReminder = new Announcement();
                                List<String> contents = new ArrayList<>();
                                contents.add(s);
                                newReminder.setContent(contents);
                                newReminder.setPks(announcement.getPks());
                                newReminder.setType(String.valueOf(entry.getKey()));

                                newAnnouncements.add(newReminder);
                            }

                        }

                    }
                }


                // A non-empty result replaces the whole list on the main thread. An empty result
                // clears it only when pullRefresh is set; otherwise the old rows are left in
                // place.
                if(newAnnouncements.size() > 0){
                    // The adapter's list changes on the main thread, together with its notices.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The old size must be taken before clear, because the removal notice
                            // needs the count of rows that were there.
                            previousCount = announcements.size();
                            announcements.clear();
                            if(previousCount > 0){
                                adapter.notifyItemRangeRemoved(0, previousCount);
                            }
                            announcements.addAll(newAnnouncements);
                            // Sorting happens before the insert notice, so the rows are drawn
                            // already in their final order.
                            sortAnnouncements();
                            adapter.notifyItemRangeInserted(0, announcements.size());
                        }
                    });

                }else if(pullRefresh){
                    // With nothing to show after a refresh, the list is emptied and the adapter
                    // fully redrawn.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            announcements.clear();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                pullRefresh = false;
            }
        });
    }

    /**
     * Runs on every resume, so returning from any target screen reloads the list; setting
     * pullRefresh lets an empty answer clear stale rows.
     */
    private void loadOnResume() {
        pullRefresh = true;
        if(firstLoad){
            loadAnnouncements(true);
            firstLoad = false;
        }else {
            loadAnnouncements(false);
        }
    }

    /**
     * Posts {"eventhubs":[pk,...]} to the is_read endpoint, one array entry per pk. The reply is
     * not parsed (parseResponse returns null) and success does nothing, so the list is only
     * refreshed by the reload on the next resume.
     */
    private void markAsRead(List<Integer> pks) {
        String url = AppPaths.baseUrl + "/api/calendarevent/notificationplus/is_read/";
        JsonObject jsonObject = new JsonObject();
        JsonArray array = new JsonArray();
        for (int pk : pks) {
            array.add(pk);
        }
        jsonObject.add("eventhubs", array);
        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String message) {
                return null;
            }

            @Override
            public void onSuccess(Object data) {
            }


        });

    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOnResume();

    }
}
