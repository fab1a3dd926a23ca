/*
 * Event that wraps a list of selected RecordMedia. It stores the list reference it was given and
 * returns that same list from getSelectedMedia.
 */
package com.draralia.teacher.module.observation.service;

import com.draralia.teacher.model.RecordMedia;

import java.util.ArrayList;

public class SelectedMediaEvent {
    private ArrayList<RecordMedia> selectedMedia;

    public SelectedMediaEvent(ArrayList<RecordMedia> selectedMedia) {
        this.selectedMedia = selectedMedia;
    }

    public ArrayList<RecordMedia> getSelectedMedia() {
        return selectedMedia;
    }
}
