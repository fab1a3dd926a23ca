/*
 * Builds a teacher-development home screen from several independent sections: an image carousel, a
 * row of course-type icons, training columns, newest, hot and recommended course lists, a blog
 * list, a gift entry image, a prompt popup and a new-course badge. initViews wires the fixed
 * adapters first and then fires separate HttpClient GET requests. Their callbacks fill the field
 * lists and hand them to the adapters, so results may arrive in any order. The three course-list
 * adapters are created lazily on the first successful response, and taps on any course item or on
 * a banner without a URL open a detail screen chosen by the item's kind (3 or 1). Pull-to-refresh
 * resets the newest-course page to 1 and re-requests only the course-related sections, while the
 * view fields are bound by ButterKnife in onCreateView and released in onDestroyView.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.BlogModel;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;
import com.draralia.teacher.model.teacherdevelop.HttpStatusBean;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.model.teacherdevelop.NewCourseRedBean;
import com.draralia.teacher.model.teacherdevelop.ParentTypeModel;
import com.draralia.teacher.model.teacherdevelop.TeacherBannerBean;
import com.draralia.teacher.model.teacherdevelop.TeacherIsShowDialogBean;
import com.draralia.teacher.model.teacherdevelop.TeacherSpecialSonBean;
import com.draralia.teacher.module.announcement.MainWebActivity;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.GameWebActivity;
import com.draralia.teacher.module.teacherdevelop.LessonDetail2Activity;
import com.draralia.teacher.module.teacherdevelop.LessonDetailOfflineActivity;
import com.draralia.teacher.module.teacherdevelop.NewCourseCenterActivity;
import com.draralia.teacher.module.teacherdevelop.NewHotLessonActivity;
import com.draralia.teacher.module.teacherdevelop.NewTeacherLessonActivity;
import com.draralia.teacher.module.teacherdevelop.ParentCenterWebActivity;
import com.draralia.teacher.module.teacherdevelop.ScanQRCodeActivity;
import com.draralia.teacher.module.teacherdevelop.SpecialListActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.BlogAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.ChildTypeIconAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.NoCourseKindLessonAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.TeacherSpecialAdapter;
import com.draralia.teacher.module.teacherdevelop.d.BannerImageLoader;
import com.draralia.teacher.module.teacherdevelop.dialog.PointsShowDialog;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses inherited members not declared here: the activity field, showLoading, hideLoading and
 * launchActivity. It also overrides the initViews and getLayoutId hooks.
 */
