/*
 * Models one detail entry, with text, media and homework fields, and its attachments for an
 * expandable, multi-type list adapter from com.chad.library. Both levels can be passed between
 * Android components as Parcelables. The outer item reports item type 0 and level 0, while each
 * AttachmentsBean reports item type 1, so an adapter can render parents and children with
 * different layouts. Parceling is hand-written: writeToParcel and the Parcel constructor of each
 * class must list fields in exactly the same order and types. Attachments nest recursively,
 * because an AttachmentsBean holds its own list of AttachmentsBean.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending AbstractExpandableItem with AttachmentsBean as the child type lets an expandable
 * adapter show attachments beneath this item; the attachments field is not passed to that base
 * class here.
 */
public class ContentDetailModel extends AbstractExpandableItem<ContentDetailModel.AttachmentsBean> implements MultiItemEntity, Parcelable {
    /**
     * Framework entry point for unparceling; each call goes through the protected Parcel
     * constructor, which must mirror writeToParcel.
     */
    public static final Parcelable.Creator<ContentDetailModel> CREATOR = new Parcelable.Creator<ContentDetailModel>() {
        public ContentDetailModel createFromParcel(Parcel source) {
            return new ContentDetailModel(source);
        }

        public ContentDetailModel[] newArray(int size) {
            return new ContentDetailModel[size];
        }
    };
    private int id;
    private int length;
    private String name;
    private int type;
    private String url;
    private int index;
    private int home_work_status;
    private String text;
    private int max_length;
    private List<String> imges;

    private List<AttachmentsBean> attachments;
    private String duration;

    private boolean is_like;
    private boolean is_finished;
    private boolean isSelect;
    private String homework;

    private String course_name;
    private int lesson_time;
    private int is_mine;
    private int homework_ornot;
    private int submit_status;
    private int submit_homework_ornot;


    /**
     * Empty constructor for callers that fill the object through setters; references start null,
     * and numbers and flags start at their defaults.
     */
    public ContentDetailModel() {
    }

    public List<AttachmentsBean> getAttachments() {
        return this.attachments;
    }

    public String getCourse_name() {
        return this.course_name;
    }

    public String getDuration() {
        return this.duration;
    }

    public int getHome_work_status() {
        return this.home_work_status;
    }

    public String getHomework() {
        return this.homework;
    }

    public int getHomework_ornot() {
        return this.homework_ornot;
    }

    public int getId() {
        return this.id;
    }

    public List<String> getImges() {
        return this.imges;
    }

    public int getIndex() {
        return this.index;
    }

    public int getIs_mine() {
        return this.is_mine;
    }

    public int getLength() {
        return this.length;
    }

    public int getLesson_time() {
        return this.lesson_time;
    }

    public int getMax_length() {
        return this.max_length;
    }

    public String getName() {
        return this.name;
    }

    public int getSubmit_homework_ornot() {
        return this.submit_homework_ornot;
    }

    public int getSubmit_status() {
        return this.submit_status;
    }

