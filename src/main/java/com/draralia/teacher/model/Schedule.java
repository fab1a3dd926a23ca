/*
 * Models one scheduled online meeting in the shape of the JSON sample in the field comment below.
 * It holds id, status, name, description, speaker, cover, a record flag, permission flags, a date
 * and start and end times kept as strings, an attendee tree and a meeting-connection record. The
 * attendee tree has three levels: AttendeeBean holds class groups (StudentsBeanX) and internal
 * attendees (InternalBean), and each group holds StudentsBean entries. Each level implements
 * Parcelable with its own writeToParcel, protected Parcel constructor and CREATOR, so a whole
 * Schedule can be written into a Parcel. The outer object nests its two child objects with
 * writeParcelable, and lists use typed-list calls that depend on each element type's CREATOR.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Schedule implements Parcelable {
    /**
     * status : 0
     * name : My Meeting
     * attendee : {"students":[{"klass_id":207,"klass_name":"魔法幻想一班Cat-1","all_students":true,"students":[{"id":283,"name":"..."}]}],"internal":[{"name":"...","id":1}]}
     * description : My Meeting
     * start_time : 2019-12-12 11:00
     * broadcast_type : Zoom
     * scheduled_date : 2021-09-04
     * id : 92
     * zoom_meeting : {"join_url":"...","user_id":"...","meeting_password":"...","meeting_id":"...","jwt_token":"..."}
     * cover :
     * record : false
     * speaker : asdfasfdasdf
     * end_time : 11:30
     * can_start_meeting : true
     * can_edit : true
     */

    private int status;
    private String name;
    /**
     * May be null. writeParcelable records a null marker for it, and readParcelable then returns
     * null, so a missing attendee tree survives a round trip.
     */
    private AttendeeBean attendee;
    private String description;
    /**
     * No format is enforced here. The sample above shows start_time holding a date part while
     * end_time holds only a time, so code reading these fields cannot assume the same layout for
     * both.
     */
    private String start_time;
    private String broadcast_type;
    private String scheduled_date;
    private int id;
    /**
     * Connection details for the meeting; null when absent, handled on both sides the same way as
     * attendee.
     */
    private ZoomMeetingBean zoom_meeting;
    private String cover;
    /**
     * Parcelled as one byte, 1 or 0, and read back as true for any non-zero byte.
     */
    private boolean record;
    private String speaker;
    private String end_time;
    private boolean can_start_meeting;
    private boolean can_edit;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AttendeeBean getAttendee() {
        return attendee;
    }

    public void setAttendee(AttendeeBean attendee) {
        this.attendee = attendee;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getBroadcast_type() {
        return broadcast_type;
    }

    public void setBroadcast_type(String broadcast_type) {
        this.broadcast_type = broadcast_type;
    }

    public String getScheduled_date() {
        return scheduled_date;
    }

    public void setScheduled_date(String scheduled_date) {
        this.scheduled_date = scheduled_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ZoomMeetingBean getZoom_meeting() {
        return zoom_meeting;
    }

    public void setZoom_meeting(ZoomMeetingBean zoom_meeting) {
        this.zoom_meeting = zoom_meeting;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isCan_start_meeting() {
        return can_start_meeting;
    }

    public void setCan_start_meeting(boolean can_start_meeting) {
        this.can_start_meeting = can_start_meeting;
    }

    public boolean isCan_edit() {
        return can_edit;
    }

    public void setCan_edit(boolean can_edit) {
        this.can_edit = can_edit;
    }

    /**
     * Neither list is initialised, so both stay null until set or filled from a Parcel; a null
     * list is written as count -1 and comes back as null.
     */
    public static class AttendeeBean implements Parcelable {
        private List<StudentsBeanX> students;
        private List<InternalBean> internal;

        public List<StudentsBeanX> getStudents() {
            return students;
        }

        public void setStudents(List<StudentsBeanX> students) {
            this.students = students;
        }

        public List<InternalBean> getInternal() {
            return internal;
        }

        public void setInternal(List<InternalBean> internal) {
            this.internal = internal;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Students are written before internal attendees, and the Parcel constructor reads
            // them in that same order.
            dest.writeTypedList(this.students);
            dest.writeTypedList(this.internal);
        }

        public AttendeeBean() {
        }

        protected AttendeeBean(Parcel in) {
            // createTypedArrayList builds each element through that element type's CREATOR, so any
            // type added to these lists must supply one.
            this.students = in.createTypedArrayList(StudentsBeanX.CREATOR);
            this.internal = in.createTypedArrayList(InternalBean.CREATOR);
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
         * One class group in the attendee list: a class id and name, an all_students flag and an
         * explicit list of student entries. This class does not link the flag to the list's
         * contents; the sample shows both set together.
         */
        public static class StudentsBeanX implements Parcelable {
            /**
             * klass_id : 207
             * klass_name : 魔法幻想一班Cat-1
             * all_students : true
             * students : [{"id":283,"name":"..."}]
             */

            private int klass_id;
            private String klass_name;
            private boolean all_students;
            private List<StudentsBean> students;

            public int getKlass_id() {
                return klass_id;
            }

            public void setKlass_id(int klass_id) {
                this.klass_id = klass_id;
            }

            public String getKlass_name() {
                return klass_name;
            }

            public void setKlass_name(String klass_name) {
                this.klass_name = klass_name;
            }

            public boolean isAll_students() {
                return all_students;
            }

            public void setAll_students(boolean all_students) {
                this.all_students = all_students;
            }

            public List<StudentsBean> getStudents() {
                return students;
            }

            public void setStudents(List<StudentsBean> students) {
                this.students = students;
            }



            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.klass_id);
                dest.writeString(this.klass_name);
                // The boolean travels as a byte, 1 or 0, and the constructor turns any non-zero
                // byte back into true.
                dest.writeByte(this.all_students ? (byte) 1 : (byte) 0);
                // Each StudentsBean is written with its own writeToParcel, after the count that
                // writeTypedList writes first.
                dest.writeTypedList(this.students);
            }

            public StudentsBeanX() {
            }

            /**
             * Reads id, name, flag, then the student list, matching the write order; changing the
             * order on one side only shifts every later field.
             */
            protected StudentsBeanX(Parcel in) {
                this.klass_id = in.readInt();
                this.klass_name = in.readString();
                this.all_students = in.readByte() != 0;
                this.students = in.createTypedArrayList(StudentsBean.CREATOR);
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

            /**
             * A single student inside a class group. The id is a long, although the sample value
             * fits in an int, so larger ids from the payload still fit.
             */
            public static class StudentsBean implements Parcelable {
                /**
                 * id : 283
                 */

                private long id;
                private String name;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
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
                    // Id goes before name here, while InternalBean writes name before id; each
                    // class must stay consistent with its own constructor.
                    dest.writeLong(this.id);
                    dest.writeString(this.name);
                }

                public StudentsBean() {
                }

                protected StudentsBean(Parcel in) {
                    this.id = in.readLong();
                    this.name = in.readString();
                }

                public static final Parcelable.Creator<StudentsBean> CREATOR = new Parcelable.Creator<StudentsBean>() {
                    @Override
                    public StudentsBean createFromParcel(Parcel source) {
                        return new StudentsBean(source);
                    }

                    @Override
                    public StudentsBean[] newArray(int size) {
                        return new StudentsBean[size];
                    }
                };
            }
        }

        /**
         * An internal attendee, given by name and long id; it is parcelled name first, then id.
         */
        public static class InternalBean implements Parcelable {
            /**
             * id : 446
             */

            private String name;
            private long id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }



            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeLong(this.id);
            }

            public InternalBean() {
            }

            protected InternalBean(Parcel in) {
                this.name = in.readString();
                this.id = in.readLong();
            }

            public static final Parcelable.Creator<InternalBean> CREATOR = new Parcelable.Creator<InternalBean>() {
                @Override
                public InternalBean createFromParcel(Parcel source) {
                    return new InternalBean(source);
                }

                @Override
                public InternalBean[] newArray(int size) {
                    return new InternalBean[size];
                }
            };
        }
    }

    /**
     * Holds the details needed to join or start the meeting, all as strings. A null string is kept
     * as null by writeString and readString, so unset values survive parceling.
     */
    public static class ZoomMeetingBean implements Parcelable {
        private String join_url;
        private String user_id;
        private String meeting_password;
        private String meeting_id;
        private String jwt_token;

        public String getJoin_url() {
            return join_url;
        }

        public void setJoin_url(String join_url) {
            this.join_url = join_url;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getMeeting_password() {
            return meeting_password;
        }

        public void setMeeting_password(String meeting_password) {
            this.meeting_password = meeting_password;
        }

        public String getMeeting_id() {
            return meeting_id;
        }

        public void setMeeting_id(String meeting_id) {
            this.meeting_id = meeting_id;
        }

        public String getJwt_token() {
            return jwt_token;
        }

        public void setJwt_token(String jwt_token) {
            this.jwt_token = jwt_token;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All five strings are written in declaration order, and the Parcel constructor reads
            // them back in that order.
            dest.writeString(this.join_url);
            dest.writeString(this.user_id);
            dest.writeString(this.meeting_password);
            dest.writeString(this.meeting_id);
            dest.writeString(this.jwt_token);
        }

        public ZoomMeetingBean() {
        }

        protected ZoomMeetingBean(Parcel in) {
            this.join_url = in.readString();
            this.user_id = in.readString();
            this.meeting_password = in.readString();
            this.meeting_id = in.readString();
            this.jwt_token = in.readString();
        }

        public static final Parcelable.Creator<ZoomMeetingBean> CREATOR = new Parcelable.Creator<ZoomMeetingBean>() {
            @Override
            public ZoomMeetingBean createFromParcel(Parcel source) {
                return new ZoomMeetingBean(source);
            }

            @Override
            public ZoomMeetingBean[] newArray(int size) {
                return new ZoomMeetingBean[size];
            }
        };
    }

    /**
     * Returns 0 because the object holds no file descriptors, nor does any nested type.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.name);
        // writeParcelable writes the object's class name before its contents, so the reading side
        // must be able to load that class.
        dest.writeParcelable(this.attendee, flags);
        dest.writeString(this.description);
        dest.writeString(this.start_time);
        dest.writeString(this.broadcast_type);
        dest.writeString(this.scheduled_date);
        dest.writeInt(this.id);
        dest.writeParcelable(this.zoom_meeting, flags);
        dest.writeString(this.cover);
        dest.writeByte(this.record ? (byte) 1 : (byte) 0);
        dest.writeString(this.speaker);
        dest.writeString(this.end_time);
        dest.writeByte(this.can_start_meeting ? (byte) 1 : (byte) 0);
        dest.writeByte(this.can_edit ? (byte) 1 : (byte) 0);
    }

    public Schedule() {
    }

    protected Schedule(Parcel in) {
        this.status = in.readInt();
        this.name = in.readString();
        // The AttendeeBean class loader lets readParcelable resolve the class name written by
        // writeParcelable; without a suitable loader the lookup can fail at read time.
        this.attendee = in.readParcelable(AttendeeBean.class.getClassLoader());
        this.description = in.readString();
        this.start_time = in.readString();
        this.broadcast_type = in.readString();
        this.scheduled_date = in.readString();
        this.id = in.readInt();
        this.zoom_meeting = in.readParcelable(ZoomMeetingBean.class.getClassLoader());
        this.cover = in.readString();
        // Three booleans are read back here from single bytes in their write order: record, then
        // can_start_meeting and can_edit after the two time strings.
        this.record = in.readByte() != 0;
        this.speaker = in.readString();
        this.end_time = in.readString();
        this.can_start_meeting = in.readByte() != 0;
        this.can_edit = in.readByte() != 0;
    }

    /**
     * Android looks up this field by name to rebuild a Schedule; it hands the Parcel to the
     * protected constructor, which rebuilds nested objects through their own CREATORs.
     */
    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel source) {
            return new Schedule(source);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
