/*
 * Shows the user's courses as a paged list with pull-to-refresh, load-more and a drop-down filter.
 * initViews fills the fixed filter option lists, fetches course categories and loads page one.
 * loadLessons builds its request from pageNo and from whichever ChildTypeModel is selected in each
 * filter list. showLessons then either replaces or appends to lessonList, depending on pageNo. The
 * four option lists are shared state: the filter popup's grids change their select flags in place,
 * and the next loadLessons reads those flags. Tapping a course copies it into a ResultBean and
 * opens an offline or online detail screen chosen by its kind.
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
import com.draralia.teacher.module.teacherdevelop.adapter.LessonKindAdapter;
import com.draralia.teacher.module.teacherdevelop.service.DropDownPopupWindow;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : 我的课程
 * </pre>
 */
public class MyLessonsActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;//刷新控件，

    /**
     * Backing list handed to lessonAdapter. Page one replaces its contents and later pages append,
     * so the adapter shows every page loaded so far.
     */
    private List<LessonListBean.ResultNoCourseKindBean> lessonList = new ArrayList<>();//课程list

    /**
     * Filter options. Each ChildTypeModel carries a label, the id sent to the server and a select
     * flag; a grid tap clears the other flags in the same list and sets one.
     */
    private ArrayList<ChildTypeModel> recentStudyList = new ArrayList<>(); //学习

    private ArrayList<ChildTypeModel> completionList = new ArrayList<>(); //学习完成情况

    private ArrayList<ChildTypeModel> mandatoryList = new ArrayList<>();  //必修选修

    private ArrayList<ChildTypeModel> courseTypeList = new ArrayList<>();//课程分类

    private LessonKindAdapter lessonAdapter;
    private ChildTypeAdapter2 recentStudyAdapter, completionAdapter, mandatoryAdapter, courseTypeAdapter;
    private DropDownPopupWindow typePopup;//条件筛选
    private View popupView;

    /**
     * 1-based page index. It is incremented before a load-more request and stepped back in onError
     * if that request fails, so a failed page is asked for again rather than skipped.
     */
    private int pageNo = 1;
    private int pageSize = 10;


    /**
     * Fills the fixed filter options from string resources. The second argument is the value
     * loadLessons sends; for example, selecting the not-yet-studied option sends
     * is_started_learning=0.
     */
    private void initView() {

        //最近学习
        recentStudyList.add(new ChildTypeModel(getResources().getString(R.string.recent_study), 1));
        //学习完成情况
        completionList.add(new ChildTypeModel(getResources().getString(R.string.has_completed), 2));
        completionList.add(new ChildTypeModel(getResources().getString(R.string.not_yet_study), 0));
        completionList.add(new ChildTypeModel(getResources().getString(R.string.study_ing), 1));
        //必修/选修
        mandatoryList.add(new ChildTypeModel(getResources().getString(R.string.must_study), 1));
        mandatoryList.add(new ChildTypeModel(getResources().getString(R.string.choice_study), 0));

    }

    /**
     * 加载我的课程
     */
    private void loadLessons() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page", pageNo + "");
        map.put("size", pageSize + "");
        map.put("is_app", "1");
        // Each loop puts in the id of the selected option from its list. If nothing is selected
        // the key is left out. If several options were selected, the last one in list order would
        // remain, because put overwrites the earlier value.
        for (ChildTypeModel model : courseTypeList) {
            if (model.isSelect()) {
                map.put("course_type1", model.getId() + "");
            }
        }
        for (ChildTypeModel model : completionList) {
            if (model.isSelect()) {
                map.put("is_started_learning", model.getId() + "");
            }
        }
        for (ChildTypeModel model : mandatoryList) {
            if (model.isSelect()) {
                map.put("is_task", model.getId() + "");
            }
        }
        HttpClient.postForm("/api/staffdevelopment/traincourse/my_courses/", map, hostActivity, new HttpClient.ResponseCallback<LessonListBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Both refresh indicators are stopped when the request finishes, whether it came
                // from pull-to-refresh, load-more, the filter or the first load.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int statusCode, String errorCode, String errorMessage) {
                super.onError(statusCode, errorCode, errorMessage);
                hideLoading();
                // A failed load-more has already incremented pageNo, so stepping it back makes the
                // next load-more ask for the same page again. Page one is never decremented.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public LessonListBean parseResponse(String json) {
                return JsonUtils.fromJsonString(json, LessonListBean.class);
            }

            @Override
            public void onSuccess(LessonListBean model) {
                // A null parse result is ignored, and the current list stays on screen unchanged.
                if (model != null) {
                    showLessons(model);
                }
            }
        });
    }


    private View createEmptyView() {
        return LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
    }

    /**
     * 加载课程分类
     */
    private void loadCourseTypes() {
        // Only is_app is sent. The response is read for a course_types array whose entries each
        // have a node with a name and an id.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("is_app", "1");
        HttpClient.get("/api/staffdevelopment/course_type_setting/", map, this, new HttpClient.ResponseCallback<List<ParentTypeModel>>() {

            @Override
            public List<ParentTypeModel> parseResponse(String json) {
                List<ParentTypeModel> items = new ArrayList<>();
                JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
                // Without course_types the parser returns null. onSuccess skips null, so the
                // category grid stays empty.
                if (obj.has("course_types")) {
                    ParentTypeModel[] types = JsonUtils.fromJsonElement(obj.get("course_types").getAsJsonArray(), ParentTypeModel[].class);
                    items.addAll(Arrays.asList(types));
                } else {
                    return null;
                }
                return items;
            }

            @Override
            public void onSuccess(List<ParentTypeModel> model) {

                if (model != null) {
                    for (ParentTypeModel model1 : model) {
                        // Each category is reduced to its node's name and id, and that id is later
                        // sent as course_type1. Entries are appended to courseTypeList without
                        // clearing it first.
                        courseTypeList.add(new ChildTypeModel(model1.getNode().getName(), model1.getNode().getId()));
                    }

                }
            }
        });
    }

    /**
     * Binds one filter option list to a three-column grid in the popup. When adapter is null it
     * creates a ChildTypeAdapter2 over the same list object, so select flags changed by taps are
     * the ones loadLessons reads. Otherwise it only refreshes the adapter it was given.
     */
    private void bindTypeList(RecyclerView rvList, ChildTypeAdapter2 adapter, final ArrayList<ChildTypeModel> model) {
        if (adapter == null) {
            adapter = new ChildTypeAdapter2(R.layout.my_lesson_type_select_child, model, hostActivity);
            rvList.setAdapter(adapter);
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            manager.setAutoMeasureEnabled(true);
            rvList.setLayoutManager(manager);
            rvList.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Single choice within a list: every option is deselected before the tapped
                    // one is selected. For example, tapping the third completion option leaves
                    // only that one selected, so the next load sends is_started_learning=1.
                    for (ChildTypeModel typeModel : model) {
                        if (typeModel.isSelect()) {
                            typeModel.setSelect(false);
                        }
                    }
                    model.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新界面列表，每次都要全部刷新一次
     */
    private void showLessons(LessonListBean model) {
        // Page one replaces the list and later pages append. For example, a second page of 10
        // results after a 10-item first page leaves 20 items.
        if (pageNo == 1) {
            lessonList.clear();
        }
        List<LessonListBean.ResultNoCourseKindBean> a = model.getResult();
        if (a != null)
            lessonList.addAll(a);
        // The adapter, its layout manager and its click handler are created on the first
        // successful load. Later loads pass the same lessonList back to the adapter and refresh
        // it.
        if (lessonAdapter == null) {
            lessonAdapter = new LessonKindAdapter(R.layout.fragment_teacherdev_home_list_item, lessonList, this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //跳转到课程详情
                    LessonListBean.ResultNoCourseKindBean lesson_kind = (LessonListBean.ResultNoCourseKindBean) adapter.getItem(position);
                    // The detail screens are given a ResultBean extra, so the tapped item's name,
                    // id, has_lesson and kind are copied into a new one.
                    LessonListBean.ResultBean lesson = new LessonListBean.ResultBean();
                    lesson.setName(lesson_kind.getName());
                    lesson.setId(lesson_kind.getId());
                    lesson.setHas_lesson(lesson_kind.getHas_lesson());
                    lesson.setKind(lesson_kind.getKind());
                    // Kind 3 opens the offline detail screen and kind 1 opens
                    // LessonDetail2Activity. Any other kind does nothing on tap.
                    if (lesson.getKind() == 3) {
                        Intent i = new Intent(MyLessonsActivity.this, LessonDetailOfflineActivity.class);
                        i.putExtra("lesson", lesson);
                        startActivity(i);
                    } else if (lesson.getKind() == 1) {
                        Intent i = new Intent(MyLessonsActivity.this, LessonDetail2Activity.class);
                        i.putExtra("lesson", lesson);
                        startActivity(i);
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

        // The empty placeholder is installed only when page one comes back with no courses. An
        // empty later page leaves the list as it was.
        if (pageNo == 1 && (lessonList != null && lessonList.isEmpty())) {
            lessonAdapter.setEmptyView(createEmptyView());
            lessonAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_lessons;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initView fills the fixed option lists the popup shows. loadCourseTypes and loadLessons
        // are both started here without waiting on each other, so the first lesson request carries
        // no category.
        initView();
        loadCourseTypes();
        loadLessons();

        //筛选
        titleBar.setRightIcon(R.drawable.condition, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup();
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more advances pageNo before requesting; if the request fails, onError moves
                // it back.
                pageNo++;
                loadLessons();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh starts over at page one, which makes showLessons clear the list
                // before adding results.
                pageNo = 1;
                loadLessons();
            }
        });

    }

    //筛选课程
    private void showFilterPopup() {
        // The popup and its view are inflated anew each time it opens. Selections carry over
        // because they live in the shared option lists, not in the views.
        popupView = LayoutInflater.from(this).inflate(R.layout.my_lesson_type_select, null);
        typePopup = new DropDownPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final RecyclerView rvTypeSelect = popupView.findViewById(R.id.rvr_type_select);
        final RecyclerView rvTypeSelect1 = popupView.findViewById(R.id.rvr_type_select1);
        final RecyclerView rvTypeSelect2 = popupView.findViewById(R.id.rvr_type_select2);
        final RecyclerView rvStringEstoreType = popupView.findViewById(R.id.rvr_string_estore_type);
        TextView resetView = popupView.findViewById(R.id.tv_reset);
        TextView completeView = popupView.findViewById(R.id.tv_complete);

        popupView.findViewById(R.id.pop_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
            }
        });

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset only clears the select flags and rebinds the grids. No request is made
                // until the complete button is pressed.
                for (ChildTypeModel recentStudyModel : recentStudyList) {
                    recentStudyModel.setSelect(false);
                }
                for (ChildTypeModel completionModel : completionList) {
                    completionModel.setSelect(false);
                }
                for (ChildTypeModel mandatoryModel : mandatoryList) {
                    mandatoryModel.setSelect(false);
                }
                for (ChildTypeModel courseTypeModel : courseTypeList) {
                    courseTypeModel.setSelect(false);
                }
                bindTypeList(rvTypeSelect, recentStudyAdapter, recentStudyList);
                bindTypeList(rvTypeSelect1, completionAdapter, completionList);
                bindTypeList(rvTypeSelect2, mandatoryAdapter, mandatoryList);
                bindTypeList(rvStringEstoreType, courseTypeAdapter, courseTypeList);
            }
        });
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applying the filter restarts at page one, so showLessons replaces the list with
                // the filtered results instead of appending them.
                pageNo = 1;
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
                loadLessons();
            }
        });

        bindTypeList(rvTypeSelect, recentStudyAdapter, recentStudyList);
        bindTypeList(rvTypeSelect1, completionAdapter, completionList);
        bindTypeList(rvTypeSelect2, mandatoryAdapter, mandatoryList);
        bindTypeList(rvStringEstoreType, courseTypeAdapter, courseTypeList);

        typePopup.setTouchable(true);
        typePopup.setOutsideTouchable(true);
        // A background drawable is set together with outside-touch, so a tap outside the popup can
        // dismiss it.
        typePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        typePopup.showAsDropDown(titleBar);
    }

    @OnClick(R.id.search_ll)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_ll:
                Intent it = new Intent(this, MyLessonsSearchActivity.class);
                // The search screen adds is_mine=1 to its request only when this extra is exactly
                // "1".
                it.putExtra("is_mine", "1");
                startActivity(it);
                break;
        }
    }
}
