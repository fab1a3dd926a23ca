/*
 * Tracks an image download for the group chat screen. start shows loading, onError hides it and
 * shows a failure toast, and completion hides loading, sends message 1002 to uiHandler and queues
 * ScanImageRunnable to register the file at dir and fileName.
 */
package com.draralia.teacher.module.message;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;

class SaveImageCallback implements HttpClient.DownloadListener {
    final CommBookGroupChatActivity activity;
    final String dir;
    final String fileName;

    SaveImageCallback(CommBookGroupChatActivity activity, String dir, String fileName) {
        this.activity = activity;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void onProgress(long progress, long max, double percent, boolean isDone) {
        // Progress reports before completion are ignored; only the isDone report does any work.
        if (isDone) {
            activity.hideLoading();
            activity.uiHandler.sendEmptyMessage(1002);
            // runOnUiThread runs the task at once if called on the UI thread, and otherwise posts
            // it there.
            activity.runOnUiThread(new ScanImageRunnable(this));
        }
    }

    @Override
    public void onError(Exception e) {
        activity.hideLoading();
        activity.showToast(R.string.save_image_fail);
    }

    @Override
    public void start() {
        activity.showLoading();
    }
}
