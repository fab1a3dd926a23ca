/*
 * Shows the portfolios returned for is_approve=1, grouped in an expandable two-column grid, and
 * offers a button that posts to the share-all endpoint. initViews sets up the grid and then loads.
 * The adapter is given the approves list itself, which loadApproves refills in place before
 * calling notifyDataSetChanged. Pull-to-refresh, a BlankFlag event and a successful shareAll all
 * reload the list. onDestroy releases the expandable manager and the wrapped adapter it created.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankFlag;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.portfolio.PortfolioApprove;
import com.draralia.teacher.module.base.SwipeRefreshFragment;
import com.draralia.teacher.module.portfolio.PortfolioGalleryActivity;
import com.draralia.teacher.module.portfolio.adapter.PortfolioApproveAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;
import com.draralia.teacher.view.recyclerview.LoadMoreScrollListener;
import com.draralia.teacher.view.recyclerview.PortfolioApproveGridDecoration;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PortfolioApproveFragment extends SwipeRefreshFragment {

    @BindView(R.id.approve_all)
    TextView approveAll;

    @BindView(R.id.recycler_view)
    GRecyclerView mRecyclerView;

    private GridLayoutManager layoutManager;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandableManager;

    private PortfolioApproveAdapter approveAdapter;
    private List<PortfolioApprove> approves = new ArrayList<>();

    /**
     * Order matters here. The span lookup is set from the plain adapter, the adapter is wrapped by
     * the expandable manager, and the manager is attached only after the wrapped adapter is set on
     * the RecyclerView. The refresh spinner is turned on after a 100 ms delay.
     */
    private void setupRecyclerView() {
        approveAll.setVisibility(View.VISIBLE);
        runDelayed(new Runnable() {
            @Override
            public void run() {
                //noinspection ConstantConditions
                setRefreshing(true);
            }
        }, 100);

        // A null saved state means the groups start in the manager's default expansion state every
        // time.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        layoutManager = new GridLayoutManager(activity, 2);     //网格布局 一行两个
        approveAdapter = new PortfolioApproveAdapter(activity, approves, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view must carry both int tags. tag_int picks the photo inside a
                // portfolio list, and tag_int2 picks the entry in approves. A missing tag unboxes
                // null and throws.
                int photoIndex = (int) view.getTag(R.id.tag_int);
                int albumIndex = (int) view.getTag(R.id.tag_int2);
                Bundle bundle = new Bundle();
                bundle.putSerializable("portfolio", approves.get(albumIndex).getPortfolios().get(photoIndex));
                launchActivity(PortfolioGalleryActivity.class, bundle);
            }
        });
        layoutManager.setSpanSizeLookup(new GroupSpanSizeLookup(expandableManager, layoutManager, approveAdapter));
        wrappedAdapter = expandableManager.createWrappedAdapter(approveAdapter);
        RefactoredDefaultItemAnimator animator = new RefactoredDefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(wrappedAdapter);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.addItemDecoration(new PortfolioApproveGridDecoration(activity, layoutManager));
        mRecyclerView.setHasFixedSize(false);
        expandableManager.attachRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onHide() {
                // Hiding moves the button down by twice the dp56 size. For example, at density 3,
                // 56 dp is 168 px, so it moves 336 px. onShow moves it back to 0.
                int height = getResources().getDimensionPixelOffset(R.dimen.dp56);
                approveAll.animate().translationY(height * 2).setInterpolator(
                        new AccelerateInterpolator(2)).setStartDelay(0).setDuration(200);
            }

            @Override
            public void onShow() {
                approveAll.animate().translationY(0).setInterpolator(
                        new DecelerateInterpolator(2)).setStartDelay(0).setDuration(200);
            }

            // Left empty: loadApproves fetches the whole list in one request, with no page number.
            @Override
            public void onLoadMore() {

            }

            @Override
            public void handleScrollState(RecyclerView recyclerView, int newState) {
            }
        });
    }

    public static PortfolioApproveFragment newInstance(int pageSourceId) {
        PortfolioApproveFragment fragment = new PortfolioApproveFragment();
        Bundle args = new Bundle();
        args.putInt("type", pageSourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_create;
    }

    /**
     * Replaces the entire list with each response. onFinish turns the spinner off whatever the
     * outcome, so a failed load does not leave it running.
     */
    public void loadApproves() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_approve", "1");
        HttpClient.get(AppPaths.baseUrl + "/api/ngportfolios/", params, this, new HttpClient.ResponseCallback<ArrayList<PortfolioApprove>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setRefreshing(false);
            }

            @Override
            public ArrayList<PortfolioApprove> parseResponse(String json) {
                Type typeOfT = new TypeToken<ArrayList<PortfolioApprove>>() {
                }.getType();
                ArrayList<PortfolioApprove> portfolioApproves = JsonUtils.fromJsonStringType(json, typeOfT);
                return portfolioApproves;
            }

            @Override
            public void onSuccess(ArrayList<PortfolioApprove> portfolioApproves) {
                approves.clear();
                approves.addAll(portfolioApproves);
                approveAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the loading overlay. onFinish hides it and stops the spinner, and on success a toast
     * is shown and loadApproves refreshes the list.
     */
    public void shareAll() {
        showLoading();
        String url = AppPaths.baseUrl + "/api/ngportfolio/shareall/";
        HttpClient.post(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String json) {
                return json;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setRefreshing(false);
                hideLoading();
            }

            @Override
            public void onError(int code, String message, String response) {
                super.onError(code, message, response);
            }

            @Override
            public void onSuccess(String s) {
                showToast(R.string.toast_share_success);
                loadApproves();
            }
        });
    }

    @OnClick
    void click() {
        shareAll();
    }

    /**
     * The base setup runs first. Then the grid and adapter are built before loadApproves, whose
     * onSuccess calls approveAdapter.
     */
    @Override
    protected void initViews() {
        super.initViews();
        EventTracker.trackPageApproveManage();
        setupRecyclerView();
        loadApproves();
    }

    /**
     * Runs on the main thread, so the reload and adapter update happen on the UI thread whichever
     * thread posted the BlankFlag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateEvent(BlankFlag flag) {
        loadApproves();
    }

    /**
     * A row whose child position resolves to NO_POSITION takes the full span count (2 here). Every
     * other row takes one cell.
     */
    private static class GroupSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        RecyclerViewExpandableItemManager expandableManager;
        int spanCount;

        public GroupSpanSizeLookup(RecyclerViewExpandableItemManager expandableManager,
                                   GridLayoutManager layoutManager,
                                   PortfolioApproveAdapter adapter) {
            this.expandableManager = expandableManager;
            // The span count is read once, when this is constructed, so it matches the 2 set on
            // the layout manager in setupRecyclerView.
            this.spanCount = layoutManager.getSpanCount();
        }

        @Override
        public int getSpanSize(int position) {
            // Converts the flat adapter position into the manager's packed group and child
            // position. Group headers have no child part, so they fill the row, while child cells
            // sit two to a row.
            int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandableManager.getExpandablePosition(position));
            if (childPosition == RecyclerView.NO_POSITION)
                return spanCount;
            return 1;
        }
    }

    /**
     * Releases the expandable manager, detaches the animator and adapter so the RecyclerView drops
     * them, then releases the wrapper chain before the superclass teardown. Each step checks for
     * null, so a fragment whose views were never set up still tears down without error.
     */
    @Override
    public void onDestroy() {
        if (expandableManager != null) {
            expandableManager.release();
            expandableManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        layoutManager = null;
        super.onDestroy();
    }

    /**
     * Runs the base refresh handling, then reloads the full list.
     */
    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        loadApproves();
    }
}
