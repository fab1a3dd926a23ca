package com.draralia.teacher.module.attendance.service;

class DisconnectedRunnable implements Runnable {

    final GattCallback gattCallback;

    DisconnectedRunnable(GattCallback bleGattCallback) {
        this.gattCallback = bleGattCallback;
    }

    /**
     * Calls scanCallback.onScanStart before connectCallback.onDisconnected; each call is skipped when
     * its callback is unset.
     */
    public void run() {
        if (gattCallback.service.scanCallback != null) {
            gattCallback.service.scanCallback.onScanStart();
        }
        if (gattCallback.service.connectCallback != null) {
            gattCallback.service.connectCallback.onDisconnected();
        }
    }
}
