/*
 * Receives fastble connection events for one BtDevice and forwards them to its BlueToothService,
 * mostly by posting runnables through runOnMainThread. Each connectDevice call makes its own
 * instance, so device tells which name and UUID prefixes the events belong to.
 */
package com.draralia.teacher.module.attendance.service;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.draralia.teacher.model.BtDevice;

class GattCallback extends BleGattCallback {
    final BlueToothService service;
    final BtDevice device;

    GattCallback(BlueToothService service, BtDevice device) {
        super();
        this.service = service;
        this.device = device;
    }

    /**
     * Calls scanCallback.onConnectError directly rather than through runOnMainThread, so it runs
     * on the thread fastble calls this from.
     */
    public void onConnectError(BleException exception) {
        Log.e("BlueToothService", "onConnectError: " + exception.getCode() + exception.toString());
        if (this.service.scanCallback != null) {
            service.scanCallback.onConnectError();
        }
    }

    public void onConnectSuccess(BluetoothGatt gatt, int status) {
        service.runOnMainThread(new ConnectedRunnable(this));
    }

    public void onConnecting(BluetoothGatt gatt, int status) {
    }

    public void onDisConnected(BluetoothGatt gatt, int status, BleException exception) {
        Log.e("BlueToothService", String.valueOf(status));
        service.runOnMainThread(new DisconnectedRunnable(this));
    }

    /**
     * Records the found device's name and address on the service between two posts. Off the main
     * thread, both posted tasks run after the fields are written; on the main thread,
     * onDeviceFound runs before they are written.
     */
    public void onFoundDevice(ScanResult scanResult) {
        Log.e("BlueToothService", "onFoundDevice: ");
        service.runOnMainThread(new FoundDeviceRunnable(this));
        service.deviceName = scanResult.getDevice().getName();
        service.deviceAddress = scanResult.getDevice().getAddress();
        service.runOnMainThread(new ScanFinishedRunnable(this));
    }

    @RequiresApi(api = 18)
    public void onServicesDiscovered(BluetoothGatt gatt, int n) {
        Log.e("BlueToothService", "onServicesDiscovered: ");
        // Only the instance whose device matches connectedDeviceName wires up the GATT;
        // onDeviceConnected is posted either way.
        if (service.connectedDeviceName.equals(device.getDevice_Name())) {
            Log.e("BlueToothService", "is old");
            service.onGattReady(gatt, this.device);
        }
        service.runOnMainThread(new ServicesReadyRunnable(this));
    }
}
