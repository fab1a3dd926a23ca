/*
 * Posted by GattCallback.onFoundDevice to report a found device to scanCallback on the main
 * thread; it does nothing when no callback is set.
 */
package com.draralia.teacher.module.attendance.service;

class FoundDeviceRunnable implements Runnable {

    final GattCallback gattCallback;

    FoundDeviceRunnable(GattCallback bleGattCallback) {
        this.gattCallback = bleGattCallback;
    }

    public void run() {
        if (gattCallback.service.scanCallback != null) {
            gattCallback.service.scanCallback.onDeviceFound();
        }
    }
}
