/*
 * Carries one page of course entries: a page number, a success code, a message, a flag, and two
 * lists whose elements are the nested types. It flattens all of this into an Android Parcel so the
 * object can be passed between components. writeToParcel and the protected Parcel constructor must
 * handle the same values in the same order, because a Parcel stores values without names. Each
 * list element is written and read by the nested type's own writeToParcel and CREATOR. The two
 * nested types hold the same fields except that ResultBean adds course_kind after course_id, so
 * each list must be read back with its own CREATOR.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LessonListBean implements Parcelable {

    /**
     * Set and read only through its accessors; after a Parcel round trip it comes back null, and
     * on_off comes back false, because the Parcel constructor never assigns either of them.
     */
    private String msg;
    private int page_number;
    private int success;
    private boolean on_off;
    /**
     * Elements are ResultBean, the variant that carries course_kind. The setter stores the given
     * reference as is, so later changes to that list show up here.
     */
    private List<ResultBean> course_list;
    /**
     * Elements are ResultNoCourseKindBean, which has no course_kind. In the Parcel this list is
     * written before course_list, although it is declared after it.
     */
    private List<ResultNoCourseKindBean> result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPage_number() {
        return page_number;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public boolean isOn_off() {
        return on_off;
    }

    public void setOn_off(boolean on_off) {
        this.on_off = on_off;
    }

    /**
     * Returns the stored reference itself, so edits made by a caller change this object's
     * contents.
     */
    public List<ResultBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<ResultBean> course_list) {
        this.course_list = course_list;
    }

    public List<ResultNoCourseKindBean> getResult() {
        return result;
    }

    public void setResult(List<ResultNoCourseKindBean> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes page_number, success, result, then course_list. The Parcel constructor reads in
     * exactly this order, so moving a write here without moving the matching read shifts every
     * value that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // msg and on_off are not parceled
        dest.writeInt(this.page_number);
        dest.writeInt(this.success);
        // writeTypedList writes an element count and then each element's own fields without a
        // class name, so the reader must already know the element type; a null list is written as
        // a count of -1.
        dest.writeTypedList(this.result);
        // Written last, so it must also be read last, and with ResultBean.CREATOR rather than the
        // other nested creator.
        dest.writeTypedList(this.course_list);

    }


    /**
     * Android finds this public static final field by its name when it rebuilds a LessonListBean
     * from a Parcel; createFromParcel hands the Parcel straight to the protected constructor.
     */
    public static final Creator<LessonListBean> CREATOR = new Creator<LessonListBean>() {
        @Override
        public LessonListBean createFromParcel(Parcel source) {
            return new LessonListBean(source);
        }

        @Override
        public LessonListBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for use when an
            // array of these objects is unparceled.
            return new LessonListBean[size];
        }
    };

    /**
     * Leaves the ints at 0, on_off false and every reference null, so callers must fill the object
     * through its setters.
     */
    public LessonListBean() {
    }

    /**
     * Reads in the order writeToParcel wrote. msg and on_off keep their defaults here.
     */
    protected LessonListBean(Parcel in) {
        this.page_number = in.readInt();
        this.success = in.readInt();
        // Must come before course_list and use ResultNoCourseKindBean.CREATOR, matching the write
        // side. A count of -1 yields null, otherwise a new ArrayList.
        this.result = in.createTypedArrayList(ResultNoCourseKindBean.CREATOR);
        this.course_list = in.createTypedArrayList(ResultBean.CREATOR);
    }

    /**
     * One element of the result list. Its nineteen values are flattened by writeToParcel and
     * restored by the Parcel constructor in one shared order, with booleans carried as bytes.
     */
    public static class ResultNoCourseKindBean implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is status, center_name, kind, the two course types, can_delete, is_task,
         * id, course_id, can_edit and so on to has_lesson. The Parcel constructor below mirrors it
         * value for value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            dest.writeString(this.center_name);
            dest.writeInt(this.kind);
            dest.writeString(this.course_type2);
            dest.writeString(this.course_type);
            // A boolean goes out as byte 1 or 0. The reader treats any nonzero byte as true.
            dest.writeByte(this.can_delete ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_task ? (byte) 1 : (byte) 0);
            dest.writeInt(this.id);
            dest.writeInt(this.course_id);
            dest.writeByte(this.can_edit ? (byte) 1 : (byte) 0);
            dest.writeInt(this.content_course_id);
            dest.writeString(this.name);
            dest.writeInt(this.created_type);
            dest.writeInt(this.learner_num);
            dest.writeString(this.image_url);
            dest.writeString(this.speaker);
            dest.writeInt(this.progress);
            dest.writeInt(this.my_course);
            // has_lesson is declared between accessors, but it is still the final value written
            // and the final value read.
            dest.writeInt(this.has_lesson);
        }

        private int status;
        private String center_name;
        private int kind;
        private String course_type2;
        private String course_type;
        private boolean can_delete;
        private boolean is_task;
        private int id;
        private int course_id;
        private boolean can_edit;
        private int content_course_id;
        private String name;
        private int created_type;
        private int learner_num;
        private String image_url;
        private String speaker;
        private int progress;
        private int my_course;

        public int getHas_lesson() {
            return has_lesson;
        }

        public void setHas_lesson(int has_lesson) {
            this.has_lesson = has_lesson;
        }

        private int has_lesson;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCenter_name() {
            return center_name;
        }

        public void setCenter_name(String center_name) {
            this.center_name = center_name;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getCourse_type2() {
            return course_type2;
        }

        public void setCourse_type2(String course_type2) {
            this.course_type2 = course_type2;
        }

        public String getCourse_type() {
            return course_type;
        }

        public void setCourse_type(String course_type) {
            this.course_type = course_type;
        }

        public boolean isCan_delete() {
            return can_delete;
        }

        public void setCan_delete(boolean can_delete) {
            this.can_delete = can_delete;
        }

        public boolean isIs_task() {
            return is_task;
        }

        public void setIs_task(boolean is_task) {
            this.is_task = is_task;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public boolean isCan_edit() {
            return can_edit;
        }

        public void setCan_edit(boolean can_edit) {
            this.can_edit = can_edit;
        }

        public int getContent_course_id() {
            return content_course_id;
        }

        public void setContent_course_id(int content_course_id) {
            this.content_course_id = content_course_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCreated_type() {
            return created_type;
        }

        public void setCreated_type(int created_type) {
            this.created_type = created_type;
        }

        public int getLearner_num() {
            return learner_num;
        }

        public void setLearner_num(int learner_num) {
            this.learner_num = learner_num;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getSpeaker() {
            return speaker;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getMy_course() {
            return my_course;
        }

        public void setMy_course(int my_course) {
            this.my_course = my_course;
        }



        public ResultNoCourseKindBean() {
        }

        /**
         * Restores fields in writeToParcel's order, so any new field needs a matching write and
         * read at the same position on both sides.
         */
        protected ResultNoCourseKindBean(Parcel in) {
            this.status = in.readInt();
            this.center_name = in.readString();
            this.kind = in.readInt();
            this.course_type2 = in.readString();
            this.course_type = in.readString();
            // Compares with zero rather than 1, so any nonzero byte becomes true.
            this.can_delete = in.readByte() != 0;
            this.is_task = in.readByte() != 0;
            this.id = in.readInt();
            this.course_id = in.readInt();
            this.can_edit = in.readByte() != 0;
            this.content_course_id = in.readInt();
            this.name = in.readString();
            this.created_type = in.readInt();
            this.learner_num = in.readInt();
            this.image_url = in.readString();
            this.speaker = in.readString();
            this.progress = in.readInt();
            this.my_course = in.readInt();
            this.has_lesson = in.readInt();
        }

        /**
         * This is the creator passed by the outer Parcel constructor when it rebuilds the result
         * list.
         */
        public static final Creator<ResultNoCourseKindBean> CREATOR = new Creator<ResultNoCourseKindBean>() {
            @Override
            public ResultNoCourseKindBean createFromParcel(Parcel source) {
                return new ResultNoCourseKindBean(source);
            }

            @Override
            public ResultNoCourseKindBean[] newArray(int size) {
                return new ResultNoCourseKindBean[size];
            }
        };
    }


    /**
     * One element of course_list. Its fields and Parcel layout match ResultNoCourseKindBean, with
     * one extra int, course_kind, placed right after course_id.
     */
    public static class ResultBean implements Parcelable {


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order matches the sibling type up to course_id, then inserts course_kind before
         * can_edit; the Parcel constructor below follows the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            dest.writeString(this.center_name);
            dest.writeInt(this.kind);
            dest.writeString(this.course_type2);
            dest.writeString(this.course_type);
            dest.writeByte(this.can_delete ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_task ? (byte) 1 : (byte) 0);
            dest.writeInt(this.id);
            dest.writeInt(this.course_id);
            // This is the one value the sibling type lacks. A reader built for
            // ResultNoCourseKindBean would take this int as can_edit, and every later field would
            // shift by one value.
            dest.writeInt(this.course_kind);
            dest.writeByte(this.can_edit ? (byte) 1 : (byte) 0);
            dest.writeInt(this.content_course_id);
            dest.writeString(this.name);
            dest.writeInt(this.created_type);
            dest.writeInt(this.learner_num);
            dest.writeString(this.image_url);
            dest.writeString(this.speaker);
            dest.writeInt(this.progress);
            dest.writeInt(this.my_course);
            dest.writeInt(this.has_lesson);
        }

        private int status;
        private String center_name;
        private int kind;
        private String course_type2;
        private String course_type;
        private boolean can_delete;
        private boolean is_task;
        private int id;
        private int course_id;
        private int course_kind;
        private boolean can_edit;
        private int content_course_id;
        private String name;
        private int created_type;
        private int learner_num;
        private String image_url;
        private String speaker;
        private int progress;
        private int my_course;

        public int getHas_lesson() {
            return has_lesson;
        }

        public void setHas_lesson(int has_lesson) {
            this.has_lesson = has_lesson;
        }

        private int has_lesson;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCenter_name() {
            return center_name;
        }

        public void setCenter_name(String center_name) {
            this.center_name = center_name;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getCourse_type2() {
            return course_type2;
        }

        public void setCourse_type2(String course_type2) {
            this.course_type2 = course_type2;
        }

        public String getCourse_type() {
            return course_type;
        }

        public void setCourse_type(String course_type) {
            this.course_type = course_type;
        }

        public boolean isCan_delete() {
            return can_delete;
        }

        public void setCan_delete(boolean can_delete) {
            this.can_delete = can_delete;
        }

        public boolean isIs_task() {
            return is_task;
        }

        public void setIs_task(boolean is_task) {
            this.is_task = is_task;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public boolean isCan_edit() {
            return can_edit;
        }

        public void setCan_edit(boolean can_edit) {
            this.can_edit = can_edit;
        }

        public int getContent_course_id() {
            return content_course_id;
        }

        public void setContent_course_id(int content_course_id) {
            this.content_course_id = content_course_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCreated_type() {
            return created_type;
        }

        public void setCreated_type(int created_type) {
            this.created_type = created_type;
        }

        public int getLearner_num() {
            return learner_num;
        }

        public void setLearner_num(int learner_num) {
            this.learner_num = learner_num;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getSpeaker() {
            return speaker;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getMy_course() {
            return my_course;
        }

        public void setMy_course(int my_course) {
            this.my_course = my_course;
        }

        public int getCourse_kind() {
            return course_kind;
        }

        public void setCourse_kind(int course_kind) {
            this.course_kind = course_kind;
        }

        public ResultBean() {
        }

        protected ResultBean(Parcel in) {
            this.status = in.readInt();
            this.center_name = in.readString();
            this.kind = in.readInt();
            this.course_type2 = in.readString();
            this.course_type = in.readString();
            this.can_delete = in.readByte() != 0;
            this.is_task = in.readByte() != 0;
            this.id = in.readInt();
            this.course_id = in.readInt();
            // Read at the same position where writeToParcel put it, between course_id and
            // can_edit.
            this.course_kind = in.readInt();
            this.can_edit = in.readByte() != 0;
            this.content_course_id = in.readInt();
            this.name = in.readString();
            this.created_type = in.readInt();
            this.learner_num = in.readInt();
            this.image_url = in.readString();
            this.speaker = in.readString();
            this.progress = in.readInt();
            this.my_course = in.readInt();
            this.has_lesson = in.readInt();
        }

        /**
         * This is the creator passed by the outer Parcel constructor when it rebuilds course_list.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
