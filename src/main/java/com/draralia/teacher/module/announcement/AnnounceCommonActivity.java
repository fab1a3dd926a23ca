/*
 * Shows a paged list of events fetched from the events API with a fixed event type, and supports
 * pull-to-refresh and loading the next page when the user scrolls to the end. The refresh handler,
 * scroll listener and response handler share page, events, loadedCount and hasNextPage. Each
 * response either replaces the list (page 1) or appends to it. Tapping an item posts its id to a
 * read-marking endpoint and opens the comments screen with the event's reference id. Each onResume
 * reloads page 1: the first time with a blocking dialog, later with the refresh spinner.
 */
package com.draralia.teacher.module.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.module.announcement.adapter.AnnounceCommonAdapter;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.MomentCommentsActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnnounceCommonActivity extends BaseActivity {

    @BindView(R.id.announct_common_titile)
    TitleBar announct_common_title;

    @BindView(R.id.rv_announcement_commom)
    RecyclerView rv_announcement_commom;


    @BindView(R.id.swf_refresh)
    SwipeRefreshLayout swf_refresh;

    /**
     * 1-based page to request; page 1 tells onSuccess to replace the list, any higher value
     * appends.
     */
    private int page = 1;

    /**
     * The adapter holds this same list, so every change here must be followed by a matching notify
     * call.
     */
    private List<NetworkBean.Event> events = new ArrayList<>();
    private AnnounceCommonAdapter adapter = new AnnounceCommonAdapter(events);

    private WrapContentLinearLayoutManager layoutManager;

    /**
     * Number of rows the adapter has been told about; it is the count removed on a page-1 reload
     * and the start index for appended rows.
     */
    private int loadedCount = 0;
    private boolean hasNextPage = false;
    /**
     * Set by onScrolled and consumed when scrolling stops, so each downward scroll to the end
     * requests at most one further page.
     */
    private boolean reachedListEnd;
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_announce_common_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        LogKt.logMessage("zkf AnnounceCommonActivity");

        initView();

    }

    private void initView(){
        announct_common_title.setTitle(getResources().getString(R.string.txt_annnouncement_common));

        swf_refresh.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        swf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            public void onRefresh()
            {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                page = 1;
                loadEvents(false);
            }
        });

        layoutManager = new WrapContentLinearLayoutManager(hostActivity,RecyclerView.VERTICAL,false);

        rv_announcement_commom.setLayoutManager(layoutManager);
        rv_announcement_commom.setAdapter(adapter);

        rv_announcement_commom.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging waits until the scroll settles. The flag is cleared even when there is no
                // next page, so the user has to scroll down to the end again before another
                // request.
                if(newState==RecyclerView.SCROLL_STATE_IDLE && reachedListEnd){
                    if(hasNextPage){
                        page++;
                        loadEvents(false);
                    }
                    reachedListEnd = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 means the content moved up. For example, with 20 items the last visible
                // position must be 19 for this to fire.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && dy>0) {
                    //只有上滑事才会触发
                    reachedListEnd = true;
                }
            }
        });

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the tapped event's id is sent. The request's result is ignored and the
                // local list is not changed, so any read state shown is updated only by a later
                // reload.
                List<Integer> readIds = new ArrayList<>();
                NetworkBean.Event event = events.get(position);
                readIds.add(event.id);
                markAsRead(readIds);
                Intent intent = new Intent(hostActivity, MomentCommentsActivity.class);
                Bundle bundle = new Bundle();
                // The event's reference_id, not its own id, is passed to the comments screen as
                // the string extra "batchId".
                bundle.putString("batchId", String.valueOf(event.reference_id));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from the comments screen, reload page 1 so the list
        // matches the server again.
        if (firstLoad) {
            loadEvents(true);
            firstLoad = false;
        } else {
            page = 1;
            loadEvents(false);
        }
    }

    private void loadEvents(boolean showDialog) {
        ArrayMap<String, String> params = new ArrayMap<>();

        // Within this class page never drops below 1, so the parameter is always sent.
        if (page > 0) {
            params.put("page", String.valueOf(page));
        }

        params.put("eventtype", String.valueOf(6));

        HttpClient.get(AppPaths.baseUrl + "/api/events/", params, this, new HttpClient.ResponseCallback<NetworkBean.GetEventsRsp>() {
            @Override
            public void onFinish() {
                // onFinish and onError both stop both indicators, so they are cleared whether or
                // not onFinish also runs after an error.
                hideLoading();
                swf_refresh.setRefreshing(false);
            }

            @Override
            public void onError(int code, String reasonPhrase, String url) {
                super.onError(code, reasonPhrase, url);
                hideLoading();
                swf_refresh.setRefreshing(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                // showDialog picks the indicator: a blocking dialog on the first load, otherwise
                // the swipe spinner.
                if(showDialog) {
                    showLoading();
                } else {
                    swf_refresh.setRefreshing(true);
                }
            }

            @Override
            public NetworkBean.GetEventsRsp parseResponse(String response) {
                return JsonUtils.fromJsonString(response, NetworkBean.GetEventsRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetEventsRsp response) {

                // A non-null next link means the server has another page; null marks the last page
                // and stops scroll paging.
                if(response.next!=null){
                    hasNextPage = true;
                } else {
                    hasNextPage = false;
                }


                // Replace: with 15 rows loaded and 10 returned, rows 0–14 are reported removed,
                // rows 0–9 inserted, and loadedCount becomes 10. An empty result falls back to a
                // full data-set change.
                if (page == 1) {
                    events.clear();
                    adapter.notifyItemRangeRemoved(0, loadedCount);
                    events.addAll(toEventList(response));
                    if (events.size() > 0) {
                        adapter.notifyItemRangeInserted(0, events.size());
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    loadedCount = events.size();

                } else {
                    // Append: with loadedCount 20 and 10 new events, ten rows are inserted
                    // starting at position 20, then loadedCount becomes 30.
                    events.addAll(toEventList(response));
                    adapter.notifyItemRangeInserted(loadedCount, events.size() - loadedCount);
                    loadedCount = events.size();
                }
            }
        });
    }

    private List<NetworkBean.Event> toEventList(NetworkBean.GetEventsRsp response) {
        List<NetworkBean.Event> eventList = new ArrayList<>();
        // Copies results into a new mutable list; results must be non-null or Arrays.asList throws
        // NullPointerException.
        eventList.addAll(Arrays.asList(response.results));
        return eventList;
    }

    private void markAsRead(List<Integer> readIds) {
        // Posts {"eventhubs": [ids...]} as JSON. parseResponse returns null and onSuccess does
        // nothing, so a success or failure leaves the screen unchanged.
        String url = AppPaths.baseUrl + "/api/calendarevent/notificationplus/is_read/";
        JsonObject postData = new JsonObject();

        JsonArray jsonArray = new JsonArray();
        for (Integer id : readIds) {
            jsonArray.add(id);
        }
        postData.add("eventhubs", jsonArray);

        HttpClient.postJson(url, postData, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String response) {
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });

    }

}
