/*
 * Photo picker screen. A non-swipeable pager holds an album page and a local-photo page, and a
 * sliding panel shows the photos picked so far. The title button takes a camera shot that is
 * cropped and then added like any other pick. The picked list and the limit are static fields that
 * readIntentExtras sets per from_page value, before setupViewPager builds the panel adapter over
 * that list. addPhoto and removePhoto keep the list, panel and counter text in step. The complete
 * button, or a single pick, ends the screen by posting an event chosen by from_page.
 */
package com.draralia.teacher.module.portfolio;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankToken;
import com.draralia.teacher.event.page.ImageSource2;
import com.draralia.teacher.event.page.LongHolder;
import com.draralia.teacher.event.page.PhotoHolder;
import com.draralia.teacher.event.page.PhotoSelection;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.TitledFragmentPagerAdapter;
import com.draralia.teacher.module.portfolio.adapter.SelectedPhotoAdapter;
import com.draralia.teacher.module.portfolio.fragment.PhotoAlbumFragment;
import com.draralia.teacher.module.portfolio.fragment.PhotoLocalFragment;
import com.draralia.teacher.util.CropUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.NoScrollViewPager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.yalantis.ucropnew.UCrop;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
/**
 * 选图片
 */
public class ChoosePhotoActivity extends BaseActivity {

    private TitledFragmentPagerAdapter pagerAdapter;
    /**
     * Public and static, so one list is shared by every instance. readIntentExtras replaces it on
     * each start, using the caller's list for from_page 2.
     */
    public static ArrayList<DrawPhoto> selectedPhotos;
    private SelectedPhotoAdapter selectedAdapter;
    /**
     * Static limit on picks. readIntentExtras sets it for from_page 1 to 4: 1 and 4 give 1, 2
     * gives 9, and 3 takes the imageCount extra. Any other value leaves it unchanged.
     */
    public static int maxCount = 9;

    /**
     * File URI the camera writes to and the crop reads from and overwrites. It is saved with the
     * instance state so it survives recreation while the camera app is open.
     */
    private Uri cameraUri;

    /**
     * Caller code from the from_page extra. It decides the limit, whether removals are reported,
     * and which event the complete button posts.
     */
    private int fromPage;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    @BindView(R.id.album)
    TextView albumTv;

    @BindView(R.id.local_photo)
    TextView localPhotoTv;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingUpPanelLayout;

    @BindView(R.id.recyclerview_selected_photo)
    RecyclerView mSelectedRecyclerView;

    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    @BindView(R.id.tv_choose_photo)
    TextView mTextView;

