/*
 * Shows a paged list of training courses that can be filtered by a three-level course type tree, a
 * course kind and a sort order. loadCourseTypes fetches the type tree, prepends an "all" entry at
 * the parent and child levels, and then setupTypeLists wires the three horizontal rows before
 * loadCourses fetches the first page. Every filter handler writes the shared selected* fields and
 * pageNo, then calls loadCourses. loadCourses turns those fields into query parameters, and
 * bindLessons either replaces or appends the result depending on pageNo. The kind and sort popups
 * are rebuilt each time they open, and their dismissal restores the window alpha.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;
import com.draralia.teacher.model.teacherdevelop.ClassModel;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.model.teacherdevelop.ParentTypeModel;
import com.draralia.teacher.model.teacherdevelop.TypeModel;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.CourseCenterSearchActivity;
import com.draralia.teacher.module.teacherdevelop.LessonDetail2Activity;
import com.draralia.teacher.module.teacherdevelop.LessonDetailOfflineActivity;
import com.draralia.teacher.module.teacherdevelop.ParentCenterActivity;
import com.draralia.teacher.module.teacherdevelop.PointsMethodActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.ChildTypeAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.ChildTypeSimpleAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.ClassAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.LessonNoCourseKindAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.ParentTypeAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.TypeAdapter;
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
 * Course list screen with a three-level type filter, a kind popup and a sort popup. Every filter
 * change reloads the list from page 1.
 */
