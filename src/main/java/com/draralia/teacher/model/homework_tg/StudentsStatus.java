/*
 * Groups children into three lists of one row type that carries an id, name, avatar and two UI
 * flags. Only the not-sent list is an ArrayList and has a setter, so a screen can replace it with
 * a changed selection, while the other two lists are read-only. Rows move between components as
 * Parcelables whose byte layout is fixed by the paired constructor and writeToParcel.
 */
package com.draralia.teacher.model.homework_tg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The children of a homework, split into those it was sent to, those who finished and those it was
 * not sent to. A child row is passed between the screens as a Parcelable.
 */
public class StudentsStatus {
    private List<ChoiceStudentsBean> hasFinish;
    private List<ChoiceStudentsBean> hasSend;
    /**
     * Declared as ArrayList rather than List, so it can be handed directly to Android APIs that
     * take an ArrayList of Parcelables.
     */
    private ArrayList<ChoiceStudentsBean> notSend;

    public List<ChoiceStudentsBean> getHasFinish() {
        return hasFinish;
    }

    public List<ChoiceStudentsBean> getHasSend() {
        return hasSend;
    }

    public ArrayList<ChoiceStudentsBean> getNotSend() {
        return notSend;
    }

    public void setNotSend(ArrayList<ChoiceStudentsBean> notSend) {
        this.notSend = notSend;
    }

    public static class ChoiceStudentsBean implements Parcelable {
        public static final Creator<ChoiceStudentsBean> CREATOR = new Creator<ChoiceStudentsBean>() {
            @Override
            public ChoiceStudentsBean createFromParcel(Parcel in) {
                return new ChoiceStudentsBean(in);
            }

            @Override
            public ChoiceStudentsBean[] newArray(int size) {
                return new ChoiceStudentsBean[size];
            }
        };
        /**
         * select and show are UI flags that are carried through the parcel, so a row's selection
         * survives being passed to another component.
         */
        private boolean select;
        private boolean show;
        private String student__avatar;
        private String student__fullname;
        private int student__id;

        public ChoiceStudentsBean() {
        }

        /**
         * Reads each boolean from a byte, where any nonzero value means true, in the same order
         * writeToParcel writes: select, show, avatar, full name, id. Example: a row with select
         * true and show false is written as bytes 1 then 0 and reads back as true, false.
         */
        protected ChoiceStudentsBean(Parcel in) {
            this.select = in.readByte() != 0;
            this.show = in.readByte() != 0;
            this.student__avatar = in.readString();
            this.student__fullname = in.readString();
            this.student__id = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getStudent__avatar() {
            return student__avatar;
        }

        public String getStudent__fullname() {
            return student__fullname;
        }

        public int getStudent__id() {
            return student__id;
        }

        public boolean isSelect() {
            return select;
        }

        public boolean isShow() {
            return show;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.select ? (byte) 1 : (byte) 0);
            dest.writeByte(this.show ? (byte) 1 : (byte) 0);
            dest.writeString(this.student__avatar);
            dest.writeString(this.student__fullname);
            dest.writeInt(this.student__id);
        }
    }
}
