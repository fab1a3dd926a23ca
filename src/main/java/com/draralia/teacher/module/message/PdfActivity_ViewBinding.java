/*
 * Binds the three views PdfActivity uses (the PDF viewer, the title bar and the share icon) into
 * its fields, and clears them again on unbind. The one-argument constructor searches the window's
 * decor view. Each lookup throws if the id is missing or the view has another type. unbind may run
 * only once, because a second call throws.
 */
package com.draralia.teacher.module.message;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.github.barteksc.pdfviewer.PDFView;

public class PdfActivity_ViewBinding implements Unbinder {
    private PdfActivity target;

    @UiThread
    public PdfActivity_ViewBinding(PdfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PdfActivity_ViewBinding(PdfActivity target, View source) {
        this.target = target;

        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PdfActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind hits the check above instead of nulling
        // fields twice.
        this.target = null;

        target.pdfView = null;
        target.titleBar = null;
        target.iv_share = null;
    }
}
