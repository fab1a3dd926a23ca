/*
 * Shows a two-column grid of photos awaiting approval, loaded nine at a time from the server, and
 * lets the user select photos and approve or delete them in bulk. Every load appends to the shared
 * photos list that the adapter draws. Scrolling to the bottom fetches the next page.
 * Pull-to-refresh, a finished approve and a finished delete all call refreshPhotos, which empties
 * the list and reloads from page 1. Selection lives in each Photo's checked flag: ActivityHandler,
 * given to the adapter, toggles a flag by position, recounts the selection and shows or hides the
 * footer. The fields isLoading, isRefreshing, hasNextPage and currentPage keep these requests from
 * overlapping.
 */
package com.draralia.teacher.module.moment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.PhotoOfPendingAdapter;
import com.draralia.teacher.util.AnimationUtil;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.SpacingItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotosOfPendingActivity extends BaseActivity {
    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.b_back)
    ImageButton imgBtnBack;
    @BindView(R.id.ib_approve)
    CustomerTextView imgBtnApprove;
    @BindView(R.id.ib_select_num)
    CustomerTextView ib_select_num;
    @BindView(R.id.tv_right_func)
    TextView textRightFunc;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.rv_photos)
    RecyclerView mPhotosRV;
    /**
     * Pixel size of R.dimen.dp2, filled in at bind time and used as the grid spacing.
     */
    @BindDimen(R.dimen.dp2)
    int itemDecoration;

    private PhotoOfPendingAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * The single list shared with the adapter, which gets this same reference, and sent to the
     * preview screen; appended by handlePendingPhotos and cleared by refreshPhotos, so each change
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Set by onScrolled when the last item is visible during a downward scroll; read and reset
     * once scrolling goes idle.
     */
    private boolean reachedBottom = false;
    /**
     * True from the start of loadPendingPhotos until its onFinish; the pull handler and the scroll
     * listener start no load while it is set.
     */
    private boolean isLoading = false;
    /**
     * Marks a load begun by refreshPhotos, so onFinish knows to end the pull header and hide the
     * footer.
     */
    private boolean isRefreshing = false;
    private boolean hasNextPage = false;
    /**
     * One-based page to request next; stays at 1 until a response reports a next page.
     */
    private int currentPage = 1;

    private DiilightDialog approveDialog, deleteDialog;

    /**
     * Posts the ids of every checked photo as {"photos_id": [...]} to the approve endpoint of the
     * current user. On success it reloads from page 1 and sets RESULT_OK so the calling screen
     * sees a change. With no network it only shows a toast. If nothing is checked, an empty array
     * is still sent.
     */
    private void approvePhotos() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }

        showLoading();

        JsonObject json = new JsonObject();

        JsonArray photos_id = new JsonArray();
        for (Photo photo : photos) {
            if (photo.isChecked()) {
                photos_id.add(photo.getPhotoId());
            }
        }
        json.add("photos_id", photos_id);

        // %1$d takes the user id, so user 42 gives baseUrl + "/api/teacher/42/approve/"; getUserId
        // must return an integer type or the format call throws.
        HttpClient.postJson(String.format(AppPaths.baseUrl
                + "/api/teacher/%1$d/approve/", GlobalData.currentUser.getUserId()), json, this, new HttpClient.ResponseCallback<NetworkBean.PostToApprovePhotosRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.PostToApprovePhotosRsp parseResponse(String jsonString) {
                return JsonUtils.fromJsonString(jsonString, NetworkBean.PostToApprovePhotosRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.PostToApprovePhotosRsp data) {
                showToast(R.string.approve_successfully);
                refreshPhotos();
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * Same flow as approvePhotos, but the checked ids go to the delete endpoint, whose album
     * segment is formatted with -1, giving ".../album/-1/deletephotos/".
     */
    private void deletePhotos() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }

        showLoading();

        JsonObject json = new JsonObject();

        JsonArray photos_id = new JsonArray();
        for (Photo photo : photos) {
            if (photo.isChecked()) {
                photos_id.add(photo.getPhotoId());
            }
        }
        json.add("photos_id", photos_id);

        HttpClient.postJson(String.format(AppPaths.baseUrl
                + "/api/gallery/album/%1$d/deletephotos/", -1), json, this, new HttpClient.ResponseCallback<NetworkBean.PostToDeletePhotosRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.PostToDeletePhotosRsp parseResponse(String jsonString) {
                return JsonUtils.fromJsonString(jsonString, NetworkBean.PostToDeletePhotosRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.PostToDeletePhotosRsp data) {
                showToast(R.string.delete_successfully);
                refreshPhotos();
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * Requests page currentPage of unapproved photos, nine per page, and hands the parsed result
     * to handlePendingPhotos, which appends it. needLoading decides whether the loading dialog is
     * shown; refreshPhotos passes false because the pull header already shows progress.
     */
    private void loadPendingPhotos(boolean needLoading) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }

        if (needLoading) {
            showLoading();
        }
        // Set before the request goes out, so a pull or a scroll to the bottom cannot start a
        // second load before onFinish clears it.
        isLoading = true;

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("approval", String.valueOf(0));// 0表示未审核的，即Pending的
        params.put("page", String.valueOf(currentPage));
        params.put("page_size", String.valueOf(9));

        HttpClient.get(AppPaths.baseUrl
                + "/api/photo/", params, this, new HttpClient.ResponseCallback<NetworkBean.GetPendingPhotoRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
                // Only a refresh ends the pull header and hides the footer, because a refresh
                // drops every photo and with them every selection.
                if (isRefreshing) {
                    isRefreshing = false;
                    mPullToRefreshFrame.refreshComplete();
                    // hide the selection footer
                    AnimationUtil.hideSlideDown(findViewById(R.id.photo_footer));
                }

                isLoading = false;
            }

            @Override
            public NetworkBean.GetPendingPhotoRsp parseResponse(String jsonString) {
                return JsonUtils.fromJsonString(jsonString, NetworkBean.GetPendingPhotoRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetPendingPhotoRsp data) {
                PhotosOfPendingActivity.this.handlePendingPhotos(data);
            }
        });
    }

    private void loadApprovePermission() {
        HttpClient.get("/api/app/permissions/gallery/photoapprove/", this,
                new HttpClient.ResponseCallback<Integer>() {
                    @Override
                    public Integer parseResponse(String jsonString) {
                        JsonElement jsonElement = new JsonParser().parse(jsonString);
                        JsonObject jsonObj = jsonElement.getAsJsonObject();

                        return jsonObj.get("status").getAsInt();
                    }


                    @Override
                    public void onSuccess(Integer data) {
                        if (data == 0) {
                            imgBtnApprove.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Turns each result into an unchecked Photo and appends it to photos. Null data changes
     * nothing, not even currentPage.
     */
    private void handlePendingPhotos(NetworkBean.GetPendingPhotoRsp data) {
        if (data == null) {
            return;
        }

        String next = data.next;
        // A next field that is null or "" both mean this was the last page.
        hasNextPage = (null != next && !"".equals(next));

        for (NetworkBean.PenddingPhoto photo : data.results) {
            Photo current = new Photo();
            current.setChecked(false);
            current.setPhoto(photo.photo_url);
            current.setPhotoId(photo.id);
            current.setThumb(photo.thumb);
            current.setCaption(photo.caption);
            current.setLocation(photo.location);
            current.setTakendate(photo.takendate);
            current.setComments(photo.comments);

            ArrayList<Student> students = new ArrayList<>();
            // Avatars are looked up in GlobalData.studentNames by student id; if that map is null,
            // the photo gets an empty student list.
            if (null != GlobalData.studentNames) {
                for (long sid : photo.students) {
                    Student student = new Student();
                    student.setStudentId(sid);
                    student.setAvatar(GlobalData.studentNames.get(sid));

                    students.add(student);
                }
            }
            current.setStudents(students);

            photos.add(current);

        }

        // Select-all appears once any photo is loaded; this method never hides it again.
        if (!photos.isEmpty()) {
            textRightFunc.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();

        // The page moves on only when a next link exists. For example, page 3 with next null keeps
        // currentPage at 3, and hasNextPage false stops further scroll loads.
        if (hasNextPage) {
            currentPage++;
        }
    }

    /**
     * isRefreshing is set first so the load's onFinish ends the pull header. The adapter is
     * notified right after the clear, so the grid never shows positions past the now empty list.
     * The load then starts from page 1 with no loading dialog.
     */
    private void refreshPhotos() {
        isRefreshing = true;
        photos.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        loadPendingPhotos(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_of_pending;
    }

    @Override
    protected void initViews() {
        // initView must run before the first load, because the load's callbacks use the
        // adapter.
        initView();
        loadPendingPhotos(true);
        loadApprovePermission();

    }

    @OnClick({R.id.b_back, R.id.ib_approve, R.id.img_delete, R.id.tv_right_func})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.ib_approve:
                approveDialog.show();
                break;
            case R.id.img_delete:
                deleteDialog.show();
                break;
            case R.id.tv_right_func:
                // Checks only the pages loaded so far; after two full pages the counter shows 18.
                for (Photo photo : photos) {
                    photo.setChecked(true);
                }
                ib_select_num.setText(String.format(getResources().getString(R.string.albem_tip4),
                        photos.size()));
                adapter.notifyDataSetChanged();
                AnimationUtil.showSlideUp(findViewById(R.id.photo_footer));

                break;
        }
    }

    /**
     * Returns the live list, not a copy; ActivityHandler reads and toggles photos through it.
     */
    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    protected void initView() {
        imgBtnBack.setVisibility(View.VISIBLE);
        textRightFunc.setText(R.string.btn_select_all);
        mServiceTitle.setText(R.string.title_pending);
        RepeatAnimView anim = (RepeatAnimView) ViewUtils.createRepeatAnimView(hostActivity);
        mPullToRefreshFrame.setHeaderView(anim);
        mPullToRefreshFrame.addPtrUIHandler(anim);
        mPullToRefreshFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during another load, or without network, is ended at once so the header
                // does not keep spinning.
                if (!isLoading) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        refreshPhotos();
                    } else {
                        showToast(R.string.open_network);
                        frame.refreshComplete();
                    }
                } else {
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                        header);
            }
        });

        mPhotosRV.setHasFixedSize(true);
        // Two columns per row.
        layoutManager = new GridLayoutManager(this, 2);
        mPhotosRV.setLayoutManager(layoutManager);
        mPhotosRV.addItemDecoration(new SpacingItemDecoration(itemDecoration));
        // The adapter shares the photos list and gets a handler that points back to this activity.
        adapter = new PhotoOfPendingAdapter(hostActivity, photos, new ActivityHandler(this));

        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle extras = new Bundle();
                extras.putInt("position", position);
                // The preview screen gets every loaded photo plus the tapped position, so Photo
                // must be Parcelable.
                extras.putParcelableArrayList("photos", photos);
                startActivityWithBundle(AbulmPhotoAndVideoPreviewActivity.class, extras);
            }
        });
        mPhotosRV.setAdapter(adapter);

        mPhotosRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Counts as the bottom only when the last adapter item is visible and the scroll
                // is downward; with nine items, that is index 8.
                if (lastVisibleItemPosition == layoutManager.getItemCount() - 1 && dy > 0) {
                    reachedBottom = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging waits for the idle state, so one fling asks for at most one page;
                // reachedBottom is reset whether or not a load began.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (reachedBottom) {
                        if (!isLoading && hasNextPage && NetworkUtils.isNetworkAvailable()) {
                            loadPendingPhotos(true);
                        }
                        reachedBottom = false;
                    }
                }
            }
        });

        // Both confirmation dialogs are built once here; OK calls approvePhotos or deletePhotos,
        // and cancel has no listener.
        DiilightDialog.Builder builder = new DiilightDialog.Builder(this);
        builder.setMessage(R.string.dialog_approve_photos);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        approvePhotos();
                    }
                });
        approveDialog = builder.create();

        // A fresh Builder, so the delete dialog does not take the approve message or button.
        builder = new DiilightDialog.Builder(this);
        builder.setMessage(R.string.dialog_delete_photos);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhotos();
                    }
                });
        deleteDialog = builder.create();

    }

    /**
     * Public so ActivityHandler can redraw the grid after changing check flags.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles messages whose obj is an adapter position; what 0 toggles that photo's selection. It
     * looks the activity up through a WeakReference on each message.
     */
    static class ActivityHandler extends Handler {

        private WeakReference<PhotosOfPendingActivity> activityRef;
        private PhotosOfPendingActivity activity;

        public ActivityHandler(PhotosOfPendingActivity activity) {
            this.activityRef = new WeakReference<PhotosOfPendingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = activityRef.get();
            // obj must be a boxed Integer; any other type throws ClassCastException.
            int position = (int) msg.obj;
            final Photo currentPhoto = activity.getPhotos().get(position);
            final int size = activity.getPhotos().size();

            // Number of checked photos after the toggle; with 5 loaded and 2 checked, tapping an
            // unchecked one gives 3.
            int chNum = 0;
            switch (msg.what) {
                case 0:
                    // click event
                    currentPhoto.setChecked(!currentPhoto.isChecked());
                    // Ends true exactly when no photo is checked, which is when chNum will count
                    // 0.
                    boolean allUnChecked = true;
                    for (Photo photo : activity.getPhotos()) {
                        if (photo.isChecked()) {
                            allUnChecked = false;
                            break;
                        }
                    }
                    for (Photo photo : activity.getPhotos()) {
                        if (photo.isChecked()) {
                            chNum += 1;
                        }
                    }
                    activity.ib_select_num
                            .setText(String.format(activity.getResources().getString(R.string.albem_tip4),
                                    chNum));

                    if (!allUnChecked) {
                        // show the selection footer
                        AnimationUtil.showSlideUp(activity.findViewById(R.id.photo_footer));
                    } else {
                        // hide the selection footer
                        AnimationUtil.hideSlideDown(activity.findViewById(R.id.photo_footer));
                    }

                    activity.refreshAdapter();
                    break;
            }
        }
    }

}
