/*
 * Shows a paged, pull-to-refresh list of courses from the more_courses endpoint and opens a detail
 * screen for a tapped course. initViews sets the title, builds the adapter, fires the first load
 * and registers the refresh listener. loadLessons sends the shared page number. On success,
 * showLessons replaces the list for page 1 or appends to it for later pages. Refresh resets page
 * to 1, load-more increments it, and a failed load of a later page steps it back.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.NoCourseKindLessonAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多课程列表Activity
 */
public class NewHotLessonActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_commbooks)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private NoCourseKindLessonAdapter adapter;
    /**
     * 1-based page to request next. Only refresh and the initial value give 1, and on page 1
     * showLessons treats the response as a full replacement.
     */
    private int page = 1;
    /**
     * The list handed to the adapter at construction. showLessons edits it in place and then
     * notifies the adapter.
     */
    private List<LessonListBean.ResultNoCourseKindBean> lessons = new ArrayList<>();

    /**
     * 创建列表空视图
     */
    private View createEmptyView() {
        //创建
        LayoutInflater inflater = LayoutInflater.from(this.hostActivity);
        // Inflated without a parent, so each call yields a fresh view with no parent layout
        // params.
        View emptyView = inflater.inflate(R.layout.layout_empty_school, null);
        return emptyView;
    }

    /**
     * 加载列表
     */
    private void loadLessons() {
        ArrayMap params = new ArrayMap();
        params.put("page", page + "");
        params.put("is_app", "1");
        // Exactly one of the two sort parameters is sent: order=1 when the caller passed
        // isShowOrder as true, otherwise view=1. view=1 is also what a missing extra produces.
        if (getIntent().getBooleanExtra("isShowOrder", false)) {
            params.put("order", "1");
        } else {
            params.put("view", "1");
        }
        HttpClient.get("/api/staffdevelopment/traincourse/more_courses/", params, this.hostActivity, new HttpClient.ResponseCallback<LessonListBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int code, String response, String errMsg) {
                super.onError(code, response, errMsg);
                hideLoading();
                // Undoes the load-more increment so the same page is retried. For example, a
                // failed request for page 3 leaves page at 2, and the next load-more asks for 3
                // again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Both indicators are stopped whichever one started the request, so one callback
                // serves both refresh and load-more.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public LessonListBean parseResponse(String data) {
                // Hides the loader as soon as a body arrives, before onSuccess updates the list.
                hideLoading();
                return JsonUtils.fromJsonString(data, LessonListBean.class);
            }

            @Override
            public void onSuccess(LessonListBean resp) {
                // A null parse result leaves the list and the page number untouched.
                if (resp != null) {
                    showLessons(resp);
                }
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        //创建适配器
        adapter = new NoCourseKindLessonAdapter(R.layout.fragment_teacherdev_home_list_item, this.lessons, this.hostActivity);
        //设置列表视图
        rvList.setLayoutManager(new LinearLayoutManager(this.hostActivity));
        //设置列表事件监听
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The list item is copied into a ResultBean because both detail screens are given that
            // type under the lesson extra.
            LessonListBean.ResultNoCourseKindBean bean = (LessonListBean.ResultNoCourseKindBean) adapter.getItem(position);
            LessonListBean.ResultBean resultBean = new LessonListBean.ResultBean();
            resultBean.setName(bean.getName());
            resultBean.setId(bean.getId());
            resultBean.setHas_lesson(bean.getHas_lesson());
            resultBean.setKind(bean.getKind());
            // Only kinds 3 and 1 open a screen: 3 opens the offline detail and 1 opens
            // LessonDetail2Activity. Any other kind, such as 2, makes the tap do nothing.
            if (resultBean.getKind() == 3) {
                Intent intent = new Intent(hostActivity, LessonDetailOfflineActivity.class);
                intent.putExtra("lesson", resultBean);
                startActivity(intent);
            } else if (resultBean.getKind() == 1) {
                Intent intent = new Intent(hostActivity, LessonDetail2Activity.class);
                intent.putExtra("lesson", resultBean);
                startActivity(intent);
            }
        });
        //设置适配器
        rvList.setAdapter(adapter);
    }

    /**
     * 显示列表
     */
    private void showLessons(LessonListBean resp) {
        //判断是否是第一页
        if (page == 1) {
            // Page 1 replaces the old rows, so a refresh drops items loaded from later pages.
            // Later pages only append.
            lessons.clear();
        }

        //获取课程列表
        List<LessonListBean.ResultNoCourseKindBean> items = resp.getResult();
        // A missing result array counts as no items, so a first page can still end empty and get
        // the empty view.
        if (items != null) {
            lessons.addAll(items);
        }
        //刷新适配器
        adapter.notifyDataSetChanged();

        //判断列表是否为空
        if (page == 1) {
            // The empty view is set only for an empty first page. An empty later page adds nothing
            // and leaves the existing rows shown.
            if (lessons != null && lessons.isEmpty()) {
                //设置空视图
                adapter.setEmptyView(createEmptyView());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_hot_lesson;
    }

    /**
     * The adapter is created before the first load because showLessons calls notifyDataSetChanged
     * on it when the response arrives.
     */
    @Override
    protected void initViews() {
        super.initViews();
        //设置标题
        titleBar.setTitle(getIntent().getStringExtra("name"));
        //初始化适配器
        initAdapter();
        //请求数据
        loadLessons();
        //设置刷新与加载更多监听
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                loadLessons();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadLessons();
            }
        });
    }
}
