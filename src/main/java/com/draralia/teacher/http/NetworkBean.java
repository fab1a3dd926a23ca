/*
 * Groups the plain data classes that JSON payloads are mapped onto, one nested class per payload
 * shape. Wrapper types such as GetMomentRsp hold arrays or lists of record types, and those
 * records hold further records (Moment holds MomentPhoto and MomentComment arrays). Most fields
 * carry the JSON key as their name; where the Java name differs, @SerializedName supplies the key
 * Gson matches. Nearly every nested class sends toString through JsonUtils.toJson(this), except
 * UserInfo, DailyOverview, StudentAttendanceSetEntity, Attachment, AnnouncementRsp, CommbookUnread
 * and CommBookLastMsg, which fall back to Object.toString. The outer class holds no state, but ten
 * nested classes are declared without static, so creating one with new needs an enclosing
 * NetworkBean instance.
 */
package com.draralia.teacher.http;

import com.draralia.teacher.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class has no fields, so being Serializable matters only for the non-static
 * Serializable classes below: Java serialization of such an inner instance also writes its
 * enclosing NetworkBean, which therefore has to be Serializable too.
 */
public class NetworkBean implements Serializable {

    /**
     * success is a String here, unlike the int success of the share and reject types below, so
     * callers compare it as text rather than as a number.
     */
    public static class PostToVerifyRsp {
        public String status;
        public String success;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * This is the only nested type with private fields behind getters and setters. Gson writes
     * private fields reflectively, so parsing does not need the setters.
     */
    public static class UserInfo {
        private String avatar;
        private String email;
        private String fullname;
        /**
         * pk is a primitive int, so it reads 0 when the key is missing or null rather than
         * failing.
         */
        private int pk;
        /**
         * Maps the JSON key user_type onto userType; without the annotation Gson would look for a
         * key named userType and leave the field null.
         */
        @SerializedName("user_type")
        private String userType;
        private String username;
        /**
         * UserInfo has an implicit no-arg constructor, so Gson builds it through that constructor
         * and the initializer runs first; active stays true unless the payload sends an explicit
         * value.
         */
        private boolean active = true;

        public String getAvatar() {
            return avatar;
        }

        public String getEmail() {
            return email;
        }

        public String getFullname() {
            return fullname;
        }

        public int getPk() {
            return pk;
        }

        public String getUserType() {
            return userType;
        }

        public String getUsername() {
            return username;
        }

