/*
 * Shows a paged list of feedback items filtered by one of four tabs, and reports the progress of a
 * background photo upload. Each tab sets status and resets page to 1 before loadFeedbackList(true)
 * replaces the list, while pull-up raises page and appends the next page. The request callbacks
 * end the refresh or load-more gesture and enable the other one again. onResume rebuilds the count
 * of stored uploads, and progress events advance a counter against that total, clearing the stored
 * records and refreshing the list when they match. Tapping an item opens FeedBackDetailActivity
 * for that id.
 */
package com.draralia.teacher.module.home.newfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.feedback.FeedBackListBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.newfeedback.adapter.FeedBackListAdapter;
import com.draralia.teacher.module.family_task.service.PhotoUploadProgressEvent2;
import com.draralia.teacher.module.teacherdevelop.event.PhotoRefreshEvent;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 反馈列表页面
 */

public class FeedBackListActivity extends BaseActivity implements FeedBackListAdapter.OnItemClickListener {


    @BindView(R.id.rv_family_task)
    RecyclerView rvFamilyTask;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.uploading_speed)
    TextView uploading_speed;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.tv_no_punch_count)
    TextView tvNoPunchCount;
    @BindView(R.id.tv_punched_count)
    TextView tvPunchedCount;
    @BindView(R.id.rel_empty)
    RelativeLayout relEmpty;
    @BindView(R.id.view_no_punch)
    View viewNoPunch;
    @BindView(R.id.view_punched)
    View viewPunched;
    @BindView(R.id.tv_03)
    TextView tv03;
    @BindView(R.id.view_03)
    View view03;
    @BindView(R.id.tv_04)
    TextView tv04;
    @BindView(R.id.view_04)
    View view04;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;


    /**
     * Page number sent to the server, starting at 1; every refresh and tab change resets it to 1,
     * and each load more raises it by one.
     */
    private int page = 1;
    /**
     * The tabs set it to 0, 1, 2 or 3.
     */
    private int status = 0;//0 表示不按状态筛选
    private DAOManager daoManager4;

    private FeedBackListAdapter adapter;
    //照片更新
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * totalUploadCount stays -1 until onResume first counts the stored uploads; uploadedCount
     * counts success events since then.
     */
    private int totalUploadCount = -1, uploadedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        daoManager4 = DAOManager.getInstance(this);
        initView();
        initRefreshLayout();
        showLoading();
        loadFeedbackList(true);
    }

    private void loadFeedbackList(boolean refresh) {

        ArrayMap<String, String> params = new ArrayMap<>();
        // page is always sent, while status is left out of the query whenever it is 0.
        params.put("page", page + "");
        if (status != 0) {
            params.put("status", status + "");
        }

        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            // The cookie stored for the full list URL is sent by hand; if reading it throws, the
            // request goes out without a Cookie header.
            headers.put("Cookie", HttpClient.getCookie(hostActivity, AppPaths.baseUrl + "/api/feedback/feedback_list/"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.get("/api/feedback/feedback_list/", headers, params, this, new HttpClient.ResponseCallback<FeedBackListBean>() {
            @Override
            public FeedBackListBean parseResponse(String data) {
                return JsonUtils.fromJsonString(data, FeedBackListBean.class);
            }

            @Override
            public void onSuccess(FeedBackListBean feedBeans) {

                // These early returns skip the list update. The end-of-load calls are repeated in
                // onFinish as well.
                if (feedBeans.getData() == null) {
                    return;
                }

                if (feedBeans.getData().getResults() == null) {
                    // A null result list still ends the current gesture, so the layout can be
                    // pulled again.
                    if (refresh) {
                        refreshLayout.finishRefreshing();
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableRefresh(true);
                    }
                    return;
                }
                if (refresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
                if (refresh) {
                    // Only a refresh can show the empty view; an empty page from load more simply
                    // appends nothing.
                    if (feedBeans.getData().getResults().size() <= 0) {
                        relEmpty.setVisibility(View.VISIBLE);
                        rvFamilyTask.setVisibility(View.GONE);
                    } else {
                        relEmpty.setVisibility(View.GONE);
                        rvFamilyTask.setVisibility(View.VISIBLE);
                        // setItems replaces the rows; appendItems below adds the next page after
                        // the rows already shown.
                        adapter.setItems(feedBeans.getData().getResults());
                    }
                } else {
                    adapter.appendItems(feedBeans.getData().getResults());
                }

            }

            @Override
            public void onFinish() {
                // Hides the loading shown by initViews before the first load, then ends the
                // gesture this request belongs to.
                hideLoading();
                if (refresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, String rawData) {
                super.onError(errorCode, errorMessage, rawData);
                // The error path ends loading the same way onFinish does.
                hideLoading();

                if (refresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
            }
        });

    }


    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull to refresh goes back to the first page under the current tab's status.
                page = 1;
                //刷新加载更多
                rvFamilyTask.scrollToPosition(0);
                loadFeedbackList(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page is raised before the request, so load more asks for the next page with the
                // same status.
                page = page + 1;
                loadFeedbackList(false);
            }
        });
    }

    private void initView() {
        //全部
        tvNoPunchCount.setSelected(true);
        titleBar.setTitle(getResources().getString(R.string.principal_hub_feedbacl));

        adapter = new FeedBackListAdapter(this);
        rvFamilyTask.setLayoutManager(new LinearLayoutManager(this));
        rvFamilyTask.setAdapter(adapter);
    }


    @OnClick({R.id.ll_no_punch, R.id.ll_punched, R.id.ll_03, R.id.ll_04})
    public void onViewClicked(View view) {
        // Each tab shows only its own indicator view and selected text, sets its status
        // (ll_no_punch 0, ll_punched 1, ll_03 2, ll_04 3), then reloads from page 1 at the top of
        // the list.
        switch (view.getId()) {
            case R.id.ll_03:
                viewNoPunch.setVisibility(View.INVISIBLE);
                viewPunched.setVisibility(View.INVISIBLE);
                view03.setVisibility(View.VISIBLE);
                view04.setVisibility(View.INVISIBLE);
                tvNoPunchCount.setSelected(false);
                tvPunchedCount.setSelected(false);
                tv03.setSelected(true);
                tv04.setSelected(false);
                status = 2;
                //刷新加载更多
                page = 1;
                rvFamilyTask.scrollToPosition(0);
                loadFeedbackList(true);
                break;
            case R.id.ll_04:
                viewNoPunch.setVisibility(View.INVISIBLE);
                viewPunched.setVisibility(View.INVISIBLE);
                view03.setVisibility(View.INVISIBLE);
                view04.setVisibility(View.VISIBLE);
                tvNoPunchCount.setSelected(false);
                tvPunchedCount.setSelected(false);
                tv03.setSelected(false);
                tv04.setSelected(true);
                status = 3;
                //刷新加载更多
                page = 1;
                rvFamilyTask.scrollToPosition(0);
                loadFeedbackList(true);
                break;
            case R.id.ll_no_punch:
                viewNoPunch.setVisibility(View.VISIBLE);
                viewPunched.setVisibility(View.INVISIBLE);
                view03.setVisibility(View.INVISIBLE);
                view04.setVisibility(View.INVISIBLE);
                tvNoPunchCount.setSelected(true);
                tvPunchedCount.setSelected(false);
                tv03.setSelected(false);
                tv04.setSelected(false);
                status = 0;
                //刷新加载更多
                page = 1;
                rvFamilyTask.scrollToPosition(0);
                loadFeedbackList(true);
                break;
            case R.id.ll_punched:
                viewNoPunch.setVisibility(View.INVISIBLE);
                viewPunched.setVisibility(View.VISIBLE);
                view03.setVisibility(View.INVISIBLE);
                view04.setVisibility(View.INVISIBLE);
                tvNoPunchCount.setSelected(false);
                tvPunchedCount.setSelected(true);
                tv03.setSelected(false);
                tv04.setSelected(false);
                status = 1;
                //刷新加载更多
                page = 1;
                rvFamilyTask.scrollToPosition(0);
                loadFeedbackList(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(FeedBackListBean.DataBean.ResultsBean lessonsBean) {
        Intent intent = new Intent(this, FeedBackDetailActivity.class);
        // The item's id goes in as "task_id" and its status as "kind", with fromList set to true.
        intent.putExtra("task_id", lessonsBean.getId());
        intent.putExtra("kind", lessonsBean.getStatus());
        intent.putExtra("fromList", true);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // As on the family task list, the total is the stored uploads whose photo still exists,
        // and the counter starts again from 0.
        uploadPhotos.clear();
        uploadedCount = 0;
        try {
            // If the query throws, the error is logged and the total counts only the records added
            // before that.
            for (RecordUploadPhoto photo : daoManager4.queryRecordPhotoUpload()) {
                // Records whose file no longer exists are left out of the total.
                if (new File(photo.getPhotoUri()).exists()) {
                    uploadPhotos.add(photo);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The progress text shows uploadedCount against this number.
        totalUploadCount = uploadPhotos.size();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(PhotoRefreshEvent photoEvent) {
        // startRefresh runs the same onRefresh path as a pull, so the list reloads from page 1.
        refreshLayout.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onPhotoUploadProgressChanged(PhotoUploadProgressEvent2 event) {
        String uuid = event.getUuid();
        // The progress bar is shown for every kind of event.
        linear_photo_list_upload.setVisibility(View.VISIBLE);

        switch (event.getPosition()) {
            // Case 1 means one photo was uploaded. With a total of 3, the third such event makes 3
            // == 3, so all stored records are deleted, the bar is hidden, the counter goes back to
            // 0 and the list reloads.
            case 1:
                //照片每上传成功一张通知数量更新
                ++uploadedCount;
                String currentText = String.valueOf(uploadedCount);
                textUploadCurrent.setText(currentText);
                String allText = "/" + String.valueOf(totalUploadCount);
                textUploadAll.setText(allText);
                if (uploadedCount == totalUploadCount) {
                    daoManager4.deleteAllRecordUploadPhotos();
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadedCount = 0;
                    refreshLayout.startRefresh();//刷新最外面列表
                }
                break;
            case 2:
                // Case 2 redraws the current count and total without changing the counter.
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                String allTextS = "/" + String.valueOf(totalUploadCount);
                textUploadAll.setText(allTextS);
                break;
            case 3:
                // Case 3 marks the record with the event's UUID as failed, both in memory and in
                // the database, searching from the end and stopping at the first match.
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    if (uploadPhotos.get(i).getUuid().equals(uuid)) {
                        uploadPhotos.get(i).setFailed(true);
                        try {
                            daoManager4.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }

    }

}
