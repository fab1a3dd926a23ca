/*
 * Posted by GattCallback.onConnectSuccess. On the main thread it stores the connected device's
 * name on the service, which later selects payload decoding, then reports onScanStop to
 * scanCallback.
 */
package com.draralia.teacher.module.attendance.service;

class ConnectedRunnable implements Runnable {

    final GattCallback gattCallback;

    ConnectedRunnable(GattCallback bleGattCallback) {
        this.gattCallback = bleGattCallback;
    }

    public void run() {
        gattCallback.service.connectedDeviceName = this.gattCallback.device.getDevice_Name();
        if (gattCallback.service.scanCallback != null) {
            gattCallback.service.scanCallback.onScanStop();
        }
    }
}
