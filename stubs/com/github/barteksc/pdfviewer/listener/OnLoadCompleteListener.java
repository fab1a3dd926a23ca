// Stand-in for the PDF viewer's OnLoadCompleteListener (com.github.mhiew:android-pdf-viewer 3.2,
// package com.github.barteksc.pdfviewer), replaced because pdfium cannot load here.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    /** The document is open; nbPages is its page count. */
    void loadComplete(int nbPages);
}
