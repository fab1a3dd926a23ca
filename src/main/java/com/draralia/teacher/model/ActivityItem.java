/*
 * Holds one activity record as Gson maps it from JSON, along with nested types for its photo
 * batch, uploaded photos, students, meal items and activity details. Each class declares its JSON
 * keys with @SerializedName, exposes plain getters and setters, implements Serializable, and
 * implements Parcelable so the record can be passed between Android components in a Parcel.
 * Parceling is recursive: ActivityItem writes its ActivityDetail and PhotoBatch with
 * writeParcelable and its students with writeTypedList, and each nested class then writes its own
 * fields. A Parcel stores values without names, so every Parcel constructor must read the same
 * fields, with the same types, in the same order as its writeToParcel writes them.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level record. Gson fills it from JSON through the annotated keys, and it is rebuilt from a
 * Parcel through CREATOR. The getters return the stored objects themselves, so changing a list
 * from getStudentList or a nested object from getActivity changes this item.
 */
public class ActivityItem implements Parcelable, Serializable {
    /**
     * The timestamps activeTime, addTime and updateTime are kept as the raw strings from JSON.
     * Nothing in this class parses or checks their format.
     */
    @SerializedName("active_time")
    private String activeTime;
    private ActivityDetail activity;
    /**
     * Compared against the ACTIVITY_TYPE_* constants below. For example, a value of 2 matches
     * ACTIVITY_TYPE_POTTY.
     */
    @SerializedName("activity_type")
    private int activityType;
    @SerializedName("add_time")
    private String addTime;
    @SerializedName("created_by")
    private int createdBy;
    @SerializedName("notes")
    private String note;
    @SerializedName("update_time")
    private String updateTime;
    @SerializedName("students")
    private List<Student> studentList;
    @SerializedName("photobatch")
    private PhotoBatch photoBatch;
    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves.
     */
    @SerializedName("can_update")
    private String can_update;
    @SerializedName("interval")
    private String interval;
    /**
     * Independent of ActivityDetail.next_time. The two fields come from separate JSON keys and are
     * parceled separately.
     */
    @SerializedName("next_time")
    private String next_time;
    @SerializedName("create_by_nickname")
    private String create_by_name;
    @SerializedName("create_type")
    private int create_type;
    private int status;
    /**
     * A long, unlike the int ids elsewhere in this file, so it is written with writeLong and read
     * with readLong. Mixing those with the int calls would misalign every later field.
     */
    private long choosedstudentId;
    private int id;

    public String getActiveTime() {
        return activeTime;
    }

