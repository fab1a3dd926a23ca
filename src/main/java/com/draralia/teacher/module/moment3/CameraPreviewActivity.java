/*
 * Shows a photo or video that was just captured, then sends the user either to the photo picker or
 * straight on to ObservationActivity. initViews reads its inputs from the Intent extras: the
 * class, the album and student data, and a picture path or a video path. It shows a photo in iv or
 * plays a video in mSuperPlayerView, adds the file to selectList and asks the media scanner to
 * index it. For a photo, the use button opens PictureSelector, and onActivityResult replaces
 * selectList with what the user picked. For a video, onClick wraps selectList in RecordMedia
 * entries and forwards them, together with the students that loadStudents built from the class.
 * onPause resets the player.
 */
package com.draralia.teacher.module.moment3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.AlbumModel;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.ToiletActivity;
import com.draralia.teacher.module.moment3.event.PreviewState;
import com.draralia.teacher.module.observation.ObservationActivity;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.AppConstants;
import com.draralia.teacher.util.ImageUtils;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraPreviewActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;

    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_take_pic)
    TextView tv_take_pic;
    @BindView(R.id.tv_use_pic)
    TextView tv_use_pic;
    @BindView(R.id.superVodPlayerView)
    SuperPlayerView mSuperPlayerView;
    @BindView(R.id.iv_play)
    ImageView iv_play;

    /**
     * Copies of the picture and video path extras; a non-empty videoPath is what lets the use
     * button forward to ObservationActivity.
     */
    private String imagePath, videoPath;
    /**
     * isPhoto decides whether the use button opens the gallery; isVideoPlaying holds the
     * play/pause toggle state and starts as true because the video plays as soon as the screen
     * opens.
     */
    private boolean isPhoto, isVideoPlaying;

    /**
     * Starts with the captured file, is replaced by the picker's result, and is handed to the
     * picker as selectionMedia so those items show as already selected.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    private SuperPlayerModel playerModel = new SuperPlayerModel();

    private com.draralia.teacher.model.Class currentClass;
    /**
     * Filled by loadStudents from the current user's class whose id matches currentClass, and sent
     * on as the "students" extra.
     */
    private ArrayList<Student> students = new ArrayList<>();
    /**
     * Each RecordMedia copies the path and compression fields of one entry in selectList, and its
     * tag is that entry's index.
     */
    private ArrayList<RecordMedia> recordMedias = new ArrayList<>();

    /**
     * Read from the extras and passed on unchanged to ObservationActivity.
     */
    private boolean isFromOther = false, isFromAlbum = false;
    private ArrayList<Student> studentList = new ArrayList<>();
    private AlbumModel album;

    /**
     * Decodes the image in two passes: the first reads only its size, the second decodes it
     * subsampled toward 480x800. It then rotates the bitmap by the EXIF value and saves it through
     * ImageUtils, passing the original path and 70. Returns the saved file, or null when the image
     * cannot be decoded.
     */
    public static File compressPhoto(String imagePath) {
        // Read the image dimensions only
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight, which calculateInSampleSize needs.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);

        int targetW = 480;
        int targetH = 800;

        // Determine how much to scale down the image
        bmOptions.inSampleSize = ImageUtils.calculateInSampleSize(bmOptions, targetW, targetH);

        // Decode the image file into a Bitmap at the reduced size
        bmOptions.inJustDecodeBounds = false;
        // BitmapFactory keeps one pixel in every inSampleSize along each axis, so a sample size of
        // 4 turns a 3000x4000 file into a 750x1000 bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);

        // A missing or undecodable file ends the method here, so nothing is rotated or saved.
        if (bitmap == null) return null;
        // The rotation value read from the file's EXIF data is passed to rotateBitmap, so the
        // saved file no longer depends on an EXIF tag to appear the right way up.
        int orientation = ToiletActivity.readExifRotation(imagePath);
        bitmap = ImageUtils.rotateBitmap(bitmap, orientation);
        File file = ImageUtils.saveBitmapToFile(bitmap, imagePath, 70);
        return file;
    }

    /**
     * Appends to students and never clears the list. It dereferences currentClass, so initViews
     * calls it only when the class extra was present.
     */
    private void loadStudents() {

        LogKt.logMessage("jdoe mCurrentClass id:" + currentClass.getName());
        List<ClassBean> classList = GlobalData.currentUser.getClasses();
        for (ClassBean classBean : classList) {
            // Every ClassBean with a matching id adds all of its students, and each Student takes
            // its class name from that ClassBean.
            if (classBean.getClassId() == currentClass.getId()) {
                List<StudentBean> studentBeans = classBean.getStudents();
                for (StudentBean studentBean : studentBeans) {
                    Student student = new Student();
                    student.setStudentId(studentBean.getStudentId());
                    student.setClassName(classBean.getName());
                    student.setAvatar(studentBean.getAvatar());
                    student.setStudentName(studentBean.getFullName());
                    students.add(student);
                }
            }
        }
    }

    /**
     * Opens a multi-select image picker that allows 1 to 30 items, has a camera entry and
     * compresses its output. The selection arrives in onActivityResult under CHOOSE_REQUEST.
     */
    private void openGallery() {
        PictureSelector.create(CameraPreviewActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(30)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)//同步true或异步false 压缩
                .isGif(true)//是否显示gif图片
                .openClickSound(false)//是否开启点击声音
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // If the class extra is missing, currentClass stays null and loadStudents is skipped at
        // the end of this method.
        currentClass = (com.draralia.teacher.model.Class) getIntent().getParcelableExtra("class");
        isFromAlbum = getIntent().getBooleanExtra("isFromAlbum", false);
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        // Replaces the initial empty list with the extra, which is null if the caller did not send
        // "student".
        studentList = getIntent().getParcelableArrayListExtra("student");
        album = getIntent().getParcelableExtra("album");
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra(AppConstants.picPathExtra);
            // An empty picture path just hides iv; otherwise photo mode hides the player and the
            // play button and puts the picture into selectList.
            if (TextUtils.isEmpty(imagePath)) {
                iv.setVisibility(View.GONE);
            } else {

                isPhoto = true;
                mSuperPlayerView.setVisibility(View.GONE);
                LocalMedia media = new LocalMedia();
                media.setPath(imagePath);
                selectList.add(media);
                iv_play.setVisibility(View.GONE);
                // The media scanner broadcast indexes the new file, so the gallery that
                // openGallery shows can list it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));

                compressPhoto(imagePath);
                // Decodes imagePath with no sampling options, after compressPhoto has run.
                iv.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }

            // The video branch runs after the photo branch, so if both paths are given, video mode
            // wins: isPhoto becomes false and iv is hidden.
            videoPath = getIntent().getStringExtra(AppConstants.videoPathExtra);
            if (TextUtils.isEmpty(videoPath)) {
                tv.setVisibility(View.GONE);
            } else {
                isPhoto = false;


                mSuperPlayerView.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                playerModel.videoURL = videoPath;
                playerModel.title = " ";
                // Resets the player, shows it and hides its own controls before playing, so
                // iv_play is the only play/pause control.
                mSuperPlayerView.resetPlayer();
                mSuperPlayerView.startShowPlay();
                mSuperPlayerView.hideControl();
                mSuperPlayerView.playWithMode(playerModel);

                LocalMedia media = new LocalMedia();
                media.setPath(videoPath);
                selectList.add(media);
                isVideoPlaying = true;
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoPath))));
                // In video mode the use button is relabelled for a video.
                tv_use_pic.setText(getResources().getString(R.string.string_use_video));

                mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.PlayerViewCallback() {
                    @Override
                    public void hideViews() {

                    }

                    @Override
                    public void showViews() {

                    }

                    @Override
                    public void onQuit(int quitType) {
                        LogKt.logMessage("jdoe onQuit");
                    }
                });
            }

            // isSelect changes only the label; tapping tv_take_pic still just finishes.
            boolean isSelect = getIntent().getBooleanExtra("isSelect", false);
            if (isSelect) {
                tv_take_pic.setText(getResources().getString(R.string.txt_leave_return));
            } else {
                tv_take_pic.setText(getResources().getString(R.string.string_retake));
            }
        }

        if (currentClass != null) {
            loadStudents();
        } else {
            LogKt.logMessage("jdoe fff");
        }
    }

    @Override
    protected int getLayoutId() {
        // Window features must be requested before content is set, so they are applied here in the
        // hook that supplies the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_newcamera_preview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result closes the screen only when nothing is selected, so leaving
        // the picker keeps the current preview.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The picker's result replaces selectList; an empty result calls finish().
                    if (selectList.size() > 0)
                        selectList.clear();

                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    selectList.addAll(result);
                    if (selectList.size() == 0) {
                        finish();
                    }
                    LogKt.logMessage("jdoe    selectList s222ize:" + selectList.size());
                    TextUtils.isEmpty(imagePath);
                    // RecordMedia entries are built here only in video mode; their tags are
                    // indexes in selectList, so three picks get tags 0, 1 and 2.
                    if (!TextUtils.isEmpty(videoPath)) {
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia localMedia = selectList.get(i);
                            RecordMedia recordMedia = new RecordMedia();
                            recordMedia.setPath(localMedia.getPath());
                            recordMedia.setCompressed(localMedia.isCompressed());
                            recordMedia.setCompressPath(localMedia.getCompressPath());
                            recordMedia.setTag(i);
                            recordMedias.add(recordMedia);
                        }
                    }
                    break;
            }
        } else {
            if (selectList.size() == 0) {
                finish();
            }
        }
    }

    @OnClick({R.id.iv_play, R.id.tv_take_pic, R.id.tv_use_pic})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play: {
                // The button shows what the next tap does: the play icon while paused and the
                // pause icon while playing.
                if (isVideoPlaying) {
                    iv_play.setBackground(getResources().getDrawable(R.drawable.ic_piv_video_play));
                    mSuperPlayerView.onPause();
                    isVideoPlaying = false;
                } else {
                    iv_play.setBackground(getResources().getDrawable(R.drawable.ic_piv_video_pause));
                    mSuperPlayerView.onResume();
                    isVideoPlaying = true;
                }
            }
            break;
            // Retake or return just closes this screen, going back to the caller.
            case R.id.tv_take_pic:
                finish();
                break;
            case R.id.tv_use_pic: {
                // Photo mode goes to the gallery and video mode forwards to ObservationActivity.
                // The PreviewState event below is posted on every tap of this button, whichever
                // branch runs.
                if (isPhoto) {
                    openGallery();
                } else if (!TextUtils.isEmpty(videoPath)) {
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        RecordMedia recordMedia = new RecordMedia();
                        recordMedia.setPath(localMedia.getPath());
                        recordMedia.setCompressed(localMedia.isCompressed());
                        recordMedia.setCompressPath(localMedia.getCompressPath());
                        recordMedia.setTag(i);
                        recordMedias.add(recordMedia);
                    }
                    Intent camera = new Intent(hostActivity, ObservationActivity.class);
                    camera.putParcelableArrayListExtra("students", students);
                    camera.putExtra("class", currentClass);
                    camera.putParcelableArrayListExtra("selectPics", selectList);
                    camera.putExtra("isVideo", true);
                    camera.putParcelableArrayListExtra("pictures", recordMedias);
                    camera.putExtra("isFromOther", isFromOther);
                    camera.putExtra("isFromAlbum", isFromAlbum);
                    camera.putExtra("album", album);
                    camera.putParcelableArrayListExtra("student", studentList);
                    // The intent carries the class students, the selection with its RecordMedia
                    // wrappers, isVideo=true and the unchanged caller extras; finish() afterwards
                    // means back does not return to this preview.
                    startActivity(camera);
                    finish();
                }
                PreviewState previewState = new PreviewState();
                postEvent(previewState);
            }
            break;
            default:
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the player on pause stops the video whenever the screen leaves the foreground.
        mSuperPlayerView.resetPlayer();
    }
}
