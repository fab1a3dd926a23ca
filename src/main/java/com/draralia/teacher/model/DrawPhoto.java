/*
 * A Parcelable picture reference keyed by its Uri. equals and hashCode use only url, so two photos
 * with different ids, names or selection states still compare equal, and they collapse into one
 * entry in a HashSet or HashMap. The String constructors chain down to Uri.parse and then set
 * name, id or selected on top. The Parcel constructor reads the four fields in the same order
 * writeToParcel writes them.
 */
package com.draralia.teacher.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A picture offered to or placed on a portfolio page: a local or remote image Uri, with the id of
 * its block on the page and, for the sample ratios, a name. Two photos are equal when their Uris
 * are.
 */
public class DrawPhoto implements Parcelable {
    public static final Creator<DrawPhoto> CREATOR = new Creator<DrawPhoto>() {
        @Override
        public DrawPhoto createFromParcel(Parcel in) {
            return new DrawPhoto(in);
        }

        @Override
        public DrawPhoto[] newArray(int size) {
            return new DrawPhoto[size];
        }
    };
    private Uri url;
    /**
     * Stays 0 unless one of the constructors taking an id sets it.
     */
    private long id;
    private String name;
    /**
     * Has no getter, so it is only set by the constructor and carried through the Parcel.
     */
    private boolean selected; //是否选中

    public DrawPhoto() {
    }

    protected DrawPhoto(Parcel in) {
        // Uri is itself Parcelable, so its class loader is passed in to rebuild it.
        this.url = in.readParcelable(Uri.class.getClassLoader());
        this.id = in.readLong();
        this.name = in.readString();
        // The boolean comes back from one byte, and any non-zero value means true.
        this.selected = in.readByte() != 0;
    }

    public DrawPhoto(Uri url) {
        this.url = url;
    }

    public DrawPhoto(String url) {
        this(Uri.parse(url));
    }

    public DrawPhoto(String name, String url) {
        this(url);
        this.name = name;
    }

    public DrawPhoto(String url, long id) {
        this(url);
        this.id = id;
    }

    public DrawPhoto(String url, boolean selected, long id) {
        this(url, id);
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only url. Objects.equals makes two photos with null Uris equal, and hashCode
        // agrees because Objects.hashCode gives 0 for null.
        if (this == o) return true;
        if (!(o instanceof DrawPhoto)) return false;
        return Objects.equals(url, ((DrawPhoto) o).url);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.url, flags);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }
}
