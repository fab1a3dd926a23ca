/*
 * Shows one center log entry, loaded from the server by the "log_id" intent extra, with its
 * author, text, time, an optional image or PDF attachment and a list of child replies. The user
 * can add a reply and, when the "update_center" preference is set, edit or delete the entry.
 * initViews starts the load, and showCenterLogDetail stores the log and its id in logId and
 * parentLogId, which the reply and delete requests later read. A reply the server accepts is
 * appended locally and the list is refreshed through handler; a confirmed delete posts an event
 * and closes the screen. PDF attachments open from a local copy under AppPaths.rootDir, or are
 * downloaded first behind a progress dialog.
 */
package com.draralia.teacher.module.calendar;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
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
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDetailActivity extends BaseActivity{
    @BindView(R.id.tv_center_log_title)
    CustomerTextView tv_center_log_title;
    @BindView(R.id.tv_center_log_content)
    CustomerTextView tv_center_log_content;
    @BindView(R.id.tv_center_log_time)
    CustomerTextView tv_center_log_time;
    @BindView(R.id.iv_center_log_avatar)
    ImageView iv_center_log_avatar;
    @BindView(R.id.et_center_log)
    EditText et_center_log;
    @BindView(R.id.tv_send_center_log)
    CustomerTextView tv_send_center_log;
    @BindView(R.id.rv_center_log)
    RecyclerView rv_center_log;
    @BindView(R.id.rl_center_log_input)
    RelativeLayout rl_center_log_input;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_location)
    TextView tv_location;

    @BindView(R.id.calendar_ll_pdf)
    LinearLayout calendar_ll_pdf;
    @BindView(R.id.calendar_log_pic_name)
    ImageView calendar_log_pic_name;
    @BindView(R.id.calendar_log_pdf_name)
    CustomerTextView calendar_log_pdf_name;

    /**
     * Server id of the shown log, set by showCenterLogDetail and sent by deleteCenterLog; it stays
     * 0 until the detail has loaded.
     */
    private int logId;
    private ArrayList<CalendarLog.ChildrenBean> children = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private CalendarLogCommAdapter commentAdapter;
    /**
     * Stays -1 until the detail has loaded; the send button checks this sentinel so that no reply
     * is posted without a parent.
     */
    private long parentLogId = -1;
    private String content;
    /**
     * Created lazily for the first download and replaced with a fresh one after each finished
     * download; the click listener and the download callbacks share it.
     */
    private ProgressDialog progressDialog;
    private CalendarLog calendarLog;
    private PopupWindow popupWindow;
    private DiilightDialog deleteDialog;

    @OnClick({R.id.tv_send_center_log})
    void onClick(View view){
        if (view.getId() == R.id.tv_send_center_log) {
            // A reply is sent only when there is text, the parent id is known and the adapter
            // exists, and showCenterLogDetail sets the last two. The keyboard is hidden whether or
            // not anything was sent.
            if (!TextUtils.isEmpty(et_center_log.getText()) && parentLogId != -1 && commentAdapter != null)
                sendCenterLog(et_center_log.getText().toString(), parentLogId);

            InputMethodManager imm = (InputMethodManager)hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rl_center_log_input.getWindowToken(), 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_event_log;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        // The more icon, which opens the edit/delete popup, is added only when the stored
        // preference "update_center" is true.
        if (PreferenceFacade.getBoolean("update_center")){
            titleBar.setRightIconTransparent(R.drawable.ic_more, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMoreMenu(1, 1, 1, 1);
                }
            });
        }
        loadCenterLogDetail();
    }

    private void loadCenterLogDetail() {
        ArrayMap<String, String> options = new ArrayMap<>();
        options.put("id", getIntent().getStringExtra("log_id"));
        HttpClient.get("/api/calendarevent/centerlog/", options, hostActivity,
                new HttpClient.ResponseCallback<CalendarLog>() {
                    @Override
                    public CalendarLog parseResponse(String data) {
                        ArrayList<CalendarLog> logs = new ArrayList<CalendarLog>();
                        try {
                            JSONObject jsonObject = new JSONObject(data);//将String类型的json数据转化为json对象
                            Iterator iterator = jsonObject.keys();
                            // the first key other than date_list/paginate holds the log array
                            while (iterator.hasNext()) {
                                String key = iterator.next() + "";
                                if(key.equals("date_list") || key.equals("paginate"))
                                    continue;

                                String export = jsonObject.getString(key);
                                // Only the first element of that array is returned, and later keys
                                // are never read because the loop returns on the first match. An
                                // empty array, a response with no other key, or a JSONException
                                // all yield null, which onSuccess ignores.
                                logs.addAll(Arrays.asList(
                                        JsonUtils.fromJsonElement(new JsonParser().parse(export).getAsJsonArray(),
                                                CalendarLog[].class)));
                                if(!logs.isEmpty())
                                    return logs.get(0);
                                else
                                    return null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                        return null;
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(CalendarLog data) {
                        if (data != null) {
                            showCenterLogDetail(data);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, String url) {
                        super.onError(code, msg, url);
                        // Hides the loading indicator on the error path as well, matching what
                        // onFinish does.
                        hideLoading();
                    }
                });
    }

    private void showCenterLogDetail(final CalendarLog log) {
        titleBar.setTitle(getResources().getString(R.string.txt_calendar_track));
        calendarLog = log;
        logId = log.getId();
        String avatar = log.getAvatar();
        String create_by_name = log.getCreate_by_name();
        // The log's own id is both the delete target and the parent_log that new replies attach
        // to.
        parentLogId = log.getId();
        content = log.getContent();
        // children now refers to the log's own list; sendCenterLog appends to this same object,
        // which is the one handed to the adapter below.
        children = log.getChildren();

        if (!TextUtils.isEmpty(avatar))
            Glide.with(hostActivity).load(avatar).apply(new RequestOptions().centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(iv_center_log_avatar);

        if (!TextUtils.isEmpty(create_by_name))
            tv_center_log_title.setText(create_by_name);

        if (!TextUtils.isEmpty(content))
            tv_center_log_content.setText(content);

        tv_center_log_time.setText(log.getCreatetime());

        layoutManager = new LinearLayoutManager(hostActivity);
        commentAdapter = new CalendarLogCommAdapter(hostActivity, children);
        rv_center_log.addItemDecoration(new DividerItemDecoration(hostActivity, 1));
        rv_center_log.setLayoutManager(layoutManager);
        rv_center_log.setAdapter(commentAdapter);

        // Only one attachment view is shown: an image gets the thumbnail and a PDF gets the name
        // row. A URL matching neither leaves both views as the layout defines them.
        if (FileUtils.isImageFile(log.getFile_url())) {
            calendar_log_pic_name.setVisibility(View.VISIBLE);
            calendar_ll_pdf.setVisibility(View.GONE);

            ImageLoader.loadImage(hostActivity, log.getFile_url(), calendar_log_pic_name);
            calendar_log_pic_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview screen gets a one-item photo list, opened at position 0 with its
                    // caption text hidden.
                    ArrayList<Photo> photos = new ArrayList<>();
                    Photo photo = new Photo();
                    photo.setPhoto(log.getFile_url());
                    photos.add(photo);
                    Intent photoAndVideoIntent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    bundle.putParcelableArrayList("photos", photos);
                    bundle.putBoolean("hide_text", true);
                    photoAndVideoIntent.putExtras(bundle);
                    hostActivity.startActivity(photoAndVideoIntent);
                }
            });
        } else if (FileUtils.isPdfFile(log.getFile_url())) {
            calendar_log_pic_name.setVisibility(View.GONE);
            calendar_ll_pdf.setVisibility(View.VISIBLE);

            calendar_log_pdf_name.setText(log.getFile_name());
            calendar_log_pdf_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String photoStr = log.getFile_url();

                    // The local file name is the last path segment of the attachment's name, or of
                    // its URL when the name is empty; for example "docs/report.pdf" gives
                    // "report.pdf". "." and ".." are refused so the path cannot point at the
                    // download directory itself or its parent.
                    final String fileName = lastPathSegment(StringUtils2.isEmpty(log.getFile_name()) ? photoStr : log.getFile_name());
                    if (fileName.equals(".") || fileName.equals(".."))
                        return;

                    File localFile = new File(AppPaths.rootDir + fileName);

                    // A file already present under rootDir opens at once without a download. PDFs
                    // go to the in-app viewer with downloading allowed, other files go to
                    // FileUtils.openFile, and an ActivityNotFoundException is swallowed.
                    if (localFile.exists()) {
                        try {
                            if (FileUtils.isPdfFile(localFile.getAbsolutePath())) {
                                Intent intent = new Intent(hostActivity, PdfActivity.class);
                                intent.putExtra("pdf_string_path", localFile.getAbsolutePath());
                                intent.putExtra("can_download", true);
                                hostActivity.startActivity(intent);
                            } else {
                                FileUtils.openFile(hostActivity, localFile);
                            }
                        } catch (ActivityNotFoundException e) {
                        }
                    } else {
                        // The dialog is built once and reused; start() shows it without a null
                        // check, so it must exist before downloadFile is called.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(hostActivity);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setCanceledOnTouchOutside(false);
                        }

                        downloadFile(photoStr, AppPaths.rootDir, fileName, new HttpClient.DownloadListener() {
                            @Override
                            public void onError(Exception e) {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onProgress(long current, long total, double networkSpeed, boolean finished) {
                                // On completion the dialog is dismissed and opening the file is
                                // posted to the main thread with runOnUiThread. A new dialog is
                                // then created, so the next download starts from a fresh one.
                                if (finished) {
                                    progressDialog.dismiss();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                final File localFile = new File(AppPaths.rootDir, fileName);
                                                if (FileUtils.isPdfFile(localFile.getAbsolutePath())) {
                                                    Intent intent = new Intent(hostActivity, PdfActivity.class);
                                                    intent.putExtra("pdf_string_path", localFile.getAbsolutePath());
                                                    intent.putExtra("can_download", true);
                                                    hostActivity.startActivity(intent);
                                                } else {
                                                    FileUtils.openFile(hostActivity, localFile);
                                                }
                                            } catch (ActivityNotFoundException e) {
                                            }
                                            progressDialog = new ProgressDialog(hostActivity);
                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                            progressDialog.setCanceledOnTouchOutside(false);
                                        }
                                    });
                                } else {
                                    // Picks a unit so that the dialog's max stays small. Example:
                                    // total 3,145,728 bytes passes the first test, giving factor
                                    // 1,048,576, max 3, unit "m" and progress current/1,048,576.
                                    // Example: total 5,000 bytes passes only the second test,
                                    // giving factor 1024, max 4 and unit "k". Below 1024 bytes the
                                    // factor stays 1 and the unit stays "b".
                                    String unitFrom = "b";
                                    int factor = 1;

                                    double totalDouble = (double) total;
                                    if (totalDouble >= 1024 * 1024) {
                                        factor = 1024 * 1024;
                                        totalDouble = totalDouble / (1024 * 1024);
                                        unitFrom = "m";
                                    }
                                    if (totalDouble >= 1024) {
                                        factor = 1024;
                                        totalDouble = totalDouble / 1024;
                                        unitFrom = "k";
                                    }

                                    if (progressDialog != null) {
                                        progressDialog.setProgressNumberFormat("%1d " + unitFrom + "/%2d " + unitFrom);
                                        progressDialog.setMax((int) totalDouble);
                                    }
                                    if (progressDialog != null)
                                        progressDialog.setProgress((int) (current) / factor);
                                }
                            }

                            @Override
                            public void start() {
                                progressDialog.show();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Strips everything up to the last '/' and then up to the last '\\', so "a/b\\c.pdf" gives
     * "c.pdf". A name with neither separator comes back unchanged, because lastIndexOf gives -1
     * and the substring then starts at 0.
     */
    private static String lastPathSegment(String name) {
        String segment = name.substring(name.lastIndexOf('/') + 1);
        return segment.substring(segment.lastIndexOf('\\') + 1);
    }

    private void downloadFile(String url, String dir, final String fileName, HttpClient.DownloadListener listener) {
        // With no network the method returns silently, so the listener gets no callback and the
        // progress dialog never shows.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        HttpClient.download(url, this, dir, fileName, listener);
    }

    private void sendCenterLog(final String text1, long parentLogId) {
        final String url = AppPaths.baseUrl + "/api/calendarevent/centerlog/";
        JsonObject body = new JsonObject();
        // The request body carries the reply text as content and the parent log id as parent_log.
        body.addProperty("content", text1);
        body.addProperty("parent_log", parentLogId);
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String data) {
                // Any "status" value, read as a string, counts as success in onSuccess; a body
                // without it gives null, and nothing is added.
                JsonObject callbackData = new JsonParser().parse(data).getAsJsonObject();
                if(callbackData.has("status"))
                    return callbackData.get("status").getAsString();
                else
                    return null;
            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    // The new reply is built locally from the current user's avatar and full name
                    // and the device's current time in "yyyy-MM-dd HH:mm:ss", rather than reloaded
                    // from the server.
                    CalendarLog.ChildrenBean childrenBean = new CalendarLog.ChildrenBean();
                    childrenBean.setAvatar(GlobalData.currentUser.getAvatar());
                    childrenBean.setContent(text1);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(System.currentTimeMillis());
                    childrenBean.setCreatetime(formatter.format(date));
                    childrenBean.setCreate_by_name(GlobalData.currentUser.getFullName());
                    children.add(childrenBean);
                    // Clearing the input and refreshing the list go through handler. handler was
                    // created with the activity, so it runs on the main thread.
                    handler.sendEmptyMessage(1023);

                    // Broadcasts a refresh action so that other receivers registered for it can
                    // reload their center log data.
                    Intent intent = new Intent("com.taidii.teacher.calendar_center_log_refresh");
                    hostActivity.sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Handles only message 1023 from sendCenterLog: it clears the input box and redraws the reply
     * list after the new child was added to children.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1023) {
                et_center_log.setText("");
                commentAdapter.notifyDataSetChanged();
            }
        }
    };

    private void showMoreMenu(long categoryId, final long currentCalCenter, long calType, int from) {
        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_delete_centre, null);
        TextView tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);
        TextView tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        // The popup closes on a touch outside it; the interceptor returns false so that touch is
        // not consumed.
        popupWindow = new PopupWindow(popupView, 390, WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(tv_location);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // The tv_cancel view opens NewCalendarEditActivity with the loaded calendarLog in the
        // "calendar_center_log" extra, then closes both the popup and this screen.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, NewCalendarEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("calendar_center_log", calendarLog);
                intent.putExtras(bundle);
                startActivity(intent);
                popupWindow.dismiss();
                finish();
            }
        });

        // tv_delete asks for confirmation, and the popup closes either way.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The confirmation dialog is built once and reused, and a second tap while it is open does
     * nothing. Only its positive button closes it and starts the delete request.
     */
    private void showDeleteConfirmDialog() {
        if (deleteDialog == null) {
            DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
            builder.setMessage(R.string.sure_to_delete);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            deleteDialog.cancel();
                            deleteCenterLog();
                        }
                    });
            deleteDialog = builder.create();
        }
        if (deleteDialog.isShowing()) {
            return;
        }

        deleteDialog.show();
    }

    private void deleteCenterLog() {
        JsonObject body = new JsonObject();
        body.addProperty("id", logId);
        HttpClient.postJson("/api/calendarevent/app/center_log/del/", body, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parseResponse(String data) {
                JsonObject obj = new JsonParser().parse(data).getAsJsonObject();
                // Counts as success only when the response has "status" equal to 1. Any other
                // value, or a missing field, gives false, and onSuccess then leaves the screen
                // open.
                return obj.has("status") && obj.get("status").getAsInt() == 1;
            }

            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    // On success a PhotoUploadProgressEvent2 is posted through postEvent before
                    // the screen finishes, so subscribers to that event can react to the deletion.
                    postEvent(new PhotoUploadProgressEvent2());
                    finish();
                }
            }
        });
    }
}
