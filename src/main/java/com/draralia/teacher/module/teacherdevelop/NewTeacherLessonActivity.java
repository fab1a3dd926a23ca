/*
 * Shows a paged, pull-to-refresh list of module courses filtered by the kind string the caller
 * passes, and opens a detail screen for a tapped course. It uses the same layout, adapter and
 * paging scheme as NewHotLessonActivity. initViews builds the adapter, fires the first load and
 * registers refresh and load-more, which reset or advance the shared page number. Each request
 * also carries the cookie stored for this endpoint's full URL. A response whose success flag is 0
 * shows its message as a toast but still flows into showLessons.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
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
 * 按分类(kind)加载的模块课程列表Activity
 */
public class NewTeacherLessonActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_commbooks)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private NoCourseKindLessonAdapter adapter;
    /**
     * 1-based page to request next. On page 1, showLessons treats the response as a full
     * replacement.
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
        // kind is read from the intent on every load, so refresh and load-more always request the
        // same kind.
        params.put("kind",getIntent().getStringExtra("kind"));
        //请求头携带该接口的Cookie
        ArrayMap params1 = new ArrayMap();
        try {
            // The cookie is looked up for the full address built from AppPaths.baseUrl and the
            // same path that is passed to get below.
            String cookie = HttpClient.getCookie(this.hostActivity, AppPaths.baseUrl + "/api/staffdevelopment/mobile_settings/module_courses/");
            params1.put("Cookie", cookie);
        } catch (Exception e) {
            // If the lookup throws, params1 stays empty and the request is still sent without a
            // Cookie header.
            e.printStackTrace();
        }
        // params1 is passed as the header map, ahead of the query parameters.
        HttpClient.get("/api/staffdevelopment/mobile_settings/module_courses/",params1, params, this.hostActivity, new HttpClient.ResponseCallback<LessonListBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int code, String response, String errMsg) {
                super.onError(code, response, errMsg);
                hideLoading();
                // Undoes the load-more increment. For example, a failed request for page 2 returns
                // page to 1, so the next load-more asks for 2 again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Both indicators are stopped whichever one started the request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public LessonListBean parseResponse(String data) {
                hideLoading();
                return JsonUtils.fromJsonString(data, LessonListBean.class);
            }

            @Override
            public void onSuccess(LessonListBean resp) {
                if (resp != null) {
                    // success 0 is not handled as an error: the message is toasted and showLessons
                    // still runs. So on page 1, a failed response with no result clears the list
                    // and shows the empty view.
                    if (resp.getSuccess() == 0){
                        showToastText(resp.getMsg());
                    }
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
            // Kind 3 opens the offline detail and kind 1 opens LessonDetail2Activity. Any other
            // kind, such as 2, makes the tap do nothing.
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
            // Page 1 replaces the old rows. Later pages only append.
            lessons.clear();
        }

        //获取课程列表
        List<LessonListBean.ResultNoCourseKindBean> items = resp.getResult();
        if (items != null) {
            lessons.addAll(items);
        }
        //刷新适配器
        adapter.notifyDataSetChanged();

        //判断列表是否为空
        if (page == 1) {
            // The empty view is set only for an empty first page. An empty later page leaves the
            // existing rows shown.
            if (lessons != null && lessons.isEmpty()) {
                //设置空视图
                adapter.setEmptyView(createEmptyView());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Shares the hot-lesson layout, which is why this screen's binding also looks up
        // rv_commbooks.
        return R.layout.activity_new_hot_lesson;
    }

    /**
     * The adapter is created before the first load because showLessons notifies it when the
     * response arrives.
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
