/*
 * Shows a swipeable pager of photo URLs or file paths passed in the launching intent, with
 * optional date and description captions matched to the photos by index. Selecting a page
 * refreshes the captions and shows the save button only when the entry contains "http". Tapping a
 * photo slides the title bar up and the caption panel down off-screen, or brings them back. Saving
 * first checks the storage or media permissions for the running Android version, then downloads
 * the current photo into the app download directory behind a progress dialog. chromeVisible
 * records which way the next tap animates.
 */
package com.draralia.teacher.module.infant;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.PhotoPagerAdapter;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.github.chrisbanes.photoview.OnPhotoTapListener;

import java.util.ArrayList;

/**
 * 预览照片
 */
public class PreviewPhotoActivity extends BaseActivity {
    
    @BindView(R.id.vp_photo)
    ViewPager vpPhoto;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.text_date)
    CustomerTextView textDate;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.img_save)
    ImageView img_save;

    /**
     * The adapter is built from this same list instance, so initViews fills it with addAll and
     * never reassigns the field.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private PhotoPagerAdapter adapter = new PhotoPagerAdapter(photoList);
    private int selectPosition = 0;

    private ArrayList<String> dateList = new ArrayList<>();
    private ArrayList<String> descList = new ArrayList<>();
    /**
     * The value -1 means "not measured yet". toggleChrome fills these from the laid-out views on
     * its first call and reuses them after that.
     */
    private int titleHeight = -1, descHeight = -1;
    private int titleTop = -1, descTop = -1;
    /**
     * The screen height is used as the y position that puts the caption panel just below the
     * visible area when it is hidden.
     */
    private int screenOffset = ViewUtils.getScreenHeight(App.getInstance());
    private boolean chromeVisible = true;

    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * On Android 13 and later the save path asks for these media read permissions instead of the
     * storage write permission.
     */
    private String[] mediaPermissions = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_photo;
    }

    /**
     * Does nothing when the URL is empty or FileUtils.splitFileName returns null. The dialog is
     * modal and can't be dismissed by the user. The listener's start callback shows it, and it is
     * closed on completion or on error.
     */
    private void downloadPhoto(String url){
        String[]parts = FileUtils.splitFileName(url);
        if(!TextUtils.isEmpty(url) && parts != null){
            ProgressDialog pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setTitle(R.string.downloading);
            pd.setProgressNumberFormat("%1dkb/%2dkb");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);

            // The millisecond counter gives each download its own name, for example
            // down_12345.jpg, so an earlier file is not overwritten.
            String filename = String.format("down_%d.jpg", System.currentTimeMillis());
            HttpClient.download(url, this, AppPaths.downloadDir, filename,
                    new HttpClient.DownloadListener() {
                        @Override
                        public void start() {
                            pd.show();
                        }

                        @Override
                        public void onProgress(long current, long total, double speed, boolean done) {
                            if(done){
                                pd.cancel();
                                // The toast is posted through the pager's view, so it runs on the
                                // UI thread whichever thread delivered the final progress
                                // callback.
                                vpPhoto.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(R.string.text_downloaded);
                                    }
                                });
                            }else{
                                // Byte counts are divided by 1000 and narrowed to int. A
                                // 2,500,000-byte file therefore shows a max of 2500 and progress
                                // in the same units, matching the kb label.
                                pd.setMax((int) (total / 1000));
                                pd.setProgress((int) (current / 1000));
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            pd.cancel();
                            showToast(R.string.toast_download_fail);
                        }
                    });
        }
    }
    
    /**
     * Each caption list is read only when position is inside its bounds. With two dates and
     * position 3, the check 3 <= 1 fails, so the date text keeps its previous value instead of
     * throwing.
     */
    private void updateCaption(int position){
        if(position <= dateList.size() - 1){
            String str = dateList.get(position);
            textDate.setText(str);
        }
        if(position <= descList.size() -1){
            String str = descList.get(position);
            textDesc.setText(str);
        }
    }

    /**
     * Window positions exist only after layout, so the views are measured on the first toggle and
     * the values are cached for later calls. Hiding moves the title to y = -titleHeight, just
     * above the top, and the caption panel to y = screenOffset. Showing plays both moves in
     * reverse over 200 ms.
     */
    private void toggleChrome(boolean open){
        if(titleHeight <= -1){
            int[]pos = new int[2];
            rlTitle.getLocationInWindow(pos);
            titleTop = pos[1];
            // The height comes from the layout params, not from the measured size of the view.
            titleHeight = rlTitle.getLayoutParams().height;
        }
        if(descTop <= -1){
            int[]pos = new int[2];
            llDesc.getLocationInWindow(pos);
            descTop = pos[1];
            descHeight = llDesc.getLayoutParams().height;
        }
        
        if(open){
            ObjectAnimator.ofFloat(rlTitle, "y", -titleHeight,titleTop).setDuration(200).start();
            ObjectAnimator.ofFloat(llDesc, "y", screenOffset, descTop).setDuration(200).start();
            chromeVisible = true;
        }else{
            ObjectAnimator.ofFloat(rlTitle, "y", titleTop,-titleHeight).setDuration(200).start();
            ObjectAnimator.ofFloat(llDesc, "y", descTop, screenOffset).setDuration(200).start();
            chromeVisible = false;
        }
    }

    /**
     * Reads the photos, start index, dates and descriptions from the intent. The start index is
     * read only when the photo list extra is present. The adapter is attached before
     * setCurrentItem so the pager can jump to selectPosition.
     */
    @Override
    protected void initViews() {
        Intent data = getIntent();
        if(data.hasExtra("extraPhotoList")){
            ArrayList<String>  photos = data.getStringArrayListExtra("extraPhotoList");
            if(data.hasExtra("extraSelectPosition")){
                selectPosition = data.getIntExtra("extraSelectPosition", 0);
            }

            if(photos != null) {
                photoList.addAll(photos);
            }
        }

        if(data.hasExtra("extraParamsDate")){
            ArrayList<String> dates = data.getStringArrayListExtra("extraParamsDate");
            if(dates != null){
                dateList.addAll(dates);
            }
        }

        if(data.hasExtra("extraParamsDesc")){
            ArrayList<String> descs = data.getStringArrayListExtra("extraParamsDesc");
            if(descs != null){
                descList.addAll(descs);
            }
        }

        vpPhoto.setAdapter(adapter);
        vpPhoto.setCurrentItem(selectPosition);
        // Setting the first item may not fire a page-selected callback, so the captions and save
        // button are set here by hand. This is skipped when the list is empty, because
        // pageSelected indexes photoList.
        if(!photoList.isEmpty()){
            pageSelected(vpPhoto.getCurrentItem());
        }
        adapter.setPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if(chromeVisible) {
                    toggleChrome(false);
                }else{
                    toggleChrome(true);
                }
            }
        });
    }

    /**
     * Back finishes the activity. For save, a missing permission is requested with code 1088 and
     * the method returns without downloading, so the user taps save again after granting. Versions
     * below M skip the check.
     */
    @OnClick({R.id.img_save, R.id.img_back})
    void click(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_save) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
                    }
                    return;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionUtils.hasPermissions(storagePermissions, hostActivity)) {
                    PermissionUtils.requestPermissionsWithCode(storagePermissions, hostActivity, 1088);
                    return;
                }
            }
            // Downloads the item currently shown in the pager.
            downloadPhoto(photoList.get(vpPhoto.getCurrentItem()));
        }
    }

    /**
     * Updates the captions, then shows the save button only for entries containing "http". An
     * https URL shows it; a local file path hides it.
     */
    @OnPageChange(value = R.id.vp_photo, callback = OnPageChange.Callback.PAGE_SELECTED)
    void pageSelected(int position){
        updateCaption(position);
        if (photoList.get(position).contains("http")) {
            img_save.setVisibility(View.VISIBLE);
        } else {
            img_save.setVisibility(View.GONE);
        }
    }

}
