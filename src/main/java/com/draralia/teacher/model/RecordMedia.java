/*
 * Holds the state of one media item and carries all of it across component boundaries as a
 * Parcelable. That state is a source path with two derived paths, size, duration and type, a set
 * of boolean flags, and two lists of student entries. writeToParcel and the Parcel constructor
 * must stay in step: they handle twenty-five values in one fixed order, lists included.
 * getPictureType is the one accessor with behaviour, filling in a default type when read.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class RecordMedia implements Parcelable {
    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;
    private boolean isChecked;
    /**
     * Public as well as exposed through getPosition and setPosition, so callers may change it
     * directly without going through the setter.
     */
    public int position;
    private int num;
    private int mimeType;
    private String pictureType;
    private boolean isCut;//是否已裁剪
    private boolean compressed;//是否已压缩
    private int width, height;//图片宽，高
    /**
     * Both lists start empty, so the convenience constructors leave them non-null. The setters
     * store the reference as given, so passing null puts null back.
     */
    private ArrayList<BaseChooseClassOrStudent> students = new ArrayList<>();
    private ArrayList<Student> studentList = new ArrayList<>();
    private boolean isSelected;
    private boolean noStudent;
    private boolean hasChecked;
    private long removeId;
    private int tag;
    /**
     * The explicit false matches the Java default, and no constructor here changes it.
     */
    private boolean needBack = false;
    private boolean hasMarked;
    private int itemId;
    private int imageLoccalId;
    private boolean isLocal;

    public RecordMedia() {
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public int getImageLoccalId() {
        return imageLoccalId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getMimeType() {
        return mimeType;
    }

    public int getNum() {
        return num;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        // TextUtils.isEmpty treats both null and "" as empty, so either is replaced with
        // "image/jpeg". The field itself is overwritten, not just the return value: after one
        // call, a later writeToParcel sends "image/jpeg" instead of null.
        if (TextUtils.isEmpty(pictureType)) {
            pictureType = "image/jpeg";
        }
        return pictureType;
    }

    public int getPosition() {
        return position;
    }

    public long getRemoveId() {
        return removeId;
    }

    public ArrayList<Student> getStudentList() {
        return studentList;
    }

    public ArrayList<BaseChooseClassOrStudent> getStudents() {
        return students;
    }

    public int getTag() {
        return tag;
    }

    public int getWidth() {
        return width;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isCut() {
        return isCut;
    }

    public boolean isHasChecked() {
        return hasChecked;
    }

    public boolean isHasMarked() {
        return hasMarked;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isNeedBack() {
        return needBack;
    }

    public boolean isNoStudent() {
        return noStudent;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    public void setHasMarked(boolean hasMarked) {
        this.hasMarked = hasMarked;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageLoccalId(int imageLoccalId) {
        this.imageLoccalId = imageLoccalId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setNeedBack(boolean needBack) {
        this.needBack = needBack;
    }

    public void setNoStudent(boolean noStudent) {
        this.noStudent = noStudent;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRemoveId(long removeId) {
        this.removeId = removeId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStudentList(ArrayList<Student> studentList) {
        this.studentList = studentList;
    }

    public void setStudents(ArrayList<BaseChooseClassOrStudent> students) {
        this.students = students;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Fields are written in a fixed sequence that the Parcel constructor reads back one for one.
     * Each boolean takes one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.compressPath);
        dest.writeString(this.cutPath);
        dest.writeLong(this.duration);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCut ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeInt(this.num);
        dest.writeInt(this.mimeType);
        // Writes the raw field, not getPictureType. A null that was never read through the getter
        // stays null in the Parcel and is only defaulted after being read back.
        dest.writeString(this.pictureType);
        dest.writeByte(this.compressed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // writeList writes each element through Parcel.writeValue, so every entry must be a type
        // Parcel can write, such as a Parcelable. Anything else makes the write throw.
        dest.writeList(this.students);
        // writeTypedList writes only each Student's data, without class names. The reader must
        // therefore supply Student.CREATOR to rebuild them.
        dest.writeTypedList(this.studentList);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noStudent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasChecked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.removeId);
        dest.writeInt(this.tag);
        dest.writeByte(this.needBack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasMarked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemId);
        dest.writeInt(this.imageLoccalId);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each of the three convenience constructors sets a subset of fields. Every field it skips
     * keeps its default: null, 0, false, or the empty lists from the field initialisers.
     */
    public RecordMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public RecordMedia(String path, long duration, boolean isChecked, int position, int num, int mimeType) {
        this.path = path;
        this.duration = duration;
        this.isChecked = isChecked;
        this.position = position;
        this.num = num;
        this.mimeType = mimeType;
    }

    public RecordMedia(String path, long duration, int mimeType, String pictureType, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads back the twenty-five values in writeToParcel's order. A single mismatch shifts every
     * later value onto the wrong field.
     */
    protected RecordMedia(Parcel in) {
        this.path = in.readString();
        this.compressPath = in.readString();
        this.cutPath = in.readString();
        this.duration = in.readLong();
        // Any non-zero byte reads as true, mirroring the 1 or 0 written for each flag.
        this.isChecked = in.readByte() != 0;
        this.isCut = in.readByte() != 0;
        this.position = in.readInt();
        this.num = in.readInt();
        this.mimeType = in.readInt();
        this.pictureType = in.readString();
        this.compressed = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
        // readList fills an existing list, so a fresh one is made first. The class loader lets
        // Parcel find the element classes when it rebuilds them.
        this.students = new ArrayList<>();
        in.readList(this.students, BaseChooseClassOrStudent.class.getClassLoader());
        // Rebuilds the list through Student.CREATOR. A list written as null by writeTypedList
        // comes back as null here, not as an empty list.
        this.studentList = in.createTypedArrayList(Student.CREATOR);
        this.isSelected = in.readByte() != 0;
        this.noStudent = in.readByte() != 0;
        this.hasChecked = in.readByte() != 0;
        this.removeId = in.readLong();
        this.tag = in.readInt();
        this.needBack = in.readByte() != 0;
        this.hasMarked = in.readByte() != 0;
        this.itemId = in.readInt();
        this.imageLoccalId = in.readInt();
        this.isLocal = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RecordMedia> CREATOR = new Parcelable.Creator<RecordMedia>() {
        @Override
        public RecordMedia createFromParcel(Parcel source) {
            // Hands the Parcel to the protected constructor, which reads values in the order they
            // were written.
            return new RecordMedia(source);
        }

        @Override
        public RecordMedia[] newArray(int size) {
            return new RecordMedia[size];
        }
    };
}