    public ActivityDetail getActivity() {
        return activity;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getCan_update() {
        return can_update;
    }

    public long getChoosedstudentId() {
        return choosedstudentId;
    }

    public String getCreate_by_name() {
        return create_by_name;
    }

    public int getCreate_type() {
        return create_type;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public int getId() {
        return id;
    }

    public String getInterval() {
        return interval;
    }

    public String getNext_time() {
        return next_time;
    }

    public String getNote() {
        return note;
    }

    public PhotoBatch getPhotoBatch() {
        return photoBatch;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when the JSON had no "students" key,
     * because the field has no initializer.
     */
    public List<Student> getStudentList() {
        return studentList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setActivity(ActivityDetail activity) {
        this.activity = activity;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCan_update(String can_update) {
        this.can_update = can_update;
    }

    public void setChoosedstudentId(long choosedstudentId) {
        this.choosedstudentId = choosedstudentId;
    }

    public void setCreate_by_name(String create_by_name) {
        this.create_by_name = create_by_name;
    }

    public void setCreate_type(int create_type) {
        this.create_type = create_type;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setNext_time(String next_time) {
        this.next_time = next_time;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhotoBatch(PhotoBatch photoBatch) {
        this.photoBatch = photoBatch;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Codes for activityType. Values 0 to 8 name concrete kinds of activity.
     */
    public static final int ACTIVITY_TYPE_FOOD = 0;
    public static final int ACTIVITY_TYPE_NAP = 1;
    public static final int ACTIVITY_TYPE_POTTY = 2;
    public static final int ACTIVITY_TYPE_MEDICATION = 3;
    public static final int ACTIVITY_TYPE_DEFINE = 4;
    public static final int ACTIVITY_TYPE_PIC = 5;
    public static final int ACTIVITY_TYPE_NEW_MEDICATION = 6;
    public static final int ACTIVITY_TYPE_OBSERVATION = 7;
    public static final int ACTIVITY_TYPE_PARENT_UPLOAD = 8;
    /**
     * Equals 6, the same value as ACTIVITY_TYPE_NEW_MEDICATION. An activityType of 6 therefore
     * matches both constants, and the two cannot both be case labels in one switch.
     */
    public static final int ACTIVITY_TYPE_CLASS_PIC = 6;
    /**
     * -100 lies outside 0 to 8, so it never equals any concrete type code above.
     */
    public static final int ACTIVITY_TYPE_ALL = -100;


    /**
     * 0 means the parceled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor replays. Adding, removing or
     * reordering a write here without the same change there shifts every later read onto the wrong
     * bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activeTime);
        // writeParcelable records the class name before the object's own fields, or a null marker
        // when activity is null. This is what lets readParcelable restore null and pick the right
        // CREATOR.
        dest.writeParcelable(this.activity, flags);
        dest.writeInt(this.activityType);
        dest.writeString(this.addTime);
        dest.writeInt(this.createdBy);
        // id is written here, right after createdBy, not in field declaration order. The
        // constructor reads it in this same slot.
        dest.writeInt(this.id);
        dest.writeString(this.note);
        dest.writeString(this.updateTime);
        // writeTypedList writes the element count followed by each Student's fields; a null list
        // is written as -1. createTypedArrayList in the constructor turns -1 back into null.
        dest.writeTypedList(this.studentList);
        dest.writeParcelable(this.photoBatch, flags);
        dest.writeString(this.can_update);
        // The following strings, interval, next_time and create_by_name, sit after
        // choosedstudentId in the stream. Any field added between them must be mirrored at the
        // same spot in the constructor.
        dest.writeLong(this.choosedstudentId);

        dest.writeString(this.interval);
        dest.writeString(this.next_time);

        dest.writeString(this.create_by_name);
        dest.writeInt(this.create_type);
        dest.writeInt(this.status);
    }

    /**
     * No-arg constructor. Gson uses it when building instances from JSON, and callers use it to
     * build items by hand.
     */
    public ActivityItem() {
    }

    /**
     * Rebuilds an item from a Parcel written by writeToParcel. It reads each value with the
     * matching readString, readInt, readLong or read call, in exactly the write order.
     */
    protected ActivityItem(Parcel in) {
        this.activeTime = in.readString();
        // The ActivityDetail class loader is passed so the class name stored by writeParcelable
        // can be resolved. A null written there comes back as null.
        this.activity = in.readParcelable(ActivityDetail.class.getClassLoader());
        this.activityType = in.readInt();
        this.addTime = in.readString();
        this.createdBy = in.readInt();
        this.id = in.readInt();
        this.note = in.readString();
        this.updateTime = in.readString();
        // Student.CREATOR rebuilds each element. The result is a new ArrayList, or null if the
        // list was written as null.
        this.studentList = in.createTypedArrayList(Student.CREATOR);
        this.photoBatch = in.readParcelable(PhotoBatch.class.getClassLoader());
        this.can_update = in.readString();
        this.choosedstudentId = in.readLong();

        this.interval = in.readString();
        this.next_time = in.readString();

        this.create_by_name = in.readString();
        this.create_type = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field when unparceling an ActivityItem, including when
     * it is nested in another Parcelable or stored in a Bundle.
     */
    public static final Parcelable.Creator<ActivityItem> CREATOR = new Parcelable.Creator<ActivityItem>() {
        @Override
        public ActivityItem createFromParcel(Parcel source) {
            return new ActivityItem(source);
        }

        // Used by Parcel to allocate typed arrays of this class; the array slots start out null.
        @Override
        public ActivityItem[] newArray(int size) {
            return new ActivityItem[size];
        }
    };


    /**
     * photo batch
     */
    public static class PhotoBatch implements Parcelable, Serializable {
        /**
         * A batch of uploaded photos attached to an activity. createdByX and idX read the batch's
         * own "created_by" and "id" keys, separate from the outer item's fields.
         */
        private String avatar;
        @SerializedName("batch_number")
        private String batchNumber;
        @SerializedName("created_by")
        private int createdByX;
        @SerializedName("created_time")
        private String createdTime;
        @SerializedName("id")
        private int idX;
        @SerializedName("owned_by")
        private String ownedBy;
        /**
         * Starts as an empty list, so a PhotoBatch built through the no-arg constructor, or parsed
         * from JSON without "uploaded_photos", has no photos rather than a null list.
         */
        @SerializedName("uploaded_photos")
        private List<UploadedPhoto> uploadedPhotos = new ArrayList<>();

        public String getAvatar() {
            return avatar;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public int getCreatedByX() {
            return createdByX;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getIdX() {
            return idX;
        }

        public String getOwnedBy() {
            return ownedBy;
        }

        /**
         * Returns the live list. Adding to it changes this batch, including what writeToParcel
         * later writes.
         */
        public List<UploadedPhoto> getUploadedPhotos() {
            return uploadedPhotos;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public void setCreatedByX(int createdByX) {
            this.createdByX = createdByX;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public void setOwnedBy(String ownedBy) {
            this.ownedBy = ownedBy;
        }

        public void setUploadedPhotos(List<UploadedPhoto> uploadedPhotos) {
            this.uploadedPhotos = uploadedPhotos;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the six scalar fields, then the photo list. The Parcel constructor reads them
         * back in this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar);
            dest.writeString(this.batchNumber);
            dest.writeInt(this.createdByX);
            dest.writeString(this.createdTime);
            dest.writeInt(this.idX);
            dest.writeString(this.ownedBy);
            // Each UploadedPhoto writes its own fields through its writeToParcel. A null list is
            // written as -1.
            dest.writeTypedList(this.uploadedPhotos);
        }

        public PhotoBatch() {
        }

        /**
         * Mirrors writeToParcel field by field.
         */
        protected PhotoBatch(Parcel in) {
            this.avatar = in.readString();
            this.batchNumber = in.readString();
            this.createdByX = in.readInt();
            this.createdTime = in.readString();
            this.idX = in.readInt();
            this.ownedBy = in.readString();
            this.uploadedPhotos = new ArrayList<>();
            // createTypedArrayList returns a fresh list built with UploadedPhoto.CREATOR, or null
            // if the list was written as null. That result replaces the empty list assigned just
            // above.
            this.uploadedPhotos = in.createTypedArrayList(UploadedPhoto.CREATOR);
        }

        public static final Parcelable.Creator<PhotoBatch> CREATOR = new Parcelable.Creator<PhotoBatch>() {
            @Override
            public PhotoBatch createFromParcel(Parcel source) {
                return new PhotoBatch(source);
            }

            @Override
            public PhotoBatch[] newArray(int size) {
                return new PhotoBatch[size];
            }
        };
    }

    /**
     * uploaded photos
     */
    public static class UploadedPhoto implements Parcelable, Serializable {
        /**
         * One photo in a batch. The element type of albumList is not fixed, so Gson picks the
         * element types it produces when parsing.
         */
        @SerializedName("albums")
        private List<?> albumList;
        @SerializedName("back_date")
        private String backDate;
        private String caption;
        private int center;
        /**
         * Holds the "comments" value as one String. It is not a list, whatever the field name
         * says.
         */
        @SerializedName("comments")
        private String commentList;
        @SerializedName("id")
        private int idX;
        private String location;
        @SerializedName("owned_by")
        private int ownedBy;
        private String photo;
        @SerializedName("photo_url")
        private String photoUrl;
        @SerializedName("qiniu_key")
        private String qiniuKey;
        @SerializedName("takendate")
        private String takeDate;
        private String thumb;
        @SerializedName("upload_date")
        private String uploadDate;
        @SerializedName("upload_flag")
        private int uploadFlag;
        /**
         * The photo's "students" key parsed as plain integers. This is separate from
         * ActivityItem's Student objects.
         */
        @SerializedName("students")
        private List<Integer> studentList;

        public List<?> getAlbumList() {
            return albumList;
        }

        public String getBackDate() {
            return backDate;
        }

        public String getCaption() {
            return caption;
        }

        public int getCenter() {
            return center;
        }

        public String getCommentList() {
            return commentList;
        }

        public int getIdX() {
            return idX;
        }

        public String getLocation() {
            return location;
        }

        public int getOwnedBy() {
            return ownedBy;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getQiniuKey() {
            return qiniuKey;
        }

        public List<Integer> getStudentList() {
            return studentList;
        }

        public String getTakeDate() {
            return takeDate;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public int getUploadFlag() {
            return uploadFlag;
        }

        public void setAlbumList(List<?> albumList) {
            this.albumList = albumList;
        }

        public void setBackDate(String backDate) {
            this.backDate = backDate;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setCenter(int center) {
            this.center = center;
        }

        public void setCommentList(String commentList) {
            this.commentList = commentList;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setOwnedBy(int ownedBy) {
            this.ownedBy = ownedBy;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setQiniuKey(String qiniuKey) {
            this.qiniuKey = qiniuKey;
        }

        public void setStudentList(List<Integer> studentList) {
            this.studentList = studentList;
        }

        public void setTakeDate(String takeDate) {
            this.takeDate = takeDate;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public void setUploadFlag(int uploadFlag) {
            this.uploadFlag = uploadFlag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the scalar fields first and the two lists last. That order differs from the field
         * declarations, and the constructor follows the write order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(this.backDate);
            dest.writeString(this.caption);
            dest.writeInt(this.center);
            dest.writeString(this.commentList);
            dest.writeInt(this.idX);
            dest.writeString(this.location);
            dest.writeInt(this.ownedBy);
            dest.writeString(this.photo);
            dest.writeString(this.photoUrl);
            dest.writeString(this.qiniuKey);
            dest.writeString(this.takeDate);
            dest.writeString(this.thumb);
            dest.writeString(this.uploadDate);
            dest.writeInt(this.uploadFlag);
            // writeList writes the size followed by each element through writeValue.
            dest.writeList(this.albumList);
            dest.writeList(this.studentList);
        }

        public UploadedPhoto() {
        }

        /**
         * readList fills an existing list instead of returning one. That is why albumList and
         * studentList are each given a new ArrayList before their readList call.
         */
        protected UploadedPhoto(Parcel in) {

            this.backDate = in.readString();
            this.caption = in.readString();
            this.center = in.readInt();
            this.commentList = in.readString();
            this.idX = in.readInt();
            this.location = in.readString();
            this.ownedBy = in.readInt();
            this.photo = in.readString();
            this.photoUrl = in.readString();
            this.qiniuKey = in.readString();
            this.takeDate = in.readString();
            this.thumb = in.readString();
            this.uploadDate = in.readString();
            this.uploadFlag = in.readInt();
            this.albumList = new ArrayList<>();
            // The class loader given here is used to resolve the classes of any Parcelable or
            // Serializable elements written by writeValue.
            in.readList(this.albumList, UploadedPhoto.class.getClassLoader());
            this.studentList = new ArrayList<>();
            // The elements are Integers, which Parcel reads without needing the class loader for
            // lookup.
            in.readList(this.studentList, Integer.class.getClassLoader());
        }

        public static final Parcelable.Creator<UploadedPhoto> CREATOR = new Parcelable.Creator<UploadedPhoto>() {
            @Override
            public UploadedPhoto createFromParcel(Parcel source) {
                return new UploadedPhoto(source);
            }

            @Override
            public UploadedPhoto[] newArray(int size) {
                return new UploadedPhoto[size];
            }
        };
    }

    /**
     * A student record attached to an activity. The JSON keys map to camel-case fields, except
     * avatar_url, which matches by field name.
     */
    public static class Student implements Parcelable, Serializable {
        /**
         * Maps the key "alternative_care_adress", spelled that way, so a JSON key spelled
         * differently would leave this field null.
         */
        @SerializedName("alternative_care_adress")
        private String alternativeCareAddress;
        @SerializedName("alternative_care_contact_no")
        private String alternativeCareContactNo;
        @SerializedName("alternative_care_name")
        private String alternativeCareName;
        @SerializedName("alternative_care_relationship")
        private String alternativeCareRelationship;
        private String avatar_url;
        @SerializedName("birth_range")
        private int birthRange;
        private int country;
        @SerializedName("date_created")
        private String dateCreated;
        @SerializedName("date_of_birth")
        private String dateOfBirth;
        @SerializedName("emergency_contact")
        private String emergencyContact;
        @SerializedName("emergency_contact_no")
        private String emergencyContactNo;
        @SerializedName("enter_date")
        private String enterDate;
        @SerializedName("fullname")
        private String fullName;
        /**
         * gender, birthRange, country, programType, studentCareType and touchable are ints,
         * written with writeInt. The other fields here are Strings.
         */
        private int gender;
        @SerializedName("home_address")
        private String homeAddress;
        private String ic;
        private int id;
        @SerializedName("language_spoken")
        private String languageSpoken;
        private String level;
        @SerializedName("medical_record")
        private String medicalRecord;
        @SerializedName("mother_tongue")
        private String motherTongue;
        private String nationality;
        @SerializedName("nickname")
        private String nickName;
        @SerializedName("postal_code")
        private String postalCode;
        @SerializedName("program_type")
        private int programType;
        private String race;
        @SerializedName("registration_no")
        private String registrationNo;
        private String religion;
        @SerializedName("rfid")
        private String rfId;
        private String school;
        @SerializedName("special_needs")
        private String specialNeeds;
        @SerializedName("student_care_type")
        private int studentCareType;
        /**
         * Read from the "touch_able" key as an int.
         */
        @SerializedName("touch_able")
        private int touchable;
        @SerializedName("touch_password")
        private String touchPassword;
        @SerializedName("unit_no")
        private String unitNo;

        public String getAlternativeCareAddress() {
            return alternativeCareAddress;
        }

        public String getAlternativeCareContactNo() {
            return alternativeCareContactNo;
        }

        public String getAlternativeCareName() {
            return alternativeCareName;
        }

        public String getAlternativeCareRelationship() {
            return alternativeCareRelationship;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getBirthRange() {
            return birthRange;
        }

        public int getCountry() {
            return country;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getEmergencyContact() {
            return emergencyContact;
        }

        public String getEmergencyContactNo() {
            return emergencyContactNo;
        }

        public String getEnterDate() {
            return enterDate;
        }

        public String getFullName() {
            return fullName;
        }

        public int getGender() {
            return gender;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public String getIc() {
            return ic;
        }

        public int getId() {
            return id;
        }

        public String getLanguageSpoken() {
            return languageSpoken;
        }

        public String getLevel() {
            return level;
        }

        public String getMedicalRecord() {
            return medicalRecord;
        }

        public String getMotherTongue() {
            return motherTongue;
        }

        public String getNationality() {
            return nationality;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public int getProgramType() {
            return programType;
        }

        public String getRace() {
            return race;
        }

        public String getRegistrationNo() {
            return registrationNo;
        }

        public String getReligion() {
            return religion;
        }

        public String getRfId() {
            return rfId;
        }

        public String getSchool() {
            return school;
        }

        public String getSpecialNeeds() {
            return specialNeeds;
        }

        public int getStudentCareType() {
            return studentCareType;
        }

        public String getTouchPassword() {
            return touchPassword;
        }

        public int getTouchable() {
            return touchable;
        }

        public String getUnitNo() {
            return unitNo;
        }

        public void setAlternativeCareAddress(String alternativeCareAddress) {
            this.alternativeCareAddress = alternativeCareAddress;
        }

        public void setAlternativeCareContactNo(String alternativeCareContactNo) {
            this.alternativeCareContactNo = alternativeCareContactNo;
        }

        public void setAlternativeCareName(String alternativeCareName) {
            this.alternativeCareName = alternativeCareName;
        }

        public void setAlternativeCareRelationship(String alternativeCareRelationship) {
            this.alternativeCareRelationship = alternativeCareRelationship;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setBirthRange(int birthRange) {
            this.birthRange = birthRange;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setEmergencyContact(String emergencyContact) {
            this.emergencyContact = emergencyContact;
        }

        public void setEmergencyContactNo(String emergencyContactNo) {
            this.emergencyContactNo = emergencyContactNo;
        }

        public void setEnterDate(String enterDate) {
            this.enterDate = enterDate;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }

        public void setIc(String ic) {
            this.ic = ic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLanguageSpoken(String languageSpoken) {
            this.languageSpoken = languageSpoken;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMedicalRecord(String medicalRecord) {
            this.medicalRecord = medicalRecord;
        }

        public void setMotherTongue(String motherTongue) {
            this.motherTongue = motherTongue;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setProgramType(int programType) {
            this.programType = programType;
        }

        public void setRace(String race) {
            this.race = race;
        }

        public void setRegistrationNo(String registrationNo) {
            this.registrationNo = registrationNo;
        }

        public void setReligion(String religion) {
            this.religion = religion;
        }

        public void setRfId(String rfId) {
            this.rfId = rfId;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSpecialNeeds(String specialNeeds) {
            this.specialNeeds = specialNeeds;
        }

        public void setStudentCareType(int studentCareType) {
            this.studentCareType = studentCareType;
        }

        public void setTouchPassword(String touchPassword) {
            this.touchPassword = touchPassword;
        }

        public void setTouchable(int touchable) {
            this.touchable = touchable;
        }

        public void setUnitNo(String unitNo) {
            this.unitNo = unitNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 35 fields in a fixed order: Strings through writeString and ints through
         * writeInt. The Parcel constructor below must repeat the same sequence and types.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(this.alternativeCareAddress);
            dest.writeString(this.alternativeCareContactNo);
            dest.writeString(this.alternativeCareName);
            dest.writeString(this.alternativeCareRelationship);
            dest.writeString(this.avatar_url);
            dest.writeInt(this.birthRange);
            dest.writeInt(this.country);
            dest.writeString(this.dateCreated);
            dest.writeString(this.dateOfBirth);
            dest.writeString(this.emergencyContact);
            dest.writeString(this.emergencyContactNo);
            dest.writeString(this.enterDate);
            dest.writeString(this.fullName);
            dest.writeInt(this.gender);
            dest.writeString(this.homeAddress);
            dest.writeString(this.ic);
            // id is written between ic and languageSpoken. The constructor reads it at the same
            // position.
            dest.writeInt(this.id);
            dest.writeString(this.languageSpoken);
            dest.writeString(this.level);
            dest.writeString(this.medicalRecord);
            dest.writeString(this.motherTongue);
            dest.writeString(this.nationality);
            dest.writeString(this.nickName);
            dest.writeString(this.postalCode);
            dest.writeInt(this.programType);
            dest.writeString(this.race);
            dest.writeString(this.registrationNo);
            dest.writeString(this.religion);
            dest.writeString(this.rfId);
            dest.writeString(this.school);
            dest.writeString(this.specialNeeds);
            dest.writeInt(this.studentCareType);
            dest.writeInt(this.touchable);
            dest.writeString(this.touchPassword);
            dest.writeString(this.unitNo);
        }

        /**
         * No-arg constructor, used by Gson and by code that builds a Student directly.
         */
        public Student() {

        }

        /**
         * Reads back the 35 values in the write order. Changing a field's type from int to String,
         * or the reverse, means changing both the write and the read at the same position.
         */
        protected Student(Parcel in) {
            this.alternativeCareAddress = in.readString();
            this.alternativeCareContactNo = in.readString();
            this.alternativeCareName = in.readString();
            this.alternativeCareRelationship = in.readString();
            this.avatar_url = in.readString();
            this.birthRange = in.readInt();
            this.country = in.readInt();
            this.dateCreated = in.readString();
            this.dateOfBirth = in.readString();
            this.emergencyContact = in.readString();
            this.emergencyContactNo = in.readString();
            this.enterDate = in.readString();
            this.fullName = in.readString();
            this.gender = in.readInt();
            this.homeAddress = in.readString();
            this.ic = in.readString();
            this.id = in.readInt();
            this.languageSpoken = in.readString();
            this.level = in.readString();
            this.medicalRecord = in.readString();
            this.motherTongue = in.readString();
            this.nationality = in.readString();
            this.nickName = in.readString();
            this.postalCode = in.readString();
            this.programType = in.readInt();
            this.race = in.readString();
            this.registrationNo = in.readString();
            this.religion = in.readString();
            this.rfId = in.readString();
            this.school = in.readString();
            this.specialNeeds = in.readString();
            this.studentCareType = in.readInt();
            this.touchable = in.readInt();
            this.touchPassword = in.readString();
            this.unitNo = in.readString();
        }

        /**
         * Passed to createTypedArrayList when ActivityItem reads its student list, as well as used
         * by Android to unparcel a lone Student.
         */
        public static final Parcelable.Creator<Student> CREATOR = new Parcelable.Creator<Student>() {
            @Override
            public Student createFromParcel(Parcel source) {
                return new Student(source);
            }

            @Override
            public Student[] newArray(int size) {
                return new Student[size];
            }
        };
    }


    /**
     * One meal entry inside ActivityDetail.mealItemList. It holds a timestamp string, an id, a
     * name and a user number.
     */
    public static class MealItem implements Parcelable, Serializable {
        @SerializedName("add_time")
        private String addTime;
        private int id;
        private String name;
        private int user;

        public String getAddTime() {
            return addTime;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getUser() {
            return user;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUser(int user) {
            this.user = user;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes addTime, id, name and user. The constructor reads them back in this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.addTime);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.user);
        }

        public MealItem() {
        }

        protected MealItem(Parcel in) {
            this.addTime = in.readString();
            this.id = in.readInt();
            this.name = in.readString();
            this.user = in.readInt();
        }

        /**
         * Used by ActivityDetail's constructor through createTypedArrayList to rebuild
         * mealItemList.
         */
        public static final Parcelable.Creator<MealItem> CREATOR = new Parcelable.Creator<MealItem>() {
            @Override
            public MealItem createFromParcel(Parcel source) {
                return new MealItem(source);
            }

            @Override
            public MealItem[] newArray(int size) {
                return new MealItem[size];
            }
        };
    }


    /**
     * Details of one activity. It holds amount and meal data, potty data, start and end times, a
     * tag, a list of DailyReportModel entries, and its own interval and next_time.
     */
    public static class ActivityDetail implements Parcelable, Serializable {


        @SerializedName("amount_type")
        private int amountType;
        @SerializedName("amount_type_display")
        private String amountTypeDisplay;
        @SerializedName("bottle_amount")
        private String bottleAmount;
        @SerializedName("food_amount")
        private int foodAmount;

        @SerializedName("meal_type")
        private int mealType;
        @SerializedName("meal_type_display")
        private String mealTypeDisplay;
        /**
         * Parceled with writeTypedList, so a null list round-trips as null.
         */
        @SerializedName("meal_items")
        private List<MealItem> mealItemList;
        @SerializedName("potty_type")
        private int pottyType;
        @SerializedName("potty_type_display")
        private String pottyTypeDisplay;
        @SerializedName("potty_type_sub_display")
        private String pottyDisplay;
        /**
         * Holds the "potty_type_sub" key as integers. It is parceled with writeList, and the
         * constructor pre-creates the list so readList can fill it.
         */
        @SerializedName("potty_type_sub")
        private List<Integer> pottyStubList;

        @SerializedName("start_time")
        private String start_time;
        @SerializedName("end_time")
        private String end_time;
        /**
         * Separate from ActivityItem.interval and ActivityItem.next_time. Setting one pair does
         * not change the other.
         */
        @SerializedName("interval")
        private String interval;
        @SerializedName("next_time")
        private String next_time;

        @SerializedName("tag")
        private int tag;

        /**
         * Typed as ArrayList, not List, because createTypedArrayList returns an ArrayList. It is
         * rebuilt through DailyReportModel.CREATOR.
         */
        @SerializedName("json_datas")
        private ArrayList<DailyReportModel> jsonDatas;

        public int getAmountType() {
            return amountType;
        }

        public String getAmountTypeDisplay() {
            return amountTypeDisplay;
        }

        public String getBottleAmount() {
            return bottleAmount;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getFoodAmount() {
            return foodAmount;
        }

        public String getInterval() {
            return interval;
        }

        /**
         * Returns the stored list, which can be null when the JSON lacked "json_datas" or a null
         * list was parceled.
         */
        public ArrayList<DailyReportModel> getJsonDatas() {
            return jsonDatas;
        }

        public List<MealItem> getMealItemList() {
            return mealItemList;
        }

        public int getMealType() {
            return mealType;
        }

        public String getMealTypeDisplay() {
            return mealTypeDisplay;
        }

        public String getNext_time() {
            return next_time;
        }

        public String getPottyDisplay() {
            return pottyDisplay;
        }

        /**
         * Returns the live list. After unparceling it is the list readList filled.
         */
        public List<Integer> getPottyStubList() {
            return pottyStubList;
        }

        public int getPottyType() {
            return pottyType;
        }

        public String getPottyTypeDisplay() {
            return pottyTypeDisplay;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getTag() {
            return tag;
        }

        public void setAmountType(int amountType) {
            this.amountType = amountType;
        }

        public void setAmountTypeDisplay(String amountTypeDisplay) {
            this.amountTypeDisplay = amountTypeDisplay;
        }

        public void setBottleAmount(String bottleAmount) {
            this.bottleAmount = bottleAmount;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setFoodAmount(int foodAmount) {
            this.foodAmount = foodAmount;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public void setJsonDatas(ArrayList<DailyReportModel> jsonDatas) {
            this.jsonDatas = jsonDatas;
        }

        public void setMealItemList(List<MealItem> mealItemList) {
            this.mealItemList = mealItemList;
        }

        public void setMealType(int mealType) {
            this.mealType = mealType;
        }

        public void setMealTypeDisplay(String mealTypeDisplay) {
            this.mealTypeDisplay = mealTypeDisplay;
        }

        public void setNext_time(String next_time) {
            this.next_time = next_time;
        }

        public void setPottyDisplay(String pottyDisplay) {
            this.pottyDisplay = pottyDisplay;
        }

        public void setPottyStubList(List<Integer> pottyStubList) {
            this.pottyStubList = pottyStubList;
        }

        public void setPottyType(int pottyType) {
            this.pottyType = pottyType;
        }

        public void setPottyTypeDisplay(String pottyTypeDisplay) {
            this.pottyTypeDisplay = pottyTypeDisplay;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        /**
         * 0 means the parceled data contains no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is: amount fields, meal fields, meal items, potty fields, potty sub-list,
         * start and end time, tag, jsonDatas, then interval and next_time. Any field added must go
         * into this sequence and the constructor's at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {


            dest.writeInt(this.amountType);
            dest.writeString(this.amountTypeDisplay);
            dest.writeString(this.bottleAmount);
            dest.writeInt(this.foodAmount);
            dest.writeInt(this.mealType);
            dest.writeString(this.mealTypeDisplay);
            dest.writeTypedList(this.mealItemList);
            dest.writeInt(this.pottyType);
            dest.writeString(this.pottyTypeDisplay);
            dest.writeString(this.pottyDisplay);
            // writeList writes the size and then each Integer through writeValue.
            dest.writeList(this.pottyStubList);


            dest.writeString(this.start_time);
            dest.writeString(this.end_time);

            dest.writeInt(this.tag);

            // jsonDatas comes after tag and before interval. The constructor reads it in the same
            // place, so moving either line alone misaligns interval and next_time.
            dest.writeTypedList(this.jsonDatas);

            dest.writeString(this.interval);
            dest.writeString(this.next_time);

        }

        /**
         * No-arg constructor for Gson and for building an ActivityDetail directly.
         */
        public ActivityDetail() {
        }

        /**
         * Reads amount, meal, potty, times, tag, jsonDatas, interval and next_time in the order
         * writeToParcel wrote them. mealItemList and jsonDatas come back null if they were written
         * as null.
         */
        protected ActivityDetail(Parcel in) {

            this.amountType = in.readInt();
            this.amountTypeDisplay = in.readString();
            this.bottleAmount = in.readString();
            this.foodAmount = in.readInt();
            this.mealType = in.readInt();
            this.mealTypeDisplay = in.readString();
            // Built with MealItem.CREATOR into a new ArrayList.
            this.mealItemList = in.createTypedArrayList(MealItem.CREATOR);
            this.pottyType = in.readInt();
            this.pottyTypeDisplay = in.readString();
            this.pottyDisplay = in.readString();
            // readList needs an existing list to fill, so one is created just before the call.
            this.pottyStubList = new ArrayList<>();
            in.readList(this.pottyStubList, Integer.class.getClassLoader());
            this.start_time = in.readString();
            this.end_time = in.readString();
            this.tag = in.readInt();

            // Each DailyReportModel is rebuilt through its CREATOR, reading the fields that its
            // writeToParcel wrote.
            this.jsonDatas = in.createTypedArrayList(DailyReportModel.CREATOR);
            this.interval = in.readString();
            this.next_time = in.readString();

        }

        /**
         * Used by ActivityItem's constructor through readParcelable with ActivityDetail's class
         * loader, as well as by Android to unparcel a lone ActivityDetail.
         */
        public static final Parcelable.Creator<ActivityDetail> CREATOR = new Parcelable.Creator<ActivityDetail>() {
            @Override
            public ActivityDetail createFromParcel(Parcel source) {
                return new ActivityDetail(source);
            }

            @Override
            public ActivityDetail[] newArray(int size) {
                return new ActivityDetail[size];
            }
        };
    }
}
