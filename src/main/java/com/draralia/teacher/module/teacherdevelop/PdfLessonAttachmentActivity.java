/*
 * Shows a course attachment, downloading it into the app's PDF directory unless a copy is already
 * there. PDFs are rendered in the PDFView; any other type is handed to FileUtils.openFile and the
 * PDFView is hidden. initViews builds the cache file name from the name, id and type extras, then
 * opens the existing copy or calls downloadFile, whose worker thread reports back to
 * messageHandler with 1 for success and 2 for failure. This class never deletes the file, so a
 * later visit reuses the cached copy, and it reports no reading progress.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.FileDownloader;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.util.ToastUtils2;
import com.draralia.teacher.view.TitleBar;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PdfLessonAttachmentActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {
    @BindView(R.id.pdfView)
    PDFView pdfView;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private String cacheDir = AppPaths.pdfDir;
    private String url;
    private String fileName;
    private String filePath;
    private File file;
    private boolean downloaded;
    private String name;
    private String type;
    private int id;

    @Override
    public void loadComplete(int page) {
        hideLoading();
    }

    /**
     * Runs on the thread that created the activity. On success the file is rendered or handed off,
     * depending on whether filePath ends with pdf; on failure any partial file is deleted and an
     * error toast is shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    downloaded = true;
                    // The check is on the end of the path, so the type extra decides which branch
                    // runs.
                    if (filePath.endsWith("pdf")) {
                        openPdf(filePath);
                    } else {
                        file = new File(filePath);
                        ToastUtils2.showCustomToast(getResources().getString(R.string.has_save));
                        FileUtils.openFile(hostActivity, file);
                        pdfView.setVisibility(View.GONE);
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
     * Shows the has_save toast before rendering. loadComplete hides the loading indicator once
     * PDFView finishes.
     */
    private void openPdf(String pdfPath) {
        ToastUtils2.showCustomToast(getResources().getString(R.string.has_save));
        showLoading();
        new File(pdfPath);

        if (pdfPath != null) {
            File pdf = new File(pdfPath);
            if (pdf.exists()) {
                pdfView.fromFile(pdf).defaultPage(0).onPageChange(this)
                        .onLoad(this)
                        .onDraw(this)
                        .enableAnnotationRendering(true).load();
            }
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }


    /**
     * For example, the extras name "Notes.docx", id 7 and type "docx" produce the file name
     * "Notes-7.docx" under cacheDir.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        titleBar.setTitle(intent.getStringExtra("name"));

        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        type = intent.getStringExtra("type");
        id = intent.getIntExtra("id", 0);

        fileName = getBaseName(name) + "-" + id + "." + type;
        filePath = cacheDir + fileName;
        file = new File(filePath);
        // An existing file skips the download and is opened the same way as a freshly downloaded
        // one.
        if (file.exists()) {
            if (filePath.endsWith("pdf")) {
                openPdf(filePath);
            } else {
                pdfView.setVisibility(View.GONE);
                ToastUtils2.showCustomToast(getResources().getString(R.string.has_save));
                FileUtils.openFile(hostActivity, file);
            }
        } else {
            downloadFile();
        }
    }

    /**
     * Downloads on a ThreadUtils worker and feeds the horizontal progress dialog. Any exception
     * posts 2 to messageHandler, and the dialog is dismissed in finally.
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
                            messageHandler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    messageHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Drops the last dot and everything after it; for example, "a.b.pdf" gives "a.b", and a name
     * with no dot comes back unchanged.
     */
    public static String getBaseName(String filename) {
        int pos = filename.lastIndexOf(".");
        if (pos != -1) {
            return filename.substring(0, pos);
        }
        return filename;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides the loading indicator so it is not left showing when the screen loses focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }
}
