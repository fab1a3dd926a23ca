/*
 * Holds one enrollment enquiry as a tree of plain beans (child, relation and adult, channel,
 * intention, source choices, preference types and follow-ups with their status) and moves that
 * tree through an Android Parcel. Each class's writeToParcel writes its fields in a fixed order,
 * and its protected Parcel constructor reads them back in exactly that order. Outer writers call
 * writeParcelable or writeTypedList on their children, so one call on EnrollmentModel flattens the
 * whole tree into one parcel. Each class's CREATOR rebuilds it from the parcel, and the public
 * no-argument constructors and setters let callers fill objects field by field.
 */
package com.draralia.teacher.model.enrollment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Getters hand out the stored references themselves, so a list returned by getFollowups or
 * getSource_choice can be changed by the caller and the change shows in this object.
 */
public class EnrollmentModel implements Parcelable {

    private int id;
    private ChildBean child;
    /**
     * Dates are kept as raw strings and are neither parsed nor checked anywhere in this class, so
     * any format a caller sets goes through unchanged.
     */
    private String enquiry_date;
    private String status_desc;
    private ChannelBean channel;
    private IntentionBean intention;
    /**
     * Unparcelled through createTypedArrayList, so a null list written with writeTypedList comes
     * back null rather than empty.
     */
    private List<SourceChoiceBean> source_choice;
    /**
     * Unlike the two bean lists, this field is always non-null after the Parcel constructor runs,
     * because that constructor creates an ArrayList before calling readList.
     */
    private List<Integer> preference_type;
    /**
     * Each element is a FollowupsBean that is written inline through its own writeToParcel, so the
     * order of follow-ups survives the round trip.
     */
    private List<FollowupsBean> followups;
    public EnrollmentModel() {
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public ChildBean getChild() {
        return child;
    }

    public String getEnquiry_date() {
        return enquiry_date;
    }

    public List<FollowupsBean> getFollowups() {
        return followups;
    }

    public int getId() {
        return id;
    }

    public IntentionBean getIntention() {
        return intention;
    }

    public List<Integer> getPreference_type() {
        return preference_type;
    }

    public List<SourceChoiceBean> getSource_choice() {
        return source_choice;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public void setChild(ChildBean child) {
        this.child = child;
    }

    public void setEnquiry_date(String enquiry_date) {
        this.enquiry_date = enquiry_date;
    }

    public void setFollowups(List<FollowupsBean> followups) {
        this.followups = followups;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntention(IntentionBean intention) {
        this.intention = intention;
    }

    public void setPreference_type(List<Integer> preference_type) {
        this.preference_type = preference_type;
    }

    public void setSource_choice(List<SourceChoiceBean> source_choice) {
        this.source_choice = source_choice;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    /**
     * Belongs to one enquiry. Its status is a nested StatusChoiceBean written as a full
     * Parcelable, class name included, so it can be null on either side of the parcel.
     */
    public static class FollowupsBean implements Parcelable {

        private int id;
        private String date;
        private String user_name;
        private StatusChoiceBean status_choice;
        private String todo;
        private String remarks;
        private String next_followup_date;

        public FollowupsBean() {
        }

        public String getDate() {
            return date;
        }

        public int getId() {
            return id;
        }

        public String getNext_followup_date() {
            return next_followup_date;
        }

        public String getRemarks() {
            return remarks;
        }

        public StatusChoiceBean getStatus_choice() {
            return status_choice;
        }

        public String getTodo() {
            return todo;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNext_followup_date(String next_followup_date) {
            this.next_followup_date = next_followup_date;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setStatus_choice(StatusChoiceBean status_choice) {
            this.status_choice = status_choice;
        }

        public void setTodo(String todo) {
            this.todo = todo;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        /**
         * Flat bean with two ints and one string. Its Parcel layout is int, string, int, and the
         * constructor reads them back in that same order.
         */
        public static class StatusChoiceBean implements Parcelable {

            private int id;
            private String desc;
            private int center;

            public StatusChoiceBean() {
            }

            public int getCenter() {
                return center;
            }

            public String getDesc() {
                return desc;
            }

            public int getId() {
                return id;
            }

            public void setCenter(int center) {
                this.center = center;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setId(int id) {
                this.id = id;
            }


            /**
             * Swapping any two writes here without swapping the matching reads in the Parcel
             * constructor would put values into the wrong fields, or misalign every read after
             * them if the types differ.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.desc);
                dest.writeInt(this.center);
            }

            /**
             * Returns 0 because no field holds a file descriptor. The same holds for every
             * describeContents in this tree.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            protected StatusChoiceBean(Parcel in) {
                this.id = in.readInt();
                this.desc = in.readString();
                this.center = in.readInt();
            }

            /**
             * Called by readParcelable in FollowupsBean through the class loader passed there, and
             * by the framework whenever a StatusChoiceBean is unparcelled directly. newArray only
             * allocates an array of nulls of the given size.
             */
            public static final Creator<StatusChoiceBean> CREATOR = new Creator<StatusChoiceBean>() {
                @Override
                public StatusChoiceBean createFromParcel(Parcel source) {
                    return new StatusChoiceBean(source);
                }

                @Override
                public StatusChoiceBean[] newArray(int size) {
                    return new StatusChoiceBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.date);
            dest.writeString(this.user_name);
            // Through writeParcelable the class name goes before the fields, and a null
            // status_choice is written as a null marker that readParcelable later turns back into
            // null.
            dest.writeParcelable(this.status_choice, flags);
            dest.writeString(this.todo);
            dest.writeString(this.remarks);
            dest.writeString(this.next_followup_date);
        }

        /**
         * Reads must mirror writeToParcel above field for field: int, three strings split by the
         * nested status, then the last two strings.
         */
        protected FollowupsBean(Parcel in) {
            this.id = in.readInt();
            this.date = in.readString();
            this.user_name = in.readString();
            // The loader passed in is used to find the class named in the parcel. Passing
            // StatusChoiceBean's own loader ensures the nested class resolves even when the parcel
            // was read in another context.
            this.status_choice = in.readParcelable(StatusChoiceBean.class.getClassLoader());
            this.todo = in.readString();
            this.remarks = in.readString();
            this.next_followup_date = in.readString();
        }

        public static final Creator<FollowupsBean> CREATOR = new Creator<FollowupsBean>() {
            @Override
            public FollowupsBean createFromParcel(Parcel source) {
                return new FollowupsBean(source);
            }

            @Override
            public FollowupsBean[] newArray(int size) {
                return new FollowupsBean[size];
            }
        };
    }

    /**
     * Same int, string, int layout as StatusChoiceBean. The two classes are distinct, though, and
     * are never read with each other's CREATOR.
     */
    public static class SourceChoiceBean implements Parcelable {

        private int id;
        private String name;
        private int center;

        public SourceChoiceBean() {
        }

        public int getCenter() {
            return center;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setCenter(int center) {
            this.center = center;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * Written as one element of EnrollmentModel's source_choice through writeTypedList, which
         * adds no class name, so only SourceChoiceBean.CREATOR can read these bytes back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.center);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected SourceChoiceBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.center = in.readInt();
        }

        public static final Creator<SourceChoiceBean> CREATOR = new Creator<SourceChoiceBean>() {
            @Override
            public SourceChoiceBean createFromParcel(Parcel source) {
                return new SourceChoiceBean(source);
            }

            @Override
            public SourceChoiceBean[] newArray(int size) {
                return new SourceChoiceBean[size];
            }
        };
    }

    public static class IntentionBean implements Parcelable {

        private int id;
        private String name;
        private int level;
        private int center;

        public IntentionBean() {
        }

        public int getCenter() {
            return center;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public void setCenter(int center) {
            this.center = center;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * Layout is int, string, int, int. If level and center were swapped here without the reads
         * also being swapped, the two values would be exchanged with no error, since both are
         * ints.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.level);
            dest.writeInt(this.center);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected IntentionBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.level = in.readInt();
            this.center = in.readInt();
        }

        public static final Creator<IntentionBean> CREATOR = new Creator<IntentionBean>() {
            @Override
            public IntentionBean createFromParcel(Parcel source) {
                return new IntentionBean(source);
            }

            @Override
            public IntentionBean[] newArray(int size) {
                return new IntentionBean[size];
            }
        };
    }

    /**
     * Parcel has no one-step boolean write in this code, so is_default goes through a single byte.
     */
    public static class ChannelBean implements Parcelable {

        private int id;
        private boolean is_default;
        private String name;
        private int center;

        public ChannelBean() {
        }

        public int getCenter() {
            return center;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public void setCenter(int center) {
            this.center = center;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public void setName(String name) {
            this.name = name;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            // true becomes 1 and false becomes 0, which keeps the flag to one byte in the parcel.
            dest.writeByte(this.is_default ? (byte) 1 : (byte) 0);
            dest.writeString(this.name);
            dest.writeInt(this.center);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected ChannelBean(Parcel in) {
            this.id = in.readInt();
            // Any non-zero byte reads as true, so a byte of 1 written above gives true and 0 gives
            // false.
            this.is_default = in.readByte() != 0;
            this.name = in.readString();
            this.center = in.readInt();
        }

        public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
            @Override
            public ChannelBean createFromParcel(Parcel source) {
                return new ChannelBean(source);
            }

            @Override
            public ChannelBean[] newArray(int size) {
                return new ChannelBean[size];
            }
        };
    }

    /**
     * The child carries a nested RelationBean, which in turn carries an AdultBean, so parcelling a
     * ChildBean writes three levels of objects.
     */
    public static class ChildBean implements Parcelable {

        private int id;
        private String first_name;
        private String date_of_birth;
        /**
         * May be null. writeParcelable and readParcelable keep null as null, so code reading a
         * child after unparcelling must check relation, and adult inside it, before using them.
         */
        private RelationBean relation;
        private int gender;

        public ChildBean() {
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public String getFirst_name() {
            return first_name;
        }

        public int getGender() {
            return gender;
        }

        public int getId() {
            return id;
        }

        public RelationBean getRelation() {
            return relation;
        }

        public void setDate_of_birth(String date_of_birth) {
            this.date_of_birth = date_of_birth;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRelation(RelationBean relation) {
            this.relation = relation;
        }

        /**
         * Links the child to one adult through a relationship string, and is written after the
         * child's date_of_birth and before gender.
         */
        public static class RelationBean implements Parcelable {

            private int id;
            private String relationship;
            private AdultBean adult;

            public RelationBean() {
            }

            public AdultBean getAdult() {
                return adult;
            }

            public int getId() {
                return id;
            }

            public String getRelationship() {
                return relationship;
            }

            public void setAdult(AdultBean adult) {
                this.adult = adult;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setRelationship(String relationship) {
                this.relationship = relationship;
            }


            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.relationship);
                // Nesting ends here: AdultBean holds only an int and two strings.
                dest.writeParcelable(this.adult, flags);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            protected RelationBean(Parcel in) {
                this.id = in.readInt();
                this.relationship = in.readString();
                this.adult = in.readParcelable(AdultBean.class.getClassLoader());
            }

            public static final Creator<RelationBean> CREATOR = new Creator<RelationBean>() {
                @Override
                public RelationBean createFromParcel(Parcel source) {
                    return new RelationBean(source);
                }

                @Override
                public RelationBean[] newArray(int size) {
                    return new RelationBean[size];
                }
            };

            /**
             * Its Parcel layout is int, string, string, and it is reached only through
             * RelationBean's readParcelable, which passes this class's loader.
             */
            public static class AdultBean implements Parcelable {

                private int id;
                private String first_name;
                private String telephone;

                public AdultBean() {
                }

                public String getFirst_name() {
                    return first_name;
                }

                public int getId() {
                    return id;
                }

                public String getTelephone() {
                    return telephone;
                }

                public void setFirst_name(String first_name) {
                    this.first_name = first_name;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setTelephone(String telephone) {
                    this.telephone = telephone;
                }


                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.id);
                    dest.writeString(this.first_name);
                    dest.writeString(this.telephone);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Reads id, then first_name, then telephone. A mismatch with writeToParcel would
                 * swap the two strings without any error.
                 */
                protected AdultBean(Parcel in) {
                    this.id = in.readInt();
                    this.first_name = in.readString();
                    this.telephone = in.readString();
                }

                public static final Creator<AdultBean> CREATOR = new Creator<AdultBean>() {
                    @Override
                    public AdultBean createFromParcel(Parcel source) {
                        return new AdultBean(source);
                    }

                    @Override
                    public AdultBean[] newArray(int size) {
                        return new AdultBean[size];
                    }
                };
            }
        }



        /**
         * The relation is written between the two strings and the gender int. The Parcel
         * constructor below reads it at that same place, so reads of gender stay aligned whatever
         * size the nested relation takes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.first_name);
            dest.writeString(this.date_of_birth);
            dest.writeParcelable(this.relation, flags);
            dest.writeInt(this.gender);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected ChildBean(Parcel in) {
            this.id = in.readInt();
            this.first_name = in.readString();
            this.date_of_birth = in.readString();
            // Returns null when the writer wrote a null relation, so a child without a relation
            // round-trips unchanged.
            this.relation = in.readParcelable(RelationBean.class.getClassLoader());
            this.gender = in.readInt();
        }

        public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
            @Override
            public ChildBean createFromParcel(Parcel source) {
                return new ChildBean(source);
            }

            @Override
            public ChildBean[] newArray(int size) {
                return new ChildBean[size];
            }
        };
    }
    /**
     * Like the nested beans, this returns 0; no field at any level carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the whole tree depth-first: scalars and strings inline, single beans with
     * writeParcelable (class name plus fields), and lists with writeTypedList (a count and then
     * each element's fields) or writeList for the Integer list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeParcelable(this.child, flags);
        dest.writeString(this.enquiry_date);
        dest.writeString(this.status_desc);
        dest.writeParcelable(this.channel, flags);
        dest.writeParcelable(this.intention, flags);
        // Writes a count, then each element's fields with no per-element class name. This is why
        // the reader must be given SourceChoiceBean.CREATOR directly.
        dest.writeTypedList(this.source_choice);
        // Written with writeList, which tags each value with its type so readList can rebuild
        // Integer objects without a CREATOR.
        dest.writeList(this.preference_type);
        dest.writeTypedList(this.followups);
    }

    /**
     * Must read fields in exactly the order writeToParcel wrote them. For example, moving the
     * status_desc read ahead of enquiry_date would silently swap those two strings, while moving
     * the channel read ahead of them would make readParcelable parse a string as a class name and
     * fail.
     */
    protected EnrollmentModel(Parcel in) {
        this.id = in.readInt();
        this.child = in.readParcelable(ChildBean.class.getClassLoader());
        this.enquiry_date = in.readString();
        this.status_desc = in.readString();
        this.channel = in.readParcelable(ChannelBean.class.getClassLoader());
        this.intention = in.readParcelable(IntentionBean.class.getClassLoader());
        this.source_choice = in.createTypedArrayList(SourceChoiceBean.CREATOR);
        // readList fills a list supplied by the caller rather than returning one, so this list has
        // to exist before the call.
        this.preference_type = new ArrayList<Integer>();
        in.readList(this.preference_type, Integer.class.getClassLoader());
        // Read last because followups was written last. Each element is rebuilt by FollowupsBean's
        // Parcel constructor, which in turn reads its own StatusChoiceBean.
        this.followups = in.createTypedArrayList(FollowupsBean.CREATOR);
    }

    /**
     * Entry point the framework uses to rebuild an EnrollmentModel, for example from an Intent
     * extra or a Bundle. It delegates to the protected Parcel constructor so that the read order
     * lives in one place.
     */
    public static final Creator<EnrollmentModel> CREATOR = new Creator<EnrollmentModel>() {
        @Override
        public EnrollmentModel createFromParcel(Parcel source) {
            return new EnrollmentModel(source);
        }

        @Override
        public EnrollmentModel[] newArray(int size) {
            return new EnrollmentModel[size];
        }
    };
}