        public boolean isActive() {
            return active;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public void setPk(int pk) {
            this.pk = pk;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Pairs a token with the compact UserInfo record, while the next type pairs a token with the
     * wider User record, so the two payload shapes are not interchangeable when parsing.
     */
    public static class PostToGetTokenRsp {
        public String token;
        public UserInfo user;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * A token with the full user profile, as the SMS code check answers it.
     */
    public static class PostToGetTokenAndProfileRsp {
        public String token;
        public User user;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * batch_id is an int here while GetBatchIdRsp.id is a long, so an id above 2147483647 fits
     * only the latter.
     */
    public static class Moment {
        public String approved_date;
        public String avatar;
        public String back_date;
        public int batch_id;
        public String comments_and_observations;
        public String owner_name;
        public String publish_at;
        public String publish_at_humanize_en;
        public String publish_at_humanize_zh;
        public MomentPhoto[] uploaded_photos;
        /**
         * Gson leaves an array field null, not empty, when its key is absent, so uploaded_photos
         * and comments need a null check before iterating.
         */
        public MomentComment[] comments;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class MomentComment {
        public String avatar;
        public int comment_by_id;
        public String comment_by_name;
        public String comment_date;
        public String comment_text;
        /**
         * from is a boxed Long, so an absent or null value stays null; a primitive long would
         * silently read 0.
         */
        public Long from;
        public String humanize_en;
        public String humanize_zh;
        public int id;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * MomentPhoto has only photo, PenddingPhoto has only photo_url, and MomentByIdPhoto has both,
     * so code that copies between these types must pick the matching field.
     */
    public static class MomentPhoto {
        public String caption;
        public String comments;
        public int id;
        public String location;
        public String photo;
        public String takendate;
        public String thumb;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class GetMomentRsp {
        public Moment[] photos;
        /**
         * status and totals are separate ints; nothing here checks totals against photos.length.
         */
        public int status;
        public int totals;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PenddingPhoto {
        public String caption;
        public String comments;
        public int id;
        public String location;
        public String photo_url;
        /**
         * Ids are held as long, matching Student.id, whereas MomentByIdPhoto keeps its students as
         * a List<Integer>.
         */
        public long[] students;
        public String takendate;
        public String thumb;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class GetPendingPhotoRsp {
        /**
         * next and previous stay raw strings; nothing in this class parses or follows them.
         */
        public String next;
        public String previous;
        public PenddingPhoto[] results;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class EditPhotosRsp {
        public int status;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PostToApprovePhotosRsp {
        public int numbers;
        public int status;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * batch_number is a String here, a long in MomentByIdComment and an int in GetPhotoInfoRsp, so
     * comparing values across these types needs a conversion.
     */
    public static class GetMomentByBatchIdRsp {
        public String avatar;
        public String batch_number;
        public MomentByIdComment[] comments;
        public int created_by;
        public String created_time;
        public int id;
        public String owned_by;
        public MomentByIdPhoto[] uploaded_photos;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class MomentByIdPhoto {
        public String back_date;
        public String caption;
        public int center;
        public String comments;
        public int id;
        public String location;
        public int owned_by;
        public String photo;
        public String photo_url;
        public String qiniu_key;
        /**
         * An Integer list caps each id at 2147483647. An id such as 3000000000, which fits the
         * long[] students of PenddingPhoto, would not fit here.
         */
        public List<Integer> students;
        public String takendate;
        public String thumb;
        public String upload_date;
        public int upload_flag;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class MomentByIdComment {
        public String avatar;
        public long batch_number;
        /**
         * be_comment_from is a boxed Long, so a null survives parsing; Comment.be_comment_from is
         * a primitive long and reads 0 in the same case.
         */
        public Long be_comment_from;
        public long comment_by;
        public String comment_by_name;
        public int comment_by_type;
        public String comment_date;
        public String comment_text;
        public String humanize_en;
        public String humanize_zh;
        public long id;
        /**
         * relationship nests a RelationBean of two strings and is null when the key is absent.
         */
        public RelationBean relationship;
        public String reply_to;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class GetBatchIdRsp {
        public long id;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class GetPhotoInfoRsp {
        public String avatar;
        public int batch_number;
        /**
         * Because the field is typed Object, Gson picks the Java type from the JSON value: a
         * number such as 12 arrives as the Double 12.0, a string as a String, and an object as a
         * Map.
         */
        public Object be_comment_from;
        public String caption;
        public int comment_by;
        public int comment_by_id;
        public String comment_by_name;
        public int comment_by_type;
        public String comment_date;
        public int comment_from;
        public String comment_text;
        public String comments;
        public String humanize_en;
        public String humanize_zh;
        public int id;
        public String location;
        public int related_student;
        public String reply_to;
        public String takendate;
        public PhotoAlbum[] albums;
        public long[] students;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PhotoAlbum {
        public long id;
        public String name;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class RelationBean {
        public String name;
        public String relation;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Declared without static, so it can be created only with an enclosing instance, as in
     * outer.new AttendanceOverview(). GetEventsRsp.overviews holds these.
     */
    public class AttendanceOverview {
        public int female;
        public String id;
        public int male;
        public String name;
        public int signin;
        public int signout;
        public int total;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class GetAttendanceRsp {
        public String date;
        /**
         * Only enableVerify is renamed; enable_unverify keeps the raw key as its Java name, and
         * both read false when their key is missing.
         */
        @SerializedName("enable_verify")
        public boolean enableVerify;
        public boolean enable_unverify;
        public ClassRecord[] results;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * sign_in_count and students_count arrive as separate ints; nothing here ties them to each
     * other or to the length of attendances.
     */
    public static class ClassRecord {
        public StudentRecord[] attendances;
        public int class_id;
        public String class_name;
        public int sign_in_count;
        public int students_count;
        /* 缺省为签了的  */
        public boolean verify = true;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class StudentRecord {
        public AttendanceRecord[] attendance_record;
        public String avatar;
        public DailyOverview daily_overview;
        public String fullname;
        public Guardian[] guardians;
        public long student_id;
        /**
         * Starting at -1 means an instance built through the no-arg constructor keeps -1 when the
         * key is missing, which tells that case apart from an explicit 0.
         */
        public int leave_type = -1;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * daily_remarks is a long while the other numeric fields here are ints; studentattendance_set
     * is null when its key is absent.
     */
    public static class DailyOverview {
        public long daily_remarks;
        public int id;
        public int klass;
        public String overview_date;
        public int student;

        public StudentAttendanceSetEntity[] studentattendance_set;
    }
    /**
     * pick_up, recorded_on, temperature and weight all stay strings, so a reading such as
     * temperature must be parsed before any arithmetic.
     */
    public static class StudentAttendanceSetEntity {
        public int attendance_type;
        public int daily_overview;
        public int id;
        public String pick_up;
        public String recorded_on;
        public String temperature;
        public String weight;
    }

    /**
     * type is a String here, while StudentAttendanceSetEntity uses an int attendance_type; time
     * and temp are kept as the text sent.
     */
    public static class AttendanceRecord {
        public String authorized_pick_up;
        public long id;
        public String temp;
        public String time;
        public String type;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class Guardian {
        public String guardian_avatar;
        public long guardian_id;
        public String guardian_name;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Shares student_id, fullname, avatar and attendance_record with StudentRecord and adds
     * daily_overview_id, so the two can be matched by student_id.
     */
    public static class PostToAddRecordRsp {
        public AttendanceRecord[] attendance_record;
        public String avatar;
        public long daily_overview_id;
        public String fullname;
        public long student_id;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PostToEditUserInfoRsp {
        public String email;
        public String first_name;
        public String fullname;
        public String last_name;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PostToEditAvatarRsp {
        public String avatar_url;
        public int status;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * count is a long while page and total_page are ints; results is null when its key is absent.
     */
    public static class GetHappeningRsp {
        public long count;
        public String next;
        public int page;
        public String previous;
        public int total_page;
        public HappeningRecord[] results;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class Attachment {
        public String name;
        public String url;
    }

    /**
     * Uses the same renamed keys as HappeningRecord, so a key change has to be made in both
     * classes. Unlike HappeningRecord, status is an int and id an int here.
     */
    public static class AnnouncementRsp {
        /**
         * The payload spells this key attachements; the annotation text must match it letter for
         * letter, or the list stays null.
         */
        @SerializedName("attachements")
        public List<Attachment> attachment;
        @SerializedName("author_url")
        public String authorAvatar;
        @SerializedName("author_name")
        public String authorName;
        public String content;
        @SerializedName("has_permission")
        public boolean hasPermission;
        public int id;
        public boolean is_teacher_have_read;
        @SerializedName("last_update")
        public String lastUpdate;
        public int status;
        public int timestamp;
        public String title;
    }

    /**
     * image_list is a single String, not an array. status is a String here but an int in
     * AnnouncementRsp, so one accessor cannot read both types.
     */
    public static class HappeningRecord {
        public int all_num;
        public String center_logo;
        public String content;
        public HappeningCreatedBy created_by;
        public String h5_url;
        public long id;
        public String image_list;
        public boolean is_teacher_have_read;
        public int kind;
        public String last_update_for_app;
        public int read_num;
        public String share_status;
        public String status;
        public String text;
        public String title;
        public int type_;
        @SerializedName("attachements")
        public List<Attachment> attachment;
        public int timestamp;
        @SerializedName("author_name")
        public String authorName;
        @SerializedName("author_url")
        public String authorAvatar;
        @SerializedName("last_update")
        public String lastUpdate;
        @SerializedName("has_permission")
        public boolean hasPermission;
        public String[] classes_name_list;

        /**
         * content is the only field with a getter and a setter; every other field is read and
         * written directly.
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }

    }

    public static class HappeningCreatedBy {
        public String avatar;
        public long id;
        public String name;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class ShareHappeningRsp {
        public String status;
        public int success;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class RejectHappeningRsp {
        public String status;
        public int success;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class GetEventsRsp {
        public int count;
        public String next;
        /**
         * overviews holds instances of the non-static AttendanceOverview, and results holds Event
         * records.
         */
        public AttendanceOverview[] overviews;
        public String previous;
        public Event[] results;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class Event {
        public String action;
        public String avatar;
        public String content;
        public String event_datetime;
        public int event_type;
        public String event_type_display;
        public int id;
        public int reference_id;
        public int requester_id;
        public int requester_type;
        public String requester_type_display;
        public int target_to;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PostToSendMassMessageRsp {
        public String content;
        public int status;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Has the same two fields as PostToGetQiniuTokenRsp further down, but is declared static, so
     * only this one can be created with new without an enclosing NetworkBean.
     */
    public static class PostToGetQiNiuRsp {
        public String qiniu_key;
        public String uptoken;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * The three can_ flags are primitive booleans and read false when their keys are missing.
     * class_list nests Klass, which in turn nests Student.
     */
    public static class GetTeacherProfileRsp {
        public boolean can_manage_healthupdate;
        public boolean can_manage_mailbox;
        public boolean can_punch;
        public Klass[] class_list;
        public User user;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Read through the user field of both GetTeacherProfileRsp and PostToGetTokenAndProfileRsp, so
     * a field change here affects both payloads.
     */
    public static class User {
        public String avatar;
        public String center_city;
        public String center_name;
        public int commbook_type;
        public String first_name;
        public int id;
        public String last_name;
        public boolean ngportfolio;
        
        public String nickname;
        public String type;
        public boolean email_is_confirmed;
        public String email;
        /**
         * Maps center_type onto centerType; an absent key leaves 0.
         */
        @SerializedName("center_type")
        public int centerType;

        public String name;
        public String username;
        /**
         * Starts as an empty string, so a missing key leaves it non-null; an explicit JSON null
         * still overwrites it with null.
         */
        public String mobile_number = "";

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class Klass {
        public String academic_year;
        public int class_id;
        public String name;
        public Student[] students;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * gender is a byte, so it holds only -128 to 127. lastest_ngportfolio_status is null when its
     * key is absent.
     */
    public static class Student {
        public String avatar;
        public String date_of_birth;
        public String enter_date;
        public String fullname;
        public byte gender;
        public long id;
        public PortfolioStatus lastest_ngportfolio_status;
        public String leave_date;
        public String thumb;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PortfolioStatus {
        public String status;
        public String title;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class GetPhotosOfAlbumRsp {
        public AlbumWithPhoto album;
        public int status;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Nothing here ties total_records to photos.length; photos is null when its key is absent.
     */
    public static class AlbumWithPhoto {
        public String cover_photo;
        public String cover_photo_thumb;
        public String description;
        public int id;
        public String name;
        public int total_records;
        public Photo[] photos;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PostToDeletePhotosRsp {
        public int numbers;
        public int status;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * photos_thumbnail is a PhotosThumbnail[] here but a String[] in PostToCreateAlbumRsp, so the
     * same key parses into a different shape in each type.
     */
    public static class PostToUpdateAlbumRsp {
        public String description;
        public int id;
        public String name;
        public PhotosThumbnail[] photos_thumbnail;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PhotosThumbnail {
        public long id;
        public String photo_thumb;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PostToCreateAlbumRsp {
        public String description;
        public int id;
        public String name;
        public String[] photos_thumbnail;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class GetAlbumsRsp {
        public Album[] albums;
        public int status;
        public int total_records;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * The fixed serialVersionUID of 1L keeps the stream id stable when fields change.
     * shared_teachers must hold a Serializable type, which SharedTeacher is; otherwise writing an
     * Album with a non-empty array would fail.
     */
    public static class Album implements Serializable {
        private static final long serialVersionUID = 1L;
        public String cover_photo;
        public String cover_photo_thumb;
        public String date;
        public String description;
        public boolean editable;
        public long id;
        public String name;
        public String owned_by_avatar;
        public String owned_by_name;
        public int photo_number;
        public SharedTeacher[] shared_teachers;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Declares no serialVersionUID, so the JVM derives one from the class shape; changing its
     * fields can make previously serialized forms unreadable.
     */
    public static class SharedTeacher implements Serializable {
        public String avatar;
        public long id;
        public String name;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class Photo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String approval;

        public long id;
        public String photo;
        public String photo_thumb;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }

    }

    /**
     * count is a long; results holds WeeklyUpdate records whose last_update_by nests
     * WeeklyUpdateCreatedBy.
     */
    public static class GetWeeklyUpdateRsp {
        public long count;
        public String next;
        public String previous;

        public WeeklyUpdate[] results;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class WeeklyUpdate {
        public String[] classes_name_list;
        public long id;
        public String image_list;
        public String last_update;
        public WeeklyUpdateCreatedBy last_update_by;
        public String share_status;
        public String status;
        public String title;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Unlike HappeningCreatedBy, this type has no name field, only avatar and id.
     */
    public static class WeeklyUpdateCreatedBy {
        public String avatar;
        public long id;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class RejectWeeklyUpdateRsp {
        public String status;
        public int success;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class ShareWeeklyUpdateRsp {
        public String status;
        public int success;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * term and year are kept as strings; author nests PortfolioCreatedBy.
     */
    public static class Portfolio {
        public PortfolioCreatedBy author;
        public long id;
        public String image_list;
        public String last_update;
        public String share_status;
        public String status;
        public String term;
        public String title;
        public String year;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PortfolioCreatedBy {
        public String avatar;
        public long id;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class GetPortfolioRsp {
        public long count;
        public String next;
        public String previous;

        public Portfolio[] results;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Exposes share_status where the other share and reject types use status, so code that handles
     * them together must read a different field here.
     */
    public static class SharePortfolioRsp {
        public String share_status;
        public int success;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class RejectPortfolioRsp {
        public String status;
        public int success;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Declared without static and without a toString override; it pairs a long student id with an
     * int count.
     */
    public class CommbookUnread {
        public long student;
        public int count;
    }

    public class DeleteAlbumRsp {
        public int status;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Static, unlike the commbook types that follow, so it can be created with new without an
     * enclosing instance.
     */
    public static class CommbookUploadImageRsp {
        public String avatar;
        public String content;
        public String content_type;
        public long create_by;
        public String create_time;
        public long id;
        public String image_url;
        public String name;
        public long student;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public class PostToGetQiniuTokenRsp {
        public String qiniu_key;
        public String uptoken;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public class GetCommBookRsp {
        public String next;
        public String previous;
        public CommBookMessage[] results;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * name starts as an empty string when the object is built with new. This class must stay
     * Serializable while CommBookMessage holds one in replay_to_info, or writing a message that
     * carries a reply would fail.
     */
    public class ReplyInfo implements Serializable {
        public String content;
        public String content_type;
        public String name = "";

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Because the class is non-static, serializing a message also writes its enclosing
     * NetworkBean, along with replay_to_info.
     */
    public class CommBookMessage implements Serializable {
        private static final long serialVersionUID = 1L;
        public String audio_length;
        public String avatar;
        public String content;
        public String content_type;
        public int create_by;
        public String create_time;
        public String filename;
        public long id;
        public String image_url;
        /**
         * is_read is an int while recalled and is_replay are booleans, so is_read is tested
         * against a number.
         */
        public int is_read;
        public String name;
        public int obj_id;
        public int student;
        public String thumbnail_img;

        public boolean recalled;
        /**
         * 是否是回复原先给出的内容
         */
        public boolean is_replay;

        /**
         * 回复类型的时候内部包含的原数据信息
         */
        public ReplyInfo replay_to_info;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public class GetCommBookLatestMsgRsp {
        public int status;
        public CommBookLastMsg[] commbook;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public class CommBookLastMsg {
        public String avatar;
        public String class_name;
        public String content;
        public String content_type;
        public int count;
        public String create_time;
        /**
         * is_klass_schedule is an int, unlike the boolean is_pre_enrolled, so the two are tested
         * differently.
         */
        public int is_klass_schedule;
        public boolean is_pre_enrolled;
        public String name;
        public int student_class;
        public long student_id;
    }

    public class GetTeacherListRsp {
        /**
         * Reuses SharedTeacher, the Serializable avatar, id and name record also found in Album,
         * for each listed teacher.
         */
        public SharedTeacher[] teachers;
        public int status;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class PostToReplyCommentRsp {
        public Comment comment;
        public int status;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class Comment {
        public long batch_number;
        /**
         * Primitive long, so a missing or null value reads 0; MomentByIdComment keeps the same key
         * as a boxed Long that can stay null.
         */
        public long be_comment_from;
        public long comment_by;
        public String comment_by_name;
        public int comment_by_type;
        public String comment_date;
        public String comment_text;
        public String humanize_en;
        public String humanize_zh;
        public long id;
        public long related_student;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    /**
     * Groups per-student counts under one klass_id; students is null when its key is absent.
     */
    public static class MomentCountClass {
        public long klass_id;
        public String klass_name;
        public MomentCountChild[] students;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }

    public static class MomentCountChild {
        public String avatar;
        public int photo_count_period;
        public int praise_count;
        public long student_id;
        public String student_name;

        @Override
        public String toString() {
            return JsonUtils.toJson(this);
        }
    }
}
