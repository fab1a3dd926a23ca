/*
 * Shows a training sub-column: a detail request fills a banner, a title, a description and a
 * course list, while an added NewSpecialDetailFragment shows further content. Both read the
 * application_id extra (default -1): the activity sends it as sub_column_id, and the fragment
 * receives it in its arguments. Pull-to-refresh calls the fragment's resetPage and load-more calls
 * its loadNextPage, and finishRefresh stops both indicators. Tapping a course opens an offline or
 * an online lesson screen, depending on the course kind.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.model.teacherdevelop.TeacherDetailBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.CourseAdapter;
import com.draralia.teacher.module.teacherdevelop.d.BannerImageLoader;
import com.draralia.teacher.module.teacherdevelop.fragment.NewSpecialDetailFragment;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class SpecialDetailActivity extends BaseActivity {

    @BindView(R.id.rv_commbooks)
    RecyclerView rvList;
    
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.des)
    TextView des;
    /**
     * Banner URLs, rebuilt from scratch on each detail response that carries an image list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private CourseAdapter courseAdapter;
    /**
     * Backing list handed to the adapter; bindDetail clears it on page 1 and appends each
     * response's courses.
     */
    private List<TeacherDetailBean.ResultBean.CoursesBean> courses = new ArrayList<>();
    /**
     * Page sent with the detail request; a value of 1 makes bindDetail replace the course list
     * rather than append to it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    protected int getLayoutId(){
        return R.layout.activity_special_detail;
    }

    @Override
    protected void initViews(){
        super.initViews();
        initBanner();
        loadDetail();

        // The fragment is added in the same initViews pass, with application_id copied into its
        // arguments; the refresh listener below holds this instance.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction =
                fm.beginTransaction();
        NewSpecialDetailFragment fragment = new NewSpecialDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("application_id",getIntent().getIntExtra("application_id",-1));
        fragment.setArguments(bundle);
        transaction.add(R.id.fram_new_content, fragment);
        transaction.commit();

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                fragment.loadNextPage();
            }
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                fragment.resetPage();
            }
        });
    }
    public void finishRefresh(){
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    private View createEmptyView() {
        // Inflated with no parent and used as the adapter's empty view.
        return LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
    }

    private void initBanner() {
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        // Slides advance every 1500 ms while auto play is on.
        banner.setDelayTime(1500);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });

    }


    /**
     * Requests the sub-column detail for page and sub_column_id. onStart shows the loader;
     * onFinish hides it and stops both refresh indicators, and onError hides it too. A null
     * response or a null result skips binding and leaves the views as they were.
     */
    private void loadDetail() {

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", "" + page);
        params.put("sub_column_id", String.valueOf(getIntent().getIntExtra("application_id",-1)));
        HttpClient.get("/api/staffdevelopment/training_column/sub_column_detail_for_teacher/", params, hostActivity, new HttpClient.ResponseCallback<TeacherDetailBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int i, String s, String s1) {
                super.onError(i, s, s1);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public TeacherDetailBean parseResponse(String content) {
                return JsonUtils.fromJsonString(content, TeacherDetailBean.class);
            }

            @Override
            public void onSuccess(TeacherDetailBean response) {
                if(response == null || response.getResult() == null)
                    return;
                bindDetail(response);
            }
        });
    }

    private void bindDetail(TeacherDetailBean response) {
        // The banner changes only when the response has an image list. An empty list hides it, and
        // a non-empty one shows it and restarts the slides with the new URLs.
        if (response.getResult().getImages() != null) {
            imageUrls.clear();
            for (TeacherDetailBean.ResultBean.ImagesBean bean : response.getResult().getImages()) {
                imageUrls.add(bean.getImage_url());
            }
            if(imageUrls == null || imageUrls.size() == 0) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                banner.setImages(imageUrls);
                banner.start();
            }
        }

        titleName.setText(response.getResult().getName());
        des.setText(response.getResult().getDescription());
        if (page == 1) {
            courses.clear();
        }
        List<TeacherDetailBean.ResultBean.CoursesBean> coursesBeans = response.getResult().getCourses();
        if (coursesBeans != null) {
            courses.addAll(coursesBeans);

        }
        // The first response creates the adapter, layout manager and click listener. Later
        // responses pass the same list back through setNewData and refresh.
        if (courseAdapter == null) {
            courseAdapter = new CourseAdapter(R.layout.fragment_teacherdev_home_list_item, courses, hostActivity);
            rvList.setLayoutManager(new LinearLayoutManager(hostActivity){
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Copies name, id, has_lesson and kind from the tapped course into a
                    // LessonListBean extra. Kind 3 opens LessonDetailOfflineActivity, kind 1 opens
                    // LessonDetail2Activity, and any other kind does nothing.
                    TeacherDetailBean.ResultBean.CoursesBean bean = (TeacherDetailBean.ResultBean.CoursesBean) adapter.getItem(position);
                    LessonListBean.ResultBean lessonListBean = new LessonListBean.ResultBean();
                    lessonListBean.setName(bean.getCourse_name());
                    lessonListBean.setId(bean.getCourse_id());
                    lessonListBean.setHas_lesson(bean.getHas_lesson());
                    lessonListBean.setKind(bean.getKind());
                    if(lessonListBean.getKind() == 3) { //Offline
                        Intent intent = new Intent(hostActivity, LessonDetailOfflineActivity.class);
                        intent.putExtra("lesson", lessonListBean);
                        hostActivity.startActivity(intent);
                    } else if(lessonListBean.getKind() == 1) {
                        Intent intent = new Intent(hostActivity, LessonDetail2Activity.class);
                        intent.putExtra("lesson", lessonListBean);
                        hostActivity.startActivity(intent);
                    }
                }
            });

            // Fixed size, no nested scrolling and no focus are set once, when the adapter is first
            // attached.
            rvList.setHasFixedSize(true);
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(courseAdapter);
        } else {
            courseAdapter.setNewData(courses);
            courseAdapter.notifyDataSetChanged();
        }

        // The empty view is set only when page 1 comes back with no courses.
        if (page == 1 && courses != null && courses.isEmpty()) {
            courseAdapter.setEmptyView(createEmptyView());
            courseAdapter.notifyDataSetChanged();
        }
    }
}
