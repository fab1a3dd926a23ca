/*
 * Lists the PDF files indexed in the device's external media store and lets the user pick one to
 * send. setupTitleBar, called from initViews, registers the send action, shows loading and starts
 * a background thread. That thread fills pdfFiles newest first, then sends message 1 to the
 * handler, which builds the list on the thread that created the activity and hides loading.
 * Tapping a row opens PdfActivity with that file's path. Tapping a row's child view toggles it as
 * the only selected row. Send posts the selected path as a PhotoUploadName event and closes the
 * screen.
 */
package com.draralia.teacher.module.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.model.PDFFileInfo;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.PdfFileAdapter;
import com.draralia.teacher.module.message.feedback.PhotoUploadName;
import com.draralia.teacher.util.FileInfoUtils;
import com.draralia.teacher.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectPdfActivity extends BaseActivity {
    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private PdfFileAdapter pdfAdapter;

    /**
     * Filled by the loader thread, then read on the handler's thread only after message 1 arrives.
     * The adapter is given this same list object.
     */
    private ArrayList<PDFFileInfo> pdfFiles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pdf;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 is sent only by loadFilesInBackground, after the query and sort have
            // finished.
            if (msg.what == 1) {
                setupRecyclerView();
            }
        }
    };

    private void setupTitleBar() {
        titleBar.setRightText(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Since at most one row is selected, at most one event is posted. With nothing
                // selected, nothing is posted and the screen stays open.
                for (int i = 0; i < pdfFiles.size(); i++) {
                    if (pdfFiles.get(i).isSelect()) {
                        PhotoUploadName photoUploadName = new PhotoUploadName();
                        photoUploadName.setName(pdfFiles.get(i).getFilePath());
                        postEvent(photoUploadName);
                        finish();
                    }
                }

            }
        });
        // The media store query runs off the UI thread; loading stays visible until
        // setupRecyclerView hides it.
        showLoading();
        (new Thread() {
            @Override
            public void run() {
                super.run();
                loadFilesInBackground();
            }
        }).start();
    }

    private void setupRecyclerView() {
        pdfAdapter = new PdfFileAdapter(pdfFiles);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(pdfAdapter);

        pdfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(hostActivity, PdfActivity.class);
                // The extra key must match the one PdfActivity reads to find the file to show.
                intent.putExtra("pdf_string_path", pdfFiles.get(position).getFilePath());
                startActivity(intent);


            }
        });

        pdfAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row flips and every other row is cleared, so at most one file is
                // selected. Tapping the selected row again leaves none selected.
                for (int i = 0; i < pdfFiles.size(); i++) {
                    if (i == position) {
                        if (pdfFiles.get(i).isSelect()) {
                            pdfFiles.get(i).setSelect(false);
                        } else {
                            pdfFiles.get(i).setSelect(true);
                        }
                    } else {
                        pdfFiles.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Selection is reset before the list goes to the adapter, so the screen opens with nothing
        // selected. An empty result leaves the list blank.
        if (pdfFiles != null && pdfFiles.size() > 0) {
            for (int i = 0; i < pdfFiles.size(); i++) {
                pdfFiles.get(i).setSelect(false);
            }
            pdfAdapter.setNewData(pdfFiles);
        }
        hideLoading();
    }

    public void loadFilesInBackground() {
        loadPdfFiles();
        // Posting instead of calling directly moves the view work off this background thread.
        handler.sendEmptyMessage(1);
    }

    private void loadPdfFiles() {
        String[] columns = {MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA};

        // Keeps rows whose stored path ends in .pdf, for example /sdcard/docs/report.pdf. No sort
        // order is requested because the list is sorted below.
        Cursor cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                columns,
                "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".pdf" + "')",
                null,
                null
        );

        String pathCol = null;

        // Did we get a cursor back?
        if (cursor != null) {
            pathCol = MediaStore.Files.FileColumns.DATA;
            // Throws if the DATA column is absent from the result.
            int pathColumnIndex = cursor.getColumnIndexOrThrow(pathCol);
            // Iterate our results
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathColumnIndex);

                PDFFileInfo pdfFileInfo = FileInfoUtils.getPdfFileInfo(new File(path));

                pdfFiles.add(pdfFileInfo);
            }
            cursor.close();
        }


        //排序
        Collections.sort(pdfFiles, new Comparator<PDFFileInfo>() {
            @Override
            public int compare(PDFFileInfo o1, PDFFileInfo o2) {
                // o2 is compared to o1, so the order is by time descending, newest file first.
                return o2.getTime().compareTo(o1.getTime());
            }

        });

    }

}
