/*
 * Connects PdfLessonActivity's PDF view and title bar fields to views in its layout, and sets them
 * back to null on unbind.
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

public class PdfLessonActivity_ViewBinding implements Unbinder {
  private PdfLessonActivity target;

  @UiThread
  public PdfLessonActivity_ViewBinding(PdfLessonActivity target) {
    // With no explicit source view, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfLessonActivity_ViewBinding(PdfLessonActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing or the view has a
    // different type, rather than leaving the field null.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfLessonActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.titleBar = null;
  }
}
