/*
 * Shows the photos of one album in a two-column grid, loaded nine at a time from the server, with
 * pull-to-refresh, load-more when scrolling to the end, select-all, per-item toggling, deletion
 * and editing of the selected photos. initViews reads the album id and name, setupViews wires the
 * widgets, and loadPhotos fetches a page that handlePhotosResponse appends to the shared photos
 * list before advancing page. refreshPhotos empties the list and starts again from page 0. The
 * flags loading, refreshing and pendingLoadMore keep the pull, the scroll and the requests from
 * overlapping. Selection lives in each Photo's checked flag on that one list, which the adapter,
 * PhotoHandler and the edit and delete actions all read; after a delete, or an edit that returns
 * RESULT_OK, the list reloads and RESULT_OK is passed back to the caller.
 */
package com.draralia.teacher.module.moment;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.PhotosOfAlbumAdapter;
import com.draralia.teacher.util.AnimationUtil;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.SpacingItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 相册册页。
 */
public class PhotoOfAlbumActivity extends BaseActivity {

    @BindView(R.id.b_back)
    ImageButton imgBtnBack;
    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.tv_right_func)
    TextView textRightFunc;
    @BindView(R.id.rv_photos)
    RecyclerView mPhotosRV;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;
    /**
     * Pixel size of dp2, used as the spacing between grid items.
     */
    @BindDimen(R.dimen.dp2)
    int itemDecoration;

    /**
     * Stays 0 when the intent has no extras; setupViews gives 0 and -2 fixed titles.
     */
    private long albumId;
    private String albumName;

    /**
     * The single list shared with the adapter, the preview screen and PhotoHandler; it is only
     * ever changed in place, so the adapter always sees the current contents.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    private PhotosOfAlbumAdapter adapter;
    private DiilightDialog deleteDialog;
    private GridLayoutManager layoutManager;
    /**
     * Set by onScrolled when the last item shows while scrolling down, and consumed once the
     * scroll goes idle.
     */
    private boolean pendingLoadMore = false;
    /**
     * True from the start of a page request until its onFinish; refresh and load-more skip
     * starting while it is set.
     */
    private boolean loading = false;
    /**
     * Marks a reload from page 0, so onFinish knows to complete the pull header and hide the
     * footer.
     */
    private boolean refreshing = false;
    /**
     * Index of the next page to request; it starts at 0, advances only when a page comes back with
     * photos, and refreshPhotos resets it.
     */
    private int page = 0;

    /**
     * Sends the ids of all checked photos in one POST; if none are checked, the array is empty.
     */
    private void deletePhotos() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        EventTracker.trackDeletePhoto();
        showLoading();
        JsonObject params = new JsonObject();
        JsonArray photoList = new JsonArray();
        // Example: if photos with ids 5 and 9 are checked, the body becomes {"photos_id":[5,9]}.
        for (Photo photo : photos) {
            if (photo.isChecked()) photoList.add(photo.getPhotoId());
        }
        params.add("photos_id", photoList);
        // %1$d writes albumId in decimal, so albumId 42 gives .../album/42/deletephotos/.
        HttpClient.postJson(String.format(AppPaths.baseUrl + "/api/gallery/" +
                "album/%1$d/deletephotos/", albumId), params, this,
                new HttpClient.ResponseCallback<NetworkBean.PostToDeletePhotosRsp>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.PostToDeletePhotosRsp parseResponse(String json) {
                        return JsonUtils.fromJsonString(
                                json, NetworkBean.PostToDeletePhotosRsp.class);
                    }

                    @Override
                    public void onSuccess(
                            NetworkBean.PostToDeletePhotosRsp rsps) {
                        showToast(R.string.delete_successfully);
                        // Reloads from the server instead of removing the items locally, so the
                        // list and paging start fresh.
                        refreshPhotos();
                        setResult(RESULT_OK);
                    }
                });

    }

    /**
     * When showLoading is false no dialog is shown, which refreshPhotos uses because the pull
     * header already shows progress.
     */
    private void loadPhotos(boolean showLoading) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        if (showLoading) showLoading();
        // Set before the request goes out, so a pull or a scroll that comes in meanwhile sees the
        // load in flight.
        loading = true;
        ArrayMap<String, String> queryParameter = new ArrayMap<>();
        queryParameter.put("page", String.valueOf(page));
        // Page size is fixed at 9.
        queryParameter.put("number", String.valueOf(9));
        HttpClient.get(String.format(AppPaths.baseUrl + "/api/gallery/" +
                        "album/%1$d/", albumId), queryParameter, this,
                new HttpClient.ResponseCallback<NetworkBean.GetPhotosOfAlbumRsp>() {
                    @Override
                    public void onFinish() {
                        // Only a reload completes the pull header and hides the footer; the
                        // reloaded photos all start unchecked, so no selection footer is needed.
                        if (refreshing) {
                            refreshing = false;
                            mPullToRefreshFrame.refreshComplete();
                            AnimationUtil.hideSlideDown(
                                    findViewById(R.id.photo_footer));
                        }
                        // loading is cleared here so the next refresh or load-more can start.
                        loading = false;
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.GetPhotosOfAlbumRsp parseResponse(String json) {
                        return JsonUtils.fromJsonString(
                                json, NetworkBean.GetPhotosOfAlbumRsp.class);
                    }

                    @Override
                    public void onSuccess(
                            NetworkBean.GetPhotosOfAlbumRsp rsps) {
                        handlePhotosResponse(rsps);
                    }
                });
    }

    /**
     * Ignores a null response or any status other than 1. Each server photo becomes an unchecked
     * Photo appended to the list. page moves on only for a non-empty page, so an empty page makes
     * the next load-more ask for the same page again.
     */
    private void handlePhotosResponse(NetworkBean.GetPhotosOfAlbumRsp rsps) {
        if (rsps != null && rsps.status == 1) {
            NetworkBean.Photo[] tphotos = rsps.album.photos;
            if (tphotos.length != 0) {
                page++;
                for (NetworkBean.Photo temp : tphotos) {
                    Photo photo = new Photo();
                    photo.setChecked(false);
                    photo.setPhoto(temp.photo);
                    photo.setPhotoId(temp.id);
                    String thumbUrl = temp.photo_thumb;
                    // A URL not ending in "mp4" gets its thumbnail by appending a fixed query to
                    // the photo URL, e.g. "a.jpg" becomes "a.jpg?imageView2/2/w/250/h/250"; a URL
                    // ending in "mp4" keeps the server's photo_thumb. The check is case-sensitive.
                    if (!temp.photo.endsWith("mp4")) {
                        thumbUrl = temp.photo + "?imageView2/2/w/250/h/250";
                    }
                    photo.setThumb(thumbUrl);
                    photo.setApproval(temp.approval);
                    photos.add(photo);
                }
            }
            // Select-all appears once the list has photos; nothing here hides it again.
            if (!photos.isEmpty()) textRightFunc.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tells the adapter at once after clearing, so the grid doesn't keep binding positions that no
     * longer exist, then reloads page 0 without the loading dialog.
     */
    private void refreshPhotos() {
        refreshing = true;
        photos.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        loadPhotos(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_of_album;
    }

    @Override
    protected void initViews() {
        // Extras are read before setupViews, because the title depends on albumId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            albumId = bundle.getLong("albumId");
            albumName = bundle.getString("albumName");
        }
        setupViews();
        loadPhotos(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 103 is the request code used when EditPhotoActivity is opened from the edit button.
        if (resultCode == RESULT_OK && requestCode == 103) {
            refreshPhotos();
            setResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Select-all checks every photo and slides the footer up. Edit passes only the checked photos
     * and albumId to EditPhotoActivity. Delete opens the confirmation dialog built in setupViews.
     */
    @OnClick({R.id.b_back, R.id.tv_right_func, R.id.ib_edit, R.id.img_delete})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.img_delete:
                deleteDialog.show();
                break;
            case R.id.tv_right_func:
                for (Photo temp : photos)
                    temp.setChecked(true);
                adapter.notifyDataSetChanged();
                AnimationUtil.showSlideUp(findViewById(R.id.photo_footer));
                break;
            case R.id.ib_edit:
                ArrayList<Photo> photos_edit = new ArrayList<>();
                for (Photo temp : photos)
                    if (temp.isChecked()) photos_edit.add(temp);
                Bundle params = new Bundle();
                params.putParcelableArrayList("photos_edit", photos_edit);
                params.putLong("albumId", albumId);
                launchActivity(EditPhotoActivity.class, params, true, 103, false);
                break;
        }
    }

    /**
     * Returns the live list, not a copy; PhotoHandler changes its items directly.
     */
    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    protected void setupViews() {
        imgBtnBack.setVisibility(View.VISIBLE);
        textRightFunc.setText(R.string.btn_select_all);
        // albumId 0 and -2 get fixed titles; any other id shows albumName, which is null when the
        // intent had no extras.
        if (albumId == 0) mServiceTitle.setText(R.string.album_unsorted);
        else if (albumId == -2) mServiceTitle.setText(R.string.album_untagged);
        else mServiceTitle.setText(albumName);
        RepeatAnimView repeatAnimView = (RepeatAnimView)
                ViewUtils.createRepeatAnimView(hostActivity);
        mPullToRefreshFrame.setHeaderView(repeatAnimView);
        mPullToRefreshFrame.addPtrUIHandler(repeatAnimView);
        // Refreshes only when no load is running and the network is up; otherwise the header is
        // completed at once so it does not keep spinning.
        mPullToRefreshFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!loading) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        refreshPhotos();
                    } else {
                        showToast(R.string.open_network);
                        frame.refreshComplete();
                    }
                } else frame.refreshComplete();
            }
        });
        mPhotosRV.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 2);
        mPhotosRV.setLayoutManager(layoutManager);
        mPhotosRV.addItemDecoration(new SpacingItemDecoration(itemDecoration));
        // The adapter gets a PhotoHandler that holds this activity weakly and handles selection
        // toggles.
        adapter = new PhotosOfAlbumAdapter(hostActivity,
                photos, new PhotoHandler(this));
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The preview gets the whole list and the tapped position.
                bundle.putParcelableArrayList("photos", photos);
                startActivityWithBundle(PhotoAndVideoPreviewActivity.class, bundle);
            }
        });
        mPhotosRV.setAdapter(adapter);
        // Load-more works in two steps: onScrolled raises the flag, and the load runs only when
        // scrolling stops, so a fling triggers at most one request. The flag is cleared even when
        // the load is skipped because a request is running or the network is down.
        mPhotosRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (pendingLoadMore) {
                        if (!loading && NetworkUtils.isNetworkAvailable())
                            loadPhotos(true);
                        pendingLoadMore = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int last = layoutManager.findLastVisibleItemPosition();
                int count = layoutManager.getItemCount();
                // Example: with 9 items, scrolling down until index 8 is the last visible item
                // sets the flag; scrolling up never does, because dy is negative.
                if (last == (count - 1) && dy > 0) {
                    pendingLoadMore = true;
                }
            }
        });
        DiilightDialog.Builder builder = new DiilightDialog.Builder(this);
        builder.setMessage(R.string.dialog_delete_photos);
        builder.setNegativeButton(R.string.btn_no, null);
        // Yes runs deletePhotos; No has no listener and only closes the dialog.
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePhotos();
            }
        });
        deleteDialog = builder.create();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes messages whose obj is a photo position. For what 0 it toggles that photo's checked
     * state, slides the footer up if any photo is still checked or down if none is, then redraws
     * the grid. The activity is held only through a WeakReference, so a queued message does not
     * keep it alive.
     */
    static class PhotoHandler extends Handler {
        private WeakReference<PhotoOfAlbumActivity> activityRef;
        private PhotoOfAlbumActivity activity;

        PhotoHandler(PhotoOfAlbumActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = activityRef.get();
            // The position is looked up before what is checked, so every message needs an Integer
            // obj inside the list's bounds.
            int position = (Integer) msg.obj;
            Photo photo = activity.getPhotos().get(position);
            if (msg.what == 0) {
                boolean noneChecked = true;
                photo.setChecked(!photo.isChecked());
                // Stops scanning at the first checked photo.
                for (Photo temp : activity.getPhotos())
                    if (temp.isChecked()) {
                        noneChecked = false;
                        break;
                    }
                if (noneChecked) AnimationUtil.hideSlideDown(
                        activity.findViewById(R.id.photo_footer));
                else AnimationUtil.showSlideUp(activity.findViewById(R.id.photo_footer));
                activity.refreshAdapter();
            }
        }
    }
}
