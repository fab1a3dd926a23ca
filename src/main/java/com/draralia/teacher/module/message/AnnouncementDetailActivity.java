/*
 * Shows one announcement passed in the intent as the parcelable extra announcement: its HTML
 * content with clickable links, a read badge, read counts and a horizontal row of attachments.
 * initViews sets up every view from that object, and closes the screen at once if the object is
 * absent. Tapping an attachment opens the local copy in the download directory, or downloads it
 * first behind a progress dialog. The send and recall buttons ask for confirmation, post to the
 * server, swap which button shows and set an announcementStatus result for the caller. The read
 * badge posts a read confirmation and raises an AnnouncementPlaceholder event.
 */
package com.draralia.teacher.module.message;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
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
import com.draralia.teacher.module.message.adapter.AttachmentPreviewAdapter;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.draralia.teacher.view.titlebar.CommonTitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

public class AnnouncementDetailActivity extends BaseActivity {

    /**
     * Set once in initViews from the intent; every click handler and request below reads it.
     */
    private Happening announcement;

    private AttachmentPreviewAdapter attachmentAdapter;

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.img_reject)
    TextView imgReject;//撤回公告
    @BindView(R.id.img_send)
    TextView imgSend;//发送公告
    @BindView(R.id.ll_audit)
    LinearLayout llAudit;
    @BindView(R.id.text_content_title)
    CustomerTextView textContentTitle;//公告内容
    @BindView(R.id.rv_announcement_attachment)
    RecyclerView rvAnnouncementAttachment;//附件
    @BindView(R.id.text_read)
    TextView textRead;
    @BindView(R.id.tv_status_count)
    TextView tv_status_count;
    @BindView(R.id.tv_attachments)
    TextView tv_attachments;
    @BindDimen(R.dimen.dp50)
    int attachmentItemHeight;

    @Override
    protected void initViews() {
        // Hides the read badge only for users whose type is Principal, ignoring case; any
        // exception, such as a missing current user or type, falls back to showing it.
        try {
            if (GlobalData.currentUser.getType().equalsIgnoreCase("Principal")) {
                textRead.setVisibility(View.GONE);
            } else {
                textRead.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            textRead.setVisibility(View.VISIBLE);

        }

        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without the announcement there is nothing to show, so the screen closes; the return
        // keeps the later steps from reading a null object.
        announcement = getIntent().getParcelableExtra("announcement");
        if (announcement == null) {
            finish();
            return;
        }

        // An already-read announcement shows only the read icon with no text; an unread one shows
        // the unread icon with the read label, which a tap on text_read later turns into the read
        // state.
        if (announcement.isIs_teacher_have_read()) {
            textRead.setBackgroundResource(R.drawable.ic_has_readed);
            textRead.setText("");
        } else {
            textRead.setBackgroundResource(R.drawable.ic_not_read);
            textRead.setText(R.string.read);
        }

        // The attachment row and its click handling are set up only when the list is non-empty;
        // otherwise the RecyclerView gets no adapter.
        if (announcement.getAttachment() != null && announcement.getAttachment().size() > 0) {

            if(announcement.getAttachment()!=null && !announcement.getAttachment().isEmpty()){
                // The happening_attenance string is formatted with the attachment count as its
                // argument.
                tv_attachments.setText(String.format(hostActivity.getResources().getString(R.string.happening_attenance), announcement.getAttachment().size()));
                tv_attachments.setVisibility(View.VISIBLE);
            }else{
                tv_attachments.setVisibility(View.GONE);
            }

            attachmentAdapter = new AttachmentPreviewAdapter(hostActivity, announcement.getAttachment());

            rvAnnouncementAttachment.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
            rvAnnouncementAttachment.setAdapter(attachmentAdapter);
            rvAnnouncementAttachment.requestLayout();
            rvAnnouncementAttachment.addOnItemTouchListener(new RecyclerItemClickListener(rvAnnouncementAttachment, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The tapped position indexes directly into the announcement's attachment
                    // list, the same list the adapter was built from.
                    Happening.Attachment attachment = announcement.getAttachment().get(position);
                    // A name that would resolve outside the download directory is refused before
                    // any file is touched.
                    if (!isInDownloadDir(attachment.getName())) {
                        showToast(R.string.toast_download_fail);
                        return;
                    }
                    File file = new File(AppPaths.downloadDir, attachment.getName());
                    // An existing file of that name is opened directly; only a missing one starts
                    // a download.
                    if (file.exists()) {
                        try {
                            // If no installed app can handle the file, the
                            // ActivityNotFoundException becomes a toast.
                            FileUtils.openFile(hostActivity, file);
                        } catch (ActivityNotFoundException e) {
                            showToast(R.string.toast_unable_to_open_file);
                        }
                    } else {
                        downloadAttachment(attachment);
                    }
                }
            }));
        }

        // API 24 and later pass the legacy flag; older versions use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textContentTitle.setText(Html.fromHtml(announcement.getContent(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textContentTitle.setText(Html.fromHtml(announcement.getContent()));
        }
        // LinkMovementMethod makes links in the HTML content respond to taps.
        textContentTitle.setMovementMethod(LinkMovementMethod.getInstance());

        // Status 0 shows only the send button and status 1 only the recall button; any other value
        // leaves both as the layout defines them.
        if (announcement.getStatusInt() == 0) {
            imgSend.setVisibility(View.VISIBLE);
            imgReject.setVisibility(View.GONE);
        } else if (announcement.getStatusInt() == 1) {
            imgSend.setVisibility(View.GONE);
            imgReject.setVisibility(View.VISIBLE);
        }
        if (announcement.isHasPermission()) {
            llAudit.setVisibility(View.VISIBLE);
        } else {
            llAudit.setVisibility(View.GONE);
        }
        if (announcement != null) {
            // The kind is forced to 3 here, so the count line depends only on status. Status 1
            // shows read_num and all_num through string_format_count, for example 12 and 30; any
            // other status hides and empties the line.
            if (announcement.getKind() != 3)
                announcement.setKind(3);
            if (announcement.getKind() == 3 && announcement.getStatusInt() == 1) {
                tv_status_count.setVisibility(View.VISIBLE);
                tv_status_count.setText(String.format(getResources().getString(R.string.string_format_count), announcement.getRead_num(), announcement.getAll_num()));
            } else {
                tv_status_count.setVisibility(View.GONE);
                tv_status_count.setText("");
            }
        } else {
            tv_status_count.setVisibility(View.GONE);
            tv_status_count.setText("");
        }

        // Opens the read list with only announce_id in the bundle, so AnnounceReadListActivity
        // finds no is_happening flag and queries the announcement read list.
        tv_status_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (announcement != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("announce_id", announcement.getId());
                    startActivityWithBundle(AnnounceReadListActivity.class, bundle);
                }
            }
        });

    }

    /**
     * Canonicalises both the download directory and the joined path, which resolves .. segments
     * and symbolic links, and accepts the name only when the result lies strictly inside the
     * directory. For example, a.pdf resolves to the directory plus /a.pdf and passes, while
     * ../a.pdf, or a name that resolves to the directory itself, fails the prefix test. A null or
     * empty name, or any IOException while resolving, returns false.
     */
    private static boolean isInDownloadDir(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            File base = new File(AppPaths.downloadDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // Appending the separator stops a sibling directory whose name starts with the same
            // text, such as downloads2 next to downloads, from matching the prefix.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks the name again and requires a URL starting with http before it shows a horizontal
     * progress dialog that cannot be cancelled and hands the download to HttpClient.download,
     * which saves it into the download directory under the attachment's name.
     */
    private void downloadAttachment(final Happening.Attachment attachment) {
        if (!isInDownloadDir(attachment.getName())) {
            showToast(R.string.toast_download_fail);
            return;
        }
        if (!attachment.getUrl().startsWith("http")) {
            showToast(R.string.toast_download_fail);
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.downloading);
        // Progress is counted in units of 1000 bytes, so both numbers read as kb.
        progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        final String downloadDir = AppPaths.downloadDir;
        HttpClient.download(attachment.getUrl(), this, downloadDir, attachment.getName(), new HttpClient.DownloadListener() {

            @Override
            public void onError(Exception e) {
                progressDialog.cancel();
                showToast(R.string.toast_download_fail);
            }

            @Override
            public void start() {
                progressDialog.show();
            }

            @Override
            public void onProgress(long current, long total, double progress, boolean completed) {
                // On completion the dialog closes and the file is opened in a Runnable posted to
                // the RecyclerView, so that step runs on the main thread.
                if (completed) {
                    progressDialog.cancel();
                    rvAnnouncementAttachment.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.text_downloaded);
                            try {
                                FileUtils.openFile(hostActivity, new File(downloadDir + attachment.getName()));
                            } catch (ActivityNotFoundException e) {
                                showToast(R.string.toast_unable_to_open_file);
                            }
                        }
                    });
                } else {
                    // Byte counts are divided by 1000 and cast to int; for example, 2,500,000 of
                    // 5,000,000 bytes shows as 2500 of 5000.
                    progressDialog.setMax((int) (total / 1000));
                    progressDialog.setProgress((int) (current / 1000));
                }
            }
        });
    }

    /**
     * Bound to three views: recall and send each ask for confirmation first, while the read badge
     * acts at once.
     */
    @OnClick({R.id.img_reject, R.id.text_read, R.id.img_send})
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_reject:
                showConfirmDialog(R.string.hint_reject_announcement, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recallAnnouncement();
                    }
                });
                break;
            case R.id.text_read:
                // A read confirmation is sent only for an unread announcement with a positive id,
                // so a tap on an already-read badge does nothing.
                if (announcement != null && !announcement.isIs_teacher_have_read() && announcement.getId() > 0) {
                    confirmTeacherRead();
                }
                break;
            case R.id.img_send:
                showConfirmDialog(R.string.hint_send_announcement, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendAnnouncement();
                    }
                });
                break;
        }
    }

    /**
     * Posts the announcement id as JSON. On success the badge switches to the read state and an
     * AnnouncementPlaceholder event is posted; errors are ignored and leave the badge unread.
     */
    private void confirmTeacherRead() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("announcement_id", announcement.getId());
        HttpClient.postJson("/api/announcement/newannouncement/confirm_teacher_read/", jsonObject, this, new HttpClient.ResponseCallback<String>() {

            @Override
            public String parseResponse(String responseString) {
                return responseString;
            }

            @Override
            public void onSuccess(String response) {
                textRead.setText("");
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                postEvent(new AnnouncementPlaceholder());
            }

            @Override
            public void onError(int statusCode, String responseString, String message) {
            }
        });
    }

    //撤销公告
    private void recallAnnouncement() {
        // %1$d fills in the announcement id, so 42 gives /api/announcements/42/recall/, which is
        // then appended to baseUrl.
        String url = String.format("/api/announcements/%1$d/recall/", announcement.getId());
        HttpClient.post(AppPaths.baseUrl + url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public JsonObject parseResponse(String responseString) {
                LogKt.logMessage("reject announcement>" + responseString);
                return new JsonParser().parse(responseString).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject response) {
                // Success needs success equal to 1 and status Recall in any letter case. The
                // result extra announcementStatus 0 then matches the status under which initViews
                // shows the send button, and the buttons swap to that state.
                if (response.has("success") && response.has("status") && response.get("success").getAsInt() == 1 &&
                        "Recall".equalsIgnoreCase(response.get("status").getAsString())) {
                    //设置返回值。
                    Intent intent = new Intent();
                    intent.putExtra("announcementStatus", 0);
                    setResult(RESULT_OK, intent);
                    showToast(R.string.toast_reject_announcement_success);
                    imgReject.setVisibility(View.GONE);
                    imgSend.setVisibility(View.VISIBLE);

                } else {
                    showToast(R.string.toast_reject_announcement_fail);
                    decrementLoading(false);
                }
            }
        });
    }

    //发送公告
    private void sendAnnouncement() {
        // Same flow as recallAnnouncement, but against the send path and expecting status Send.
        String url = String.format("/api/announcements/%1$d/send/", announcement.getId());
        HttpClient.post(AppPaths.baseUrl + url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public JsonObject parseResponse(String responseString) {
                LogKt.logMessage("send announcement>" + responseString);
                return new JsonParser().parse(responseString).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject response) {
                if (response.has("success") && response.has("status") && response.get("success").getAsInt() == 1 &&
                        "Send".equalsIgnoreCase(response.get("status").getAsString())) {
                    //设置返回值。
                    Intent intent = new Intent();
                    // announcementStatus 1 matches the status under which initViews shows the
                    // recall button.
                    intent.putExtra("announcementStatus", 1);
                    setResult(RESULT_OK, intent);
                    showToast(R.string.toast_send_announcement_success);
                    imgReject.setVisibility(View.VISIBLE);
                    imgSend.setVisibility(View.GONE);

                } else {
                    showToast(R.string.toast_send_announcement_fail);
                    decrementLoading(false);
                }
            }
        });
    }

    /**
     * The negative button has no listener, so cancel only closes the dialog; the given listener
     * runs only on OK.
     */
    private void showConfirmDialog(int messageRes, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_announcement_detail;
    }
}
