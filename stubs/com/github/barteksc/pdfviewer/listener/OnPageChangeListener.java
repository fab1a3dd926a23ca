// Stand-in for the PDF viewer's OnPageChangeListener (com.github.mhiew:android-pdf-viewer 3.2,
// package com.github.barteksc.pdfviewer), replaced because pdfium cannot load here.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    /** page is 0-based. */
    void onPageChanged(int page, int pageCount);
}
