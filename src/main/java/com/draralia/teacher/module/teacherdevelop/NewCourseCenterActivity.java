/*
 * Shows a paged list of training courses that the user narrows with a three-level course-type
 * tree, a course-kind menu and a sort menu. initViews builds the fixed kind and sort menus, then
 * fetches the type tree; only when that fetch succeeds are the three type rows wired up and the
 * first page of courses requested. Filter taps write to the shared selectedParent, selectedChild,
 * selectedSubChild and selectedClass fields and reset page to 1, and loadLessons turns those
 * fields into query parameters on every call. Pull-to-refresh and load-more move the page counter,
 * and showLessons replaces or appends rows depending on whether page is 1.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;
import com.draralia.teacher.model.teacherdevelop.ClassModel;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.model.teacherdevelop.ParentTypeModel;
import com.draralia.teacher.model.teacherdevelop.TypeModel;
import com.draralia.teacher.module.base.BaseActivity;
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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bound views include rv01, rv02 and rv03, which carry the parent, child and sub-child type
 * rows built in initTypeAdapters; rl03 is hidden whenever the sub-child row is cleared.
 */
public class NewCourseCenterActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.ll_type)
    RelativeLayout llType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.ll_class)
    RelativeLayout llClass;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.iv_class)
    ImageView ivClass;
    @BindView(R.id.ll_popularity)
    RelativeLayout llPopularity;
    @BindView(R.id.tv_popularity)
    TextView tvPopularity;
    @BindView(R.id.iv_popularity)
    ImageView ivPopularity;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.rvr_type_select)
    RecyclerView rvrTypeSelect;

    /**
     * Drives both pull-to-refresh and load-more; loadLessons stops both indicators in its onFinish
     * callback.
     */
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * Filter panel opened by the screen button; most filter picks hide it again, and the sort
     * popup is anchored under it.
     */
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.rl_01)
    RelativeLayout rl01;
    @BindView(R.id.rl_02)
    RelativeLayout rl02;
    @BindView(R.id.rl_03)
    RelativeLayout rl03;
    @BindView(R.id.rv_01)
    RecyclerView rv01;
    @BindView(R.id.rv_02)
    RecyclerView rv02;
    @BindView(R.id.rv_03)
    RecyclerView rv03;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Created on the first successful showLessons call and null until then; later calls reuse it
     * with the same lessons list.
     */
    private LessonNoCourseKindAdapter lessonAdapter;
    /**
     * Backs the horizontal rvrTypeSelect strip; the chosen entry is tracked both by each model's
     * select flag and by selectedType.
     */
    private List<TypeModel> estoreTypes = new ArrayList<>();
    private TypeModel selectedType;

    /**
     * Records whether rlSelect was opened through the screen button, so the next tap there knows
     * whether to open or close it; filter picks that hide the panel set it back to false.
     */
    private boolean screenVisible = false;
    /**
     * Kind menu rows; their ids are the label indexes 0, 1 and 3, since loadClassList drops index
     * 2. The id, not the row position, is what loadLessons sends as kind.
     */
    private List<ClassModel> classList = new ArrayList<>();
    private List<ClassModel> sortList = new ArrayList<>();
    /**
     * Order matters: a label's index becomes the ClassModel id and therefore the kind value sent
     * to the server, and index 0 is the entry for which no kind parameter is sent.
     */
    private int[] classLabels = new int[]{
            R.string.string_estore_all,
            R.string.string_estore_common,
            R.string.string_estore_online,
            R.string.string_estore_line};
    /**
     * Each label's index becomes the sort model id; index 0 is preselected by loadSortList.
     */
    private int[] sortLabels = new int[]{
            R.string.string_estore_default,
            R.string.string_estore_zheng,
            R.string.string_estore_fan
    };
    private DropDownPopupWindow typePopup;
    private View classPopupView;
    /**
     * A fresh window is created each time showClassPopup runs, so the dismiss calls elsewhere act
     * on the most recent one.
     */
    private DropDownPopupWindow classPopup;
    private DropDownPopupWindow sortPopup;
    private View sortPopupView;

    /**
     * loadClassList in initViews sets this to the id-0 entry before any click handler reads it
     * without a null check; class popup taps replace it.
     */
    private ClassModel selectedClass;
    /**
     * Set from the sort popup and read when the sort popup reopens, to put the check mark back on
     * the matching row.
     */
    private ClassModel selectedSort;

    private ClassAdapter classAdapter;
    private ClassAdapter sortAdapter;

    private List<LessonListBean.ResultNoCourseKindBean> lessons = new ArrayList<>(); // 课程列表
    /**
     * 1-based page sent to the server; load-more increments it before the request and onError
     * steps it back, so a failed page is asked for again on the next load-more.
     */
    private int page = 1;
    /**
     * Sent as size on every request; each response is appended in full, whatever its length.
     */
    private int pageSize = 10;

    /**
     * 课程列表
     */
    private void loadLessons() {
        // Each filter is added only when its selection exists and has a nonzero id, because id 0
        // marks the synthetic "all" entries. For example parent 5, the child "all" entry, no
        // sub-child and the kind row with id 1 give page, size, course_type1=5, kind=1 and
        // is_app=1.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page + "");
        params.put("size", pageSize + "");
        if (selectedParent != null&&selectedParent.getNode().getId()!=0) {
            params.put("course_type1", selectedParent.getNode().getId() + "");
        }
        // When no real child is chosen the else branch puts course_type1 again; ArrayMap.put
        // replaces the value for an existing key, so the map still holds one course_type1.
        if (selectedChild != null&&selectedChild.getNode().getId()!=0) {
            params.put("course_type2", selectedChild.getNode().getId() + "");
        } else {
            if (selectedParent != null&&selectedParent.getNode().getId()!=0) {
                params.put("course_type1", selectedParent.getNode().getId() + "");
            }
        }
        if (selectedSubChild != null&&selectedSubChild.getNode().getId()!=0) {
            params.put("course_type3", selectedSubChild.getNode().getId() + "");
        }
        if (selectedClass != null&&selectedClass.getId()!=0) {
            params.put("kind", selectedClass.getId() + "");
        }
        // is_app=1 is sent on every request, whatever the filters.
        params.put("is_app", "1");
        HttpClient.get("/api/staffdevelopment/traincourse/more_courses/", params, hostActivity, new HttpClient.ResponseCallback<LessonListBean>() {
            // Clears the loading view and ends both refresh indicators once the request is over.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int errorCode, String errorMsg, String errorType) {
                super.onError(errorCode, errorMsg, errorType);
                hideLoading();
                // Undoes the page++ made in onLoadMore so the same page is requested next time; a
                // failure on page 1 leaves page at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public LessonListBean parseResponse(String result) {
                return JsonUtils.fromJsonString(result, LessonListBean.class);
            }

            @Override
            public void onSuccess(LessonListBean result) {
                // A null parse result leaves the current list and adapter untouched.
                if (result != null) {
                    showLessons(result);
                }
            }
        });
    }

    /**
     * Inflated afresh, without a parent, each time an empty first page arrives, and handed to the
     * lesson adapter as its empty view.
     */
    private View createEmptyView() {
        //自定义的View
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
        return view;
    }


    /**
     * 加载商店父级分类列表
     */
    private List<ParentTypeModel> parentTypes = new ArrayList<>();
    private List<ChildTypeModel> childTypes = new ArrayList<>();
    private List<ChildTypeModel> subChildTypes = new ArrayList<>();
    private ParentTypeAdapter parentTypeAdapter;
    private ChildTypeAdapter childTypeAdapter;
    private ChildTypeSimpleAdapter subTypeAdapter;

    private ParentTypeModel selectedParent;
    private ChildTypeModel selectedChild;
    private ChildTypeModel selectedSubChild;
    private int selectedParentIndex = -1;

    /**
     * Fetches the course-type tree, adds "all" entries to it, preselects the parent whose id
     * matches the launching Intent's "id" extra, then builds the three type rows and requests the
     * first page of courses. The course list therefore stays unloaded until this request succeeds.
     */
    private void loadParentTypes() {
        HttpClient.get("/api/staffdevelopment/course_type_setting/", new ArrayMap<String, String>(), hostActivity, new HttpClient.ResponseCallback<List<ParentTypeModel>>() {
            @Override
            public List<ParentTypeModel> parseResponse(String result) {
                // Returns null, not an empty list, when the response lacks a course_types key;
                // onSuccess then does nothing and the previous tree stays in place.
                List<ParentTypeModel> tempParentTypes = new ArrayList<>();
                JsonObject root = new JsonParser().parse(result).getAsJsonObject();
                if (root.has("course_types")) {
                    ParentTypeModel[] _modeles = JsonUtils.fromJsonElement(root.get("course_types").getAsJsonArray(), ParentTypeModel[].class);
                    tempParentTypes.addAll(Arrays.asList(_modeles));
                    return tempParentTypes;
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(List<ParentTypeModel> parentTypes1) {
                if (parentTypes1 != null) {
                    // Both lists are rebuilt from freshly parsed objects, so selections kept from
                    // an earlier load point at old objects; onViewClicked matches them by id and
                    // name rather than by reference.
                    parentTypes.clear();
                    childTypes.clear();
                    try {
                        // Synthetic first parent with id 0; loadLessons leaves course_type1 out
                        // for it, so choosing it means no type filter.
                        ParentTypeModel tempParent = new ParentTypeModel();
                        tempParent.getNode().setId(0);
                        tempParent.getNode().setName(hostActivity.getResources().getString(R.string.string_estore_all));
                        parentTypes.add(tempParent);
                        parentTypes.addAll(parentTypes1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every parent, the synthetic one included, gets an id-0 "all" child inserted
                    // at position 0, so position 0 of any subs list here is that entry.
                    for (ParentTypeModel parent : parentTypes) {
                        ChildTypeModel tempChild = new ChildTypeModel();
                        tempChild.getNode().setName(hostActivity.getResources().getString(R.string.string_estore_all));
                        tempChild.getNode().setId(0);
                        parent.getSubs().add(0, tempChild);
                    }
                    // Preselects the parent whose node id equals the Intent's int extra "id". With
                    // the extra absent the default -1 matches no parent and selectedParentIndex
                    // keeps its previous value, -1 on first load; an extra of 0 picks the
                    // synthetic "all" parent.
                    for (int i = 0; i < parentTypes.size(); i++) {
                        if (parentTypes.get(i).getNode() != null && parentTypes.get(i).getNode().getId() == getIntent().getIntExtra("id", -1)) {
                            selectedParentIndex = i;
                            parentTypes.get(i).setSelect(true);
                            selectedParent = parentTypes.get(i);
                            if (selectedParent.getSubs() != null && selectedParent.getSubs().size() > 0) {
                                // selectedChild ends up as an id-0 "all" entry, so the first
                                // loadLessons call sends only course_type1 for the preselected
                                // parent.
                                selectedParent.getSubs().get(0).setSelect(true);
                                selectedChild = parentTypes.get(0).getSubs().get(0);
                                childTypes.addAll(selectedParent.getSubs());
                            }
                        }
                    }
                    // Adapters are built only after the tree arrives because they wrap parentTypes
                    // and childTypes directly; each successful load creates new adapters and
                    // listeners.
                    initTypeAdapters();
                    loadLessons();
                }
            }
        });
    }

    /**
     * Rebuilds the kind menu with ids equal to label indexes. Index 0 is preselected and stored in
     * selectedClass before the skip check, and index 2 is then left out, so the menu shows ids 0,
     * 1 and 3; its third row sends kind=3.
     */
    private void loadClassList() {
        classList.clear();
        for (int i = 0; i < classLabels.length; i++) {
            ClassModel model = new ClassModel();
            model.setId(i);
            model.setName(hostActivity.getResources().getString(classLabels[i]));
            if (i == 0) {
                model.setSelect(true);
                selectedClass = model;
            }
            if (i == 2) {
                continue;
            }
            classList.add(model);
        }
    }

    /**
     * Rebuilds the sort menu with one entry per label, id equal to index, and index 0 preselected
     * as selectedSort.
     */
    private void loadSortList() {
        sortList.clear();
        for (int i = 0; i < sortLabels.length; i++) {
            ClassModel model = new ClassModel();
            model.setId(i);
            model.setName(hostActivity.getResources().getString(sortLabels[i]));
            if (i == 0) {
                model.setSelect(true);
                selectedSort = model;
            }
            sortList.add(model);
        }
    }

    /**
     * Order matters: the kind and sort menus must exist before any click handler reads
     * selectedClass or selectedSort, and loadParentTypes issues the first lesson request when the
     * tree arrives, so nothing here calls loadLessons directly.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Same effect as tapping the kind tab: highlight kind, close the other popups, sync the
        // check mark with selectedClass and open the kind popup.
        titleBar.setRightIcon(R.drawable.condition, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Exactly the row whose id matches selectedClass is flagged, because the popup
                // builds its adapter over these same model objects.
                for (ClassModel model : classList) {
                    model.setSelect(false);
                    if (model.getId() == selectedClass.getId()) {
                        model.setSelect(true);
                    }
                }
                showClassPopup();
            }
        });
        titleBar.getImgLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadClassList();
        loadSortList();
        loadParentTypes();
        // Both callbacks go through loadLessons, which reads the shared page field to decide
        // whether to clear or append.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request; onError rolls it back if the request fails.
                page++;
                loadLessons();
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Restarting at page 1 makes showLessons clear the list before adding the
                // response.
                page = 1;
                loadLessons();
            }
        });
    }

    /**
     * Sets up the horizontal type strip. Tapping the type already selected only hides the filter
     * panel; tapping another one closes all popups, resets the filters to their defaults, rebuilds
     * the kind and sort menus and reloads both the type tree and page 1 of the courses.
     */
    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(hostActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvrTypeSelect.setLayoutManager(mLayoutManager);

        estoreTypeAdapter = new TypeAdapter(R.layout.item_estore_type, estoreTypes, hostActivity);
        rvrTypeSelect.setAdapter(estoreTypeAdapter);
        estoreTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (selectedType.getId() == estoreTypes.get(i).getId()) {
                    rlSelect.setVisibility(View.GONE);
                } else {
                    // Clears every flag first so exactly one type is marked after the tap.
                    for (TypeModel model : estoreTypes) {
                        if (model.isSelect()) {
                            model.setSelect(false);
                        }
                    }
                    estoreTypes.get(i).setSelect(true);
                    selectedType = estoreTypes.get(i);
                    estoreTypeAdapter.notifyDataSetChanged();
                    screenVisible = false;
                    if (typePopup != null && typePopup.isShowing()) {
                        typePopup.dismiss();
                    }
                    if (classPopup != null && classPopup.isShowing()) {
                        classPopup.dismiss();
                    }
                    if (sortPopup != null && sortPopup.isShowing()) {
                        sortPopup.dismiss();
                    }
                    rlSelect.setVisibility(View.GONE);
                    // Parent and child are cleared so the next request carries no type filter
                    // until the reloaded tree preselects one from the Intent extra.
                    selectedParent = null;
                    selectedChild = null;
                    page = 1;
                    loadClassList();
                    loadSortList();
                    // loadClassList and loadSortList already point these at element 0; for kinds
                    // that is the id-0 entry, for which loadLessons sends no kind.
                    selectedClass = classList.get(0);
                    selectedSort = sortList.get(0);
                    // loadLessons here uses the cleared parent and child; when the type tree
                    // arrives, loadParentTypes requests page 1 again with whatever parent it
                    // preselects.
                    loadParentTypes();
                    loadLessons();
                }
            }
        });
    }

    private TypeAdapter estoreTypeAdapter;


    /**
     * Handles the search entry and the four filter tabs. Each tab updates the arrow and text
     * highlighting, closes competing popups and re-syncs the select flags of its models with the
     * stored selection before any popup opens.
     */
    @OnClick({R.id.search_ll, R.id.tv_screen, R.id.ll_type, R.id.ll_class, R.id.ll_popularity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_ll:
                Intent intent = new Intent(hostActivity, CourseCenterSearchActivity.class);
                hostActivity.startActivity(intent);
                break;
            case R.id.tv_screen:
                // A second tap closes the panel and every popup; here the null checks alone guard
                // dismiss, without isShowing.
                if (screenVisible) {
                    rlSelect.setVisibility(View.GONE);
                    screenVisible = false;
                    if (typePopup != null) {
                        typePopup.dismiss();
                    }
                    if (classPopup != null) {
                        classPopup.dismiss();
                    }
                    if (sortPopup != null) {
                        sortPopup.dismiss();
                    }
                } else {
                    rlSelect.setVisibility(View.VISIBLE);
                    screenVisible = true;
                    // Flags are rebuilt from selectedParent and selectedChild, matched on both id
                    // and name because the stored objects can come from an earlier tree load. A
                    // child is flagged only when its own parent also matches, so an equal child id
                    // under another parent stays unflagged.
                    for (int i = 0; i < parentTypes.size(); i++) {
                        ParentTypeModel model = parentTypes.get(i);
                        model.setSelect(false);
                        if (selectedParent != null && model.getNode().getId() == selectedParent.getNode().getId() && selectedParent.getNode().getName().equals(model.getNode().getName())) {
                            model.setSelect(true);
                        }
                        for (ChildTypeModel tempChild : model.getSubs()) {
                            tempChild.setSelect(false);
                            if (selectedParent != null && selectedChild != null && model.getNode().getId() == selectedParent.getNode().getId() && selectedParent.getNode().getName().equals(model.getNode().getName()) && selectedChild.getNode().getId() == tempChild.getNode().getId() && selectedChild.getNode().getName().equals(tempChild.getNode().getName())) {
                                tempChild.setSelect(true);
                            }
                        }
                    }
                    ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                    ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                    ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                }
                break;
            case R.id.ll_type:
                // Highlights the type tab and syncs the parent and child flags the same way as
                // opening the panel, but it neither shows rlSelect nor opens a popup.
                ivType.setBackground(getResources().getDrawable(R.drawable.course_arrow_up));
                tvType.setTextColor(getResources().getColor(R.color.color_f7ab00));
                ivClass.setBackground(getResources().getDrawable(R.drawable.course_arrow_down));
                tvClass.setTextColor(getResources().getColor(R.color.color_4d4d4d));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                }
                for (int i = 0; i < parentTypes.size(); i++) {
                    ParentTypeModel model = parentTypes.get(i);
                    model.setSelect(false);
                    if (selectedParent != null && model.getNode().getId() == selectedParent.getNode().getId() && selectedParent.getNode().getName().equals(model.getNode().getName())) {
                        model.setSelect(true);
                    }
                    for (ChildTypeModel tempChild : model.getSubs()) {
                        tempChild.setSelect(false);
                        if (selectedParent != null && selectedChild != null && model.getNode().getId() == selectedParent.getNode().getId() && selectedParent.getNode().getName().equals(model.getNode().getName()) && selectedChild.getNode().getId() == tempChild.getNode().getId() && selectedChild.getNode().getName().equals(tempChild.getNode().getName())) {
                            tempChild.setSelect(true);
                        }
                    }
                }
                break;
            // Kind tab: the same steps as the title bar's right icon.
            case R.id.ll_class:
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
                for (ClassModel model : classList) {
                    model.setSelect(false);
                    if (model.getId() == selectedClass.getId()) {
                        model.setSelect(true);
                    }
                }
                showClassPopup();
                break;
            // Sort tab: lights only the popularity arrow and closes the type and kind popups
            // first.
            case R.id.ll_popularity:
                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
                // Only the row whose id matches selectedSort keeps its check mark.
                for (ClassModel model : sortList) {
                    model.setSelect(false);
                    if (model.getId() == selectedSort.getId()) {
                        model.setSelect(true);
                    }
                }
                showSortPopup();
                break;
        }
    }

    /**
     * Inflates a new popup over classList each time, anchored under the title bar. Choosing a row
     * stores it in selectedClass, hides the panel and reloads from page 1; the ll_click area only
     * closes the popup. Closing by any route sets the window alpha back to 1.
     */
    private void showClassPopup() {
        LinearLayout parent = new LinearLayout(hostActivity);
        classPopupView = LayoutInflater.from(hostActivity).inflate(R.layout.popup_class_select, parent);
        classPopup = new DropDownPopupWindow(classPopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RecyclerView rvAllScreen = (RecyclerView) classPopupView.findViewById(R.id.rv_class_list);
        LinearLayout llClick = (LinearLayout) classPopupView.findViewById(R.id.ll_click);
        llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
            }
        });
        rvAllScreen.setLayoutManager(new LinearLayoutManager(hostActivity));
        rvAllScreen.setNestedScrollingEnabled(false);
        classAdapter = new ClassAdapter(R.layout.item_class_list, classList, hostActivity);
        rvAllScreen.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The row is taken by position; its id (0, 1 or 3) is what loadLessons then sends
                // as kind, with 0 meaning no kind parameter.
                classPopup.dismiss();
                screenVisible = false;
                rlSelect.setVisibility(View.GONE);
                selectedClass = classList.get(i);
                page = 1;
                loadLessons();
            }
        });
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Outside touches close the popup, which fires the dismiss listener above.
        classPopup.setTouchable(true);
        classPopup.setOutsideTouchable(true);
        classPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        classPopup.showAsDropDown(titleBar);
    }

    /**
     * Page 1 replaces the list and later pages append to it. The adapter is built on the first
     * call over the lessons list itself; later calls hand that same list to setNewData and refresh
     * the rows.
     */
    private void showLessons(LessonListBean bean) {
        if (page == 1) {
            lessons.clear();
        }
        List<LessonListBean.ResultNoCourseKindBean> results = bean.getResult();
        if (results != null) {
            lessons.addAll(results);
        }
        if (lessonAdapter == null) {
            lessonAdapter = new LessonNoCourseKindAdapter(R.layout.fragment_course_center_list_item, lessons, hostActivity);
            rvList.setLayoutManager(new LinearLayoutManager(hostActivity) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Copies the fields a detail screen needs into a ResultBean passed as the
                    // "lesson" extra.
                    LessonListBean.ResultNoCourseKindBean item = (LessonListBean.ResultNoCourseKindBean) baseQuickAdapter.getItem(i);
                    LessonListBean.ResultBean resultBean = new LessonListBean.ResultBean();
                    resultBean.setName(item.getName());
                    resultBean.setId(item.getId());
                    resultBean.setHas_lesson(item.getHas_lesson());
                    resultBean.setKind(item.getKind());
                    // Kind 3 opens the offline detail screen and kind 1 opens
                    // LessonDetail2Activity; any other kind does nothing on tap.
                    if (resultBean.getKind() == 3) {
                        Intent intent = new Intent(hostActivity, LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", resultBean);
                        hostActivity.startActivity(intent);
                    } else if (resultBean.getKind() == 1) {
                        Intent intent = new Intent(hostActivity, LessonDetail2Activity.class);
                        intent.putExtra("lesson", resultBean);
                        hostActivity.startActivity(intent);
                    }
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(lessonAdapter);
        } else {
            lessonAdapter.setNewData(lessons);
            lessonAdapter.notifyDataSetChanged();
        }
        if (page == 1) {
            // The empty view is set only for an empty first page, so an empty later page leaves
            // the rows already shown.
            if (lessons != null && lessons.isEmpty()) {
                lessonAdapter.setEmptyView(createEmptyView());
                lessonAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a new sort popup from the same layout as the kind popup, over sortList, and anchors
     * it under rlSelect. Unlike showClassPopup, it sets no listener on ll_click, so only a row tap
     * or an outside touch closes it.
     */
    private void showSortPopup() {
        LinearLayout parent = new LinearLayout(hostActivity);
        sortPopupView = LayoutInflater.from(hostActivity).inflate(R.layout.popup_class_select, parent);
        sortPopup = new DropDownPopupWindow(sortPopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RecyclerView rvAllScreen = (RecyclerView) sortPopupView.findViewById(R.id.rv_class_list);
        rvAllScreen.setLayoutManager(new LinearLayoutManager(hostActivity));
        rvAllScreen.setNestedScrollingEnabled(false);
        sortAdapter = new ClassAdapter(R.layout.item_class_list, sortList, hostActivity);
        rvAllScreen.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                rlSelect.setVisibility(View.GONE);
                screenVisible = false;
                // Only selectedSort changes here and the list restarts from page 1; loadLessons
                // builds its parameters from the type and class selections.
                selectedSort = sortList.get(i);
                sortPopup.dismiss();
                page = 1;
                loadLessons();
            }
        });
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        sortPopup.setTouchable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        sortPopup.showAsDropDown(rlSelect);
    }

    /**
     * Writes alpha into the host window's layout attributes; 1.0 is fully opaque, and both popups
     * pass 1.0 from their dismiss listeners.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = hostActivity.getWindow().getAttributes();
        params.alpha = alpha;
        hostActivity.getWindow().setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_course_center;
    }

    /**
     * Builds the three horizontal type rows over parentTypes, childTypes and subChildTypes.
     * Choosing a parent only swaps in its children and hides row three; choosing the child "all"
     * entry reloads with the parent filter, choosing a real child opens row three, and choosing
     * any sub-child reloads.
     */
    private void initTypeAdapters() {
        parentTypeAdapter = new ParentTypeAdapter(R.layout.item_type_select_01, parentTypes, hostActivity);
        rv01.setAdapter(parentTypeAdapter);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        rv01.setLayoutManager(mLayoutManager);
        rv01.setNestedScrollingEnabled(false);
        // Brings the preselected parent into view; loadParentTypes sets selectedParentIndex before
        // calling this method.
        rv01.scrollToPosition(selectedParentIndex);
        parentTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Resets the lower levels: with selectedChild and selectedSubChild null,
                // loadLessons would send only course_type1, but no request is made until a child
                // or sub-child is picked.
                for (ParentTypeModel model : parentTypes) {
                    model.setSelect(false);
                }
                parentTypes.get(i).setSelect(true);
                selectedParent = parentTypes.get(i);
                selectedChild = null;
                selectedSubChild = null;
                // Refilled in place rather than replaced, because childTypeAdapter holds this same
                // list object.
                childTypes.clear();
                for (ChildTypeModel tempTwo : parentTypes.get(i).getSubs()) {
                    tempTwo.setSelect(false);
                }
                childTypes.addAll(parentTypes.get(i).getSubs());
                parentTypeAdapter.notifyDataSetChanged();
                childTypeAdapter.notifyDataSetChanged();
                subChildTypes.clear();
                rl03.setVisibility(View.GONE);
                subTypeAdapter.notifyDataSetChanged();
            }
        });
        childTypeAdapter = new ChildTypeAdapter(R.layout.item_type_select_02, childTypes, hostActivity);
        rv02.setAdapter(childTypeAdapter);
        final RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false);
        mLayoutManager2.setAutoMeasureEnabled(true);
        rv02.setLayoutManager(mLayoutManager2);
        rv02.setNestedScrollingEnabled(false);
        childTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                for (ChildTypeModel model : childTypes) {
                    model.setSelect(false);
                }
                childTypes.get(i).setSelect(true);
                selectedChild = childTypes.get(i);
                if (childTypes.get(i).getNode().getId() == 0) { // 点击全部。
                    childTypeAdapter.notifyDataSetChanged();
                    // The "all" child ends the drill-down: sub-child cleared, row three hidden and
                    // page 1 reloaded with course_type1 only.
                    selectedSubChild = null;
                    page = 1;
                    subChildTypes.clear();
                    rl03.setVisibility(View.GONE);
                    subTypeAdapter.notifyDataSetChanged();
                    loadLessons();
                } else {
                    // A real child shows its own children behind a fresh id-0 "all" entry; nothing
                    // reloads until a sub-child is tapped, so the list still reflects the previous
                    // filter.
                    subChildTypes.clear();
                    // 手动添加全部。
                    ChildTypeModel temp = new ChildTypeModel();
                    temp.getNode().setName(hostActivity.getResources().getString(R.string.string_estore_all));
                    temp.getNode().setId(0);
                    subChildTypes.add(0, temp);
                    for (ChildTypeModel tempThree : childTypes.get(i).getSubs()) {
                        tempThree.setSelect(false);
                    }
                    subChildTypes.addAll(childTypes.get(i).getSubs());
                    childTypeAdapter.notifyDataSetChanged();
                    rl03.setVisibility(View.VISIBLE);
                    subTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        // Built last but already used by the two listeners above; those run only on taps, after
        // this assignment has happened.
        subTypeAdapter = new ChildTypeSimpleAdapter(R.layout.item_type_select_03, subChildTypes, hostActivity);
        rv03.setAdapter(subTypeAdapter);
        final RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false);
        mLayoutManager3.setAutoMeasureEnabled(true);
        rv03.setLayoutManager(mLayoutManager3);
        rv03.setNestedScrollingEnabled(false);
        subTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Any sub-child, the "all" entry included, reloads page 1; for "all" course_type3
                // is left out and course_type2 carries the chosen child.
                for (ChildTypeModel model : subChildTypes) {
                    model.setSelect(false);
                }
                subChildTypes.get(i).setSelect(true);
                selectedSubChild = subChildTypes.get(i);
                page = 1;
                subTypeAdapter.notifyDataSetChanged();
                loadLessons();
            }
        });
    }
}
