/*
 * Shows one happening to a teacher. initViews reads the id, the read flag, the permission flag and
 * a parcelled summary from the launching intent. It fills the header from the summary, then
 * fetches the full detail and fills the image list from it. Tapping an image opens the PDF,
 * downloading it on a worker thread first if needed, or opens a photo viewer. With permission, the
 * action menu can reject, approve, share or unshare the happening. Each success updates detail's
 * status, the menu and the activity result so the caller sees the change.
 */
package com.draralia.teacher.module.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Happening;
import com.draralia.teacher.model.HappeningDetail;
import com.draralia.teacher.model.HappeningReadInfo;
import com.draralia.teacher.module.announcement.placeholder.AnnouncementPlaceholder;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.HappeningDetailAdapter;
import com.draralia.teacher.module.message.adapter.ReadInfoAdapter;
import com.draralia.teacher.module.moment.SchoolDetailPhotoActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileDownloader;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.view.HappeningApproveMenuView;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apmem.tools.layouts.FlowLayout;

public class HappeningDetailActivity extends BaseActivity {

    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.recycler_view_class)
    RecyclerView rvClass;
    @BindView(R.id.img_avatar)
    CircleImageView mAvatarView;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_date)
    TextView mDateView;
    @BindView(R.id.tv_status)
    TextView mStatusView;
    @BindView(R.id.text_content)
    TextView textContent;
    @BindView(R.id.flow_class)
    FlowLayout flowClass;
    @BindView(R.id.text_read)
    TextView textRead;
    @BindView(R.id.tv_status_count)
    TextView tv_status_count;

    @BindView(R.id.amv_action)
    HappeningApproveMenuView amvAction;

    @BindDimen(R.dimen.dp30)
    int classItemHeight;

    @BindDimen(R.dimen.dp5)
    int recyclerViewPadding;

    private HappeningDetailAdapter adapter;
    private ReadInfoAdapter readInfoAdapter;
    /**
     * Created once in initViews and shared with the adapter and the photo viewer bundle, so
     * loadHappeningDetail appends to this same list instead of replacing it.
     */
    private ArrayList<String> imageUrls;
    /**
     * Null until loadHappeningDetail succeeds. The image click, downloadPdf and all four menu
     * actions read it.
     */
    private HappeningDetail detail;
    /**
     * Package-private, like readInfoPopup, so ReadInfoClickListener can read the rows and reuse
     * the popup.
     */
    ArrayList<HappeningReadInfo> readInfos;
    /**
     * Built lazily by showReadInfoPopup the first time ReadInfoClickListener needs it.
     */
    PopupWindow readInfoPopup;
    /**
     * -1 marks "no id". initViews finishes the activity unless a positive id arrives in the
     * extras.
     */
    private long happeningId = -1;
    private boolean teacherHasRead;
    /**
     * Stays false unless the extras carry the key, which leaves the action menu disabled.
     */
    private boolean hasPermission = false;

    /**
     * Set by the image click just before downloadPdf runs, and read again by downloadHandler when
     * the download ends.
     */
    private String pdfFilePath;
    private String pdfFileName;
    private String pdfDirectory = AppPaths.pdfDir;

    private Happening happening;

    /**
     * Built while the activity is constructed, so it runs on the main thread and lets the download
     * thread report back safely. A message of 1 means the file arrived and 2 means the download
     * threw.
     */
    private Handler downloadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // This is a substring test on the whole path, not an extension check.
                    if (pdfFilePath.contains("pdf")) {
                        Toast.makeText(hostActivity, R.string.pdf_download, Toast.LENGTH_SHORT).show();
                        Intent pdfIntent = new Intent(hostActivity, PdfActivity.class);
                        pdfIntent.putExtra("pdf_string_path", pdfFilePath);
                        HappeningDetailActivity.this.startActivity(pdfIntent);
                    }
                    break;
                case 2:
                    showToastText("error");
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        EventTracker.trackPageHappeningsInfo();

        rvImage.setHasFixedSize(true);
        rvImage.setLayoutManager(new LinearLayoutManager(hostActivity));
        // The list must exist before the adapter below is created, because the adapter keeps this
        // instance.
        imageUrls = new ArrayList<>();

        adapter = new HappeningDetailAdapter(imageUrls, hostActivity);
        rvImage.setAdapter(adapter);

        rvImage.addOnItemTouchListener(
                new RecyclerItemClickListener(rvImage, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // PDF
                        if (detail.getPdf() != null) {
                            // Keeps the URL's last segment including its slash. For example,
                            // files/a.pdf gives /a.pdf, so the local path becomes pdfDirectory +
                            // "/a.pdf".
                            pdfFileName = detail.getPdf().substring(detail.getPdf().lastIndexOf("/"), detail.getPdf().length());
                            pdfFilePath = pdfDirectory + pdfFileName;
                            File file = new File(pdfFilePath);
                            // A file already at that path opens directly with no network access.
                            if (file.exists()) {
                                Intent pdfIntent = new Intent(hostActivity, PdfActivity.class);
                                if (pdfFilePath.contains("pdf")) {
                                    pdfIntent.putExtra("pdf_string_path", pdfFilePath);
                                    startActivity(pdfIntent);
                                }
                            } else {
                                // downloadPdf depends on pdfFileName and pdfFilePath set just
                                // above.
                                downloadPdf();
                            }
                        } else {
                            // Without a PDF every row is a photo, so the viewer gets the tapped
                            // position and the whole URL list.
                            Bundle b = new Bundle();
                            b.putInt("position", position);
                            b.putStringArrayList("schoolDetailPhotoList", imageUrls);
                            startActivityWithBundle(SchoolDetailPhotoActivity.class, b);
                        }
                    }
                })
        );

        readInfos = new ArrayList<>();
        readInfoAdapter = new ReadInfoAdapter(readInfos);

        // With no extras, happeningId stays -1 and the activity finishes below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            happeningId = bundle.getLong("happeningId");
            teacherHasRead = bundle.getBoolean("is_teacher_have_read", false);

            happening = (Happening) getIntent().getExtras().getParcelable("data");

            if (happening != null) {
                // The status is compared in lower case, so "Shared" and "SHARE" both take this
                // branch and show counts instead of the status label.
                if (happening.getStatus() != null && ("shared".equals(happening.getStatus().toLowerCase()) ||
                        "share".equals(happening.getStatus().toLowerCase()))) {
                    tv_status_count.setVisibility(View.VISIBLE);

                    mStatusView.setVisibility(View.GONE);
                    // Fills the summary's read and total counts into the string_format_count
                    // resource.
                    tv_status_count.setText(String.format(hostActivity.getResources().getString(R.string.string_format_count), happening.getRead_num(), happening.getAll_num()));
                    // Opens the read list with the summary's id under announce_id and is_happening
                    // set to true.
                    tv_status_count.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle b = new Bundle();
                            b.putLong("announce_id", happening.getId());
                            b.putBoolean("is_happening", true);
                            startActivityWithBundle(AnnounceReadListActivity.class, b);
                        }
                    });
                } else {
                    tv_status_count.setVisibility(View.GONE);
                    mStatusView.setVisibility(View.VISIBLE);
                }
                String avatarUrl = happening.getAvatarUrl();
                if(!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.loadCenterInside(hostActivity, avatarUrl, mAvatarView);
                }else {
                    mAvatarView.setImageResource(R.drawable.icon_avatar);
                }

                mTitleView.setText(happening.getAuthorName());
                Date date = DateUtils2.parseDate(happening.getDate());
                String formatDate = DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                String time = DateUtils2.formatDisplayTime(formatDate);
                // drop the trailing seconds
                String showTime = time.substring(0, time.length() - 3);
                mDateView.setText(showTime);
                // getStatusText turns known statuses into localized labels.
                mStatusView.setText(getStatusText(hostActivity, happening.getStatus()));
                textContent.setText(happening.getTitle());
            }

            if (bundle.containsKey("hasPermission")) {
                hasPermission = bundle.getBoolean("hasPermission");
            }


            if (teacherHasRead) {
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                textRead.setText("");
            } else {
                textRead.setBackgroundResource(R.drawable.ic_not_read);
                textRead.setText(R.string.read);
            }
        }

        // Zero or a negative id closes the screen without loading. Zero is what getLong returns
        // when the key is absent.
        if (happeningId > 0) {
            loadHappeningDetail();
            if (hasPermission) {
                // Menu codes map 1 to approve, 2 to share, 3 to reject and 4 to unshare. Any other
                // code is ignored.
                amvAction.setMenuClickListener(new HappeningApproveMenuView.ApproveMenuListener() {
                    @Override
                    public void onAction(int action) {
                        switch (action) {
                            case 3:
                                rejectHappening();
                                break;

                            case 1:
                                approveHappening();
                                break;

                            case 2:
                                shareHappening();
                                break;

                            case 4:
                                unshareHappening();
                                break;
                        }
                    }
                });
            }
            else {
                // Without permission the menu is disabled, so none of the four actions can start.
                amvAction.disable();
            }
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_happening_detail;
    }

    @OnClick(R.id.text_read)
    void click(View view) {
        // Only text_read is bound here. A tap does nothing when the intent reported the happening
        // as already read.
        switch (view.getId()) {
            case R.id.text_read:
                if (!teacherHasRead) {
                    confirmTeacherRead();
                }
                break;
        }
    }

    /**
     * Compares case-insensitively and maps shared or share, to be revised, draft, submitted and
     * approved to string resources. An unknown status comes back unchanged, and null becomes an
     * empty string. For example, "Approved" gives status_approved while "pending" stays "pending".
     */
    private String getStatusText(Context context, String status) {

        if (status != null) {
            if ("shared".equals(status.toLowerCase()) ||
                    "share".equals(status.toLowerCase())) {
                status = context.getString(R.string.status_share);
            } else if ("to be revised".equals(status.toLowerCase())) {
                status = context.getString(R.string.status_to_be_revised);
            } else if ("draft".equals(status.toLowerCase())) {
                status = context.getString(R.string.status_draft);
            } else if ("submitted".equals(status.toLowerCase())) {
                status = context.getString(R.string.status_submitted);
            } else if ("approved".equals(status.toLowerCase())) {
                status = context.getString(R.string.status_approved);
            }
        } else {
            status = "";
        }
        return status;
    }

    /**
     * Only builds and configures the popup and does not show it. ReadInfoClickListener calls it
     * when readInfoPopup is null and then anchors it below the tapped row. The list is backed by
     * readInfoAdapter, so it reflects readInfos. With focus, outside touches and a background set,
     * a tap outside closes it.
     */
    final void showReadInfoPopup() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_read_info, null, false);
        ExpandableListView expandableListView = (ExpandableListView) contentView.findViewById(R.id.expand_list_view_read_info);
        expandableListView.setAdapter(readInfoAdapter);
        readInfoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        readInfoPopup.setOutsideTouchable(true);
        readInfoPopup.setTouchable(true);
        readInfoPopup.setFocusable(true);
        readInfoPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f9f9f9")));
    }

    private void confirmTeacherRead() {

        JsonObject json = new JsonObject();
        // The happening id is sent under announcement_id.
        json.addProperty("announcement_id", happeningId);
        HttpClient.postJson("/api/announcement/newannouncement/confirm_teacher_read/", json, this, new HttpClient.ResponseCallback<String>() {

            @Override
            public String parseResponse(String body) {
                return body;
            }

            @Override
            public void onSuccess(String data) {
                // On success the badge switches to the read image with its text cleared.
                textRead.setText("");
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                // The happening lists mark the opened row read on this event.
                postEvent(new AnnouncementPlaceholder());
            }

            @Override
            public void onError(int code, String body, String message) {
                super.onError(code, body, message);
            }
        });
    }

    /**
     * Fetches /api/happenings/{id}/; for example, id 42 gives /api/happenings/42/. onStart and
     * onFinish show and hide the loading indicator around the request.
     */
    private void loadHappeningDetail() {
        HttpClient.get(AppPaths.baseUrl + "/api/happenings/"
                        + String.format("%1$s/", happeningId),
                this, new HttpClient.ResponseCallback<HappeningDetail>() {
                    @Override
                    public HappeningDetail parseResponse(String body) {
                        HappeningDetail entity = JsonUtils.fromJsonString(body, HappeningDetail.class);
                        return entity;
                    }

                    @Override
                    public void onSuccess(HappeningDetail data) {
                        // detail is assigned before the null check, so an empty parse leaves
                        // detail null and the method stops there.
                        detail = data;

                        if (detail == null) return;

                        // image list arrives as a bracketed, comma separated list of quoted urls
                        String imgListStr = detail.getImageList();
                        if (!TextUtils.isEmpty(imgListStr)) {
                            // For example, ["a.jpg", "b.jpg"] gives the text between the brackets.
                            // That text is split on commas, and each piece is trimmed and loses
                            // its first and last character, the quotes, giving a.jpg and b.jpg.
                            // "[]" leaves one empty piece, which the length check skips.
                            int startIndex = imgListStr.indexOf("[");
                            int endIndex =  imgListStr.lastIndexOf("]");
                            if (startIndex!=-1 ) {
                                String imglist = imgListStr.substring(startIndex+1, endIndex );
                                String[] imgs = imglist.split(",");
                                if(imgs!=null){
                                    for (String img : imgs) {
                                        if (img.length()>0){
                                            imageUrls.add(img.trim().substring(1,img.trim().length()-1));
                                        }

                                    }
                                }
                            }
                        }

                        // The adapter holds imageUrls, so only a notify is needed after filling
                        // it.
                        adapter.notifyDataSetChanged();
                        // Sets the action menu to match the server's status for this happening.
                        amvAction.updateStatus(detail.getStatus());
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }
                });
    }

    /**
     * Shows a horizontal progress dialog and passes it to FileDownloader on a worker thread.
     * Results come back through downloadHandler because the callback and exceptions arrive off the
     * main thread. Relies on detail and pdfFileName set by the image click.
     */
    private void downloadPdf() {
        final ProgressDialog progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    FileDownloader.downloadFile(detail.getPdf(), pdfDirectory, pdfFileName, progressDialog, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onFileDownloaded(File file) {
                            // A message of 1 makes the handler open the viewer on the main thread.
                            downloadHandler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    downloadHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    downloadHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    // The dialog is dismissed whether the download succeeded or threw.
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Calls the share endpoint for happeningId. On success 1, the new status goes into detail, the
     * menu, a toast and the activity result. On 0 a failure toast shows, and any other value
     * changes nothing.
     */
    private void shareHappening() {
        HttpClient.get(AppPaths.baseUrl + "/api/happenings/"
                        + String.format("%1$s/share/", happeningId),
                this, new HttpClient.ResponseCallback<NetworkBean.ShareHappeningRsp>() {
                    @Override
                    public NetworkBean.ShareHappeningRsp parseResponse(String body) {
                        NetworkBean.ShareHappeningRsp entity = JsonUtils.fromJsonString(body, NetworkBean.ShareHappeningRsp.class);
                        return entity;
                    }

                    @Override
                    public void onSuccess(NetworkBean.ShareHappeningRsp data) {
                        if (data.success == 1) {
                            // detail must already be loaded here, since its status is overwritten
                            // with the server's.
                            detail.setStatus(data.status);
                            amvAction.updateStatus(detail.getStatus());
                            showToast(R.string.toast_happening_share_success);
                            setResultStatus(data.status);
                        } else if (data.success == 0) {
                            showToast(R.string.toast_happening_share_fail);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }
                });
    }

    /**
     * Same flow as shareHappening, against the reject endpoint and with the reject toasts.
     */
    private void rejectHappening() {
        EventTracker.trackRejectPhoto();
        HttpClient.get(AppPaths.baseUrl + "/api/happenings/"
                        + String.format("%1$s/reject/", happeningId),
                this, new HttpClient.ResponseCallback<NetworkBean.RejectHappeningRsp>() {
                    @Override
                    public NetworkBean.RejectHappeningRsp parseResponse(String body) {
                        NetworkBean.RejectHappeningRsp entity = JsonUtils.fromJsonString(body, NetworkBean.RejectHappeningRsp.class);
                        return entity;
                    }

                    @Override
                    public void onSuccess(NetworkBean.RejectHappeningRsp data) {
                        if (data.success == 1) {
                            detail.setStatus(data.status);
                            amvAction.updateStatus(detail.getStatus());
                            showToast(R.string.toast_reject_success);
                            setResultStatus(data.status);
                        } else if (data.success == 0) {
                            showToast(R.string.toast_reject_fail);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }
                });
    }

    /**
     * Builds the path from detail's id rather than happeningId, so it relies on a loaded detail.
     * The reply is read as a plain JSON object.
     */
    private void approveHappening() {
        String url = String.format("/api/happenings/%d/approve/", detail.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String body) {
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                return json;
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JsonObject data) {
                // A reply counts as success only with both keys present and success equal to 1.
                // Anything else, such as a missing status, shows the failure toast.
                if (data != null && data.has("success") && data.has("status") && data.get("success").getAsInt() == 1) {
                    String status = data.get("status").getAsString();
                    detail.setStatus(status);
                    amvAction.updateStatus(detail.getStatus());
                    setResultStatus(status);
                    showToast(R.string.toast_approve_action_success);
                } else {
                    showToast(R.string.toast_approve_action_faild);
                }
            }
        });
    }

    /**
     * Mirrors approveHappening against the unshare endpoint and reuses its toasts. It also builds
     * the path from the loaded detail's id.
     */
    private void unshareHappening() {
        String url = String.format("/api/happenings/%d/unshare/", detail.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String body) {
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                return json;
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JsonObject data) {
                if (data != null && data.has("success") && data.has("status") && data.get("success").getAsInt() == 1) {
                    String status = data.get("status").getAsString();
                    detail.setStatus(status);
                    setResultStatus(status);
                    amvAction.updateStatus(detail.getStatus());
                    showToast(R.string.toast_approve_action_success);
                } else {
                    showToast(R.string.toast_approve_action_faild);
                }
            }
        });
    }

    /**
     * Each successful action overwrites the result, so the caller receives only the latest status
     * with isDataChanged true. If no action succeeds, no result is set.
     */
    private void setResultStatus(String status) {
        Intent data = new Intent();
        Bundle b = new Bundle();
        b.putBoolean("isDataChanged", true);
        b.putString("updateStatus", status);
        data.putExtras(b);
        setResult(RESULT_OK, data);
    }
}
