/*
 * Lists the images in the device MediaStore in a grid, highest ID first, and lets the user check
 * up to 30. Loading runs on a ThreadUtils thread and posts back to the grid to refresh it. Checks
 * and preview requests reach MediaHandler as Messages. Message 0 toggles an item, updates
 * selectedUrls, selectedCount and the shared canSelectMore flag, and broadcasts "photo_selected"
 * within the app for LocalMediaSelectFragment. Message 1 opens LocalPhotoActivity. The
 * returningFromPreview flag tells onResume whether to keep the checks or clear them.
 */
package com.draralia.teacher.module.moment.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Media;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.LocalPhotoActivity;
import com.draralia.teacher.module.moment.adapter.GridViewAdapter;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PhotoFragment extends BaseFragment {

    /**
     * Static and holding a WeakReference, so queued messages do not keep a dead fragment alive;
     * once the fragment is collected, messages are dropped. msg.obj must be the boxed adapter
     * position.
     */
    static class MediaHandler extends Handler {
        private WeakReference<PhotoFragment> fragmentRef;

        MediaHandler(PhotoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final PhotoFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;
            int position = (int) msg.obj;
            Media media = fragment.adapter.getItem(position);
            switch (msg.what) {
                case 0:// select item
                    // Unchecking is always allowed; only a new check is refused while
                    // canSelectMore is false, which happens at 30 photos or when a video is
                    // already selected.
                    if (!LocalMediaSelectFragment.canSelectMore && !media.isCheck()) {// cannot check more and not checked
                        fragment.showToast(fragment.getResources().getString(R.string.toast_max_media));
                        return;
                    }
                    media.setCheck(!media.isCheck());
                    fragment.adapter.notifyDataSetChanged();
                    boolean checked;
                    if (media.isCheck()) {
                        fragment.selectedUrls.add(media.getUrl());
                        fragment.selectedCount++;
                        checked = true;
                    } else {
                        fragment.selectedUrls.remove(media.getUrl().trim());
                        fragment.selectedCount--;
                        checked = false;
                    }
                    // Example: the 30th check raises selectedCount to 30 and blocks further
                    // checks; unchecking one brings it to 29 and allows checks again.
                    if (fragment.selectedCount >= 30) {
                        LocalMediaSelectFragment.canSelectMore = false;
                    } else
                        LocalMediaSelectFragment.canSelectMore = true;
                    final Activity activity = fragment.getActivity();
                    if (activity == null)
                        return;
                    // listener is set only when the host activity implements
                    // OnSelectionChangedListener; only then is the URL list also set as the
                    // activity result.
                    if (fragment.listener != null) {
                        fragment.listener.onPhotoSelectionChanged(fragment.selectedUrls.size());
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("list", fragment.selectedUrls);
                        activity.setResult(Activity.RESULT_OK, intent);
                    }

                    // setPackage keeps the broadcast inside this app; LocalMediaSelectFragment
                    // receives it only while it is resumed.
                    Intent data = new Intent();
                    data.setAction("photo_selected");
                    data.setPackage(activity.getPackageName());
                    data.putExtra("medio_info_checked", checked);
                    data.putExtra("medio_info_url", media.getUrl());
                    data.putExtra("medio_info_name", FileUtils.getFileNameFromPath(media.getUrl()));
                    activity.sendBroadcast(data, null);
                    break;
                case 1:// open preview
                    Bundle bundle = new Bundle();
                    bundle.putString("loadPhotoType", "typeLocal");
                    bundle.putInt("position", position);
                    // Set before launching so that both fragments keep the selection when the
                    // preview closes.
                    LocalMediaSelectFragment.returningFromPreview = true;
                    fragment.launchActivity(LocalPhotoActivity.class, bundle);
                    break;
            }
        }
    }

    @BindView(R.id.gv_photo)
    GridView gridPhoto;
    private GridViewAdapter adapter;
    private int selectedCount = 0;
    private OnSelectionChangedListener listener;
    private ArrayList<Media> mediaList;
    private ArrayList<String> selectedUrls = new ArrayList<>();

    public PhotoFragment() {
        // Retained across configuration changes, so mediaList, selectedUrls and selectedCount
        // survive a rotation.
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_video;
    }


    /**
     * Reads each row's DATA path and _ID, then sorts by descending _ID; for example, IDs 5, 9 and
     * 7 end up as 9, 7, 5. Any exception during the query is printed, and the list keeps whatever
     * was added before it.
     */
    private void loadLocalMedia() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentResolver mContentResolver = getActivity().getContentResolver();
                    Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            String path = cursor.getString(dataIndex);
                            Media media = new Media(id, path, false);
                            mediaList.add(media);
                        }
                        cursor.close();
                    }
                    Collections.sort(mediaList, new Comparator<Media>() {
                        @Override
                        public int compare(Media o1, Media o2) {
                            return (int) (o2.getId() - o1.getId());
                        }
                    });
                    // The list was filled off the main thread; the adapter is told about it on the
                    // UI thread through the grid's post.
                    gridPhoto.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        gridPhoto.setHorizontalSpacing(10);
        gridPhoto.setVerticalSpacing(10);
        mediaList = new ArrayList<>();
        // MediaHandler is handed to the adapter, and the positions its messages carry index into
        // this same adapter.
        adapter = new GridViewAdapter(getActivity(), 0, mediaList, false, new MediaHandler(this));
        gridPhoto.setAdapter(adapter);
        gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("loadPhotoType", "typeLocal");
                bundle.putInt("position", position);
                // The whole Media list goes to the preview as a Parcelable list together with the
                // tapped position.
                bundle.putParcelableArrayList("schoolDetailPhotoList", mediaList);
                LocalMediaSelectFragment.returningFromPreview = true;
                launchActivity(LocalPhotoActivity.class, bundle);
            }
        });

        loadLocalMedia();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves listener null; the selection then
        // still works through the broadcast alone.
        try {
            listener = (OnSelectionChangedListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onResume() {
        // Unless the user is coming back from a preview, every check is cleared and the counters
        // reset, matching the reset LocalMediaSelectFragment makes to its own list.
        if (!LocalMediaSelectFragment.returningFromPreview) {
            LocalMediaSelectFragment.returningFromPreview = false;
            selectedCount = 0;
            selectedUrls.clear();
            LocalMediaSelectFragment.canSelectMore = true;
            if (mediaList != null) {
                for (int i = 0; i < mediaList.size(); i++) {
                    Media media = mediaList.get(i);
                    if (media.isCheck())
                        media.setCheck(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }

    /**
     * Implemented by the host activity, not by LocalMediaSelectFragment; onAttach casts the
     * activity to this type.
     */
    public interface OnSelectionChangedListener {
        void onPhotoSelectionChanged(int count);
    }

}
