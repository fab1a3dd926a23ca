/*
 * Lists the device's videos from the media store in a grid and lets the user check at most one
 * mp4. loadVideos reads the store and builds thumbnails on a worker thread, then posts the sorted
 * list to the grid, whose adapter shares mediaList. Taps in the adapter reach ItemClickHandler as
 * messages carrying a position. A check toggle updates selectedUrls and selectedPosition, reports
 * the count to the host, sets the activity result and broadcasts the change, while a thumbnail tap
 * plays the video in another app. onResume clears the selection unless the user is coming back
 * from such a preview.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.GridView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Media;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.fragment.LocalMediaSelectFragment;
import com.draralia.teacher.module.moment3.adapter.NewGridViewAdapter;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewVideoFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private NewGridViewAdapter adapter;
    /**
     * Shared with the adapter; loadVideos fills it on the UI thread and then notifies the adapter.
     */
    private ArrayList<Media> mediaList;
    private OnVideoSelectedListener listener;

    @BindView(R.id.gv_photo)
    GridView mVideoGridView;

    /**
     * URLs of checked videos; the handler keeps at most one entry, paired with selectedPosition,
     * which is -1 when nothing is checked.
     */
    private ArrayList<String> selectedUrls = new ArrayList<>();
    private int selectedPosition = -1;

    @BindDimen(R.dimen.gv_item_height)
    int itemHeight;

    public NewVideoFragment() {
        // Keeps this instance, with its list and selection, across configuration changes of the
        // host.
        setRetainInstance(true);
    }

    public void loadVideos() {
        // Only the posted update hides the loading indicator.
        showLoading();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<Media> loaded = new ArrayList<>();
                    // Queries every column of every external video row; no selection or sort order
                    // is requested, so sorting happens below.
                    Cursor cursor = getActivity().getContentResolver().query(VIDEO_URI, null, null,
                            null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            // DURATION is in milliseconds and is stored in seconds, so 65432
                            // becomes 65.
                            long length = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            // Each video's mini thumbnail is decoded here on the worker thread,
                            // before the grid receives the list.
                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore
                                    .Video.Thumbnails.MINI_KIND);
                            loaded.add(new Media(id, path, length / 1000, thumb, false));
                        }
                        cursor.close();
                    }
                    // Larger media ids come first, so id 42 sorts before id 17.
                    Collections.sort(loaded, new Comparator<Media>() {
                        @Override
                        public int compare(Media lhs, Media rhs) {
                            return (int) ((rhs.getId() - lhs.getId()));
                        }
                    });
                    // The list must be filled and the adapter notified on the UI thread, so the
                    // update is posted to the grid.
                    mVideoGridView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            mediaList.addAll(loaded);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // Any failure while querying is only logged, and nothing is posted to the
                    // grid.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // The item height dimension is used as the gap in both directions.
        mVideoGridView.setHorizontalSpacing(itemHeight);
        mVideoGridView.setVerticalSpacing(itemHeight);
        mediaList = new ArrayList<>();
        // The adapter gets the shared list and an ItemClickHandler, through which item taps come
        // back here.
        adapter = new NewGridViewAdapter(getActivity(), 0, mediaList, true, new ItemClickHandler(this));
        mVideoGridView.setAdapter(adapter);
        adapter.videoFragment = this;
        mVideoGridView.setOnScrollListener(this);
        loadVideos();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = ((OnVideoSelectedListener) getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnVideoSelectedListener");
        }
    }

    @Override
    public void onResume() {
        // Coming back from the player keeps the selection, while any other resume unchecks every
        // video and clears selectedUrls and selectedPosition. This is skipped until initViews has
        // created mediaList.
        if (!LocalMediaSelectFragment.returningFromPreview && mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                Media media = mediaList.get(i);
                if (media.isCheck()) {
                    media.setCheck(false);
                }
            }
            selectedUrls.clear();
            selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    public interface OnVideoSelectedListener {
        public void onVideoSelected(int size);
    }

    /**
     * Holds the fragment weakly so pending messages do not keep it alive; msg.obj must be the
     * Integer position of the tapped item.
     */
    static class ItemClickHandler extends Handler {
        private WeakReference<NewVideoFragment> fragmentRef;

        ItemClickHandler(NewVideoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewVideoFragment fragment = fragmentRef.get();
            int position = (Integer) msg.obj;
            Media media = fragment.adapter.getItem(position);
            switch (msg.what) {
                // check box toggled
                case 0:
                    // Nothing changes while the shared selection limit is reached.
                    if (!LocalMediaSelectFragment.canSelectMore) {
                        return;
                    }

                    // Only files whose extension is mp4 in any case, such as clip.MP4, can be
                    // checked; other files show a toast, and the grid is redrawn with the check
                    // unchanged.
                    String fileType = FileUtils.getFileExtension(media.getUrl()).toLowerCase();

                    if (!fileType.equals("mp4")){
                        fragment.showToast(fragment.getString(R.string.toast_must_be_mp4));
                        fragment.adapter.notifyDataSetChanged();
                        return;
                    }

                    media.setCheck(!media.isCheck());
                    boolean checked = true;
                    if (media.isCheck()) {
                        // Single selection: checking a video first unchecks the one at
                        // selectedPosition and removes its URL.
                        if (fragment.selectedPosition != -1) {
                            Media previous = fragment.adapter.getItem(fragment.selectedPosition);
                            previous.setCheck(false);
                            fragment.selectedUrls.remove(previous.getUrl());
                        }
                        fragment.selectedUrls.add(media.getUrl());
                        fragment.selectedPosition = position;
                    } else {
                        fragment.selectedUrls.remove(media.getUrl().trim());
                        fragment.selectedPosition = -1;
                        checked = false;
                    }
                    fragment.adapter.notifyDataSetChanged();
                    // The host receives the new count and an OK result carrying the selected URLs.
                    if (fragment.listener != null) {
                        fragment.listener.onVideoSelected(fragment.selectedUrls.size());
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("list", fragment.selectedUrls);
                        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    // Every toggle is also broadcast with its checked state, URL and file name.
                    Intent intent = new Intent();
                    intent.setAction("video_selected");
                    intent.putExtra("medio_info_checked", checked);
                    intent.putExtra("medio_info_url", media.getUrl());
                    intent.putExtra("medio_info_name", FileUtils.getFileNameFromPath(media.getUrl()));
                    fragment.activity.sendBroadcast(intent, null);
                    break;
                // thumbnail clicked
                case 1:
                    File file = new File(media.getUrl());
                    Intent intentOpenVideo = new Intent(Intent.ACTION_VIEW);
                    intentOpenVideo.setDataAndType(Uri.fromFile(file), "video/*");
                    // This is set before leaving so that onResume keeps the current selection on
                    // return.
                    LocalMediaSelectFragment.returningFromPreview = true;
                    fragment.startActivity(intentOpenVideo);
                    break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view == mVideoGridView) {
            // The grid is redrawn whenever scrolling settles or is driven by touch, but not during
            // a fling.
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_video;
    }
}
