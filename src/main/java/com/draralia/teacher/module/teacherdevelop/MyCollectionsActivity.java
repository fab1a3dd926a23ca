/*
 * Lists the user's collected courses in pages and opens a course's detail screen when one is
 * tapped. Every resume, and every pull to refresh, resets page to 1 and calls loadCollections;
 * load-more raises page first. showCollections then replaces or extends the shared collections
 * list and creates or refreshes the adapter. Filter chip lists and adapters are also kept on the
 * activity, for a filter popup. The static click listeners reach them, and the page counter,
 * through their activity field, which must be set before a click arrives.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;
import com.draralia.teacher.model.teacherdevelop.CollectionListBean;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.CollectionAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.ChildTypeAdapter2;
import com.draralia.teacher.module.teacherdevelop.service.DropDownPopupWindow;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionsActivity extends BaseActivity {
    /**
     * Backs collectionAdapter directly: page 1 clears it and later pages append to it.
     */
    private List<CollectionListBean.DataBean> collections = new ArrayList<>();
    private CollectionAdapter collectionAdapter;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    ChildTypeAdapter2 recentAdapter;
    ChildTypeAdapter2 completionAdapter;
    ChildTypeAdapter2 requiredAdapter;
    ChildTypeAdapter2 otherAdapter;
    DropDownPopupWindow filterPopup;
    /**
     * Chip data for the four filter grids; ClearFiltersClickListener deselects every entry in all
     * four.
     */
    ArrayList<ChildTypeModel> recentTypes = new ArrayList<>();
    ArrayList<ChildTypeModel> completionTypes = new ArrayList<>();
    ArrayList<ChildTypeModel> requiredTypes = new ArrayList<>();
    ArrayList<ChildTypeModel> otherTypes = new ArrayList<>();

    /**
     * Package-visible so ReloadFromFirstPageClickListener can reset it; 1 is the first page.
     */
    int page = 1;
    private int pageSize = 10;

    private void initView() {
        // Each chip pairs a localized label with a number; completionTypes gets three chips,
        // requiredTypes two, recentTypes one, and otherTypes none.
        recentTypes.add(new ChildTypeModel(getResources().getString(R.string.recent_study), 1));
        completionTypes.add(new ChildTypeModel(getResources().getString(R.string.has_completed), 2));
        completionTypes.add(new ChildTypeModel(getResources().getString(R.string.not_yet_study), 0));
        completionTypes.add(new ChildTypeModel(getResources().getString(R.string.study_ing), 1));
        requiredTypes.add(new ChildTypeModel(getResources().getString(R.string.must_study), 1));
        requiredTypes.add(new ChildTypeModel(getResources().getString(R.string.choice_study), 0));
    }

    /**
     * Requests one page of pageSize items; the result goes through showCollections, and a failure
     * rolls back a load-more page increment.
     */
    final void loadCollections() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page + "");
        params.put("size", pageSize + "");
        HttpClient.get("/api/staffdevelopment/my_training/collect_list/", params, hostActivity, new HttpClient.ResponseCallback<CollectionListBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Both refresh and load-more animations are ended, since either gesture can start
                // this request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int errorType, String url, String errorMsg) {
                super.onError(errorType, url, errorMsg);
                hideLoading();
                // Undoes the increment from onLoadMore, so a retry asks for the same page; page 1
                // is left as it is.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public CollectionListBean parseResponse(String responseBody) {
                // The whole body maps onto CollectionListBean, with no check for a data key here.
                return JsonUtils.fromJsonString(responseBody, CollectionListBean.class);
            }

            @Override
            public void onSuccess(CollectionListBean result) {
                // A null result makes no change, so the list keeps what it showed before.
                if (result != null) {
                    showCollections(result);
                }
            }

        });
    }

    //暂无相关数据占位视图
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
        TextView text = emptyView.findViewById(R.id.tv_empty);
        text.setText(getResources().getString(R.string.no_collection));
        return emptyView;
    }
    /**
     * With a null adapter it builds a three-column grid over types with single-choice clicks; with
     * an existing adapter it only asks that adapter to redraw.
     */
    final void setupTypeGrid(RecyclerView rv, ChildTypeAdapter2 adapter, ArrayList<ChildTypeModel> types) {
        if (adapter == null) {
            adapter = new ChildTypeAdapter2(R.layout.my_lesson_type_select_child, types, hostActivity);
            rv.setAdapter(adapter);
            RecyclerView.LayoutManager manager = new GridLayoutManager(this, 3);
            manager.setAutoMeasureEnabled(true);
            rv.setLayoutManager(manager);
            rv.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clearing every chip first and then selecting the tapped one keeps at most
                    // one chip selected in this list.
                    for(ChildTypeModel  model : types){
                        if(model.isSelect()){
                            model.setSelect(false);
                        }
                    }
                    types.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    private void showCollections(CollectionListBean result) {
        // Page 1 replaces the list; later pages append, and a null data field appends nothing.
        if (page == 1)
            collections.clear();
        List<CollectionListBean.DataBean> datas =  result.getData();
        if (datas != null)
            collections.addAll(datas);
        // The adapter and its click handling are created once, on the first successful response;
        // later calls only push the list again.
        if (this.collectionAdapter == null) {
            this.collectionAdapter = new CollectionAdapter(R.layout.fragment_teacherdev_collection_list_item, this.collections, this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            this.collectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the course id and name are copied into a LessonListBean.ResultBean,
                    // which becomes the detail screen's "lesson" extra.
                    CollectionListBean.DataBean bean = (CollectionListBean.DataBean) adapter.getItem(position);
                    LessonListBean.ResultBean data = new LessonListBean.ResultBean();
                    data.setId(bean.getCourse_id());
                    data.setName(bean.getCourse_name());
                    // Kind 3 opens the offline detail screen and kind 1 opens
                    // LessonDetail2Activity; any other kind does nothing on tap.
                    if (bean.getKind() == 3) {
                        Intent intent = new Intent(MyCollectionsActivity.this, LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", data);
                        startActivity(intent);
                    } else if (bean.getKind() == 1) {
                        Intent intent = new Intent(MyCollectionsActivity.this, LessonDetail2Activity.class);
                        intent.putExtra("lesson", data);
                        startActivity(intent);
                    }
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(this.collectionAdapter);
        } else {
            this.collectionAdapter.setNewData(this.collections);
            this.collectionAdapter.notifyDataSetChanged();
        }

        // The empty placeholder is set only on page 1, so an empty later page does not replace
        // rows already shown.
        if (page == 1) {
            if (this.collections != null && this.collections.isEmpty()) {
                collectionAdapter.setEmptyView(createEmptyView());
                collectionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();
        // The first load comes from onResume, not from here; these listeners only handle the two
        // pull gestures.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The increment happens before the request, and onError reverses it if the request
                // fails.
                page++;
                loadCollections();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadCollections();
            }
        });

    }

    /**
     * Reloads each time the screen resumes, starting again from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        loadCollections();
    }

    @OnClick(R.id.search_ll)
    public void onViewClicked(View view) {
        switch (view.getId()) {
                case R.id.search_ll:
                    Intent intent = new Intent(this, MyLessonsSearchActivity.class);
                    // Passes is_mine "1" to the search screen.
                    intent.putExtra("is_mine","1");
                    startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collections;
    }

    /**
     * Closes filterPopup, but only if it exists and is showing.
     */
    static class CloseFilterPopupClickListener implements View.OnClickListener {
        /**
         * Must be assigned before the view is clicked; onClick dereferences it without a check.
         */
        MyCollectionsActivity activity;

        @Override
        public void onClick(View v) {
            if (activity.filterPopup != null && activity.filterPopup.isShowing()) {
                activity.filterPopup.dismiss();
            }
        }
    }

    /**
     * Resets every filter chip to unselected and redraws all four grids; activity and the four
     * RecyclerViews must be assigned first.
     */
    static class ClearFiltersClickListener implements View.OnClickListener {
        RecyclerView recentGrid;
        RecyclerView completionGrid;
        RecyclerView requiredGrid;
        RecyclerView otherGrid;
        MyCollectionsActivity activity;

        @Override
        public void onClick(View v) {
            // All four lists are cleared the same way, so no filter stays selected after this
            // click.
            for (ChildTypeModel childTypeModel : activity.recentTypes) {
                childTypeModel.setSelect(false);
            }
            for (ChildTypeModel childTypeModel : activity.completionTypes) {
                childTypeModel.setSelect(false);
            }
            for (ChildTypeModel childTypeModel : activity.requiredTypes) {
                childTypeModel.setSelect(false);
            }
            for (ChildTypeModel childTypeModel : activity.otherTypes) {
                childTypeModel.setSelect(false);
            }
            // When an adapter is still null, this call also builds that grid, so each RecyclerView
            // field needs to be set.
            activity.setupTypeGrid(recentGrid, activity.recentAdapter, activity.recentTypes);
            activity.setupTypeGrid(completionGrid, activity.completionAdapter, activity.completionTypes);
            activity.setupTypeGrid(requiredGrid, activity.requiredAdapter, activity.requiredTypes);
            activity.setupTypeGrid(otherGrid, activity.otherAdapter, activity.otherTypes);
        }
    }

    /**
     * Restarts at page 1, closes filterPopup if it is showing, and reloads collections.
     */
    static class ReloadFromFirstPageClickListener implements View.OnClickListener {
        /**
         * Like the other listeners, it needs this reference assigned before a click; it writes
         * page straight to the activity.
         */
        MyCollectionsActivity activity;

        @Override
        public void onClick(View v) {
            activity.page = 1;
            if (activity.filterPopup != null && activity.filterPopup.isShowing()) {
                activity.filterPopup.dismiss();
            }
            activity.loadCollections();
        }
    }
}
