/*
 * Shows a paged list of principal mailbox feedback entries fetched from /api/feedback/mail_box/,
 * filtered by one of four status tabs, along with a strip that tracks photo upload progress.
 * initViews builds the adapter and the refresh listener, then asks for the first page.
 * Pull-to-refresh, load-more, tab clicks and bus events all lead into loadEmailList, which reads
 * the shared pageNo and statusFilter fields. Its callback either replaces the adapter's rows
 * (refresh) or appends to them (load more), and switches between the list and the empty view.
 * Upload counters are rebuilt in onResume and advanced by progress events until the counted batch
 * is finished.
 */
package com.draralia.teacher.module.principal_hub;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.draralia.teacher.model.PriBackListBean;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.family_task.service.PhotoUploadProgressEvent2;
import com.draralia.teacher.module.teacherdevelop.d.PlaceholderModelZero;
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
 * The activity is also the adapter's click listener, so tapping a row opens the detail screen for
 * that entry.
 */
public class PricipalEmailListActivity extends BaseActivity implements PricipalEmailListAdapter.OnItemClickListener {
    private PricipalEmailListAdapter adapter;
    /**
     * The page number starts at 1 and is sent as the page parameter. Refresh and tab switches
     * reset it to 1, load-more adds one, and a failed load-more takes that one back.
     */
    private int pageNo = 1;
    /**
     * Sent as the status parameter, except that 0 leaves the parameter out. The tabs map
     * ll_no_punch to 0, ll_punched to 1, ll_03 to 2 and ll_04 to 3.
     */
    private int statusFilter = 0;
    /**
     * Holds the stored upload records whose photo file still exists on disk. onResume rebuilds it,
     * and failure events mark entries in it by uuid.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<RecordUploadPhoto>();
    /**
     * Set to the size of uploadPhotos in onResume and stays -1 until then; a success event ends
     * the batch only when uploadDone reaches it.
     */
    private int uploadTotal = -1;
    /**
     * Counts successful upload events since the last onResume or the last finished batch.
     */
    private int uploadDone = 0;
    private DAOManager daoManager6;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_family_task)
    RecyclerView rvFamilyTask;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rel_empty)
    RelativeLayout relEmpty;
    @BindView(R.id.tv_no_punch_count)
    TextView tvNoPunchCount;
    @BindView(R.id.view_no_punch)
    View viewNoPunch;
    @BindView(R.id.tv_punched_count)
    TextView tvPunchedCount;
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
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.uploading_speed)
    TextView uploading_speed;
    /**
     * Each message turns the upload icon another 45 degrees and posts itself again 300 ms later.
     * Once one message is sent, the icon steps through 90, 135, 180 degrees and so on, about every
     * 300 ms.
     */
    private Handler handler = new Handler() {
        private int rotationAngle = 45;
        @Override
        public void handleMessage(Message msg) {
            rotationAngle += 45;
            // Both pivots take half the width, so the turn is about the centre when the icon is
            // square.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);

            ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotationAngle);
            // A 1 ms duration makes each step a jump rather than a visible sweep.
            animator.setDuration(1);
            animator.start();
            //发送消息
            sendEmptyMessageDelayed(1, 300);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_list;
    }

    /**
     * Order matters: the adapter must exist (initView) before loadEmailList, because onSuccess
     * writes into it. showLoading is cleared again in onFinish or onError.
     */
    @Override
    protected void initViews() {
        super.initViews();
        daoManager6 = DAOManager.getInstance(this);
        initView();
        setupRefresh();
        showLoading();
        loadEmailList(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick listeners through
        // PricipalEmailListActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * PricipalEmailDetailActivity posts PlaceholderModelZero when a mail is resolved; it reloads the
     * list from page 1 through the refresh listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(PlaceholderModelZero photoEvent) {
        refreshLayout.startRefresh();
    }

    /**
     * Runs on the main thread. Any event shows the upload strip, and position selects which kind
     * of update follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onPhotoUploadProgressChanged(PhotoUploadProgressEvent2 event) {
        String uuid = event.getUuid();
        linear_photo_list_upload.setVisibility(View.VISIBLE);

        int position = event.getPosition();
        switch (position) {
            // one photo finished uploading
            case 1: {
                uploadDone++;
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                // The batch ends when the count reaches the total from onResume. For example, with
                // 3 photos the third success clears the stored records, hides the strip, resets
                // the count and reloads the list. With uploadTotal at 0 or -1 the count never
                // matches, because it is already 1 after the first success.
                if (uploadDone == uploadTotal) {
                    daoManager6.deleteAllRecordUploadPhotos();
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadDone = 0;
                    refreshLayout.startRefresh();
                }
                break;
            }
            // upload failed
            case 3:
                // Searches from the end and stops at the first matching uuid, marking that entry
                // failed in memory and in the database. A database error is only logged, and the
                // in-memory flag stays set; with no match nothing changes.
                for (int i = uploadPhotos.size() - 1; i >= 0 ; i--) {
                    RecordUploadPhoto photoUpload = uploadPhotos.get(i);
                    if (photoUpload.getUuid().equals(uuid)) {
                        photoUpload.setFailed(true);
                        try {
                            daoManager6.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException sqlException) {
                            sqlException.printStackTrace();
                        }
                        break;
                    }
                }
                break;
            // show the current counter
            case 2:
                // Redraws the counter without changing uploadDone.
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As on the family task list, the total is the stored uploads whose photo still exists,
        // and the counter starts again from 0.
        uploadPhotos.clear();
        uploadDone = 0;
        try {
            for (RecordUploadPhoto photo : daoManager6.queryRecordPhotoUpload()) {
                if (new File(photo.getPhotoUri()).exists()) {
                    uploadPhotos.add(photo);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        uploadTotal = uploadPhotos.size();
    }

    /**
     * Requests one page for the current pageNo and statusFilter. isRefresh decides whether the
     * result replaces the rows and ends a pull-to-refresh, or appends and ends a load-more.
     */
    private void loadEmailList(final boolean isRefresh) {
        ArrayMap<String, String> params2 = new ArrayMap<>();
        params2.put("page", pageNo + "");
        if (statusFilter != 0) {
            params2.put("status", statusFilter + "");
        }

        ArrayMap<String, String> params1 = new ArrayMap<>();
        try {
            // The cookie stored for the mail_box URL goes into params1 under the Cookie key. If
            // reading it throws, the request is still sent without that entry.
            params1.put("Cookie", HttpClient.getCookie(hostActivity,
                    AppPaths.baseUrl + "/api/feedback/mail_box/"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.get("/api/feedback/mail_box/", params1, params2, this, new HttpClient.ResponseCallback<PriBackListBean>() {

            @Override
            public void onFinish() {
                PricipalEmailListActivity.this.hideLoading();
                if (isRefresh) {
                    PricipalEmailListActivity.this.refreshLayout.finishRefreshing();
                    PricipalEmailListActivity.this.refreshLayout.setEnableLoadmore(true);
                } else {
                    PricipalEmailListActivity.this.refreshLayout.finishLoadmore();
                    PricipalEmailListActivity.this.refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public void onError(int errCode, String msg, String msgDetail) {
                super.onError(errCode, msg, msgDetail);
                PricipalEmailListActivity.this.hideLoading();
                if (isRefresh) {
                    PricipalEmailListActivity.this.refreshLayout.finishRefreshing();
                    PricipalEmailListActivity.this.refreshLayout.setEnableLoadmore(true);
                } else {
                    // A failed load-more undoes the increment from onLoadMore, so the next pull-up
                    // asks for the same page again.
                    pageNo -= 1;
                    PricipalEmailListActivity.this.refreshLayout.finishLoadmore();
                    PricipalEmailListActivity.this.refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public PriBackListBean parseResponse(String result) {
                return JsonUtils.fromJsonString(result, PriBackListBean.class);
            }

            @Override
            public void onSuccess(PriBackListBean result) {
                // Without a data object, nothing changes: no rows, no empty view, no gesture
                // state.
                if (result.getData() == null) {
                    return;
                }
                // Null results only end the gesture. The rows and the empty view shown before stay
                // as they were.
                if (result.getData().getResults() == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefreshing();
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableRefresh(true);
                    }
                    return;
                }
                if (isRefresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                    // An empty first page shows the empty view and hides the list, but the adapter
                    // keeps its earlier rows.
                    if (result.getData().getResults().size() <= 0) {

                        relEmpty.setVisibility(View.VISIBLE);
                        rvFamilyTask.setVisibility(View.GONE);

                    } else {
                        relEmpty.setVisibility(View.GONE);
                        rvFamilyTask.setVisibility(View.VISIBLE);
                        adapter.setItems(result.getData().getResults());

                    }

                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                    // Appends the new page; an empty page adds nothing.
                    adapter.addItems(result.getData().getResults());

                }

            }
        });
    }

    /**
     * Pull-down reloads page 1, and pull-up asks for the next page.
     */
    private void setupRefresh() {

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                //loadMore
                pageNo += 1;
                loadEmailList(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                //refresh
                pageNo = 1;
                // Scrolls to the top before the reload, so the replaced rows are shown from the
                // first one.
                rvFamilyTask.scrollToPosition(0);
                loadEmailList(true);
            }
        });
    }

    @OnClick({R.id.ll_no_punch, R.id.ll_punched, R.id.ll_03, R.id.ll_04})
    public void onViewClicked(View view) {
        // Each tab moves the indicator under itself, marks only its own label as selected, sets
        // statusFilter and reloads page 1 from the top. Tapping the tab that is already active
        // reloads it again.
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

                statusFilter = 2;
                pageNo = 1;
                rvFamilyTask.scrollToPosition(0);
                loadEmailList(true);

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

                statusFilter = 3;
                pageNo = 1;
                rvFamilyTask.scrollToPosition(0);
                loadEmailList(true);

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

                statusFilter = 0;
                pageNo = 1;
                rvFamilyTask.scrollToPosition(0);
                loadEmailList(true);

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

                statusFilter = 1;
                pageNo = 1;
                rvFamilyTask.scrollToPosition(0);
                loadEmailList(true);

                break;
        }
    }

    /**
     * The first tab label starts selected, which matches statusFilter 0. The activity is passed to
     * the adapter as its click listener.
     */
    private void initView() {

        tvNoPunchCount.setSelected(true);
        titleBar.setTitle(getResources().getString(R.string.principal_hub_feedbacl));
        adapter = new PricipalEmailListAdapter(this);
        rvFamilyTask.setLayoutManager(new LinearLayoutManager(this));
        rvFamilyTask.setAdapter(adapter);
    }

    /**
     * Passes the entry id as task_id, its status as kind and fromList as true.
     */
    @Override
    public void onItemClick(PriBackListBean.DataBean.ResultsBean model) {

        Intent intent = new Intent(this, PricipalEmailDetailActivity.class);
        intent.putExtra("task_id", model.getId());
        intent.putExtra("kind", model.getStatus());
        intent.putExtra("fromList", true);
        startActivity(intent);
    }
}
