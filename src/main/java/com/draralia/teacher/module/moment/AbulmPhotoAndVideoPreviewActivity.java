/*
 * Shows a swipeable pager of photos and videos taken from the intent extras, with a caption,
 * location and comments panel for the current item, and lets the user save, share or download that
 * item. initViews reads the extras and calls init, which builds one fragment per Photo and wires
 * the pager so that every page change runs updatePageView. All video pages share one MediaPlayer:
 * updatePageView resets it, playVideo prepares it asynchronously, and its listeners start or stop
 * playback on the fragment at currentPosition. Saving and sharing download on a ThreadUtils
 * worker, then post back through rlPhotoMain to add the file to MediaStore. onDestroy releases the
 * player.
 */
package com.draralia.teacher.module.moment;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.PathCallback;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.moment.adapter.PreviewPagerAdapter;
import com.draralia.teacher.module.moment.fragment.PhotoAndVideoPreviewFragment;
import com.draralia.teacher.util.FileDownloader;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.util.ToastUtils;
import com.draralia.teacher.util.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AbulmPhotoAndVideoPreviewActivity extends BaseActivity implements PathCallback {

    /**
     * Items to preview, read from the "photos" extra; init requires it to be non-null. fragments
     * holds one fragment per entry at the same index, so both lists are read with currentPosition.
     */
    private ArrayList<Photo> photos;
    /**
     * Starts as the "position" extra, then updatePageView re-reads it from the pager on every page
     * change. The player listeners and onPathReady use it to find the fragment whose surface to
     * use.
     */
    private int currentPosition;
    @BindDimen(R.dimen.dp35)
    int itemDecoration;
    private ArrayList<PhotoAndVideoPreviewFragment> fragments = new ArrayList<>();
    private PreviewPagerAdapter pagerAdapter;

    @BindView(R.id.rl_action_bar)
    RelativeLayout mActionBar;
    @BindView(R.id.tv_photoTitle)
    TextView photoTitle;

    @BindView(R.id.rl_img_desc)
    RelativeLayout mPhotoDesc;

    /**
     * These three views are created once, by showDownloadDialog. saveCurrentPhoto passes
     * downloadProgressBar to the downloader, so that dialog must be built before the download
     * starts.
     */
    private BGAProgressBar downloadProgressBar;//加载条
    private LinearLayout finishLayout;//完成右边打勾
    private Dialog downloadDialog;

    /**
     * Checked before a download on API 23 through 32.
     */
    private String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Checked instead of storagePermissions from API 33 (TIRAMISU) on.
     */
    private String[] mediaPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};

    @BindView(R.id.tv_img_title)
    TextView mPhotoTitle;
    @BindView(R.id.tv_img_date)
    TextView mPhotoDate;
    @BindView(R.id.tv_img_comments)
    TextView mPhotoComments;
    @BindView(R.id.rl_photo_main)
    RelativeLayout rlPhotoMain;

    @BindView(R.id.gvp_gallery)
    ViewPager photoShowGallery;
    /**
     * One player for all pages, created in initMediaPlayer and released and nulled in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    @BindView(R.id.text_download)
    TextView textDownload;
    @BindView(R.id.tv_comments_more)
    TextView tv_comments_more;
    @BindView(R.id.rl_img_title)
    RelativeLayout rl_img_title;
    @BindView(R.id.sv_img_comments)
    RelativeLayout sv_img_comments;
    @BindView(R.id.iv_photoBack)
    ImageView iv_photoBack;

    /**
     * Builds the non-cancelable dialog on the first call and reuses it afterwards. Each call puts
     * it back into its progress state, because a finished save leaves the check-mark layout
     * showing.
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new Dialog(this, R.style.LoadingDialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_download_progress, null);
            downloadProgressBar = (BGAProgressBar) dialogView.findViewById(R.id.pb);
            finishLayout = (LinearLayout) dialogView.findViewById(R.id.linear_finish);
            downloadDialog.setContentView(dialogView);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        if (downloadProgressBar != null && finishLayout != null) {
            downloadProgressBar.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
        }
        // Skips show() if the dialog is already on screen, so a second tap does not show it twice.
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }

    /**
     * Downloads the current pager item to AppPaths.downloadDir, adds it to the media store and
     * opens the share chooser. The suffix comes from the last "." in the URL, so ".../a.jpg" gives
     * ".jpg", and the local name is the current time in milliseconds plus that suffix.
     */
    private void shareCurrentPhoto() {
        final int index = photoShowGallery.getCurrentItem();
        final String photoUrl = photos.get(index).getPhoto();
        String suffix = photoUrl.substring(photoUrl.lastIndexOf("."));
        final String downloadDir = AppPaths.downloadDir;
        final String fileName = System.currentTimeMillis() + suffix;
        showLoading();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This variant shows no progress, only the loading indicator started above.
                    // Any IOException lands in the catch below, which hides loading and shows a
                    // toast.
                    FileDownloader.downloadFileNoProgress(FileUtils.getDownloadUrl(photoUrl), downloadDir, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onFileDownloaded(final File file) {
                            // Posting to rlPhotoMain runs the media-store work and the share
                            // intent on that view's thread.
                            rlPhotoMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    // This hides loading after one second, but shareFile also
                                    // hides it right away when the file exists.
                                    final Handler uiHandler = new Handler();
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    }, 1000);
                                    // The path is rebuilt by plain string concatenation, so
                                    // downloadDir must end with a separator to match where the
                                    // file was written.
                                    final File f = new File(downloadDir + fileName);
                                    if (f.exists()) {
                                        //图片和视频单独处理
                                        if (FileUtils.isVideoFile(f.getAbsolutePath())) {
                                            ContentResolver resolver = getContentResolver();
                                            ContentValues values = VideoPlayActivity.buildMediaValues(hostActivity, f, System.currentTimeMillis());
                                            Uri mUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android 10
                                                if (hostActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                                                    try {
                                                        OutputStream mOutputStream = hostActivity.getContentResolver().openOutputStream(mUri);
                                                        copyFileToStream(downloadDir + fileName, mOutputStream);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            Intent mScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri);
                                            hostActivity.sendBroadcast(mScanIntent);
                                        } else {
                                            try {
                                                // Images are copied into the images collection with
                                                // fileName as the title.
                                                MediaStore.Images.Media.insertImage(hostActivity.getContentResolver(), f.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // A scan broadcast for the file's own path as well, so the
                                        // downloaded copy is indexed too.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath())));
                                        shareFile(f);
                                    }
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    rlPhotoMain.post(new Runnable() {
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

    private void shareFile(File file) {
        hideLoading();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri mUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".avatar.provider", file)
                : Uri.fromFile(file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, mUri);
        // The wildcard type lets any app that accepts a stream appear in the chooser.
        shareIntent.setType("*/*");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.string_share)));
    }

    /**
     * Sets up the player, then builds one fragment per photo in list order, so pager index i shows
     * photos.get(i).
     */
    private void init() {
        ViewUtils.expandTouchArea(iv_photoBack, 20, 20, 30, 100);
        //初始化视频
        initMediaPlayer();

        fragments.clear();
        for (Photo photo : photos) {
            fragments.add(PhotoAndVideoPreviewFragment.newInstance(photo));
        }
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), fragments);
        Animation ani = AnimationUtils.loadAnimation(hostActivity, R.anim.backzoomin);
        photoShowGallery.startAnimation(ani);
        photoShowGallery.setVerticalFadingEdgeEnabled(false);
        photoShowGallery.setHorizontalFadingEdgeEnabled(false);
        photoShowGallery.setAdapter(pagerAdapter);
        // The current item is set before the listener is added, so this call does not reach
        // onPageSelected. That is why updatePageView is called explicitly below.
        photoShowGallery.setCurrentItem(currentPosition);
        photoShowGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePageView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updatePageView();
        // The 300 ms delay gives the fragment time to create its surface. If the surface is still
        // not ready then, nothing plays here, and playback waits for onPathReady.
        photoShowGallery.postDelayed(new Runnable() {
            @Override
            public void run() {
                //第一次播放视频
                if (FileUtils.isVideoFile(photos.get(currentPosition).getPhoto())) {
                    PhotoAndVideoPreviewFragment fragment = fragments.get(currentPosition);
                    // This skips playback when the player is already running or there is no
                    // surface to draw on.
                    if (!mediaPlayer.isPlaying() && fragment.isSurfaceReady()) {
                        fragment.hideThumb();
                        showLoading();
                        SurfaceView surfaceView = fragment.getSurfaceView();
                        playVideo(photos.get(currentPosition).getPhoto(), surfaceView);
                        fragment.onVisibleChanged(true);
                    }
                }
            }
        }, 300);
    }

    /**
     * Copies the file in 1666-byte chunks and prints the running total after each one. A 4000-byte
     * file is read as 1666, 1666 and 668 bytes, printing 1666, 3332 and 4000. It closes both
     * streams and returns true on success. It returns false if the source is missing or any
     * exception occurs. Callers must not use the output stream afterwards.
     */
    public static boolean copyFileToStream(String sourcePath, OutputStream mOutputStream) {
        try {
            if (new File(sourcePath).exists()) {
                InputStream mInputStream = new FileInputStream(sourcePath);
                int byteSum = 0;
                int byteRead;
                byte[] buffer = new byte[1666];
                while ((byteRead = mInputStream.read(buffer)) != -1) {
                    byteSum += byteRead;
                    System.out.println(byteSum);
                    mOutputStream.write(buffer, 0, byteRead);
                }
                mInputStream.close();
                mOutputStream.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same download and media-store steps as shareCurrentPhoto, but with a progress dialog and no
     * share. The dialog is shown before the worker starts, so downloadProgressBar is non-null when
     * passed to downloadFileWithBar.
     */
    private void saveCurrentPhoto() {
        final int index = photoShowGallery.getCurrentItem();
        final String photoUrl = photos.get(index).getPhoto();
        String suffix = photoUrl.substring(photoUrl.lastIndexOf("."));
        final String downloadDir = AppPaths.downloadDir;
        final String fileName = System.currentTimeMillis() + suffix;
        showDownloadDialog();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadFileWithBar(FileUtils.getDownloadUrl(photoUrl), downloadDir, fileName, downloadProgressBar, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onFileDownloaded(final File file) {
                            rlPhotoMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On success the progress bar is swapped for the check mark,
                                    // and the dialog is dismissed a second later.
                                    if (downloadProgressBar != null && finishLayout != null) {
                                        downloadProgressBar.setVisibility(View.GONE);
                                        finishLayout.setVisibility(View.VISIBLE);
                                    }
                                    Handler uiHandler = new Handler();
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadDialog.dismiss();
                                        }
                                    }, 1000);
                                    final File f = new File(downloadDir + fileName);

                                    if (f.exists()) {
                                        //图片和视频单独处理
                                        if (FileUtils.isVideoFile(f.getAbsolutePath())) {
                                            ContentResolver resolver = getContentResolver();
                                            ContentValues values = VideoPlayActivity.buildMediaValues(hostActivity, f, System.currentTimeMillis());
                                            Uri mUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android 10
                                                if (hostActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                                                    try {
                                                        OutputStream mOutputStream = hostActivity.getContentResolver().openOutputStream(mUri);
                                                        copyFileToStream(downloadDir + fileName, mOutputStream);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            Intent mScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri);
                                            hostActivity.sendBroadcast(mScanIntent);
                                        } else {
                                            try {
                                                MediaStore.Images.Media.insertImage(hostActivity.getContentResolver(), f.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath())));
                                    }
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    // If the download fails, the dialog is closed at once and a failure toast is
                    // shown.
                    rlPhotoMain.post(new Runnable() {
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
     * Creates the player only if it is null, then sets its listeners, so repeated calls reuse one
     * instance. The listeners read currentPosition when they fire, not when they are set.
     */
    public void initMediaPlayer() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    hideLoading();
                    // Sizes the surface to the screen width and keeps the video's aspect ratio.
                    // For example, a 1920×1080 video on a 1080-px-wide screen gives a height of
                    // (1080/1920)×1080 = 607.5, which is truncated to 607. The video starts even
                    // if the surface is not ready.
                    PhotoAndVideoPreviewFragment fragment = fragments.get(currentPosition);
                    if (fragment.isSurfaceReady()) {
                        SurfaceView surfaceView = fragment.getSurfaceView();
                        int mVideoHeight = mp.getVideoHeight();
                        int mVideoWidth = mp.getVideoWidth();
                        int mDestWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                        params.width = mDestWidth;
                        params.height = (int) (((float) mVideoHeight / mVideoWidth) * mDestWidth);
                        surfaceView.setLayoutParams(params);
                    }
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When playback ends, the player is stopped, and the fragment shows its
                    // thumbnail again and is marked not visible.
                    PhotoAndVideoPreviewFragment fragment = fragments.get(currentPosition);
                    mediaPlayer.stop();
                    fragment.showThumb();
                    fragment.onVisibleChanged(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        getWindow().setFormat(-3);
        // The "position" and "photos" extras must be present, because init reads photos without
        // checking for null.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            currentPosition = args.getInt("position");
            photos = args.getParcelableArrayList("photos");
            args.getBoolean("hide_text");
        }
        init();
    }

    /**
     * Back and close both finish the activity. Save and share act on the pager's current item.
     */
    @OnClick({R.id.iv_photoBack, R.id.iv_close, R.id.iv_save, R.id.iv_share, R.id.text_download})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photoBack:
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_save:
                saveCurrentPhoto();
                break;
            case R.id.iv_share:
                shareCurrentPhoto();
                break;
            case R.id.text_download:
                // When a permission is missing, it is requested with code 1088 and the download is
                // abandoned, so the user has to tap again once it is granted. Below API 23 no
                // check is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                        if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                            PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
                        }
                        break;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(storagePermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithCode(storagePermissions, hostActivity, 1088);
                        break;
                    }
                }
                final Photo photo = photos.get(currentPosition);
                final String url = FileUtils.getDownloadUrl(photo.getPhoto());
                final String[] ext = FileUtils.splitFileName(photo.getPhoto());
                if (!TextUtils.isEmpty(url) && ext != null) {
                    // The local name is "down_" plus the time in milliseconds, plus the extension
                    // from splitFileName. Nothing is downloaded if the URL is empty or the name
                    // cannot be split.
                    final String fileName = String.format("down_%d.%s", System.currentTimeMillis(), ext[1]);
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setTitle(R.string.downloading);
                    progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    HttpClient.download(url, this, AppPaths.downloadDir, fileName, new HttpClient.DownloadListener() {
                        @Override
                        public void onProgress(long sum, long total, double percent, boolean completed) {
                            if (completed) {
                                progressDialog.cancel();
                                // The toast and the gallery insert are wrapped in runOnUiThread,
                                // and the gallery insert reads the file from the same downloadDir
                                // plus fileName path.
                                runOnUiThread(() -> showToast(R.string.text_downloaded));
                                final String path = AppPaths.downloadDir + fileName;
                                runOnUiThread(() -> ImageLoader.insertImageToGallery(hostActivity, path));
                            } else {
                                // Progress is shown in units of 1000 bytes, so 2,500,000 of
                                // 5,000,000 bytes shows as 2500 out of 5000.
                                progressDialog.setMax((int) (total / 1000));
                                progressDialog.setProgress((int) (sum / 1000));
                            }
                        }

                        @Override
                        public void start() {
                            progressDialog.show();
                        }

                        @Override
                        public void onError(Exception e) {
                            progressDialog.cancel();
                            runOnUiThread(() -> showToast(R.string.toast_download_fail));
                        }

                    });
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_ablum;
    }

    @Override
    protected void onDestroy() {
        // The player is released and nulled here so that no later callback reuses a released
        // instance through this field.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPathReady(String path) {
        if (path.equals("startPlay")) {
            PhotoAndVideoPreviewFragment fragment = fragments.get(currentPosition);
            SurfaceView surfaceView = fragment.getSurfaceView();
            fragment.hideThumb();
            playVideo(photos.get(currentPosition).getPhoto(), surfaceView);
            fragment.onVisibleChanged(true);
        }
    }

    public void updatePageView() {
        // Changing page stops any video that was playing or preparing on the previous page.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        // Each page starts with the comments area collapsed to itemDecoration height below the
        // title row. This undoes any expansion made by the "more" link on the previous page.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemDecoration);
        layoutParam.addRule(RelativeLayout.BELOW, rl_img_title.getId());
        sv_img_comments.setLayoutParams(layoutParam);
        mPhotoComments.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemDecoration));

        currentPosition = photoShowGallery.getCurrentItem();

        // The counter is 1-based, so index 2 of 10 items shows "3/10".
        photoTitle.setText((currentPosition + 1) + "/" + photos.size());
        mPhotoTitle.setText(photos.get(currentPosition)
                .getCaption());
        // The location view is hidden when the location is empty and shown with its text
        // otherwise.
        if (TextUtils.isEmpty(photos.get(currentPosition).getLocation())) {
            mPhotoDate.setVisibility(View.GONE);
        } else {
            mPhotoDate.setVisibility(View.VISIBLE);
            mPhotoDate
                    .setText(photos.get(currentPosition).getLocation());
        }
        mPhotoComments.setText(photos.get(currentPosition).getComments());
        // The line count is only known after layout, so the check is posted. More than two lines
        // shows the "more" link. A null layout leaves the link as it was.
        mPhotoComments.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = mPhotoComments.getLayout();
                if (layout != null) {
                    int linescount = layout.getLineCount();
                    if (linescount > 2) {
                        tv_comments_more.setVisibility(View.VISIBLE);
                    } else {
                        tv_comments_more.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The listener is set again on every page change. Tapping it lets both the container and
        // the text wrap their content, then hides the link.
        tv_comments_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.addRule(RelativeLayout.BELOW, rl_img_title.getId());
                sv_img_comments.setLayoutParams(layoutParam);
                mPhotoComments.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_comments_more.setVisibility(View.GONE);
            }
        });
        if (!TextUtils.isEmpty(photos.get(currentPosition).getPhoto()) && photos.get(currentPosition).getPhoto().startsWith("http")) {
            textDownload.setVisibility(View.GONE);
        } else {
            textDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any current playback, resets the player and sets the path and the fragment's surface.
     * It then prepares asynchronously, and the onPrepared listener from initMediaPlayer sizes the
     * surface and starts playback. Any exception is only printed, so a failed setup leaves the
     * loading indicator showing.
     */
    public void playVideo(String path, SurfaceView surfaceView) {
        try {
            //如果正在播放视频
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();//重置为初始状态
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surfaceView.getHolder().getSurface());
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