public class NewCourseCenterFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view fields
     * below are only valid between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.iv_class)
    ImageView ivClass;
    @BindView(R.id.iv_popularity)
    ImageView ivPopularity;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rvr_type_select)
    RecyclerView rvrTypeSelect;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_popularity)
    TextView tvPopularity;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * Filter panel holding the three type rows; tv_screen toggles it, any committed filter hides
     * it, and the sort popup drops down from it.
     */
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.rv_01)
    RecyclerView rv01;
    @BindView(R.id.rv_02)
    RecyclerView rv02;
    @BindView(R.id.rv_03)
    RecyclerView rv03;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.rl_01)
    RelativeLayout rl01;
    @BindView(R.id.rl_02)
    RelativeLayout rl02;
    /**
     * Container of the third (grandchild) row, shown only while a specific, non-"all" child type
     * is selected.
     */
    @BindView(R.id.rl_03)
    RelativeLayout rl03;
    @BindView(R.id.ll_popularity)
    RelativeLayout llPopularity;
    @BindView(R.id.ll_class)
    RelativeLayout llClass;
    @BindView(R.id.ll_type)
    RelativeLayout llType;

    /**
     * Null until the kind popup is first opened, which is why every dismiss call checks it;
     * showKindPopup replaces it with a new window each time.
     */
    private DropDownPopupWindow kindPopup;
    private ChildTypeSimpleAdapter grandChildTypeAdapter;
    private ChildTypeAdapter childTypeAdapter;
    private ParentTypeAdapter parentTypeAdapter;
    private LessonNoCourseKindAdapter lessonAdapter;


    /**
     * Index 0 is always a synthetic "all" parent with node id 0 once loadCourseTypes succeeds; the
     * adapters hold these same list instances, so handlers mutate them in place and call
     * notifyDataSetChanged.
     */
    private List<ParentTypeModel> parentTypes = new ArrayList<>();
    /**
     * Mirrors the subs of the selected parent, whose first entry is the synthetic "all" child with
     * node id 0.
     */
    private List<ChildTypeModel> childTypes = new ArrayList<>();
    /**
     * Holds a synthetic "all" entry with id 0 followed by the subs of the selected child; it is
     * empty while the child is "all".
     */
    private List<ChildTypeModel> grandChildTypes = new ArrayList<>();
    /**
     * The selections at the three type levels; loadCourses skips a level when its selection is
     * null or has node id 0.
     */
    private ParentTypeModel selectedParent;
    private ChildTypeModel selectedChild;
    private ChildTypeModel selectedGrandChild;
    private TypeAdapter typeAdapter;
    private List<TypeModel> types = new ArrayList<>();
    private TypeModel selectedType;
    /**
     * Tracks whether the filter panel is open, so tv_screen knows whether to open it or to close
     * it along with all popups.
     */
    private boolean filterOpen = false;
    /**
     * Built from kindLabels and sortLabels by initKindList and initSortList; a ClassModel id is
     * the index of its label, not its position in the list.
     */
    private List<ClassModel> kindList = new ArrayList<>();
    private List<ClassModel> sortList = new ArrayList<>();
    private ClassModel selectedKind;
    private ClassModel selectedSort;

    /**
     * Label resource ids indexed by kind id; initKindList drops index 2, so the kind list offers
     * ids 0, 1 and 3 only.
     */
    private int[] kindLabels = { R.string.string_estore_all, R.string.string_estore_common, R.string.string_estore_online, R.string.string_estore_line };
    /**
     * Sort labels; their index becomes the sort id, and index 0 is the default selection.
     */
    private int[] sortLabels = { R.string.string_estore_default, R.string.string_estore_zheng, R.string.string_estore_fan };
    private DropDownPopupWindow typePopup;
    private ClassAdapter kindListAdapter;

    private View kindPopupView;
    private DropDownPopupWindow sortPopup;
    private ClassAdapter sortAdapter;
    private View sortPopupView;
    /**
     * Lessons gathered across loaded pages; bindLessons clears it on page 1, and the list adapter
     * displays this same instance.
     */
    private List<LessonListBean.ResultNoCourseKindBean> lessons = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_course_center;
    }

    /**
     * Changes the host activity's window alpha; the popups' dismiss listeners call it with 1.0f to
     * restore full opacity.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The condition icon behaves like tapping the kind tab: it highlights that tab, closes the
        // other popups, marks the current kind and opens the kind popup.
        titleBar.setRightIcon(R.drawable.condition, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivType.setBackground(getResources().getDrawable(R.drawable.course_arrow_down));
                tvType.setTextColor(getResources().getColor(R.color.color_4d4d4d));

                ivClass.setBackground(getResources().getDrawable(R.drawable.course_arrow_up));
                tvClass.setTextColor(getResources().getColor(R.color.color_f7ab00));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }

                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                }
                for (ClassModel kindModel : kindList) {
                    kindModel.setSelect(false);
                    // Matching is by id, so the check stays correct after initKindList rebuilds
                    // the list with new objects; selectedKind must already be set, which
                    // initKindList guarantees.
                    if (kindModel.getId() == selectedKind.getId()) {
                        kindModel.setSelect(true);
                    }
                }
                showKindPopup();
            }
        });
        titleBar.getImgLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be ParentCenterActivity; the cast fails for any other activity.
                ParentCenterActivity activity = (ParentCenterActivity) getActivity();
                // When the host's back-to-points flag is set, the flag is cleared first so the
                // next back tap goes to the home tab, and the points screen is opened instead.
                if (activity.getBackPoints()) {
                    activity.setBackPoints(false);
                    Intent intent = new Intent(NewCourseCenterFragment.this.activity, PointsMethodActivity.class);
                    startActivity(intent);
                } else {
                    activity.getLlHome().performClick();
                }
            }
        });

        // The kind and sort lists must exist before the first load, because initKindList and
        // initSortList set the selectedKind and selectedSort that loadCourses and the popups read.
        initTypeSelector();
        initKindList();
        initSortList();
        loadCourseTypes();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // pageNo is advanced before the request, so bindLessons sees a value above 1 and
                // appends rather than replaces.
                pageNo++;
                loadCourses();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes bindLessons clear the accumulated lessons before adding the
                // fresh first page.
                pageNo = 1;
                loadCourses();
            }
        });

    }

    /**
     * Sets up the horizontal row of top-level type tabs, whose click handler resets every other
     * filter.
     */
    private void initTypeSelector() {
        LinearLayoutManager typeManager = new LinearLayoutManager(getActivity());
        typeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvrTypeSelect.setLayoutManager(typeManager);

        typeAdapter = new TypeAdapter(R.layout.item_estore_type, types, getActivity());
        rvrTypeSelect.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the type that is already selected only closes the filter panel, and no
                // reload happens.
                if (selectedType.getId() == types.get(position).getId()) {
                    rlSelect.setVisibility(View.GONE);
                } else {
                    for (TypeModel typeModel : types) {
                        if (typeModel.isSelect()) {
                            typeModel.setSelect(false);
                        }
                    }
                    types.get(position).setSelect(true);
                    selectedType = types.get(position);
                    typeAdapter.notifyDataSetChanged();

                    // Every popup and the panel are closed because a new top-level type clears the
                    // whole filter state before both the type tree and the course list are
                    // reloaded.
                    filterOpen = false;
                    if (typePopup != null && typePopup.isShowing()) {
                        typePopup.dismiss();
                    }
                    if (kindPopup != null && kindPopup.isShowing()) {
                        kindPopup.dismiss();
                    }
                    if (sortPopup != null && sortPopup.isShowing()) {
                        sortPopup.dismiss();
                    }

                    rlSelect.setVisibility(View.GONE);
                    // The tree selections are cleared here; loadCourseTypes then sets them to the
                    // new tree's "all" entries when its response arrives.
                    selectedParent = null;
                    selectedChild = null;
                    selectedGrandChild = null;
                    pageNo = 1;
                    // The rebuild already sets selectedKind and selectedSort to the first entries
                    // as a side effect; the next two lines assign the same entries explicitly.
                    initKindList();
                    initSortList();
                    selectedKind = kindList.get(0);
                    selectedSort = sortList.get(0);
                    loadCourseTypes();
                    loadCourses();
                }

            }
        });
    }

    /**
     * Builds the kind list from kindLabels, uses the label index as the id and selects index 0.
     * Because index 2 is skipped, positions and ids differ after it: position 2 holds id 3.
     */
    private void initKindList() {
        kindList.clear();
        for (int i = 0; i < kindLabels.length; i++) {
            ClassModel kind = new ClassModel();
            kind.setId(i);
            kind.setName(this.getActivity().getResources().getString(kindLabels[i]));
            if (i == 0) {
                kind.setSelect(true);
                selectedKind = kind;
            }
            if (i != 2) {
                kindList.add(kind);
            }

        }
    }

    /**
     * Builds the sort list with ids 0, 1 and 2, one per label, and selects index 0.
     */
    private void initSortList() {
        sortList.clear();
        for (int i = 0; i < sortLabels.length; i++) {
            ClassModel sort = new ClassModel();
            sort.setId(i);
            sort.setName(this.getActivity().getResources().getString(sortLabels[i]));
            if (i == 0) {
                sort.setSelect(true);
                selectedSort = sort;
            }
            sortList.add(sort);
        }
    }

    /**
     * Builds a new full-screen kind popup over the current kindList and shows it below the title
     * bar; the caller has already set the select flags the rows display.
     */
    private void showKindPopup() {
        //创建popupWindow
        LinearLayout root = new LinearLayout(this.getActivity());

        // Passing a root makes inflate attach the layout to that wrapper and return the wrapper,
        // so the popup content is the LinearLayout.
        kindPopupView = LayoutInflater.from(this.getActivity()).inflate(R.layout.popup_class_select, root);
        kindPopup = new DropDownPopupWindow(kindPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RecyclerView rvClassList = (RecyclerView) kindPopupView.findViewById(R.id.rv_class_list);
        // Tapping this area, which lies outside the list rows, closes the popup without changing
        // the kind.
        LinearLayout llClick = (LinearLayout) kindPopupView.findViewById(R.id.ll_click);
        llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kindPopup != null && kindPopup.isShowing()) {
                    kindPopup.dismiss();
                }
            }
        });
        rvClassList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        rvClassList.setNestedScrollingEnabled(false);
        kindListAdapter = new ClassAdapter(R.layout.item_class_list, kindList, this.activity);
        rvClassList.setAdapter(kindListAdapter);
        kindListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a kind closes the popup and panel and reloads from page 1. For example,
                // position 2 yields id 3, which loadCourses sends as kind=3, while id 0 sends no
                // kind parameter.
                kindPopup.dismiss();
                filterOpen = false;
                rlSelect.setVisibility(View.GONE);

                selectedKind = kindList.get(position);
                pageNo = 1;
                loadCourses();
            }
        });
        kindPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        kindPopup.setTouchable(true);
        //点击其他地方取消
        kindPopup.setOutsideTouchable(true);
        // The popup is given a background drawable, which PopupWindow needs on older platform
        // versions for outside touches to dismiss it.
        kindPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        kindPopup.showAsDropDown(titleBar);

    }

    /**
     * Builds a new full-screen sort popup over sortList and shows it below the filter panel;
     * unlike the kind popup, it has no tap-to-close area inside the content.
     */
    private void showSortPopup() {
        //创建popupWindow
        LinearLayout root = new LinearLayout(this.getActivity());

        sortPopupView = LayoutInflater.from(this.getActivity()).inflate(R.layout.popup_class_select, root);
        sortPopup = new DropDownPopupWindow(sortPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RecyclerView rvClassList = (RecyclerView) sortPopupView.findViewById(R.id.rv_class_list);

        rvClassList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        rvClassList.setNestedScrollingEnabled(false);
        sortAdapter = new ClassAdapter(R.layout.item_class_list, sortList, this.activity);
        rvClassList.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rlSelect.setVisibility(View.GONE);
                filterOpen = false;
                // The new sort is stored and the list reloads from page 1.
                selectedSort = sortList.get(position);
                sortPopup.dismiss();
                pageNo = 1;
                loadCourses();
            }
        });
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        sortPopup.setTouchable(true);
        //点击其他地方取消
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        sortPopup.showAsDropDown(rlSelect);

    }

    /**
     * Called with each successful page: page 1 replaces the list, later pages append to it, and a
     * null result adds nothing. The adapter and its click handling are created on the first call
     * only; later calls hand the same list back to the adapter.
     */
    private void bindLessons(LessonListBean response) {
        if (pageNo == 1) {
            lessons.clear();
        }
        List<LessonListBean.ResultNoCourseKindBean> results = response.getResult();
        if (results != null) {
            lessons.addAll(results);
        }

        if (lessonAdapter == null) {
            lessonAdapter = new LessonNoCourseKindAdapter(R.layout.fragment_course_center_list_item, lessons, getActivity());
            // The manager's canScrollVertically override simply returns true.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            rvList.setLayoutManager(manager);
            lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped item is copied into a ResultBean, which is the type the detail
                    // screens read from the "lesson" extra.
                    LessonListBean.ResultNoCourseKindBean lessons = (LessonListBean.ResultNoCourseKindBean) adapter.getItem(position);
                    LessonListBean.ResultBean result = new LessonListBean.ResultBean();
                    result.setName(lessons.getName());
                    result.setId(lessons.getId());
                    result.setHas_lesson(lessons.getHas_lesson());
                    result.setKind(lessons.getKind());

                    // Kind 3 opens the offline detail screen and kind 1 opens the other detail
                    // screen; a tap on an item of any other kind does nothing.
                    if (result.getKind() == 3) {
                        Intent intent = new Intent(NewCourseCenterFragment.this.getActivity(), LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", result);
                        getActivity().startActivity(intent);
                    } else if (result.getKind() == 1) {
                        Intent intent = new Intent(NewCourseCenterFragment.this.getActivity(), LessonDetail2Activity.class);
                        intent.putExtra("lesson", result);
                        getActivity().startActivity(intent);
                    }
                }
            });
            // Nested scrolling and focus are turned off on the list.
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(lessonAdapter);

        } else {
            lessonAdapter.setNewData(lessons);
            lessonAdapter.notifyDataSetChanged();
        }
        // The empty view is only attached when the first page is empty, so an empty later page
        // leaves the list that is already shown.
        if (pageNo == 1 && lessons != null && lessons.isEmpty()) {
            lessonAdapter.setEmptyView(createEmptyView());
            lessonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflated without a parent, so the adapter decides how to lay it out.
     */
    private View createEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View emptyView = inflater.inflate(R.layout.layout_empty_school, null);
        return emptyView;
    }

    /**
     * Fetches the course type tree. parseResponse returns null when the JSON lacks "course_types",
     * and onSuccess then leaves every list and selection unchanged.
     */
    private void loadCourseTypes() {

        ArrayMap<String, String> params = new ArrayMap<>();
        HttpClient.get("/api/staffdevelopment/course_type_setting/", params, this.getActivity(), new HttpClient.ResponseCallback<List<ParentTypeModel>>() {

            @Override
            public List<ParentTypeModel> parseResponse(String s) {
                List<ParentTypeModel> list = new ArrayList<>();
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                if (jsonObject.has("course_types")) {
                    ParentTypeModel[] typeModel = JsonUtils.fromJsonElement(jsonObject.get("course_types").getAsJsonArray(), ParentTypeModel[].class);
                    list.addAll(Arrays.asList(typeModel));
                    return list;
                }
                return null;
            }

            @Override
            public void onSuccess(List<ParentTypeModel> t) {
                if (t != null) {
                    // Each response parses into new model objects, so the "all" entries prepended
                    // below are added once per load and do not pile up across reloads.
                    parentTypes.clear();
                    childTypes.clear();
                    try {

                        // A synthetic parent with id 0 stands for "all", so loadCourses sends no
                        // type parameter for it.
                        ParentTypeModel parent = new ParentTypeModel();
                        parent.getNode().setId(0);
                        parent.getNode().setName(NewCourseCenterFragment.this.getActivity().getResources().getString(R.string.string_estore_all));
                        parentTypes.add(parent);
                        parentTypes.addAll(t);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every parent, including the synthetic one, gets an "all" child at index 0.
                    // The parent click handler relies on this when it reads getSubs().get(0).
                    for (ParentTypeModel parentTypeModel : parentTypes) {
                        ChildTypeModel childTypeModel = new ChildTypeModel();
                        childTypeModel.getNode().setName(NewCourseCenterFragment.this.getActivity().getResources().getString(R.string.string_estore_all));
                        childTypeModel.getNode().setId(0);
                        parentTypeModel.getSubs().add(0, childTypeModel);
                    }
                    // The default selection is the "all" parent plus its "all" child, and
                    // childTypes is filled with that parent's subs for the second row.
                    if (parentTypes.size() > 0) {
                        parentTypes.get(0).setSelect(true);
                        selectedParent = parentTypes.get(0);
                        if (parentTypes.get(0).getSubs() != null && parentTypes.get(0).getSubs().size() > 0) {
                            parentTypes.get(0).getSubs().get(0).setSelect(true);
                            selectedChild = parentTypes.get(0).getSubs().get(0);
                            childTypes.addAll(parentTypes.get(0).getSubs());
                        }
                    }
                    // The rows must be wired before the first page loads, and this callback is the
                    // point where the tree is available.
                    setupTypeLists();
                    loadCourses();
                }
            }
        });
    }

    /**
     * Refreshes the select flags from the current selections, then creates the three row adapters
     * over the shared lists together with their click handlers. It must run after selectedParent
     * and selectedChild are set, since the flag loop dereferences both of them.
     */
    private void setupTypeLists() {
        for (int i = 0; i < parentTypes.size(); i++) {

            ParentTypeModel parent = parentTypes.get(i);
            parent.setSelect(false);
            // Entries are matched by both id and name rather than by reference, since every "all"
            // entry at a level shares id 0.
            if (parent.getNode().getId() == selectedParent.getNode().getId() && selectedParent.getNode().getName().equals(parent.getNode().getName())) {
                parent.setSelect(true);
            }
            for (ChildTypeModel child : parent.getSubs()) {
                child.setSelect(false);
                if (parent.getNode().getId() == selectedParent.getNode().getId() && selectedParent.getNode().getName().equals(parent.getNode().getName()) && selectedChild.getNode().getId() == child.getNode().getId() && selectedChild.getNode().getName().equals(child.getNode().getName())) {
                    child.setSelect(true);
                }
            }
        }

        parentTypeAdapter = new ParentTypeAdapter(R.layout.item_type_select_01, parentTypes, activity);
        // This runs from a network callback, so the parent row only gets its adapter while the
        // fragment is still attached.
        if (isAdded()) {
            rv01.setAdapter(parentTypeAdapter);
        }

        RecyclerView.LayoutManager rv01Manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv01Manager.setAutoMeasureEnabled(true);
        rv01.setLayoutManager(rv01Manager);
        rv01.setNestedScrollingEnabled(false);
        parentTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing a parent resets the lower levels: the child becomes that parent's "all"
                // entry, the grandchild is cleared and the third row is hidden. Only the rows are
                // updated here; the course list is not reloaded.
                for (ParentTypeModel parentTypeModel : parentTypes) {
                    parentTypeModel.setSelect(false);
                }
                parentTypes.get(position).setSelect(true);
                selectedParent = parentTypes.get(position);
                selectedChild = parentTypes.get(position).getSubs().get(0);
                selectedGrandChild = null;

                childTypes.clear();
                for (ChildTypeModel childTypeModel : parentTypes.get(position).getSubs()) {
                    childTypeModel.setSelect(false);
                }
                childTypes.addAll(parentTypes.get(position).getSubs());
                parentTypeAdapter.notifyDataSetChanged();
                childTypeAdapter.notifyDataSetChanged();

                grandChildTypes.clear();
                rl03.setVisibility(View.GONE);
                grandChildTypeAdapter.notifyDataSetChanged();
            }
        });

        childTypeAdapter = new ChildTypeAdapter(R.layout.item_type_select_02, childTypes, activity);
        rv02.setAdapter(childTypeAdapter);
        RecyclerView.LayoutManager rv02Manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv02Manager.setAutoMeasureEnabled(true);
        rv02.setLayoutManager(rv02Manager);
        rv02.setNestedScrollingEnabled(false);
        childTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                for (ChildTypeModel childTypeModel : childTypes) {
                    childTypeModel.setSelect(false);
                }
                childTypes.get(position).setSelect(true);
                selectedChild = childTypes.get(position);

                // The "all" child (id 0) hides the third row and reloads at once; a specific child
                // instead fills and shows the third row, and the list reloads once a grandchild is
                // tapped.
                if (childTypes.get(position).getNode().getId() == 0) {
                    //如果是全部则不显示3级分类
                    childTypeAdapter.notifyDataSetChanged();
                    selectedGrandChild = null;
                    grandChildTypes.clear();
                    rl03.setVisibility(View.GONE);
                    grandChildTypeAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    loadCourses();
                } else {

                    selectedGrandChild = null;
                    grandChildTypes.clear();
                    // A fresh "all" grandchild with id 0 is built on each tap, so choosing it
                    // sends no course_type3 while keeping course_type2.
                    ChildTypeModel all = new ChildTypeModel();
                    all.getNode().setName(NewCourseCenterFragment.this.getActivity().getResources().getString(R.string.string_estore_all));
                    all.getNode().setId(0);
                    grandChildTypes.add(0, all);

                    for (ChildTypeModel childTypeModel : childTypes.get(position).getSubs()) {
                        childTypeModel.setSelect(false);
                    }
                    grandChildTypes.addAll(childTypes.get(position).getSubs());
                    childTypeAdapter.notifyDataSetChanged();
                    rl03.setVisibility(View.VISIBLE);
                    grandChildTypeAdapter.notifyDataSetChanged();
                }
            }
        });

        grandChildTypeAdapter = new ChildTypeSimpleAdapter(R.layout.item_type_select_03, grandChildTypes, activity);
        rv03.setAdapter(grandChildTypeAdapter);
        RecyclerView.LayoutManager rv03Manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv03Manager.setAutoMeasureEnabled(true);
        rv03.setLayoutManager(rv03Manager);
        rv03.setNestedScrollingEnabled(false);
        grandChildTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The chosen grandchild is marked, and the list reloads from page 1 with all three
                // type levels applied.
                for (ChildTypeModel childTypeModel : grandChildTypes) {
                    childTypeModel.setSelect(false);
                }
                grandChildTypes.get(position).setSelect(true);
                selectedGrandChild = grandChildTypes.get(position);

                grandChildTypeAdapter.notifyDataSetChanged();
                pageNo = 1;
                loadCourses();
            }
        });
    }

    /**
     * Builds the query from pageNo and pageSize and adds each type level only when that level's
     * selection has a non-zero id. For example, parent 5, child 12, grandchild 30 and kind 1 give
     * page=1, size=10, course_type1=5, course_type2=12, course_type3=30, kind=1 and is_app=1.
     */
    private void loadCourses() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", "" + pageNo);
        params.put("size", "" + pageSize);
        if (selectedParent != null && selectedParent.getNode().getId() != 0) {
            params.put("course_type1", "" + selectedParent.getNode().getId());
        }

        if (selectedChild != null && selectedChild.getNode().getId() != 0) {
            params.put("course_type2", "" + selectedChild.getNode().getId());
        } else if (selectedParent != null && selectedParent.getNode().getId() != 0) {
            params.put("course_type1", "" + selectedParent.getNode().getId());
        }

        if (selectedGrandChild != null && selectedGrandChild.getNode().getId() != 0) {
            params.put("course_type3", "" + selectedGrandChild.getNode().getId());
        }

        if (selectedKind != null && selectedKind.getId() != 0) {
            params.put("kind", "" + selectedKind.getId());
        }

        params.put("is_app", "1");

        HttpClient.get("/api/staffdevelopment/traincourse/more_courses/", params, activity, new HttpClient.ResponseCallback<LessonListBean>() {

            @Override
            public LessonListBean parseResponse(String s) {
                return JsonUtils.fromJsonString(s, LessonListBean.class);
            }

            // Both refresh indicators are stopped whatever the outcome, so pull-to-refresh and
            // load-more do not stay spinning.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int code, String error, String dataString) {
                super.onError(code, error, dataString);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(LessonListBean lessonListBean) {
                // A null parse result leaves the current list untouched.
                if (lessonListBean != null) {
                    bindLessons(lessonListBean);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Page index sent to the server; refresh and filter changes set it to 1, load-more increments
     * it, and bindLessons uses it to decide between replacing and appending.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Click handling for the kind, sort and type tabs, the filter toggle and search.
     */
    @OnClick({ R.id.ll_class, R.id.ll_popularity, R.id.ll_type, R.id.search_ll, R.id.tv_screen })
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.ll_class:
            // Same steps as the title bar's right icon: highlight the kind tab, close the type and
            // sort popups, mark the current kind and open the kind popup.
            ivType.setBackground(getResources().getDrawable(R.drawable.course_arrow_down));
            tvType.setTextColor(getResources().getColor(R.color.color_4d4d4d));

            ivClass.setBackground(getResources().getDrawable(R.drawable.course_arrow_up));
            tvClass.setTextColor(getResources().getColor(R.color.color_f7ab00));

            ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));

            if (typePopup != null && typePopup.isShowing()) {
                typePopup.dismiss();
            }

            if (sortPopup != null && sortPopup.isShowing()) {
                sortPopup.dismiss();
            }

            for (ClassModel kindModel : kindList) {
                kindModel.setSelect(false);
                if (kindModel.getId() == selectedKind.getId()) {
                    kindModel.setSelect(true);
                }
            }
            showKindPopup();

            break;
        case R.id.ll_popularity:
            // Highlights the sort tab, closes the other popups, marks selectedSort by id in the
            // list and opens the sort popup.
            ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
            ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
            ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
            if (typePopup != null && typePopup.isShowing()) {
                typePopup.dismiss();
            }

            if (kindPopup != null && kindPopup.isShowing()) {
                kindPopup.dismiss();
            }

            for (ClassModel classModel : sortList) {
                classModel.setSelect(false);
                if (classModel.getId() == selectedSort.getId()) {
                    classModel.setSelect(true);
                }
            }
            showSortPopup();

            break;
        case R.id.ll_type:
            // Highlights the type tab, closes the kind and sort popups and re-marks the tree from
            // the current selections; it opens nothing itself, so the rows show the right marks
            // when the panel is next shown.
            ivType.setBackground(getResources().getDrawable(R.drawable.course_arrow_up));
            tvType.setTextColor(getResources().getColor(R.color.color_f7ab00));

            ivClass.setBackground(getResources().getDrawable(R.drawable.course_arrow_down));
            tvClass.setTextColor(getResources().getColor(R.color.color_4d4d4d));

            ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
            if (kindPopup != null && kindPopup.isShowing()) {
                kindPopup.dismiss();
            }
            if (sortPopup != null && sortPopup.isShowing()) {
                sortPopup.dismiss();
            }

            for (int i = 0; i < parentTypes.size(); i++) {

                ParentTypeModel parent = parentTypes.get(i);
                parent.setSelect(false);
                if (parent.getNode().getId() == selectedParent.getNode().getId() && selectedParent.getNode().getName().equals(parent.getNode().getName())) {
                    parent.setSelect(true);
                }
                for (ChildTypeModel child : parent.getSubs()) {
                    child.setSelect(false);
                    if (parent.getNode().getId() == selectedParent.getNode().getId() && selectedParent.getNode().getName().equals(parent.getNode().getName()) && selectedChild.getNode().getId() == child.getNode().getId() && selectedChild.getNode().getName().equals(child.getNode().getName())) {
                        child.setSelect(true);
                    }
                }
            }
            break;
        case R.id.tv_screen:
            // Toggles the filter panel: closing it also closes every popup, and opening it
            // re-marks the tree rows and highlights the type arrow.
            if (filterOpen) {
                rlSelect.setVisibility(View.GONE);
                filterOpen = false;
                if (this.typePopup != null) {
                    this.typePopup.dismiss();
                }
                if (kindPopup != null) {
                    kindPopup.dismiss();
                }
                if (sortPopup != null) {
                    sortPopup.dismiss();
                }
            } else {
                rlSelect.setVisibility(View.VISIBLE);
                filterOpen = true;

                for (int i = 0; i < parentTypes.size(); i++) {

                    ParentTypeModel parent = parentTypes.get(i);
                    parent.setSelect(false);
                    if (parent.getNode().getId() == selectedParent.getNode().getId() && selectedParent.getNode().getName().equals(parent.getNode().getName())) {
                        parent.setSelect(true);
                    }
                    for (ChildTypeModel child : parent.getSubs()) {
                        child.setSelect(false);
                        if (parent.getNode().getId() == selectedParent.getNode().getId() && selectedParent.getNode().getName().equals(parent.getNode().getName()) && selectedChild.getNode().getId() == child.getNode().getId() && selectedChild.getNode().getName().equals(child.getNode().getName())) {
                            child.setSelect(true);
                        }
                    }
                }

                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
            }
            break;
        // Opens the course search screen; the current filters are not passed to it.
        case R.id.search_ll:
            Intent intent = new Intent(getActivity(), CourseCenterSearchActivity.class);
            getActivity().startActivity(intent);

            break;
        default:
            break;
        }
    }
}
