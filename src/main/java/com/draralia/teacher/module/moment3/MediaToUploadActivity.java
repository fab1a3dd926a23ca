/*
 * Shows one page at a time in the content frame: a local-media picker, a camera page, a recorder
 * page or a video-play page, each swapped in by a replace transaction. initViews reads the album
 * and origin extras from the launching intent, shows the local picker, and starts a background
 * query of the device image store into mediaList, sorted by descending id. Event-bus events drive
 * the rest: PhotoListState swaps the tab bar for a preview/finish bar and captures the chosen
 * photos, UploadState closes the activity, and MessageEvent switches pages. currentFragmentTag
 * records which tab is active, so tapping that tab again does nothing.
 */
package com.draralia.teacher.module.moment3;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.event.MessageEvent;
import com.draralia.teacher.model.AlbumModel;
import com.draralia.teacher.model.Media;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.fragment.VideoPlayFragment;
import com.draralia.teacher.module.moment3.event.PhotoListState;
import com.draralia.teacher.module.moment3.event.UploadState;
import com.draralia.teacher.module.moment3.fragment.NewCameraFragment;
import com.draralia.teacher.module.moment3.fragment.NewLocalMediaSelectFragment;
import com.draralia.teacher.module.moment3.fragment.NewPhotoFragment;
import com.draralia.teacher.module.moment3.fragment.NewRecord2Fragment;
import com.draralia.teacher.module.moment3.fragment.NewRecordFragment;
import com.draralia.teacher.module.observation.ObservationActivity;
import com.draralia.teacher.util.DeviceUtil;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ThreadUtils;
import com.google.gson.Gson;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaToUploadActivity extends BaseActivity implements NewPhotoFragment.OnPhotoSelectedListener, NewPhotoFragment.OnVideoSelectedListener {

    @BindView(R.id.ib_tab_camera)
    ImageButton mTabCameraIb;
    @BindView(R.id.ib_tab_record)
    ImageButton mTabRecordIb;
    @BindView(R.id.ib_tab_local)
    ImageButton mTabLocalIb;
    @BindView(R.id.tv_local)
    TextView tvLocal;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.tv_record)
    TextView tvVideo;
    @BindView(R.id.rl_foot_bar)
    RelativeLayout rlFootBar;
    @BindView(R.id.rl_foot_preview)
    RelativeLayout rlFootPreview;
    @BindView(R.id.ll_finish)
    LinearLayout llFinish;
    @BindView(R.id.tv_preview)
    TextView tvPreview;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.content_frame)
    FrameLayout contentFrame;

    /**
     * Replaced with a new instance on every call to initLocalFragment, so the preview and finish
     * handlers read the class from whichever instance is current.
     */
    private NewLocalMediaSelectFragment localMediaFragment;
    /**
     * These four fragments are created once per activity and reused; the tab handlers call
     * setArguments on them again each time their page is opened.
     */
    NewRecordFragment recordFragment = new NewRecordFragment();
    NewRecord2Fragment recordFragment2 = new NewRecord2Fragment();
    NewCameraFragment cameraFragment = new NewCameraFragment();
    VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
    /**
     * Holds "localFragment", "cameraFragment", "recordFragment" or "recordFragment2". The
     * video-play page also sets "cameraFragment", so the camera tab counts as current while that
     * page shows.
     */
    private String currentFragmentTag = "localFragment";
    private com.draralia.teacher.model.Class classModel;
    private AlbumModel album;
    /**
     * albumId 0 or an empty albumName means no album, and then no fragment gets album arguments.
     */
    private long albumId = 0;
    private String albumName = "";
    /**
     * Rebuilt from scratch on each PhotoListState event.
     */
    private ArrayList<LocalMedia> selectedPhotos = new ArrayList<>();
    private HashMap<Long, Media> selectedVideos = new HashMap<>();
    /**
     * Appended to on each finish click and never cleared in this class.
     */
    private ArrayList<RecordMedia> recordMedias = new ArrayList<>();
    private boolean isFromOther = false;
    private boolean isFromAlbum = false;
    private ArrayList<Student> students = new ArrayList<>();
    /**
     * Filled on a worker thread by loadImages and read by the preview handler to find the first
     * selected photo's index.
     */
    private List<Media> mediaList = new ArrayList<>();
    public MediaPlayer mediaPlayer;

    /**
     * A new fragment is made on each call. It gets arguments only when both album values are set:
     * albumId 42 with name "Trip" yields a bundle, while albumId 0 or an empty or null name leaves
     * the fragment without arguments.
     */
    private void initLocalFragment() {
        localMediaFragment = new NewLocalMediaSelectFragment();
        if (albumId != 0 && !TextUtils.isEmpty(albumName)) {
            Bundle bundle = new Bundle();
            bundle.putLong("albumId", albumId);
            bundle.putString("albumName", albumName);
            localMediaFragment.setArguments(bundle);
        }
    }

    private void loadImages() {
        // The query and sort run on a ThreadUtils worker, so initViews returns before mediaList is
        // filled.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null projection returns every column. The selection ORs three MIME types,
                    // so only JPEG and PNG rows are read, in the store's default order.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png", "image/jpg"},
                            null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // Stores column index in each iteration
                            int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            String path = cursor.getString(pathColumn);
                            // Each row becomes a Media built from its id and file path, with both
                            // flags false.
                            Media image = new Media(id, path, false, false);
                            mediaList.add(image);
                        }
                        cursor.close();
                    }
                    Collections.sort(mediaList, new Comparator<Media>() {
                        @Override
                        public int compare(Media o1, Media o2) {
                            // Subtracting o1 from o2 sorts by descending id: for ids 5 and 9,
                            // compare(5, 9) returns 9 - 5 = 4, so 9 comes first.
                            return (int) (o2.getId() - o1.getId());
                        }
                    });
                } catch (Exception e) {
                    // Any failure is printed and swallowed, which can leave mediaList partly
                    // filled and unsorted.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Index 0 is local, 1 is camera and 2 is record. The chosen tab gets its _pr drawable and the
     * leave_refuse colour, the others get _nr and gray, and all backgrounds stay white. Any other
     * index changes nothing.
     */
    private void updateTabs(int index) {
        switch (index) {
            case 0:
                mTabLocalIb.setImageResource(R.drawable.btn_album_pr);
                mTabCameraIb.setImageResource(R.drawable.btn_camera_nr);
                mTabRecordIb.setImageResource(R.drawable.btn_video_nr);
                tvLocal.setTextColor(getResources().getColor(R.color.leave_refuse));
                tvCamera.setTextColor(getResources().getColor(R.color.color_health_list_gray));
                tvVideo.setTextColor(getResources().getColor(R.color.color_health_list_gray));
                mTabLocalIb.setBackgroundColor(getResources().getColor(R.color.white));
                mTabCameraIb.setBackgroundColor(getResources().getColor(R.color.white));
                mTabRecordIb.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1:
                mTabLocalIb.setImageResource(R.drawable.btn_album_nr);
                mTabCameraIb.setImageResource(R.drawable.btn_camera_pr);
                mTabRecordIb.setImageResource(R.drawable.btn_video_nr);
                tvLocal.setTextColor(getResources().getColor(R.color.color_health_list_gray));
                tvCamera.setTextColor(getResources().getColor(R.color.leave_refuse));
                tvVideo.setTextColor(getResources().getColor(R.color.color_health_list_gray));
                mTabLocalIb.setBackgroundColor(getResources().getColor(R.color.white));
                mTabCameraIb.setBackgroundColor(getResources().getColor(R.color.white));
                mTabRecordIb.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 2:
                mTabLocalIb.setImageResource(R.drawable.btn_album_nr);
                mTabCameraIb.setImageResource(R.drawable.btn_camera_nr);
                mTabRecordIb.setImageResource(R.drawable.btn_video_pr);
                tvLocal.setTextColor(getResources().getColor(R.color.color_health_list_gray));
                tvCamera.setTextColor(getResources().getColor(R.color.color_health_list_gray));
                tvVideo.setTextColor(getResources().getColor(R.color.leave_refuse));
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
            // getLong returns 0 when the key is missing, so albumId falls back to the no-album
            // value; getString can return null here.
            albumId = bundle.getLong("albumId");
            albumName = bundle.getString("albumName");
            isFromOther = bundle.getBoolean("isFromOther", false);
            isFromAlbum = bundle.getBoolean("isFromAlbum", false);
        }

        // Class and students come from the extras only in these two modes; in the other mode the
        // class is taken later from localMediaFragment.getCurrentClass().
        if (isFromOther) {
            classModel = bundle.getParcelable("class");
            students = bundle.getParcelableArrayList("student");
        }
        if (isFromAlbum) {
            classModel = bundle.getParcelable("class");
            album = bundle.getParcelable("album");
        }


        initMediaPlayer();
        // localMediaFragment must exist before switchFragment is given it. updateTabs(0) matches
        // the initial "localFragment" tag.
        initLocalFragment();
        updateTabs(0);
        switchFragment(localMediaFragment);
        loadImages();

    }

    @OnClick({R.id.ll_tab_local, R.id.ll_tab_camera, R.id.ll_tab_record})
    void onClick(View v) {
        // Each case returns early when its page is already current, so a repeat tap neither
        // rebuilds arguments nor replaces the fragment.
        switch (v.getId()) {
            case R.id.ll_tab_camera:
                if (currentFragmentTag.equals("cameraFragment"))
                    return;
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
            case R.id.ll_tab_record:
                if (currentFragmentTag.equals("recordFragment") || currentFragmentTag.equals("recordFragment2"))
                    return;
                updateTabs(2);
                if (albumId != 0 && !"".equals(albumName)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("albumId", albumId);
                    bundle.putString("albumName", albumName);
                    recordFragment.setArguments(bundle);
                    // recordFragment2 gets a copy, so the two fragments never hold the same Bundle
                    // instance.
                    recordFragment2.setArguments(new Bundle(bundle));
                }
                // DeviceUtil.useAlternativeRecorder() picks between the two recorder fragments,
                // and the tag records which one is shown.
                if(DeviceUtil.useAlternativeRecorder()) {
                    currentFragmentTag = "recordFragment2";
                    switchFragment(recordFragment2);
                } else {
                    currentFragmentTag = "recordFragment";
                    switchFragment(recordFragment);
                }
                break;
            case R.id.ll_tab_local:
                if (currentFragmentTag.equals("localFragment"))
                    return;
                updateTabs(0);
                currentFragmentTag = "localFragment";
                // A fresh picker instance replaces the old one, dropping whatever state the
                // previous instance held.
                initLocalFragment();
                switchFragment(localMediaFragment);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkEvent(PhotoListState state) {
        // A position of 0 or less is treated as no selection: the tab bar returns and the preview
        // handler is removed.
        selectedPhotos.clear();
        if (state.getPosition() <= 0) {
            rlFootBar.setVisibility(View.VISIBLE);
            rlFootPreview.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) contentFrame.getLayoutParams());
            // addRule with ABOVE replaces the previous anchor, so the content frame always sits
            // above whichever footer is visible.
            params.addRule(RelativeLayout.ABOVE, R.id.rl_foot_bar);
            tvPreview.setOnClickListener(null);
        } else {
            rlFootBar.setVisibility(View.GONE);
            rlFootPreview.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) contentFrame.getLayoutParams());
            params.addRule(RelativeLayout.ABOVE, R.id.rl_foot_preview);
            // Concatenating with "" passes a String; passing the int straight to setText would be
            // read as a string resource id.
            tvNumber.setText("" + state.getPosition());
            ArrayList<UploadPhoto> list = state.getPhotos();
            final ArrayList<String> photoUris = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                photoUris.add(list.get(j).getPhotoUri());
                LocalMedia photo = new LocalMedia();
                photo.setPath(list.get(j).getPhotoUri());
                photo.setCompressPath(list.get(j).getPhotoUri());
                // Each selected photo uses its URI as both path and compressed path and is marked
                // checked.
                photo.setChecked(true);
                selectedPhotos.add(photo);
            }

            tvPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets every image from mediaList, not just the selected ones. The
                    // loop does not break, so position is the last index whose URL equals the
                    // first selected path: with URLs [a, b, c] and first selection b, position is
                    // 1.
                    ArrayList<LocalMedia> allPhotos = new ArrayList<>();
                    int position = 0;
                    for (int i = 0; i < mediaList.size(); i++) {
                        if (selectedPhotos.get(0).getPath().equals(mediaList.get(i).getUrl())) {
                            position = i;
                        }
                        LocalMedia media = new LocalMedia();
                        media.setPath(mediaList.get(i).getUrl());
                        media.setCompressPath(mediaList.get(i).getUrl());
                        media.setChecked(false);
                        allPhotos.add(media);
                    }
                    //将已选的标记为选中
                    for (LocalMedia localMedia1 : selectedPhotos) {
                        for (LocalMedia localMedia2 : allPhotos) {
                            if (localMedia1.getPath().equals(localMedia2.getPath())) {
                                localMedia2.setChecked(true);
                            }
                        }
                    }

                    Bundle bundle_local = new Bundle();
                    bundle_local.putString("loadPhotoType", "typeLocal");
                    bundle_local.putInt("position", position);
                    if (!isFromOther && !isFromAlbum)
                        classModel = localMediaFragment.getCurrentClass();
                    bundle_local.putParcelable("class", classModel);
                    bundle_local.putBoolean("isFromOther", isFromOther);
                    bundle_local.putBoolean("isFromAlbum", isFromAlbum);
                    bundle_local.putParcelable("album", album);
                    bundle_local.putParcelableArrayList("student", students);
                    // The full photo list goes through PreferenceFacade under "allPhoto" as Gson
                    // JSON instead of travelling in the bundle, and the static keepSelection flag
                    // is set before the preview starts.
                    PreferenceFacade.putString("allPhoto", new Gson().toJson(allPhotos));
                    NewLocalMediaSelectFragment.keepSelection = true;
                    startActivityWithBundle(LocalPhotoPreviewActivity.class, bundle_local);
                }
            });

            llFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each selected photo becomes a RecordMedia tagged with its index in the
                    // selection: three photos get tags 0, 1 and 2.
                    localMediaFragment.selectionReset = true;
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        LocalMedia photo = selectedPhotos.get(i);
                        RecordMedia media = new RecordMedia();
                        media.setPath(photo.getPath());
                        media.setCompressed(photo.isCompressed());
                        media.setCompressPath(photo.getCompressPath());
                        media.setTag(i);
                        recordMedias.add(media);
                    }
                    // The class is read from the picker fragment only when the activity was opened
                    // from neither another screen nor an album.
                    if (!isFromOther && !isFromAlbum)
                        classModel = localMediaFragment.getCurrentClass();
                    Intent intent = new Intent(hostActivity, ObservationActivity.class);
                    intent.putParcelableArrayListExtra("selectPics", selectedPhotos);
                    intent.putParcelableArrayListExtra("pictures", recordMedias);
                    intent.putExtra("class", classModel);
                    intent.putExtra("isFromOther", isFromOther);
                    intent.putExtra("isFromAlbum", isFromAlbum);
                    intent.putExtra("album", album);
                    intent.putParcelableArrayListExtra("student", students);
                    startActivity(intent);
                    // This activity closes once ObservationActivity has been started.
                    finish();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(UploadState state) {
        // Any UploadState event closes the activity; its contents are not read.
        finish();
    }

    @Override
    public void onPhotoSelectionChanged(int numberOfSelectedPhotos) {
    }

    @Override
    public void onVideoSelectionChanged(int numberOfSelectedVideos) {
    }

    public boolean isFromAlbum() {
        return isFromAlbum;
    }

    public AlbumModel getAlbum() {
        return album;
    }

    public boolean isFromOther() {
        return isFromOther;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the superclass state is saved; none of this activity's fields are written to
        // outState.
        super.onSaveInstanceState(outState);
    }

    /**
     * replace removes whatever fragment the frame held, and with no back stack, Back does not step
     * through tabs. commit() applies the change asynchronously.
     */
    public void switchFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchPageEvent(MessageEvent messageEvent) {
        // "recordPage" shows a recorder without touching currentFragmentTag or the tab icons.
        // Messages other than the two checked here are ignored.
        if (messageEvent.getMessage().equals("recordPage")) {
            if(DeviceUtil.useAlternativeRecorder())
                switchFragment(recordFragment2);
            else
                switchFragment(recordFragment);
        } else if (messageEvent.getMessage().equals("videoPlayPage")) {
            if (albumId != 0 && !"".equals(albumName)) {
                Bundle bundle = new Bundle();
                bundle.putLong("albumId", albumId);
                bundle.putString("albumName", albumName);
                videoPlayFragment.setArguments(bundle);
            }
            // Marking the video-play page as the camera tab keeps a camera-tab tap from replacing
            // it.
            currentFragmentTag = "cameraFragment";
            switchFragment(videoPlayFragment);
        }
    }

    public ArrayList<Student> getStudents() {
        return students;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_to_upload3;
    }

    protected void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins as soon as preparation finishes, so a caller only has to set a
                // source and prepare.
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The player is released on error. Returning false reports the error as unhandled,
                // so MediaPlayer then calls the completion listener, and none is set here.
                mediaPlayer.release();
                return false;
            }
        });
    }

}
