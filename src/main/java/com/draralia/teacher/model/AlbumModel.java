/*
 * Carries a single int id through a Parcel; there is no setter, so a nonzero id only arrives by
 * reading a parcel.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The album that new photos and observations are filed into; passed between the upload screens as a
 * Parcelable.
 */
public class AlbumModel implements Parcelable {
    public static final Creator<AlbumModel> CREATOR = new Creator<AlbumModel>() {
        @Override
        public AlbumModel createFromParcel(Parcel in) {
            return new AlbumModel(in);
        }

        @Override
        public AlbumModel[] newArray(int size) {
            return new AlbumModel[size];
        }
    };
    private int id;

    public AlbumModel() {
    }

    /**
     * Reads must match writeToParcel's order and types; here that is just one int.
     */
    protected AlbumModel(Parcel in) {
        this.id = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public int getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
    }
}
