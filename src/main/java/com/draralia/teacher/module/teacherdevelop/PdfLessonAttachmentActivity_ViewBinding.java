/*
 * Connects PdfLessonAttachmentActivity's PDF view and title bar fields to views in its layout, and
 * sets them back to null on unbind.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.github.barteksc.pdfviewer.PDFView;

public class PdfLessonAttachmentActivity_ViewBinding implements Unbinder {
  private PdfLessonAttachmentActivity target;

  @UiThread
  public PdfLessonAttachmentActivity_ViewBinding(PdfLessonAttachmentActivity target) {
    // With no explicit source view, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfLessonAttachmentActivity_ViewBinding(PdfLessonAttachmentActivity target, View source) {
    this.target = target;

    // A missing id, or a view of a different type, makes the lookup throw instead of leaving the
    // field null.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfLessonAttachmentActivity target = this.target;
    // target is cleared by the first unbind call, so any further call throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.titleBar = null;
  }
}