    public String getText() {
        return this.text;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isIs_finished() {
        return this.is_finished;
    }

    public boolean isIs_like() {
        return this.is_like;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    /**
     * Fixed at 0 for every instance so a multi-type adapter can pick the parent layout, while
     * AttachmentsBean returns 1.
     */
    public int getItemType() {
        return 0;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHome_work_status(int home_work_status) {
        this.home_work_status = home_work_status;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public void setHomework_ornot(int homework_ornot) {
        this.homework_ornot = homework_ornot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImges(List<String> imges) {
        this.imges = imges;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIs_finished(boolean is_finished) {
        this.is_finished = is_finished;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public void setIs_mine(int is_mine) {
        this.is_mine = is_mine;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLesson_time(int lesson_time) {
        this.lesson_time = lesson_time;
    }

    public void setMax_length(int max_length) {
        this.max_length = max_length;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The setter name drops the is prefix so it pairs with the boolean getter isSelect.
     */
    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public void setSubmit_homework_ornot(int submit_homework_ornot) {
        this.submit_homework_ornot = submit_homework_ornot;
    }

    public void setSubmit_status(int submit_status) {
        this.submit_status = submit_status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * getLevel comes from the expandable-item contract; returning 0 places this item at the top
     * level, with its attachments below it.
     */
    public int getLevel() {
        return 0;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes 22 values in a fixed order. Ints and strings are written as themselves and the three
     * booleans as single bytes (1 or 0). imges is written as a string list, and attachments as a
     * typed list whose elements write themselves through AttachmentsBean.writeToParcel. A new
     * field must be added at the same position here and in the Parcel constructor, or every later
     * read shifts and yields wrong values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.text);
        dest.writeInt(this.length);
        dest.writeStringList(this.imges);
        dest.writeTypedList(this.attachments);
        dest.writeByte(this.isSelect ? (byte) 1 : 0);
        dest.writeInt(this.homework_ornot);
        dest.writeInt(this.submit_homework_ornot);
        dest.writeInt(this.submit_status);
        dest.writeString(this.duration);
        dest.writeByte(this.is_like ? (byte) 1 : 0);
        dest.writeInt(this.lesson_time);
        dest.writeString(this.homework);
        dest.writeInt(this.home_work_status);
        dest.writeInt(this.index);
        dest.writeString(this.course_name);
        dest.writeInt(this.is_mine);
        dest.writeInt(this.max_length);
        dest.writeByte(this.is_finished ? (byte) 1 : 0);
    }

    /**
     * Reads the values in the same order writeToParcel wrote them. Booleans are true for any
     * non-zero byte. imges and attachments are rebuilt with createStringArrayList and with
     * createTypedArrayList using AttachmentsBean.CREATOR; both return null when a null list was
     * written.
     */
    protected ContentDetailModel(Parcel in) {
        boolean isTrue = true;
        this.id = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.url = in.readString();
        this.text = in.readString();
        this.length = in.readInt();
        this.imges = in.createStringArrayList();
        this.attachments = in.createTypedArrayList(AttachmentsBean.CREATOR);
        this.isSelect = in.readByte() != 0;
        this.homework_ornot = in.readInt();
        this.submit_homework_ornot = in.readInt();
        this.submit_status = in.readInt();
        this.duration = in.readString();
        this.is_like = in.readByte() != 0;
        this.lesson_time = in.readInt();
        this.homework = in.readString();
        this.home_work_status = in.readInt();
        this.index = in.readInt();
        this.course_name = in.readString();
        this.is_mine = in.readInt();
        this.max_length = in.readInt();
        // Same test as the other booleans: a zero byte gives false, and anything else gives true.
        this.is_finished = in.readByte() == 0 ? false : isTrue;
    }

    /**
     * One attachment with an id, name, file URL, size and lesson name, plus commit and homework
     * flags. It is both a multi-type list entry (type 1) and a Parcelable, and it can hold child
     * attachments of its own.
     */
    public static class AttachmentsBean implements MultiItemEntity, Parcelable {
        public static final Parcelable.Creator<AttachmentsBean> CREATOR = new Parcelable.Creator<AttachmentsBean>() {
            public AttachmentsBean createFromParcel(Parcel source) {
                return new AttachmentsBean(source);
            }

            public AttachmentsBean[] newArray(int size) {
                return new AttachmentsBean[size];
            }
        };
        /**
         * Starts as an empty list so getAttachments is non-null on a freshly built object;
         * setAttachments can replace it, including with null.
         */
        private ArrayList<AttachmentsBean> attachments = new ArrayList<>();
        private String file_url;
        private int id;
        private long size;
        private String name;
        private String lessonName;
        private boolean isCommit;
        private boolean isHomework;

        public AttachmentsBean() {
        }

        public ArrayList<AttachmentsBean> getAttachments() {
            return this.attachments;
        }

        public String getFile_url() {
            return this.file_url;
        }

        public int getId() {
            return this.id;
        }

        public String getLessonName() {
            return this.lessonName;
        }

        public String getName() {
            return this.name;
        }

        public long getSize() {
            return this.size;
        }

        public boolean isCommit() {
            return this.isCommit;
        }

        public boolean isHomework() {
            return this.isHomework;
        }

        public void setAttachments(ArrayList<AttachmentsBean> attachments) {
            this.attachments = attachments;
        }

        public void setCommit(boolean commit) {
            this.isCommit = commit;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public void setHomework(boolean homework) {
            this.isHomework = homework;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(long size) {
            this.size = size;
        }

        /**
         * Returns 1 for every attachment, which separates it from the parent's type 0 in a
         * multi-type adapter.
         */
        public int getItemType() {
            return 1;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The field order differs from the outer class: size comes first as a long, and the nested
         * attachments come last, written recursively through each child's writeToParcel. The
         * Parcel constructor below must keep this exact order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.size);
            dest.writeString(this.file_url);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.lessonName);
            dest.writeByte(this.isCommit ? (byte) 1 : 0);
            dest.writeByte(this.isHomework ? (byte) 1 : 0);
            dest.writeTypedList(this.attachments);
        }

        /**
         * Mirrors writeToParcel. The nested list is rebuilt with this class's own CREATOR, so deep
         * nesting recurses through this constructor once per level.
         */
        protected AttachmentsBean(Parcel in) {
            this.size = in.readLong();
            this.file_url = in.readString();
            this.id = in.readInt();
            this.name = in.readString();
            this.lessonName = in.readString();
            this.isCommit = in.readByte() != 0;
            this.isHomework = in.readByte() != 0;
            this.attachments = in.createTypedArrayList(CREATOR);
        }
    }
}
