/*
 * Shows a paged list of courses for one sub-column, filtered by a three-level category picker with
 * class and order dropdowns. initViews reads the column id from the arguments, wires the title
 * bar, builds the class and order option lists and requests the categories. When the categories
 * arrive, an id-0 entry is put at the front of each level, the first entries are preselected, the
 * three horizontal pickers are built and the first course page is requested. The selected* fields
 * are the filter state shared by the click handlers and loadCourses, which sends only non-zero
 * category ids. Every pick except a first-level category calls resetPage, which goes back to page
 * 1 and reloads. loadNextPage moves to the next page, and showCourses appends those results to the
 * list.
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
import com.draralia.teacher.model.teacherdevelop.ClassModel;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.model.teacherdevelop.SpecialThreeTypeModel;
import com.draralia.teacher.model.teacherdevelop.SpecialThreeTypeModel.ChildrenBeanX;
import com.draralia.teacher.model.teacherdevelop.TeacherDetailBean;
import com.draralia.teacher.model.teacherdevelop.TypeModel;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.CourseCenterSearchActivity;
import com.draralia.teacher.module.teacherdevelop.LessonDetail2Activity;
import com.draralia.teacher.module.teacherdevelop.LessonDetailOfflineActivity;
import com.draralia.teacher.module.teacherdevelop.ParentCenterActivity;
import com.draralia.teacher.module.teacherdevelop.PointsMethodActivity;
import com.draralia.teacher.module.teacherdevelop.SpecialDetailActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.ChildTypeAdapter3;
import com.draralia.teacher.module.teacherdevelop.adapter.ClassAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.CourseAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.PendingTypeAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.TypeAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.TypeChildAdapter;
import com.draralia.teacher.module.teacherdevelop.service.DropDownPopupWindow;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewSpecialDetailFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.iv_type)
    ImageView ivType;

    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.iv_class)
    ImageView ivClass;

    @BindView(R.id.tv_class)
    TextView tvClass;

    @BindView(R.id.iv_popularity)
    ImageView ivPopularity;

    @BindView(R.id.tv_popularity)
    TextView tvPopularity;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rl_01)
    RelativeLayout rl01;

    @BindView(R.id.tv_screen)
    TextView tvScreen;

    @BindView(R.id.rvr_type_select)
    RecyclerView rvrTypeSelect;

    @BindView(R.id.ll_type)
    RelativeLayout llType;

    @BindView(R.id.ll_class)
    RelativeLayout llClass;

    @BindView(R.id.ll_popularity)
    RelativeLayout llPopularity;

    @BindView(R.id.ll_select)
    LinearLayout llSelect;

    @BindView(R.id.rv_01)
    RecyclerView rv01;
    @BindView(R.id.rl_02)
    RelativeLayout rl02;
    @BindView(R.id.rv_02)
    RecyclerView rv02;

    @BindView(R.id.rl_03)
    RelativeLayout rl03;
    @BindView(R.id.rv_03)
    RecyclerView rv03;

    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;

    Unbinder unbinder;

    private View orderPopupView;
    /**
     * Rebuilt each time showOrderPopup runs, together with orderAdapter and orderPopupView, so
     * each opening gets a new popup over the same orderList.
     */
    private DropDownPopupWindow orderPopup;
    private ClassAdapter orderAdapter;

    // 一级分类
    private List<SpecialThreeTypeModel> category1List = new ArrayList<>();
    // 二级分类
    private List<ChildrenBeanX> category2List = new ArrayList<>();
    // 三级分类
    private List<ChildrenBeanX.ChildrenBean> category3List = new ArrayList<>();

    /**
     * Adapters for the three category rows, all assigned in setupCategoryLists. They are replaced
     * with new instances each time it runs.
     */
    private PendingTypeAdapter category1Adapter;
    private ChildTypeAdapter3 category2Adapter;
    private TypeChildAdapter category3Adapter;

    /**
     * Drives the horizontal rvrTypeSelect row. It is created in setupTypeSelector over typeList.
     */
    private TypeAdapter typeAdapter;
    private ClassAdapter classAdapter;
    private View classPopupView;
    private DropDownPopupWindow typePopup;

    private DropDownPopupWindow classPopup;
    /**
     * classList and orderList are filled by initClassList and initOrderList and passed to the
     * dropdown adapters. Their entries' select flags are set from selectedClass and selectedOrder
     * just before a dropdown opens.
     */
    private List<TypeModel> typeList = new ArrayList<>();
    private List<ClassModel> classList = new ArrayList<>();

    private List<ClassModel> orderList = new ArrayList<>();

    /**
     * Current dropdown picks. initClassList and initOrderList point selectedClass and
     * selectedOrder at their id-0 entries, and the openers read them to restore highlighting, so
     * both lists must be built before any dropdown opens.
     */
    private TypeModel selectedType;
    private ClassModel selectedClass;
    private ClassModel selectedOrder;

    /**
     * 选中的三级分类
     */
    private SpecialThreeTypeModel selectedCategory;
    /**
     * A null selection, or one whose id is 0, leaves that level out of the course request.
     */
    private ChildrenBeanX selectedSubCategory;
    private ChildrenBeanX.ChildrenBean selectedLeafCategory;

    /**
     * The index of each resource becomes the ClassModel id. initClassList skips index 2, so the
     * list holds ids 0, 1 and 3 at positions 0, 1 and 2.
     */
    private int[] classNameResIds = {
            R.string.string_estore_all,
            R.string.string_estore_common,
            R.string.string_estore_online,
            R.string.string_estore_line
    };

    /**
     * Index becomes the ClassModel id, so ids 0, 1 and 2 match the list positions.
     */
    private int[] orderNameResIds = {
            R.string.string_estore_default,
            R.string.string_estore_zheng,
            R.string.string_estore_fan
    };

    private boolean filterChanged;
    private CourseAdapter courseAdapter;
    private List<TeacherDetailBean.ResultBean.CoursesBean> courseList = new ArrayList<>();

    /**
     * 1-based page number sent with each course request. On page 1 showCourses replaces the list
     * instead of appending.
     */
    private int page = 1;

    /**
     * Stays -1 unless initViews finds an "application_id" argument. The value is sent as column_id
     * for categories and as sub_column_id for courses.
     */
    private int columnId = -1;

    /**
     * Builds the query from page, the non-zero category ids and columnId, then fetches one page of
     * courses. For example, with a first-level id of 5, the id-0 second-level entry and no leaf,
     * it sends page=1, category1_id=5 and sub_column_id. Picking second-level id 12 and leaf id 30
     * adds category2_id=12 and category3_id=30. selectedClass and selectedOrder are not part of
     * this request.
     */
    private void loadCourses() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("page", page + "");
        // Id 0 marks the synthetic entry added in loadCategories, so it adds no filter.
        if (selectedCategory != null && selectedCategory.getId() != 0) {
            arrayMap.put("category1_id", selectedCategory.getId() + "");
        }
        if (selectedSubCategory != null && selectedSubCategory.getId() != 0) {
            arrayMap.put("category2_id", selectedSubCategory.getId() + "");
        } else {
            if (selectedCategory != null && selectedCategory.getId() != 0) {
                arrayMap.put("category1_id", selectedCategory.getId() + "");
            }
        }
        if (selectedLeafCategory != null && selectedLeafCategory.getId() != 0) {
            arrayMap.put("category3_id", selectedLeafCategory.getId() + "");
        }
        // Sent even when it is still -1 because no argument was given.
        arrayMap.put("sub_column_id", String.valueOf(columnId));

        // The loading indicator is shown on start and hidden on finish or on error. Finishing also
        // calls finishRefresh on the host activity.
        HttpClient.get("/api/staffdevelopment/training_column/sub_column_detail_for_teacher/", arrayMap, activity, new HttpClient.ResponseCallback<TeacherDetailBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                ((SpecialDetailActivity) getActivity()).finishRefresh();
            }

            @Override
            public void onError(int code, String message, String error) {
                super.onError(code, message, error);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public TeacherDetailBean parseResponse(String json) {
                return JsonUtils.fromJsonString(json, TeacherDetailBean.class);
            }

            @Override
            public void onSuccess(TeacherDetailBean courseResult) {
                // A null parsed result leaves the current list and page contents as they are.
                if (courseResult != null) {
                    showCourses(courseResult);
                }
            }
        });
    }

    /**
     * Inflates a new empty-state view with no parent on every call.
     */
    private View createEmptyView() {
        return LayoutInflater.from(activity).inflate(R.layout.layout_empty_school, null);
    }

    /**
     * Fetches the category tree for columnId. On success it prepares the pickers and then loads
     * courses, so the first course request always waits for this response.
     */
    private void loadCategories() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("column_id", String.valueOf(columnId));
        HttpClient.get("/api/staffdevelopment/column_category/", arrayMap,
                getActivity(), new HttpClient.ResponseCallback<List<SpecialThreeTypeModel>>() {
                    @Override
                    public List<SpecialThreeTypeModel> parseResponse(String json) {
                        List<SpecialThreeTypeModel> list = new ArrayList<>();
                        JsonObject jo = new JsonParser().parse(json).getAsJsonObject();
                        if (jo.has("results")) {
                            list.addAll(Arrays.asList(JsonUtils.fromJsonElement(jo.get("results").getAsJsonArray(), SpecialThreeTypeModel[].class)));
                            return list;
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(List<SpecialThreeTypeModel> categories) {
                        if (categories != null) {
                            category1List.clear();
                            category2List.clear();
                            try {
                                // The synthetic first-level entry has id 0, so choosing it sends
                                // no category1_id.
                                SpecialThreeTypeModel all = new SpecialThreeTypeModel();
                                all.setId(0);
                                all.setName(getActivity().getResources().getString(R.string.string_estore_all));
                                category1List.add(all);
                                category1List.addAll(categories);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each first-level entry gets an id-0 child at index 0. The entries
                            // are parsed anew for every response, so calling loadCategories again
                            // does not stack extra children on the server entries.
                            for (SpecialThreeTypeModel endType : category1List) {
                                ChildrenBeanX endAllType = new ChildrenBeanX();
                                endAllType.setName(getActivity().getResources().getString(R.string.string_estore_all));
                                endAllType.setId(0);
                                endType.getChildren().add(0, endAllType);
                            }
                            // 初始化三级分类选中
                            if (category1List.size() > 0) {
                                category1List.get(0).setSelect(true);  // 一级分类第一个高亮
                                selectedCategory = category1List.get(0);
                                if (category1List.get(0).getChildren() != null && category1List.get(0).getChildren().size() > 0) {
                                    // 如果有二级分类，默认选中第一个二级分类
                                    category1List.get(0).getChildren().get(0).setSelect(true);
                                    selectedSubCategory = category1List.get(0).getChildren().get(0);

                                    category2List.addAll(category1List.get(0).getChildren());
                                }
                            }
                            // 设置三级分类列表
                            setupCategoryLists();
                            loadCourses();
                        }
                    }
                });
    }

    /**
     * Sets up the type row. Tapping the type that is already selected only hides rlSelect. Any
     * other type becomes the single selected one, all dropdowns close, the category and
     * class/order picks reset, and both categories and courses reload.
     */
    private void setupTypeSelector() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvrTypeSelect.setLayoutManager(linearLayoutManager);
        typeAdapter = new TypeAdapter(R.layout.item_estore_type, typeList, getActivity());
        rvrTypeSelect.setAdapter(typeAdapter);

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries are compared by id, so re-tapping the current type loads nothing.
                if (selectedType.getId() == typeList.get(position).getId()) {
                    rlSelect.setVisibility(View.GONE);
                    return;
                }

                for (TypeModel t : typeList) {
                    if (t.isSelect()) {
                        t.setSelect(false);
                    }
                }
                typeList.get(position).setSelect(true);
                selectedType = typeList.get(position);
                typeAdapter.notifyDataSetChanged();

                filterChanged = false;

                // Any open dropdown is closed so none stays on screen with options for the
                // previous type.
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
                if (orderPopup != null && orderPopup.isShowing()) {
                    orderPopup.dismiss();
                }
                rlSelect.setVisibility(View.GONE);

                // 重置三级分类选择
                selectedCategory = null;
                selectedSubCategory = null;

                // 重置班级和排序
                initClassList();
                initOrderList();
                selectedClass = classList.get(0);
                selectedOrder = orderList.get(0);

                // 重新加载分类和课程数据
                loadCategories();
                resetPage();
            }
        });
    }

    /**
     * Position and id differ after index 2 is skipped, so the class entries with ids 0, 1 and 3
     * sit at positions 0, 1 and 2. This is why the openers match the selection by id and not by
     * position.
     */
    private void initClassList() {
        classList.clear();
        for (int i = 0; i < classNameResIds.length; i++) {
            ClassModel type = new ClassModel();
            type.setId(i);
            type.setName(getActivity().getResources().getString(classNameResIds[i]));
            if (i == 0) {
                type.setSelect(true);
                // The id-0 entry starts out selected. This overwrites any earlier class pick.
                selectedClass = type;
            }
            if (i != 2) {
                classList.add(type);
            }
        }
    }

    /**
     * Builds one entry per orderNameResIds item, with id equal to index. The id-0 entry is
     * selected and stored in selectedOrder.
     */
    private void initOrderList() {
        orderList.clear();
        for (int i = 0; i < orderNameResIds.length; i++) {
            ClassModel type = new ClassModel();
            type.setId(i);
            type.setName(getActivity().getResources().getString(orderNameResIds[i]));
            if (i == 0) {
                type.setSelect(true);
                selectedOrder = type;
            }
            orderList.add(type);
        }
    }

    /**
     * Creates a new full-screen dropdown below titleBar listing classList. Tapping the ll_click
     * area closes it. Picking an entry closes it, hides rlSelect, stores the pick and reloads page
     * 1.
     */
    private void showClassPopup() {
        LinearLayout view = new LinearLayout(getActivity());
        // Because a root is passed, inflate attaches the layout to the new LinearLayout and
        // returns that wrapper, so later lookups search inside it.
        classPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_class_select, view);
        classPopup = new DropDownPopupWindow(classPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RecyclerView rv_class = (RecyclerView) classPopupView.findViewById(R.id.rv_class_list);

        classPopupView.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
            }
        });

        rv_class.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_class.setNestedScrollingEnabled(false);

        // The caller has already set the select flags from selectedClass, so the current pick
        // shows highlighted.
        classAdapter = new ClassAdapter(R.layout.item_class_list, classList, activity);
        rv_class.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                classPopup.dismiss();
                filterChanged = false;

                rlSelect.setVisibility(View.GONE);

                // Only selectedClass changes here. The classList flags are recomputed from it the
                // next time the popup opens.
                selectedClass = classList.get(position);
                resetPage();
            }
        });

        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup always puts the window back at full opacity.
                setWindowAlpha(1f);
            }
        });
        classPopup.setTouchable(true);
        classPopup.setOutsideTouchable(true);
        // A background is set together with outside-touchable so that taps outside the popup
        // dismiss it.
        classPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        classPopup.showAsDropDown(titleBar);
    }

    /**
     * Page 1 clears courseList and later pages append to it. The first call creates the adapter
     * and wires the list, and later calls hand the same list back with setNewData. For example,
     * two pages of 10 give 20 rows, and a refresh that returns 3 leaves 3 rows.
     */
    private void showCourses(TeacherDetailBean courseResult) {
        if (page == 1) {
            courseList.clear();
        }
        List<TeacherDetailBean.ResultBean.CoursesBean> courses = courseResult.getResult().getCourses();
        if (courses != null) {
            courseList.addAll(courses);
        }
        // Only the first result reaches this branch, so the layout manager and the click handler
        // are attached once per adapter.
        if (courseAdapter == null) {
            courseAdapter = new CourseAdapter(R.layout.fragment_teacherdev_home_list_item, courseList, activity);

            LinearLayoutManager manager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            rvList.setLayoutManager(manager);
            courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Copies the course's name, id, has_lesson and kind into a
                    // LessonListBean.ResultBean and passes it as the "lesson" extra. Kind 3 opens
                    // LessonDetailOfflineActivity and kind 1 opens LessonDetail2Activity. Any
                    // other kind opens nothing.
                    TeacherDetailBean.ResultBean.CoursesBean course = (TeacherDetailBean.ResultBean.CoursesBean) adapter.getItem(position);
                    LessonListBean.ResultBean courseBean = new LessonListBean.ResultBean();
                    courseBean.setName(course.getCourse_name());
                    courseBean.setId(course.getCourse_id());
                    courseBean.setHas_lesson(course.getHas_lesson());
                    courseBean.setKind(course.getKind());
                    if (courseBean.getKind() == 3) {
                        // 用户选中线下课程
                        Intent intent = new Intent(activity, LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", courseBean);
                        activity.startActivity(intent);

                    } else if (courseBean.getKind() == 1) {
                        Intent intent = new Intent(activity, LessonDetail2Activity.class);
                        intent.putExtra("lesson", courseBean);
                        activity.startActivity(intent);
                    }
                }
            });
            rvList.setHasFixedSize(true);
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(courseAdapter);
        } else {
            courseAdapter.setNewData(courseList);
            courseAdapter.notifyDataSetChanged();
        }
        // The empty view is set only when page 1 returns no courses. An empty later page leaves
        // the rows that were already loaded.
        if (page == 1) {
            if (courseList != null && courseList.isEmpty()) {
                courseAdapter.setEmptyView(createEmptyView());
                courseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Works like showClassPopup over orderList but anchors below rlSelect. The ll_click area gets
     * no listener here, so only an item pick or an outside tap closes this popup.
     */
    private void showOrderPopup() {
        LinearLayout view = new LinearLayout(getActivity());
        orderPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_class_select, view);
        orderPopup = new DropDownPopupWindow(orderPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RecyclerView rv_order = (RecyclerView) orderPopupView.findViewById(R.id.rv_class_list);
        rv_order.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_order.setNestedScrollingEnabled(false);
        orderAdapter = new ClassAdapter(R.layout.item_class_list, orderList, activity);
        rv_order.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rlSelect.setVisibility(View.GONE);
                filterChanged = false;

                // Only selectedOrder changes here. The opener recomputes the orderList flags from
                // it.
                selectedOrder = orderList.get(position);
                orderPopup.dismiss();
                resetPage();
            }
        });

        orderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        orderPopup.setTouchable(true);
        orderPopup.setOutsideTouchable(true);
        orderPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        orderPopup.showAsDropDown(rlSelect);
    }

    /**
     * First syncs the select flags: the first-level entry whose id and name both match
     * selectedCategory is marked, and inside it the child whose id and name match
     * selectedSubCategory. All other entries are cleared. It then builds new adapters and
     * horizontal layouts for the three rows and wires a click handler for each.
     */
    private void setupCategoryLists() {
        // 同步一、二级分类的选中状态
        for (int i = 0; i < category1List.size(); i++) {
            SpecialThreeTypeModel modelX = category1List.get(i);
            modelX.setSelect(false); // 默认所有都不选中
            if (modelX.getId() == selectedCategory.getId() && selectedCategory.getName().equals(modelX.getName())) {
                modelX.setSelect(true);  // 当前选中的一级分类高亮
            }

            for (ChildrenBeanX childrenBeanX : modelX.getChildren()) {
                childrenBeanX.setSelect(false);
                if (modelX.getId() == selectedCategory.getId() && selectedCategory.getName().equals(modelX.getName()) &&
                        selectedSubCategory.getId() == childrenBeanX.getId() && selectedSubCategory.getName().equals(childrenBeanX.getName())) {
                    // 当前选中的二级分类高亮
                    childrenBeanX.setSelect(true);
                }
            }
        }

        category1Adapter = new PendingTypeAdapter(R.layout.item_type_select_01, category1List, activity);
        rv01.setAdapter(category1Adapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // Auto-measure lets each horizontal row take its height from its items.
        layoutManager1.setAutoMeasureEnabled(true);
        rv01.setLayoutManager(layoutManager1);
        rv01.setNestedScrollingEnabled(false);

        category1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 一级
                for (SpecialThreeTypeModel modelX : category1List) {
                    // Picking a first-level entry shows its children with none highlighted and
                    // hides the third row. No courses load here, and selectedSubCategory and
                    // selectedLeafCategory are cleared until another level is picked.
                    modelX.setSelect(false);
                }
                category1List.get(position).setSelect(true);
                selectedCategory = category1List.get(position);
                selectedSubCategory = null;
                selectedLeafCategory = null;

                category2List.clear();
                for (ChildrenBeanX childrenBeanX : category1List.get(position).getChildren()) {
                    childrenBeanX.setSelect(false);
                }
                category2List.addAll(category1List.get(position).getChildren());

                // category2Adapter and category3Adapter are assigned later in this same method,
                // which finishes before any click can arrive, so both exist here.
                category1Adapter.notifyDataSetChanged();
                category2Adapter.notifyDataSetChanged();

                category3List.clear();
                rl03.setVisibility(View.GONE);
                category3Adapter.notifyDataSetChanged();
            }
        });

        category2Adapter = new ChildTypeAdapter3(R.layout.item_type_select_02, category2List, activity);
        rv02.setAdapter(category2Adapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        layoutManager2.setAutoMeasureEnabled(true);
        rv02.setLayoutManager(layoutManager2);
        rv02.setNestedScrollingEnabled(false);

        // Marks the tapped second-level entry as the only one selected and stores it. What follows
        // depends on whether it is the id-0 entry.
        category2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 二级
                for (ChildrenBeanX modelX : category2List) {
                    modelX.setSelect(false);
                }
                category2List.get(position).setSelect(true);
                selectedSubCategory = category2List.get(position);

                // "全部"选项
                if (category2List.get(position).getId() == 0) {
                    category2Adapter.notifyDataSetChanged();

                    selectedLeafCategory = null;
                    category3List.clear();
                    rl03.setVisibility(View.GONE);
                    category3Adapter.notifyDataSetChanged();

                    // 重新加载课程
                    resetPage();
                    return;
                }

                // For a real second-level entry, the third row is rebuilt from its children and
                // shown. Courses are not reloaded until a third-level entry is picked.
                category3List.clear();
                // 设置"全部"选项
                ChildrenBeanX.ChildrenBean allCate = new ChildrenBeanX.ChildrenBean();
                allCate.setName(getActivity().getResources().getString(R.string.string_estore_all));
                allCate.setId(0);
                category3List.add(0, allCate);

                for (ChildrenBeanX.ChildrenBean childrenBeanX : category2List.get(position).getChildren()) {
                    childrenBeanX.setSelect(false);
                }
                category3List.addAll(category2List.get(position).getChildren());

                category2Adapter.notifyDataSetChanged();

                // 显示第三级分类
                rl03.setVisibility(View.VISIBLE);
                category3Adapter.notifyDataSetChanged();
            }
        });

        category3Adapter = new TypeChildAdapter(R.layout.item_type_select_03, category3List, activity);
        rv03.setAdapter(category3Adapter);
        LinearLayoutManager layoutManager3= new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        layoutManager3.setAutoMeasureEnabled(true);
        rv03.setLayoutManager(layoutManager3);
        rv03.setNestedScrollingEnabled(false);

        // Marks the tapped leaf as the only one selected and reloads page 1. The id-0 leaf leaves
        // category3_id out of the request, while leaf id 30 sends category3_id=30.
        category3Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 三级
                for (ChildrenBeanX.ChildrenBean t : category3List) {
                    t.setSelect(false);
                }
                category3List.get(position).setSelect(true);
                selectedLeafCategory = category3List.get(position);
                category3Adapter.notifyDataSetChanged();
                // 当选中三级分类时，重新加载课程列表
                resetPage();
            }
        });
    }

    /**
     * Steps run in a set order. columnId is read before loadCategories uses it, and the class and
     * order lists are built before the user can open a dropdown that reads selectedClass or
     * selectedOrder.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // 从参数获取 columnId
        Bundle args = getArguments();
        if (args != null) {
            // A missing key keeps the default of -1.
            columnId = args.getInt("application_id", -1);
        }

        // The right icon behaves like tapping ll_class. It highlights the class tab, resets the
        // other arrows, closes the other dropdowns and opens the class popup with the current pick
        // marked.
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
                if (orderPopup != null && orderPopup.isShowing()) {
                    orderPopup.dismiss();
                }
                // The pick is matched by id, because classList positions skip id 2.
                for (ClassModel classModel : classList) {
                    classModel.setSelect(false);
                    if (classModel.getId() == selectedClass.getId()) {
                        classModel.setSelect(true);
                    }
                }
                showClassPopup();
            }
        });

        titleBar.getImgLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SpecialDetailActivity hosts this fragment; there back closes the screen.
                if (!(getActivity() instanceof ParentCenterActivity)) {
                    getActivity().finish();
                    return;
                }
                ParentCenterActivity activity = (ParentCenterActivity) NewSpecialDetailFragment.this.getActivity();
                // The points flag is cleared before leaving, so back goes to the points screen
                // only once. Otherwise back acts as a tap on the home tab.
                if (activity.getBackPoints()){
                    activity.setBackPoints(false);
                    Intent intent = new Intent(NewSpecialDetailFragment.this.activity,PointsMethodActivity.class);
                    NewSpecialDetailFragment.this.startActivity(intent);
                }else {
                    activity.getLlHome().performClick();
                }

            }
        });


        // The type row must exist before loadCategories, whose callbacks can later lead to
        // type-row clicks and reloads.
        setupTypeSelector();
        initClassList();
        initOrderList();
        loadCategories();
    }

    /**
     * Changes the opacity of the whole host window, not just the popup. The dismiss listeners call
     * it with 1.
     */
    public void setWindowAlpha(float alpha) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Moves the page number forward before requesting, so showCourses appends the new results.
     */
    public void loadNextPage() {
        page++;
        loadCourses();
    }

    /**
     * Goes back to page 1 so that showCourses replaces the list with the new results.
     */
    public void resetPage() {
        page = 1;
        loadCourses();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The bound views are usable only between this bind and the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * search_ll opens the search screen. ll_class repeats the title-bar icon action. ll_popularity
     * highlights only the popularity arrow, closes the other dropdowns and opens the order popup
     * with the current order marked.
     */
    @OnClick({R.id.ll_type, R.id.ll_class, R.id.ll_popularity, R.id.search_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_ll:
                Intent intent2 = new Intent(getActivity(), CourseCenterSearchActivity.class);
                getActivity().startActivity(intent2);
                break;
            case R.id.ll_class:
                ivType.setBackground(getResources().getDrawable(R.drawable.course_arrow_down));
                tvType.setTextColor(getResources().getColor(R.color.color_4d4d4d));

                ivClass.setBackground(getResources().getDrawable(R.drawable.course_arrow_up));
                tvClass.setTextColor(getResources().getColor(R.color.color_f7ab00));

                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));

                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
                if (orderPopup != null && orderPopup.isShowing()) {
                    orderPopup.dismiss();
                }
                for (ClassModel classModel : classList) {
                    classModel.setSelect(false);
                    if (classModel.getId() == selectedClass.getId()) {
                        classModel.setSelect(true);
                    }
                }
                showClassPopup();
                break;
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
                // orderList is filled by initOrderList in initViews, so selectedOrder is set here.
                for (ClassModel classModel : orderList) {
                    classModel.setSelect(false);
                    if (classModel.getId() == selectedOrder.getId()) {
                        classModel.setSelect(true);
                    }
                }
                showOrderPopup();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_specail_detail_center;
    }
}
