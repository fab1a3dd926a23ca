/*
 * Shows a three-column photo grid for either one student or one assessment subject, chosen by the
 * student_id or subject_id intent extra, and pages it from the server with pull-to-refresh and
 * load-more. initViews reads the ids and a cached cell width, builds the grid with the matching
 * adapter, then starts the first request. Both loaders share lastPhotoId and isRefreshing: a
 * refresh resets the cursor and replaces the list, while load-more sets the cursor to the last
 * loaded photo's id and appends. The footer view shows loading, error and end states, and tapping
 * a cell opens PhotoAndVideoPreviewActivity with every loaded photo converted to Photo.
 */
package com.draralia.teacher.module.newmoment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.PhotoListStu;
import com.draralia.teacher.model.PhotoListSub;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.newmoment.adapter.PhotoListStuAdapter;
import com.draralia.teacher.module.newmoment.adapter.PhotoListSubAdapter;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.FullyGridLayoutManager;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.LoadMoreFooterView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    IRecyclerView mRecyclerView;
    /**
     * This is taken from the recycler view in initRecyclerView, so it is null until that runs.
     */
    private LoadMoreFooterView footerView;
    private PhotoListSubAdapter subAdapter;
    private PhotoListStuAdapter stuAdapter;
    /**
     * A value of -1 means the extra was absent, and only a positive id selects subject mode.
     */
    private int subjectId = -1;
    private int studentId = -1;
    /**
     * Any value of 0 or below means the first page, and no last_photo_id parameter is sent.
     * Otherwise it holds the id of the last photo already shown.
     */
    private int lastPhotoId = -1;
    /**
     * These lists are handed to the adapters at construction, and onSuccess changes them in place
     * before notifying the adapter.
     */
    private List<PhotoListSub.PhotosBean> subPhotos = new ArrayList<>();
    private List<PhotoListStu.PhotosBean> stuPhotos = new ArrayList<>();
    /**
     * This starts as true so the first load replaces the list and never marks the end.
     */
    private boolean isRefreshing = true;

    private void loadStudentPhotos() {
        // With studentId 7, this gives "/api/photo/7/student/".
        String url = String.format("/api/photo/%1$s/student/", studentId);
        ArrayMap<String, String> params = new ArrayMap<>();
        if (lastPhotoId > 0) {
            params.put("last_photo_id", String.valueOf(lastPhotoId));
        }
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<List<PhotoListStu.PhotosBean>>() {

            @Override
            public void onError(int errorCode, String msg, String url) {
                super.onError(errorCode, msg, url);
                // The flag is cleared so the next successful page, a load-more, appends instead of
                // replacing.
                isRefreshing = false;
                footerView.setStatus(LoadMoreFooterView.Status.ERROR);
                mRecyclerView.setRefreshing(false);
            }

            @Override
            public List<PhotoListStu.PhotosBean> parseResponse(String content) {
                // A body without "photos" yields null, which onSuccess ignores. A body that is not
                // a JSON object throws from getAsJsonObject.
                JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
                if (jsonObject.has("photos")) {
                    PhotoListStu.PhotosBean[] list = JsonUtils.fromJsonElement(jsonObject.get("photos").getAsJsonArray(), PhotoListStu.PhotosBean[].class);
                    return Arrays.asList(list);
                }
                return null;
            }

            @Override
            public void onSuccess(List<PhotoListStu.PhotosBean> list) {
                // The footer is hidden first, and then only a short load-more page sets THE_END.
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
                if (list != null && list.size() > 0) {
                    // A refresh replaces the whole list, even when the new first page is shorter
                    // than the old one.
                    if (isRefreshing) {
                        stuPhotos.clear();
                        stuPhotos.addAll(list);
                    } else {
                        stuPhotos.addAll(list);
                        // A load-more page of 12 photos is taken as the last one and marks
                        // THE_END. A page of 20 leaves the footer hidden so a further load can
                        // run.
                        if (list.size() < 20) {
                            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }
                    }
                    // An empty or null page skips this, so the grid keeps its earlier contents.
                    stuAdapter.notifyDataSetChanged();
                }
                // the page is in: refreshing stops
                isRefreshing = false;
                mRecyclerView.setRefreshing(false);
            }
        });
    }

    private void loadSubjectPhotos() {
        // With subjectId 3, this gives "/api/photo/3/assessment_subject/". Cursor and flag
        // handling mirror loadStudentPhotos.
        String url = String.format("/api/photo/%1$s/assessment_subject/", subjectId);
        ArrayMap<String, String> params = new ArrayMap<>();
        if (lastPhotoId > 0) {
            params.put("last_photo_id", String.valueOf(lastPhotoId));
        }
        HttpClient.get(url, params, PhotoListActivity.this, new HttpClient.ResponseCallback<List<PhotoListSub.PhotosBean>>() {

            @Override
            public void onError(int errorCode, String msg, String url) {
                super.onError(errorCode, msg, url);
                isRefreshing = false;
                mRecyclerView.setRefreshing(false);
                footerView.setStatus(LoadMoreFooterView.Status.ERROR);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public List<PhotoListSub.PhotosBean> parseResponse(String content) {
                // As in the student loader, a body without "photos" yields null and a body that is
                // not a JSON object throws.
                JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
                if (jsonObject.has("photos")) {
                    PhotoListSub.PhotosBean[] list = JsonUtils.fromJsonElement(jsonObject.get("photos").getAsJsonArray(), PhotoListSub.PhotosBean[].class);
                    return Arrays.asList(list);
                }
                return null;
            }

            @Override
            public void onSuccess(List<PhotoListSub.PhotosBean> list) {
                // This follows the same replace-or-append and 20-item end rule as the student
                // loader, applied to subPhotos.
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
                if (list != null && list.size() > 0) {
                    if (isRefreshing) {
                        subPhotos.clear();
                        subPhotos.addAll(list);
                    } else {
                        subPhotos.addAll(list);
                        if (list.size() < 20) {
                            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }
                    }
                    subAdapter.notifyDataSetChanged();
                }
                // the page is in: refreshing stops
                isRefreshing = false;
                mRecyclerView.setRefreshing(false);
            }
        });
    }

    private void initRecyclerView(int phoneWidth) {
        // The grid has three columns in a vertical layout, and phoneWidth is passed to the adapter
        // as the width of each cell.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(hostActivity, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        // The cast requires the recycler's load-more footer to be a LoadMoreFooterView.
        footerView = ((LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView());
        if (studentId > 0) {
            stuAdapter = new PhotoListStuAdapter(phoneWidth, stuPhotos);
            mRecyclerView.setIAdapter(stuAdapter);
            // Each tap rebuilds a full Photo list so the preview can move through every loaded
            // photo, not just the one tapped.
            stuAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    ArrayList<Photo> list = new ArrayList<>();
                    for (PhotoListStu.PhotosBean photo : stuPhotos) {
                        Photo photo1 = new Photo();
                        photo1.setPhoto(photo.getPhoto_url());
                        photo1.setCaption(photo.getCaption());
                        photo1.setComments(photo.getComments());
                        photo1.setThumb(photo.getThumb());
                        photo1.setTakendate(photo.getTakendate());
                        list.add(photo1);
                    }
                    Intent preview = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // the recycler view's position includes its refresh header and header rows
                    bundle.putInt("position", pos - 2);
                    bundle.putParcelableArrayList("photos", list);
                    preview.putExtras(bundle);
                    startActivity(preview);
                }
            });
        }
        // This repeats the student setup for subject mode, using subPhotos and
        // PhotoListSubAdapter.
        if (subjectId > 0) {
            subAdapter = new PhotoListSubAdapter(phoneWidth, subPhotos);
            mRecyclerView.setIAdapter(subAdapter);
            subAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    ArrayList<Photo> list = new ArrayList<>();
                    for (PhotoListSub.PhotosBean photo : subPhotos) {
                        Photo photo1 = new Photo();
                        photo1.setPhoto(photo.getPhoto_url());
                        photo1.setCaption(photo.getCaption());
                        photo1.setComments(photo.getComments());
                        photo1.setThumb(photo.getThumb());
                        photo1.setTakendate(photo.getTakendate());
                        list.add(photo1);
                    }
                    Intent preview = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The same offset of 2 as in the student case turns the recycler position into
                    // an index in list.
                    bundle.putInt("position", pos - 2);
                    bundle.putParcelableArrayList("photos", list);
                    preview.putExtras(bundle);
                    startActivity(preview);
                }
            });
        }
    }


    /**
     * The list it reads must be non-empty. onLoadMore calls this only after the adapter reports
     * items, and the cursor is the id of the last photo held, so a last id of 530 requests the
     * page after 530.
     */
    private void loadMore() {
        if (studentId > 0) {
            lastPhotoId = stuPhotos.get(stuPhotos.size() - 1).getId();
            loadStudentPhotos();
        }
        if (subjectId > 0) {
            lastPhotoId = subPhotos.get(subPhotos.size() - 1).getId();
            loadSubjectPhotos();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both extras default to -1, which leaves their mode off.
        studentId = getIntent().getIntExtra("student_id", -1);
        subjectId = getIntent().getIntExtra("subject_id", -1);
        // The cell width is cached in preferences, and 0 means nothing is stored yet. On a
        // 1080-pixel-wide screen, 360 is both stored and used.
        int phoneWidth = PreferenceFacade.getInt("phoneWidth");
        if (0 == phoneWidth) {
            phoneWidth = ViewUtils.getScreenWidth(hostActivity) / 3;
            PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(hostActivity) / 3);
        }
        if (studentId > 0) {
            String studentName = getIntent().getStringExtra("student_name");
            // An empty or missing name leaves the title bar's title unchanged.
            if (!TextUtils.isEmpty(studentName)) {
                titleBar.setTitle(studentName);
            }
            initRecyclerView(phoneWidth);
            loadStudentPhotos();
        }
        if (subjectId > 0) {
            String subjectName = getIntent().getStringExtra("subject_name");
            if (!TextUtils.isEmpty(subjectName)){
                titleBar.setTitle(subjectName);
            }
            initRecyclerView(phoneWidth);
            loadSubjectPhotos();
        }
    }

    @Override
    public void onLoadMore() {
        if (studentId > 0) {
            // The footer's canLoadMore result together with a non-empty adapter gate the request.
            // The status is set to LOADING before loadMore runs.
            if (footerView.canLoadMore() && stuAdapter.getItemCount() > 0) {
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                loadMore();
            }
        }
        if (subjectId > 0) {
            if (footerView.canLoadMore() && subAdapter.getItemCount() > 0) {
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                loadMore();
            }
        }

    }

    @Override
    public void onRefresh() {
        // Hiding the footer clears any THE_END or ERROR state, so load-more can run again after
        // the refresh.
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        // Resetting the cursor makes the request omit last_photo_id, and the flag makes onSuccess
        // replace rather than append.
        lastPhotoId = -1;
        isRefreshing = true;
        if (studentId > 0) {
            loadStudentPhotos();
        }
        if (subjectId > 0) {
            loadSubjectPhotos();
        }
    }
}
