/*
 * Holds one Bluetooth LE scan hit (the device, its signal strength, the raw advertisement bytes
 * and a timestamp) and flattens it to and from a Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult implements Parcelable {
    private BluetoothDevice mDevice;
    private int mRssi;
    private byte[] mScanRecord;
    private long mTimestampNanos;

    /**
     * Argument order (device, rssi, scanRecord, timestamp) differs from the parcel order, so don't
     * copy it when editing writeToParcel.
     */
    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.mDevice = device;
        this.mScanRecord = scanRecord;
        this.mRssi = rssi;
        this.mTimestampNanos = timestamp;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is device, record, rssi, time, and the Parcel constructor reads them back in
        // exactly this sequence.
        dest.writeParcelable(this.mDevice, flags);
        dest.writeByteArray(this.mScanRecord);
        dest.writeInt(this.mRssi);
        dest.writeLong(this.mTimestampNanos);
    }

    protected ScanResult(Parcel in) {
        // Passes BluetoothDevice's own class loader so the nested Parcelable can be rebuilt.
        this.mDevice = (BluetoothDevice) in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.mScanRecord = in.createByteArray();
        this.mRssi = in.readInt();
        this.mTimestampNanos = in.readLong();
    }

    public static final Parcelable.Creator<ScanResult> CREATOR = new Parcelable.Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel source) {
            return new ScanResult(source);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
