/*
 * Mutable progress record for one item, keyed by uuid and sequence, holding a percent and ok,
 * failed and refresh flags. Callers fill it through setters; only sequence, uuid, percent and ok
 * have getters. As a Parcelable it can travel in a Parcel: writeToParcel and the Parcel
 * constructor move all six fields in one fixed order.
 */
package com.draralia.teacher.module.observation.service;

import android.os.Parcel;
import android.os.Parcelable;

public class ObserverProgressEvent implements Parcelable {
    private int sequence;
    private String uuid;
    private int percent;
    private boolean ok;
    private boolean failed;
    private boolean refresh;

    /**
     * Fields keep their defaults (0, null, false) until the setters are called.
     */
    public ObserverProgressEvent() {

    }

    public int getPercent() {
        return percent;
    }

    public int getSequence() {
        return sequence;
    }


    public String getUuid() {
        return uuid;
    }

    public boolean isOk() {
        return ok;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "PhotoUploadProgressEvent{" +
                "uuid='" + uuid + '\'' +
                ", percent=" + percent +
                ", ok=" + ok +
                ", failed=" + failed +
                ", refresh=" + refresh +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (sequence, uuid, percent, ok, failed, refresh) is the read order in the
     * Parcel constructor. Changing one without the other shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sequence);
        dest.writeString(this.uuid);
        dest.writeInt(this.percent);
        // A boolean takes one byte, 1 for true and 0 for false. The reader treats any nonzero byte
        // as true.
        dest.writeByte(this.ok ? (byte) 1 : (byte) 0);
        dest.writeByte(this.failed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.refresh ? (byte) 1 : (byte) 0);
    }


    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected ObserverProgressEvent(Parcel in) {
        this.sequence = in.readInt();
        this.uuid = in.readString();
        this.percent = in.readInt();
        this.ok = in.readByte() != 0;
        this.failed = in.readByte() != 0;
        this.refresh = in.readByte() != 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances. newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<ObserverProgressEvent> CREATOR = new Creator<ObserverProgressEvent>() {
        @Override
        public ObserverProgressEvent createFromParcel(Parcel source) {
            return new ObserverProgressEvent(source);
        }

        @Override
        public ObserverProgressEvent[] newArray(int size) {
            return new ObserverProgressEvent[size];
        }
    };
}
