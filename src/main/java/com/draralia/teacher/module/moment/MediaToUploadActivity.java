/*
 * Hosts three tabs (local media, camera and recording) and swaps the matching fragment into
 * content_frame when a tab is tapped. initViews reads an optional album id and name from the
 * intent, creates the shared MediaPlayer and shows the local media fragment. The album pair is
 * attached as arguments to a shown fragment only when both are set. currentFragmentTag records the
 * shown tab, so tapping it again does nothing. An event bus subscriber also switches to the record
 * or video play fragment when a matching message event arrives on the main thread.
 */
package com.draralia.teacher.module.moment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.event.MessageEvent;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.fragment.CameraFragment;
import com.draralia.teacher.module.moment.fragment.LocalMediaSelectFragment;
import com.draralia.teacher.module.moment.fragment.PhotoFragment;
import com.draralia.teacher.module.moment.fragment.RecordFragment;
import com.draralia.teacher.module.moment.fragment.VideoFragment;
import com.draralia.teacher.module.moment.fragment.VideoPlayFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传照片、视频等需要使用到的拍照、摄像、录音等，本界面是个集合界面
 */

    public class MediaToUploadActivity extends BaseActivity implements PhotoFragment.OnSelectionChangedListener, VideoFragment.OnVideoSelectedListener {
        /**
         * Public and created in initViews, the player starts by itself once prepared and releases
         * itself on any error.
         */
        public MediaPlayer mediaPlayer;
        @BindView(R.id.ib_tab_local)
        ImageButton mTabLocalIb;
        @BindView(R.id.ib_tab_camera)
        ImageButton mTabCameraIb;
        @BindView(R.id.ib_tab_record)
        ImageButton mTabRecordIb;
        /**
         * The camera, record and video play fragments are made once with the activity and reused
         * on every switch; only the local fragment is rebuilt each time.
         */
        RecordFragment recordFragment = new RecordFragment();
        CameraFragment cameraFragment = new CameraFragment();
        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
        private LocalMediaSelectFragment localFragment;
        /**
         * Starts as "localFragment" to match the fragment initViews shows first.
         */
        private String currentFragmentTag = "localFragment";
        /**
         * An id of 0 or an empty name means no album; arguments are attached only when the id is
         * non-zero and the name is not empty.
         */
        private long albumId = 0;
        private String albumName = "";
        private HashMap<String, Integer> selectedPhotos = new HashMap<>();

        /**
         * Both listener callbacks are required by the implemented interfaces and ignore their
         * counts.
         */
        @Override
        public void onSelectedCountChanged(int selectedCount) {
        }

        @Override
        public void onPhotoSelectionChanged(int selectedImagePathCount) {
        }

        private void initLocalFragment() {
            localFragment = new LocalMediaSelectFragment();
            // TextUtils.isEmpty also treats a null name as empty, so a missing "albumName" extra
            // leaves this fragment without arguments.
            if (albumId != 0 && !TextUtils.isEmpty(albumName)) {
                Bundle bundle = new Bundle();
                bundle.putLong("albumId", albumId);
                bundle.putString("albumName", albumName);
                localFragment.setArguments(bundle);
            }
        }

        /**
         * Index 0, 1 or 2 gives the local, camera or record tab its selected drawable and the
         * other two their normal one. All backgrounds stay white, and any other index changes
         * nothing.
         */
        private void updateTabs(int index) {
            switch (index) {
                case 0:
                    mTabLocalIb.setImageResource(R.drawable.tab_image_s);
                    mTabCameraIb.setImageResource(R.drawable.tab_camera_n);
                    mTabRecordIb.setImageResource(R.drawable.tab_video_n);
                    mTabLocalIb.setBackgroundColor(getResources().getColor(R.color.white));
                    mTabCameraIb.setBackgroundColor(getResources().getColor(R.color.white));
                    mTabRecordIb.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case 1:
                    mTabLocalIb.setImageResource(R.drawable.tab_image_n);
                    mTabCameraIb.setImageResource(R.drawable.tab_camera_s);
                    mTabRecordIb.setImageResource(R.drawable.tab_video_n);
                    mTabLocalIb.setBackgroundColor(getResources().getColor(R.color.white));
                    mTabCameraIb.setBackgroundColor(getResources().getColor(R.color.white));
                    mTabRecordIb.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case 2:
                    mTabLocalIb.setImageResource(R.drawable.tab_image_n);
                    mTabCameraIb.setImageResource(R.drawable.tab_camera_n);
                    mTabRecordIb.setImageResource(R.drawable.tab_video_s);
                    mTabLocalIb.setBackgroundColor(getResources().getColor(R.color.white));
                    mTabCameraIb.setBackgroundColor(getResources().getColor(R.color.white));
                    mTabRecordIb.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
            }
        }

        @Override
        protected void initViews() {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // getLong returns 0 when the extra is absent, which the rest of the class reads as
                // no album.
                albumId = bundle.getLong("albumId");
                albumName = bundle.getString("albumName");
            }

            initMediaPlayer();

            // The album fields must be read before this call, because initLocalFragment decides
            // from them whether to attach arguments.
            initLocalFragment();

            updateTabs(0);
            switchFragment(localFragment);
        }

        protected void initMediaPlayer() {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.release();
                    return false;
                }
            });
        }

        public void switchFragment(Fragment target) {
            // replace removes whatever fragment is in content_frame. Nothing is added to the back
            // stack, so Back does not return to the previous tab, and commit applies the change
            // asynchronously.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, target).commit();

        }

        @OnClick({R.id.ib_tab_local, R.id.ib_tab_camera, R.id.ib_tab_record})
        void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_tab_local:
                    // Tapping the tab already shown returns early, so the fragment is not replaced
                    // and the tab images are not redrawn.
                    if (currentFragmentTag.equals("localFragment")) {
                        return;
                    }

                    updateTabs(0);

                    currentFragmentTag = "localFragment";

                    // A new local fragment is built on each return to this tab, picking up the
                    // album arguments again.
                    initLocalFragment();

                    switchFragment(localFragment);
                    break;
                case R.id.ib_tab_camera:
                    if (currentFragmentTag.equals("cameraFragment")) {
                        return;
                    }

                    updateTabs(1);

                    if (albumId != 0 && !"".equals(albumName)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("albumId", albumId);
                        bundle.putString("albumName", albumName);
                        cameraFragment.setArguments(bundle);
                    }
                    currentFragmentTag = "cameraFragment";
                    switchFragment(cameraFragment);
                    break;
                case R.id.ib_tab_record:
                    if (currentFragmentTag.equals("recordFragment")) {
                        return;
                    }

                    updateTabs(2);

                    if (albumId != 0 && !"".equals(albumName)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("albumId", albumId);
                        bundle.putString("albumName", albumName);
                        recordFragment.setArguments(bundle);
                    }
                    currentFragmentTag = "recordFragment";
                    switchFragment(recordFragment);
                    break;
            }
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
        public void switchPageEvent(MessageEvent event) {
            // The record page is shown without updating the tab images or currentFragmentTag.
            if (event.getMessage().equals("recordPage")) {
                switchFragment(recordFragment);
            } else if (event.getMessage().equals("videoPlayPage")) {

                if (albumId != 0 && !"".equals(albumName)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("albumId", albumId);
                    bundle.putString("albumName", albumName);
                    videoPlayFragment.setArguments(bundle);
                }
                // The tag is set to the camera tab, so a tap on the camera tab is ignored while
                // the video play page is shown.
                currentFragmentTag = "cameraFragment";
                switchFragment(videoPlayFragment);
            }
        }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_to_upload;
    }

    }
