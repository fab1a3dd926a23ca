/*
 * Mutable progress report for one photo upload, filled in through setters and flattened to a
 * Parcel. The order written in writeToParcel must match the order read in the Parcel constructor.
 */
package com.draralia.teacher.event;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoUploadProgressEvent implements Parcelable {
    /**
     * toString leaves index out, so its output starts at uuid.
     */
    private int index;
    private String uuid;
    private int percent;
    private boolean ok;
    private boolean failed;
    private boolean refresh;


    /**
     * Leaves every field at its default: index and percent 0, uuid null, all flags false.
     */
    public PhotoUploadProgressEvent() {
    }

    public int getPercent() {
        return percent;
    }

    public int getIndex() {
        return index;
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

    public void setIndex(int index) {
        this.index = index;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as index, uuid, percent, then the three flags. Changing this order without
        // changing the reading constructor scrambles every field after the change.
        dest.writeInt(this.index);
        dest.writeString(this.uuid);
        dest.writeInt(this.percent);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.ok ? (byte) 1 : (byte) 0);
        dest.writeByte(this.failed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.refresh ? (byte) 1 : (byte) 0);
    }

    protected PhotoUploadProgressEvent(Parcel in) {
        this.index = in.readInt();
        this.uuid = in.readString();
        this.percent = in.readInt();
        // Any nonzero byte reads back as true, matching the 1 or 0 written above.
        this.ok = in.readByte() != 0;
        this.failed = in.readByte() != 0;
        this.refresh = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PhotoUploadProgressEvent> CREATOR = new Parcelable.Creator<PhotoUploadProgressEvent>() {
        @Override
        public PhotoUploadProgressEvent createFromParcel(Parcel source) {
            return new PhotoUploadProgressEvent(source);
        }

        @Override
        public PhotoUploadProgressEvent[] newArray(int size) {
            return new PhotoUploadProgressEvent[size];
        }
    };
}
