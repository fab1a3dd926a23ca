/*
 * Shows one course category as a paged list from the more_courses endpoint, with pull-to-refresh
 * restarting at page 1 and load-more moving to the next page. The category id and title come from
 * the "id" and "name" intent extras. loadLessons sends pageIndex, and showLessons reads it again
 * to decide whether to replace or append, so pageIndex must be set before each load; onError steps
 * it back so a failed load-more can be retried. Filter listeners in this package reach pageIndex,
 * filterPopup, the type lists and adapters through package-visible fields. Tapping a lesson opens
 * a detail screen chosen by its kind.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.ChildTypeAdapter2;
import com.draralia.teacher.module.teacherdevelop.adapter.LessonNoCourseKindAdapter;
import com.draralia.teacher.module.teacherdevelop.service.DropDownPopupWindow;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeTopMenuLessonActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.search_ll)
    LinearLayout searchLl;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Holds every page loaded so far; the adapter is given this same list instance, so changes
     * here are what it shows.
     */
    private List<LessonListBean.ResultNoCourseKindBean> lessonList = new ArrayList<>();//列表实体集合
    private LessonNoCourseKindAdapter lessonAdapter;// 列表适配器

    /**
     * Four adapter and list pairs for the filter grids, left package-visible so
     * TypeFilterResetClickListener can clear and redraw them.
     */
    ChildTypeAdapter2 typeAdapter1;
    ArrayList<ChildTypeModel> typeList1 = new ArrayList<>();
    ChildTypeAdapter2 typeAdapter2;
    ArrayList<ChildTypeModel> typeList2 = new ArrayList<>();
    ChildTypeAdapter2 typeAdapter3;
    ArrayList<ChildTypeModel> typeList3 = new ArrayList<>();
    ChildTypeAdapter2 typeAdapter4;
    ArrayList<ChildTypeModel> typeList4 = new ArrayList<>();

    /**
     * Counts from 1 and is package-visible because FilterConfirmClickListener resets it before
     * reloading.
     */
    int pageIndex = 1;//初始页数  当前页面
    private int pageSize = 10;//每页显示的条目数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and hooks up the search_ll click handler through
        // HomeTopMenuLessonActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchLl.setVisibility(View.GONE);
        titleBar.setTitle(getIntent().getStringExtra("name"));
        // The first load runs with pageIndex at 1, so it replaces rather than appends.
        loadLessons();

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Going back to page 1 makes showLessons clear the old rows before adding the new
                // ones.
                pageIndex = 1;
                loadLessons();
            }

            /**
             * 上拉刷新
             */
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Moves up before the request; for example, after pages 1 and 2 the next load-more
                // sends page=3 with size=10.
                pageIndex += 1;
                loadLessons();
            }

        });
    }

    /**加载列表**/
    final void loadLessons() {
        // If the "id" extra is missing, course_type1 is sent as -1.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("size", String.valueOf(pageSize));
        params.put("is_app", "1");
        params.put("course_type1", String.valueOf(getIntent().getIntExtra("id", -1)));
        HttpClient.get("/api/staffdevelopment/traincourse/more_courses/",
                params,
                hostActivity,
                new HttpClient.ResponseCallback<LessonListBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Both spinners are stopped on every finish, whichever gesture started the load.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int code, String msg, String data) {
                super.onError(code, msg, data);
                hideLoading();
                // Example: load-more from page 2 asks for 3 and fails, so pageIndex returns to 2
                // and the next load-more asks for 3 again; it never drops below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public LessonListBean parseResponse(String json) {
                return JsonUtils.fromJsonString(json, LessonListBean.class);
            }

            @Override
            public void onSuccess(LessonListBean lessonsListBean) {
                // A null parse result leaves the list and pageIndex as they were.
                if (lessonsListBean != null) {
                    showLessons(lessonsListBean);
                }
            }
        });
    }

    private View createEmptyView() {
        return LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
    }

    /**加载课程分类列表**/
    final void setupTypeList(RecyclerView typeRecycler, ChildTypeAdapter2 typeAdapter, ArrayList<ChildTypeModel> typeList) {
        if (typeAdapter == null) {
            typeAdapter = new ChildTypeAdapter2(R.layout.my_lesson_type_select_child, typeList, hostActivity);
            typeRecycler.setAdapter(typeAdapter);
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            manager.setAutoMeasureEnabled(true);
            typeRecycler.setLayoutManager(manager);
            typeRecycler.setNestedScrollingEnabled(false);

            // 单选：只保留点击项为选中状态
            typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Clears every item and then selects the tapped one, so at most one item per
                    // list is selected; for example, with item 0 selected, tapping item 2 leaves
                    // only item 2 selected.
                    for (ChildTypeModel item : typeList) {
                        if (item.isSelect()) {
                            item.setSelect(false);
                        }
                    }
                    typeList.get(i).setSelect(true);
                    baseQuickAdapter.notifyDataSetChanged();
                }
            });
        } else {
            typeAdapter.notifyDataSetChanged();
        }
    }

    /**绑定数据**/
    private void showLessons(LessonListBean bean) {
        // Page 1 replaces the list and later pages append to it; a null result adds nothing but
        // the list is still redrawn.
        if (pageIndex == 1) {
            lessonList.clear();
        }
        List<LessonListBean.ResultNoCourseKindBean> results = bean.getResult();
        if (results != null) {
            lessonList.addAll(results);
        }

        // The adapter and its click handler are made once; later loads hand it the same lessonList
        // and notify it.
        if (lessonAdapter == null) {
            lessonAdapter = new LessonNoCourseKindAdapter(R.layout.fragment_course_center_list_item, lessonList, this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    //可滑动
                    return true;
                }
            });
            lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Copies name, id, has_lesson and kind into a ResultBean passed as the
                    // "lesson" extra; kind 3 opens LessonDetailOfflineActivity, kind 1 opens
                    // LessonDetail2Activity, and any other kind does nothing.
                    LessonListBean.ResultNoCourseKindBean lesson = (LessonListBean.ResultNoCourseKindBean) baseQuickAdapter.getItem(i);
                    LessonListBean.ResultBean courseBean = new LessonListBean.ResultBean();
                    courseBean.setName(lesson.getName());
                    courseBean.setId(lesson.getId());
                    courseBean.setHas_lesson(lesson.getHas_lesson());
                    courseBean.setKind(lesson.getKind());
                    if (courseBean.getKind() == 3) {
                        Intent intent = new Intent(HomeTopMenuLessonActivity.this, LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", courseBean);
                        HomeTopMenuLessonActivity.this.startActivity(intent);
                    } else if (courseBean.getKind() == 1) {
                        Intent intent = new Intent(HomeTopMenuLessonActivity.this, LessonDetail2Activity.class);
                        intent.putExtra("lesson", courseBean);
                        HomeTopMenuLessonActivity.this.startActivity(intent);
                    }
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(lessonAdapter);
        } else {
            lessonAdapter.setNewData(lessonList);
            lessonAdapter.notifyDataSetChanged();
        }
        // The empty view is set only when page 1 comes back with no rows; an empty later page
        // leaves the earlier rows on screen.
        if (pageIndex == 1) {
            if (lessonList != null && lessonList.isEmpty()) {
                View empty = createEmptyView();
                lessonAdapter.setEmptyView(empty);
                lessonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_lessons;
    }

    @OnClick({R.id.search_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_ll:
                Intent intent = new Intent(this, MyLessonsSearchActivity.class);
                intent.putExtra("is_mine", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shared with the filter click listeners, which check it for null before dismissing.
     */
    DropDownPopupWindow filterPopup;
}
