// Stand-in for FastBle's BleCharacterCallback (com.clj.fastble:FastBleLib 1.x; obfuscated as
// com.clj.fastble.conn.a in the first commit), which is not served here.
package com.clj.fastble.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.exception.BleException;

public abstract class BleCharacterCallback {

    /** A value arrived (for notify: the characteristic changed). */
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);

    /** Whether the request could be started at all. */
    public abstract void onInitiatedResult(boolean result);
}
