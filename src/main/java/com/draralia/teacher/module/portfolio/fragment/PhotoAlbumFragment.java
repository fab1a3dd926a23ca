/*
 * Lets the user pick photos of the selected student from the server, either from all of that
 * student's photos or from one album, and hands a tapped photo to the hosting ChoosePhotoActivity.
 * initViews starts the first photo request and the first album request, then builds a three-column
 * grid. Scrolling near the end fetches the next page from whichever source selectedAlbumIndex
 * points at. Tapping the album label opens a popup of albums, built on first use, whose row 0 is
 * an "all photos" entry made locally from the first album page. Both photo sources write into the
 * shared searchPhotos list and photoPage counter, and the loading flags keep the scroll listeners
 * from starting overlapping requests.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.model.PhotoAlbum;
import com.draralia.teacher.model.SearchPhoto;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.adapter.PhotoAlbumAdapter;
import com.draralia.teacher.module.moment.adapter.SearchPhotoAdapter;
import com.draralia.teacher.module.portfolio.ChoosePhotoActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通过相册选择图片
 */

public class PhotoAlbumFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    GRecyclerView mPhotosRecyclerView;
    @BindView(R.id.tv_album_name)
    CustomerTextView albumNameTv;
    /**
     * The album list view and its popup are created only on the first open of the album menu.
     * Until then albumAdapter stays null, and loadAlbums only fills the albums list.
     */
    GRecyclerView albumsRecyclerView;
    PopupWindow albumsPopup;

    private GridLayoutManager photoLayoutManager;
    private LinearLayoutManager albumLayoutManager;
    private PhotoAlbumAdapter albumAdapter;
    private SearchPhotoAdapter photoAdapter;

    /**
     * Positions here match popup rows one to one. When the first album page holds any albums,
     * index 0 is the locally built "all photos" entry. selectedAlbumIndex and the popup click
     * handler index into this list.
     */
    private List<PhotoAlbum.AlbumsEntity> albums = new ArrayList<>();
    /**
     * Shared by loadPhotos and loadAlbumPhotos, so it always holds the photos of the currently
     * chosen source. It is cleared when a response for page 1 arrives, and the grid's click
     * handler reads the tapped photo from it by position.
     */
    private List<SearchPhoto> searchPhotos = new ArrayList<>();
    /**
     * Album paging starts at 0 and photo paging starts at 1. Page 0 is the value that makes
     * loadAlbums rebuild the list and its "all photos" entry.
     */
    private int albumPage = 0;
    private int photoPage = 1;
    /**
     * Each flag is set in a request's onStart and cleared in its onFinish. The scroll listeners
     * check them so they do not fire the same page twice.
     */
    private boolean photosLoading, albumsLoading;
    private String albumName;
    /**
     * Holds the "count" field of the all-photos response and is used as the size shown on the "all
     * photos" album row. The row shows whatever value it has when the first album page succeeds.
     */
    private int photoCount;

    private StudentChoose studentChoose;

    public static PhotoAlbumFragment newInstance(int pageSourceId) {
        PhotoAlbumFragment fragment = new PhotoAlbumFragment();
        Bundle args = new Bundle();
        args.putInt("type", pageSourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.tv_album_name)
    void click(View view) {
        switch (view.getId()) {

            case R.id.tv_album_name:
                showAlbumMenu();
                break;
        }
    }

    /**
     * Requests one page of 20 albums for studentChoose's student, so initViews must assign
     * studentChoose before calling this. albumPage is incremented after every successful response,
     * including an empty one, so the next scroll asks for the following page.
     */
    private void loadAlbums() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(albumPage));
        params.put("number", String.valueOf(20));
        params.put("studentid", String.valueOf(studentChoose.getStudentId()));
        HttpClient.get(AppPaths.baseUrl + "/api/gallery/albumforstudent/", params, this, new HttpClient.ResponseCallback<PhotoAlbum>() {
            @Override
            public PhotoAlbum parseResponse(String json) {
                return JsonUtils.fromJsonString(json, PhotoAlbum.class);
            }

            @Override
            public void onSuccess(PhotoAlbum photoAlbum) {
                // getString needs the fragment to be attached, which the isAdded check ensures. If
                // the fragment is detached, the reset and the "all photos" entry are skipped, but
                // the page's albums are still appended below.
                if (albumPage == 0 && isAdded()) {
                    albums.clear();
                    PhotoAlbum.AlbumsEntity latestAlbum;
                    if (photoAlbum.getAlbums() != null && photoAlbum.getAlbums().size() > 0) {
                        // The "all photos" cover is the first loaded photo when one has arrived.
                        // Otherwise it is the first server album's thumbnail.
                        if (searchPhotos.size() > 0)
                            latestAlbum = new PhotoAlbum.AlbumsEntity(searchPhotos.get(0).getImage(), getString(R.string.all_photos), photoCount);
                        else
                            latestAlbum = new PhotoAlbum.AlbumsEntity(photoAlbum.getAlbums().get(0).getCoverPhotoThumb(), getString(R.string.all_photos), photoCount);
                        albums.add(latestAlbum);
                    }
                }
                if (photoAlbum.getAlbums() != null) {
                    // Removes entries with an id of 0 or less from the response list itself before
                    // appending. For example, ids [0, 5, 9] leave [5, 9], so the only "all photos"
                    // row is the one built above.
                    Iterator<PhotoAlbum.AlbumsEntity> iterator = photoAlbum.getAlbums().iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getId() <= 0) iterator.remove();
                    }
                    albums.addAll(photoAlbum.getAlbums());
                }
                // Before the popup exists, the data is only kept in albums. showAlbumPopup passes
                // that list to the new adapter.
                if (albumAdapter != null)
                    albumAdapter.setData(albums);
                albumPage++;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                albumsLoading = false;
            }

            @Override
            public void onStart() {
                albumsLoading = true;
            }
        });
    }

    /**
     * Loads one page of all of the student's photos, the source used when selectedAlbumIndex is 0.
     * The page number comes from photoPage, which the album picker resets to 1.
     */
    private void loadPhotos() {
        String url = AppPaths.baseUrl + "/api/ngportfolio/userphotos/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(photoPage));
        params.put("studentid", String.valueOf(GlobalData.selectedStudent.getStudentId()));
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<List<SearchPhoto>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                photosLoading = false;
            }

            @Override
            public void onStart() {
                photosLoading = true;
            }

            @Override
            public List<SearchPhoto> parseResponse(String json) {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(json).getAsJsonObject();
                // Reads the total count from the same response before the "results" array is
                // parsed.
                if (object.has("count"))
                    photoCount = object.get("count").getAsInt();
                if (object.has("results")) {
                    return JsonUtils.fromJsonElementType(object.get("results").getAsJsonArray(), new TypeToken<List<SearchPhoto>>() {
                    }.getType());
                }
                // When the response has no "results" field, onSuccess gets null. A page-1 response
                // then still clears searchPhotos, but photoPage is not advanced, so the next
                // scroll asks for the same page again.
                return null;
            }

            @Override
            public void onSuccess(List<SearchPhoto> data) {
                if (photoPage == 1)
                    searchPhotos.clear();
                if (data == null) return;
                searchPhotos.addAll(data);
                photoAdapter.setData(searchPhotos);
                // Advances only after data is appended, so the next page follows on from what is
                // shown.
                photoPage++;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_album;
    }

    @Override
    protected void initViews() {
        // Must come first, because loadAlbums reads studentChoose to build its request.
        studentChoose = GlobalData.selectedStudent;
        loadPhotos();
        loadAlbums();
        setupPhotoList();     //显示相册图片
    }

    private void setupPhotoList() {
        photoAdapter = new SearchPhotoAdapter(activity);
        // With three columns, the scroll threshold of 3 in photoScrollListener equals one row.
        photoLayoutManager = new GridLayoutManager(activity, 3);//一行放3个
        mPhotosRecyclerView.setLayoutManager(photoLayoutManager);
        mPhotosRecyclerView.setAdapter(photoAdapter);
        mPhotosRecyclerView.addOnScrollListener(photoScrollListener(photoLayoutManager));
        photoAdapter.setOnItemClickListener(new GRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes searchPhotos, which holds the current source's photos. The
                // activity cast fails unless the host is a ChoosePhotoActivity.
                String url = searchPhotos.get(position).getImage();    //根据索引获取url地址
                ((ChoosePhotoActivity) activity).addPhoto(new DrawPhoto(url));     //把选中的图片传给activity
            }
        });
    }

    /**
     * Builds the popup only once. On API 24 (Build.VERSION_CODES.N) it is placed by hand at the
     * label's screen y plus the label's height, with x at 0. For example, a label at y=200 and 48
     * px tall puts the popup's top at 248. Every other version anchors it with showAsDropDown.
     */
    private void showAlbumMenu() {
        if (albumsPopup == null) {      //保存相册信息的popWindow
            showAlbumPopup();
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int location[] = new int[2];
            albumNameTv.getLocationOnScreen(location);
            int height = albumNameTv.getHeight();
            albumsPopup.showAtLocation(albumNameTv, Gravity.NO_GRAVITY, 0, location[1] + height);
        } else {
            albumsPopup.showAsDropDown(albumNameTv);
        }
    }

    /**
     * Inflates the album list, gives its adapter the shared albums list, attaches paging on
     * scroll, and wraps it in a full-width popup that takes focus.
     */
    private void showAlbumPopup() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_select_album, null);
        albumsRecyclerView = (GRecyclerView) contentView.findViewById(R.id.rv_albums);
        albumsRecyclerView.setHasFixedSize(true);
        albumLayoutManager = new LinearLayoutManager(activity);
        albumsRecyclerView.setLayoutManager(albumLayoutManager);
        albumAdapter = new PhotoAlbumAdapter(activity);
        albumAdapter.setData(albums);
        albumAdapter.setOnItemClickListener(new GRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Resetting photoPage to 1 makes the next photo response replace searchPhotos
                // instead of adding to it.
                photoPage = 1;
                // Recorded so that photoScrollListener keeps paging the same source that was
                // chosen here.
                selectedAlbumIndex = position;
                // Row 0 is the "all photos" entry, so it reloads through loadPhotos. Every other
                // row loads that album's photos by its id.
                if (position == 0) {
                    albumNameTv.setText(R.string.all_photos);
                    loadPhotos();
                } else {
                    PhotoAlbum.AlbumsEntity album = albums.get(position);
                    albumName = album.getName();
                    albumNameTv.setText(album.getName());
                    loadAlbumPhotos(album.getId());         //加载特定相册的照片
                }

                albumsPopup.dismiss();
            }
        });
        albumsRecyclerView.setAdapter(albumAdapter);
        albumsRecyclerView.addOnScrollListener(albumScrollListener(albumLayoutManager));    //监听相册控件
        albumsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        albumsPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * A value of 0 means all photos. Any other value is an index into albums, whose id is used for
     * loadAlbumPhotos.
     */
    private int selectedAlbumIndex = 0;

    /**
     * Loads the next page when the last fully visible cell is within 3 of the end. For example,
     * with 30 photos any position of 27 or more triggers, unless a photo request is already
     * running.
     */
    RecyclerView.OnScrollListener photoScrollListener(final GridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                boolean needLoading = lastVisibleItemPosition >= (photoAdapter.getItemCount() - 3);
                if (!photosLoading && needLoading) {
                    if (selectedAlbumIndex == 0) {
                        loadPhotos();
                    } else {
                        long albumId = albums.get(selectedAlbumIndex).getId();
                        loadAlbumPhotos(albumId);
                    }
                }
            }
        };
    }

    /**
     * Uses the same rule for the album list. For example, with 21 rows (the "all photos" row plus
     * 20 albums), position 18 starts the next album page when none is loading.
     */
    RecyclerView.OnScrollListener albumScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                boolean needLoading = lastVisibleItemPosition >= (albumAdapter.getItemCount() - 3);
                if (!albumsLoading && needLoading) {
                    loadAlbums();
                }
            }
        };
    }

    /**
     * Loads one page of one album's photos and shares photoPage and searchPhotos with loadPhotos.
     * The "results" field is read without a presence check, unlike in loadPhotos.
     */
    private void loadAlbumPhotos(long albumId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", "" + photoPage);
        params.put("albumid", String.valueOf(albumId));
        params.put("studentid", String.valueOf(studentChoose.getStudentId()));
        HttpClient.get(AppPaths.baseUrl + "/api/gallery/photosforstudent/", params, this, new HttpClient.ResponseCallback<List<SearchPhoto>>() {
            @Override
            public List<SearchPhoto> parseResponse(String json) {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(json).getAsJsonObject();
                return JsonUtils.fromJsonElementType(object.get("results"), new TypeToken<ArrayList<SearchPhoto>>() {
                }.getType());
            }

            @Override
            public void onSuccess(List<SearchPhoto> searchPhotoList) {
                // After an album is picked, photoPage is 1, so the first response replaces the
                // grid's contents.
                if (photoPage == 1) {
                    searchPhotos.clear();       //首次加载相册图片
                }
                searchPhotos.addAll(searchPhotoList);
                photoAdapter.setData(searchPhotos);       // 将获取到的url地址显示在相册界面
                photoPage++;
            }

            @Override
            public void onFinish() {
                photosLoading = false;
            }

            @Override
            public void onStart() {
                photosLoading = true;
            }
        });
    }
}
