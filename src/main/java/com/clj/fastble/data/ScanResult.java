package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult implements Parcelable {
    private BluetoothDevice a;
    private int c;
    private byte[] b;
    private long d;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.a = device;
        this.b = scanRecord;
        this.c = rssi;
        this.d = timestamp;
    }

    public BluetoothDevice a() {
        return a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is device, scan record, rssi, timestamp, which differs from field
        // declaration order; the Parcel constructor must read in exactly this order.
        dest.writeParcelable(this.a, flags);
        dest.writeByteArray(this.b);
        dest.writeInt(this.c);
        dest.writeLong(this.d);
    }

    /**
     * Reads must mirror writeToParcel order, or fields get mismatched values.
     */
    protected ScanResult(Parcel in) {
        this.a = (BluetoothDevice) in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.b = in.createByteArray();
        this.c = in.readInt();
        this.d = in.readLong();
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
