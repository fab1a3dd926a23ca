/*
 * Holds either a title or a Uri, each set by a different constructor; only the title has a getter.
 */
package com.draralia.teacher.event.page;

import android.net.Uri;

public class ImageSource2 {
    String title;
    Uri uri;

    public ImageSource2(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ImageSource2(long id, Uri uri) {
        this.uri = uri;
    }
}
