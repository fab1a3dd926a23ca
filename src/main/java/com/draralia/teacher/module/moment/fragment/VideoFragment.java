/*
 * Shows the device's videos from MediaStore in a grid and lets the user check one at a time.
 * initViews builds the adapter over mediaList and starts loadVideos, which fills that list on a
 * background thread, sorts it and refreshes the grid on the UI thread. ItemHandler, handed to the
 * adapter, acts on item messages: what 0 toggles selection, keeps selectedUrls and
 * selectedPosition in step, updates the activity result and broadcasts the change, and what 1
 * opens the video in an external player. onResume clears the selection unless
 * LocalMediaSelectFragment.returningFromPreview is set.
 */
package com.draralia.teacher.module.moment.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import butterknife.BindDimen;
import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Media;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.adapter.GridViewAdapter;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoFragment
    extends BaseFragment
    implements AbsListView.OnScrollListener
{
    private static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    @BindView(R.id.gv_photo)
    GridView mVideoGridView;
    /**
     * Pixel size of this dimension, applied as the grid's horizontal and vertical spacing.
     */
    @BindDimen(R.dimen.dp5)
    int itemHeight;
    /**
     * Paths of checked videos, kept in step with selectedPosition and handed to the activity
     * result under the "list" extra.
     */
    private ArrayList<String> selectedUrls = new ArrayList<>();
    private ArrayList<Media> mediaList;
    private GridViewAdapter gridAdapter;
    private OnVideoSelectedListener listener;
    /**
     * Grid position of the checked video, or -1 when none is checked. ItemHandler uses it to
     * uncheck the previous item when another is chosen.
     */
    private int selectedPosition = -1;

    /**
     * Retaining the instance keeps mediaList and the current selection across configuration
     * changes of the host activity.
     */
    public VideoFragment() { setRetainInstance(true); }

    @Override
    protected int getLayoutId() { return R.layout.fragment_photo_video; }

    @Override
    protected void initViews() {
        mVideoGridView.setHorizontalSpacing(itemHeight);
        mVideoGridView.setVerticalSpacing(itemHeight);

        mediaList = new ArrayList<>();
        // ItemHandler holds this fragment only weakly. The adapter also gets a direct reference
        // through its videoFragment field.
        gridAdapter = new GridViewAdapter(getActivity(), 0, mediaList, true, new ItemHandler(this));
        mVideoGridView.setAdapter(gridAdapter);
        gridAdapter.videoFragment = this;
        mVideoGridView.setOnScrollListener(this);

        // Runs after the adapter is set, because the background load appends to the same mediaList
        // that the adapter displays.
        loadVideos();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast is rethrown with a message naming the activity, so a host that does not
        // implement OnVideoSelectedListener fails at attach time rather than on the first
        // selection.
        try {
            listener = (OnVideoSelectedListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnVideoSelectedListener");
        }
    }

    @Override
    public void onResume() {
        // mediaList exists only after initViews. When the flag is set, such as on return from the
        // external player, the selection is kept. Any other resume unchecks every item and resets
        // selectedUrls and selectedPosition.
        if(!LocalMediaSelectFragment.returningFromPreview && mediaList != null) {
            for(int i = 0; i < mediaList.size(); i++) {
                Media info = mediaList.get(i);
                if(info.isCheck()) {
                    info.setCheck(false);
                }
            }
            selectedUrls.clear();
            selectedPosition = -1;
            gridAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(view == mVideoGridView) {
            // Rebinds the grid when scrolling is idle or touch-driven, and skips rebinding while
            // it flings.
            if(scrollState != SCROLL_STATE_FLING) {
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    /**
     * showLoading runs on the calling thread, and hideLoading is posted back only after the list
     * is filled and sorted. Any exception in the worker is only printed, which also skips that
     * posted refresh.
     */
    public void loadVideos() {
        showLoading();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentResolver contentResolver = getActivity().getContentResolver();
                    // Requests every column of external video media with no filter or sort order;
                    // ordering is done in memory below.
                    Cursor cursor = contentResolver.query(VIDEO_URI,
                        null,
                        null,
                        null,
                        null);

                    if(cursor != null && cursor.getCount() > 0) {
                        while(cursor.moveToNext()) {
                            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            // DURATION is in milliseconds, so dividing by 1000 passes whole
                            // seconds: a 65400 ms clip becomes 65.
                            long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            mediaList.add(new Media(id, url, time / 1000, null, false));
                        }
                        cursor.close();
                    }

                    // Sorts by descending _ID, so items with ids 12, 30 and 7 end up in the order
                    // 30, 12, 7.
                    Collections.sort(mediaList, new Comparator<Media>() {
                        @Override
                        public int compare(Media f1, Media f2) {
                            return (int) (f2.getId() - f1.getId());
                        }
                    });

                    // Posting through the grid view moves the loading-indicator change and the
                    // adapter refresh onto the UI thread, because views must not be touched from
                    // the worker thread.
                    mVideoGridView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            gridAdapter.notifyDataSetChanged();
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnVideoSelectedListener {
        void onSelectedCountChanged(int selectedCount);
    }

    /**
     * Static and holding only a WeakReference, so a pending message does not keep the fragment in
     * memory. msg.obj carries the adapter position as an Integer, and msg.what selects the action.
     */
    static class ItemHandler extends Handler {
        private WeakReference<VideoFragment> fragmentRef;

        ItemHandler(VideoFragment videoFragment) {
            this.fragmentRef = new WeakReference<VideoFragment>(videoFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoFragment videoFragment = fragmentRef.get();
            boolean checked = false;
            final int position = (int) msg.obj;
            Media photo = videoFragment.gridAdapter.getItem(position);

            switch(msg.what) {
                case 0:
                    // No toggle happens while the parent fragment reports that no more items may
                    // be selected.
                    if(!LocalMediaSelectFragment.canSelectMore) {
                        return;
                    }

                    String extendName = FileUtils.getFileExtension(photo.getUrl());
                    // Only files with the extension mp4, in any letter case, can be toggled. Any
                    // other file shows a toast and refreshes the grid unchanged.
                    if(!extendName.toLowerCase().equals("mp4")) {
                        videoFragment.showToast(videoFragment.getString(R.string.toast_must_be_mp4));
                        videoFragment.gridAdapter.notifyDataSetChanged();
                        return;
                    }

                    photo.setCheck(!photo.isCheck());
                    if(photo.isCheck()) {
                        // Only one video can be selected: drop the previous selection
                        if(videoFragment.selectedPosition != -1) {
                            Media preSelectedItem = videoFragment.gridAdapter.getItem(videoFragment.selectedPosition);
                            preSelectedItem.setCheck(false);
                            videoFragment.selectedUrls.remove(preSelectedItem.getUrl().trim());
                        }

                        videoFragment.selectedUrls.add(photo.getUrl());
                        checked = true;
                        videoFragment.selectedPosition = position;
                    } else {
                        videoFragment.selectedUrls.remove(photo.getUrl().trim());
                        videoFragment.selectedPosition = -1;
                    }

                    videoFragment.gridAdapter.notifyDataSetChanged();
                    // The result is reset on every toggle, so whenever the activity finishes, its
                    // caller gets the current selection under "list".
                    if(videoFragment.listener != null) {
                        videoFragment.listener.onSelectedCountChanged(videoFragment.selectedUrls.size());

                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("list", videoFragment.selectedUrls);
                        videoFragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    }

                    // Sent whether or not a listener exists, so receivers of the "video_selected"
                    // action learn of both checks and unchecks, with the toggled video's path and
                    // file name.
                    Intent intent = new Intent();
                    intent.setAction("video_selected");
                    intent.putExtra("medio_info_checked", checked);
                    intent.putExtra("medio_info_url", photo.getUrl());
                    intent.putExtra("medio_info_name", FileUtils.getFileNameFromPath(photo.getUrl()));
                    videoFragment.activity.sendBroadcast(intent, null);
                    break;

                case 1:
                    File file = new File(photo.getUrl());
                    Intent intent_ = new Intent(Intent.ACTION_VIEW);

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android 7.0
                        intent_.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photourl = FileProvider.getUriForFile(videoFragment.getActivity(),
                            "com.draralia.teacher.avatar.provider", file);
                        intent_.setDataAndType(photourl, "video/*");
                        // Set before launching so that the next onResume keeps the current
                        // selection.
                        LocalMediaSelectFragment.returningFromPreview = true;
                        videoFragment.startActivity(intent_);
                    } else {
                        intent_.setDataAndType(Uri.fromFile(file), "video/*");
                        LocalMediaSelectFragment.returningFromPreview = true;
                        videoFragment.startActivity(intent_);
                    }
                    break;
            }
        }
    }
}
