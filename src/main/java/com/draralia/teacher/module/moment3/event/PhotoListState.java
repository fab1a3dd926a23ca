/*
 * Holds a list of UploadPhoto objects together with an index into it; the setters store whatever
 * values they are given.
 */
package com.draralia.teacher.module.moment3.event;

import com.draralia.teacher.model.UploadPhoto;

import java.util.ArrayList;

public class PhotoListState {
    private int position;
    private ArrayList<UploadPhoto> photos;

    public int getPosition() {
        return position;
    }

    public ArrayList<UploadPhoto> getPhotos() {
        return photos;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPhotos(ArrayList<UploadPhoto> photos) {
        this.photos = photos;
    }
}
