/*
 * Pairs a list of DrawPhoto objects with a selected flag, both fixed at construction. The getter
 * returns the same list reference the constructor stored, so changes made through it are seen by
 * every holder.
 */
package com.draralia.teacher.event.page;

import com.draralia.teacher.model.DrawPhoto;

import java.util.ArrayList;

public class PhotoSelection {
    private ArrayList<DrawPhoto> photos;
    private boolean selected;

    public ArrayList<DrawPhoto> getPhotos() {
        return photos;
    }

    public boolean isSelected() {
        return selected;
    }

    public PhotoSelection(ArrayList<DrawPhoto> photos, boolean selected) {
        this.photos = photos;

        this.selected = selected;
    }
}
