/*
 * Shows the user's learning-record courses in a paged list that supports pull-to-refresh and
 * load-more, with a drop-down filter by course type. initViews starts fetching the type list into
 * childTypes and wires up the title-bar icon and the refresh listener. onResume resets the adapter
 * and page and fetches page one. loadLessons sends the page, size and selected type. showLessons
 * replaces the shared lessons list on page 1 and appends to it on later pages. The popup's type
 * grid shares childTypes with loadLessons through each type's select flag, so pressing complete
 * reloads from page one with the chosen type.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.model.teacherdevelop.ParentTypeModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.ChildTypeAdapter2;
import com.draralia.teacher.module.teacherdevelop.adapter.LessonProgressAdapter;
import com.draralia.teacher.module.teacherdevelop.service.DropDownPopupWindow;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 学习记录
 */
public class MyHistoryActivity extends BaseActivity {
    //所有课程列表
    private List<LessonListBean.ResultBean> lessons = new ArrayList<>();
    /**
     * Built lazily by showLessons; onResume sets it back to null so the next result builds a fresh
     * adapter.
     */
    private LessonProgressAdapter adapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Both the popup and its view are replaced each time showTypePopup runs.
     */
    private DropDownPopupWindow popupWindow;
    private View popupView;
    //子类型
    private ArrayList<ChildTypeModel> childTypes = new ArrayList<>();
    /**
     * Passed to setupChildTypeList, which builds a new grid adapter whenever the value it receives
     * is null.
     */
    private ChildTypeAdapter2 childTypeAdapter;
    /**
     * Page numbers start at 1, and page 1 means the result replaces the list instead of extending
     * it.
     */
    private int page = 1;
    private int pageSize = 10;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Requests one page of records; the callback shows loading on start, hides it and stops both
     * refresh animations on finish, and hands non-null results to showLessons.
     */
    private void loadLessons() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page + "");
        params.put("size", pageSize + "");
        // The grid keeps at most one type selected, so this adds a single course_type1 id; with
        // none selected the key is left out.
        for (ChildTypeModel t : childTypes) {
            if (t.isSelect()) {
                params.put("course_type1", t.getId() + "");
            }
        }
        HttpClient.get("/api/staffdevelopment/my_training/learning_records/", params, hostActivity, new HttpClient.ResponseCallback<LessonListBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int code, String msg, String e) {
                super.onError(code, msg, e);
                hideLoading();
                // Steps a failed load-more back, so the next pull-up asks for the same page: page
                // 3 fails, page becomes 2, and the next load-more requests 3 again. A failed page
                // 1 stays at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public LessonListBean parseResponse(String json) {
                return JsonUtils.fromJsonString(json,LessonListBean.class);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(LessonListBean lessonListBean) {
                // A null result leaves the current list and empty view unchanged.
                if (lessonListBean == null) {
                    return;
                }
                showLessons(lessonListBean);
            }
        });
    }

    /**
     * Inflated without a parent and given the history-specific no-result text; showLessons uses it
     * when page 1 comes back empty.
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setText(getResources().getString(R.string.no_result_history));
        return view;
    }

    //加载课程子类型列表
    private void loadChildTypes() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_app", "1");
        HttpClient.get(
                "/api/staffdevelopment/course_type_setting/", params, this, new HttpClient.ResponseCallback<List<ParentTypeModel>>() {
                    @Override
                    public List<ParentTypeModel> parseResponse(String json) {
                        List<ParentTypeModel> modelList = new ArrayList<>();
                        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                        // Without a course_types key the parse yields null, and onSuccess then
                        // adds no types.
                        if (jsonObject.has("course_types")) {
                            JsonArray jsonArray = jsonObject.get("course_types")
                                    .getAsJsonArray();
                            modelList.addAll(Arrays.asList(JsonUtils.fromJsonElement(jsonArray, ParentTypeModel[].class)));
                            return modelList;
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onSuccess(List<ParentTypeModel> parentTypeModels) {
                        if (parentTypeModels == null) {
                            return;
                        }
                        for (ParentTypeModel p : parentTypeModels) {
                            // Each parent's node name and id become one selectable child type
                            // appended to the shared childTypes list.
                            childTypes.add(new ChildTypeModel(p.getNode().getName(), p.getNode().getId()));
                        }
                    }
                });
    }

    /**
     * Gives the popup grid an adapter over childTypes in three columns, or only refreshes it when
     * an adapter is passed in.
     */
    private void setupChildTypeList(RecyclerView childTypeRecycler, ChildTypeAdapter2 childTypeAdapter, ArrayList<ChildTypeModel> childTypes) {
        if (childTypeAdapter == null) {
            childTypeAdapter = new ChildTypeAdapter2(R.layout.my_lesson_type_select_child, childTypes, hostActivity);
            childTypeRecycler.setAdapter(childTypeAdapter);
            GridLayoutManager childTypeLayoutManager = new GridLayoutManager(this, 3);
            childTypeLayoutManager.setAutoMeasureEnabled(true);
            childTypeRecycler.setLayoutManager(childTypeLayoutManager);
            childTypeRecycler.setNestedScrollingEnabled(false);
            childTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clearing every flag before setting the tapped one makes the grid
                    // single-choice: with type 0 selected, tapping position 2 clears 0 and selects
                    // 2.
                    for (ChildTypeModel t : childTypes) {
                        if (t.isSelect()) {
                            t.setSelect(false);
                        }
                    }
                    childTypes.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            childTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: page 1 with 10 courses leaves 10 rows, and page 2 with 10 more appends them for 20
     * rows.
     */
    private void showLessons(LessonListBean lessonListBean) {
        if (page == 1) {
            lessons.clear();
        }
        List<LessonListBean.ResultBean> lessons1 = lessonListBean.getCourse_list();
        if (lessons1 != null) {
            lessons.addAll(lessons1);
        }
        // The first result after onResume sets up the adapter, layout manager and click handling;
        // later results hand over the same lessons list and refresh it.
        if (adapter == null) {
            adapter = new LessonProgressAdapter(R.layout.fragment_teacherdev_history_list_item, lessons, this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LessonListBean.ResultBean lesson = (LessonListBean.ResultBean) adapter.getItem(position);
                    // Copies course_id into id before the bean is sent as the "lesson" extra, so
                    // the detail screen gets the course id in that field.
                    lesson.setId(lesson.getCourse_id());
                    if (lesson.getKind() == 3) {// 线下
                        Intent intent = new Intent(MyHistoryActivity.this, LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", lesson);
                        startActivity(intent);
                    } else if (lesson.getKind() == 1) {
                        Intent intent = new Intent(MyHistoryActivity.this, LessonDetail2Activity.class);
                        intent.putExtra("lesson", lesson);
                        startActivity(intent);
                    }
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(adapter);
        } else {
            adapter.setNewData(lessons);
            adapter.notifyDataSetChanged();
        }
        // The empty view is set only when page 1 has no rows; an empty load-more page leaves the
        // existing rows showing.
        if (page == 1) {
            if (lessons != null && lessons.isEmpty()) {
                adapter.setEmptyView(createEmptyView());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inflates a new popup, wires its three buttons, fills the type grid and shows it below the
     * title bar on a translucent background that closes on outside touches.
     */
    private void showTypePopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.my_history_type_select, null);
        popupWindow = new DropDownPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final RecyclerView childTypeRecycler = (RecyclerView) popupView.findViewById(R.id.rvr_string_estore_type);
        TextView tv_reset = (TextView) popupView.findViewById(R.id.tv_reset);
        TextView tv_complete = (TextView) popupView.findViewById(R.id.tv_complete);
        // Tapping the area outside the panel dismisses the popup without reloading.
        popupView.findViewById(R.id.pop_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset only clears the selection in the grid; the list is not reloaded until
                // complete is pressed.
                for (ChildTypeModel c : childTypes) {
                    c.setSelect(false);
                }
                setupChildTypeList(childTypeRecycler, childTypeAdapter, childTypes);
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to page 1 makes the filtered result replace the current list instead
                // of being appended to it.
                page = 1;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                loadLessons();
            }
        });
        setupChildTypeList(childTypeRecycler, childTypeAdapter, childTypes);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        popupWindow.showAsDropDown(titleBar);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The type request runs in the background, so the grid fills only once its response has
        // arrived.
        loadChildTypes();
        titleBar.setRightIcon(R.drawable.condition, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePopup();
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // 加载更多
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more moves to the next page before fetching; loadLessons' error handler
                // steps it back if the request fails.
                page++;
                loadLessons();
            }

            // 下拉刷新
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh returns to page 1 so that the result replaces the list.
                page = 1;
                loadLessons();
            }
        });
    }

    /**
     * Each resume, including a return from a detail or search screen, rebuilds the list from page
     * one with a new adapter, so changed records show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter = null;
        page = 1;
        loadLessons();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_history;
    }

    /**
     * Opens the lesson search screen with is_mine set to "1".
     */
    @OnClick(R.id.search_ll)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.search_ll) {//搜索
            Intent intent = new Intent(this, MyLessonsSearchActivity.class);
            intent.putExtra("is_mine","1");
            startActivity(intent);
        }
    }
}
