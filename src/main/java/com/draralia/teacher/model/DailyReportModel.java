/*
 * A mutable form item whose fields go through a Parcel in one fixed order, shared by the parcel
 * constructor and writeToParcel. Only inputText and selectPosition have setters, so the user's
 * answer is stored there, while name, type, values and the option lists come from the data the
 * item was built from. The nested StringModel holds each option's text and checked flag. It is
 * also both Parcelable and Serializable, so the whole option list survives either route.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of a daily report form: its name and type, the chosen or typed value and, for choice
 * items, the options. Carried inside ActivityItem parcels. Also kept inside Serializable moment
 * items, so Serializable too.
 */
public class DailyReportModel implements Parcelable, Serializable, MultiItemEntity {
    /**
     * Rebuilds items from a Parcel through the protected constructor, as the Parcelable contract
     * requires for Intent extras and Bundles.
     */
    public static final Creator<DailyReportModel> CREATOR = new Creator<DailyReportModel>() {
        @Override
        public DailyReportModel createFromParcel(Parcel in) {
            return new DailyReportModel(in);
        }

        @Override
        public DailyReportModel[] newArray(int size) {
            return new DailyReportModel[size];
        }
    };
    private String inputText;
    private String name;
    private int selectPosition;
    private int type;
    private String values;
    private List<String> values_list;
    /**
     * Starts as an empty list, so a default-constructed item never returns null here. A list
     * written to a Parcel as null is read back as null, though.
     */
    private List<StringModel> values_list_data = new ArrayList<>();

    public DailyReportModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: inputText, name,
     * selectPosition, type, values, values_list, values_list_data. Changing one side without the
     * other shifts every later read and corrupts the item.
     */
    protected DailyReportModel(Parcel in) {
        this.inputText = in.readString();
        this.name = in.readString();
        this.selectPosition = in.readInt();
        this.type = in.readInt();
        this.values = in.readString();
        this.values_list = in.createStringArrayList();
        this.values_list_data = in.createTypedArrayList(StringModel.CREATOR);
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getInputText() {
        return inputText;
    }

    public String getName() {
        return name;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public int getType() {
        return type;
    }

    public String getValues() {
        return values;
    }

    public List<String> getValues_list() {
        return values_list;
    }

    public List<StringModel> getValues_list_data() {
        return values_list_data;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    /**
     * Index of the chosen option. Nothing here checks it against the size of values_list_data, so
     * callers must keep it in range.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * The report list picks the row layout by type: 0 is a text input, 1 a list of options.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Write order must mirror the parcel constructor. Each list is written with its length first,
     * and a null list comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inputText);
        dest.writeString(this.name);
        dest.writeInt(this.selectPosition);
        dest.writeInt(this.type);
        dest.writeString(this.values);
        dest.writeStringList(this.values_list);
        dest.writeTypedList(this.values_list_data);
    }

    /**
     * One option of a choice item. It is Serializable because serializing a DailyReportModel also
     * serializes this list, and a non-serializable element would make that fail.
     */
    public static class StringModel implements Parcelable, Serializable {
        public static final Creator<StringModel> CREATOR = new Creator<StringModel>() {
            @Override
            public StringModel createFromParcel(Parcel in) {
                return new StringModel(in);
            }

            @Override
            public StringModel[] newArray(int size) {
                return new StringModel[size];
            }
        };
        private boolean select;
        private String text;

        public StringModel() {
        }

        protected StringModel(Parcel in) {
            // The boolean is sent as one byte: 1 for true, 0 for false. Any non-zero byte reads
            // back as true.
            this.select = in.readByte() != 0;
            this.text = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getText() {
            return text;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.select ? (byte) 1 : (byte) 0);
            dest.writeString(this.text);
        }
    }
}
