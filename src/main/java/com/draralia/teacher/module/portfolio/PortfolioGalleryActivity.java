/*
 * Shows a full-screen pager of portfolio photos and, for a principal, buttons to share or reject
 * the portfolio. initViews reads the intent first, which sets portfolio, photoPaths or decoded
 * bitmaps, and then builds the pager from that state, so the two calls must stay in this order.
 * One test, no portfolio and no photo list, picks the bitmap adapter over the URL adapter in both
 * places it appears. Share and reject ask for confirmation in a dialog and then call the server by
 * portfolio id. The title bar button downloads the first photo, adds it to the gallery and opens
 * the system share chooser.
 */
package com.draralia.teacher.module.portfolio;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankFlag;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.portfolio.Portfolio;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.portfolio.adapter.BitmapPagerAdapter;
import com.draralia.teacher.module.portfolio.adapter.BitmapPagerAdapter2;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter2;
import com.draralia.teacher.util.BitmapBase64;
import com.draralia.teacher.util.FileCache;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PortfolioGalleryActivity extends BaseActivity {
    /**
     * Image URLs or paths for the URL adapter. The intent's "photos" list or the portfolio's list
     * replaces it, and it becomes null when a bundle arrives without a "photos" entry and there is
     * no portfolio.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Entries read from the file cache under "temp". Each entry is either a file path under the
     * screenshot directory or Base64 image data.
     */
    private List<String> tempPaths = new ArrayList<>();
    /**
     * Decoded images, shown only when there is neither a portfolio nor a photo list;
     * loadIntentData is the only place that fills it.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Set from the "hide_bottom_layout" extra. It hides the share/reject buttons, and it is also
     * one of the three conditions for keeping the title bar download button.
     */
    private boolean hideBottomLayout;
    private Portfolio portfolio;

    @BindView(R.id.gallery) ViewPager viewPager;
    @BindView(R.id.gallery_avatar) CircleImageView avatar;
    @BindView(R.id.gallery_title) TextView title;
    @BindView(R.id.gallery_child_name) TextView childName;
    @BindView(R.id.gallery_teacher_name) TextView teacherName;
    @BindView(R.id.gallery_term) TextView term;
    @BindView(R.id.img_reject) ImageButton rejectBtn;
    @BindView(R.id.img_share) ImageButton shareBtn;
    @BindView(R.id.rl_action) LinearLayout buttonsLayout;
    @BindView(R.id.info_layout) RelativeLayout infoLayout;

    /**
     * Confirmation dialogs built once in setupViewPager. The click handler only shows them, so
     * they must exist before any button press.
     */
    private DiilightDialog shareDialog, rejectDialog;

    private UrlPagerAdapter2 photoAdapter;
    private BitmapPagerAdapter2 bitmapAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_gallery;
    }

    private void loadIntentData() {
        hideBottomLayout = getIntent().getBooleanExtra("hide_bottom_layout", false);
        boolean hideTitle = getIntent().getBooleanExtra("hide_info_layout", false);

        // The share/reject buttons show only when the current user's title is exactly "Principal"
        // and the intent did not ask to hide them.
        boolean isPrincipal = "Principal".equals(GlobalData.currentUser.getUserTitle());
        if (!isPrincipal || hideBottomLayout) {
            buttonsLayout.setVisibility(View.GONE);
        } else {
            buttonsLayout.setVisibility(View.VISIBLE);
        }

        if (hideTitle) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras are read even when a portfolio is present; in that case the portfolio's
            // own photo list overrides "photos" below.
            portfolio = (Portfolio) bundle.getSerializable("portfolio");
            photoPaths = bundle.getStringArrayList("photos");
            // The cached object must be a list of path strings for this cast and the loop below to
            // hold.
            tempPaths = (ArrayList<String>) FileCache.getDefault(this).getObject("temp");
        }

        if (null != portfolio) {
            photoPaths = portfolio.getPhotosList();

            title.setText(portfolio.getTitle());
            // The term label joins year and term with a hyphen, so getYear() A and getTerm() B
            // display as "A-B".
            term.setText(portfolio.getYear() + "-" + portfolio.getTerm());
            childName.setText(portfolio.getStudentName());
            teacherName.setText(portfolio.getOwner().getName());
            // A relative avatar path gets the server base prepended: "/media/a.png" becomes
            // AppPaths.baseUrl + "/media/a.png". Any value that already contains "http" is used as
            // is.
            StringBuilder url = new StringBuilder(portfolio.getOwner().getAvatar());
            if (!url.toString().contains("http")) {
                url.insert(0, AppPaths.baseUrl);
            }
            ImageLoader.loadCircularImage(this, url.toString(), avatar, R.drawable.icon_avatar, R.drawable.icon_avatar);
        } else {
            // Bitmaps are decoded only when neither a portfolio nor a photo list arrived. Decoding
            // stops at the first null entry, so later entries are left out.
            if (photoPaths == null) {
                if (tempPaths != null) {
                    for (int i = 0; i < tempPaths.size(); i++) {
                        if (tempPaths.get(i) == null) {
                            return;
                        }
                        // Paths inside the screenshot directory are decoded from the file; every
                        // other entry is treated as Base64 image data.
                        if (tempPaths.get(i).contains(AppPaths.screenshotDir)) {
                            Bitmap bmp = ImageUtils.decodeBitmap(this, tempPaths.get(i));
                            bitmaps.add(bmp);
                        } else {
                            Bitmap bmp = BitmapBase64.decodeBase64ToBitmap(tempPaths.get(i));
                            bitmaps.add(bmp);
                        }
                    }
                }
            }
        }
    }

    private void setupViewPager() {
        //初始化ViewPager
        viewPager.setPageTransformer(true, new com.ToxicBakery.viewpager.transforms.b());
        // Bitmap mode means no portfolio and no photo list. Its adapter is created only when the
        // bitmap list exists, and the same condition selects the adapter further down.
        if (portfolio == null && photoPaths == null) {
            if (bitmaps != null) {
                bitmapAdapter = new BitmapPagerAdapter2(this, bitmaps);
                bitmapAdapter.setPageListener(new BitmapPagerAdapter.BitmapPageListener() {
                    @Override
                    public void onPageSelected(int position) {
                        int currentItem = viewPager.getCurrentItem();
                        // The title shows a 1-based position over the total, so the second of five
                        // pages reads "2/5". It reads the pager's current item rather than the
                        // callback argument.
                        titleBar.setTitleTxt((currentItem + 1) + "/" + bitmaps.size());
                    }
                });
            }
        } else {
            photoAdapter = new UrlPagerAdapter2(this, photoPaths);
            photoAdapter.setPageListener(new UrlPagerAdapter.UrlPageListener() {
                @Override
                public void onPageSelected(int position) {
                    int currentItem = viewPager.getCurrentItem();
                    // Same counter as in bitmap mode, but the total is taken from the photo list.
                    titleBar.setTitleTxt((currentItem + 1) + "/" + photoPaths.size());
                }
            });
        }

        Animation titleEnter = AnimationUtils.loadAnimation(this, R.anim.backzoomin);
        viewPager.startAnimation(titleEnter);
        viewPager.setVerticalFadingEdgeEnabled(false);  //取消竖直渐变边框
        viewPager.setHorizontalFadingEdgeEnabled(false);//取消水平渐变边框
        // This must match the branch above: in bitmap mode photoAdapter stays null, and otherwise
        // bitmapAdapter does.
        viewPager.setAdapter(portfolio == null && photoPaths == null ? bitmapAdapter : photoAdapter);
        // The pager starts on the first page; the title counter changes only through the page
        // listener.
        viewPager.setCurrentItem(0);

        DiilightDialog.Builder shareBuilder = new DiilightDialog.Builder(this);
        shareBuilder.setMessage(R.string.toast_share);
        shareBuilder.setNegativeButton(R.string.btn_no, null);
        // Only Yes triggers the server call; No has no listener attached.
        shareBuilder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {sharePortfolio();}
        });
        shareDialog = shareBuilder.create();

        DiilightDialog.Builder rejectBuilder = new DiilightDialog.Builder(this);
        rejectBuilder.setMessage(R.string.toast_reject);
        rejectBuilder.setNegativeButton(R.string.btn_no, null);
        rejectBuilder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {rejectPortfolio();}
        });
        rejectDialog = rejectBuilder.create();
    }

    /**
     * Checked before downloading on API 23 to 32.
     */
    private String[] writePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Checked on API 33 and above in place of the write permission.
     */
    private String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    // 下载并分享
    private void downloadAndShare() {
        // Only a portfolio with photos carries downloadable photos; URL or bitmap-only views do
        // nothing.
        if (portfolio == null || portfolio.getPhotosList().isEmpty())
            return;

        // There are three cases by API level. On 33 and above without the media permissions, or on
        // 23 to 32 without the write permission, this call only requests the permissions and
        // returns without downloading. In every other case, including below 23, the download
        // starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
            if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && !PermissionUtils.hasPermissions(writePermissions, hostActivity)) {
            PermissionUtils.requestPermissionsWithCode(writePermissions, hostActivity, 1088);
        } else {
            // Only the first photo is downloaded and shared.
            String url = portfolio.getPhotosList().get(0);
            // The name is split so its second element can be reused as the suffix after the dot in
            // the saved file's name.
            String[] stringArray = FileUtils.splitFileName(portfolio.getPhotosList().get(0));

            if (!TextUtils.isEmpty(url) && stringArray != null) {
                // The current time in milliseconds makes each saved name different, e.g.
                // down_<millis>.<suffix>.
                final String fileName = String.format("down_%d.%s", System.currentTimeMillis(), stringArray[1]);

                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle(R.string.downloading);
                progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);

                // Downloads into AppPaths.downloadDir under fileName; start, progress and error
                // are reported to the listener below.
                HttpClient.download(url, this, AppPaths.downloadDir, fileName, new HttpClient.DownloadListener() {
                    @Override
                    public void start() {
                        showLoading();
                    }

                    @Override
                    public void onProgress(long totalBytes, long downloadBytes, double percentage, boolean finished) {
                        // Reports before completion are ignored. Only the finished report hides
                        // loading, adds the image to the gallery and shares it.
                        if (finished) {
                            hideLoading();
                            // The path is rebuilt by plain concatenation, so it names the
                            // downloaded file only if downloadDir ends with a separator.
                            final String filePath = AppPaths.downloadDir + fileName;

                            ImageLoader.insertImageToGallery(hostActivity, filePath);

                            //开始分享
                            File file = new File(filePath);
                            shareFile(file);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        // A failed download hides loading and shows a toast; nothing is shared.
                        hideLoading();
                        showToast(R.string.toast_download_fail);
                    }
                });
            }
        }
    }

    private void shareFile(File shareFile) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(this, getPackageName() + ".avatar.provider", shareFile);
        } else {
            contentUri = Uri.fromFile(shareFile);
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // A wildcard type lets any app that accepts sends appear in the chooser.
        shareIntent.setType("*/*");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.string_share)));
    }

    @Override
    protected void initViews() {
        // Intent data must load before the pager is set up, because setup reads portfolio,
        // photoPaths and bitmaps.
        loadIntentData();
        setupViewPager();

        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享下载
                downloadAndShare();
            }
        });

        // The download button stays only when a portfolio exists, the bottom layout is hidden and
        // the status is exactly "Share"; any other combination hides it.
        if (null == portfolio || !hideBottomLayout || !"Share".equals(portfolio.getStatus())) {
            titleBar.hideRightBtn();
        }
    }

    @OnClick({R.id.img_reject, R.id.img_share})
    void onClick(View view) {
        // Both buttons only open their confirmation dialog; the server call waits for Yes.
        switch (view.getId()) {
            case R.id.img_reject:
                rejectDialog.show();
                break;
            case R.id.img_share:
                shareDialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void rejectPortfolio() {
        // Does nothing without a portfolio. The id fills %1$s in the path.
        if (portfolio == null)
            return;
        // This is a GET request: with id 42 the URL is baseUrl + "/api/ngportfolios/42/reject/".
        String url = String.format(AppPaths.baseUrl + "/api/ngportfolios/%1$s/reject/", portfolio.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.RejectPortfolioRsp>() {
            @Override
            public NetworkBean.RejectPortfolioRsp parseResponse(String response) {
                return JsonUtils.fromJsonString(response, NetworkBean.RejectPortfolioRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.RejectPortfolioRsp response) {
                // Only success == 1 counts. In that case a BlankFlag event is posted before the
                // activity closes; any other value leaves the screen open with a failure toast.
                if (response.success == 1) {
                    showToast(R.string.toast_reject_success);
                    postEvent(new BlankFlag());
                    finish();
                } else {
                    showToast(R.string.toast_reject_fail);
                }
            }
        });
    }

    public void sharePortfolio() {
        // Does nothing without a portfolio. The id fills %1$s in the path.
        if (portfolio == null)
            return;
        // Same form as reject: id 42 gives baseUrl + "/api/ngportfolios/42/share/".
        String url = String.format(AppPaths.baseUrl + "/api/ngportfolios/%1$s/share/", portfolio.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.SharePortfolioRsp>() {
            @Override
            public NetworkBean.SharePortfolioRsp parseResponse(String response) {
                return JsonUtils.fromJsonString(response, NetworkBean.SharePortfolioRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.SharePortfolioRsp response) {
                // Handled like reject: success 1 shows a toast, posts BlankFlag and finishes, and
                // anything else shows only a failure toast.
                if (response.success == 1) {
                    showToast(R.string.toast_share_success);
                    postEvent(new BlankFlag());
                    finish();
                } else {
                    showToast(R.string.toast_share_fail);
                }
            }
        });
    }
}