    private void readIntentExtras() {
        selectedPhotos = new ArrayList<>();
        fromPage = getIntent().getExtras().getInt("from_page");
        Bundle args = getIntent().getExtras();
        if (args != null) {
            StudentChoose studentBean = (StudentChoose) args.getSerializable("BaseChooseStudentBean");
            switch (fromPage) {
                case 1:// 添加素材页
                case 4:
                    maxCount = 1;
                    break;
                case 3:// 多张张开头，添加素材页
                    maxCount = args.getInt("imageCount");//素材最多限制张数
                    break;
                case 2:// 点评页
                    selectedPhotos = args.getParcelableArrayList("selectedPhotos");
                    maxCount = 9;
                    break;
            }
            // In single-pick mode the panel is hidden, since addPhoto finishes on the first pick
            // without showing it.
            if (maxCount == 1) {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }
    }

    private void setupViewPager() {
        mSlidingUpPanelLayout.setCoveredFadeColor(getResources().getColor(R.color.transparent));
        // With touch disabled the panel moves only when code sets its state. addPhoto expands it,
        // and removePhoto collapses it when the list empties.
        mSlidingUpPanelLayout.setTouchEnabled(false);
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addPage(PhotoAlbumFragment.newInstance(0), getString(R.string.title_album));
        pagerAdapter.addPage(PhotoLocalFragment.newInstance(0), getString(R.string.local_photo));
        // A limit of 2 keeps both fragments alive, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        // Built over the list readIntentExtras just set, which is why initViews reads the extras
        // first.
        selectedAdapter = new SelectedPhotoAdapter(this, selectedPhotos);
        mSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(ChoosePhotoActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedRecyclerView.setAdapter(selectedAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles the two tab labels so the selected page shows the pressed background.
                if (position == 0) {
                    albumTv.setTextColor(getResources().getColor(R.color.base_color));
                    albumTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_left_pressed));
                    localPhotoTv.setTextColor(getResources().getColor(R.color.white));
                    localPhotoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_right));
                } else if (position == 1) {
                    albumTv.setTextColor(getResources().getColor(R.color.white));
                    albumTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_left));
                    localPhotoTv.setTextColor(getResources().getColor(R.color.base_color));
                    localPhotoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_right_pressed));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void openCamera() {
        // The camera writes to this timestamped file. The same URI is later the crop source and
        // target and becomes the DrawPhoto. From Android 7 the camera is handed the file through
        // the app's FileProvider, as a file URI may not leave the app.
        File cameraFile = new File(AppPaths.photoDir + System.currentTimeMillis() + ".png");
        cameraUri = Uri.fromFile(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", cameraFile) : cameraUri);
        // Without a camera app nothing starts and the button does nothing. Request code 12 leads
        // to the crop step in onActivityResult.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 12);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_photo;
    }

    @Override
    protected void initViews() {
        // Order matters: setupViewPager uses selectedPhotos and maxCount as set here.
        readIntentExtras();
        setupViewPager();
    }

    @OnClick({R.id.album, R.id.local_photo, R.id.title_left_btn, R.id.title_right_btn, R.id.tv_complete, R.id.search_et})
    void click(View v) {
        Drawable left;
        Drawable right;
        switch (v.getId()) {
            case R.id.search_et:
                launchActivity(SearchPhotoActivity.class);
                break;
            case R.id.album:
                mViewPager.setCurrentItem(0);
                albumTv.setTextColor(ContextCompat.getColor(this, R.color.white));
                left = ContextCompat.getDrawable(this, R.drawable.btn_white_left_pressed);
                right = ContextCompat.getDrawable(this, R.drawable.btn_white_right);
                // setBackgroundDrawable is used on API 15 and below, where setBackground is not
                // available.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    albumTv.setBackgroundDrawable(left);
                    localPhotoTv.setBackgroundDrawable(right);
                } else {
                    albumTv.setBackground(left);
                    localPhotoTv.setBackground(right);
                }
                localPhotoTv.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                break;
            case R.id.local_photo:
                mViewPager.setCurrentItem(1);
                localPhotoTv.setTextColor(ContextCompat.getColor(this, R.color.white));
                albumTv.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                left = ContextCompat.getDrawable(this, R.drawable.btn_white_left);
                right = ContextCompat.getDrawable(this, R.drawable.btn_white_right_pressed);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    albumTv.setBackgroundDrawable(left);
                    localPhotoTv.setBackgroundDrawable(right);
                } else {
                    albumTv.setBackground(left);
                    localPhotoTv.setBackground(right);
                }
                break;
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_btn:
                // The camera opens only while there is room. With maxCount 9 and nine photos
                // picked, the max-count toast shows instead.
                if (selectedPhotos.size() < maxCount) {
                    openCamera();
                } else {
                    showToastText(String.format(getResources().getString(R.string.max_count_msg), maxCount));
                }
                break;
            case R.id.tv_complete:

                if (fromPage == 2) {//点评页
                    completeSelection(fromPage);
                } else if (fromPage == 1) {// 添加素材页
                    // 此处不做处理
                } else if (fromPage == 3) { // 多张素材
                    completeSelection(fromPage);
                } else if (fromPage == 4) {
                    // from_page 4 returns only the first picked photo's URL, and closes even when
                    // nothing was picked.
                    if (selectedPhotos.size() != 0) {
                        postEvent(new ImageSource2(selectedPhotos.get(0).getUrl().toString()));
                    }
                    finish();
                }
                break;
        }
    }

    public void addPhoto(DrawPhoto photo) {
        // Single-pick mode adds the photo, posts its URL as ImageSource2 and closes without
        // showing the panel.
        if (maxCount == 1) {
            //单张模式下直接返回当前的图片
            selectedPhotos.add(photo);
            if (selectedPhotos.size() != 0) {
                postEvent(new ImageSource2(selectedPhotos.get(0).getUrl().toString()));
            }
            finish();
            return;
        }
        // Once the list is full, a further pick only shows the toast. A photo equal to one already
        // picked is ignored, so the list holds no duplicates by equals.
        if (selectedPhotos.size() == maxCount) {
            showToastText(String.format(getResources().getString(R.string.max_count_msg), maxCount));
            return;
        }
        if (selectedPhotos.contains(photo)) {
            return;
        }

        // Otherwise the panel opens, the adapter gets the updated list, and the strip scrolls to
        // the new last item. The counter then reads, for example, 3/9.
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        selectedPhotos.add(photo);
        selectedAdapter.setPhotos(selectedPhotos);
        selectedPhotos.size();
        mSelectedRecyclerView.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
        mTextView.setText(selectedPhotos.size() + "/" + maxCount);
    }

    public void removePhoto(DrawPhoto photo) {
        // For the review page the caller is told which photo id was dropped, before the photo
        // leaves the list.
        if (fromPage == 2) {
            postEvent(new LongHolder(photo.getId()));
        }
        selectedPhotos.remove(photo);
        selectedAdapter.setPhotos(selectedPhotos);
        // An empty list shows the add-image prompt and collapses the panel. Otherwise the counter
        // is updated, for example to 2/9.
        if (selectedPhotos.size() == 0) {
            mTextView.setText(getString(R.string.please_add_image));
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            mTextView.setText(selectedPhotos.size() + "/" + maxCount);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddImageEvent(BlankToken event) {
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        selectedAdapter.setPhotos(selectedPhotos);
        mTextView.setText(selectedPhotos.size() + "/" + maxCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoveImageEvent(PhotoHolder holder) {
        // Removal from the panel goes through removePhoto, so the event, counter and panel state
        // stay in step.
        removePhoto(holder.getPhoto());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // cameraUri is kept across recreation so that the camera and crop results still find the
        // file.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraUri = savedInstanceState.getParcelable("cameraUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    // The shot is cropped in place: cameraUri is both source and destination, with
                    // 620 passed for every size argument.
                    CropUtils.cropPhoto(this, cameraUri, cameraUri, 620, 620, 620, 620);
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // After the crop, the file becomes a DrawPhoto and goes through addPhoto, so
                    // the same limit and duplicate checks apply.
                    DrawPhoto photo = new DrawPhoto(cameraUri);
                    addPhoto(photo);
                }
                break;
        }
        //截取发生错误
        if (resultCode == UCrop.RESULT_ERROR) {
            // Checked after the switch, for any request code.
            Throwable cropError = UCrop.getError(data);
            LogKt.logMessage(cropError.getMessage());
        }

    }

    /**
     * 选择图片完成回调
     */
    private void completeSelection(int fromPage) {
        // At least one photo is required; otherwise the min-count toast with 1 shows and the
        // screen stays open.
        if (selectedPhotos.size() < 1) {
            showToastText(String.format(getResources().getString(R.string.min_count_msg), 1));
            return;
        }
        // The flag marks the review page as true and the multi-image material page as false. Both
        // pass selectedPhotos and then close the screen.
        if (fromPage == 2) {
            postEvent(new PhotoSelection(selectedPhotos, true));
        } else if (fromPage == 3) {
            postEvent(new PhotoSelection(selectedPhotos, false));
        }
        finish();
    }
}
