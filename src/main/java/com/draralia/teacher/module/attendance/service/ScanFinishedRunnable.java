/*
 * Posted by GattCallback.onFoundDevice right after the found device's name and address are stored,
 * to report onScanFinished to scanCallback on the main thread.
 */
package com.draralia.teacher.module.attendance.service;

class ScanFinishedRunnable implements Runnable {

    final GattCallback gattCallback;

    ScanFinishedRunnable(GattCallback bleGattCallback) {
        this.gattCallback = bleGattCallback;
    }

    public void run() {
        if (gattCallback.service.scanCallback != null) {
            gattCallback.service.scanCallback.onScanFinished();
        }
    }
}
