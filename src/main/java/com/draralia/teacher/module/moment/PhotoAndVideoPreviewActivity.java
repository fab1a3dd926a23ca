/*
 * Runs a swipeable full-screen preview of the Photo list passed in the intent, with one
 * PhotoAndVideoPreviewFragment per item. Video items play through a single shared MediaPlayer that
 * draws on the current fragment's SurfaceView. initViews reads the extras and calls init, which
 * builds the pages, attaches the page listener and schedules auto-play. Each page change then runs
 * updatePageInfo, which resets the player and refreshes the texts. Save, share and download
 * download the current item off the UI thread, post results back through rlPhotoMain and register
 * the file with the media store. currentPosition ties photos, fragments and the player callbacks
 * together, so the fragments list must match photos index for index.
 */
package com.draralia.teacher.module.moment;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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

public class PhotoAndVideoPreviewActivity extends BaseActivity implements PathCallback {

    @BindView(R.id.iv_photoBack)
    ImageView iv_photoBack;
    @BindView(R.id.gvp_gallery)
    ViewPager photoShowGallery;
    @BindView(R.id.tv_photoTitle)
    TextView photoTitle;
    @BindView(R.id.rl_action_bar)
    RelativeLayout mActionBar;
    @BindView(R.id.tv_img_title)
    TextView mPhotoTitle;
    @BindView(R.id.rl_img_desc)
    RelativeLayout mPhotoDesc;
    @BindView(R.id.tv_img_date)
    TextView mPhotoDate;
    @BindView(R.id.tv_img_comments)
    TextView mPhotoComments;
    @BindView(R.id.text_download)
    TextView textDownload;
    @BindView(R.id.rl_photo_main)
    RelativeLayout rlPhotoMain;
    /**
     * When true, the description panel is hidden as soon as the screen opens.
     */
    private boolean hideText;
    /**
     * Photo viewpager fragments
     */
    private ArrayList<PhotoAndVideoPreviewFragment> fragments = new ArrayList<>();

    /**
     * Requested for the download label only on API levels M through the level just below TIRAMISU.
     */
    private String[] writeStoragePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private String[] mediaPermissions = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    /**
     * Comes from the "photos" extra; its indices are the pager positions and the fragments
     * indices.
     */
    private ArrayList<Photo> photos;
    /**
     * Starts as the "position" extra and is rewritten by updatePageInfo; the player callbacks,
     * controls and download all read it.
     */
    private int currentPosition;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * A single player is reused for every page; onDestroy releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Built lazily on the first save and reused afterwards, together with the progress bar and
     * finish layout found inside it.
     */
    private Dialog downloadDialog;
    private BGAProgressBar downloadProgressBar;
    private LinearLayout finishLayout;

