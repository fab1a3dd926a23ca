/*
 * Carries the editable fields of a meeting schedule in the shape of the JSON sample below, where
 * attendees appear only as ids. Each class entry has a klass_id and a list of student ids, and
 * internal attendees are a list of ids. Unlike Schedule, the outer class is a plain bean and not
 * Parcelable; only the nested AttendeeBean and StudentsBeanX implement it. Their lists start
 * empty, so a newly built object can be filled through getClasses(), getInternal() and
 * getStudents() without a null check.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScheduleParam {

    /**
     * attendee : {"classes":[{"klass_id":446,"students":[1,2,3]},{"klass_id":447,"students":[4,5,6]}],"internal":[1,2]}
     * speaker : 张三老师
     * record : true
     * end_time : 12:00 AM
     * start_time : 11:00 AM
     * can_start_meeting : true
     * name : 语文《神鸟》
     * id : 1
     * description : 3月15日
     * scheduled_date : 2017-08-09
     */

    private AttendeeBean attendee;
    private String speaker;
    private boolean record;
    private String end_time;
    private String start_time;
    private boolean can_start_meeting;
    private String name;
    private int id;
    private String description;
    /**
     * Kept as a string with no format check; the sample shows a year-month-day layout.
     */
    private String scheduled_date;

    public AttendeeBean getAttendee() {
        return attendee;
    }

    public void setAttendee(AttendeeBean attendee) {
        this.attendee = attendee;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public boolean isCan_start_meeting() {
        return can_start_meeting;
    }

    public void setCan_start_meeting(boolean can_start_meeting) {
        this.can_start_meeting = can_start_meeting;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScheduled_date() {
        return scheduled_date;
    }

    public void setScheduled_date(String scheduled_date) {
        this.scheduled_date = scheduled_date;
    }

    public static class AttendeeBean implements Parcelable {
        /**
         * Empty lists from the start let callers add to them directly; the Parcel constructor also
         * creates fresh lists before filling them.
         */
        private List<StudentsBeanX> classes = new ArrayList<>();
        private List<Long> internal = new ArrayList<>();

        public List<StudentsBeanX> getClasses() {
            return classes;
        }

        public void setClasses(List<StudentsBeanX> classes) {
            this.classes = classes;
        }

        public List<Long> getInternal() {
            return internal;
        }

        public void setInternal(List<Long> internal) {
            this.internal = internal;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList tags each element with its type: StudentsBeanX entries go out as
            // Parcelables with their class name, and the Long ids as long values.
            dest.writeList(this.classes);
            dest.writeList(this.internal);
        }

        public AttendeeBean() {
        }

        protected AttendeeBean(Parcel in) {
            this.classes = new ArrayList<StudentsBeanX>();
            // readList appends into the supplied list and needs a class loader that can resolve
            // StudentsBeanX from the class name written with each element.
            in.readList(this.classes, StudentsBeanX.class.getClassLoader());
            this.internal = new ArrayList<Long>();
            // Internal ids are read second, matching the order in writeToParcel.
            in.readList(this.internal, Long.class.getClassLoader());
        }

        public static final Parcelable.Creator<AttendeeBean> CREATOR = new Parcelable.Creator<AttendeeBean>() {
            @Override
            public AttendeeBean createFromParcel(Parcel source) {
                return new AttendeeBean(source);
            }

            @Override
            public AttendeeBean[] newArray(int size) {
                return new AttendeeBean[size];
            }
        };

        /**
         * One class entry in a request: the class id and the ids of the chosen students, as in the
         * sample with klass_id 446 and students 1, 2 and 3.
         */
        public static class StudentsBeanX implements Parcelable {
            /**
             * klass_id : 446
             * students : [1,2,3]
             */

            private int klass_id;
            /**
             * Ids are Long to match the Long list of internal attendees and the long ids used in
             * Schedule.
             */
            private List<Long> students = new ArrayList<>();

            public int getKlass_id() {
                return klass_id;
            }

            public void setKlass_id(int klass_id) {
                this.klass_id = klass_id;
            }

            public List<Long> getStudents() {
                return students;
            }

            public void setStudents(List<Long> students) {
                this.students = students;
            }



            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.klass_id);
                // Written after klass_id; the constructor reads the int first and then this list,
                // so the two sides must keep this order.
                dest.writeList(this.students);
            }

            public StudentsBeanX() {
            }

            protected StudentsBeanX(Parcel in) {
                this.klass_id = in.readInt();
                this.students = new ArrayList<Long>();
                // The student list is created fresh and then filled by readList, so after reading
                // it is the list that was filled and not the one set by the field initialiser.
                in.readList(this.students, Long.class.getClassLoader());
            }

            public static final Parcelable.Creator<StudentsBeanX> CREATOR = new Parcelable.Creator<StudentsBeanX>() {
                @Override
                public StudentsBeanX createFromParcel(Parcel source) {
                    return new StudentsBeanX(source);
                }

                @Override
                public StudentsBeanX[] newArray(int size) {
                    return new StudentsBeanX[size];
                }
            };
        }
    }
}
