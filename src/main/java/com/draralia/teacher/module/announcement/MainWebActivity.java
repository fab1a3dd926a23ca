/*
 * Shows a web page passed in the intent together with its downloadable attachments and, for some
 * announcements, a read count that opens the read list. Attachments are opened from the download
 * directory when already saved; otherwise they are downloaded there with a progress dialog and
 * opened when done. File names are checked with isInDownloadDir before any path is built from
 * them. The back key walks the WebView history before finishing, and the share icon sends the page
 * URL as text.
 */
package com.draralia.teacher.module.announcement;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Happening;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.AnnounceReadListActivity;
import com.draralia.teacher.module.message.adapter.AttachmentAdapter;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MainWebActivity extends BaseActivity {

    @BindView(R.id.webView1)
    WebView webView1;

    @BindView(R.id.rv_announcement_attachment)
    RecyclerView rvAnnouncementAttachment;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_status_count)
    TextView tv_status_count;
    /**
     * Height of one attachment row, used to size the attachment list.
     */
    @BindDimen(R.dimen.dp50)
    int attachmentItemHeight;

    /**
     * The page URL from the intent; it is loaded in the WebView and also used by shareUrl.
     */
    private String url;
    private AttachmentAdapter attachmentAdapter;
    private ArrayList<Happening.Attachment> attachments = new ArrayList<>();
    private Happening happening;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_web2;
    }


    /**
     * Returns true only when the name resolves to a path strictly inside the download directory.
     * Both paths are made canonical, then compared with the base plus a trailing separator. For
     * example, with base /d/dl, "../x.pdf" resolves to /d/x.pdf, which fails the /d/dl/ prefix,
     * and "." resolves to /d/dl itself, which also fails. Null, empty names and IOException all
     * give false.
     */
    private static boolean isInDownloadDir(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            String base = new File(AppPaths.downloadDir).getCanonicalPath();
            String target = new File(AppPaths.downloadDir, name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads one attachment into the download directory under its own name, showing a
     * non-cancellable horizontal progress dialog in kilobytes. The name is checked again here
     * because this method is also the path from the list click.
     */
    private void downloadAttachment(Happening.Attachment attachment) {
        if (!isInDownloadDir(attachment.getName())) {
            showToast(R.string.toast_download_fail);
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(R.string.downloading);
        dialog.setProgressNumberFormat("%1dkb/%2dkb");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        String downloadPath = AppPaths.downloadDir;

        HttpClient.download(attachment.getUrl(), this, downloadPath, attachment.getName(), new HttpClient.DownloadListener() {
            @Override
            public void onError(Exception e) {
                dialog.cancel();
                showToast(R.string.toast_download_fail);
            }

            @Override
            public void onProgress(long val, long total, double bytesPerMillisecond, boolean isDone) {
                if(isDone) {
                    dialog.cancel();
                    // Opening the file and showing the toast are posted through the list view so
                    // they run on the UI thread. A missing handler app is reported with a toast
                    // instead of a crash.
                    rvAnnouncementAttachment.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.text_downloaded);
                            try {
                                FileUtils.openFile(hostActivity, new File(downloadPath + attachment.getName()));
                            }catch (ActivityNotFoundException e) {
                                showToast(R.string.toast_unable_to_open_file);
                            }

                        }
                    });
                }else {
                    // Sizes are divided by 1000 before the int cast, so the dialog shows
                    // kilobytes. For example, 2,500,000 of 10,000,000 bytes shows 2500 of 10000.
                    dialog.setMax((int) (total / 1000));
                    dialog.setProgress((int) (val / 1000));
                }

            }

            @Override
            public void start() {
                // The dialog appears when the download starts and is cancelled both on completion
                // and on error.
                dialog.show();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Turns on hardware acceleration for the window, and later for the WebView layer, before
        // the page loads.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        titleBar.setRightIcon(R.drawable.icon_share_web_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrl();
            }
        });
        // The extras must be present; getExtras returning null would throw here. list supplies the
        // attachments and data the announcement used for the read count.
        url = getIntent().getExtras().getString("url");
        String image_url = getIntent().getExtras().getString("url_image");
        String title = getIntent().getExtras().getString("title");
        String content = getIntent().getExtras().getString("content");
        attachments = getIntent().getExtras().getParcelableArrayList("list");
        happening = getIntent().getExtras().getParcelable("data");
        WebViewClient webViewClient = new WebViewClient() {
            // Returning false keeps every link navigation inside this WebView instead of handing
            // it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;
            }
        };
        webView1.setWebViewClient(webViewClient);
        webView1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView1.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (title != null) {
                    if (title.contains("404")) {

                    }
                }
                super.onReceivedTitle(view, title);
            }
        });

        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持与js交互
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // JavaScript, file access, DOM storage and the database are enabled, and caching is off,
        // so each load fetches the page fresh.
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);//是否支持用户使用屏幕缩放功能
        webSettings.setBuiltInZoomControls(false);//是否显示缩放按钮
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);

        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setDomStorageEnabled(true); // 开启DOM的支持
        // Mixed content mode is set only on Lollipop and later, the first level where this setting
        // exists.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setGeolocationEnabled(true);//定位
        webSettings.setDomStorageEnabled(true);
        webView1.loadUrl(url);
        setupAttachmentsAndStatus();
    }

    /**
     * Sets up the attachment list only when attachments exist, and shows or hides the read count.
     */
    private void setupAttachmentsAndStatus() {

        if (attachments != null && attachments.size() > 0) {
            attachmentAdapter = new AttachmentAdapter(attachments);
            rvAnnouncementAttachment.setLayoutManager(new LinearLayoutManager(this));
            rvAnnouncementAttachment.setAdapter(attachmentAdapter);
            // The list grows with its rows but stops at three, e.g. 5 attachments give 3 × dp50
            // and the rest scroll inside.
            rvAnnouncementAttachment.getLayoutParams().height = Math.min(attachments.size(), 3) * attachmentItemHeight;
            rvAnnouncementAttachment.requestLayout();
            rvAnnouncementAttachment.addOnItemTouchListener(new RecyclerItemClickListener(rvAnnouncementAttachment, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Happening.Attachment item = attachments.get(position);
                    if (!isInDownloadDir(item.getName())) {
                        showToast(R.string.toast_download_fail);
                        return;
                    }
                    File f = new File(AppPaths.downloadDir, item.getName());
                    // An existing local copy is opened directly; otherwise the file is downloaded
                    // and opened when done.
                    if(f.exists()) {
                        try {
                            FileUtils.openFile(hostActivity, f);
                        }catch (ActivityNotFoundException e) {
                            showToast(R.string.toast_unable_to_open_file);
                        }
                    }else {
                        downloadAttachment(item);
                    }
                }
            }));
        }
        if(happening != null) {
            // The read count shows only for a happening of kind 3 with status 1, formatted from
            // its read and total numbers; in every other case the view is hidden and emptied.
            if(happening.getKind() == 3 && happening.getStatusInt() == 1) {
                tv_status_count.setVisibility(View.VISIBLE);
                tv_status_count.setText(String.format(getResources().getString(R.string.string_format_count), happening.getRead_num(), happening.getAll_num()));
            }else {
                tv_status_count.setVisibility(View.GONE);
                tv_status_count.setText("");
            }
        }
        else {
            tv_status_count.setVisibility(View.GONE);
            tv_status_count.setText("");
        }
        // The click listener is set even when the count is hidden; a click opens the read list for
        // this announcement's id.
        tv_status_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("announce_id", happening.getId());
                startActivityWithBundle(AnnounceReadListActivity.class, bundle);
            }
        });
    }

    /**
     * Back goes to the previous page in the WebView's history and finishes the activity only when
     * there is none. The key is always consumed; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView1.canGoBack()) {
                webView1.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }


    /**
     * Shares the loaded page URL as plain text through a system chooser.
     */
    private void shareUrl() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.string_share)));
    }

    @Override
    protected void onPause() {
        // The current page is reloaded every time the activity pauses, before the base onPause
        // runs.
        webView1.reload();
        super.onPause();
    }
}
