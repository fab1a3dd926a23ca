/*
 * Shows a teacher's home feed: a pull-to-refresh list of events under a header row built from
 * per-class attendance overviews, both loaded from the server. initViews builds the views, then
 * loadData starts both requests. Overview results replace the contents of overviews, and each
 * events page is appended to events; the adapter is notified after each change. Paging is driven
 * by page, hasMore and loading: scrolling to the last row requests the next page while the server
 * reports one. Switching class with the arrows or the popup, or pulling to refresh, resets page to
 * 1 and clears events before fetching again.
 */
package com.draralia.teacher.module.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.AttendanceOverview;
import com.draralia.teacher.model.Event;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.home.adapter.EventAdapter;
import com.draralia.teacher.module.message.HappeningDetailActivity;
import com.draralia.teacher.module.message.WeeklyUpdateDetailActivity;
import com.draralia.teacher.module.moment.MomentCommentsActivity;
import com.draralia.teacher.module.moment.adapter.ClassAttendanceAdapter;
import com.draralia.teacher.module.portfolio.PortfolioDetailActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.rv_home)
    RecyclerView rvEvent;

    @BindView(R.id.ptr_frame)
    PtrFrameLayout pullToRefreshFrame;

    private LinearLayoutManager eventLayoutManager;
    private EventAdapter eventAdapter;

    /**
     * Set just before an events request and cleared in its onFinish, so a fetchEvents call made
     * while a request is in flight returns at once and is dropped.
     */
    private boolean loading = false;
    /**
     * True only during a pull-started refresh, so onFinish knows it must end the header animation
     * with refreshComplete.
     */
    private boolean refreshing = false;
    /**
     * Next page to request; starts at 1 and is reset to 1 by refresh() and by a change of class.
     */
    private int page = 1;
    /**
     * True when the last events page came back with a non-empty next link; the scroll listener
     * fetches more only while this is true.
     */
    private boolean hasMore = false;

    /**
     * Both lists are handed to the adapters, and this class changes them in place (clear, add)
     * before calling notifyDataSetChanged.
     */
    private ArrayList<AttendanceOverview> overviews = new ArrayList<>();
    private ArrayList<Event> events = new ArrayList<>();
    /**
     * Index into overviews of the class shown in the header; the arrow handlers keep it between 0
     * and overviews.size() - 1, and reloading the overviews resets it to 0.
     */
    private int selectedIndex = 0;

    /**
     * Does nothing without a current user. The user id is formatted into the path with %1$d, so an
     * id of 42 gives .../api/teacher/42/attendance_dailyoverview/.
     */
    private void fetchAttendanceOverview(boolean showProgress) {
        if (GlobalData.currentUser == null) return;

        if (showProgress) {
            showLoading();
        }

        String jsonUrl = String.format(AppPaths.baseUrl + "/api/teacher/%1$d/attendance_dailyoverview/", GlobalData.currentUser.getUserId());
        HttpClient.get(jsonUrl, this, new HttpClient.ResponseCallback<ArrayList<NetworkBean.AttendanceOverview>>() {
            @Override
            public ArrayList<NetworkBean.AttendanceOverview> parseResponse(String networkResponse) {
                // The TypeToken carries the full generic list type so the JSON is parsed into a
                // list of AttendanceOverview beans.
                return JsonUtils.fromJsonStringType(networkResponse, new TypeToken<ArrayList<NetworkBean.AttendanceOverview>>() {
                }.getType());
            }

            @Override
            public void onSuccess(ArrayList<NetworkBean.AttendanceOverview> rsp) {
                showAttendanceOverview(rsp);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Requests the current page of /api/events/. The page parameter is added only when positive;
     * page starts at 1 and is only reset to 1 or incremented, so the parameter is sent on every
     * path shown.
     */
    private void fetchEvents(boolean showProgress) {
        if (loading) return;
        if (showProgress) {
            showLoading();
        }
        // Marked before the request goes out so that overlapping calls stop at the guard above.
        loading = true;

        ArrayMap<String, String> params = new ArrayMap<>();
        if (page > 0) {
            params.put("page", String.valueOf(page));
        }

        HttpClient.get(AppPaths.baseUrl + "/api/events/", params, this, new HttpClient.ResponseCallback<NetworkBean.GetEventsRsp>() {
            @Override
            public NetworkBean.GetEventsRsp parseResponse(String networkResponse) {
                return JsonUtils.fromJsonString(networkResponse, NetworkBean.GetEventsRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetEventsRsp rsp) {
                appendEvents(rsp);
            }

            @Override
            public void onFinish() {
                if (refreshing) {
                    refreshing = false;
                    pullToRefreshFrame.refreshComplete();
                }
                // Cleared last so that the next scroll, class switch or refresh can fetch again.
                loading = false;
                hideLoading();
            }
        });
    }

    /**
     * Rebuilds overviews from the response, copying each field into a model object, then resets
     * the selection to the first class. An empty response leaves overviews empty with
     * selectedIndex 0.
     */
    private void showAttendanceOverview(ArrayList<NetworkBean.AttendanceOverview> rsp) {
        overviews.clear();
        for (int i = 0, size = rsp.size(); i < size; i++) {
            NetworkBean.AttendanceOverview networkOverview = rsp.get(i);
            AttendanceOverview overview = new AttendanceOverview();
            overview.setFemale(networkOverview.female);
            overview.setClassId(networkOverview.id);
            overview.setClassName(networkOverview.name);
            overview.setMale(networkOverview.male);
            overview.setSignin(networkOverview.signin);
            overview.setSignout(networkOverview.signout);
            overview.setTotal(networkOverview.total);

            overviews.add(overview);
        }

        selectedIndex = 0;
        eventAdapter.setSelectedIndex(selectedIndex);
        eventAdapter.notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so successive pages accumulate in events. Callers that want a
     * fresh list clear events and reset page first.
     */
    private void appendEvents(NetworkBean.GetEventsRsp rsp) {
        for (int i = 0, size = rsp.results.length; i < size; i++) {
            NetworkBean.Event networkEvent = rsp.results[i];
            Event event = new Event();
            event.setAction(networkEvent.action);
            event.setAvatar(networkEvent.avatar);
            event.setContent(networkEvent.content);
            event.setEventType(networkEvent.event_type);
            event.setReferenceId(networkEvent.reference_id);
            // The timestamp is parsed once per part and formatted with the patterns yyyy, MMM, dd
            // and HH:mm into separate year, month, day and time strings.
            String year = DateUtils2.formatDate(DateUtils2.parseDate(networkEvent.event_datetime), "yyyy");
            String month = DateUtils2.formatDate(DateUtils2.parseDate(networkEvent.event_datetime), "MMM");
            String day = DateUtils2.formatDate(DateUtils2.parseDate(networkEvent.event_datetime), "dd");
            String time = DateUtils2.formatDate(DateUtils2.parseDate(networkEvent.event_datetime), "HH:mm");
            event.setYear(year);
            event.setMonth(month);
            event.setDay(day);
            event.setTime(time);

            events.add(event);
        }

        eventAdapter.notifyDataSetChanged();

        // An empty or null next link ends paging. Otherwise page is advanced, so after page 1
        // returns a next link, the following fetch asks for page 2.
        if (TextUtils.isEmpty(rsp.next)) {
            hasMore = false;
        } else {
            hasMore = true;
            page++;
        }
    }

    /**
     * The class popup and its views are built lazily, on the first showClassPopup call.
     */
    private View popupView;
    private RecyclerView popupRecycler;
    private ClassAttendanceAdapter classAdapter;
    private PopupWindow classPopup;

    /**
     * Builds the drop-down list of classes over the shared overviews list. Tapping a row selects
     * that class, resets paging, clears events, dismisses the popup and fetches the first page
     * with a progress indicator.
     */
    private void initClassPopup() {
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_select_class, null);
        popupRecycler = popupView.findViewById(R.id.rv_class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        classAdapter = new ClassAttendanceAdapter(activity, overviews);

        popupRecycler.setLayoutManager(linearLayoutManager);
        popupRecycler.setAdapter(classAdapter);
        popupRecycler.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedIndex = position;
                page = 1;
                events.clear();
                eventAdapter.setSelectedIndex(selectedIndex);
                eventAdapter.notifyDataSetChanged();

                EventTracker.trackChooseClassHome();

                classPopup.dismiss();
                fetchEvents(true);
            }
        }));

        // Full width and content height. A non-null background together with outside-touchable and
        // focusable lets a touch outside the popup dismiss it.
        classPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classPopup.setOutsideTouchable(true);
        classPopup.setFocusable(true);
        classPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * Anchors the popup just below the tapped view, which is the class-name label in the header.
     */
    private void showClassPopup(View view) {
        if (classPopup == null) {
            initClassPopup();
        }

        classPopup.showAsDropDown(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * initView must run before loadData, because the fetch callbacks use eventAdapter and
     * pullToRefreshFrame, which it sets up.
     */
    @Override
    protected void initViews() {
        events.clear();
        EventTracker.trackPageHome();
        initView();
        loadData(true);
    }

    protected void initView() {
        RepeatAnimView headerView = (RepeatAnimView) ViewUtils.createRepeatAnimView(activity);
        pullToRefreshFrame.setHeaderView(headerView);
        pullToRefreshFrame.addPtrUIHandler(headerView);
        // If a request is already running, or there is no network (a toast is shown), the header
        // is simply closed. Otherwise the overview is reloaded without a progress indicator and
        // refresh restarts events from page 1.
        pullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!loading) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        fetchAttendanceOverview(false);
                        refresh();

                        EventTracker.trackRefreshHome();
                    } else {
                        showToast(R.string.open_network);
                        frame.refreshComplete();
                    }
                } else {
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        rvEvent.setHasFixedSize(true);
        eventLayoutManager = new LinearLayoutManager(activity);
        rvEvent.setLayoutManager(eventLayoutManager);
        // Handles clicks on header views: the class name opens the popup, and the arrows step the
        // selection one class left or right and reload events from page 1.
        eventAdapter = new EventAdapter(activity, events, overviews, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_class_name: {
                        showClassPopup(view);
                        break;
                    }

                    case R.id.img_left: {
                        // Stepping left at the first class is ignored.
                        if (selectedIndex <= 0) {
                            return;
                        }

                        selectedIndex--;
                        page = 1;
                        events.clear();
                        eventAdapter.setSelectedIndex(selectedIndex);
                        eventAdapter.notifyDataSetChanged();

                        fetchEvents(true);
                        break;
                    }

                    case R.id.img_right: {
                        // Stepping right at the last class is ignored. With no overviews, size() -
                        // 1 is -1, so index 0 also returns here.
                        if (selectedIndex >= overviews.size() - 1) {
                            return;
                        }

                        selectedIndex++;
                        page = 1;
                        events.clear();
                        eventAdapter.setSelectedIndex(selectedIndex);
                        eventAdapter.notifyDataSetChanged();

                        fetchEvents(true);
                        break;
                    }
                }
            }
        });
        eventAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the header row, events start at 1
                if (position == 0) return;

                // Adapter positions are shifted by one because of the header. Event types 6, 2, 4
                // and 3 open their detail screens with the reference id. Type 6 passes it as a
                // String batchId in a Bundle, the others as a Long extra, and any other type does
                // nothing.
                Event event = events.get(position - 1);
                if (event.getEventType() == 6) {
                    Intent intent = new Intent(activity, MomentCommentsActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("batchId", String.valueOf(event.getReferenceId()));
                    intent.putExtras(bd);
                    startActivity(intent);
                }
                if (event.getEventType() == 2) {
                    Intent birthdayIntent = new Intent(activity, HappeningDetailActivity.class);
                    birthdayIntent.putExtra("happeningId", new Long(event.getReferenceId()));
                    startActivity(birthdayIntent);
                }
                if (event.getEventType() == 4) {
                    Intent portfolioIntent = new Intent(activity, PortfolioDetailActivity.class);
                    portfolioIntent.putExtra("portfolioId", new Long(event.getReferenceId()));
                    startActivity(portfolioIntent);
                }

                if (event.getEventType() == 3) {
                    Intent weeklyUpdateIntent = new Intent(activity, WeeklyUpdateDetailActivity.class);
                    weeklyUpdateIntent.putExtra("weeklyUpdateId", new Long(event.getReferenceId()));
                    startActivity(weeklyUpdateIntent);
                }
            }
        });
        rvEvent.setAdapter(eventAdapter);
        // Infinite scroll: a downward scroll (dy > 0) that shows the last row requests the next
        // page. The loading guard in fetchEvents keeps repeated scroll callbacks from starting
        // duplicate requests.
        rvEvent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (eventLayoutManager.findLastVisibleItemPosition() == (eventLayoutManager.getItemCount() - 1) && (dy > 0)) {
                    if (!hasMore) {
                        return;
                    }
                    fetchEvents(true);
                }
            }
        });
    }

    /**
     * When offline, only a toast is shown and both lists are kept. Otherwise each list is cleared
     * just before its request, so old rows are not mixed with new results.
     */
    protected void loadData(boolean showProgress) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }

        overviews.clear();
        fetchAttendanceOverview(showProgress);

        events.clear();
        fetchEvents(showProgress);
    }

    /**
     * Sets refreshing so the request's onFinish ends the pull-to-refresh animation; page and
     * events are reset so the reload starts from the first page.
     */
    public void refresh() {
        refreshing = true;
        page = 1;
        events.clear();
        fetchEvents(false);
    }
}
