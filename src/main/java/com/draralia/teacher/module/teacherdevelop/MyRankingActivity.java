/*
 * Shows the teacher ranking list from a single request, with the current user's avatar, name, rank
 * and total value above it. onResume drops the adapter, resets page to 1 and calls loadRanking, so
 * the list and the header are reloaded each time the screen comes to the front. loadRanking hands
 * the parsed bean to bindRankingList, which builds the adapter on the first answer after each
 * resume and swaps in data on later ones. Pull-to-refresh and load-more are switched off in
 * initViews; their listener only adjusts page and reloads.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.MyRankingBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.TeacherRankingAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyRankingActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_user_avatar)
    CircleImageView ivUserAvatar;
    @BindView(R.id.ranking_name)
    TextView rankingName;
    @BindView(R.id.ranking_tv)
    TextView rankingTv;
    @BindView(R.id.ranking_point)
    TextView rankingPoint;
    @BindView(R.id.rl_profile_top)
    RelativeLayout rlProfileTop;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Shared with the adapter; cleared when page is 1 and appended to otherwise.
     */
    private List<MyRankingBean.TeacherListBean> rankingList = new ArrayList<>();


    /**
     * Decides in bindRankingList whether results replace or extend rankingList; it is not part of
     * the request.
     */
    private int page = 1;
    private TeacherRankingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_ranking;
    }

    private void loadRanking() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Every request asks for ranking type "1" and carries no other parameter.
        String ranking_type = "1";
        params.put("ranking_type", ranking_type);

        HttpClient.postForm("/api/staffdevelopment/learning_game/teacher_list/", params, hostActivity, new HttpClient.ResponseCallback<MyRankingBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public MyRankingBean parseResponse(String response) {
                MyRankingBean info = JsonUtils.fromJsonString(response, MyRankingBean.class);
                return info;
            }

            @Override
            public void onSuccess(MyRankingBean bean) {
                if (bean != null) {
                    // The header is left as it is when the response has no myself_info; the list
                    // is still bound.
                    if (bean.getMyself_info() != null) {
                        ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, bean.getMyself_info().getTeacher_avatar(), ivUserAvatar, R.drawable.new_mine_default_head, R.drawable.new_mine_default_head);
                        rankingName.setText(bean.getMyself_info().getTeacher_name());
                        rankingTv.setText(bean.getMyself_info().getRank() + "");
                        rankingPoint.setText(bean.getMyself_info().getTotal_value() + "");
                    }
                    bindRankingList(bean);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, String response) {
                super.onError(errorCode, errorMsg, response);
                hideLoading();
                // Undoes a load-more increment on failure, e.g. page 2 goes back to 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }


    private View createEmptyView() {
        View emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty, null);
        return emptyView;
    }

    private void bindRankingList(MyRankingBean bean) {
        // On page 1 the old rows are dropped, so a reload does not duplicate entries.
        if (page == 1) {
            rankingList.clear();
        }
        List<MyRankingBean.TeacherListBean> beanList = bean.getTeacher_list();
        if (beanList != null) {
            rankingList.addAll(beanList);
        }
        // adapter is null on the first response after onResume, so the list, its layout manager
        // and its click listener are set up afresh; later responses only swap in rankingList.
        if (adapter == null) {
            adapter = new TeacherRankingAdapter(R.layout.my_ranking_list_item, rankingList, this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(adapter);
        } else {
            adapter.setNewData(rankingList);
            adapter.notifyDataSetChanged();
        }
        // The empty view is attached only for an empty first page.
        if (page == 1) {
            if (rankingList != null && rankingList.isEmpty()) {
                adapter.setEmptyView(createEmptyView());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setTitle(R.string.swestore_ranking);
        // Both gestures are disabled, so the listener below runs only if they are enabled again.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                loadRanking();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadRanking();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields through MyRankingActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing adapter makes bindRankingList rebuild it, and page = 1 makes the reload replace
        // the list.
        adapter = null;
        page = 1;
        loadRanking();
    }
}
