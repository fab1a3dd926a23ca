/*
 * Shows a full-screen, swipeable gallery of photo URLs passed in the launching intent and lets the
 * user save the photo on screen. initViews hides the description, date and comment views and
 * copies the URLs from the extras into photoUrls; init then builds the pager adapter on that list
 * and opens it at the requested position. Each page change reported by the adapter runs
 * updatePageTitle, which refreshes currentPosition and the "n/total" title. The download button
 * reads that same field, so the saved photo is the page last reported. When the platform's storage
 * or media permission is missing, the tap only requests it and starts no download.
 */
package com.draralia.teacher.module.moment;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.SchoolDetailPhotoAdapter;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.PermissionUtils;

import java.util.ArrayList;

public class SchoolDetailPhotoActivity extends BaseActivity {

    @BindView(R.id.tv_photoTitle)
    TextView photoTitle;

    @BindView(R.id.rl_img_desc)
    RelativeLayout mPhotoDesc;

    @BindView(R.id.rl_action_bar)
    RelativeLayout mActionBar;

    @BindView(R.id.tv_img_date)
    TextView mPhotoDate;

    @BindView(R.id.tv_img_comments)
    TextView mPhotoComments;

    @BindView(R.id.gvp_gallery)
    ViewPager photoShowGallery;

    /**
     * Filled once in initViews before init hands it to the adapter, and stays empty when the
     * extras carry no photo list.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private SchoolDetailPhotoAdapter photoAdapter;
    /**
     * Index of the displayed page, seeded from the "position" extra and then overwritten by
     * updatePageTitle; the download button uses it to pick the URL.
     */
    private int currentPosition;
    /**
     * Checked and requested before a download on API levels from M up to, but not including,
     * TIRAMISU.
     */
    private String[] writePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Checked and requested in place of writePermissions on TIRAMISU and later.
     */
    private String[] mediaPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};

    /**
     * Must run after photoUrls and currentPosition are set, because the adapter is built on that
     * list and setCurrentItem jumps to the saved index.
     */
    private void init() {
        photoAdapter = new SchoolDetailPhotoAdapter(hostActivity, photoUrls);
        photoAdapter.setPageListener(new UrlPagerAdapter.UrlPageListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the title and currentPosition in step with the page the adapter reports.
                SchoolDetailPhotoActivity.this.updatePageTitle();
            }
        });
        // Plays the zoom-in entrance animation on the pager once, as it is set up.
        Animation animation = AnimationUtils.loadAnimation(hostActivity, R.anim.backzoomin);
        photoShowGallery.startAnimation(animation);
        photoShowGallery.setVerticalFadingEdgeEnabled(false);
        photoShowGallery.setHorizontalFadingEdgeEnabled(false);
        photoShowGallery.setAdapter(photoAdapter);
        photoShowGallery.setCurrentItem(currentPosition);
    }

    @Override
    protected void initViews() {
        mPhotoDesc.setVisibility(View.GONE);
        mPhotoDate.setVisibility(View.GONE);
        mPhotoComments.setVisibility(View.GONE);

        // The list can arrive under the same key either as a String array or as an ArrayList of
        // Strings; the array form is tried first. A missing "position" reads as 0, the first
        // photo.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentPosition = bundle.getInt("position");
            String[] photos = bundle.getStringArray("schoolDetailPhotoList");
            if (photos != null) {
                for (String item : photos) {
                    photoUrls.add(item);
                }
            } else {
                ArrayList<String> photoList = bundle.getStringArrayList("schoolDetailPhotoList");
                if (photoList != null && photoList.size() > 0) {
                    photoUrls.addAll(photoList);
                }
            }
        }
        init();
    }

    public void updatePageTitle() {
        currentPosition = photoShowGallery.getCurrentItem();
        // Example: on the third of five photos, currentPosition is 2 and the title reads 3/5.
        photoTitle.setText((currentPosition + 1) + "/" + photoUrls.size());
    }

    @OnClick({R.id.iv_photoBack, R.id.text_download})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
            case R.id.iv_photoBack:
                finish();
                break;
            case R.id.text_download:
                // The first branch covers TIRAMISU and later with media access missing, and the
                // second covers M up to TIRAMISU with write access missing. In either branch the
                // tap only asks for the permission under request code 1088.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && !PermissionUtils.hasPermissions(writePermissions, hostActivity)) {
                    PermissionUtils.requestPermissionsWithCode(writePermissions, hostActivity, 1088);
                } else {
                    // Reached on platforms older than M, or when the permission needed at this
                    // level is held; the URL of the page on screen is chosen through
                    // currentPosition.
                    String resourcesUrl = photoUrls.get(currentPosition);
                    String[] parts = FileUtils.splitFileName(resourcesUrl);
                    // An empty URL, or one FileUtils.splitFileName returns null for, ends the tap
                    // with no dialog and no download.
                    if (TextUtils.isEmpty(resourcesUrl) || parts == null) {
                        return;
                    }
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setTitle(R.string.downloading);
                    // Progress values are fed in thousands of bytes, so the counter reads as kb
                    // over kb.
                    progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
                    // The dialog cannot be dismissed by the user; it stays until the listener
                    // cancels it on completion or error.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    // The name comes from the current millisecond clock and always ends in .jpg,
                    // whatever the URL points to.
                    String fileName = String.format("down_%d.jpg", System.currentTimeMillis());
                    HttpClient.download(resourcesUrl, this, AppPaths.downloadDir, fileName,
                            new HttpClient.DownloadListener() {
                                @Override
                                public void onProgress(long current, long total, double bps, boolean end) {
                                    // When end is reported, the dialog closes and the success
                                    // toast is posted through the pager's view queue, which runs
                                    // it on the UI thread.
                                    if (end) {
                                        progressDialog.cancel();
                                        photoShowGallery.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(R.string.text_downloaded);
                                            }
                                        });
                                    } else {
                                        // Bytes are divided by 1000 before the int cast; for
                                        // example, 2,500,000 of 5,000,000 bytes shows as
                                        // 2500/5000.
                                        progressDialog.setMax((int) (total / 1000));
                                        progressDialog.setProgress((int) (current / 1000));
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    progressDialog.cancel();
                                    // The toast goes through runOnUiThread so it can be shown from
                                    // whichever thread reports the error.
                                    runOnUiThread(() -> showToast(R.string.toast_download_fail));
                                }

                                @Override
                                public void start() {
                                    // The dialog appears only once the download reports its start.
                                    progressDialog.show();
                                }
                            });
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }
}
