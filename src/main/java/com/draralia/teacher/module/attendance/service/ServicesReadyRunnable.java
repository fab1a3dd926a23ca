/*
 * Posted by GattCallback.onServicesDiscovered, whether or not that callback set up notifications,
 * to report onDeviceConnected to scanCallback on the main thread.
 */
package com.draralia.teacher.module.attendance.service;

class ServicesReadyRunnable implements Runnable {

    final GattCallback gattCallback;

    ServicesReadyRunnable(GattCallback bleGattCallback) {
        this.gattCallback = bleGattCallback;
    }

    public void run() {
        if (gattCallback.service.scanCallback != null) {
            gattCallback.service.scanCallback.onDeviceConnected();
        }
    }
}