    /**
     * The dialog cannot be cancelled, so only the download callbacks close it. Each call switches
     * back to the progress view, so a repeated save does not open on the finished view left by the
     * previous one.
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new Dialog(PhotoAndVideoPreviewActivity.this, R.style.LoadingDialog);
            View progressView = LayoutInflater.from(PhotoAndVideoPreviewActivity.this).inflate(R.layout.layout_download_progress, null);
            downloadProgressBar = progressView.findViewById(R.id.pb);
            finishLayout = progressView.findViewById(R.id.linear_finish);
            downloadDialog.setContentView(progressView);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        if (downloadProgressBar != null && finishLayout != null) {
            downloadProgressBar.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
        }
        // Avoids calling show on a dialog that is already on screen.
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }

    }

    /**
     * Downloads the current item to AppPaths.downloadDir under a timestamp name that keeps the
     * suffix after the last dot. For example, "x/pic.big.jpg" at time 12345 becomes "12345.jpg". A
     * path without a dot makes substring throw before any download starts. Once the file exists,
     * it is added to the gallery and handed to the share chooser.
     */
    private void shareCurrentPhoto() {
        int index = photoShowGallery.getCurrentItem();
        String path = photos.get(index).getPhoto();
        final String suffix = path.substring(path.lastIndexOf("."));
        final String dir = AppPaths.downloadDir;
        final String name = System.currentTimeMillis() + suffix;
        showLoading();
        final Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the ThreadUtils worker; an IOException takes the failure branch
                    // below, which hides the loading view and shows a toast.
                    FileDownloader.downloadFileNoProgress(FileUtils.getDownloadUrl(path), dir, name, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onFileDownloaded(final File file) {
                            // The callback may arrive off the main thread, so the gallery and
                            // share steps are posted to the view's thread.
                            rlPhotoMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed hide runs one second later; shareFile also hides
                                    // the loading view right away.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    }, 1000);
                                    // The path is rebuilt from dir and name; if no file is found
                                    // there, nothing is registered or shared.
                                    File file = new File(dir + name);
                                    if (file.exists()) {
                                        // Videos get a new row in the external video collection
                                        // built by VideoPlayActivity.buildMediaValues. On Q and
                                        // later, when the app also targets Q or later, the file
                                        // bytes are copied into that row's stream.
                                        if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                                            //将文件插入系统图库
                                            ContentResolver contentResolver = getContentResolver();
                                            long currentTime = System.currentTimeMillis();
                                            ContentValues values = VideoPlayActivity.buildMediaValues(hostActivity, file, currentTime);
                                            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                                    hostActivity.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.Q) {
                                                try {
                                                    // copyFileToStream closes this stream once a copy
                                                    // succeeds.
                                                    OutputStream out = hostActivity.getContentResolver().openOutputStream(uri);
                                                    String filePath = dir + name;
                                                    PhotoAndVideoPreviewActivity.copyFileToStream(filePath, out);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            //通知图库更新
                                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                            hostActivity.sendBroadcast(scanIntent);
                                        } else {
                                            try {
                                                // Images are added with insertImage, using the
                                                // generated file name as the title.
                                                MediaStore.Images.Media.insertImage(hostActivity.getContentResolver(), file.getAbsolutePath(), name, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
                                        sendBroadcast(intent);
                                        shareFile(file);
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
        };
        ThreadUtils.execute(downloadRunnable);
    }

    private void shareFile(File file) {
        hideLoading();
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri fileUri = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(this, getPackageName() + ".avatar.provider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.string_share)));
    }

    private void init() {
        ViewUtils.expandTouchArea(iv_photoBack, 20, 20, 30, 100);
        // The player and its listeners are set up before any page can start playback.
        initMediaPlayer();
        // Init data
        fragments.clear();
        for (Photo p : photos) {
            fragments.add(PhotoAndVideoPreviewFragment.newInstance(p));
        }
        pagerAdapter =
                new PreviewPagerAdapter(getSupportFragmentManager(), fragments);
        Animation scaleIn = AnimationUtils.loadAnimation(this.hostActivity, R.anim.backzoomin);
        photoShowGallery.startAnimation(scaleIn);
        photoShowGallery.setVerticalFadingEdgeEnabled(false);
        photoShowGallery.setHorizontalFadingEdgeEnabled(false);
        photoShowGallery.setAdapter(pagerAdapter);
        // The start page is set before the listener is added, so onPageSelected does not fire for
        // it; the explicit updatePageInfo call below fills in that page's texts.
        photoShowGallery.setCurrentItem(currentPosition);
        photoShowGallery.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        updatePageInfo();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        updatePageInfo();
        // Auto-play of a video at the starting page waits 300 ms. If the fragment's surface still
        // isn't ready, the player is already playing, or the screen has been destroyed, nothing starts here.
        photoShowGallery.postDelayed(new Runnable() {
            @Override
            public void run() {
                String path = photos.get(currentPosition).getPhoto();
                boolean isVideo = FileUtils.isVideoFile(path);
                if (isVideo) {
                    PhotoAndVideoPreviewFragment fragment = fragments.get(currentPosition);
                    if (mediaPlayer != null && !mediaPlayer.isPlaying() && fragment.isSurfaceReady()) {

                        // The loading view shown here is hidden by the onPrepared listener once
                        // the video is ready.
                        showControls();
                        fragment.hideThumb();
                        showLoading();
                        playVideo(photos.get(currentPosition).getPhoto(), fragment.getSurfaceView());
                        fragment.onVisibleChanged(true);
                    }
                }
            }
        }, 300);
    }

    /**
     * Slides in the description panel and shows the action bar. The download label is only ever
     * made visible here, for http paths; updatePageInfo is what hides it.
     */
    private void showControls() {
        Animation fadeIn = AnimationUtils.loadAnimation(this.hostActivity, R.anim.slidein);
        mPhotoDesc.startAnimation(fadeIn);
        mPhotoDesc.setVisibility(View.VISIBLE);
        mActionBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(photos.get(currentPosition).getPhoto()) && photos.get(currentPosition).getPhoto().startsWith("http")) {
            textDownload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies a file into the given stream in 1666-byte chunks, printing the running byte count.
     * For a 4000-byte file, the reads are 1666, 1666 and 668, and the printed counts are 1666,
     * 3332 and 4000. Both streams are closed and true is returned only after a complete copy; a
     * missing file, or any exception, returns false.
     */
    public static boolean copyFileToStream(String filePath, OutputStream out) {
        boolean result = false;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                InputStream inputStream = new FileInputStream(filePath);
                byte[] buffer = new byte[1666];
                int length;
                int ch = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    ch += length;
                    System.out.println(ch);
                    out.write(buffer, 0, length);
                }
                inputStream.close();
                out.close();
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Works like shareCurrentPhoto but shows the progress-bar dialog and stops after adding the
     * file to the gallery, without sharing.
     */
    private void saveCurrentPhoto() {
        int index = photoShowGallery.getCurrentItem();
        String path = photos.get(index).getPhoto();
        final String suffix = path.substring(path.lastIndexOf("."));
        final String dir = AppPaths.downloadDir;
        final String name = System.currentTimeMillis() + suffix;
        showDownloadDialog();
        final Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // showDownloadDialog has already assigned downloadProgressBar on the UI thread
                    // before this runnable is queued, so the downloader receives a bar that
                    // exists.
                    FileDownloader.downloadFileWithBar(FileUtils.getDownloadUrl(path), dir, name, downloadProgressBar, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onFileDownloaded(final File file) {
                            rlPhotoMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Switches the dialog to its finished view and closes it one
                                    // second later.
                                    if (downloadProgressBar != null && finishLayout != null) {
                                        downloadProgressBar.setVisibility(View.GONE);
                                        finishLayout.setVisibility(View.VISIBLE);
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadDialog.dismiss();
                                        }
                                    }, 1000);
                                    File file = new File(dir + name);
                                    if (file.exists()) {
                                        if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                                            //将文件插入系统图库
                                            ContentResolver contentResolver = getContentResolver();
                                            long currentTime = System.currentTimeMillis();
                                            ContentValues values = VideoPlayActivity.buildMediaValues(hostActivity, file, currentTime);
                                            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                                    hostActivity.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.Q) {
                                                try {
                                                    OutputStream out = hostActivity.getContentResolver().openOutputStream(uri);
                                                    String filePath = dir + name;
                                                    PhotoAndVideoPreviewActivity.copyFileToStream(filePath, out);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            //通知图库更新
                                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                            hostActivity.sendBroadcast(scanIntent);
                                        } else {
                                            try {
                                                MediaStore.Images.Media.insertImage(hostActivity.getContentResolver(), file.getAbsolutePath(), name, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
                                        sendBroadcast(intent);
                                    }
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    rlPhotoMain.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            ToastUtils.showToastResource(R.string.toast_download_fail);
                        }
                    });
                }
            }
        };
        ThreadUtils.execute(downloadRunnable);
    }

    /**
     * Only the download label checks permissions first; save and share start downloading at once.
     */
    @OnClick({R.id.iv_close, R.id.iv_share, R.id.iv_photoBack, R.id.iv_save, R.id.text_download})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photoBack:
                finish();
                break;
            case R.id.iv_save:
                saveCurrentPhoto();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_share:
                shareCurrentPhoto();
                break;
            case R.id.text_download:
                // Uses the same platform-level ladder as the upload screen. While a permission is
                // missing, the tap only sends the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                        !PermissionUtils.hasPermissions(writeStoragePermissions, hostActivity)) {
                    PermissionUtils.requestPermissionsWithCode(writeStoragePermissions, hostActivity, 1088);
                } else {
                    Photo image = photos.get(currentPosition);
                    String url = FileUtils.getDownloadUrl(image.getPhoto());
                    // Element 1 of the split name is used as the extension. For example, ext "mp4"
                    // at time 12345 gives "down_12345.mp4"; a null split or an empty URL skips the
                    // download entirely.
                    String[] exts = FileUtils.splitFileName(image.getPhoto());
                    if (!TextUtils.isEmpty(url) && exts != null) {
                        String name = String.format("down_%d.%s", System.currentTimeMillis(), exts[1]);
                        final ProgressDialog progressDialog = new ProgressDialog(this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setTitle(R.string.downloading);
                        // Progress is shown in thousands of bytes: 2,500,000 of 10,000,000 bytes
                        // reads as 2500 of 10000.
                        progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        final String fileName = name;
                        HttpClient.download(url, this, AppPaths.downloadDir, fileName, new HttpClient.DownloadListener() {
                            @Override
                            public void onProgress(long current, long total, double speed, boolean completed) {
                                // On completion, the dialog is cancelled, and the toast and
                                // gallery insert run on the UI thread with the path rebuilt from
                                // downloadDir and fileName.
                                if (completed) {
                                    progressDialog.cancel();
                                    runOnUiThread(() -> showToast(R.string.text_downloaded));
                                    String path = AppPaths.downloadDir + fileName;
                                    runOnUiThread(() -> ImageLoader.insertImageToGallery(hostActivity, path));
                                } else {
                                    progressDialog.setMax((int) (total / 1000));
                                    progressDialog.setProgress((int) (current / 1000));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                progressDialog.cancel();
                                runOnUiThread(() -> showToast(R.string.toast_download_fail));
                            }

                            @Override
                            public void start() {
                                // The dialog appears only once the download reports that it has
                                // started.
                                progressDialog.show();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Called on every page change. It stops any video still playing or preparing before showing
     * the new page's text.
     */
    public void updatePageInfo() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        currentPosition = photoShowGallery.getCurrentItem();
        // The counter is 1-based: position 2 of 5 photos shows "3/5".
        photoTitle.setText((currentPosition + 1) + "/" + photos.size());
        mPhotoTitle.setText(photos.get(currentPosition).getCaption());
        mPhotoDate.setText(photos.get(currentPosition).getTakendate());
        mPhotoComments.setText(photos.get(currentPosition).getComments());
        // The download label shows only for non-empty paths starting with "http", which also
        // covers "https".
        if (!TextUtils.isEmpty(photos.get(currentPosition).getPhoto()) && photos.get(currentPosition).getPhoto().startsWith("http")) {
            textDownload.setVisibility(View.VISIBLE);
        } else {
            textDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Stops and resets the shared player, binds the URL and the fragment's surface, then prepares
     * asynchronously. Playback actually starts in the onPrepared listener. Any exception is
     * printed, and the player is left wherever it failed.
     */
    public void playVideo(String url, SurfaceView view) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setSurface(view.getHolder().getSurface());
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 通过异步的方式装载媒体资源
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the player only once, but attaches fresh listeners on each call. Both listeners look
     * up fragments.get(currentPosition) when they fire, so they act on whatever page is current at
     * that moment.
     */
    public void initMediaPlayer() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // 当一个一步的稳定被装载完成，所采取的行动
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer arg0) {
                    hideLoading();
                    PhotoAndVideoPreviewFragment fragment = fragments.get(currentPosition);
                    if (fragment.isSurfaceReady()) {
                        SurfaceView view = fragment.getSurfaceView();
                        // Resizes the surface to the screen width while keeping the video's aspect
                        // ratio. For a 1920x1080 video on a 1080-pixel-wide screen, wh is 0.5625
                        // and the height becomes 607.
                        int vHeight = arg0.getVideoHeight();
                        int vWidth = arg0.getVideoWidth();
                        int width = Resources.getSystem().getDisplayMetrics().widthPixels;// Screen width
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        float wh = (float) vHeight / (float) vWidth;
                        lp.width = width;
                        lp.height = (int) (width * wh);
                        view.setLayoutParams(lp);
                    }
                    // Playback starts even when the surface was not ready to be resized.
                    arg0.start();
                }
            });
            // 当整个音频/视频到达结束时所采取的行动
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    // When playback ends, the player stops and the fragment returns to its
                    // thumbnail.
                    PhotoAndVideoPreviewFragment fragment = fragments.get(currentPosition);
                    arg0.stop();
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
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "position" is missing, so the pager opens on the first page.
            currentPosition = bundle.getInt("position");
            photos = bundle.getParcelableArrayList("photos");
            hideText = bundle.getBoolean("hide_text");
            if (hideText)
                mPhotoDesc.setVisibility(View.GONE);
        }
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null also stops the delayed auto-play in init, because it checks
        // mediaPlayer for null before starting.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPathReady(String path) {
        if (path.equals("startPlay")) {
            final PhotoAndVideoPreviewFragment fragment = fragments.get(currentPosition);
            SurfaceView view = fragment.getSurfaceView();
            fragment.hideThumb();
            playVideo(photos.get(currentPosition).getPhoto(), view);
            fragment.onVisibleChanged(true);
        }
    }
}
