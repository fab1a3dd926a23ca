/*
 * Shows the teacher's albums in a two-column grid, nine per request, queried with the current
 * class's name and the search text. Pull-to-refresh, a class change from EventBus, the clear icon,
 * a child screen returning RESULT_OK and a successful delete each reset page to 0, clear albums
 * and call loadAlbums(). Stopping a downward scroll at the last item calls loadAlbums() for the
 * next page. Each response is saved through daoManager, converted to Album objects and appended to
 * the albums list the adapter draws. Selection lives on the Album objects: AlbumSelectHandler
 * keeps it single-choice and slides the footer whose edit and delete buttons act on the selected
 * album.
 */
package com.draralia.teacher.module.moment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Album;
import com.draralia.teacher.model.Teacher;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.AlbumAdapter;
import com.draralia.teacher.util.AnimationUtil;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.ToastUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.CloudTPhotoTitleBar;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.SpacingItemDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Label: AlbumsActivity
 * Description: 相册列表
 */
public class AlbumsActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    CloudTPhotoTitleBar title_bar;
    @BindView(R.id.rv_albums)
    RecyclerView mAlbumRV;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;

    /**
     * Pixel size of the dp2 dimension, used as the grid item spacing.
     */
    @BindDimen(R.dimen.dp2)
    int itemWidth;

    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.ic_clear)
    ImageView ic_clear;

    private AlbumAdapter adapter;
    /**
     * The list handed to AlbumAdapter. This class only changes it in place and then notifies the
     * adapter; AlbumSelectHandler also reads it through getAlbums().
     */
    private ArrayList<Album> albums = new ArrayList<>();
    //现在是否读到底部
    private boolean loadMore = false;

    private GridLayoutManager layoutManager;

    /**
     * Confirmation dialog built once in initView(); its yes button deletes the first selected
     * album.
     */
    private DiilightDialog deleteDialog;

    //判断是否在更新
    private boolean refreshing = false;
    //当前页码，每次拉取九条
    private int page = 0;

    /**
     * Class whose name is sent as the year query parameter; while it is null, no year is sent.
     */
    private com.draralia.teacher.model.Class currentClass;

    /**
     * Returns the live list itself, so AlbumSelectHandler's selection changes apply to what the
     * adapter shows.
     */
    public ArrayList<Album> getAlbums() {
        return albums;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_albums;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        EventTracker.trackPageAlbum();
        initView();
        // First load; page is 0 at this point.
        loadAlbums();
        // The watcher's callbacks are empty, so typing does not trigger a load. The search text is
        // read only when the next load runs.
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Restarts from page 0 with refreshing set, so the request's onFinish also ends the pull
        // state and hides the footer.
        ic_clear.setOnClickListener(v -> {
            refreshing = true;
            page = 0;
            albums.clear();
            loadAlbums();
        });
    }

    // 监听数据班级
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(com.draralia.teacher.model.Class obj) {
        // EventBus delivers this on the main thread. A non-null class replaces the filter and
        // restarts the list from page 0; null is ignored.
        if (obj != null) {
            currentClass=obj;
            refreshing = true;
            page = 0;
            albums.clear();
            loadAlbums();
        }

    }

    protected void initView() {
        // Seeds the class filter from the title bar; later changes arrive through getClassData().
        currentClass=title_bar.getCurrentClass();
        title_bar.setTitle(R.string.title_album);
        title_bar.setRightText(R.string.btn_create_album, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child screen here is launched with request code 101, and onActivityResult
                // reloads when any of them returns RESULT_OK.
                launchActivity(CreateOrEditAlbumActivity.class, null, true, 101, false);
            }
        });

        title_bar.setTitleClicklistener(true);


        RepeatAnimView headerView = (RepeatAnimView) ViewUtils.createRepeatAnimView(hostActivity);
        mPullToRefreshFrame.setHeaderView(headerView);
        mPullToRefreshFrame.addPtrUIHandler(headerView);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // When offline, the refresh is ended here, because loadAlbums() would return
                // before any request could call refreshComplete().
                if (NetworkUtils.isNetworkAvailable()) {
                    refreshAlbums();
                } else {
                    showToast(R.string.open_network);
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mAlbumRV.setHasFixedSize(true);
        // Two columns per row.
        layoutManager = new GridLayoutManager(this, 2);
        mAlbumRV.setLayoutManager(layoutManager);
        mAlbumRV.addItemDecoration(new SpacingItemDecoration(itemWidth));
        // AlbumSelectHandler is given to the adapter. Its handleMessage() acts on what == 0 and
        // expects the item position in obj.
        adapter = new AlbumAdapter(hostActivity, albums, new AlbumSelectHandler(this));
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // An entry whose albumId is -1 opens PhotosOfPendingActivity. Any other entry
                // passes its id and name to PhotoOfAlbumActivity.
                if (albums.get(position).getAlbumId() == -1) {
                    launchActivity(PhotosOfPendingActivity.class, null, true, 101, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("albumId", albums.get(position).getAlbumId());
                    bundle.putString("albumName", albums.get(position).getAlbumName());
                    launchActivity(PhotoOfAlbumActivity.class, bundle, true, 101, false);
                }
            }
        });
        mAlbumRV.setAdapter(adapter);
        mAlbumRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging takes two steps. onScrolled only marks loadMore, and the request is sent
                // once scrolling stops, so one fling sends one request. loadMore is reset even
                // when offline, so another downward scroll to the end is needed to retry.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMore) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        loadAlbums();
                    }
                    loadMore = false;
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisiblePositions = layoutManager.findLastVisibleItemPosition();
                // Example: with 9 items, getItemCount() - 1 is 8, so loadMore becomes true once
                // position 8 is visible and dy > 0. Upward scrolls (dy < 0) never set it.
                if (lastVisiblePositions == layoutManager.getItemCount() - 1 && dy > 0) {
                    loadMore = true;
                }
            }
        });

        DiilightDialog.Builder builder = new DiilightDialog.Builder(this);
        builder.setMessage(R.string.dialog_delete_album);
        builder.setNegativeButton(R.string.btn_no, null);
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picks the first selected album; AlbumSelectHandler clears the others whenever it
                // selects one.
                Album selectAlbum = null;
                for (Album album : albums) {
                    if (album.isSelected()) {
                        selectAlbum = album;
                        break;
                    }
                }
                // With nothing selected, only a toast is shown and no request is sent.
                if (selectAlbum == null) {
                    showToast(R.string.toast_select_album);
                    return;
                }
                deleteAlbum(selectAlbum.getAlbumId());
            }
        });

        deleteDialog = builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from any screen launched with 101 (create, edit or an album screen) reloads
        // from page 0.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                refreshAlbums();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick({R.id.img_delete, R.id.ib_edit})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_edit:
                // Edit passes the selected Album as a Parcelable under albumVo. The title bar
                // opens the same screen without extras.
                Album selectAlbum = null;
                for (Album album : albums) {
                    if (album.isSelected()) {
                        selectAlbum = album;
                        break;
                    }
                }
                if (selectAlbum == null) {
                    ToastUtils.showToastResource(R.string.toast_select_album);
                } else {
                    Bundle extras = new Bundle();
                    extras.putParcelable("albumVo", selectAlbum);
                    launchActivity(CreateOrEditAlbumActivity.class, extras, true, 101, false);
                }
                break;
            case R.id.img_delete:
                deleteDialog.show();
                break;
        }
    }


    private void loadAlbums() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        // The query holds the page index, a fixed page size of 9, and optionally the trimmed
        // album_name and the year. Search text that is blank or only whitespace is not sent.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(9));
        if (!TextUtils.isEmpty(search_et.getText().toString().trim())){
            params.put("album_name", search_et.getText().toString().trim());
        }
        if (currentClass != null) {
            params.put("year", currentClass.getName());
        }

        HttpClient.get(AppPaths.baseUrl + "/api/gallery/album/", params, this, new HttpClient.ResponseCallback<NetworkBean.GetAlbumsRsp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Only the page-0 reload paths set refreshing, so a next-page load leaves the pull
                // header and the footer alone.
                if (refreshing) {
                    refreshing = false;
                    mPullToRefreshFrame.refreshComplete();
                    AnimationUtil.hideSlideDown(findViewById(R.id.album_footer));
                }
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.GetAlbumsRsp parseResponse(String json) {
                LogKt.logMessage("album>>" + json);
                NetworkBean.GetAlbumsRsp getAlbumsRsp = JsonUtils.fromJsonString(json, NetworkBean.GetAlbumsRsp.class);

                // 将同步的albums对象，存入数据库中
                daoManager.saveOrUpdateAlbums(getAlbumsRsp);
                return getAlbumsRsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetAlbumsRsp getAlbumsRsp) {
                showAlbums(getAlbumsRsp);
            }
        });
    }


    private void showAlbums(NetworkBean.GetAlbumsRsp getAlbumsRsp) {
        // A null response or any status other than 1 leaves the list and page unchanged, and the
        // adapter is not notified.
        if (getAlbumsRsp == null || getAlbumsRsp.status != 1) {
            return;
        }
        // page advances only when the response had items. Example: after three non-empty loads
        // page is 3, so the next request asks for page 3. If that returns nothing, the next scroll
        // asks for page 3 again.
        if (!(getAlbumsRsp.albums.length == 0)) {
            page += 1;
            for (NetworkBean.Album singleAlbum : getAlbumsRsp.albums) {
                Album album = new Album();
                album.setAlbumId(singleAlbum.id);
                album.setAlbumName(singleAlbum.name);
                album.setCoverPhoto(singleAlbum.cover_photo);
                album.setCoverPhotoThumb(singleAlbum.cover_photo_thumb);
                album.setDate(singleAlbum.date);
                album.setDescription(singleAlbum.description);
                album.setOwnedByAvatar(singleAlbum.owned_by_avatar);
                album.setOwnedByName(singleAlbum.owned_by_name);
                album.setPhotoCount(singleAlbum.photo_number);

                ArrayList<Teacher> teachers = new ArrayList<>();
                // Each shared teacher becomes a Teacher with the same avatar, name and id.
                for (NetworkBean.SharedTeacher sharedTeacher : singleAlbum.shared_teachers) {
                    Teacher teacher = new Teacher();
                    teacher.setAvatar(sharedTeacher.avatar);
                    teacher.setName(sharedTeacher.name);
                    teacher.setUserId(sharedTeacher.id);
                    teachers.add(teacher);
                }
                album.setSharedTeachers(teachers);
                album.setEditable(singleAlbum.editable);

                albums.add(album);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void refreshAlbums() {
        // Clearing and notifying before the request empties the grid at once, instead of when the
        // first page arrives.
        refreshing = true;
        page = 0;
        albums.clear();
        adapter.notifyDataSetChanged();
        loadAlbums();
    }

    /**
     * 刷新数据适配器
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles selection messages on the main thread, reading the activity through the weak
     * reference on each message.
     */
    static class AlbumSelectHandler extends Handler {
        private AlbumsActivity activity;
        private WeakReference<AlbumsActivity> activityRef;

        AlbumSelectHandler(AlbumsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = activityRef.get();
            // msg.obj must be a boxed Integer position inside albums. The album is looked up for
            // every message, but only what == 0 changes anything.
            int position = (int) msg.obj;
            Album currentAlbum = activity.getAlbums().get(position);
            int size = activity.getAlbums().size();
            if (msg.what == 0) {
                // Toggles the album, then keeps the choice single: selecting clears every other
                // album and slides the footer up, and deselecting slides it down. Example: with
                // album 2 selected, tapping album 5 selects 5, clears 2 and leaves the footer
                // shown.
                currentAlbum.setSelected(!currentAlbum.isSelected());
                if (currentAlbum.isSelected()) {
                    for (int i = 0; i < size; i++) {
                        if (i != position) {
                            activity.getAlbums().get(i).setSelected(false);
                        }
                    }
                    AnimationUtil.showSlideUp(activity.findViewById(R.id.album_footer));
                } else {    //取消选中
                    AnimationUtil.hideSlideDown(activity.findViewById(R.id.album_footer));
                }
                activity.refreshAdapter();
            }
        }
    }

    /**
     * 删除相册
     */
    private void deleteAlbum(long albumId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();
        // The id goes into the path as a decimal, so 42 gives baseUrl + /api/gallery/album/42/.
        HttpClient.delete(String.format(AppPaths.baseUrl + "/api/gallery/album/%1$d/", albumId), this, new HttpClient.ResponseCallback<NetworkBean.DeleteAlbumRsp>() {
                    @Override
                    public NetworkBean.DeleteAlbumRsp parseResponse(String json) {
                        return JsonUtils.fromJsonString(json, NetworkBean.DeleteAlbumRsp.class);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(NetworkBean.DeleteAlbumRsp data) {
                        // On status 1 the list reloads from page 0. Because that reload sets
                        // refreshing, its onFinish also hides the footer.
                        if (data.status == 1) {
                            showToast(R.string.delete_album_success);
                            refreshAlbums();
                        } else {
                            showToast(R.string.delete_album_fail);
                        }
                    }
                }
        );
    }
}
