/*
 * Shows one announcement as a web page inside a WebView, with an attachment strip, a read marker,
 * a read-count badge and send or recall buttons. initViews reads the intent extras into shareUrl,
 * attachments and happening, sets up the WebView, loads the page and only then calls updateViews,
 * which builds the attachment list and status views from those fields. Tapping an attachment opens
 * a local copy under AppPaths.downloadDir or downloads it first, and both paths go through
 * isInDownloadDir. Send, recall and confirm-read requests use happening's id, and on success they
 * update the buttons, the activity result or post an event.
 */
package com.draralia.teacher.module.announcement;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Happening;
import com.draralia.teacher.module.announcement.placeholder.AnnouncementPlaceholder;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.AnnounceReadListActivity;
import com.draralia.teacher.module.message.adapter.AttachmentPreviewAdapter;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AnnoucmentMainWebActivity extends BaseActivity {

    @BindView(R.id.text_read)
    TextView textRead;
    @BindView(R.id.tv_attachments)
    TextView tv_attachments;
    @BindView(R.id.rv_announcement_attachment)
    RecyclerView rvAnnouncementAttachment;
    @BindDimen(R.dimen.dp50)
    int attachmentItemHeight;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_status_count)
    TextView tv_status_count;
    @BindView(R.id.img_approve_action_share)
    TextView imgSend;
    @BindView(R.id.img_approve_action_cancel_share)
    TextView imgReject;
    @BindView(R.id.ll_action)
    LinearLayout llAudit;
    private AttachmentPreviewAdapter attachmentAdapter;
    @BindView(R.id.webView1)
    WebView webView1;

    /**
     * Used both as the page loaded into the WebView and as the text handed to the share chooser.
     */
    private String shareUrl;
    /**
     * initViews replaces this with the "list" extra, which can be null; updateViews checks for
     * that before using it.
     */
    private ArrayList<Happening.Attachment> attachments = new ArrayList<>();

    /**
     * Resolves the download directory and the name joined onto it to canonical paths, so ".."
     * segments and symbolic links are followed before the paths are compared. Example:
     * "report.pdf" becomes base/report.pdf and passes, while "../x" resolves outside base and
     * fails. A null name or an IOException during canonicalization returns false.
     */
    private boolean isInDownloadDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(AppPaths.downloadDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // Appending the separator rejects the directory itself and any sibling whose path only
            // begins with the same text, such as base ".../dl" against ".../dl2/f".
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Refuses names outside the download directory with a failure toast. Otherwise it downloads
     * the file under its own name into AppPaths.downloadDir. A progress dialog that the user
     * cannot cancel is shown in start() and closed on completion or on error.
     */
    private void downloadAttachment(final Happening.Attachment attachment) {
        if (!isInDownloadDir(attachment.getName())) {
            showToast(R.string.toast_download_fail);
            return;
        }
        ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle(R.string.downloading);
        // The two numbers shown are the progress and the maximum, which onProgress sets in
        // thousands of bytes.
        progressBar.setProgressNumberFormat("%1dkb/%2dkb");
        progressBar.setCancelable(false);
        progressBar.setCanceledOnTouchOutside(false);
        final String downloadPath = AppPaths.downloadDir;
        HttpClient.download(attachment.getUrl(),
                this,
                downloadPath,
                attachment.getName(),
                new HttpClient.DownloadListener() {
                    @Override
                    public void onProgress(long downloaded, long fullSize, double speed, boolean complete) {
                        // The completion branch returns before the progress setters run. The toast
                        // and the file opening are posted to the RecyclerView, so they run on the
                        // UI thread through its message queue.
                        if (complete) {
                            progressBar.cancel();
                            rvAnnouncementAttachment.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.text_downloaded);
                                    try {
                                        FileUtils.openFile(hostActivity,
                                                new File(downloadPath + attachment.getName()));
                                    } catch (ActivityNotFoundException e) {
                                        showToast(R.string.toast_unable_to_open_file);
                                    }
                                }
                            });

                            return;
                        }
                        // Byte counts are divided by 1000 and cast to int. Example: fullSize
                        // 2,500,000 and downloaded 600,000 give a maximum of 2500 and a progress
                        // of 600, while anything under 1000 bytes shows as 0.
                        progressBar.setMax((int) (fullSize / 1000));
                        progressBar.setProgress((int) (downloaded / 1000));
                    }

                    @Override
                    public void onError(Exception e) {
                        progressBar.cancel();
                        showToast(R.string.toast_download_fail);
                    }

                    @Override
                    public void start() {
                        progressBar.show();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // Layout that supplies every view bound above.
        return R.layout.activity_main_web2;
    }

    /**
     * Read from the "data" extra in initViews; when it is absent this stays null and the status
     * badge is hidden.
     */
    private Happening happening;

    /**
     * Builds the attachment strip only when the list is non-empty; otherwise the label and the
     * list keep their layout state. The label formats happening_attenance with the attachment
     * count, so three attachments pass 3. The list gets a horizontal LinearLayoutManager and a tap
     * listener.
     */
    private void updateViews() {
        if (this.attachments != null && this.attachments.size() > 0) {
            if (this.attachments == null || this.attachments.isEmpty()) {
                this.tv_attachments.setVisibility(View.GONE);
            } else {
                this.tv_attachments.setText(
                        String.format(this.hostActivity.getResources().getString(R.string.happening_attenance), new Object[]{
                                Integer.valueOf(this.attachments.size())
                        }));
                this.tv_attachments.setVisibility(View.VISIBLE);
            }
            this.attachmentAdapter = new AttachmentPreviewAdapter(
                    this.hostActivity, this.attachments);
            this.rvAnnouncementAttachment.setLayoutManager(
                    new LinearLayoutManager( this.hostActivity, LinearLayoutManager.HORIZONTAL,
                            false));
            this.rvAnnouncementAttachment.setAdapter(this.attachmentAdapter);
            this.rvAnnouncementAttachment.requestLayout();
            this.rvAnnouncementAttachment.addOnItemTouchListener(
                    new RecyclerItemClickListener(this.rvAnnouncementAttachment,
                            new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Happening.Attachment attachment = attachments.get(
                                            position);
                                    if (!isInDownloadDir(attachment.getName())) {
                                        showToast(R.string.toast_unable_to_open_file);
                                        return;
                                    }
                                    File file = new File(AppPaths.downloadDir, attachment.getName());
                                    if (file.exists()) {
                                        try {
                                            FileUtils.openFile(hostActivity, file);
                                            return;
                                        } catch (ActivityNotFoundException e) {
                                            showToast(R.string.toast_unable_to_open_file);
                                            return;
                                        }
                                    }
                                    downloadAttachment(attachment);
                                }
                            }));
        }
        // The kind is set to 3 first, so whether the badge shows then depends only on
        // getStatusInt() being 1. When it shows, it formats read_num and all_num, for example 5
        // and 20.
        if (happening != null) {
            if (happening.getKind() != 3) {
                this.happening.setKind(3);
            }
            if (happening.getKind() != 3 || this.happening.getStatusInt() != 1) {
                this.tv_status_count.setVisibility(View.GONE);
                this.tv_status_count.setText("");
            } else {
                this.tv_status_count.setVisibility(View.VISIBLE);
                this.tv_status_count.setText(String.format(getResources().getString(R.string.string_format_count), new Object[]{
                        Integer.valueOf(this.happening.getRead_num()),
                        Integer.valueOf(this.happening.getAll_num())
                }));
            }
            // A read announcement shows ic_has_readed with no text; an unread one shows
            // ic_not_read with the read label, which the user taps to confirm.
            if (this.happening.isIs_teacher_have_read()) {
                this.textRead.setBackgroundResource(R.drawable.ic_has_readed);
                this.textRead.setText("");
            } else {
                this.textRead.setBackgroundResource(R.drawable.ic_not_read);
                this.textRead.setText(R.string.read);
            }
        } else {
            this.tv_status_count.setVisibility(View.GONE);
            this.tv_status_count.setText("");
        }
        // The listener reads happening when clicked and opens AnnounceReadListActivity with the id
        // under "announce_id".
        this.tv_status_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("announce_id", happening.getId());
                startActivityWithBundle(AnnounceReadListActivity.class, bundle);
            }
        });
    }

    /**
     * Send and recall first ask for confirmation, and only OK runs the request. The read marker
     * posts a confirmation only when happening exists, is unread and has a positive id; any other
     * tap does nothing.
     */
    @OnClick({R.id.img_approve_action_share, R.id.img_approve_action_cancel_share, R.id.text_read})
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_approve_action_share:
                showConfirmDialog(R.string.hint_send_announcement,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendAnnouncement();
                            }
                        });
                return;
            case R.id.img_approve_action_cancel_share:
                showConfirmDialog(R.string.hint_reject_announcement,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                recallAnnouncement();
                            }
                        });
                return;
            case R.id.text_read:
                Happening happening = this.happening;
                if (happening != null && !happening.isIs_teacher_have_read() && this.happening.getId() > 0) {
                    confirmTeacherRead();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Posts the id as announcement_id and passes the response body through unchanged. On success
     * it marks the view as read and posts an AnnouncementPlaceholder event. Errors are ignored, so
     * the marker stays unread.
     */
    private void confirmTeacherRead() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("announcement_id", Long.valueOf(this.happening.getId()));
        HttpClient.postJson("/api/announcement/newannouncement/confirm_teacher_read/", jsonObject, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                return response;
            }

            @Override
            public void onError(int code, String response, String errorString) {
            }

            @Override
            public void onSuccess(String response) {
                AnnoucmentMainWebActivity.this.textRead.setText("");
                AnnoucmentMainWebActivity.this.textRead.setBackgroundResource(R.drawable.ic_has_readed);
                AnnoucmentMainWebActivity.this.postEvent(new AnnouncementPlaceholder());
            }
        });
    }

    /**
     * Sends a GET to baseUrl plus the recall path, formatting the id with %1$d, so id 42 gives
     * "/api/announcements/42/recall/". The loading indicator shows between onStart and onFinish,
     * and the body is logged and parsed as a JSON object.
     */
    private void recallAnnouncement() {
        HttpClient.get(AppPaths.baseUrl + String.format("/api/announcements/%1$d/recall/",
                new Object[]{Long.valueOf(this.happening.getId())}), this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String response) {
                LogKt.logMessage("reject announcement>" + response);
                return new JsonParser().parse(response).getAsJsonObject();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(JsonObject response) {
                // Counts as success only when both keys are present, success equals 1 and status
                // equals "Recall" ignoring case; anything else shows a failure toast and calls
                // setSuccess(false).
                if (!response.has("success") || !response.has("status") || response.get("success").getAsInt() != 1 || !"Recall".equalsIgnoreCase(response.get("status").getAsString())) {
                    showToast(R.string.toast_reject_announcement_fail);
                    setSuccess(false);
                    return;
                }
                Intent intent = new Intent();
                // Status 0 goes back with RESULT_OK, and the buttons switch so that send is
                // offered again.
                intent.putExtra("announcementStatus", 0);
                setResult(RESULT_OK, intent);
                showToast(R.string.toast_reject_announcement_success);
                imgReject.setVisibility(View.GONE);
                imgSend.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same flow as recall, but on the send path. Success needs status "Send", returns
     * announcementStatus 1 and shows the recall button instead of send.
     */
    private void sendAnnouncement() {
        HttpClient.get(AppPaths.baseUrl + String.format("/api/announcements/%1$d/send/",
                new Object[]{Long.valueOf(this.happening.getId())}), this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String response) {
                LogKt.logMessage("send announcement>" + response);
                return new JsonParser().parse(response).getAsJsonObject();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(JsonObject response) {
                if (!response.has("success") || !response.has("status") || response.get("success").getAsInt() != 1 || !"Send".equalsIgnoreCase(response.get("status").getAsString())) {
                    showToast(R.string.toast_send_announcement_fail);
                    setSuccess(false);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("announcementStatus", 1);
                setResult(RESULT_OK, intent);
                showToast(R.string.toast_send_announcement_success);
                imgReject.setVisibility(View.VISIBLE);
                imgSend.setVisibility(View.GONE);
            }
        });
    }

    /**
     * OK runs the given listener; Cancel has no listener and only closes the dialog.
     */
    private void showConfirmDialog(int msgResId, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(msgResId).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, null).create().show();
    }

    /**
     * Shares shareUrl as plain text through a system chooser titled with string_share.
     */
    private void shareAnnouncement() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, this.shareUrl);
        startActivity(Intent.createChooser(share, getResources().getString(R.string.string_share)));
    }

    /**
     * Order matters here: the extras must be read before the page loads and before updateViews,
     * which depends on attachments, happening and shareUrl.
     */
    @Override
    protected void initViews() {
        super.initViews();
        try {
            // Principal users never see the read marker. Any exception while reading the user
            // type, such as a null user or a null type, leaves the marker visible.
            if (GlobalData.currentUser.getType().equalsIgnoreCase("Principal")) {
                this.textRead.setVisibility(View.GONE);
            } else {
                this.textRead.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            this.textRead.setVisibility(View.VISIBLE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.titleBar.setRightIcon(R.drawable.announcement_share,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAnnouncement();
                    }
                });
        this.titleBar.setTitle(getResources().getString(R.string.menu_school_happenings_title));
        this.shareUrl = getIntent().getExtras().getString("url");
        getIntent().getExtras().getString("url_image");
        getIntent().getExtras().getString("title");
        getIntent().getExtras().getString("content");
        // Both values come from parcelable extras; a missing key gives null here.
        this.attachments = getIntent().getExtras().getParcelableArrayList("list");
        this.happening = (Happening) this.getIntent().getExtras().getParcelable("data");
        if (this.happening != null) {
            // Status 0 shows send and 1 shows recall; any other value leaves both buttons as the
            // layout sets them.
            if (this.happening.getStatusInt() == 0) {
                this.imgSend.setVisibility(View.VISIBLE);
                this.imgReject.setVisibility(View.GONE);
            } else if (this.happening.getStatusInt() == 1) {
                this.imgSend.setVisibility(View.GONE);
                this.imgReject.setVisibility(View.VISIBLE);
            }
            if (this.happening.isHasPermission()) {
                this.llAudit.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the action row but keeps its space in the layout.
                this.llAudit.setVisibility(View.INVISIBLE);
            }
        }
        webView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView1.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (title != null && title.contains("404")) {
                }
                super.onReceivedTitle(view, title);
            }
        });
        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//通过js打开新windows
        webSettings.setAllowFileAccess(true);//启用webview本地文件
        webSettings.setSupportZoom(false);//不能缩放
        webSettings.setBuiltInZoomControls(false);//不能缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        webSettings.setDatabaseEnabled(true); //开启database storage API功能

        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setGeolocationEnabled(true);

        webSettings.setDomStorageEnabled(true);

        // The page is loaded before updateViews fills in the native views around it.
        webView1.loadUrl(shareUrl);
        updateViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and finishes the activity only when there
        // is no page to go back to. Other keys return false, which reports them as not handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView1.canGoBack()) {
                webView1.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The page is reloaded every time the activity pauses, before the superclass pause runs.
        webView1.reload();
        super.onPause();
    }
}
