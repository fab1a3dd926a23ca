/*
 * Shows one calendar center log passed in the intent extra "calendar_center_log": its author,
 * avatar, text, time and an attached image or PDF, plus its replies in a RecyclerView, and lets
 * the user post a reply. initViews binds everything from the intent, then adds an edit/delete menu
 * when the "update_center" preference is set. A reply goes through sendLog; on success it appends
 * a local entry to children and posts message 1023, so the handler clears the input and refreshes
 * the adapter. A PDF opens from a local copy under AppPaths.rootDir, downloaded first with a
 * progress dialog when missing. Deletion asks for confirmation, and deleteLog finishes the
 * activity once the server reports success.
 */
package com.draralia.teacher.module.calendar;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.portfolio.CalendarLog;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.calendar.adapter.CalendarLogCommAdapter;
import com.draralia.teacher.module.message.PdfActivity;
import com.draralia.teacher.module.message.feedback.PhotoUploadProgressEvent2;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CalendarEventLogActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Replies to the log, replaced by the log's own list in initView and handed to commAdapter;
     * sendLog appends to this list before notifying the adapter.
     */
    private ArrayList<CalendarLog.ChildrenBean> children = new ArrayList<>();
    /**
     * Sent as parent_log with each reply; stays -1 when the activity starts without extras.
     */
    private long parentLogId = -1;
    @BindView(R.id.iv_center_log_avatar)
    ImageView iv_center_log_avatar;
    @BindView(R.id.tv_center_log_title)
    CustomerTextView tv_center_log_title;
    /**
     * Bound to the view with id tv_center_log_date but filled with the log's text.
     */
    @BindView(R.id.tv_center_log_date)
    CustomerTextView tv_center_log_content;
    @BindView(R.id.rv_center_log)
    RecyclerView rv_center_log;
    @BindView(R.id.tv_send_center_log)
    CustomerTextView tv_send_center_log;
    @BindView(R.id.et_center_log)
    EditText et_center_log;
    @BindView(R.id.rl_center_log_input)
    RelativeLayout rl_center_log_input;
    @BindView(R.id.tv_center_log_time)
    CustomerTextView tv_center_log_time;
    @BindView(R.id.calendar_ll_pdf)
    LinearLayout calendar_ll_pdf;
    @BindView(R.id.calendar_log_pdf_name)
    CustomerTextView calendar_log_pdf_name;
    @BindView(R.id.calendar_log_pic_name)
    ImageView calendar_log_pic_name;
    @BindView(R.id.tv_location)
    TextView tv_location;

    private String content;
    /**
     * Log id sent to the delete endpoint; equals parentLogId once initView has read the intent,
     * and stays 0 otherwise.
     */
    private int id;
    private PopupWindow popupWindow;

    private CalendarLogCommAdapter commAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created on the first PDF download and rebuilt after each completed download.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_event_log;
    }

    @Override
    protected void initViews() {
        initView();
        // The menu icon is added only when this preference is true; otherwise the title bar has no
        // edit or delete entry.
        if (PreferenceFacade.getBoolean("update_center")) {
            titleBar.setRightIconTransparent(R.drawable.ic_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(1, 1, 1, 1);
                }
            });
        }

    }

    private void initView() {
        titleBar.setTitle(getResources().getString(R.string.txt_calendar_track));

        Intent intent = getIntent();
        // Without extras nothing is bound: the views keep their inflated state and commAdapter
        // stays null.
        if (intent.getExtras() != null) {
            final CalendarLog log = intent.getParcelableExtra("calendar_center_log");
            id = log.getId();
            String avatar = log.getAvatar();
            String create_by_name = log.getCreate_by_name();
            parentLogId = log.getId();
            content = log.getContent();
            children = log.getChildren();

            // Avatar, name and text are set only when present, so an empty value leaves the view
            // as inflated.
            if (!TextUtils.isEmpty(avatar)) {
                RequestOptions options = new RequestOptions()
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate();
                Glide.with(hostActivity)
                        .load(avatar)
                        .apply(options)
                        .into(iv_center_log_avatar);
            }

            if (!TextUtils.isEmpty(create_by_name)) {
                tv_center_log_title.setText(create_by_name);
            }

            if (!TextUtils.isEmpty(content)) {
                tv_center_log_content.setText(content);
            }

            tv_center_log_time.setText(log.getCreatetime());
            layoutManager = new LinearLayoutManager(hostActivity);
            commAdapter = new CalendarLogCommAdapter(hostActivity, children);
            rv_center_log.addItemDecoration(new DividerItemDecoration(hostActivity, 1));
            rv_center_log.setLayoutManager(layoutManager);
            rv_center_log.setAdapter(commAdapter);
            // The attachment type is judged from the URL, image first, then PDF; for any other URL
            // neither branch runs and both views keep their layout visibility.
            if (FileUtils.isImageFile(log.getFile_url())) {
                calendar_log_pic_name.setVisibility(View.VISIBLE);
                calendar_ll_pdf.setVisibility(View.GONE);
                ImageLoader.loadCenterCrop(hostActivity, log.getFile_url(), calendar_log_pic_name);
                // Opens the preview screen with a one-item photo list starting at position 0.
                calendar_log_pic_name.setOnClickListener(view -> {
                    ArrayList<Photo> profile_photos = new ArrayList<>();
                    Photo photo = new Photo();
                    photo.setPhoto(log.getFile_url());
                    profile_photos.add(photo);
                    Intent intent1 = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    bundle.putParcelableArrayList("photos", profile_photos);
                    bundle.putBoolean("hide_text", true);
                    intent1.putExtras(bundle);
                    hostActivity.startActivity(intent1);
                });
            } else if (FileUtils.isPdfFile(log.getFile_url())) {
                calendar_log_pic_name.setVisibility(View.GONE);
                calendar_ll_pdf.setVisibility(View.VISIBLE);
                calendar_log_pdf_name.setText(log.getFile_name());
                calendar_log_pdf_name.setOnClickListener(v -> {
                    final String fileUrl = log.getFile_url();
                    // Null means no usable local name could be derived, so the click is ignored.
                    final String fileName = localFileName(log.getFile_name(), fileUrl);
                    if (fileName == null) {
                        return;
                    }
                    // An existing copy under AppPaths.rootDir is opened directly, with no
                    // download.
                    File file = new File(AppPaths.rootDir + fileName);
                    if (file.exists()) {
                        // PDFs open in PdfActivity and other types go to FileUtils.openFile; if no
                        // activity can handle the intent, the exception is caught and the click
                        // has no effect.
                        try {
                            if (FileUtils.isPdfFile(file.getAbsolutePath())) {
                                Intent intent1 = new Intent(hostActivity, PdfActivity.class);
                                intent1.putExtra("pdf_string_path", file.getAbsolutePath());
                                intent1.putExtra("can_download", true);
                                hostActivity.startActivity(intent1);
                            } else {
                                FileUtils.openFile(hostActivity, file);
                            }
                        } catch (ActivityNotFoundException e) {

                        }
                    } else {
                        // The dialog is built once and reused until a completed download replaces
                        // it.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(hostActivity);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setCanceledOnTouchOutside(false);
                        }
                        String savedFileName = fileName;

                        // downloadFile returns without calling the listener when there is no
                        // network, so in that case the dialog never appears and nothing opens.
                        downloadFile(fileUrl, AppPaths.rootDir, fileName, new HttpClient.DownloadListener() {
                            @Override
                            public void start() {
                                progressDialog.show();
                            }

                            @Override
                            public void onProgress(long currentBytes, long totalBytes, double percentage, boolean completed) {
                                // On completion the dialog is dismissed and the saved file is
                                // opened on the UI thread, by the same PDF-or-other rule as an
                                // existing copy.
                                if (completed) {
                                    progressDialog.dismiss();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                File file = new File(AppPaths.rootDir, savedFileName);
                                                if (FileUtils.isPdfFile(file.getAbsolutePath())) {
                                                    Intent intent1 = new Intent(hostActivity, PdfActivity.class);
                                                    intent1.putExtra("pdf_string_path", file.getAbsolutePath());
                                                    intent1.putExtra("can_download", true);
                                                    hostActivity.startActivity(intent1);
                                                } else {
                                                    FileUtils.openFile(hostActivity, file);
                                                }
                                            } catch (ActivityNotFoundException e) {
                                            }
                                            // A new dialog replaces the dismissed one for the next
                                            // download.
                                            progressDialog = new ProgressDialog(hostActivity);
                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                            progressDialog.setCanceledOnTouchOutside(false);
                                        }
                                    });
                                } else {
                                    // Scale the total size to megabytes, kilobytes or bytes for the progress display
                                    int divider = 1;
                                    double max = totalBytes;
                                    String unit;
                                    // Example: 5,242,880 bytes passes the first test, giving
                                    // divider 1,048,576, max 5 and unit "m", and then fails the
                                    // 1024 test; 512,000 bytes skips the first test but passes the
                                    // second, giving divider 1024, max 500 and unit "k".
                                    if (max >= 1024 * 1024) {
                                        divider = 1024 * 1024;
                                        max /= divider;
                                        unit = "m";
                                    } else {
                                        unit = "b";
                                    }
                                    if (max >= 1024) {
                                        divider = 1024;
                                        max /= divider;
                                        unit = "k";
                                    }
                                    if (progressDialog != null) {
                                        // Current and maximum are shown in the chosen unit, for
                                        // example "2 m/5 m".
                                        progressDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                                        progressDialog.setMax((int) max);
                                    }
                                    if (progressDialog != null) {
                                        // The cast applies to currentBytes before the division;
                                        // 2,621,440 bytes with divider 1,048,576 gives progress 2.
                                        progressDialog.setProgress((int) currentBytes / divider);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // A failed download only hides the dialog; no file is opened.
                                progressDialog.dismiss();
                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * Uses the given name if it is not blank, otherwise the URL text after the last '/'.
     * File.getName keeps only the last path segment, so "docs/report.pdf" becomes "report.pdf" and
     * "/files/a.pdf" becomes "a.pdf". An empty result, "." or ".." returns null, so any name
     * returned is a plain file name inside the target directory.
     */
    private static String localFileName(String fileName, String fileUrl) {
        String name;
        if (!StringUtils2.isBlank(fileName)) {
            name = fileName;
        } else {
            name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        }
        name = new File(name).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }

    /**
     * Bound to the looper of the thread that constructs the activity. Message 1023, posted by
     * sendLog after a reply is added, clears the input box and redraws the replies.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1023:
                    et_center_log.setText("");
                    commAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the reply text and its parent log id as JSON. parseResponse returns the "status" field
     * as a string, or null when the field is absent. onSuccess adds a local entry only for a
     * non-empty status and does not reload the list from the server.
     */
    private void sendLog(String log, long parentLogId) {

        String url = AppPaths.baseUrl + "/api/calendarevent/centerlog/";
        JsonObject json = new JsonObject();
        json.addProperty("content", log);
        json.addProperty("parent_log", parentLogId);

        HttpClient.postJson(url, json, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                if (json.has("status")) {
                    return json.get("status").getAsString();
                }

                return null;
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The entry is built from the current user and the device clock, with the time
                    // formatted as yyyy-MM-dd HH:mm:ss to fill the reply's time field.
                    CalendarLog.ChildrenBean childrenBean = new CalendarLog.ChildrenBean();
                    childrenBean.setAvatar(GlobalData.currentUser.getAvatar());
                    childrenBean.setContent(log);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    childrenBean.setCreatetime(formatter.format(new Date(System.currentTimeMillis())));
                    childrenBean.setCreate_by_name(GlobalData.currentUser.getFullName());
                    children.add(childrenBean);
                    // The handler does the view updates; the broadcast lets receivers of this
                    // action refresh their own data.
                    handler.sendEmptyMessage(1023);
                    Intent intent = new Intent("com.taidii.teacher.calendar_center_log_refresh");
                    hostActivity.sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Asks the server to delete this log by id. The result is true only when "status" equals 1;
     * only then is the event posted and the activity finished, otherwise the screen stays open.
     */
    private void deleteLog() {

        String url = "/api/calendarevent/app/center_log/del/";
        JsonObject json = new JsonObject();
        json.addProperty("id", id);

        HttpClient.postJson(url, json, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parseResponse(String response) {
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                if (json.has("status")) {
                    int result = json.get("status").getAsInt();
                    if (result == 1) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    postEvent(new PhotoUploadProgressEvent2());
                    finish();
                }
            }
        });
    }

    /**
     * Sends only non-empty text, but hides the soft keyboard in every case.
     */
    @OnClick({R.id.tv_send_center_log})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_center_log:
                if (!TextUtils.isEmpty(et_center_log.getText())) {
                    sendLog(et_center_log.getText().toString(), parentLogId);
                }
                InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rl_center_log_input.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the download through HttpClient with this activity passed along. With no network it
     * returns silently and the listener gets no callback.
     */
    private void downloadFile(final String fileUrl,
                              final String targetFileDir,
                              final String savedName,
                              HttpClient.DownloadListener listener) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        HttpClient.download(fileUrl, CalendarEventLogActivity.this, targetFileDir, savedName, listener);
    }

    /**
     * Confirmation dialog, built on first use and reused afterwards.
     */
    private DiilightDialog dialog;

    private void showDeleteDialog() {
        if (dialog == null) {
            DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
            builder.setMessage(R.string.sure_to_delete);
            builder.setNegativeButton(android.R.string.cancel, null);
            // OK closes the dialog and starts the deletion; the cancel button only dismisses it.
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CalendarEventLogActivity.this.dialog.cancel();
                    deleteLog();
                }
            });
            dialog = builder.create();
        }

        // Prevents showing the dialog a second time while it is already visible.
        if (dialog.isShowing()) {
            return;
        }

        dialog.show();
    }

    /**
     * Shows a drop-down under tv_location with two entries. tv_cancel opens
     * NewCalendarEditActivity with the same log extra and closes this screen; tv_delete opens the
     * delete confirmation.
     */
    private void showPopupMenu(final long college, final long kindergarten, final long center, final int type) {
        View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_delete_centre, null);
        TextView tv_delete = contentView.findViewById(R.id.tv_delete);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);

        // Width is a fixed 390 pixels, and the height wraps the content.
        popupWindow = new PopupWindow(contentView, 390, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup dismisses it; returning false lets the popup handle
                // every event as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Sets a transparent background before showing, alongside outside touchability, so that a
        // tap outside the popup can close it.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.showAsDropDown(tv_location);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, NewCalendarEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("calendar_center_log", getIntent().getParcelableExtra("calendar_center_log"));
                intent.putExtras(bundle);
                startActivity(intent);
                popupWindow.dismiss();
                finish();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
                popupWindow.dismiss();

            }
        });
    }
}
