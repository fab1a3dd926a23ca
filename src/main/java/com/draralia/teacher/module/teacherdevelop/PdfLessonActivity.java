/*
 * Shows a course PDF lesson and reports reading time to the server while it is open. If no local
 * copy exists, it first downloads the file into the app's PDF directory. initViews reads the
 * lesson from the intent extras, may start a countdown, and then either opens the cached file or
 * calls downloadFile; the worker's result reaches downloadHandler, which calls openPdf. openPdf
 * starts a ProgressTicker thread that posts to tickHandler every five seconds, and each tick and
 * each onPause sends the elapsed seconds plus the stored max_length through reportProgress. Server
 * replies update max_length, post a SelectableState event, and can stop the ticker or open the
 * reward dialog. When the countdown ends, a dialog offers markContentWatched, which also fetches
 * the reward points the dialog shows.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.ContentDetailModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.d.SelectableState;
import com.draralia.teacher.module.teacherdevelop.service.TeacherStudyDialog;
import com.draralia.teacher.util.FileDownloader;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.view.TitleBar;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

public class PdfLessonActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {
    @BindView(R.id.pdfView)
    PDFView pdfView;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Lesson read from the intent. Its max_length holds the last location the server accepted, and
     * every progress report adds the newly elapsed seconds to it.
     */
    private ContentDetailModel contentDetail;
    private String cacheDir = AppPaths.pdfDir;
    private String url;
    private String fileName;
    private String filePath;
    private File file;
    private boolean downloaded;
    private TeacherStudyDialog studyDialog;
    /**
     * Zero means there is no course, and reportProgress and markContentWatched then leave
     * course_id out of the request body.
     */
    private int courseId = 0;//默认为0
    private CountDownTimer countDownTimer;
    private AlertDialog confirmDialog;
    /**
     * Wall-clock millis at the start of the interval not yet reported. It stays zero until openPdf
     * runs, and the tick and pause paths send nothing while it is zero.
     */
    private long lastTickTime = 0;
    /**
     * Set by onPause after its report so that onResume restarts the interval clock.
     */
    private boolean needsTimeReset = false;
    /**
     * Points shown in the reward dialog. The reward_point extra sets the first value, and a
     * reward_point field in markContentWatched's reply replaces it.
     */
    private int rewardPoints = 0;
    /**
     * Loop condition for ProgressTicker. It is cleared on pause and when a reply says the content
     * or course is finished.
     */
    private boolean playing = true;
    private ProgressTicker progressTicker;

    @Override
    public void loadComplete(int page) {
        hideLoading();
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that created
     * the activity. A what=1 tick reports seconds since lastTickTime added to max_length, then
     * restarts the interval; for example, 5 s elapsed over a max_length of 120 sends 125.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                hideLoading();
                if (lastTickTime > 0 && contentDetail != null && !contentDetail.isIs_finished()) {
                    long requestTickTime = (System.currentTimeMillis() - lastTickTime) / 1000;
                    reportProgress(requestTickTime + contentDetail.getMax_length(), 1);
                    lastTickTime = System.currentTimeMillis();
                }
            }
        }

    };

    /**
     * Receives the download outcome posted from the worker thread: 1 marks the file downloaded and
     * opens it, 2 deletes whatever is at filePath and shows an error toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler downloadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    downloaded = true;
                    if (filePath.contains("pdf")) {
                        openPdf(filePath);
                    }
                    break;
                case 2:
                    File file = new File(filePath);
                    file.delete();

                    showToastText("error");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_layout_course;
    }

    /**
     * The loading indicator shown here is hidden by loadComplete once PDFView finishes loading. A
     * null path or a missing file skips rendering, and no ticker is started.
     */
    private void openPdf(String pdfPath) {
        showLoading();
        new File(pdfPath);

        if (pdfPath != null) {
            File pdf = new File(pdfPath);
            if (pdf.exists()) {
                PDFView.Configurator pdfViewBuilder = pdfView.fromFile(pdf);
                pdfViewBuilder.defaultPage(0).onPageChange(this)
                        .onLoad(this)
                        .onDraw(this)
                        .enableAnnotationRendering(true).load();
                // Opens the first timing interval. Before this point lastTickTime is zero, so
                // neither ticks nor onPause report anything.
                lastTickTime = System.currentTimeMillis();//播放开始时进行记录
                progressTicker = new ProgressTicker();
                progressTicker.start();
            }
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * Posts the current location for the content. type 1 marks a ticker report and 0 a pause
     * report, and only type 1 can open the reward dialog. current is captured by the callback, so
     * on success the stored max_length is exactly the value that was sent.
     */
    private void reportProgress(long current, int type) {
        JsonObject jsonObject = new JsonObject();
        if(courseId != 0) {
            jsonObject.addProperty("course_id", courseId);
        }
        if(contentDetail != null){
            jsonObject.addProperty("content_id", contentDetail.getId());
        }
        jsonObject.addProperty("location", current);

        HttpClient.postJson("/api/staffdevelopment/traincourse/content_progress/",
                jsonObject, this, new HttpClient.ResponseCallback() {
                    @Override
                    public Object parseResponse(String body) {
                        checkResponse(body);
                        return body;
                    }

                    @Override
                    public void onError(int status, String header, String errorMsg) {
                        super.onError(status, header, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Object s) {
                        handleResponse((String) s);
                    }

                    public void handleResponse(final String s) {
                        // Replies are matched as literal substrings, so these checks depend on the
                        // exact spacing after each colon in the body.
                        if (s != null && s.contains("\"status\": 1")) {
                            // Storing the accepted location makes it the base for the next report,
                            // so the reported time accumulates across ticks.
                            contentDetail.setMax_length((int) current);
                            SelectableState selectableState = new SelectableState();
                            selectableState.setPosition((int) current);
                            if (s.contains("\"is_finished\": true")) {
                                // Clearing playing lets ProgressTicker leave its loop after the
                                // current sleep.
                                playing = false;
                                selectableState.setSelect(true);
                            }
                            // A finished course from a pause report (type 0) still updates state
                            // but opens no dialog.
                            if (type == 1 && s.contains("\"course_finished\": true")) {
                                playing = false;
                                showRewardDialog();
                            }
                            // Posted for every accepted reply; select is true only when the
                            // content is finished.
                            postEvent(selectableState);
                        }
                    }

                    public String checkResponse(final String s) {
                        return s;
                    }

                });
    }

    /**
     * The dialog is built once per activity. studyDialog stays set after dismiss, so later calls
     * return here.
     */
    private void showRewardDialog() {
        if(studyDialog != null) {
            return;
        }
        studyDialog = new TeacherStudyDialog(hostActivity);
        studyDialog.setMessage(String.format(getResources().getString(R.string.teacher_point_get_num), rewardPoints));
        studyDialog.setIconRes(R.drawable.reward_points);
        studyDialog.setDialogTitle(getResources().getString(R.string.teacher_point_complete));
        studyDialog.setNegativeText("");
        studyDialog.setPositiveText(getResources().getString(R.string.teacher_point_get));
        studyDialog.setNegativeHidden(false);
        studyDialog.setListener(new TeacherStudyDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent(hostActivity, MyPointsActivity.class);
                startActivity(intent);
                studyDialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                studyDialog.dismiss();
            }
        });
        studyDialog.show();
    }

    @Override
    protected void initViews() {
        buildConfirmDialog();
        Intent intent = getIntent();
        contentDetail = intent.getExtras().getParcelable("contentDetail");
        courseId = intent.getExtras().getInt("Course_id", 0);
        rewardPoints = intent.getExtras().getInt("reward_point", 0);
        if(contentDetail == null) {
            return;
        }
        // Runs for lesson_time seconds with one-second ticks that do nothing. Only onFinish
        // matters: it shows the confirm dialog.
        countDownTimer = new CountDownTimer(contentDetail.getLesson_time() * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("", "");
            }

            @Override
            public void onFinish() {
                if(confirmDialog != null) {
                    confirmDialog.show();
                }
                this.cancel();
            }
        };
        // The countdown is started only when getIs_mine() is not 1.
        if (contentDetail.getIs_mine() != 1) {
            countDownTimer.start();
        }

        titleBar.setTitle(contentDetail.getName());
        url = contentDetail.getUrl();
        // getFileExtension keeps the text after the last dot. For example, "Intro.pdf" with id 42
        // gives "pdf-42.pdf", while "Lesson" with id 42 gives "Lesson-42.pdf".
        fileName = PdfLessonActivity.getFileExtension(contentDetail.getName()) + "-" + contentDetail.getId() + ".pdf";
        filePath = cacheDir + fileName;
        file = new File(filePath);
        // A copy still on disk is opened directly, without fetching url again.
        if (file.exists()) {
            if (filePath.contains("pdf")) {
                openPdf(filePath);
            } else {
                downloadFile();
            }
        } else {
            downloadFile();
        }
    }

    /**
     * The download runs on a ThreadUtils worker, and FileDownloader receives the progress dialog.
     * Completion and any exception travel back to downloadHandler as messages 1 and 2, and the
     * finally block dismisses the dialog whichever way the download ends.
     */
    private void downloadFile() {
        final ProgressDialog progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false); //点击外部不可取消
        progressDialog.show();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadFile(url, cacheDir, fileName, progressDialog, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onFileDownloaded(File file) {
                            downloadHandler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    downloadHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    downloadHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Wraps the toast in runOnUiThread so it can be called from a network callback. It shows
     * add_fail when success is false, otherwise add_success.
     */
    private void showAddResult(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String addTips = PdfLessonActivity.this.getString(R.string.add_success);
                if (!success) {
                    addTips = PdfLessonActivity.this.getString(R.string.add_fail);
                }
                Toast.makeText(PdfLessonActivity.this, addTips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called from the confirm dialog's positive button, and the loading indicator covers the
     * request. On success a reward_point field, when present, replaces rewardPoints for a later
     * reward dialog. On error it shows a failure toast.
     */
    private void markContentWatched() {
        JsonObject jsonObject = new JsonObject();
        if(courseId != 0) {
            jsonObject.addProperty("course_id", courseId);
        }
        if(contentDetail != null){
            jsonObject.addProperty("content_id", contentDetail.getId());
        }

        HttpClient.postJson("/api/staffdevelopment/traincourse/content_watched/",
                jsonObject, this, new HttpClient.ResponseCallback() {
                    @Override
                    public Object parseResponse(String body) {
                        checkResponse(body);
                        return body;
                    }

                    @Override
                    public void onError(int status, String header, String errorMsg) {
                        PdfLessonActivity.this.showAddResult(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        PdfLessonActivity.this.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object s) {
                        handleResponse((String) s);
                    }

                    public void handleResponse(final String s) {
                        JsonObject object = new JsonParser().parse(s).getAsJsonObject();
                        if(object.has("reward_point")){
                            rewardPoints = object.get("reward_point").getAsInt();
                        }
                    }

                    public String checkResponse(final String s) {
                        s.contains("\"status\": 1");
                        return s;
                    }

                });
    }

    /**
     * Returns the part after the last dot, or the whole name when there is no dot; for example,
     * "a.b.pdf" gives "pdf".
     */
    public static String getFileExtension(String name) {
        String suffix = name;
        int pos = name.lastIndexOf(".");
        if (pos != -1) {
            suffix = name.substring(pos + 1);
        }
        return suffix;
    }

    /**
     * The dialog is not cancelable, so it closes only through a button. Cancel just dismisses it,
     * and confirm calls markContentWatched.
     */
    private void buildConfirmDialog(){
        confirmDialog = new android.app.AlertDialog.Builder(this).setMessage(R.string.add_course)
            .setNegativeButton(R.string.txt_hint_cancel, null)
            .setPositiveButton(R.string.txt_hint_sure,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    markContentWatched();
                }
            }).setCancelable(false).create();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Cancels the countdown so its onFinish cannot show the dialog after the screen is gone. It
     * then deletes the downloaded PDF, so the next visit downloads the file again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        File file = filePath != null ? new File(filePath) : null;
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Stops the ticker loop. If reading has started and the content is unfinished, it reports the
     * open interval as a type 0 report. lastTickTime is left as is here, and onResume resets it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
        playing = false;
        if (lastTickTime > 0 && contentDetail != null && !contentDetail.isIs_finished()){//如果没有完成，pause的时候进行上报
            needsTimeReset = true;
            long requestTickTime = (System.currentTimeMillis() - lastTickTime) / 1000 + contentDetail.getMax_length();
            reportProgress(requestTickTime, 0);
        }
    }

    /**
     * A new interval starts only after a pause report, so time spent paused is not counted. A
     * ticker still in its last sleep keeps looping because playing is true again, so a new thread
     * is created only when the old one has exited.
     */
    @Override
    protected void onResume() {
        super.onResume();
        playing = true;
        if(needsTimeReset){
            lastTickTime = System.currentTimeMillis();
            if (progressTicker == null || !progressTicker.isAlive()) {
                progressTicker = new ProgressTicker();
                progressTicker.start();
            }
        }
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    /**
     * Sleeps five seconds and then posts a tick, checking playing only after posting. So one tick
     * can still arrive after playing is cleared, and an interrupt skips that tick's message
     * without ending the loop.
     */
    class ProgressTicker extends Thread {
        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(5000);
                    Message msg = new Message();
                    msg.what = 1;
                    tickHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (playing);
        }
    }
}
