// Stand-in for FastBle's BleGattCallback (com.clj.fastble:FastBleLib 1.x; obfuscated as
// com.clj.fastble.conn.b in the first commit), which is not served here. The plain
// BluetoothGattCallback events (onServicesDiscovered ...) are passed on as they come.
package com.clj.fastble.conn;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback extends BluetoothGattCallback {

    /** The scan found the device; connecting starts next. */
    public abstract void onFoundDevice(ScanResult scanResult);

    public abstract void onConnecting(BluetoothGatt gatt, int status);

    public abstract void onConnectError(BleException exception);

    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onDisConnected(BluetoothGatt gatt, int status, BleException exception);
}
