/*
 * Shows a paged list of portfolios fetched from the portfolios endpoint, with pull-to-refresh and
 * load-more on scroll, and opens a detail screen for a tapped row. Paging state lives in page,
 * hasNextPage, refreshing and loadMorePending, which the refresh handler, the scroll listener and
 * bindPortfolios read and update in turn. initViews must run setupViews before wiring the click
 * listener, because the adapter is created there. Manage permission is requested on resume until a
 * reply carries a status, and is handed to the detail screen, whose result updates the tapped
 * row's status in place.
 */
package com.draralia.teacher.module.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.draralia.teacher.model.Portfolio;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.portfolio.adapter.PortfolioAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class PortfolioActivity extends BaseActivity implements ItemClickListener {

    @BindView(R.id.t_service)
    TextView mServiceTitle;

    @BindView(R.id.rv_portfolio)
    RecyclerView mRecyclerView;

    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;

    /**
     * Declared as the generic type but created as a LinearLayoutManager; the scroll listener casts
     * it back to find the last visible row.
     */
    private RecyclerView.LayoutManager layoutManager;
    private PortfolioAdapter adapter;
    /**
     * Set by onScrolled when the last row shows during a downward scroll, and consumed once
     * scrolling stops.
     */
    private boolean loadMorePending = false;
    private boolean loading = false;
    private boolean refreshing = false;
    /**
     * True only while the last response carried a non-null next link; when it is false, load-more
     * sends no request.
     */
    private boolean hasNextPage = false;

    private ArrayList<Portfolio> portfolios = new ArrayList<>();
    /**
     * Next page number to request: it starts at 1, a refresh resets it to 1, and it grows by one
     * each time a response has a next link.
     */
    private int page = 1;
    /**
     * Row position of the last tapped item, used to update that row when the detail screen
     * returns.
     */
    private int selectedIndex;

    private boolean hasPermission = false;
    /**
     * Set only after a permission reply contains a status field, so onResume keeps asking until
     * one does.
     */
    private boolean permissionLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio;
    }

    @Override
    protected void initViews() {
        setupViews();

        // Needs the adapter created in setupViews; with the calls swapped, the adapter field would
        // still be null here.
        adapter.setOnItemClickListener(this);

        loadPortfoliosIfOnline();
    }


    @OnClick
    void click(View view) {
        if (view.getId() == R.id.b_back) {
            finish();
        }

    }

    protected void setupViews() {

        mServiceTitle.setText(R.string.title_portfolio);
        // The header is both the refresh header and a UI handler, so it receives the frame's pull
        // and refresh callbacks.
        final RepeatAnimView headerView = (RepeatAnimView) ViewUtils.createRepeatAnimView(hostActivity);
        mPullToRefreshFrame.setHeaderView(headerView);
        mPullToRefreshFrame.addPtrUIHandler(headerView);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (loading) return;
                // Offline, the frame is released at once so the header does not stay in its
                // refreshing state.
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.open_network);
                    frame.refreshComplete();
                    return;
                }
                // refreshing makes bindPortfolios clear the old rows before adding page 1;
                // onFinish later clears the flag and closes the header.
                refreshing = true;
                page = 1;
                requestPortfolios();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(hostActivity);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(hostActivity, 1));
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PortfolioAdapter(hostActivity, portfolios);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Example: with 20 rows the check passes when position 19 is the last visible one;
                // dy > 0 keeps an upward scroll at the bottom from queuing a load.
                if (lastVisibleItem == layoutManager.getItemCount() - 1) {
                    if (dy > 0) {
                        loadMorePending = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more waits for the list to come to rest, so one request is made per gesture
                // instead of one per scroll event; the flag is cleared whether or not a request is
                // sent.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMorePending) {
                    if (!loading && hasNextPage)
                        requestPortfolios();

                    loadMorePending = false;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the one passed in onItemClick, and the keys read here are the
        // ones PortfolioDetailActivity writes in returnUpdatedStatus.
        if (resultCode == RESULT_OK && requestCode == 4) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;

            boolean isDataChanged = bundle.getBoolean("isDataChanged");
            String updateStatus = bundle.getString("updateStatus");

            if (isDataChanged) {
                // Only the status of the row recorded in selectedIndex changes; the rest of the
                // list is not reloaded.
                portfolios.get(selectedIndex).setStatus(updateStatus);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        selectedIndex = position;

        Bundle bundle = new Bundle();
        // Passes whatever permission has loaded so far, so a tap before the permission reply
        // arrives sends false.
        bundle.putBoolean("hasPermission", hasPermission);
        bundle.putLong("portfolioId", portfolios.get(position).getId());
        launchActivity(PortfolioDetailActivity.class, bundle, true, 4, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!permissionLoaded) {
            loadPermissions();
        }
    }


    private void loadPermissions() {
        String url = String.format("/api/app/permissions/%s/%s/", "portfoliov2", "manage");
        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String rsp) {
                return new JsonParser().parse(rsp).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject data) {
                // A reply without a status field leaves both flags unchanged, so the next onResume
                // asks again; status 1 grants permission and any other value clears it.
                if (data != null && data.has("status")) {
                    permissionLoaded = true;
                    hasPermission = data.get("status").getAsInt() == 1;
                }
            }
        });
    }


    private void loadPortfoliosIfOnline() {
        if (NetworkUtils.isNetworkAvailable()) requestPortfolios();
    }


    private void requestPortfolios() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // Sent as the page query parameter; after a successful response with a next link it
        // already points at the following page.
        map.put("page", String.valueOf(page));
        String url = AppPaths.baseUrl + "/api/portfolios/";
        HttpClient.get(url, map, this, new HttpClient.ResponseCallback<NetworkBean.GetPortfolioRsp>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                // Only a pull-to-refresh opened the header, so only then is it closed.
                if (refreshing) {
                    refreshing = false;
                    mPullToRefreshFrame.refreshComplete();
                }
                hideLoading();
            }

            @Override
            public NetworkBean.GetPortfolioRsp parseResponse(String rsp) {
                return JsonUtils.fromJsonString(rsp, NetworkBean.GetPortfolioRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetPortfolioRsp data) {
                bindPortfolios(data);
            }
        });
    }


    private void bindPortfolios(NetworkBean.GetPortfolioRsp data) {
        // A refresh replaces the list, while a load-more appends to it.
        if (refreshing) {
            portfolios.clear();
        }

        if (data.next == null) {
            hasNextPage = false;
        } else {
            hasNextPage = true;
            ++page;
        }

        int size = data.results.length;

        for (int i = 0; i < size; ++i) {
            NetworkBean.Portfolio portfolio = data.results[i];
            // Null entries and entries without an author are skipped entirely, so the list can
            // gain fewer rows than the response holds.
            if (portfolio == null) continue;

            Portfolio p = new Portfolio();
            p.setId(portfolio.id);
            p.setDate(portfolio.last_update);
            p.setStatus(portfolio.status);
            p.setYear(portfolio.year);
            p.setTerm(portfolio.term);

            NetworkBean.PortfolioCreatedBy createdBy = portfolio.author;
            if (createdBy == null) continue;

            p.setAvatarUrl(createdBy.avatar);

            // image_list arrives as an array literal string: drop quotes, spaces and the brackets
            String imageList = portfolio.image_list;
            if (!TextUtils.isEmpty(imageList)) {
                // Example: ["a.jpg", "b.jpg"] becomes [a.jpg,b.jpg], then a.jpg,b.jpg once the
                // brackets are cut, then the array {a.jpg, b.jpg}, whose first element becomes the
                // cover image.
                String imageIds = imageList.replace("\"", "").replace(" ", "");
                imageIds = imageIds.substring(1, imageIds.length() - 1);
                String[] imageUrls = imageIds.split(",");
                p.setImageUrls(imageUrls);
                p.setFirstImageUrl(imageUrls[0]);
            }

            portfolios.add(p);
        }
        // One full notify covers both the replace and the append case.
        adapter.notifyDataSetChanged();
    }


}
