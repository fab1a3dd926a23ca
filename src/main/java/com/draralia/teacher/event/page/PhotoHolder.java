/*
 * Carries one DrawPhoto reference, fixed at construction, to whoever receives the holder and calls
 * its getter.
 */
package com.draralia.teacher.event.page;

import com.draralia.teacher.model.DrawPhoto;

public class PhotoHolder {
    private DrawPhoto photo;

    public PhotoHolder(DrawPhoto photo) {
        this.photo = photo;
    }

    public DrawPhoto getPhoto() {
        return photo;
    }
}
