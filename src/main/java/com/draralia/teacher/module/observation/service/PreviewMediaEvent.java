/*
 * Event that wraps a list of RecordMedia to preview. It keeps the reference it was given and
 * returns that same list, not a copy.
 */
package com.draralia.teacher.module.observation.service;

import com.draralia.teacher.model.RecordMedia;

import java.util.ArrayList;

public class PreviewMediaEvent {
    private ArrayList<RecordMedia> previewMedia;

    public PreviewMediaEvent(ArrayList<RecordMedia> previewMedia) {
        this.previewMedia = previewMedia;
    }

    public ArrayList<RecordMedia> getPreviewMedia() {
        return previewMedia;
    }
}
