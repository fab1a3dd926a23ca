// Stand-in for the PDF viewer's ScrollHandle (com.github.mhiew:android-pdf-viewer 3.2, package
// com.github.barteksc.pdfviewer), replaced because pdfium cannot load here.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Lacks the library's setScroll, show and hide.
 */
public interface ScrollHandle {

    /** Adds the handle to the view. */
    void setupLayout(PDFView pdfView);

    void destroyLayout();

    /** pageNum is 1-based. */
    void setPageNum(int pageNum);
}