public class SwParentCenterHomeFragment extends BaseFragment
{
    /**
     * 培训专栏信息
     */
    private ArrayList<TeacherSpecialSonBean.ResultBean> specialList = new ArrayList<>();
    /**
     * Adapter over specialList, shown as a horizontal strip in rvMonth; setupSpecialAndBlog
     * creates it and loadSpecialList fills it.
     */
    private TeacherSpecialAdapter specialAdapter;

    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, so it
     * has to be set before the view is destroyed.
     */
    private Unbinder unbinder;

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_month)
    RecyclerView rvMonth;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.teacher_look_more)
    TextView teacherLookMore;
    @BindView(R.id.rv_recomment)
    RecyclerView rvRecomment;
    @BindView(R.id.tv_hot_more)
    TextView tvHotMore;
    @BindView(R.id.tv_recomment_more)
    TextView tvRecommentMore;
    /**
     * Badge on the course entry; checkNewCourseBadge shows or hides it on every onResume.
     */
    @BindView(R.id.tv_new_message)
    TextView tvNewMessage;
    @BindView(R.id.tv_lesson_more)
    TextView tv_lesson_more;
    @BindView(R.id.tv_blog_more)
    TextView tv_blog_more;
    /**
     * Gift entry image. loadGiftEntry makes it visible with a locale-specific drawable when the
     * server switch is on, and a tap opens the kind 2 course list.
     */
    @BindView(R.id.hold_use)
    ImageView holdUse;
    @BindView(R.id.rv_infant_menu)
    RecyclerView rvInfantMenu;
    /**
     * Container for the course-type icon row; loadCourseTypes shows or hides it from the on_off
     * flag that its parseResponse stores in isInfantMenuOn.
     */
    @BindView(R.id.rl_infant_menu)
    RelativeLayout rlInfantMenu;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    /*课程类型开关*/
    private boolean isInfantMenuOn;
    /**
     * Adapter backed by infantMenuList. It must exist before loadCourseTypes succeeds, which is
     * why initViews calls setupInfantMenu before loadCourseTypes.
     */
    private ChildTypeIconAdapter infantMenuAdapter;
    @BindView(R.id.rv_blog)
    RecyclerView rv_blog;
    /**
     * Pull-to-refresh container; only the recommended-course request ends its refresh and
     * load-more animations.
     */
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * Created on the first successful newest-course response and reused afterwards; null until
     * then.
     */
    private NoCourseKindLessonAdapter lessonAdapter;
    /**
     * Created lazily like lessonAdapter, on the first hot-course response.
     */
    private NoCourseKindLessonAdapter hotAdapter;
    /**
     * Created lazily like lessonAdapter, on the first recommended-course response.
     */
    private NoCourseKindLessonAdapter recommendAdapter;
    /**
     * Adapter over blogList, created in setupSpecialAndBlog.
     */
    private BlogAdapter blogAdapter;
    /*banner图片*/
    private ArrayList<String> bannerImages = new ArrayList<>();
    /*最新课程*/
    private List<LessonListBean.ResultNoCourseKindBean> newCourseList = new ArrayList<>();
    /*热门课程*/
    private List<LessonListBean.ResultNoCourseKindBean> hotCourseList = new ArrayList<>();
    /*Recommend 课程*/
    private List<LessonListBean.ResultNoCourseKindBean> recommendCourseList = new ArrayList<>();
    /*Banner 组件数据*/
    private List<TeacherBannerBean.ResultBean> bannerList = new ArrayList<>();
    /**
     * Page number sent to the newest-course endpoint. At 1, showNewCourses replaces newCourseList;
     * at any higher value it appends the page to the list.
     */
    private int currentPage = 1;

    /**
     * Last use_game value read by checkGameUsage. It is 0 after an error or after a response
     * without that field, and only the value 1 lets the game center open.
     */
    private int gameState = 0;
    /**
     * Set to true once the game check finishes, whether it succeeded or failed.
     */
    private boolean gameChecked;
    /**
     * The most recent function-tip dialog built by showFunctionTipDialog.
     */
    private AlertDialog dialog;

    /*博客数据*/
    private List<BlogModel.ResultBean> blogList = new ArrayList<>();
    /*目录*/
    private ArrayList<ChildTypeModel> infantMenuList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parent_center_home_sw;
    }

    /**
     * Sets up each section and starts its first load. The training-column, blog and course-type
     * adapters are built before any request is sent, because their success callbacks call
     * setNewData on them. The course-list adapters need no setup here since they are created when
     * the first data arrives.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // With false, the check only records gameState and gameChecked; it neither navigates nor
        // shows the tip dialog.
        checkGameUsage(false);
        setupSpecialAndBlog();
        loadBanners();
        setupInfantMenu();
        loadCourseTypes();
        loadSpecialList();
        loadHotCourses();
        loadGiftEntry();
        loadRecommendCourses();
        loadNewCourses();
        // Load-more is switched off, so the gesture does not trigger onLoadMore below and the
        // newest list stays at page 1 unless this is enabled.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request, so loadNewCourses asks for the next page and
                // showNewCourses appends it instead of clearing the list.
                currentPage++;
                loadNewCourses();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes the next showNewCourses clear the list. Refresh reloads the
                // course-type row and the newest, hot, gift and recommended modules, but not the
                // banners, training columns or prompt popup.
                currentPage = 1;
                loadCourseTypes();
                loadNewCourses();
                loadHotCourses();
                loadGiftEntry();
                loadRecommendCourses();
            }
        });

        // The newest-course "more" link opens the same NewHotLessonActivity as the hot-course one;
        // isShowOrder false here versus true for hot is what tells them apart.
        tv_lesson_more.setOnClickListener(v -> {
            Intent intent = new Intent(activity, NewHotLessonActivity.class);
            intent.putExtra("name", getResources().getString(R.string.latest_courses));
            intent.putExtra("isShowOrder", false);
            startActivity(intent);
        });
        tv_blog_more.setOnClickListener(v -> {
            // The session token fills the positional %1$s, giving baseUrl +
            // "/staffdevelopment/wpl/?csrftoken=" + token.
            String blogUrl = AppPaths.baseUrl + String.format("/staffdevelopment/wpl/?csrftoken=%1$s", GlobalData.token);
            // The page URL and heading travel in the bundle under the url and title keys.
            Bundle bundle = new Bundle();
            bundle.putString("url", blogUrl);
            bundle.putString("title", getResources().getString(R.string.string_blog_my));
            launchActivity(ParentCenterWebActivity.class, bundle);
        });
        titleBar.setTitleColor("#262626");
        ImageView rightImage = titleBar.getImgRightIcon();
        // The right icon's layout params are cast to RelativeLayout.LayoutParams, so the TitleBar
        // has to host that ImageView in a RelativeLayout or this cast throws ClassCastException.
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
        // 25 dp goes through dpToPx; at density 3.0 that is 75 px, and the same value is used for
        // the width, giving a square.
        imageViewParams.height = dpToPx(25);
        imageViewParams.width = dpToPx(25);
        // The top padding of 10 is in raw pixels, not dp, so its visible size changes with screen
        // density.
        rightImage.setPadding(0, 10, 0, 0);
        // Setting the params again is what makes the view pick up the new width and height.
        rightImage.setLayoutParams(imageViewParams);
        // The scanner screen opened from here gets both isAtt and isStaff set to true.
        titleBar.setRightIconTransparent(R.drawable.teacher_main_sanner, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ScanQRCodeActivity.class);
                intent.putExtra("isAtt", true);
                intent.putExtra("isStaff", true);
                startActivity(intent);
            }
        });
        // Requested last, after all sections are wired; the popup appears only when the server
        // response enables it.
        loadPromptPopup();
    }

    /**
     * Requests the recommended module (kind 1, first page, three items) from the shared
     * module_courses endpoint and renders it through showRecommendCourses.
     */
    private void loadRecommendCourses() {
        ArrayMap<String,String> recommendCourses = new ArrayMap<>();
        recommendCourses.put("page", "1");
        recommendCourses.put("size", "3");
        // kind 1 selects the recommended module; loadGiftEntry sends kind 2 to the same endpoint.
        recommendCourses.put("kind", "1");
        String recommendCoursesUrl = "/api/staffdevelopment/mobile_settings/module_courses/";
        HttpClient.get(recommendCoursesUrl, recommendCourses, SwParentCenterHomeFragment.this,
                new HttpClient.ResponseCallback<LessonListBean>() {
                    // This is the only place that ends the refresh-layout animations. The
                    // pull-to-refresh indicator therefore stops when this request finishes,
                    // whatever the state of the other requests.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onError(int e, String message, String value) {
                        super.onError(e, message, value);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The newest and hot requests call showLoading in onStart and hideLoading
                        // on finish in the same way.
                        showLoading();
                    }

                    @Override
                    public LessonListBean parseResponse(String result) {
                        // The loading indicator is hidden as soon as the body arrives, before
                        // parsing, and again in onFinish.
                        hideLoading();
                        return JsonUtils.fromJsonString(result, LessonListBean.class);
                    }

                    @Override
                    public void onSuccess(LessonListBean data) {
                        if (data != null) {
                            // When the switch is off, the "more" link is hidden and the result
                            // list is emptied. showRecommendCourses still runs, so the empty
                            // placeholder replaces any items shown before.
                            boolean open = data.isOn_off();
                            if (open) {
                                tvRecommentMore.setVisibility(View.VISIBLE);
                            } else {
                                tvRecommentMore.setVisibility(View.GONE);
                                if (data.getResult() != null) {
                                    data.getResult().clear();
                                }
                            }
                            showRecommendCourses(data);
                        }
                    }
                });

    }

    /**
     * Configures two adapters whose data lists are fields: the horizontal training-column strip
     * and the vertical blog list.
     */
    private void setupSpecialAndBlog() {
        specialAdapter = new TeacherSpecialAdapter(R.layout.item_parent_special_item, specialList, activity);
        //修改布局方向
        LinearLayoutManager specialLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvMonth.setLayoutManager(specialLayoutManager);
        // Every list on this screen is given a fixed size and has nested scrolling disabled, so
        // none of them takes part in the parent's nested scrolling.
        rvMonth.setHasFixedSize(true);
        rvMonth.setNestedScrollingEnabled(false);
        rvMonth.setAdapter(specialAdapter);
        specialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped column's id and name are passed as extras; the "look more" entry
                // opens the same SpecialListActivity without them.
                TeacherSpecialSonBean.ResultBean bean = (TeacherSpecialSonBean.ResultBean) adapter.getItem(position);
                Intent intent = new Intent(activity, SpecialListActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("name", bean.getName());
                startActivity(intent);
            }
        });

        /*博客 列表*/
        blogAdapter = new BlogAdapter(R.layout.item_blog_home, blogList, activity);
        LinearLayoutManager blogLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_blog.setLayoutManager(blogLayoutManager);
        rv_blog.setHasFixedSize(true);
        rv_blog.setNestedScrollingEnabled(false);
        rv_blog.setAdapter(blogAdapter);
        // The position indexes blogList directly, which matches the adapter because blogAdapter
        // was built on that same list.
        blogAdapter.setOnItemClickListener((adapter, view, position) -> {
            // %1$d needs getId to return an integer type. For id 42 the URL ends in
            // "/staffdevelopment/staffdetail/?id=42&csrftoken=" followed by the token.
            String blogUrl = AppPaths.baseUrl + String.format(
                    "/staffdevelopment/staffdetail/?id=%1$d&csrftoken=%2$s",
                    blogList.get(position).getId(), GlobalData.token);
            Bundle bundle = new Bundle();
            bundle.putString("url", blogUrl);
            bundle.putString("title", getResources().getString(R.string.string_blog_my_detail));
            launchActivity(ParentCenterWebActivity.class, bundle);
        });
    }

    /**
     * Fetches the training columns with an empty parameter map.
     */
    private void loadSpecialList() {
        ArrayMap<String,String> map = new ArrayMap<>();
        String schoolUrl = "/api/staffdevelopment/training_column/training_columns/";
        HttpClient.get(schoolUrl, map, SwParentCenterHomeFragment.this, new HttpClient.ResponseCallback<TeacherSpecialSonBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(int e, String message, String value) {
                super.onError(e, message, value);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public TeacherSpecialSonBean parseResponse(String result) {
                return JsonUtils.fromJsonString(result, TeacherSpecialSonBean.class);
            }

            @Override
            public void onSuccess(TeacherSpecialSonBean data) {
                if (data != null && data.getResult() != null) {
                    // Items are appended, not replaced; initViews calls this method once, and
                    // pull-to-refresh does not call it.
                    specialList.addAll(data.getResult());
                    specialAdapter.setNewData(specialList);
                    specialAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Tells the server that the prompt popup with this id was closed, by posting the JSON body
     * {"id": id}; nothing on screen depends on the reply.
     */
    private void reportPopupClosed(int id) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        String markiUrl = "/api/staffdevelopment/mobile_settings/appclose_prompt_popup/";
        HttpClient.postJson(markiUrl, item, SwParentCenterHomeFragment.this,
                new HttpClient.ResponseCallback<HttpStatusBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(int e, String message, String value) {
                        super.onError(e, message, value);
                    }

                    @Override
                    public HttpStatusBean parseResponse(String result) {
                        // A body that is not valid JSON yields null instead of a parse exception,
                        // so onSuccess gets null and skips its check.
                        if (JsonUtils.isValidJson(result)) {
                            return JsonUtils.fromJsonString(result, HttpStatusBean.class);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(HttpStatusBean data) {
                        if (data != null) {
                            data.getStatus();
                        }
                    }
                });
    }

    /*友好操作提示*/
    private void showPromptDialog(final TeacherIsShowDialogBean.DataBean data) {
        // Builds the server-driven prompt dialog from the popup data. getContent must not return
        // null, because it is trimmed before use.
        final PointsShowDialog dialog = new PointsShowDialog(activity);
        String message = data.getContent().trim();
        dialog.setMessage(message);
        dialog.setImageUrl(data.getImage());
        dialog.setDialogTitle(data.getName());
        dialog.setNegativeText("");
        dialog.setPositiveText("");
        dialog.setHideNegative(false);
        // Only the positive action reports the close to the server; the negative one just
        // dismisses the dialog on the device.
        dialog.setListener(new PointsShowDialog.ActionListener() {
            @Override
            public void onPositive() {
                /* 上报服务器关闭 */
                reportPopupClosed(data.getId());
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*最新课程 展示*/
    private void showNewCourses(LessonListBean data) {
        // Page 1 starts a fresh list. For a later page, say 2, up to three new items are appended
        // after those already shown.
        if (currentPage == 1) {
            newCourseList.clear();
        }
        // A null result leaves the list as it stands, so an empty page 1 ends up with zero items.
        List<LessonListBean.ResultNoCourseKindBean> resultBeans = data.getResult();
        if (resultBeans != null) {
            newCourseList.addAll(resultBeans);
        }
        // On the first call, the adapter is built on newCourseList and attached to rvList. Later
        // calls reuse it and only hand it the same list again.
        if (lessonAdapter == null) {
            lessonAdapter = new NoCourseKindLessonAdapter(R.layout.fragment_teacherdev_new_home_list_item,
                    newCourseList, getActivity());
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            rvList.setLayoutManager(mLayoutManager);
            lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Converts the list item into a LessonListBean.ResultBean carrying name, id,
                    // has_lesson and kind, which the detail screens receive as the "lesson" extra.
                    LessonListBean.ResultNoCourseKindBean bean = (LessonListBean.ResultNoCourseKindBean) adapter.getItem(position);
                    LessonListBean.ResultBean result = new LessonListBean.ResultBean();
                    result.setName(bean.getName());
                    result.setId(bean.getId());
                    result.setHas_lesson(bean.getHas_lesson());
                    result.setKind(bean.getKind());
                    // kind 3 opens the offline detail screen and kind 1 the standard one; a tap on
                    // any other kind does nothing.
                    if (result.getKind() == 3) {
                        Intent intent = new Intent(getActivity(), LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", result);
                        getActivity().startActivity(intent);
                    } else if (result.getKind() == 1) {
                        Intent intent = new Intent(getActivity(), LessonDetail2Activity.class);
                        intent.putExtra("lesson", result);
                        getActivity().startActivity(intent);
                    }
                }
            });
            rvList.setHasFixedSize(true);
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(lessonAdapter);

        } else {
            lessonAdapter.setNewData(newCourseList);
            lessonAdapter.notifyDataSetChanged();
        }
        // The empty placeholder is attached only on page 1, so an empty later page keeps the items
        // already shown.
        if (currentPage == 1 && newCourseList != null && newCourseList.isEmpty()) {
            lessonAdapter.setEmptyView(createEmptyView());
            lessonAdapter.notifyDataSetChanged();
        }
    }

    /*热门课程 展示*/
    private void showHotCourses(LessonListBean data) {
        // Hot courses are always requested as page 1, so every response replaces the list.
        hotCourseList.clear();
        List<LessonListBean.ResultNoCourseKindBean> resultBeans = data.getResult();
        if (resultBeans != null) {
            hotCourseList.addAll(resultBeans);
        }
        if (hotAdapter == null) {
            hotAdapter = new NoCourseKindLessonAdapter(R.layout.fragment_teacherdev_new_home_list_item,
                    hotCourseList, getActivity());
            // Layout-manager setup is wrapped so that an exception here is only printed and the
            // adapter setup below still runs.
            try {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };
                rvHot.setLayoutManager(mLayoutManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same kind-based routing as the newest-course list: 3 goes to the offline detail
            // screen, 1 to the standard one.
            hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LessonListBean.ResultNoCourseKindBean bean = (LessonListBean.ResultNoCourseKindBean) adapter.getItem(position);
                    LessonListBean.ResultBean result = new LessonListBean.ResultBean();
                    result.setName(bean.getName());
                    result.setId(bean.getId());
                    result.setHas_lesson(bean.getHas_lesson());
                    result.setKind(bean.getKind());
                    if (result.getKind() == 3) {
                        Intent intent = new Intent(getActivity(), LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", result);
                        getActivity().startActivity(intent);
                    } else if (result.getKind() == 1) {
                        Intent intent = new Intent(getActivity(), LessonDetail2Activity.class);
                        intent.putExtra("lesson", result);
                        getActivity().startActivity(intent);
                    }
                }
            });

            rvHot.setHasFixedSize(true);
            rvHot.setNestedScrollingEnabled(false);
            rvHot.setFocusable(false);
            rvHot.setAdapter(hotAdapter);
        } else {
            hotAdapter.setNewData(hotCourseList);
            hotAdapter.notifyDataSetChanged();
        }

        // Unlike the newest list, the placeholder is attached whenever a response leaves the list
        // empty.
        if (hotCourseList != null && hotCourseList.isEmpty()) {
            hotAdapter.setEmptyView(createEmptyView());
            hotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces recommendCourseList with the response and shows it using the same lazy-adapter
     * pattern as the hot list. loadRecommendCourses may already have emptied the response when the
     * module switch is off.
     */
    private void showRecommendCourses(LessonListBean data) {
        recommendCourseList.clear();
        List<LessonListBean.ResultNoCourseKindBean> resultBeans = data.getResult();
        if (resultBeans != null) {
            recommendCourseList.addAll(resultBeans);
        }
        if (recommendAdapter == null) {
            recommendAdapter = new NoCourseKindLessonAdapter(R.layout.fragment_teacherdev_new_home_list_item,
                    recommendCourseList, getActivity());

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            rvRecomment.setLayoutManager(mLayoutManager);
            // Same kind-based routing as the other course lists.
            recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LessonListBean.ResultNoCourseKindBean bean = (LessonListBean.ResultNoCourseKindBean) adapter.getItem(position);
                    LessonListBean.ResultBean result = new LessonListBean.ResultBean();
                    result.setName(bean.getName());
                    result.setId(bean.getId());
                    result.setHas_lesson(bean.getHas_lesson());
                    result.setKind(bean.getKind());
                    if (result.getKind() == 3) {
                        Intent intent = new Intent(getActivity(), LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", result);
                        getActivity().startActivity(intent);
                    } else if (result.getKind() == 1) {
                        Intent intent = new Intent(getActivity(), LessonDetail2Activity.class);
                        intent.putExtra("lesson", result);
                        getActivity().startActivity(intent);
                    }
                }
            });

            rvRecomment.setHasFixedSize(true);
            rvRecomment.setNestedScrollingEnabled(false);
            rvRecomment.setFocusable(false);
            rvRecomment.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.setNewData(recommendCourseList);
            recommendAdapter.notifyDataSetChanged();
        }

        // This is the branch that shows the placeholder when loadRecommendCourses has cleared the
        // result because the module switch is off.
        if (recommendCourseList != null && recommendCourseList.isEmpty()) {
            recommendAdapter.setEmptyView(createEmptyView());
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts dp to whole pixels by scaling with the display density and adding 0.5 before the
     * int cast truncates, which rounds positive values to the nearest pixel: 25 dp at density 1.5
     * gives 37.5 + 0.5 = 38.0, hence 38.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /*获取教师提示*/
    private void loadPromptPopup() {
        // Asks for the prompt popup with is_app=1. The dialog is shown only when the response
        // status is 1, its data is present and that data's on_off flag is true.
        ArrayMap<String,String> loadTeacherTipsMap = new ArrayMap<>();
        loadTeacherTipsMap.put("is_app", "1");
        String loadTeacherTipsUrl = "/api/staffdevelopment/mobile_settings/prompt_popup/";
        HttpClient.get(loadTeacherTipsUrl, loadTeacherTipsMap, SwParentCenterHomeFragment.this,
                new HttpClient.ResponseCallback<TeacherIsShowDialogBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(int e, String message, String value) {
                        super.onError(e, message, value);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public TeacherIsShowDialogBean parseResponse(String result) {
                        return JsonUtils.fromJsonString(result, TeacherIsShowDialogBean.class);
                    }

                    @Override
                    public void onSuccess(TeacherIsShowDialogBean data) {
                        if (data != null) {
                            if (data.getStatus() == 1) {
                                if (data.getData() != null) {
                                    boolean on_off = data.getData().isOn_off();
                                    if (on_off) {
                                        showPromptDialog(data.getData());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /*空数据视图*/
    private View createEmptyView() {
        // Inflates a new placeholder on each call, because one view cannot be attached to more
        // than one adapter at once. With a null parent, the layout parameters declared on the XML
        // root are not applied.
        View emptyView = LayoutInflater.from(activity).inflate(
                R.layout.layout_empty_school, null);
        return emptyView;
    }

    /**
     * Handles the four ButterKnife-bound entries. The recommended and gift entries both open
     * NewTeacherLessonActivity and differ only in their title and kind string, "1" or "2",
     * matching the kind parameter used on the module_courses endpoint.
     */
    @OnClick({R.id.teacher_look_more, R.id.tv_hot_more, R.id.tv_recomment_more, R.id.hold_use})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.teacher_look_more:
                startActivity(new Intent(activity, SpecialListActivity.class));
                break;
            case R.id.tv_hot_more:
                Intent hot = new Intent(activity, NewHotLessonActivity.class);
                hot.putExtra("name", getResources().getString(R.string.teacher_hot));
                // true here, against false for the newest-course link, is what lets
                // NewHotLessonActivity tell the hot list apart.
                hot.putExtra("isShowOrder", true);
                startActivity(hot);
                break;
            case R.id.tv_recomment_more:
                Intent intent = new Intent(activity, NewTeacherLessonActivity.class);
                intent.putExtra("name", getResources().getString(R.string.teacher_recommend));
                intent.putExtra("kind", "1");
                startActivity(intent);
                break;
            case R.id.hold_use:
                Intent gift = new Intent(activity, NewTeacherLessonActivity.class);
                gift.putExtra("name", getResources().getString(R.string.teacher_gift));
                gift.putExtra("kind", "2");
                startActivity(gift);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Unbinding drops the view references; unbinder is set only if onCreateView ran.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The badge is checked again on every resume, so it updates after returning from another
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkNewCourseBadge();
    }

    /* 检查是否安排新课通知 */
    private void checkNewCourseBadge() {
        // Calls the same more_courses endpoint as the newest and hot lists, but with no
        // parameters, and reads only have_new_course.
        String moreCoursesUrl = "/api/staffdevelopment/traincourse/more_courses/";
        ArrayMap<String,String> bannerListMap = new ArrayMap<>();
        HttpClient.get(moreCoursesUrl, bannerListMap, this, new HttpClient.ResponseCallback<NewCourseRedBean>() {
            @Override
            public void onError(int e, String message, String value) {
                super.onError(e, message, value);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public NewCourseRedBean parseResponse(String result) {
                return JsonUtils.fromJsonString(result, NewCourseRedBean.class);
            }

            @Override
            public void onSuccess(NewCourseRedBean data) {
                if (data != null) {
                    if (data.isHave_new_course()) {
                        // isAdded keeps the badge from being touched when the response arrives
                        // after the fragment has been removed from its activity.
                        if (isAdded()) {
                            tvNewMessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (isAdded()) {
                            tvNewMessage.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the course-type icon row. Parsing is done by hand because the switch and the list come
     * in one object, with on_off at the top level and course_types as an array.
     */
    private void loadCourseTypes() {
        // load infant menu
        String ip = "/api/staffdevelopment/course_type_setting/";
        ArrayMap<String, String> infantMap = new ArrayMap<>();
        infantMap.put("is_app", "1");
        HttpClient.get(ip, infantMap, SwParentCenterHomeFragment.this,
                new HttpClient.ResponseCallback<List<ParentTypeModel>>() {

                    @Override
                    public List<ParentTypeModel> parseResponse(String result) {

                        List<ParentTypeModel> books = new ArrayList<>();
                        // The body must be a JSON object that contains on_off; if that field is
                        // missing, get returns null and getAsBoolean throws.
                        JsonObject res = new JsonParser().parse(result).getAsJsonObject();
                        // The flag is stored on the fragment rather than returned, so onSuccess
                        // reads the switch that parseResponse has just set.
                        isInfantMenuOn = res.get("on_off").getAsBoolean();
                        // Without course_types, the method returns null, onSuccess does nothing
                        // and the row keeps its current visibility.
                        if (res.has("course_types")) {
                            ParentTypeModel[] bookArray = JsonUtils.fromJsonElement(
                                    res.get("course_types").getAsJsonArray(), ParentTypeModel[].class);
                            books.addAll(Arrays.asList(bookArray));
                            return books;
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(List<ParentTypeModel> data) {
                        if (data != null) {
                            if (isInfantMenuOn) {
                                rlInfantMenu.setVisibility(View.VISIBLE);
                                infantMenuList.clear();
                                // Each type's node supplies the name, id and image for a
                                // ChildTypeModel; a type with a null node would throw here.
                                for (ParentTypeModel type : data) {
                                    ChildTypeModel model = new ChildTypeModel(type.getNode().getName(),
                                            type.getNode().getId(), type.getNode().getImage());
                                    infantMenuList.add(model);
                                }
                                infantMenuAdapter.setNewData(infantMenuList);
                                infantMenuAdapter.notifyDataSetChanged();
                            } else {
                                rlInfantMenu.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /*目录初始化*/
    private void setupInfantMenu() {
        // Builds the icon-row adapter on the emptied infantMenuList, the same list loadCourseTypes
        // later clears and refills.
        infantMenuList.clear();
        infantMenuAdapter = new ChildTypeIconAdapter(R.layout.teacher_item_infant_menu, infantMenuList, activity);
        //修改布局方向
        LinearLayoutManager infantMenuLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvInfantMenu.setLayoutManager(infantMenuLayoutManager);
        rvInfantMenu.setHasFixedSize(true);
        rvInfantMenu.setNestedScrollingEnabled(false);
        rvInfantMenu.setAdapter(infantMenuAdapter);

        infantMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped type's id and name are passed to NewCourseCenterActivity.
                ChildTypeModel bean = (ChildTypeModel) adapter.getItem(position);
                Intent intent = new Intent(activity, NewCourseCenterActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("name", bean.getName());
                startActivity(intent);
            }
        });
    }

    /* 设置功能Banner 组件 */
    private void setupBanner(TeacherBannerBean data) {
        // Configures the carousel for server banners with automatic playback.
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        if (data != null) {
            // The server time is in seconds, so 3 gives 3000 ms. The 2000 ms fallback applies only
            // to null data, which the sole caller never passes because loadBanners checks data
            // first.
            banner.setDelayTime(data.getTime() * 1000);
        } else {
            banner.setDelayTime(2000);
        }
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes bannerList, which loadBanners fills in the same loop and order
                // as bannerImages, so the tapped image and its entry match.
                TeacherBannerBean.ResultBean bean = bannerList.get(position);
                // A banner without a URL opens a course detail through the same kind routing as
                // the course lists; one with a URL opens in MainWebActivity.
                if (TextUtils.isEmpty(bean.getUrl())) {
                    LessonListBean.ResultBean result = new LessonListBean.ResultBean();
                    result.setName(bean.getName());
                    result.setId(bean.getId());
                    result.setHas_lesson(bean.getHas_lesson());
                    result.setKind(bean.getKind());
                    if (result.getKind() == 3) {
                        Intent intent = new Intent(activity, LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", result);
                        activity.startActivity(intent);
                    } else if (result.getKind() == 1) {
                        Intent intent = new Intent(activity, LessonDetail2Activity.class);
                        intent.putExtra("lesson", result);
                        activity.startActivity(intent);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    // Only the url key is set, so this web screen gets no title, unlike the blog
                    // pages.
                    bundle.putString("url", bean.getUrl());
                    launchActivity(MainWebActivity.class, bundle);
                }
            }
        });
    }

    /*Banner 信息*/
    private void loadBanners() {
        // Fetches the banner list. A non-empty result replaces both parallel lists and starts the
        // carousel; a result with zero entries shows the fallback banner instead.
        ArrayMap<String,String> bannerListMap = new ArrayMap<>();
        String bannerListUrl = "/api/staffdevelopment/banner_setting/app_list/";
        HttpClient.get(bannerListUrl, bannerListMap,
                SwParentCenterHomeFragment.this, new HttpClient.ResponseCallback<TeacherBannerBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(int e, String message, String value) {
                        super.onError(e, message, value);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public TeacherBannerBean parseResponse(String result) {
                        return JsonUtils.fromJsonString(result, TeacherBannerBean.class);
                    }

                    @Override
                    public void onSuccess(TeacherBannerBean data) {
                        if (data != null) {
                            List<TeacherBannerBean.ResultBean> resultBeans = data.getResult();
                            if (resultBeans != null) {
                                // Both lists are cleared together so that bannerImages and
                                // bannerList stay aligned index for index.
                                bannerImages.clear();
                                bannerList.clear();
                                bannerList.addAll(resultBeans);
                                for (TeacherBannerBean.ResultBean bean : resultBeans) {
                                    bannerImages.add(bean.getQiniu_url());
                                }
                                // Zero entries falls back to showDefaultBanner, which appends its
                                // single image to the list just cleared.
                                if (bannerImages == null || bannerImages.size() == 0) {
                                    showDefaultBanner();
                                    return;
                                }
                                setupBanner(data);
                                banner.setVisibility(View.VISIBLE);
                                banner.setImages(bannerImages);
                                //开始轮播
                                banner.start();
                            }
                        }
                    }
                });
    }

    /* 最新课程 */
    private void loadNewCourses() {
        // Requests page currentPage of the newest courses, three per page; with currentPage 2 the
        // query is page=2, size=3, is_app=1.
        ArrayMap<String,String> newCourseMap = new ArrayMap<>();
        newCourseMap.put("page", "" + currentPage);
        newCourseMap.put("size", "3");
        newCourseMap.put("is_app", "1");
        String newCourseUrl = "/api/staffdevelopment/traincourse/more_courses/";
        HttpClient.get(newCourseUrl, newCourseMap, SwParentCenterHomeFragment.this,
                new HttpClient.ResponseCallback<LessonListBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onError(int e, String message, String value) {
                        super.onError(e, message, value);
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
                    public void onSuccess(LessonListBean data) {
                        if (data != null) {
                            showNewCourses(data);
                        }
                    }
                });
    }

    /**
     * Shows a single fixed image when the server returned no banners, advancing every 5000 ms,
     * with a click listener that ignores taps.
     */
    private void showDefaultBanner() {
        banner.setBannerStyle(1);
        // The app's own banner picture, whatever the path says.
        banner.setImageLoader(new com.draralia.teacher.util.BannerImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });


        // loadBanners cleared bannerImages just before calling this method, so this fixed URL
        // becomes the only entry.
        String first = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587633979255&di=fe302c68eaa3c6b627574c0872975c55&imgtype=0&src=http%3A%2F%2Fi1.sinaimg.cn%2FIT%2F2010%2F0419%2F201041993511.jpg";
        //banner数据
        bannerImages.add(first);
        if (bannerImages == null || bannerImages.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setImages(bannerImages);
        //开始轮播
        banner.start();
    }

    /*热门课程*/
    private void loadHotCourses() {
        // Uses the same endpoint as the newest list. order=1 is what sets this request apart, with
        // the page fixed at 1 and three items.
        ArrayMap<String, String> loadHotCourseMap = new ArrayMap<>();
        loadHotCourseMap.put("page", "1");
        loadHotCourseMap.put("size", "3");
        loadHotCourseMap.put("is_app", "1");
        loadHotCourseMap.put("order", "1");
        String loadHotCourseUrl = "/api/staffdevelopment/traincourse/more_courses/";
        HttpClient.get(loadHotCourseUrl, loadHotCourseMap, SwParentCenterHomeFragment.this,
                new HttpClient.ResponseCallback<LessonListBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onError(int e, String message, String value) {
                        super.onError(e, message, value);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public LessonListBean parseResponse(String result) {
                        // The loading indicator is hidden before parsing and again in onFinish.
                        hideLoading();
                        return JsonUtils.fromJsonString(result, LessonListBean.class);
                    }

                    @Override
                    public void onSuccess(LessonListBean data) {
                        if (data != null) {
                            showHotCourses(data);
                        }
                    }
                });
    }

    /**
     * Builds a dialog showing the function-tip text that cannot be cancelled and closes only
     * through its OK button, and keeps it in the dialog field.
     */
    private void showFunctionTipDialog() {
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.function_tip))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Reads use_game from the server into gameState. With toGameCenter true, the decision is made
     * in onFinish: a state of 1 opens the game home page in GameWebActivity, and any other value,
     * including the 0 set after an error, shows the tip dialog.
     */
    private void checkGameUsage(final boolean toGameCenter) {
        String url = "/api/staffdevelopment/learning_game/is_use_game/";
        HttpClient.get(url, SwParentCenterHomeFragment.this,
                new HttpClient.ResponseCallback<JsonObject>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        gameChecked = true;

                        // With toGameCenter false, as from initViews, only gameChecked and
                        // gameState change.
                        if (!toGameCenter)
                            return;
                        if (gameState == 1) {
                            // The token goes into the csrftoken query parameter through %1$s, as
                            // in the blog URL.
                            String gameUrl = AppPaths.baseUrl + String.format("/staffdevelopment/game/home/?csrftoken=%1$s", GlobalData.token);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", gameUrl);
                            launchActivity(GameWebActivity.class, bundle);
                        } else {
                            showFunctionTipDialog();
                        }
                    }

                    @Override
                    public void onError(int e, String message, String value) {
                        super.onError(e, message, value);
                        // onFinish reads gameState, so this reset to 0 before finishing makes a
                        // failed check show the tip dialog rather than open the game.
                        gameState = 0;
                    }

                    @Override
                    public JsonObject parseResponse(String result) {
                        // A body that is not a JSON object makes getAsJsonObject throw here.
                        return new JsonParser().parse(result).getAsJsonObject();
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        // A null body or one without use_game counts as 0; use_game itself has to
                        // be numeric for getAsInt.
                        if (data != null && data.has("use_game")) {
                            gameState = data.get("use_game").getAsInt();
                        } else {
                            gameState = 0;
                        }
                    }
                });
    }

    /**
     * Requests the kind 2 module with page 1 and size 3; only its on_off switch is used, to show
     * the gift image.
     */
    private void loadGiftEntry() {
        ArrayMap<String,String> loadGifBannerMap = new ArrayMap<>();
        loadGifBannerMap.put("page", "1");
        loadGifBannerMap.put("size", "3");
        loadGifBannerMap.put("kind", "2");
        String getGiftBannerUrl = "/api/staffdevelopment/mobile_settings/module_courses/";
        HttpClient.get(getGiftBannerUrl, loadGifBannerMap, SwParentCenterHomeFragment.this,
                new HttpClient.ResponseCallback<LessonListBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(int e, String message, String value) {
                        super.onError(e, message, value);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public LessonListBean parseResponse(String result) {
                        return JsonUtils.fromJsonString(result, LessonListBean.class);
                    }

                    @Override
                    public void onSuccess(LessonListBean data) {
                        if (data != null) {
                            // When the switch is off nothing changes here, so holdUse keeps
                            // whatever visibility it already has.
                            if (data.isOn_off()) {
                                holdUse.setVisibility(View.VISIBLE);
                                // The drawable is chosen by locale: a Chinese locale gets the _zh
                                // image, any other locale the _en one.
                                boolean isZh = NetworkUtils.isChineseLocale(activity);
                                if (isZh) {
                                    holdUse.setBackgroundResource(R.drawable.teacher_recommend_zh);
                                } else {
                                    holdUse.setBackgroundResource(R.drawable.teacher_recommend_en);
                                }
                            }
                        }
                    }
                });
    }
}
