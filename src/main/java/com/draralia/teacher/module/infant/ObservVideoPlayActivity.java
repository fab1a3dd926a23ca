/*
 * Plays one video passed in the intent, lets the user close it, save it to the device gallery, or
 * pass it on to ObservationActivity, and closes on a drag-to-dismiss gesture. initViews reads the
 * extras and loads the JzvdStd player with the JZMediaExo engine. When a class is passed,
 * initViews also fills students from the current user's classes. onViewClicked routes the three
 * buttons; saving shows a progress dialog, downloads the file on a ThreadUtils task, and then
 * registers it with MediaStore back on the view's thread. Touches reach onTouchEvent and then a
 * GestureDetector, whose onScroll moves, scales and fades the layout. On ACTION_UP the screen
 * either exits or animates back to rest.
 */
package com.draralia.teacher.module.infant;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.progressbar.BGAProgressBar;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.AlbumModel;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment3.event.PreviewState;
import com.draralia.teacher.module.observation.ObservationActivity;
import com.draralia.teacher.module.teacherdevelop.jcvideoplayerlib.JZMediaExo;
import com.draralia.teacher.util.FileDownloader;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.util.ToastUtils;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.net.SuperVodInfoLoader;
import com.tencent.liteav.demo.play.utils.PlayInfoResponseParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ObservVideoPlayActivity extends BaseActivity implements View.OnClickListener, SuperVodInfoLoader.OnVodInfoLoadListener, SuperPlayerView.PlayerViewCallback, SwipeRefreshLayout.OnRefreshListener, GestureDetector.OnGestureListener {
    /**
     * Besides playing the video, this view's post is used to bring download results back to the UI
     * thread.
     */
    JzvdStd videoController;
    private String videoPath;
    private String thumbPath;
    /**
     * Set from the family_task_hide_share extra; when true the share button is hidden.
     */
    private boolean hideShare;
    /**
     * This field and the two below are created by the first showDownloadDialog call and reused by
     * every later save; they are null until then.
     */
    private BGAProgressBar progressBar;
    private android.app.Dialog downloadDialog;
    private LinearLayout finishLayout;


    /**
     * Copies the file in chunks into outputStream and closes both streams once the copy finishes.
     * Returns false instead of throwing when the file does not exist or any exception is raised.
     * The running byte total is printed after each chunk.
     */
    public static boolean copyFileToStream(String filePath, OutputStream outputStream) {
        try {
            File file1 = new File(filePath);
            if (file1.exists()) {
                FileInputStream fileInputStream = new FileInputStream(filePath);
                // 6666 - 5000 gives a 1666-byte buffer, so each read moves at most that many
                // bytes.
                byte[] buffer = new byte[6666 - 5000];
                int i = 0;
                while (true) {
                    // read returns -1 at end of file; a shorter read returns fewer bytes, so only
                    // the first j bytes of the buffer are written.
                    int j = fileInputStream.read(buffer);
                    if (j == -1)
                        break;
                    i += j;
                    System.out.println(i);
                    outputStream.write(buffer, 0, j);
                }
                fileInputStream.close();
                outputStream.close();
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Needs a non-null videoPath containing a dot; otherwise lastIndexOf returns -1 and
     * substring(-1) throws before the dialog appears.
     */
    private void saveVideo() {
        //保存到相册
        final String targetURL = videoPath;
        int i = targetURL.lastIndexOf(".");
        String tail = targetURL.substring(i);

        final String dir = AppPaths.downloadDir;
        // Everything after the last slash, so "/x/y/clip.mp4" becomes "clip.mp4".
        final String fileName = targetURL.substring(targetURL.lastIndexOf("/") + 1);

        // Must run before the download starts, because it creates the progressBar that
        // downloadFileWithBar receives.
        showDownloadDialog();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadFileWithBar(targetURL, dir, fileName, progressBar, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onFileDownloaded(final File file) {
                            // Views, the dialog and the content resolver calls below all run on
                            // the UI thread through the view's post.
                            videoController.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressBar != null && finishLayout != null) {
                                        progressBar.setVisibility(View.GONE);
                                        finishLayout.setVisibility(View.VISIBLE);
                                    }
                                    android.os.Handler handler = new android.os.Handler();
                                    // Leaves the finished state visible for 1000 ms before the
                                    // dialog closes; the gallery work below runs right away.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadDialog.dismiss();
                                        }
                                    }, 1000);
                                    // Looks the file up again by dir + fileName, the same path
                                    // given to the downloader, not by the callback's file.
                                    File file = new File(dir + fileName);
                                    if (file.exists()) {
                                        if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                                            ContentResolver resolver = getContentResolver();
                                            ContentValues values = ObservVideoPlayActivity.buildVideoValues(hostActivity, file, System.currentTimeMillis());
                                            // Inserts a row built from the file's name, size and
                                            // the current time. The returned Uri is where the
                                            // bytes are written on Android 10 and later.
                                            Uri insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                            // Only when both the device and the target SDK are Q
                                            // or later are the bytes streamed into the new
                                            // MediaStore entry, on a separate ThreadUtils task.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hostActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                                                //用流拷贝文件
                                                ThreadUtils.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // copyFileToStream closes os itself when the copy
                                                            // succeeds.
                                                            OutputStream os = hostActivity.getContentResolver().openOutputStream(insertUri);
                                                            //把文件插入到系统图库
                                                            copyFileToStream(dir + fileName, os);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                            //通知相册更新
                                            hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
                                        } else {
                                            // Files that FileUtils does not report as video are
                                            // added as images, with fileName as the title.
                                            try {
                                                MediaStore.Images.Media.insertImage(hostActivity.getContentResolver(),
                                                        file.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        //通知相册更新
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + file.getAbsolutePath())));
                                    }


                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    // A download IOException closes the dialog and shows the failure toast, both
                    // posted to the UI thread.
                    videoController.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            ToastUtils.showToastResource(R.string.toast_download_fail);
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses one timestamp for DATE_TAKEN, DATE_MODIFIED and DATE_ADDED. MIME type is always
     * "video/mp4" whatever the extension.
     */
    public static ContentValues buildVideoValues(Context context, File file, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateTaken);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateTaken);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }

    /**
     * Click target for the three buttons wired in ObservVideoPlayActivity_ViewBinding.
     */
    @OnClick({R.id.iv_share, R.id.iv_save, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_save:
                saveVideo();
                break;
            case R.id.iv_share:
                // Each LocalMedia in selectedPics becomes a RecordMedia tagged with its list
                // index. selectedPics holds the video entry added in initViews, so that entry gets
                // tag 0.
                if (!TextUtils.isEmpty(videoPath)) {
                    for (int i = 0; i < selectedPics.size(); i++) {
                        LocalMedia media = selectedPics.get(i);
                        RecordMedia recordMedia = new RecordMedia();
                        recordMedia.setPath(media.getPath());
                        recordMedia.setCompressed(media.isCompressed());
                        recordMedia.setCompressPath(media.getCompressPath());
                        recordMedia.setTag(i);
                        pictures.add(recordMedia);
                    }
                    // Forwards the students, the class, the album flags and the media lists, then
                    // closes this screen so back does not return to the player.
                    Intent intent = new Intent(hostActivity, ObservationActivity.class);
                    intent.putParcelableArrayListExtra("students", students);
                    intent.putExtra("class", currentClass);
                    intent.putParcelableArrayListExtra("selectPics", selectedPics);
                    intent.putExtra("isVideo", true);
                    intent.putParcelableArrayListExtra("pictures", pictures);
                    intent.putExtra("isFromOther", fromOther);
                    intent.putExtra("isFromAlbum", fromAlbum);
                    intent.putExtra("album", albumModel);
                    intent.putParcelableArrayListExtra("student", studentList);
                    startActivity(intent);
                    finish();
                }
                // PreviewState is posted whether or not the share went ahead.
                postEvent(new PreviewState());
                break;
        }
    }

    private SuperPlayerModel playerModel = new SuperPlayerModel();


    private com.draralia.teacher.model.Class currentClass;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_observation_player;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Keeps the screen awake while the player is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        currentClass = getIntent().getParcelableExtra("class");
        videoController = findViewById(R.id.videoController1);
        // The album flags and album model are not used here; they are only passed on to
        // ObservationActivity by the share button.
        fromAlbum = getIntent().getBooleanExtra("isFromAlbum", false);
        fromOther = getIntent().getBooleanExtra("isFromOther", false);
        albumModel = getIntent().getParcelableExtra("album");
        videoPath = getIntent().getStringExtra("videoPath");
        // Wraps the path as the one LocalMedia that the share button sends on.
        LocalMedia media = new LocalMedia();
        media.setPath(videoPath);
        selectedPics.add(media);
        parentLayout = findViewById(R.id.parent);
        frameLayout = findViewById(R.id.frame_layout);
        gestureDetector = new GestureDetector(this, this);
        LogKt.logMessage("dev videoPath:" + videoPath);
        thumbPath = getIntent().getStringExtra("thumePath");
        String title = getIntent().getStringExtra("theme");
        String desc = getIntent().getStringExtra("desc");
        hideShare = getIntent().getBooleanExtra("family_task_hide_share", false);

        if (hideShare) {
            ivShare.setVisibility(View.GONE);
        }


        // Loads videoPath into the player with an empty title; the poster image comes from
        // thumbPath.
        videoController.setUp(videoPath, "", 0, JZMediaExo.class);
        Glide.with(hostActivity).load(thumbPath).into(videoController.posterImageView);
        playerModel.videoURL = videoPath;
        playerModel.title = " ";
        // Without a class extra the students list stays empty and is forwarded empty.
        if (currentClass != null) {
            loadStudents();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback, and onResume does not set the player up again.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This and the listener callbacks below do nothing; among the gesture callbacks only onScroll
     * does work.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(PlayInfoResponseParser model) {

    }

    @Override
    public void onFail(int code) {

    }

    @Override
    public void onQuit(int playMode) {

    }

    @Override
    public void showViews() {

    }

    @Override
    public void hideViews() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Read on the first scroll and cached, since the layout has its real height only after it has
     * been laid out.
     */
    private int parentHeight = 0;
    private RelativeLayout parentLayout;
    /**
     * Last scale set by onScroll; onTouchEvent compares it with exitScale when the finger lifts.
     */
    private float scale;
    private android.view.GestureDetector gestureDetector;
    private FrameLayout frameLayout;
    /**
     * Releasing below this scale after a drag closes the screen.
     */
    private float exitScale = 0.9f;
    /**
     * Set by the first scroll so that a plain tap cannot exit while scale still holds its starting
     * value of 0.
     */
    private boolean scrolled = false;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    private ArrayList<Student> students = new ArrayList<>();
    private ArrayList<LocalMedia> selectedPics = new ArrayList<>();
    private ArrayList<RecordMedia> pictures = new ArrayList<>();
    private AlbumModel albumModel;
    private boolean fromOther, fromAlbum;
    private ArrayList<Student> studentList = new ArrayList<>();

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (parentHeight == 0) {
            parentHeight = parentLayout.getHeight();
        }
        float translationX = e2.getX() - e1.getX();
        float translationY = e2.getY() - e1.getY();
        // Both branches reduce to scale = 1 - translationY / parentHeight. With a height of 2000,
        // a 400 px drag down gives 0.8 and a 400 px drag up gives 1.2.
        scale = 1;
        scrolled = true;

        if (translationY > 0) {
            scale = scale - translationY / parentHeight;
        } else {

            scale = scale + (-translationY / parentHeight);
        }
        parentLayout.setTranslationX(translationX);
        parentLayout.setTranslationY(translationY);
        parentLayout.setScaleX(scale);
        parentLayout.setScaleY(scale);
        // Above 1 the fraction is mirrored as 2 - scale, so 1.2 and 0.8 both give 0.8. The
        // background then goes from transparent toward black with alpha 204.
        if (scale > 1) {
            frameLayout.setBackgroundColor(colorEvaluator.evaluate(2 - scale, 0, 0xff000000));
        } else {
            frameLayout.setBackgroundColor(colorEvaluator.evaluate(scale, 0, 0xff000000));
        }
        return false;
    }

    /**
     * Interpolates each ARGB channel linearly and truncates to int. For example, fraction 0.8 from
     * 0 to 0xff000000 gives alpha (int)(255 * 0.8) = 204, with RGB left at 0.
     */
    private TypeEvaluator<Integer> colorEvaluator = new TypeEvaluator<Integer>() {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int startA = Color.alpha(startValue);
            int startR = Color.red(startValue);
            int startG = Color.green(startValue);
            int startB = Color.blue(startValue);

            int endA = Color.alpha(endValue);
            int endR = Color.red(endValue);
            int endG = Color.green(endValue);
            int endB = Color.blue(endValue);

            // 计算当前动画完成度（fraction）所应该处于的颜色值
            int currentA = (int) (startA + (endA - startA) * fraction);
            int currentR = (int) (startR + (endR - startR) * fraction);
            int currentG = (int) (startG + (endG - startG) * fraction);
            int currentB = (int) (startB + (endB - startB) * fraction);
            return Color.argb(currentA, currentR, currentG, currentB);
        }

    };

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogKt.logMessage("dev mExitScalingRef:" + scale + "   DEFAULT_EXIT_SCALE:" + exitScale);
            // A drag that left scale at 0.85 exits; one that left it at 0.95, or above 1 after
            // dragging up, springs back.
            if (scale < exitScale && scrolled) {
                LogKt.logMessage("dev onBackPressed");
                onBackPressed();
            } else {
                //动画复位
                float tempTranslationX = parentLayout.getTranslationX();
                float tempTranslationY = parentLayout.getTranslationY();
                float tempScaleX = parentLayout.getScaleX();
                float tempScaleY = parentLayout.getScaleY();
                // Animates over 500 ms from the released translation and scale back to 0 and 1,
                // while the background fades up to opaque black at fraction 1.
                ValueAnimator valueAnimator =
                        ValueAnimator.ofFloat(0, 1).setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();

                        parentLayout.setTranslationX(tempTranslationX + (0 - tempTranslationX) * fraction);
                        parentLayout.setTranslationY(tempTranslationY + (0 - tempTranslationY) * fraction);

                        parentLayout.setScaleX(tempScaleX + (1 - tempScaleX) * fraction);
                        parentLayout.setScaleY(tempScaleY + (1 - tempScaleY) * fraction);

                        frameLayout.setBackgroundColor(colorEvaluator.evaluate(fraction, 0, 0xff000000));
                    }
                });
                valueAnimator.start();

            }
        }
        // Every event, including the ACTION_UP handled above, still goes to the detector, which
        // calls onScroll during drags.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Needs GlobalData.currentUser to be set. Every class whose id matches contributes all its
     * students, each copied with that class's name. Calling this again would append duplicates.
     */
    private void loadStudents() {
        LogKt.logMessage("dev mCurrentClass id:" + currentClass.getName());
        for (final ClassBean classBean : GlobalData.currentUser.getClasses()) {
            if (classBean.getClassId() == currentClass.getId()) {
                for (StudentBean studentBean : classBean.getStudents()) {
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
     * The first call inflates the dialog layout and keeps its progress bar and finish row. Later
     * calls reset the progress to 0 and show the bar again instead of the finish row.
     */
    private void showDownloadDialog() {
        if (progressBar != null && finishLayout != null) {
            progressBar.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
            progressBar.setProgress(0);
        }
        if (downloadDialog == null) {
            downloadDialog = new android.app.Dialog(this, R.style.LoadingDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_download_progress, null);
            if (progressBar != null && finishLayout != null) {
                progressBar.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
            }
            progressBar = view.findViewById(R.id.pb);
            finishLayout = view.findViewById(R.id.linear_finish);
            downloadDialog.setContentView(view);
            // Not cancelable by back or an outside tap, so only the download callbacks close it.
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated saves reuse one dialog and never stack a second copy.
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }
}
