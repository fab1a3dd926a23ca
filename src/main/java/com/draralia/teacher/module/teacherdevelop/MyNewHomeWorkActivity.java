/*
 * Shows a teacher's homework in two modes, submitted and unsubmitted, fetched page by page from
 * two HTTP endpoints and drawn as course headings with their lessons. In submitted mode the list
 * can be narrowed through three drop-down popups that share one layout. The course-type and status
 * choices are kept as select flags on ClassModel lists, and loadHomeworkList reads them back when
 * it builds its query. Unsubmitted results are regrouped into the submitted response shape, so
 * both modes feed bindHomeworkList. The page counter, the mode flag and the adapter are shared
 * state that every load reads. Separately, onResume restores pending photo uploads from the
 * database, and upload progress events update a counter and a rotating icon.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draralia.teacher.R;
import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;
import com.draralia.teacher.model.teacherdevelop.ClassModel;
import com.draralia.teacher.model.teacherdevelop.MyHomeWorkBean;
import com.draralia.teacher.model.teacherdevelop.MyHomeWorkHeadBean;
import com.draralia.teacher.model.teacherdevelop.MyHomeworkDetailBean;
import com.draralia.teacher.model.teacherdevelop.MyNewHomeWorkBean;
import com.draralia.teacher.model.teacherdevelop.ParentTypeModel;
import com.draralia.teacher.model.teacherdevelop.TypeModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.ClassAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.HomeWorkListAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.TypeAdapter;
import com.draralia.teacher.module.teacherdevelop.service.DropDownPopupWindow;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNewHomeWorkActivity extends BaseActivity {


    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.ll_type)
    RelativeLayout llType;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.iv_class)
    ImageView ivClass;
    @BindView(R.id.ll_class)
    RelativeLayout llClass;
    @BindView(R.id.tv_popularity)
    TextView tvPopularity;
    @BindView(R.id.iv_popularity)
    ImageView ivPopularity;
    @BindView(R.id.ll_popularity)
    RelativeLayout llPopularity;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.has_submit)
    TextView hasSubmit;
    @BindView(R.id.not_submit)
    TextView notSubmit;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rvr_type_select)
    RecyclerView rvrTypeSelect;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    /**
     * Read by the ll_type and tv_screen handlers to sync select flags; loadCourseTypes builds its
     * own local list of the same name rather than filling this one.
     */
    private List<ParentTypeModel> parentTypes = new ArrayList<>();
    private ClassAdapter classAdapter;
    private DropDownPopupWindow classPopup;
    private View classPopupView;
    /**
     * The type currently marked in the horizontal strip; the strip's click handler compares its id
     * to tell a repeat tap from a change.
     */
    private TypeModel selectedType;
    private TypeAdapter typeAdapter;
    private List<TypeModel> typeList = new ArrayList<>();
    /**
     * Toggle state for tv_screen: set when it opens the screen popup, and cleared whenever a popup
     * entry is chosen or the type changes.
     */
    private boolean screenShowing = false;
    private ClassAdapter screenAdapter;//筛选类型的adapter
    private ClassAdapter statusAdapter;//课件状态adapter
    private DropDownPopupWindow screenPopup;
    private DropDownPopupWindow statusPopup;
    private View screenPopupView;
    private View statusPopupView;
    /**
     * Course-type choices for the screen popup: entry 0 is the "all lessons" choice with id 0, and
     * the rest come from loadCourseTypes.
     */
    private List<ClassModel> classList = new ArrayList<>();
    /**
     * Month choices with ids 0 to 12 from fillMonthList, listed by the class popup.
     */
    private List<ClassModel> monthList = new ArrayList<>();
    /**
     * Status choices with ids 0 to 5 from fillStatusList; the id of the marked entry is sent as
     * homework_status.
     */
    private List<ClassModel> statusList = new ArrayList<>();
    private ParentTypeModel selectedParentType;
    private ClassModel selectedStatus;
    private ClassModel selectedClass;
    private ChildTypeModel selectedChildType;
    /**
     * Index 0 is the "all" entry; fillMonthList turns each array index into the model id.
     */
    private int[] monthNameIds = new int[]{ R.string.string_estore_all,
            R.string.january,
            R.string.february,
            R.string.march,
            R.string.april,
            R.string.may,
            R.string.june,
            R.string.july,
            R.string.august,
            R.string.september,
            R.string.october,
            R.string.november,
            R.string.december};
    /**
     * Order matters: fillStatusList uses the array index as the status id sent to the server, so
     * reordering these changes the query.
     */
    private int[] statusNameIds = new int[]{ R.string.string_estore_all,
            R.string.receive_like,
            R.string.receive_comment,
            R.string.receive_like_comment,
            R.string.receive_empty,
            R.string.not_submit};

    /**
     * Rows for the list adapter, one MyHomeWorkHeadBean per course; cleared on page 1 and appended
     * to on later pages.
     */
    private List<MultiItemEntity> headItems = new ArrayList<>();
    /**
     * Created lazily by bindHomeworkList; set to null in onResume and on has_submit so the next
     * bind builds a new one along with its layout manager.
     */
    private HomeWorkListAdapter homeWorkAdapter;
    /**
     * One-based page index shared by both modes; load-more raises it before the request and
     * onError lowers it again.
     */
    private int page=1;
    private int pageSize=10;
    /**
     * Decides which endpoint refresh, load-more and onResume call.
     */
    private boolean isSubmittedMode = true;//已提交作业true 未提交作业false

    @Override
    protected void initViews() {
        // Builds the type strip first, then fills the status list, then installs the refresh
        // listener.
        super.initViews();
        initView();
        fillStatusList();
        // One listener serves both modes; isSubmittedMode picks the request each time it fires.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is raised before the request. If it fails, onError steps it back: page
                // 2 fails, returns to 1, and the next load-more asks for page 2 again.
                page++;
                if (isSubmittedMode) {
                    loadHomeworkList();
                } else {
                    loadUnsubmittedHomework();
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh always restarts at page 1, which makes bindHomeworkList clear
                // the old rows.
                page=1;
                if (isSubmittedMode) {
                    loadHomeworkList();
                } else {
                    loadUnsubmittedHomework();
                }
            }

        });

    }

    private void initView() {
        //类型横向滑动
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvrTypeSelect.setLayoutManager(layoutManager);
        // The adapter is built over typeList, so flag changes made on typeList show after
        // notifyDataSetChanged.
        typeAdapter = new TypeAdapter(R.layout.item_estore_type, typeList,this);
        rvrTypeSelect.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the type that is already selected only shows the filter bar again;
                // nothing is reloaded.
                if (selectedType.getId() == typeList.get(position).getId()) {
                    rlSelect.setVisibility(View.VISIBLE);
                } else {
                    // Every select flag is cleared before the tapped one is set, so exactly one
                    // type ends up marked.
                    for (TypeModel type : typeList) {
                        if (type.isSelect()) {
                            type.setSelect(false);
                        }
                    }
                    typeList.get(position).setSelect(true);
                    selectedType = typeList.get(position);
                    typeAdapter.notifyDataSetChanged();
                    // A type change closes all three popups and resets the filter state before
                    // reloading.
                    screenShowing = false;
                    if (screenPopup != null && screenPopup.isShowing()) {
                        screenPopup.dismiss();
                    }
                    if (classPopup != null && classPopup.isShowing()) {
                        classPopup.dismiss();
                    }
                    if (statusPopup != null && statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    }
                    rlSelect.setVisibility(View.VISIBLE);
                    selectedParentType = null;
                    selectedChildType = null;
                    // Rebuilding both lists replaces their ClassModel objects, so select flags set
                    // earlier on the old objects no longer count; selectedClass and selectedStatus
                    // then point at entry 0 of each.
                    fillMonthList();
                    fillStatusList();
                    selectedClass = monthList.get(0);
                    selectedStatus=statusList.get(0);
                    // Both requests are asynchronous and unordered against each other, so the list
                    // query uses classList as it stands when the query is built.
                    loadCourseTypes();//筛选课程
                    loadHomeworkList();
                }
            }
        });
    }

    /**
     * 获取已提交作业列表
     */
    private void loadHomeworkList() {
        // Builds the query from the paging counters and the select flags. Page and size are always
        // sent; course_type1 and homework_status are sent only when a non-"all" entry is marked.
        // Example: status entry 3 marked and no course type gives page=1, size=10,
        // homework_status=3.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page+"");
        params.put("size", pageSize+"");
        // An entry with id 0 stands for "all" and adds no parameter; if several entries were
        // marked, put keeps the last one.
        for (ClassModel model : classList) {
            if (model.isSelect() && model.getId() != 0) {
                params.put("course_type1", model.getId() + "");
            }
        }
        for (ClassModel classModel : statusList) {
            if (classModel.isSelect() && classModel.getId() != 0) {
                params.put("homework_status", classModel.getId() + "");
            }
        }
        // onStart shows loading, onSuccess binds the rows, onError rolls back a load-more step,
        // and onFinish stops both refresh animations.
        HttpClient.get("/api/staffdevelopment/traincourse/myhomework_list/", params, hostActivity, new HttpClient.ResponseCallback<MyNewHomeWorkBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
                // Both animations are stopped because the same callback serves pull-to-refresh and
                // load-more.
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int code, String msg, String rawJson) {
                super.onError(code, msg, rawJson);
                hideLoading();
                // Page 1 is never lowered; only a failed load-more is rolled back.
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
            public MyNewHomeWorkBean parseResponse(String responseStr) {
                return JsonUtils.fromJsonString(responseStr, MyNewHomeWorkBean.class);
            }

            @Override
            public void onSuccess(MyNewHomeWorkBean retObj) {
                // A null parse result leaves the list as it was.
                if (retObj != null) {
                    bindHomeworkList(retObj);
                }
            }
        });
    }
    //绑定已提交作业列表数据
    private void bindHomeworkList(MyNewHomeWorkBean model) {
        // Page 1 replaces the rows; any later page appends to them.
        if(page==1){
            headItems.clear();
        }
        // A null result list skips the loop but still runs the rest, so page 1 with no results
        // shows the empty view.
        List<MyNewHomeWorkBean.ResultBean> results = model.getResult();
        if (results != null) {
            for (MyNewHomeWorkBean.ResultBean result : results) {
                // Each course becomes one heading holding a single detail item that carries all of
                // its lessons.
                MyHomeWorkHeadBean header = new MyHomeWorkHeadBean();
                header.setCourse_name(result.getCourse_name());
                ArrayList<MyNewHomeWorkBean.ResultBean.LesssonsBean> lessonBeans = (ArrayList<MyNewHomeWorkBean.ResultBean.LesssonsBean>) result.getLesssons();
                if (lessonBeans != null) {
                    MyHomeworkDetailBean homeworkDetailBean = new MyHomeworkDetailBean();
                    // Copies kind, course id and course name onto each lesson, so a lesson carries
                    // its course fields on its own.
                    for (MyNewHomeWorkBean.ResultBean.LesssonsBean lessonBean : lessonBeans) {
                        lessonBean.setKind(result.getKind());
                        lessonBean.setCourse_id(result.getCourse_id());
                        lessonBean.setCourse_name(result.getCourse_name());
                    }
                    homeworkDetailBean.setLesssons(lessonBeans);
                    homeworkDetailBean.setCourse_id(result.getCourse_id());
                    homeworkDetailBean.setKind(result.getKind());
                    homeworkDetailBean.setCourse_name(result.getCourse_name());
                    header.addSubItem(homeworkDetailBean);
                }
                // The heading is added even when the course has no lessons; it then has no sub
                // item.
                headItems.add(header);
            }
        }
        // The first bind after a reset builds the adapter and layout manager. Later binds hand the
        // adapter the same headItems list and expand every heading again.
        if (homeWorkAdapter == null) {
            homeWorkAdapter = new HomeWorkListAdapter(headItems);
            // The layout manager is created only together with a new adapter, and its
            // canScrollVertically always returns true.
            rvList.setLayoutManager(new LinearLayoutManager(this){
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(homeWorkAdapter);
            homeWorkAdapter.expandAll();
        } else {
            homeWorkAdapter.setNewData(headItems);
            homeWorkAdapter.notifyDataSetChanged();
            homeWorkAdapter.expandAll();
        }
        // The empty view is set only on page 1; an empty later page keeps the rows already shown.
        if(page==1){
            if(headItems!=null&&headItems.isEmpty()){
                homeWorkAdapter.setEmptyView(createEmptyView());
                homeWorkAdapter.notifyDataSetChanged();
            }
        }
    }
    private View createEmptyView() {
        // Inflates the empty-state layout and fills it with the homework-specific message.
        View rootView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
        TextView tv_empty = rootView.findViewById(R.id.tv_empty);
        tv_empty.setText(getResources().getString(R.string.no_result_homework));
        return rootView;
    }



    /**
     * 获取未提交作业
     */
    private void loadUnsubmittedHomework() {
        // Only page and size are sent; no filter applies in this mode, and not_submit hides the
        // filter bar.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page+"");
        params.put("size", pageSize+"");
        HttpClient.get("/api/staffdevelopment/traincourse/my_unsubmitted_homework/", params, hostActivity, new HttpClient.ResponseCallback<MyHomeWorkBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int code, String msg, String rawJson) {
                super.onError(code, msg, rawJson);
                hideLoading();
                // Same rollback as the submitted request: only a failed load-more page is undone.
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
            public MyHomeWorkBean parseResponse(String responseStr) {
                // Parsed into the older per-lesson shape and regrouped by showUnsubmittedHomework
                // before binding.
                return JsonUtils.fromJsonString(responseStr, MyHomeWorkBean.class);
            }

            @Override
            public void onSuccess(MyHomeWorkBean retObj) {
                if (retObj != null) {
                    showUnsubmittedHomework(retObj);
                }
            }
        });
    }

    /**
     * Shows the unsubmitted homework in the submitted list's form: one heading per course with its
     * lessons, each with status 5 (not submitted).
     */
    private void showUnsubmittedHomework(MyHomeWorkBean model) {
        // Only adjacent items are grouped: a new heading starts whenever the course id differs
        // from the previous item's. Example: course ids 7, 7, 9, 7 give three headings: 7 with two
        // lessons, then 9, then 7 again.
        MyNewHomeWorkBean grouped = new MyNewHomeWorkBean();
        List<MyNewHomeWorkBean.ResultBean> courses = new ArrayList<>();
        // A missing list produces no headings, so page 1 then shows the empty view.
        if (model.getHome_works_list() != null) {
            for (MyHomeWorkBean.HomeWorksListBean item : model.getHome_works_list()) {
                // Only the last heading built is checked, so the input order decides the grouping.
                MyNewHomeWorkBean.ResultBean course = courses.isEmpty() ? null : courses.get(courses.size() - 1);
                if (course == null || course.getCourse_id() != item.getCourse_id()) {
                    course = new MyNewHomeWorkBean.ResultBean();
                    course.setCourse_id(item.getCourse_id());
                    course.setCourse_name(item.getCourse_name());
                    course.setKind(item.getCourse_kind());
                    course.setLesssons(new ArrayList<MyNewHomeWorkBean.ResultBean.LesssonsBean>());
                    courses.add(course);
                }
                MyNewHomeWorkBean.ResultBean.LesssonsBean lesson = new MyNewHomeWorkBean.ResultBean.LesssonsBean();
                lesson.setLesson_id(item.getLesson_id());
                lesson.setLesson_name(item.getLesson_name());
                lesson.setHomework_text(item.getHomework_text());
                // The record's create time goes into the join_time field that submitted rows use.
                lesson.setJoin_time(item.getIs_create_time());
                lesson.setWork_status(5);
                course.getLesssons().add(lesson);
            }
        }
        grouped.setResult(courses);
        // Feeds the shared binder, so clearing, appending and the empty view behave the same in
        // both modes.
        bindHomeworkList(grouped);
    }

    /**
     * 加载上传记录（显示动画）
     */
    private synchronized void loadUploadRecords() {
        // Starts the rotating icon first; the handler keeps reposting until onPause removes
        // message 1.
        animHandler.sendEmptyMessage(1);
        List<RecordUploadPhoto> photoList = null;
        try {
            // A database error leaves photoList null, and the code falls through to hiding the
            // upload bar.
            photoList = daoManager.queryRecordPhotoUpload();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (null != photoList && photoList.size() != 0) {
            for (RecordUploadPhoto n : photoList) {
                // Only records whose file still exists are queued, and a uuid already in the queue
                // is not added twice, since onResume runs this on every return.
                File timeLineFile = new File(n.getPhotoUri());
                if (timeLineFile.exists()) {//没有问题
                    boolean exists = false;
                    for (RecordUploadPhoto uploadPhoto : uploadingPhotos) {
                        if (uploadPhoto.getUuid().equals(n.getUuid())) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists)
                        uploadingPhotos.add(n);
                }
            }
            // The total is the whole queue, including photos kept from earlier resumes: two
            // already queued plus one new record gives 3.
            uploadTotal = uploadingPhotos.size();
        } else {
            // The bar is hidden only when the database returns no records; if records exist but
            // none has a file, the bar keeps its current visibility.
            linear_photo_list_upload.setVisibility(View.GONE);
        }
    }

    /**
     * 加载课程类型
     */
    private void loadCourseTypes() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_app", "1");
        HttpClient.get("/api/staffdevelopment/course_type_setting/", params, this, new HttpClient.ResponseCallback<List<ParentTypeModel>>() {
            @Override
            public List<ParentTypeModel> parseResponse(String responseStr) {
                // Builds a local list and leaves the parentTypes field alone. A response without
                // course_types parses to null, and onSuccess then keeps the old classList.
                List<ParentTypeModel> parentTypes = new ArrayList<>();
                JsonParser jsonParser = new JsonParser();
                JsonElement je = jsonParser.parse(responseStr);
                JsonObject jo = je.getAsJsonObject();
                if (jo.has("course_types")) {
                    JsonArray jsonArray = jo.get("course_types").getAsJsonArray();
                    parentTypes.addAll(Arrays.asList(JsonUtils.fromJsonElement(jsonArray, ParentTypeModel[].class)));
                } else {
                    return null;
                }

                return parentTypes;
            }

            @Override
            public void onSuccess(List<ParentTypeModel> retObj) {
                if (retObj != null) {
                    // Clearing replaces every ClassModel, and the select flags of the old models
                    // go with them.
                    classList.clear();
                    // Entry 0 is the "all lessons" choice; its id 0 makes loadHomeworkList leave
                    // out course_type1.
                    ClassModel model = new ClassModel();
                    model.setName(hostActivity.getResources().getString(R.string.string_estore_all_lesson));
                    model.setId(0);
                    classList.add(model);
                    for (ParentTypeModel m : retObj) {
                        // One choice per top-level type node; child types are not listed.
                        ClassModel n = new ClassModel(m.getNode().getName(), m.getNode().getId());
                        classList.add(n);
                    }
                }
            }
        });
    }

    //生成月份列表（已提交列表用）
    private void fillMonthList() {
        // Thirteen entries: id 0 for "all", then ids 1 to 12 in array order.
        monthList.clear();
        for (int i = 0; i < monthNameIds.length; i++) {
            ClassModel model = new ClassModel();
            model.setId(i);
            model.setName(getResources().getString(monthNameIds[i]));
            monthList.add(model);
        }
    }

    //生成课件状态列表（已提交列表用）
    private void fillStatusList() {
        // Six entries with ids 0 to 5; the id is sent as homework_status, so marking entry 5 sends
        // 5.
        statusList.clear();
        for (int i = 0; i < statusNameIds.length; i++) {
            ClassModel model = new ClassModel();
            model.setId(i);
            model.setName(getResources().getString(statusNameIds[i]));
            statusList.add(model);
        }
    }

    /**
     * Builds a new popup and adapter over monthList on every open and anchors it below the filter
     * bar.
     */
    private void showClassPopup() {
        LinearLayout classLinearLayout = new LinearLayout(MyNewHomeWorkActivity.this);
        classPopupView = LayoutInflater.from(MyNewHomeWorkActivity.this).inflate(
                R.layout.popup_class_select, classLinearLayout);
        classPopup = new DropDownPopupWindow(classPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView rv_class_list = classPopupView.findViewById(R.id.rv_class_list);
        LinearLayout llClick = classPopupView.findViewById(R.id.ll_click);
        // The ll_click area of the shared popup layout closes the popup when tapped.
        llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classPopup != null) {
                    if (classPopup.isShowing()) {
                        classPopup.dismiss();
                    }
                }
            }
        });
        rv_class_list.setLayoutManager(new LinearLayoutManager(this));
        rv_class_list.setNestedScrollingEnabled(false);
        // Built over monthList, so the flags set through this adapter land on the monthList
        // models.
        classAdapter = new ClassAdapter(R.layout.item_class_list, monthList,hostActivity);
        rv_class_list.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                classPopup.dismiss();
                screenShowing = false;
                rlSelect.setVisibility(View.VISIBLE);
                selectedClass = monthList.get(position);
                for (ClassModel classModel : classAdapter.getData()) {
                    classModel.setSelect(false);
                }
                // The label for the bar: the "all" entry shows the generic month text, a
                // digits-only name gets 月 appended ("3" becomes "3月"), and any other name is cut
                // to its first three characters ("January" becomes "Jan").
                tvClass.setText(((ClassModel) adapter.getItem(position)).getName().equals(getResources().getString(R.string.string_estore_all)) ?
                        getResources().getString(R.string.month) :
                        TextUtils.isDigitsOnly(((ClassModel) adapter.getItem(position)).getName()) ? ((ClassModel) adapter.getItem(position)).getName() + "月" : ((ClassModel) adapter.getItem(position)).getName().substring(0, 3));
                ((ClassModel) adapter.getItem(position)).setSelect(true);
                adapter.notifyDataSetChanged();
                // A new choice restarts paging, so the old rows are replaced.
                page=1;
                loadHomeworkList();

            }
        });
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity when the popup closes, however it was closed.
                setWindowAlpha(1.0f);
            }
        });
        classPopup.setTouchable(true);
        classPopup.setOutsideTouchable(true);
        classPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        classPopup.showAsDropDown(rlSelect);
    }

    /**
     * Built the same way as the month popup but over statusList; choosing an entry marks it, so
     * loadHomeworkList sends that entry's id as homework_status.
     */
    private void showStatusPopup() {
        LinearLayout classLinearLayout = new LinearLayout(MyNewHomeWorkActivity.this);
        statusPopupView = LayoutInflater.from(MyNewHomeWorkActivity.this).inflate(
                R.layout.popup_class_select, classLinearLayout);
        statusPopup = new DropDownPopupWindow(statusPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView rv_class_list = statusPopupView.findViewById(R.id.rv_class_list);
        LinearLayout llClick = statusPopupView.findViewById(R.id.ll_click);
        llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusPopup != null) {
                    if (statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    }
                }
            }
        });
        rv_class_list.setLayoutManager(new LinearLayoutManager(this));
        rv_class_list.setNestedScrollingEnabled(false);
        statusAdapter = new ClassAdapter(R.layout.item_class_list, statusList,hostActivity);
        rv_class_list.setAdapter(statusAdapter);
        statusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rlSelect.setVisibility(View.VISIBLE);
                screenShowing = false;
                selectedStatus =statusList.get(position);
                // Flags are cleared before the tapped entry is set, so only one status is marked
                // at a time.
                for (ClassModel classModel : statusAdapter.getData()) {
                    classModel.setSelect(false);
                }
                ((ClassModel) adapter.getItem(position)).setSelect(true);
                adapter.notifyDataSetChanged();
                statusPopup.dismiss();
                page=1;
                loadHomeworkList();
            }
        });
        statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        statusPopup.setTouchable(true);
        statusPopup.setOutsideTouchable(true);
        statusPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        statusPopup.showAsDropDown(rlSelect);
    }

    /**
     * Built the same way over classList; the marked entry's id becomes course_type1 on the next
     * load.
     */
    private void showScreenPopup() {
        LinearLayout classLinearLayout = new LinearLayout(MyNewHomeWorkActivity.this);
        screenPopupView = LayoutInflater.from(MyNewHomeWorkActivity.this).inflate(
                R.layout.popup_class_select, classLinearLayout);
        screenPopup = new DropDownPopupWindow(screenPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView rv_class_list = screenPopupView.findViewById(R.id.rv_class_list);
        LinearLayout llClick = screenPopupView.findViewById(R.id.ll_click);
        llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenPopup != null) {
                    if (screenPopup.isShowing()) {
                        screenPopup.dismiss();
                    }
                }
            }
        });
        rv_class_list.setLayoutManager(new LinearLayoutManager(this));
        rv_class_list.setNestedScrollingEnabled(false);
        screenAdapter = new ClassAdapter(R.layout.item_class_list, classList,hostActivity);
        rv_class_list.setAdapter(screenAdapter);
        screenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                screenPopup.dismiss();
                screenShowing = false;
                rlSelect.setVisibility(View.VISIBLE);
                for (ClassModel classModel : screenAdapter.getData()) {
                    classModel.setSelect(false);
                }
                ((ClassModel) adapter.getItem(position)).setSelect(true);
                adapter.notifyDataSetChanged();
                page=1;
                loadHomeworkList();
            }
        });
        screenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        screenPopup.setTouchable(true);
        screenPopup.setOutsideTouchable(true);
        screenPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        screenPopup.showAsDropDown(rlSelect);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_new_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen: restores upload records, fetches course types again
        // and reloads page 1 of the current mode.
        super.onResume();
        //加载上传记录（显示动画）
        loadUploadRecords();
        loadCourseTypes();
        if(isSubmittedMode){
            // Dropping the adapter makes bindHomeworkList build a new one.
            homeWorkAdapter=null;
            page=1;
            loadHomeworkList();
        }else {
            page=1;
            loadUnsubmittedHomework();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the rotation loop; loadUploadRecords starts it again on the next resume.
        animHandler.removeMessages(1);
    }

    @OnClick({R.id.ll_type, R.id.ll_class, R.id.ll_popularity, R.id.tv_screen, R.id.has_submit, R.id.not_submit})
    public void onViewClicked(View view) {
        // ll_type, ll_class and ll_popularity each light their own arrow, close the other two
        // popups and open their own. tv_screen toggles the screen popup, and the last two cases
        // switch mode.
        switch (view.getId()) {
            case R.id.ll_type:
                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
                if (statusPopup != null && statusPopup.isShowing()) {
                    statusPopup.dismiss();
                }
                // Marks the parent and child types that match the saved selection by both id and
                // name, and clears all others.
                for (int i = 0; i < parentTypes.size(); i++) {
                    ParentTypeModel parentType = parentTypes.get(i);
                    parentType.setSelect(false);
                    if (parentType.getNode().getId() == selectedParentType.getNode().getId()
                            && selectedParentType.getNode().getName().equals(parentType.getNode().getName())) {
                        parentType.setSelect(true);
                    }
                    for (ChildTypeModel child : parentType.getSubs()) {
                        child.setSelect(false);
                        if (parentType.getNode().getId() == selectedParentType.getNode().getId()
                                && selectedParentType.getNode().getName().equals(parentType.getNode().getName())
                                && selectedChildType.getNode().getId() == child.getNode().getId()
                                && selectedChildType.getNode().getName().equals(child.getNode().getName())) {
                            child.setSelect(true);
                        }
                    }
                }
                showScreenPopup();
                break;
            case R.id.ll_class:
                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                if (screenPopup != null && screenPopup.isShowing()) {
                    screenPopup.dismiss();
                }
                if (statusPopup != null && statusPopup.isShowing()) {
                    statusPopup.dismiss();
                }
                showClassPopup();
                break;
            case R.id.ll_popularity:
                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                if (screenPopup != null && screenPopup.isShowing()) {
                    screenPopup.dismiss();
                }
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
                showStatusPopup();
                break;
            case R.id.tv_screen:
                // A second tap closes every popup and clears the toggle.
                if (screenShowing) {
                    rlSelect.setVisibility(View.VISIBLE);
                    screenShowing = false;
                    if (screenPopup != null) {
                        screenPopup.dismiss();
                    }
                    if (classPopup != null) {
                        classPopup.dismiss();
                    }
                    if(statusPopup!=null){
                        statusPopup.dismiss();
                    }
                } else {
                    // The first tap runs the same flag sync and arrow lighting as ll_type, then
                    // opens the screen popup.
                    rlSelect.setVisibility(View.VISIBLE);
                    screenShowing = true;
                    for (int i = 0; i < parentTypes.size(); i++) {
                        ParentTypeModel parentType = parentTypes.get(i);
                        parentType.setSelect(false);
                        if (parentType.getNode().getId() == selectedParentType.getNode().getId()
                                && selectedParentType.getNode().getName().equals(parentType.getNode().getName())) {
                            parentType.setSelect(true);
                        }
                        for (ChildTypeModel child : parentType.getSubs()) {
                            child.setSelect(false);
                            if (parentType.getNode().getId() == selectedParentType.getNode().getId()
                                    && selectedParentType.getNode().getName().equals(parentType.getNode().getName())
                                    && selectedChildType.getNode().getId() == child.getNode().getId()
                                    && selectedChildType.getNode().getName().equals(child.getNode().getName())) {
                                child.setSelect(true);
                            }
                        }
                    }
                    ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                    ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                    ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                    showScreenPopup();
                }
                break;
            case R.id.has_submit:
                // Back to submitted mode: the adapter is rebuilt, the filter bar is shown, course
                // types are fetched again and page 1 is loaded.
                hasSubmit.setBackgroundDrawable(getDrawable(R.drawable.homework_head_bg_right_choice));
                hasSubmit.setTextColor(getResources().getColor(R.color.white));
                notSubmit.setBackgroundDrawable(getDrawable(R.drawable.homework_head_bg_unchoice));
                notSubmit.setTextColor(getResources().getColor(R.color.color_666666));
                homeWorkAdapter=null;
                rlSelect.setVisibility(View.VISIBLE);
                isSubmittedMode = true;
                page=1;
                loadCourseTypes();
                loadHomeworkList();
                break;
            case R.id.not_submit:
                notSubmit.setBackgroundDrawable(getDrawable(R.drawable.homework_head_bg_choice));
                notSubmit.setTextColor(getResources().getColor(R.color.white));
                hasSubmit.setBackgroundDrawable(getDrawable(R.drawable.homework_head_bg_right_unchoice));
                hasSubmit.setTextColor(getResources().getColor(R.color.color_666666));
                isSubmittedMode = false;
                page=1;
                // The filter bar is hidden because the unsubmitted request takes no filters.
                rlSelect.setVisibility(View.GONE);
                loadUnsubmittedHomework();
                break;
        }
    }

    public void setWindowAlpha(float alpha) {
        // The attributes are changed on a copy and written back through setAttributes so the
        // window picks up the new alpha.
        WindowManager.LayoutParams lp = hostActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        hostActivity.getWindow().setAttributes(lp);
    }

    /**
     * 当前需要上传的照片列表
     */
    private ArrayList<RecordUploadPhoto> uploadingPhotos = new ArrayList<>();

    /**
     * 正在上传的图片数量
     */
    private int uploadTotal = -1;

    /**
     * 上传张数
     */
    private int uploadedCount = 0;
    /**
     * Each message turns the icon a further 45 degrees (to 90 on the first) with a 1 ms animation,
     * then reposts itself after 300 ms. The result is a stepwise spin until message 1 is removed.
     */
    @SuppressLint("HandlerLeak")
    private Handler animHandler = new Handler() {
        private int angle = 45;

        @Override
        public void handleMessage(Message msg) {
            angle += 45;
            // The pivot is placed half the width in from both the left and the top.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator anim = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
            anim.setDuration(1);
            anim.start();
            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * Delivered on the main thread, so it updates the views and the queue directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {
        String uuid = event.getUuid();
        // Any event shows the upload bar, even one whose uuid is not queued.
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        int status = event.getIndex();
        // 1: upload finished, 2: progress, 3: upload failed
        switch (status) {
            case 2:
                // Progress only redraws the counter, e.g. "1" and "/3" after one of three photos
                // has finished.
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
            case 1:
                // The count rises before the matching photo is looked up, so it rises even when
                // the uuid is not in the queue.
                uploadedCount++;
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                // Searches from the end so that removing index i does not shift the entries still
                // to be checked; it stops at the first match.
                for (int i = uploadingPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto recordUploadPhoto = uploadingPhotos.get(i);
                    if (recordUploadPhoto.getUuid().equals(uuid)) {
                        recordUploadPhoto.setFailed(false);
                        uploadingPhotos.remove(i);
                        try {
                            daoManager.deleteRecordUploadByUUID(uuid);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // When the last queued photo finishes, every stored record is deleted as
                        // well.
                        if (uploadingPhotos.size() <= 0) {
                            daoManager.deleteAllRecordUploadPhotos();
                        }
                        break;
                    }
                }
                // An empty queue hides the bar and resets the count for the next batch.
                if (uploadingPhotos.size() == 0) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadedCount = 0;
                }
                break;
            case 3:
                // A failed photo stays in the queue, marked failed both in memory and in the
                // database, so it still counts toward the total.
                for (int i = uploadingPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto recordUploadPhoto = uploadingPhotos.get(i);
                    if (recordUploadPhoto.getUuid().equals(uuid)) {
                        recordUploadPhoto.setFailed(true);
                        try {
                            daoManager.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
        }
    }

}
