// Stand-in for the PDF viewer's OnDrawListener (com.github.mhiew:android-pdf-viewer 3.2, package
// com.github.barteksc.pdfviewer), replaced because pdfium cannot load here.
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {

    /** Draw over the current page; the canvas is translated to the page's top left corner. */
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
