/*
 * Shows the device's photos and videos in one grid, newest first, and tracks which ones the user
 * picks. initViews creates the shared media list and its adapter, then starts two background loads
 * that query MediaStore and post their rows back to the grid's UI thread, where they are appended
 * and re-sorted. The adapter passes cell taps as Messages to two handlers. Photo toggles are
 * capped at 30 through the static selectionReset flag on NewLocalMediaSelectFragment, and only one
 * mp4 video can be selected at a time. Selection changes go to the host activity's listener and
 * result Intent, and handler-driven ones also go out as a broadcast. onResume clears all selection
 * state unless keepSelection was set, which happens when the preview is launched.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Media;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.infant.ObservVideoPlayActivity;
import com.draralia.teacher.module.moment3.LocalPhotoPreviewActivity;
import com.draralia.teacher.module.moment3.MediaToUploadActivity;
import com.draralia.teacher.module.moment3.adapter.NewGridViewAdapter;
import com.draralia.teacher.module.moment3.event.PhotoSelection;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ThreadUtils;
import com.google.gson.Gson;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPhotoFragment extends BaseFragment {

    /**
     * Turns photo-cell Messages from the adapter into selection toggles (what 0 or 1) or a preview
     * launch (what 2). It holds the fragment weakly, so a message queued after the fragment is
     * collected is dropped instead of keeping the fragment alive.
     */
    static class PhotoSelectHandler extends Handler {
        private WeakReference<NewPhotoFragment> fragmentRef;
        /**
         * Rebuilt on every preview request and then serialized for the preview screen.
         */
        private ArrayList<LocalMedia> localMediaList;

        PhotoSelectHandler(NewPhotoFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NewPhotoFragment newPhotoFragment = this.fragmentRef.get();
            if (newPhotoFragment != null) {
                // msg.obj must be a boxed adapter position, and the position is read before the
                // switch for every message kind.
                final int position = (Integer) msg.obj;
                final Media currentMedia = newPhotoFragment.adapter.getItem(position);
                switch (msg.what) {
                    // 0 and 1 both toggle the photo's selection, 2 opens the preview
                    case 0:
                    case 1:
                        // A new check is allowed only while under the limit (selectionReset true),
                        // but an already-checked photo can always be unchecked, so the user can
                        // get back under the cap.
                        if (NewLocalMediaSelectFragment.selectionReset || currentMedia.isCheck()) {
                            currentMedia.setCheck(!currentMedia.isCheck());
                            newPhotoFragment.adapter.notifyDataSetChanged();
                            boolean added = false;
                            if (currentMedia.isCheck()) {
                                newPhotoFragment.selectedPhotoUrls.add(currentMedia.getUrl());
                                newPhotoFragment.selectedCount++;
                                added = true;
                            } else {
                                newPhotoFragment.selectedPhotoUrls.remove(currentMedia.getUrl().trim());
                                newPhotoFragment.selectedCount--;
                            }
                            // at most 30 photos may be selected
                            if (newPhotoFragment.selectedCount >= 30) {
                                // With 29 photos selected, checking one more makes selectedCount
                                // 30, so selectionReset turns false and the next unchecked tap
                                // falls through to the toast below; unchecking one brings the
                                // count back to 29 and reopens selection.
                                NewLocalMediaSelectFragment.selectionReset = false;
                            } else {
                                NewLocalMediaSelectFragment.selectionReset = true;
                            }
                            Activity activity = newPhotoFragment.getActivity();
                            if (activity != null) {
                                if (newPhotoFragment.photoListener != null) {
                                    // The listener receives the size of the URL list, and the same
                                    // list is set as the activity's pending result under "list".
                                    newPhotoFragment.photoListener.onPhotoSelectionChanged(newPhotoFragment.selectedPhotoUrls.size());
                                    Intent resultIntent = new Intent();
                                    resultIntent.putStringArrayListExtra("list", newPhotoFragment.selectedPhotoUrls);
                                    activity.setResult(Activity.RESULT_OK, resultIntent);
                                }
                                // The broadcast goes out whether or not a listener exists. It
                                // carries whether this tap checked (true) or unchecked (false) the
                                // photo, along with its path and file name. A null permission lets
                                // any receiver registered for "photo_selected" get it.
                                Intent local_broadcast = new Intent();
                                local_broadcast.setAction("photo_selected");
                                local_broadcast.putExtra("medio_info_checked", added);
                                local_broadcast.putExtra("medio_info_url", currentMedia.getUrl());
                                local_broadcast.putExtra("medio_info_name", FileUtils.getFileNameFromPath(currentMedia.getUrl()));
                                activity.sendBroadcast(local_broadcast, (String) null);
                                return;
                            }
                            return;
                        }
                        // Reached only at the limit when the tapped photo was not already checked.
                        newPhotoFragment.showToast(newPhotoFragment.getResources().getString(R.string.toast_max_media_30));
                        return;
                    case 2:
                        // The preview only pages through photos, so videos are filtered out first.
                        this.localMediaList = new ArrayList();
                        ArrayList<Media> tempList = new ArrayList();
                        Iterator it = newPhotoFragment.mediaList.iterator();
                        while (it.hasNext()) {
                            Media m = (Media) it.next();
                            if (!m.isVideo()) {
                                tempList.add(m);
                            }
                        }
                        if (tempList.size() > 0) {
                            // Index of the tapped photo within the photo-only list, defaulting to
                            // 0. For example, with mediaList [video, photoA, photoB] and photoB
                            // tapped, tempList is [photoA, photoB] and currentPosition becomes 1.
                            int currentPosition = 0;
                            for (int i = 0; i < tempList.size(); i++) {
                                if (currentMedia.getUrl().equals(tempList.get(i).getUrl())) {
                                    currentPosition = i;
                                }
                                LocalMedia media = new LocalMedia();
                                media.setPath(tempList.get(i).getUrl());
                                media.setCompressPath(tempList.get(i).getUrl());
                                media.setChecked(false);
                                this.localMediaList.add(media);
                            }
                            Bundle bundles_local = new Bundle();
                            bundles_local.putString("loadPhotoType", "typeLocal");
                            // Casts the parent fragment to NewLocalMediaSelectFragment and its
                            // activity to MediaToUploadActivity; any other host throws
                            // ClassCastException.
                            bundles_local.putParcelable("class", ((NewLocalMediaSelectFragment) newPhotoFragment.getParentFragment()).getCurrentClass());
                            bundles_local.putInt("position", currentPosition);
                            MediaToUploadActivity activity = (MediaToUploadActivity) newPhotoFragment.getParentFragment().getActivity();
                            bundles_local.putBoolean("isFromOther", activity.isFromOther());
                            bundles_local.putBoolean("isFromAlbum", activity.isFromAlbum());
                            bundles_local.putParcelable("album", activity.getAlbum());
                            bundles_local.putParcelableArrayList("student", activity.getStudents());
                            // Marks preview entries whose path matches an already selected URL, so
                            // the preview opens with the current selection shown.
                            Iterator it2 = newPhotoFragment.selectedPhotoUrls.iterator();
                            while (it2.hasNext()) {
                                String selectedPhoto = (String) it2.next();
                                for (LocalMedia media2 : this.localMediaList) {
                                    if (selectedPhoto.equals(media2.getPath())) {
                                        media2.setChecked(true);
                                    }
                                }
                            }
                            ArrayList<String> schoolDetailPhotoList = new ArrayList();
                            schoolDetailPhotoList.add(currentMedia.getUrl());
                            // The full photo list reaches the preview as Gson JSON stored under
                            // the preference key "allPhoto", not inside the bundle.
                            PreferenceFacade.putString("allPhoto", new Gson().toJson(this.localMediaList));
                            // Set before launching so the onResume that follows the return from
                            // the preview keeps the current selection.
                            NewLocalMediaSelectFragment.keepSelection = true;
                            newPhotoFragment.launchActivity(LocalPhotoPreviewActivity.class, bundles_local);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Handles video-cell Messages: what 0 toggles selection of a single video, and what 1 plays
     * it. Like the photo handler, it reads the fragment through a weak reference and the position
     * from msg.obj.
     */
    static class VideoSelectHandler extends Handler {
        private WeakReference<NewPhotoFragment> fragmentRef;

        VideoSelectHandler(NewPhotoFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewPhotoFragment fragment = this.fragmentRef.get();
            final int position = (Integer) msg.obj;
            final Media currentVideo = fragment.adapter.getItem(position);
            boolean videoSelected;
            switch (msg.what) {
                case 0:
                    // While selectionReset is false (30 photos selected), video taps are ignored
                    // silently.
                    if (NewLocalMediaSelectFragment.selectionReset) {
                        // Only files whose extension is "mp4", compared case-insensitively, can be
                        // selected; any other file gets a toast and a grid refresh.
                        if (FileUtils.getFileExtension(currentVideo.getUrl()).toLowerCase().equals("mp4")) {
                            currentVideo.setCheck(!currentVideo.isCheck());
                            if (currentVideo.isCheck()) {
                                // only one video can be selected, so drop the previous one
                                if (fragment.selectedVideoPosition != -1) {
                                    // For example, if the video at position 3 is selected and
                                    // position 7 is tapped, item 3 is unchecked and its URL
                                    // removed, then 7's URL is added and selectedVideoPosition
                                    // becomes 7.
                                    fragment.adapter.getItem(fragment.selectedVideoPosition).setCheck(false);
                                    fragment.selectedVideoUrls.remove(fragment.adapter.getItem(fragment.selectedVideoPosition).getUrl().trim());
                                }
                                fragment.selectedVideoUrls.add(currentVideo.getUrl());
                                fragment.selectedVideoPosition = position;
                                videoSelected = true;
                            } else {
                                fragment.selectedVideoUrls.remove(currentVideo.getUrl().trim());
                                // -1 marks that no video is selected.
                                fragment.selectedVideoPosition = -1;
                                videoSelected = false;
                            }
                            fragment.adapter.notifyDataSetChanged();
                            if (fragment.videoListener != null) {
                                fragment.videoListener.onVideoSelectionChanged(fragment.selectedVideoUrls.size());
                                Intent resultIntent = new Intent();
                                resultIntent.putStringArrayListExtra("list", fragment.selectedVideoUrls);
                                fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
                            }
                            // Same extras as the photo broadcast, under the action
                            // "video_selected".
                            Intent local_broadcast = new Intent();
                            local_broadcast.setAction("video_selected");
                            local_broadcast.putExtra("medio_info_checked", videoSelected);
                            local_broadcast.putExtra("medio_info_url", currentVideo.getUrl());
                            local_broadcast.putExtra("medio_info_name", FileUtils.getFileNameFromPath(currentVideo.getUrl()));
                            fragment.activity.sendBroadcast(local_broadcast, (String) null);
                            return;
                        }
                        fragment.showToast(fragment.getString(R.string.toast_must_be_mp4));
                        fragment.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                case 1:
                    // Playback is refused with a hint toast while any photo is selected.
                    if (fragment.selectedCount > 0) {
                        fragment.showToast(fragment.getResources().getString(R.string.toast_select_hint));
                        return;
                    }
                    // Opens the player with the video path, the parent fragment's current class,
                    // and "hide" set to true.
                    Intent intent = new Intent(fragment.getActivity(), ObservVideoPlayActivity.class);
                    intent.putExtra("videoPath", currentVideo.getUrl());
                    intent.putExtra("class", ((NewLocalMediaSelectFragment) fragment.getParentFragment()).getCurrentClass());
                    intent.putExtra("hide", true);
                    fragment.getActivity().startActivity(intent);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Implemented by the host activity; the argument is the current number of selected photo URLs.
     */
    public interface OnPhotoSelectedListener {
        void onPhotoSelectionChanged(int i);
    }

    /**
     * The host activity must implement this; onAttach throws otherwise. The argument is the number
     * of selected video URLs, either 0 or 1.
     */
    public interface OnVideoSelectedListener {
        void onVideoSelectionChanged(int i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_video;
    }

    public NewPhotoFragment() {
        // Retaining the instance keeps the media list and selection fields across configuration
        // changes of the host activity.
        setRetainInstance(true);
    }

    private static final Uri externalFilesUri = MediaStore.Files.getContentUri("external");
    /**
     * External video table read by loadVideos.
     */
    private static final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Mixed photo and video list, shared by reference with the adapter. The loaders mutate it only
     * inside posts to the grid's UI thread.
     */
    private ArrayList<Media> mediaList;
    private NewGridViewAdapter adapter;
    /**
     * Counts selected photos and moves in step with selectedPhotoUrls; the 30 limit and the
     * video-playback block both test it.
     */
    private int selectedCount = 0;
    private ArrayList<String> selectedPhotoUrls = new ArrayList();
    private ArrayList<String> selectedVideoUrls = new ArrayList();
    /**
     * Adapter position of the single selected video, or -1 when there is none.
     */
    private int selectedVideoPosition = -1;
    private OnPhotoSelectedListener photoListener;
    private OnVideoSelectedListener videoListener;
    @BindView(R.id.gv_photo)
    GridView gridPhoto;

    /**
     * Runs off the UI thread and reads the JPEG/PNG rows. A post to the grid's UI thread appends
     * them to the list the adapter shows and tells the adapter to refresh.
     */
    private void loadImages() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<Media> loaded = new ArrayList<>();
                    // Matches three image mime types with no ordering; the order is set by the
                    // sort after posting.
                    Cursor query = NewPhotoFragment.this.getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, null);
                    if (query != null) {
                        while (query.moveToNext()) {
                            String imagePath = query.getString(query.getColumnIndex("_data"));
                            loaded.add(new Media(query.getLong(query.getColumnIndex("_id")), imagePath, false, false));
                        }
                        query.close();
                    }
                    ArrayList<String> uploadPhotoList = new ArrayList();
                    // "save_key_photo" holds a JSON array of paths, and each loaded photo whose
                    // path appears in it is flagged as uploaded.
                    String jsonString = PreferenceFacade.getString("save_key_photo", "");
                    if (!TextUtils.isEmpty(jsonString)) {
                        uploadPhotoList.addAll(Arrays.asList(JsonUtils.fromJsonString(jsonString, String[].class)));
                    }
                    if (uploadPhotoList.size() > 0) {
                        Iterator it = loaded.iterator();
                        while (it.hasNext()) {
                            Media media = (Media) it.next();
                            Iterator it2 = uploadPhotoList.iterator();
                            while (it2.hasNext()) {
                                if (media.getUrl().equals((String) it2.next())) {
                                    media.setUploaded(true);
                                }
                            }
                        }
                    }
                    // The shared list is filled on the UI thread, where the grid reads it.
                    NewPhotoFragment.this.gridPhoto.post(new Runnable() {
                        @Override
                        public void run() {
                            // Appends rather than replaces, so the image and video batches can
                            // arrive in either order and still end up merged in one list.
                            NewPhotoFragment.this.mediaList.addAll(loaded);
                            Collections.sort(NewPhotoFragment.this.mediaList, new Comparator<Media>() {
                                @Override
                                public int compare(Media lhs, Media rhs) {
                                    // Descending id puts the newest MediaStore rows first; for
                                    // example, ids 5 and 9 sort as 9 then 5.
                                    return (int) (rhs.getId() - lhs.getId());
                                }
                            });
                            NewPhotoFragment.this.adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // Any exception in the query or the preference parsing is printed, and that
                    // batch is never posted to the grid.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads every row of the external video table on a worker thread and posts the results to the
     * shared list, just as loadImages does for photos.
     */
    public void loadVideos() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<Media> loaded = new ArrayList<>();
                    Cursor cursor = NewPhotoFragment.this.getActivity().getContentResolver().query(NewPhotoFragment.videoUri, null, null, null, null);
                    if (cursor != null) {
                        // An empty video table still posts an adapter refresh.
                        if (cursor.getCount() == 0) {
                            cursor.close();
                            NewPhotoFragment.this.gridPhoto.post(new Runnable() {
                                @Override
                                public void run() {
                                    NewPhotoFragment.this.adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex("_data"));
                            long id = cursor.getLong(cursor.getColumnIndex("_id"));
                            long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                            // Duration is converted from milliseconds to whole seconds by integer
                            // division, so 59999 ms becomes 59.
                            loaded.add(new Media(id, path, duration / 1000, null, false, true));
                        }
                        cursor.close();
                    }
                    NewPhotoFragment.this.gridPhoto.post(new Runnable() {
                        @Override
                        public void run() {
                            NewPhotoFragment.this.mediaList.addAll(loaded);
                            Collections.sort(NewPhotoFragment.this.mediaList, new Comparator<Media>() {
                                @Override
                                public int compare(Media lhs, Media rhs) {
                                    return (int) (rhs.getId() - lhs.getId());
                                }
                            });
                            NewPhotoFragment.this.adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * EventBus subscriber, delivered on the main thread, that applies a check or uncheck made
     * elsewhere by matching paths. Only the first matching item changes, and nothing happens when
     * no item matches. It updates the counts, listener and result Intent, but sends no broadcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkEvent(PhotoSelection event) {
        Activity activity;
        if (event.isChecked()) {
            for (int i = 0; i < this.mediaList.size(); i++) {
                if (this.mediaList.get(i).getUrl().equals(event.getPath())) {
                    this.mediaList.get(i).setCheck(true);
                    this.adapter.notifyDataSetChanged();
                    this.selectedPhotoUrls.add(this.mediaList.get(i).getUrl());
                    this.selectedCount++;
                    activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (this.photoListener != null) {
                        this.photoListener.onPhotoSelectionChanged(this.selectedPhotoUrls.size());
                        Intent resultIntent = new Intent();
                        resultIntent.putStringArrayListExtra("list", this.selectedPhotoUrls);
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                        return;
                    }
                    return;
                }
            }
            return;
        }
        for (int j = 0; j < this.mediaList.size(); j++) {
            if (this.mediaList.get(j).getUrl().equals(event.getPath())) {
                this.mediaList.get(j).setCheck(false);
                this.adapter.notifyDataSetChanged();
                this.selectedPhotoUrls.remove(this.mediaList.get(j).getUrl().trim());
                this.selectedCount--;
                activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (this.photoListener != null) {
                    this.photoListener.onPhotoSelectionChanged(this.selectedPhotoUrls.size());
                    Intent resultIntent = new Intent();
                    resultIntent.putStringArrayListExtra("list", this.selectedPhotoUrls);
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    return;
                }
                return;
            }
        }
    }

    @Override
    protected void initViews() {
        // Spacing is given in pixels.
        this.gridPhoto.setHorizontalSpacing(10);
        this.gridPhoto.setVerticalSpacing(10);
        this.mediaList = new ArrayList();
        // The adapter wraps the same mediaList instance, so the loaders' addAll calls become
        // visible after notifyDataSetChanged; the two handlers are passed in for cell taps.
        this.adapter = new NewGridViewAdapter(getActivity(), 0, this.mediaList, false, new PhotoSelectHandler(this), new VideoSelectHandler(this));
        this.gridPhoto.setAdapter(this.adapter);
        this.gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps on video cells do nothing. Photo taps open the preview at the tapped photo
                // within the photo-only list.
                if (!NewPhotoFragment.this.mediaList.get(position).isVideo()) {
                    ArrayList<Media> photoList = new ArrayList();
                    for (Media m : NewPhotoFragment.this.mediaList) {
                        if (!m.isVideo()) {
                            photoList.add(m);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("loadPhotoType", "typeLocal");
                    // The position comes from indexOf in the photo-only list, which relies on
                    // Media equality; for [video, photoA] with photoA tapped, it is 0.
                    bundle.putInt("position", photoList.indexOf(NewPhotoFragment.this.mediaList.get(position)));
                    bundle.putParcelable("class", ((NewLocalMediaSelectFragment) NewPhotoFragment.this.getParentFragment()).getCurrentClass());
                    // On this path the photo list travels in the bundle, unlike the handler path,
                    // which goes through preferences.
                    bundle.putParcelableArrayList("schoolDetailPhotoList", photoList);
                    NewLocalMediaSelectFragment.keepSelection = true;
                    NewPhotoFragment.this.launchActivity(LocalPhotoPreviewActivity.class, bundle);
                }
            }
        });
        // Both loads run concurrently, and the grid fills as each batch posts back.
        loadImages();
        loadVideos();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The photo listener is optional: a failed cast is ignored and the field stays null, which
        // skips the listener calls and result Intent for photos.
        try {
            this.photoListener = (OnPhotoSelectedListener) activity;
        } catch (ClassCastException e) {
        }
        try {
            // The video listener is required, and a host that lacks it makes attachment fail with
            // a ClassCastException naming the activity.
            this.videoListener = (OnVideoSelectedListener) getActivity();
        } catch (ClassCastException e2) {
            throw new ClassCastException(getActivity().toString() + " must implement OnVideoSelectedListener");
        }
    }

    @Override
    public void onResume() {
        // The reset runs unless keepSelection is set. It clears counts, URL lists, the video
        // position and every cell's check, and reopens selection before super.onResume.
        if (!NewLocalMediaSelectFragment.keepSelection) {
            NewLocalMediaSelectFragment.keepSelection = false;
            this.selectedCount = 0;
            this.selectedPhotoUrls.clear();
            this.selectedVideoUrls.clear();
            this.selectedVideoPosition = -1;
            NewLocalMediaSelectFragment.selectionReset = true;
            if (this.mediaList != null) {
                for (int i = 0; i < this.mediaList.size(); i++) {
                    Media media = this.mediaList.get(i);
                    if (media != null && media.isCheck()) {
                        media.setCheck(false);
                    }
                }
                this.adapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }
}
