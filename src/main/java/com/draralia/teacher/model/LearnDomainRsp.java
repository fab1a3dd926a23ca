/*
 * Parcelable response holding a status and a list of languages, each with a name and a list of
 * selectable domains. The three types write to and read from a Parcel field by field in matching
 * order, with each level nested inside the one above, so one level's layout depends on the level
 * below it. Each domain is also an Observable: toggling it through changeChecked notifies
 * registered observers with the new selection value.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 学习领域
 */

public class LearnDomainRsp implements Parcelable {

    private int status;
    /**
     * getLanguages returns this as a List while setLanguages takes an ArrayList; both refer to the
     * same stored object.
     */
    private ArrayList<LanguagesBean> languages;

    protected LearnDomainRsp(Parcel in) {
        status = in.readInt();
        // readList fills an existing list, so it must not be null
        languages = new ArrayList<>();
        // Reads the items that writeList wrote with each element's class recorded; the class
        // loader lets LanguagesBean be found when rebuilding them.
        in.readList(languages, LanguagesBean.class.getClassLoader());
    }

    public List<LanguagesBean> getLanguages() {
        return languages;
    }

    public int getStatus() {
        return status;
    }

    public void setLanguages(ArrayList<LanguagesBean> languages) {
        this.languages = languages;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        // writeList stores each element together with its class name, which is why the reading
        // side passes a class loader; status must stay first in both methods.
        dest.writeList(languages);
    }

    public static final Creator<LearnDomainRsp> CREATOR = new Creator<LearnDomainRsp>() {
        @Override
        public LearnDomainRsp createFromParcel(Parcel in) {
            return new LearnDomainRsp(in);
        }

        @Override
        public LearnDomainRsp[] newArray(int size) {
            return new LearnDomainRsp[size];
        }
    };

    public static class LanguagesBean implements Parcelable {

        private ArrayList<DomainsBean> domains;
        private String name;

        /**
         * Reads name before domains, matching writeToParcel; createTypedArrayList returns null
         * when a null list was written, so domains can come back null.
         */
        protected LanguagesBean(Parcel in) {
            name = in.readString();
            domains = in.createTypedArrayList(DomainsBean.CREATOR);
        }

        public List<DomainsBean> getDomains() {
            return domains;
        }

        public String getName() {
            return name;
        }

        public void setDomains(ArrayList<DomainsBean> domains) {
            this.domains = domains;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            // writeTypedList stores elements without class names, so the reader must pass
            // DomainsBean.CREATOR itself.
            dest.writeTypedList(domains);
        }

        public static final Creator<LanguagesBean> CREATOR = new Creator<LanguagesBean>() {
            @Override
            public LanguagesBean createFromParcel(Parcel in) {
                return new LanguagesBean(in);
            }

            @Override
            public LanguagesBean[] newArray(int size) {
                return new LanguagesBean[size];
            }
        };

        /**
         * Observers registered on a domain are not written to the Parcel, so a rebuilt copy starts
         * with none.
         */
        public static class DomainsBean extends Observable implements Observer, Parcelable {

            private String name;
            private boolean isSelected;
            private int id;

            protected DomainsBean(Parcel in) {
                name = in.readString();
                id = in.readInt();
                // The byte 1 or 0 written by writeToParcel becomes true or false; any non-zero
                // byte reads as true.
                isSelected = in.readByte() != 0;
            }

            public static final Creator<DomainsBean> CREATOR = new Creator<DomainsBean>() {
                @Override
                public DomainsBean createFromParcel(Parcel in) {
                    return new DomainsBean(in);
                }

                @Override
                public DomainsBean[] newArray(int size) {
                    return new DomainsBean[size];
                }
            };

            /**
             * Flips the selection, marks the object changed and passes the new value as a Boolean
             * to each observer; without setChanged the notify call would do nothing. For example,
             * false becomes true and observers receive true.
             */
            public void changeChecked() {
                isSelected = !isSelected;
                setChanged();
                notifyObservers(isSelected);
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Unlike changeChecked, this sets the flag without notifying observers.
             */
            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeInt(id);
                dest.writeByte((byte) (isSelected ? 1 : 0));
            }

            @Override
            public void update(Observable o, Object arg) {

            }
        }
    }
}
