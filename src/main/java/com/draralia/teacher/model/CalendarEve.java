/*
 * Holds an event's dates, times, title, reminder targets and a nested TypeBean, and round-trips
 * them through a Parcel: writeToParcel writes each field in a fixed order and the Parcel
 * constructor reads them back in that same order, with TypeBean carried as its own Parcelable.
 * LeaveBean is a separate plain holder that never enters the parcel. Several fields have no
 * setter, so an object made with the no-arg constructor keeps them at 0 or null unless they are
 * filled from outside, such as by reading a parcel.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the home calendar: an event with its type and reminders, or a leave or birthday
 * turned into an event. Passed to the detail screens as a Parcelable.
 */
public class CalendarEve implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<CalendarEve> CREATOR = new Creator<CalendarEve>() {
        @Override
        public CalendarEve createFromParcel(Parcel in) {
            return new CalendarEve(in);
        }

        @Override
        public CalendarEve[] newArray(int size) {
            return new CalendarEve[size];
        }
    };
    private String date_end;
    private String date_start;
    private String dateKey;
    private String describe;
    private String from_date_hour;
    private String half_day;
    private int id;
    private int jumpType;
    private int remind_before;
    /**
     * Reminder targets as boxed Integer ids with no setters, so they change only through the list
     * the getter returns or by reading a parcel.
     */
    private List<Integer> remind_klass;
    private List<Integer> remind_teachers;
    private String remind_time;
    private int timeType;
    private String title;
    private String to_date_hour;
    private TypeBean type;

    public CalendarEve() {
    }

    /**
     * Must mirror writeToParcel exactly: reading a field out of turn or as the wrong type shifts
     * every later field into the wrong slot.
     */
    protected CalendarEve(Parcel in) {
        this.date_end = in.readString();
        this.date_start = in.readString();
        this.dateKey = in.readString();
        this.describe = in.readString();
        this.from_date_hour = in.readString();
        this.half_day = in.readString();
        this.id = in.readInt();
        this.jumpType = in.readInt();
        this.remind_before = in.readInt();
        // readList adds into an existing list, so one is created first; a list written as null
        // reads back empty, so after a round trip these lists are never null.
        this.remind_klass = new ArrayList<>();
        in.readList(this.remind_klass, Integer.class.getClassLoader());
        this.remind_teachers = new ArrayList<>();
        in.readList(this.remind_teachers, Integer.class.getClassLoader());
        this.remind_time = in.readString();
        this.timeType = in.readInt();
        this.title = in.readString();
        this.to_date_hour = in.readString();
        // Returns null when the type was written as null, and otherwise rebuilds TypeBean through
        // its own CREATOR.
        this.type = in.readParcelable(TypeBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getDate_end() {
        return date_end;
    }

    public String getDate_start() {
        return date_start;
    }

    public String getDateKey() {
        return dateKey;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFrom_date_hour() {
        return from_date_hour;
    }

    public String getHalf_day() {
        return half_day;
    }

    public int getId() {
        return id;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getRemind_before() {
        return remind_before;
    }

    public List<Integer> getRemind_klass() {
        return remind_klass;
    }

    public List<Integer> getRemind_teachers() {
        return remind_teachers;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public int getTimeType() {
        return timeType;
    }

    public String getTitle() {
        return title;
    }

    public String getTo_date_hour() {
        return to_date_hour;
    }

    public TypeBean getType() {
        return type;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFrom_date_hour(String from_date_hour) {
        this.from_date_hour = from_date_hour;
    }

    public void setHalf_day(String half_day) {
        this.half_day = half_day;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo_date_hour(String to_date_hour) {
        this.to_date_hour = to_date_hour;
    }

    public void setType(TypeBean type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is six strings, three ints, two lists, a string, an int, two strings and the
        // TypeBean; any added field must go in at the same place on both sides.
        dest.writeString(this.date_end);
        dest.writeString(this.date_start);
        dest.writeString(this.dateKey);
        dest.writeString(this.describe);
        dest.writeString(this.from_date_hour);
        dest.writeString(this.half_day);
        dest.writeInt(this.id);
        dest.writeInt(this.jumpType);
        dest.writeInt(this.remind_before);
        dest.writeList(this.remind_klass);
        dest.writeList(this.remind_teachers);
        dest.writeString(this.remind_time);
        dest.writeInt(this.timeType);
        dest.writeString(this.title);
        dest.writeString(this.to_date_hour);
        // Passes flags on so the nested TypeBean is written under the same rules as this object.
        dest.writeParcelable(this.type, flags);
    }

    /**
     * A plain holder that is not written to the parcel and is not a field of CalendarEve; only
     * birType has a setter, so the rest keep what they were filled with.
     */
    public static class LeaveBean {
        private int birType;
        private String date;
        private String day_type;
        private String from_date;
        private String from_date_hour;
        private String leave_type;
        private String show_time;
        private String student;
        private String teacher_name;
        private String to_date;
        private String to_date_hour;

        public int getBirType() {
            return birType;
        }

        public String getDate() {
            return date;
        }

        public String getDay_type() {
            return day_type;
        }

        public String getFrom_date() {
            return from_date;
        }

        public String getFrom_date_hour() {
            return from_date_hour;
        }

        public String getLeave_type() {
            return leave_type;
        }

        public String getShow_time() {
            return show_time;
        }

        public String getStudent() {
            return student;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTo_date() {
            return to_date;
        }

        public String getTo_date_hour() {
            return to_date_hour;
        }

        public void setBirType(int birType) {
            this.birType = birType;
        }
    }

    /**
     * Written with writeParcelable, which records the class name so readParcelable can find this
     * CREATOR; renaming or moving the class changes what is recorded.
     */
    public static class TypeBean implements Parcelable {
        public static final Creator<TypeBean> CREATOR = new Creator<TypeBean>() {
            @Override
            public TypeBean createFromParcel(Parcel in) {
                return new TypeBean(in);
            }

            @Override
            public TypeBean[] newArray(int size) {
                return new TypeBean[size];
            }
        };
        private String color;
        /**
         * No setter, so a TypeBean made with the no-arg constructor keeps id 0 unless it is filled
         * from outside, such as from a parcel.
         */
        private int id;
        private String title;

        public TypeBean() {
        }

        /**
         * Reads color, id, title in the order writeToParcel writes them.
         */
        protected TypeBean(Parcel in) {
            this.color = in.readString();
            this.id = in.readInt();
            this.title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getColor() {
            return color;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.color);
            dest.writeInt(this.id);
            dest.writeString(this.title);
        }
    }
}
