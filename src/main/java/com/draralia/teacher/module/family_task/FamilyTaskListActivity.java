/*
 * Shows a paged list of family tasks for the class selected in the title bar, with pull-down to
 * reload and pull-up to append. A banner tracks pending photo uploads. initViews reads the class,
 * sets up the adapter and listeners, and loads page 1. A pull-down resets page to 1 and replaces
 * the items. A pull-up increments page and appends, and a failed or empty response rolls page
 * back. Each onResume rebuilds uploadPhotos from the database and starts the rotating upload icon.
 * Event-bus progress events then shrink that list, update the "done/total" text and delete
 * finished records; when the list is empty, the task list refreshes.
 */
package com.draralia.teacher.module.family_task;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.family_task.FamilyListResultsBean;
import com.draralia.teacher.model.family_task.FamilyTaskListResponse;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.family_task.adapter.FamilyTaskListAdapter;
import com.draralia.teacher.module.family_task.service.FamilyTaskSelectTitleBar;
import com.draralia.teacher.module.family_task.service.PhotoUploadProgressEvent2;
import com.draralia.teacher.module.teacherdevelop.event.PhotoEvent;
import com.draralia.teacher.util.JsonUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyTaskListActivity extends BaseActivity implements FamilyTaskListAdapter.OnTaskClickListener {

    @BindView(R.id.title_bar) FamilyTaskSelectTitleBar titleBar;
    @BindView(R.id.rv_family_task) RecyclerView rvFamilyTask;
    @BindView(R.id.refreshLayout) TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rel_empty) RelativeLayout relEmpty;
    @BindView(R.id.linear_photo_list_upload) LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_rotate) ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current) TextView textUploadCurrent;
    @BindView(R.id.text_upload_all) TextView textUploadAll;
    @BindView(R.id.uploading_speed) TextView uploading_speed;

    /**
     * 班级
     */
    public Class classBean;

    /**
     * 页码，默认1
     */
    private int page = 1;

    /**
     * Created in initView before the first request, because both success paths of loadTaskList
     * write to it.
     */
    private FamilyTaskListAdapter adapter;
    /**
     * Pending uploads, one entry per uuid, whose files still exist; filled by loadUploadPhotos and
     * shrunk only by success events.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Stays -1 until loadUploadPhotos runs, and is then shown as the denominator of the banner's
     * counter.
     */
    private int uploadTotal = -1;//总数
    /**
     * Reset by loadUploadPhotos and again when the pending list becomes empty, so each upload
     * batch counts from zero.
     */
    private int uploadedCount = 0;//已经上传成功的数量

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_task_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must be read before loadTaskList, which quietly ends the loading state and returns while
        // no class is set.
        classBean = titleBar.getCurrentClass();

        daoManager.deleteAllRecordUploadPhotos();//删除所有的缓存
        initView();
        setListeners();
        showLoading();
        loadTaskList(true);
    }

    /**
     * The caller sets page before calling: refresh=true means page 1 and replaces the list, while
     * false appends the page onLoadMore just incremented.
     */
    private void loadTaskList(final boolean refresh) {
        if (classBean == null) {
            hideLoading();
            return;
        }

        // For a class with id 12 this builds ".../api/familytask/task/12/klass/", and page is sent
        // as the "page" query parameter.
        String url = AppPaths.baseUrl +
                String.format("/api/familytask/task/%1$d/klass/", classBean.getId());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", "" + page);
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<FamilyTaskListResponse>() {
            @Override
            public FamilyTaskListResponse parseResponse(String json) {
                return JsonUtils.fromJsonString(json, FamilyTaskListResponse.class);
            }

            @Override
            public void onError(int statusCode, String errMsg, String responseBody) {
                super.onError(statusCode, errMsg, responseBody);
                hideLoading();
                // Each branch ends the gesture that started this request and re-enables the
                // opposite gesture, so the spinner stops and both pulls work again.
                if (refresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true); //开启加载
                } else {
                    // Undoes onLoadMore's increment; for example, a failed load of page 3 puts
                    // page back to 2, so the next pull-up asks for page 3 again.
                    page--;
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);//开启刷新
                }
            }

            @Override
            public void onSuccess(FamilyTaskListResponse response) {
                hideLoading();
                // A response without results is handled exactly like a failed request, including
                // the page rollback.
                if (response.getResults() == null) {
                    if (refresh) {
                        refreshLayout.finishRefreshing();
                        refreshLayout.setEnableLoadmore(true); //开启加载
                    } else {
                        page--;
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableRefresh(true);//开启刷新
                    }
                    return;
                }

                if (refresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true); //开启加载
                    // An empty first page only hides the list behind the empty view; the adapter
                    // keeps its previous items.
                    if (response.getResults().size() <= 0) {
                        relEmpty.setVisibility(View.VISIBLE);
                        rvFamilyTask.setVisibility(View.GONE);
                    } else {
                        relEmpty.setVisibility(View.GONE);
                        rvFamilyTask.setVisibility(View.VISIBLE);
                        adapter.replaceItems(response.getResults());
                    }
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);//开启刷新
                    // Appended pages never change the empty view, even when the page comes back
                    // empty.
                    adapter.addItems(response.getResults());
                }
            }
        });
    }

    private void setListeners() {
        titleBar.setRightText(R.string.family_task_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected class there is nothing to attach a new task to, so the tap is
                // ignored.
                if (classBean != null) {
                    Intent intent = new Intent(FamilyTaskListActivity.this, AddFamilyTaskActivity.class);
                    intent.putExtra("classBean", classBean);
                    startActivity(intent);
                }
            }
        });
        titleBar.setTitleClicklistener(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request; the load callbacks roll it back when the page
                // brings nothing.
                page++;
                loadTaskList(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                rvFamilyTask.scrollToPosition(0);//刷新后回到顶部
                loadTaskList(true);
            }
        });

    }

    /**
     * A Class posted on the event bus becomes the current class, and startRefresh runs the
     * onRefresh listener, which reloads page 1 for it; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(Class bean) {
        if (bean != null) {
            classBean = bean;
            refreshLayout.startRefresh();
        }
    }

    private void initView() {
        titleBar.setRightTextColor(getResources().getColor(R.color.theme_color));

        adapter = new FamilyTaskListAdapter(this);
        rvFamilyTask.setLayoutManager(new LinearLayoutManager(this));
        rvFamilyTask.setAdapter(adapter);
    }

    // Refresh the list when a photo event arrives.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(PhotoEvent event) {
        refreshLayout.startRefresh();
    }

    /**
     * Handle upload progress changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent2 event) {
        String eventUuid = event.getUuid();
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        switch (event.getPosition()) {
            case 1:
                uploadedCount++;
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                // With uploadTotal 5, the third success event shows "3" and "/5".
                textUploadAll.setText("/" + String.valueOf(uploadTotal));

                // uploadPhotos holds each uuid once, so at most one entry matches, and the loop
                // stops at the first match.
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto uploadPhoto = uploadPhotos.get(i);
                    if (uploadPhoto.getUuid().equals(eventUuid)) {
                        uploadPhoto.setFailed(false);
                        uploadPhotos.remove(i);

                        //删除数据库的记录
                        try {
                            daoManager.deleteRecordUploadByUUID(eventUuid);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        if (uploadPhotos.size() <= 0) {
                            //所有的照片都上传完了，清空数据库
                            daoManager.deleteAllRecordUploadPhotos();
                        }

                        break;
                    }
                }

                // Checked after the loop, so a success event that arrives when the list is already
                // empty also refreshes the tasks and hides the banner.
                if (uploadPhotos.size() == 0) {
                    refreshLayout.startRefresh();//上传成功后刷新列表
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadedCount = 0;
                }
                break;
            case 2:
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
            case 3:
                // A failed entry stays in uploadPhotos, so while one remains the list never
                // empties and the banner is not hidden by this method.
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto uploadPhoto = uploadPhotos.get(i);
                    if (uploadPhoto.getUuid().equals(eventUuid)) {
                        uploadPhoto.setFailed(true);

                        try {
                            // Stores the failed flag so the next loadUploadPhotos reads it back
                            // from the database.
                            daoManager.updateUploadFailByUUID(eventUuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler rotateHandler = new Handler() {

        private int rotationAngle = 45;

        @Override
        public void handleMessage(Message msg) {
            rotationAngle += 45;
            // Rotates about the centre, so the icon turns in place.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation",
                    rotationAngle);
            animator.setDuration(1);
            animator.start();
            // Re-posts itself, so once started the rotation keeps stepping every 300 ms until onPause.
            sendEmptyMessageDelayed(1, 300L);
        }
    };


    /**
     * Called on every resume; the list and counter are reset first, so repeated calls never stack
     * entries from an earlier pass.
     */
    private synchronized void loadUploadPhotos() {
        uploadPhotos.clear();//避免重复
        uploadedCount = 0;//重新设置初始值

        // Starts the rotation loop even when nothing turns out to be pending; onPause removes its
        // messages again.
        rotateHandler.sendEmptyMessage(1);
        List<RecordUploadPhoto> recordUploadPhotos = null;
        try {
            recordUploadPhotos = daoManager.queryRecordPhotoUpload();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed query returns null here and is treated the same as having no pending uploads.
        if (recordUploadPhotos == null || recordUploadPhotos.size() == 0) {
            linear_photo_list_upload.setVisibility(View.GONE);
            return;
        }

        for (RecordUploadPhoto photo : recordUploadPhotos) {
            // Records whose local file no longer exists are left out of uploadPhotos and of the
            // total.
            File f = new File(photo.getPhotoUri());
            if(!f.exists()) {
                continue;
            }

            // Removes duplicates by uuid, so the progress handler can match each uuid to a single
            // entry.
            boolean uidExists = false;
            for (RecordUploadPhoto photo1 : uploadPhotos) {
                if (photo1.getUuid().equals(photo.getUuid())) {
                    uidExists = true;
                    break;
                }
            }
            if (!uidExists) {
                uploadPhotos.add(photo);
            }
        }

        // For example, four stored rows where one file is missing and two share a uuid give a
        // total of 2.
        uploadTotal = uploadPhotos.size();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUploadPhotos();//每次进入任务列表的时候，就检查是否有没有上传完成的照片。
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the self re-posting rotation while the activity is not in front; the next onResume
        // starts it again.
        rotateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTaskClick(FamilyListResultsBean task) {
        Intent intent = new Intent(FamilyTaskListActivity.this, FamilyTaskDetailRefreshActivity.class);
        intent.putExtra("task_id", task.getId());
        intent.putExtra("day", task.getDay());
        intent.putExtra("kind", task.getKind());
        intent.putExtra("allow_delete", task.getAllow_delete());
        startActivity(intent);
    }
}
