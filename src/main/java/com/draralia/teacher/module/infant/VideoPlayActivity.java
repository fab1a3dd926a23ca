/*
 * Plays one video full screen from the path in the launching intent, lets the user drag the view
 * away to close it, and can download the video into AppPaths.downloadDir to save it to the gallery
 * or to share it. Touches reach onTouchEvent, which passes them to a GestureDetector. Its onScroll
 * moves, scales and fades the layout and records dragScale and scaling, and on finger release
 * onTouchEvent reads those two fields to either close or animate back. Save and share each
 * download on a worker thread, then post to the main thread to register the file with the media
 * store. Share then opens a chooser for the file.
 */
package com.draralia.teacher.module.infant;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.progressbar.BGAProgressBar;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.jcvideoplayerlib.JZMediaExo;
import com.draralia.teacher.util.FileDownloader;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.util.ToastUtils;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.net.SuperVodInfoLoader;
import com.tencent.liteav.demo.play.utils.PlayInfoResponseParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Of the listener interfaces implemented here, only the gesture callbacks do any work, and of
 * those only onScroll; the VOD loader, player view, refresh and click callbacks are all empty.
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, SuperVodInfoLoader.OnVodInfoLoadListener, SuperPlayerView.PlayerViewCallback, SwipeRefreshLayout.OnRefreshListener, GestureDetector.OnGestureListener {

    private SuperPlayerModel playerModel = new SuperPlayerModel();
    /**
     * From the "videoPath" intent extra, and used in three ways: as the playback source, as the
     * download URL for saving, and as the input to FileUtils.getDownloadUrl for sharing; the saved
     * file name is its last path segment.
     */
    private String videoPath;
    private String thumbPath;
    private boolean hideShareButton;
    private RelativeLayout parentLayout;
    private FrameLayout frameLayout;
    /**
     * Release threshold for a drag: if a downward drag has shrunk the layout below 0.9 of its
     * size, releasing the finger closes the screen.
     */
    private float exitScale = 0.9f;//退出的缩放倍数
    /**
     * Written by onScroll and read on ACTION_UP; it starts at the float default of 0 until the
     * first scroll.
     */
    private float dragScale;//手指移动时界面view的缩放倍数
    /**
     * Cached on the first scroll and used as the divisor for the drag distance, so a drag of the
     * full layout height maps to a scale change of 1.
     */
    private int parentHeight;//布局全部的高度
    /**
     * Set by onScroll and checked on release; without it, a tap before any scroll would see
     * dragScale at 0, which is below exitScale, and close the screen.
     */
    private boolean scaling = false;//是否正在缩放或移动

    private GestureDetector gestureDetector; //手势检测判断手势事件
    /**
     * Interpolates each ARGB channel linearly and truncates to int; e.g. fraction 0.5 from
     * 0x00000000 to 0xff000000 gives alpha 0 + 255 × 0.5 = 127.5 → 127, which is half-transparent
     * black.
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


            return Color.argb((int) (startA + ((endA - startA) * fraction)),
                    (int) (startR + ((endR - startR) * fraction)),
                    (int) (startG + ((endG - startG) * fraction)),
                    (int) (startB + ((endB - startB) * fraction))
            );
        }

    };
    /**
     * The dialog and its two child views are created together on the first showDownloadProgress
     * call and stay null until then.
     */
    private Dialog downloadDialog;
    private BGAProgressBar progressBar;
    private LinearLayout finishLayout;
    /**
     * Besides playing the video, this view is used as a handle to post download results back onto
     * the main thread.
     */
    JzvdStd videoController;
    @BindView(R.id.iv_share)
    ImageView ivShare;


    /**
     * Copies the file in chunks and returns true only if the file exists and every read and write
     * succeeds; a missing file or any exception gives false. The caller hands over the output
     * stream, which is closed here.
     */
    public static boolean copyFileToStream(String filePath, OutputStream os) {
        try {
            File f = new File(filePath);
            if (f != null && f.exists()) {
                InputStream is = new FileInputStream(filePath);
                // Integer division gives a 1666-byte buffer.
                byte[] buffer = new byte[6666 / 4];
                int length;
                int len = 0;
                while ((length = is.read(buffer)) != -1) {
                    len += length;
                    // Prints the running byte total after each chunk.
                    System.out.println(len);
                    os.write(buffer, 0, length);
                }
                is.close();
                os.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Downloads videoPath with a progress bar in the dialog, then registers the result with the
     * media store on the main thread; a download IOException dismisses the dialog and shows a
     * toast instead.
     */
    private void saveVideo() {

        String extension = videoPath.substring(videoPath.lastIndexOf("."));
        String path = AppPaths.downloadDir;
        // Everything after the last slash, e.g. "a/b/clip.mp4" gives "clip.mp4"; the file keeps
        // the same name in the download directory.
        String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);

        // Must run before the worker starts because it creates progressBar on first use, and that
        // field is passed to the downloader below.
        showDownloadProgress();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadFileWithBar(videoPath, path, fileName, progressBar, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onFileDownloaded(File file) {

                            // View.post runs the block on the main thread, where the dialog and
                            // views may be touched.
                            videoController.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Swaps the progress bar for the finish layout;
                                    // showDownloadProgress swaps them back on the next download.
                                    if (progressBar != null && finishLayout != null) {
                                        progressBar.setVisibility(View.GONE);
                                        finishLayout.setVisibility(View.VISIBLE);
                                    }
                                    // Leaves the finish state visible for one second before the
                                    // dialog closes.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadDialog.dismiss();

                                        }
                                    }, 1000);


                                    // The directory string and the name are joined with no
                                    // separator added, so downloadDir must already end with one
                                    // for this to find the downloaded file.
                                    File f = new File(path + "" + fileName);
                                    if (f.exists()) {
                                        if (FileUtils.isVideoFile(f.getAbsolutePath())) {
                                            ContentResolver resolver = getContentResolver();
                                            ContentValues values = buildMediaValues(hostActivity, f, System.currentTimeMillis());
                                            // Inserts a new row built from the file's name, size
                                            // and current time; the returned URI identifies the
                                            // new gallery entry.
                                            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                            // The bytes are copied into the new entry through its
                                            // content URI only when the device runs Android 10 (Q)
                                            // or later and the app also targets Q or later; the
                                            // copy runs on a worker thread.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hostActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                                                ThreadUtils.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            OutputStream outputStream = hostActivity.getContentResolver().openOutputStream(uri);
                                                            copyFileToStream(path + fileName, outputStream);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                            // Scan request for the new media store URI; a second
                                            // scan for the plain file path follows below.
                                            hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                        } else {
                                            try {
                                                // Files that FileUtils.isVideoFile rejects are
                                                // inserted as images instead, with the file name as
                                                // the title.
                                                MediaStore.Images.Media.insertImage(
                                                        hostActivity.getContentResolver(), f.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // 最后通知图库更新
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath())));
                                    }
                                }
                            });

                        }

                    });
                } catch (IOException e) {
                    // Only an IOException thrown by the downloader reaches this path; the dialog
                    // is dismissed on the main thread and a failure toast is shown.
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
     * Builds the media store columns for a new video row, with all three time columns set to the
     * one value passed in (System.currentTimeMillis() at both call sites). The MIME type is fixed
     * at video/mp4, and callers reach this only after FileUtils.isVideoFile accepts the file.
     */
    public static ContentValues buildMediaValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    private void showDownloadProgress() {
        // Only acts on calls after the first: it resets a reused dialog that a previous download
        // left showing the finish layout.
        if (progressBar != null && finishLayout != null) {
            progressBar.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
            progressBar.setProgress(0);
        }
        if (downloadDialog == null) {
            // Not cancelable by back or outside touch, so it stays up until the download callback
            // or the failure path dismisses it.
            downloadDialog = new Dialog(this, R.style.LoadingDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_download_progress, null);


            if (progressBar != null && finishLayout != null) {
                progressBar.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
            }
            // Assigned here once, on first creation; later calls reuse these views.
            progressBar = view.findViewById(R.id.pb);
            finishLayout = view.findViewById(R.id.linear_finish);
            downloadDialog.setContentView(view);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);

        }
        // Shows the dialog only if it is not already up, so a repeat save does not call show()
        // twice.
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }


    /**
     * Works like saveVideo with three differences: it uses the base activity's loading indicator
     * instead of the progress dialog, it downloads without progress, and once the file is
     * registered with the media store it opens a share chooser.
     */
    private void shareVideo() {
        String extension = videoPath.substring(videoPath.lastIndexOf("."));
        String path = AppPaths.downloadDir;
        String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        showLoading();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL goes through FileUtils.getDownloadUrl here, unlike the save path, which
                    // passes videoPath directly.
                    FileDownloader.downloadFileNoProgress(FileUtils.getDownloadUrl(videoPath), path, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onFileDownloaded(File file) {

                            videoController.post(new Runnable() {
                                @Override
                                public void run() {

                                    // The loading indicator is hidden one second later, whether or
                                    // not the downloaded file is found.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();

                                        }
                                    }, 1000);


                                    File f = new File(path + "" + fileName);
                                    if (f.exists()) {
                                        if (FileUtils.isVideoFile(f.getAbsolutePath())) {
                                            ContentResolver resolver = getContentResolver();
                                            ContentValues values = buildMediaValues(hostActivity, f, System.currentTimeMillis());
                                            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hostActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                                                ThreadUtils.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            OutputStream outputStream = hostActivity.getContentResolver().openOutputStream(uri);
                                                            copyFileToStream(path + fileName, outputStream);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                            hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                        } else {
                                            try {
                                                MediaStore.Images.Media.insertImage(
                                                        hostActivity.getContentResolver(), f.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Called only if the downloaded file exists, after it has
                                        // been added to the media store.
                                        shareFile(f);
                                        // 最后通知图库更新
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath())));
                                    }
                                }
                            });

                        }

                    });
                } catch (IOException e) {
                    videoController.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            ToastUtils.showToastResource(R.string.toast_download_fail);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the file with ACTION_SEND through a chooser titled from R.string.string_share.
     */
    private void shareFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".avatar.provider", file);

        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // A wildcard type, so the chooser does not filter targets by media type.
        intent.setType("*/*");

        startActivity(Intent.createChooser(intent, getResources().getString(R.string.string_share)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        videoController = (JzvdStd) findViewById(R.id.videoController1);
        // The intent keys "videoPath", "thumePath", "theme", "desc" and "family_task_hide_share"
        // are read exactly as spelled here, so callers must use the same strings.
        videoPath = getIntent().getStringExtra("videoPath");
        parentLayout = (RelativeLayout) findViewById(R.id.parent);
        frameLayout = findViewById(R.id.frame_layout);
        gestureDetector = new GestureDetector(this, this);
        LogKt.logMessage("zkf videoPath:" + videoPath);


        thumbPath = getIntent().getStringExtra("thumePath");
        String thumeTheme = getIntent().getStringExtra("theme");
        String thumeExp = getIntent().getStringExtra("desc");
        // Defaults to false, so the share icon stays visible unless the caller asks to hide it.
        hideShareButton = getIntent().getBooleanExtra("family_task_hide_share", false);
        //家庭任务中隐藏分享
        if (hideShareButton) {
            ivShare.setVisibility(View.GONE);
        }

        // Plays the path with an empty title through the JZMediaExo engine; the poster image below
        // is loaded from thumbPath.
        videoController.setUp(videoPath, "", 0, JZMediaExo.class);
        Glide.with(hostActivity)
                .load(thumbPath)
                .into(videoController.posterImageView);

        playerModel.videoURL = videoPath;
        playerModel.title = " ";
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the back press is consumed and the activity stays open.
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
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player when the activity leaves the foreground; onResume does not
        // restart playback.
        Jzvd.releaseAllVideos();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty; the share, save and close buttons are handled by onViewClicked.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    public void onFail(int i) {

    }

    @Override
    public void onSuccess(PlayInfoResponseParser parser) {
    }

    @Override
    public void showViews() {

    }

    @Override
    public void hideViews() {

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Read on the first scroll, after the layout has been measured, and then reused.
        if (parentHeight == 0) {
            parentHeight = parentLayout.getHeight();//获取布局全部高度
        }
        // Measured from the gesture's down event rather than the previous move, so these are total
        // offsets and the scroll deltas v and v1 are not used.
        float dx = motionEvent1.getX() - motionEvent.getX();
        float dy = motionEvent1.getY() - motionEvent.getY();
        dragScale = 1;
        scaling = true;


        // E.g. with a height of 2000, dragging down 400 gives 1 − 0.2 = 0.8 and dragging up 400
        // gives 1.2; only downward drags can fall below exitScale.
        if (dy > 0) {
            dragScale = 1 - (dy / parentHeight);//根据移动的距离计算缩放倍数
        } else {
            dragScale = 1 + (-dy / parentHeight);//根据移动的距离计算缩放倍数
        }
        // The layout follows the finger by the total offset while being scaled about its pivot.
        parentLayout.setTranslationX(dx);//控制移动
        parentLayout.setTranslationY(dy);
        parentLayout.setScaleX(dragScale);//按比例缩放
        parentLayout.setScaleY(dragScale);

        // Maps both directions onto the same fade: scale 0.8 and scale 1.2 (2 − 1.2 = 0.8) both
        // give black with alpha 204, and the background is fully black at scale 1.
        if (dragScale > 1) {
            frameLayout.setBackgroundColor(colorEvaluator.evaluate(2 - dragScale, 0x00000000, 0xff000000));//颜色渐变
        } else {
            frameLayout.setBackgroundColor(colorEvaluator.evaluate(dragScale, 0x00000000, 0xff000000));//颜色渐变
        }

        // Returning false reports the scroll as not consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The release is handled here before the event reaches the gesture detector below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogKt.logMessage("zkf mExitScalingRef:" + dragScale + "   DEFAULT_EXIT_SCALE:" + exitScale);
            // E.g. releasing at dragScale 0.8 (below 0.9) closes the screen, while 0.95 or any
            // upward drag above 1 animates back.
            if (dragScale < exitScale && scaling) {//如果缩放比例小于指定倍数，则退出
                LogKt.logMessage("zkf onBackPressed");

                // Goes through onBackPressed, so a player that consumes the back press keeps the
                // screen open.
                onBackPressed();
            } else {//恢复到正常状态
                // Captures where the drag left the layout so the animation can interpolate from
                // there.
                float x = parentLayout.getTranslationX();
                float y = parentLayout.getTranslationY();
                float scaleX = parentLayout.getScaleX();
                float scaleY = parentLayout.getScaleY();
                // Over 500 ms, ratio runs from 0 to 1, taking translation back to 0 and scale back
                // to 1.
                ValueAnimator v = ValueAnimator.ofFloat(0, 1);
                v.setDuration(500);
                v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        float ratio = (float) animation.getAnimatedValue();//0~1
                        parentLayout.setTranslationX(x + (0 - x) * ratio);
                        parentLayout.setTranslationY(y + (0 - y) * ratio);
                        parentLayout.setScaleX(scaleX + (1 - scaleX) * ratio);
                        parentLayout.setScaleY(scaleY + (1 - scaleY) * ratio);
                        // The background fades from fully transparent to fully black, whatever
                        // shade the drag left it at.
                        frameLayout.setBackgroundColor(colorEvaluator.evaluate(ratio, 0x00000000, 0xff000000));//颜色渐变

                    }
                });
                v.start();


            }
        }
        // Every event, including the release, is passed to the detector, which calls onScroll
        // during moves; its result becomes this method's return value.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onRefresh() {


    }


    /**
     * Wired through the generated binding. Close finishes directly, without the Jzvd.backPress() check in
     * onBackPressed.
     */
    @OnClick({R.id.iv_share, R.id.iv_save, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                shareVideo();
                break;
            case R.id.iv_save:
                saveVideo();
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }
}
