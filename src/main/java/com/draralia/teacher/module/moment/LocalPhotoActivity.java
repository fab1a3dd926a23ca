/*
 * Shows a full-screen pager of images, starting at a requested page. The images are either every
 * image in the device's external media store or a list of upload photos passed in the intent.
 * initViews picks the source from the "loadPhotoType" extra: device images are queried on a worker
 * thread that fills localPhotos and then calls init, while upload photos go straight to init. init
 * turns the chosen list into URL strings, builds the pager adapter and posts message 1011, and the
 * main-thread handler then installs the adapter and jumps to currentPosition. The title shows the
 * page as a 1-based count.
 */
package com.draralia.teacher.module.moment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Media;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.LocalPhotoPagerAdapter;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalPhotoActivity extends BaseActivity {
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
    @BindView(R.id.text_download)
    TextView textDownload;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    /**
     * A 0-based page index, set from the intent before loading and later overwritten by
     * updatePageTitle with the pager's current item.
     */
    private int currentPosition;
    /**
     * Holds "typeLocal" or "typeUpload" once initViews has read the extras; init and
     * updatePageTitle only branch on these two values.
     */
    private String photoType;
    private LocalPhotoPagerAdapter photoAdapter;
    private ArrayList<Media> localPhotos = new ArrayList<>();
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();

    private void loadLocalPhotos() {
        // The media query runs off the main thread; the pager is only touched from handler.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentResolver cr = hostActivity.getContentResolver();
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null,
                            null,
                            null, null);
                    // A null or empty cursor adds nothing, and the pager is then built with no
                    // pages.
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            // DATA is the file path stored in Media, and _ID is the id used for
                            // sorting below.
                            int pathRow = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            int idRow = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            long id = cursor.getLong(idRow);
                            String path = cursor.getString(pathRow);
                            Media bean = new Media(id, path, false);
                            localPhotos.add(bean);
                        }
                        cursor.close();
                    }

                    // Newest images first
                    Collections.sort(localPhotos, new Comparator<Media>() {
                        @Override
                        public int compare(Media o1, Media o2) {
                            // Example: ids 5 and 9 give 9 - 5 = 4, which is positive, so the item
                            // with id 9 sorts first.
                            return (int) (o2.getId() - o1.getId());
                        }
                    });

                    // This still runs on the worker thread. init only builds the adapter and posts
                    // to handler, which was created on the main thread.
                    init();
                } catch (Exception e) {
                    // Any failure in the query or sort is only logged; init is then not reached,
                    // so no adapter is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    private void init() {
        ArrayList<String> urls = new ArrayList<>();

        // photoType must already be set here, and both callers of init run after initViews assigns
        // it.
        if (photoType.equals("typeLocal")) {
            for (Media item :
                    localPhotos) {
                urls.add(item.getUrl());
            }
        } else if (photoType.equals("typeUpload")) {
            for (UploadPhoto photo :
                    uploadPhotos) {
                urls.add(photo.getPhotoUri());
            }
        }

        photoAdapter = new LocalPhotoPagerAdapter(hostActivity, urls, true);
        // Page changes reported by the adapter refresh the "n/total" title.
        photoAdapter.setPageListener(new UrlPagerAdapter.UrlPageListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageTitle();
            }
        });
        // The message carries no data; the handler reads photoAdapter and currentPosition from the
        // fields when it runs.
        handler.sendEmptyMessage(1011);
    }

    @Override
    protected void initViews() {
        ivSave.setVisibility(View.GONE);
        ivShare.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            photoType = bundle.getString("loadPhotoType");
            // A missing or empty type falls back to device images, the same as "typeLocal".
            if (!TextUtils.isEmpty(photoType)) {
                if (photoType.equals("typeLocal")) {
                    // The 0-based page to open is read before loading starts, so handler can
                    // select it.
                    currentPosition = bundle.getInt("position");
                    loadLocalPhotos();
                } else if (photoType.equals("typeUpload")) {
                    currentPosition = bundle.getInt("position");
                    // The passed list replaces the empty default list, and its size is what the
                    // title shows as the total.
                    uploadPhotos = bundle.getParcelableArrayList("schoolDetailPhotoList");
                    init();
                }
            }
            else {
                photoType = "typeLocal";
                currentPosition = bundle.getInt("position");
                loadLocalPhotos();
            }
        }
        mPhotoDesc.setVisibility(View.GONE);
        mPhotoDate.setVisibility(View.GONE);
        mPhotoComments.setVisibility(View.GONE);
        textDownload.setVisibility(View.GONE);
    }

    public void updatePageTitle() {
        currentPosition = photoShowGallery.getCurrentItem();
        if (photoType.equals("typeLocal")) {
            // Example: current item 0 with 12 device images shows "1/12".
            photoTitle.setText((currentPosition + 1) + "/" + localPhotos.size());

        } else if (photoType.equals("typeUpload")) {
            photoTitle.setText((currentPosition + 1) + "/" + uploadPhotos.size());
        }
    }

    @OnClick({R.id.iv_photoBack, R.id.iv_close})
    void onClick(View v) {
        // Both the back and close buttons only finish the activity.
        switch (v.getId()) {
            case R.id.iv_photoBack:
            case R.id.iv_close:
                finish();
                break;
        }
    }

    // Shows the gallery once the adapter has been built
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    Animation anim = AnimationUtils.loadAnimation(hostActivity, R.anim.backzoomin);
                    photoShowGallery.startAnimation(anim);
                    photoShowGallery.setVerticalFadingEdgeEnabled(false);
                    photoShowGallery.setHorizontalFadingEdgeEnabled(false);
                    // p keeps the requested page, because updatePageTitle, reachable through the
                    // adapter's page listener, rewrites currentPosition from the pager's current
                    // item.
                    int p = currentPosition;
                    photoShowGallery.setAdapter(photoAdapter);
                    // setCurrentItem follows setAdapter, since the pager can only select a page of
                    // an adapter it already has.
                    photoShowGallery.setCurrentItem(p);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }
}
