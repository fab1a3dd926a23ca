/*
 * Hosts a photo tab and a video tab in one child container and gathers the user's picks into the
 * single list that is handed on when sending. The child fragments report each pick through the
 * in-app broadcasts "photo_selected" and "video_selected". The two receivers, registered in
 * onResume and unregistered in onPause, update selectedPhotos, mediaType and the tab labels.
 * Switching tabs sets the static canSelectMore flag, which PhotoFragment reads before letting a
 * new item be checked, so a selection with items holds one kind of media. The static
 * returningFromPreview flag decides whether onResume wipes the selection.
 */
package com.draralia.teacher.module.moment.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.AlbumsActivity;
import com.draralia.teacher.module.moment.EditPhotoBeforeUploadActivity;

import java.util.ArrayList;
import java.util.UUID;

/*
 * ======================================================================================
 * Class LocalMediaSelectFragment comment：本地选择类型
 * ======================================================================================
 */

public class LocalMediaSelectFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        PhotoFragment.OnSelectionChangedListener, VideoFragment.OnVideoSelectedListener {

    /**
     * Shared with PhotoFragment: while false, no new item can be checked. It is set false here
     * when the other media type is already selected, and by PhotoFragment once 30 photos are
     * checked.
     */
    public static boolean canSelectMore = true;
    @BindView(R.id.rg_tabs)
    RadioGroup mTabRG;
    @BindView(R.id.rb_photo)
    RadioButton mTagPhotoRB;
    @BindView(R.id.rb_video)
    RadioButton mTagVideoRB;
    @BindString(R.string.tab_photo)
    String tabPhoto;
    @BindString(R.string.tab_video)
    String tabVideo;
    private Fragment currentFragment;
    private PhotoFragment photoFragment;
    private VideoFragment videoFragment;
    /**
     * The items to upload: either photos or a single video, as tagged by mediaType.
     */
    private ArrayList<UploadPhoto> selectedPhotos = new ArrayList<>();
    /**
     * PhotoFragment sets this true before opening a preview, so the next onResume here and in
     * PhotoFragment keeps the current selection; the send button sets it false before leaving for
     * the edit screen.
     */
    public static boolean returningFromPreview = false;
    /**
     * Either "typeImage" or "typeRecord", taken from whichever receiver fired last; null until the
     * first broadcast arrives.
     */
    private String mediaType;
    private boolean study;
    /**
     * A video pick toggles one slot. The same URL as the held item removes it, and a different URL
     * replaces the whole list. Example: holding A, a pick of B leaves [B], and picking B again
     * leaves [].
     */
    BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mediaName = intent.getStringExtra("medio_info_name");
            String selectedVideoUrl = intent.getStringExtra("medio_info_url");
            UploadPhoto photoInfo = new UploadPhoto();
            photoInfo.setPhotoUri(selectedVideoUrl);
            photoInfo.setPhotoName(mediaName);
            photoInfo.setUuid(UUID.randomUUID().toString());
            if (selectedPhotos.size() > 0) {
                if (selectedVideoUrl.equals(selectedPhotos.get(0).getPhotoUri())) {
                    selectedPhotos.remove(0);
                } else {
                    selectedPhotos.clear();
                    selectedPhotos.add(photoInfo);
                }
            } else {
                // 没有选择视频时
                selectedPhotos.add(photoInfo);
            }
            // Set even when the toggle has just emptied the list; onCheckedChanged blocks a tab
            // only while the list is non-empty, so the stale tag has no effect then.
            mediaType = "typeRecord";
            if (selectedPhotos.size() > 0) {
                mTagVideoRB.setText(tabVideo + "(1)");
            } else {
                mTagVideoRB.setText(tabVideo);
            }
        }
    };
    /**
     * A checked photo is appended and an unchecked one is removed by matching URI. The label shows
     * the count out of 30; for example, three picks give the photo tab name followed by "(3/30)".
     */
    BroadcastReceiver photoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mediaName = intent.getStringExtra("medio_info_name");
            String selectedPhotoUrl = intent.getStringExtra("medio_info_url");
            UploadPhoto photoInfo = new UploadPhoto();
            photoInfo.setPhotoUri(selectedPhotoUrl);
            photoInfo.setPhotoName(mediaName);
            photoInfo.setUuid(UUID.randomUUID().toString());
            // Defaults to true, so a broadcast without this extra counts as a check.
            boolean selected = intent.getBooleanExtra("medio_info_checked", true);

            if (selected) {
                selectedPhotos.add(photoInfo);
            } else {
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    UploadPhoto temp = selectedPhotos.get(i);
                    if (selectedPhotoUrl.equals(temp.getPhotoUri())) {
                        selectedPhotos.remove(temp);
                    }
                }
            }
            if (selectedPhotos.size() > 0) {
                mTagPhotoRB.setText(tabPhoto + "(" + selectedPhotos.size() + "/30)");
            } else {
                mTagPhotoRB.setText(tabPhoto);
            }

            mediaType = "typeImage";
        }
    };
    /**
     * Zero means no album came in the arguments; the back button then finishes the activity
     * instead of opening AlbumsActivity.
     */
    private long albumId = 0;
    private String albumName = "";

    public LocalMediaSelectFragment() {
        // Required empty public constructor
    }

    /**
     * Shows to in content_frame and hides from. to is added on first use and only shown
     * afterwards, so each child keeps its grid and its checks. Nothing happens when to is already
     * current.
     */
    public void switchFragment(Fragment from, Fragment to, String tag, boolean asc) {
        if (currentFragment != to) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Updated before the commit so that the next switch hides this fragment.
            currentFragment = to;
            if (from == null) {// 第一次进入
                if (!to.isAdded()) {
                    transaction.add(R.id.content_frame, to, tag).commit();
                } else {
                    transaction.show(to).commit();
                }
            } else {
                if (!to.isAdded()) {
                    transaction.hide(from).add(R.id.content_frame, to, tag).commit();
                } else {
                    transaction.hide(from).show(to).commit();
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_media_select;
    }


    @Override
    protected void initViews() {
        // Starts on the photo tab; the video fragment is created on the first switch to its tab.
        videoFragment = null;
        photoFragment = new PhotoFragment();
        switchFragment(currentFragment, photoFragment, "PHOTO", true);
        loadArguments();
        mTabRG.setOnCheckedChangeListener(this);
        // Read from the host activity's intent and only forwarded to the edit screen on send.
        study = getActivity().getIntent().getBooleanExtra("study", false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_photo:
                if (photoFragment == null)
                    photoFragment = new PhotoFragment();
                // Opening the photo tab while a video is selected still shows the grid, but it
                // blocks new checks and shows a toast.
                if (selectedPhotos.size() > 0 && mediaType.equals("typeRecord")) {
                    canSelectMore = false;
                    switchFragment(currentFragment, photoFragment, "PHOTO", false);
                    showToast(getResources().getString(R.string.toast_cannot_select_photo));
                } else {
                    canSelectMore = true;
                    switchFragment(currentFragment, photoFragment, "PHOTO", true);
                }
                mTagPhotoRB.setBackgroundResource(R.drawable.field_left_s);
                mTagVideoRB.setBackgroundResource(R.drawable.field_right_n);
                break;
            case R.id.rb_video:
                if (videoFragment == null)
                    videoFragment = new VideoFragment();
                // Mirrors the photo case: with photos selected, the video tab opens but no video
                // can be added.
                if (selectedPhotos.size() > 0 && mediaType.equals("typeImage")) {
                    canSelectMore = false;
                    showToast(getResources().getString(R.string.toast_cannot_select_video));
                    switchFragment(currentFragment, videoFragment, "VIDEO", false);
                } else {
                    canSelectMore = true;
                    switchFragment(currentFragment, videoFragment, "VIDEO", true);
                }
                mTagPhotoRB.setBackgroundResource(R.drawable.field_left_n);
                mTagVideoRB.setBackgroundResource(R.drawable.field_right_s);
                break;
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
    }

    @Override
    public void onPhotoSelectionChanged(int count) {
    }

    @OnClick({R.id.img_back, R.id.img_send})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // A non-zero albumId means the screen was entered from an album, so back returns
                // to the album list.
                if (albumId != 0) {
                    launchActivity(AlbumsActivity.class, true);
                } else
                    getActivity().finish();
                break;
            case R.id.img_send:
                // Send needs at least one selected item; otherwise it shows a toast and stays.
                if (selectedPhotos == null || selectedPhotos.size() <= 0) {
                    showToast(R.string.toast_media_must_select);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("albumId", albumId);
                bundle.putString("albumName", albumName);
                bundle.putString("mediaType", mediaType);
                // The ArrayList goes into the Bundle as Serializable together with the album data
                // and mediaType.
                bundle.putSerializable("uploadPhotos", selectedPhotos);
                bundle.putBoolean("study", study);
                returningFromPreview = false;
                launchActivity(EditPhotoBeforeUploadActivity.class, bundle, true);
                break;
        }
    }

    @Override
    public void onPause() {
        // The receivers live only between onResume and onPause, so picks broadcast while this
        // fragment is paused are not seen.
        activity.unregisterReceiver(photoReceiver);
        activity.unregisterReceiver(videoReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Unless the user is coming back from a preview, the selection is emptied and the labels
        // reset before the receivers register. The photo label then reads "(0/30)".
        if (!returningFromPreview) {
            selectedPhotos.clear();
            canSelectMore = true;
            mTagPhotoRB.setText(tabPhoto + "(" + selectedPhotos.size() + "/30)");
            mTagVideoRB.setText(R.string.tab_video);
        }
        IntentFilter videoFilter = new IntentFilter("video_selected");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of both receivers.
        activity.registerReceiver(videoReceiver, videoFilter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter photoFilter = new IntentFilter("photo_selected");
        activity.registerReceiver(photoReceiver, photoFilter, Context.RECEIVER_NOT_EXPORTED);
        super.onResume();
    }

    protected void loadArguments() {
        // Without arguments, albumId stays 0 and albumName stays empty.
        if (getArguments() != null) {
            albumId = getArguments().getLong("albumId");
            albumName = getArguments().getString("albumName");
        }
    }
}
