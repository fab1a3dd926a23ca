/*
 * Shows two lists of gallery interactions: current ones, and paged history. Each list is drawn by
 * a CommentAdapter over a field list. initViews first wires both RecyclerViews and the refresh
 * layout through initView, then calls loadInteractions. Only that request's success callback
 * starts loadHistory, so history is fetched after the current interactions arrive and never after
 * an error. The load-more gesture raises page and appends further history pages. Both lists share
 * tv_tips, which gathers a notice for each list that comes back empty. Tapping any row opens
 * MomentCommentsActivity for that row's photo batch.
 */
package com.draralia.teacher.module.infant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.InterationsModel;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.infant.adapter.CommentAdapter;
import com.draralia.teacher.module.moment.MomentCommentsActivity;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterationsFragment extends BaseFragment {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ref_refresh)
    TwinklingRefreshLayout refRefresh;
    /**
     * Shared notice line: an empty current list sets its message here, and an empty history
     * appends its own message on a new line.
     */
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rv_history)
    RecyclerView rv_history;


    private CommentAdapter adapter;
    /**
     * The adapter keeps this exact list, so after initView it must only be changed in place with
     * clear or addAll, never reassigned.
     */
    private ArrayList<InterationsModel> interactions = new ArrayList<>();
    /**
     * Adapter for rv_history, created in initView together with the list below.
     */
    private CommentAdapter historyAdapter;
    /**
     * Handed to historyAdapter in initView, so like interactions it is only cleared and appended
     * to in place.
     */
    private ArrayList<InterationsModel> historyInteractions = new ArrayList<>();
    /**
     * History page, starting at 1: raised before each load-more request, lowered again if that
     * request fails, and set back to 1 by onRefresh.
     */
    private int page = 1;
    /**
     * Sent as page_size with every history request.
     */
    private int pageSize = 10;


    /**
     * Fetches the current interactions with the session cookie, then replaces the list and chains
     * a history refresh on success; refresh chooses whether the refresh or the load-more indicator
     * is closed, and initViews passes true.
     */
    private void loadInteractions(final boolean refresh) {
        if (refresh)
            prepareLoading();
        String url = AppPaths.baseUrl + "/api/gallery/interactions/";
        ArrayMap<String, String> queryMap = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        // If the cookie lookup throws, the header is left out and the request is still sent
        // without it.
        try {
            headers.put("Cookie", HttpClient.getCookie(activity, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url,
                headers, queryMap, activity, new HttpClient.ResponseCallback<List<InterationsModel>>() {


                    @Override
                    public void onStart() {
                        super.onStart();

                        if (refresh) {
                            refRefresh.finishRefreshing();
                        } else {
                            refRefresh.finishLoadmore();
                        }
                    }

                    @Override
                    public void onError(int status, String errorToast, String errorResp) {
                        super.onError(status, errorToast, errorResp);
                        // An error only closes the indicator: the list keeps its old rows and
                        // loadHistory is not called.
                        if (refresh) {
                            refRefresh.finishRefreshing();
                        } else {
                            refRefresh.finishLoadmore();
                        }
                    }

                    @Override
                    public List<InterationsModel> parseResponse(String response) {
                        // Expects data to be a JSON array of interactions; a response without data
                        // yields null, which onSuccess treats as no current interactions.
                        JsonParser parser = new JsonParser();
                        JsonObject resJsObj = parser.parse(response).getAsJsonObject();
                        if (resJsObj.has("data")) {
                            JsonArray jsonArray = resJsObj.get("data").getAsJsonArray();
                            List<InterationsModel> inters = Arrays.asList(JsonUtils.fromJsonElement(jsonArray, InterationsModel[].class));
                            return inters;
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(List<InterationsModel> inters) {
                        if (inters != null) {
                            if (refresh) {
                                refRefresh.finishRefreshing();
                                interactions.clear();
                                interactions.addAll(inters);
                                // Only an empty result sets the notice; a non-empty one leaves
                                // tv_tips as it was.
                                if (interactions.size() <= 0) {
                                    tv_tips.setText(getResources().getString(R.string.moment_interations_nonew));
                                }
                            } else {
                                if (inters != null)
                                    interactions.addAll(inters);

                                refRefresh.finishLoadmore();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null parse result empties the list and shows the same notice as an
                            // empty array would.
                            interactions.clear();
                            tv_tips.setText(getResources().getString(R.string.moment_interations_nonew));
                            adapter.notifyDataSetChanged();
                        }

                        // the history list is loaded after the new interactions
                        loadHistory(true);

                    }

                });


    }

    /**
     * Fetches one page of history; with refresh the page replaces historyInteractions, otherwise
     * it is appended and the load-more indicator is closed.
     */
    private void loadHistory(final boolean refresh) {
        if (refresh)
            prepareLoading();
        String url = AppPaths.baseUrl + "/api/gallery/history/interactions/";
        ArrayMap<String, String> queryMap = new ArrayMap<>();
        // page is sent as it stands. A failed load-more steps it back, and the call from
        // loadInteractions does not reset it.
        queryMap.put("page", String.valueOf(page));
        queryMap.put("page_size", String.valueOf(pageSize));

        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            headers.put("Cookie", HttpClient.getCookie(activity, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url,
                headers, queryMap, activity, new HttpClient.ResponseCallback<List<InterationsModel>>() {


                    @Override
                    public void onStart() {
                        super.onStart();

                        if (refresh) {
                            refRefresh.finishRefreshing();
                        } else {
                            refRefresh.finishLoadmore();
                        }
                    }

                    @Override
                    public void onError(int status, String errorToast, String errorResp) {
                        super.onError(status, errorToast, errorResp);
                        if (refresh) {
                            refRefresh.finishRefreshing();
                        } else {
                            // Stepping page back makes the next load-more ask for the page that
                            // just failed: if page 2 fails, page returns to 1 and the next
                            // onLoadMore requests 2 again.
                            page--;
                            refRefresh.finishLoadmore();
                        }
                    }

                    @Override
                    public List<InterationsModel> parseResponse(String response) {
                        // History responses nest the array one level deeper, under data.results; a
                        // missing data or results key yields null.
                        JsonParser parser = new JsonParser();
                        JsonObject resJsObj = parser.parse(response).getAsJsonObject();
                        if (resJsObj.has("data")) {

                            JsonObject dataObj = resJsObj.get("data").getAsJsonObject();
                            if (dataObj.has("results")) {
                                JsonArray jsonArray = dataObj.get("results").getAsJsonArray();
                                List<InterationsModel> inters = Arrays.asList(JsonUtils.fromJsonElement(jsonArray, InterationsModel[].class));
                                return inters;
                            }

                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(List<InterationsModel> inters) {
                        if (inters != null) {
                            if (refresh) {
                                refRefresh.finishRefreshing();
                                historyInteractions.clear();
                                historyInteractions.addAll(inters);
                                // An empty first page adds the no-history message below the
                                // trimmed current notice, so if the current list was empty too,
                                // both messages show on two lines.
                                if (historyInteractions.size() <= 0) {
                                    tv_tips.setText(tv_tips.getText().toString().trim() + "\n" + getResources().getString(R.string.moment_interations_nohistory));
                                }
                            } else {
                                if (inters != null)
                                    historyInteractions.addAll(inters);

                                refRefresh.finishLoadmore();
                            }
                            historyAdapter.notifyDataSetChanged();
                        } else {
                            // A null result keeps the existing history rows.
                            historyAdapter.notifyDataSetChanged();
                        }

                    }
                });

    }


    private void prepareLoading() {

    }


    /**
     * Builds both adapters over the field lists and hooks up row clicks and paging; this must run
     * before any load, because the response callbacks use adapter and historyAdapter.
     */
    private void initView() {
        this.interactions = new ArrayList<>();
        this.adapter = new CommentAdapter(R.layout.item_interactions
                , this.interactions, activity);
        LinearLayoutManager managerLines = new LinearLayoutManager(activity);

        this.rvData.setLayoutManager(managerLines);
        this.rvData.setNestedScrollingEnabled(false);
        this.rvData.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, MomentCommentsActivity.class);
                Bundle bundle = new Bundle();
                // position indexes interactions directly, which holds because the adapter shows
                // that same list; the batch id travels as a string under the key batchId.
                bundle.putString("batchId", String.valueOf(interactions.get(position).getPhoto_batch()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        this.historyAdapter = new CommentAdapter(R.layout.item_interactions
                , this.historyInteractions, activity);
        LinearLayoutManager managerHistoryLines = new LinearLayoutManager(activity);

        this.rv_history.setLayoutManager(managerHistoryLines);
        this.rv_history.setNestedScrollingEnabled(false);
        this.rv_history.setAdapter(this.historyAdapter);

        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, MomentCommentsActivity.class);
                Bundle bundle = new Bundle();
                // Same lookup, made against historyInteractions for the history list.
                bundle.putString("batchId", String.valueOf(historyInteractions.get(position).getPhoto_batch()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // Pull-down refresh is disabled, so the history list is paged through onLoadMore.
        refRefresh.setEnableRefresh(false);
        refRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page is raised before the request so that it names the next page; loadHistory's
                // onError undoes this when the load fails.
                page++;
                loadHistory(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Restarts history at page 1 and replaces the rows instead of appending.
                page = 1;
                loadHistory(true);
            }
        });
    }


    @Override
    protected void initViews() {
        // Views are set up first, then the current interactions are requested; history follows
        // from that request's success.
        this.initView();
        this.loadInteractions(true);

    }


    @Override
    protected int getLayoutId() {
        // The layout must contain rv_data, ref_refresh, tv_tips and rv_history, which the view
        // binding looks up as required views.
        return R.layout.fragment_interations;
    }

}
