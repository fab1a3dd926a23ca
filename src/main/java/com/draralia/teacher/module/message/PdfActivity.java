/*
 * Shows a local PDF whose path arrives in the "pdf_string_path" extra, with a scroll handle. When
 * the "can_download" extra is true, a share button appears. Tapping it copies the file under the
 * app's external files directory and offers the copy through a FileProvider content URI in a share
 * chooser. The page-change, load-complete and draw callbacks have empty bodies.
 */
package com.draralia.teacher.module.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.TitleBar;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.iv_share)
    ImageView iv_share;

    private String filePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_layout;
    }

    public static boolean fileExists(String path){
        return new File(path).exists();
    }

    private void sharePdf(File pdf) {
        // The timestamp gives each copy a distinct name, so repeated shares do not overwrite each
        // other.
        String mDestinationPath = getExternalFilesDir(null) + "shareData" + System.currentTimeMillis() + ".pdf";
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The stream extra is null when the copy or the URI lookup fails, and the chooser is still
        // started.
        intent.putExtra(Intent.EXTRA_STREAM, copyFileForShare(pdf.getAbsolutePath(), mDestinationPath));
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.string_share)));
    }



    @Override
    protected void initViews() {
        filePath = getIntent().getStringExtra("pdf_string_path");
        // A missing extra or a missing file leaves the viewer empty and shows no error.
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                PDFView.Configurator loader = pdfView.fromFile(file);
                loader.scrollHandle(new DefaultScrollHandle(this));
                loader.load();
            }
        }

        boolean canDownLoad = getIntent().getBooleanExtra("can_download", false);
        if (canDownLoad) {
            iv_share.setVisibility(View.VISIBLE);
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is checked again on each tap, because it may have been removed
                    // after the screen was loaded.
                    if (filePath != null) {
                        if (fileExists(filePath)) {
                            sharePdf(new File(filePath));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int page) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int pageNumber) {

    }

    public Uri copyFileForShare(String path, String newPath) {
        try {
            // Returns null without creating anything when the source file does not exist.
            if (!fileExists(path)) return null;
            int byteRead = 0;
            File oldFile = new File(path);
            FileInputStream inStream = new FileInputStream(oldFile);
            byte[] bytes = new byte[1024];
            File newFile = new File(newPath);
            FileOutputStream fs = new FileOutputStream(newFile);
            // Only the bytes actually read are written on each pass. For example, a 2500-byte file
            // is copied as 1024, 1024 and 452 bytes.
            while ((byteRead = inStream.read(bytes)) != -1) {
                fs.write(bytes, 0, byteRead);
            }
            inStream.close();
            fs.close();
            return getShareUri(hostActivity, new File(newPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Uri getShareUri(Context context, File file) {
        if (file == null || !file.exists()) return null;
        // The authority is the package name plus ".avatar.provider" and must match a FileProvider
        // declared for this app. getUriForFile throws IllegalArgumentException if the file lies
        // outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".avatar.provider", file);
        context.grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }
}
