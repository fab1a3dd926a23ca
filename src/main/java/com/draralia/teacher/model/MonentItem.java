/*
 * Serializable bean that holds one item's data in private fields, reached only through plain
 * getters and setters with no logic beyond storing and returning values. The nested MonentPhoto,
 * StudentInfo and MealItem beans follow the same pattern, and MonentPhoto instances fill the
 * monentPhotos list. Some list fields start as empty lists, either at declaration or in the
 * constructor, while the others start null. Every getter hands out the stored reference and every
 * setter replaces it, so a caller and the item share any list or object passed between them. A
 * whole item, with its nested beans and list contents, can go through Java serialization as long
 * as every type it references is serializable too.
 */
package com.draralia.teacher.model;

import com.draralia.teacher.model.observation.ObservationRsp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's shape. Adding,
 * removing or retyping a field changes that value, and copies serialized before the change will
 * not deserialize into the new class.
 */
public class MonentItem implements Serializable {

    /**
     * Unless a field below has an initializer, it starts at the Java default: null for strings and
     * objects, 0 for ints, false for booleans. Nothing here validates or converts a value, so a
     * getter returns exactly what was last stored.
     */
    private String accident;
    private int activityid;
    private int additional_status;
    private String administered_teacher;
    private String administered_teacher_avatar;
    private int administered_teacher_id;
    /**
     * albumInfo and answers reuse nested bean types from CameryPhoto.PhotosBean rather than types
     * of this class. The item only serializes if those beans are Serializable as well.
     */
    private CameryPhoto.PhotosBean.AlbumInfotBean albumInfo;
    private int amountType;
    private String amountTypeDisplay;
    private CameryPhoto.PhotosBean.AnswersBean answers;
    private String avator;
    private int banchid;
    private int batch_id;
    private String batch_num;
    private String bottleAmount;
    /**
     * can_edit and can_update are ints rather than booleans, so any int is kept as given. Nothing
     * in this class gives a particular value a meaning.
     */
    private int can_edit;
    private int can_update;
    private String caption;
    private String center_name_en;
    private String center_name_other;
    private int center_tag_id;
    private String child_avatar;
    private int child_id;
    private String child_name;
    /**
     * Declared as ArrayList rather than List, so its getter and setter only deal in ArrayList. The
     * constructor sets it to an empty list.
     */
    private ArrayList<Comment> commentList;
    private String comments;
    /**
     * commentsList, pottyStubList, praise_list and uploaded_photos have no initializer and the
     * constructor does not set them. They stay null until a setter runs, so callers must
     * null-check them before iterating.
     */
    private List<String> commentsList;
    private String comments_and_observations;
    private String create_by_name;
    private int create_type;
    private String date;
    private String date_section;
    private String endTime;
    private String food;
    private int foodAmount;
    private int id;
    private String interval;
    private int is_praised;
    /**
     * These four lists are created by field initializers, which run as part of every constructor
     * call, so a freshly constructed item holds non-null empty lists here. Java deserialization
     * does not rerun these initializers; it restores each field from the stream, so a list that
     * was null when written comes back null.
     */
    private List<DailyReportModel> jsonDatas = new ArrayList<>();
    /**
     * Holds ActivityItem.MealItem elements, not the MealItem class nested further down in this
     * file; the two types cannot be mixed in this list.
     */
    private List<ActivityItem.MealItem> mealItemList = new ArrayList<>();
    private int mealType;
    private String mealTypeDisplay;
    private int medication_request_id;
    private List<MonentPhoto> monentPhotos = new ArrayList<>();
    private String next_time;
    private String nots;
    /**
     * Element type is the imported ObservationRsp.ResultsBean.StudentsBean, so serializing a
     * non-empty list also requires that type to be Serializable.
     */
    private List<ObservationRsp.ResultsBean.StudentsBean> observationStudents = new ArrayList<>();
    private int observationType;
    private int owner_id;
    private String owner_name;
    private int photobatch;
    private String pottyDisplay;
    private List<Integer> pottyStubList;
    private int pottyType;
    private String pottyTypeDisplay;
    private ArrayList<CameryPhoto.PhotosBean.PraiseListBean> praise_list;
    private String publish_at_humanize_en;
    private String publish_at_humanize_zh;
    private String record_time;      // 记录 时间 ******
    /**
     * The getter for this boolean is isShared, not getShared, following the bean naming rule for
     * boolean properties.
     */
    private boolean shared;
    private int status;
    private List<StudentInfo> studentInfo;
    private String student_avatar;
    private String student_name;
    private int subject_id;
    private String subject_name;
    private int tag;
    private String teacher_note;
    private String teachername;
    private int type;
    private ArrayList<Photo> uploaded_photos;
    private String verified_medication_record;
    private int verified_medication_record_id;



    /**
     * Only studentInfo and commentList get empty lists here. As an example, new
     * MonentItem().getCommentList().size() is 0, while new MonentItem().getCommentsList() is null.
     * A new list field needs its own initializer if callers are to rely on it being non-null.
     */
    public MonentItem(){
        studentInfo = new ArrayList<>();
        commentList = new ArrayList<>();
    }

    /**
     * Being static, it needs no enclosing MonentItem and can be created or serialized on its own.
     * Its students and studentIds lists are separate, and nothing here keeps them in step with
     * each other.
     */
    public static class MonentPhoto implements Serializable{
        private ArrayList<String> albums;
        private String approval;
        private String caption;
        private String comments;
        /**
         * The accessors are isChecked and setChecked, so bean-style tools see this property as
         * checked even though the field is named isChecked.
         */
        private boolean isChecked;
        private String location;
        private String photo;
        /**
         * photoId is a long, unlike the int ids used elsewhere in this file, so values above the
         * int range can be stored here.
         */
        private long photoId;
        private String photo_url;
        /**
         * students and studentIds start as empty lists; albums has no initializer and stays null
         * until setAlbums runs.
         */
        private ArrayList<Student> students = new ArrayList<>();
        /**
         * This line declares two fields: studentIds, which starts empty, and takendate, which
         * starts null.
         */
        private List<Integer> studentIds = new ArrayList<>();        private String takendate;
        private String thumb;
        public MonentPhoto() {
        }

        public ArrayList<String> getAlbums() {
            return this.albums;
        }

        public String getApproval() {
            return this.approval;
        }

        public String getCaption() {
            return this.caption;
        }

        public String getComments() {
            return this.comments;
        }

        public String getLocation() {
            return this.location;
        }

        public String getPhoto() {
            return this.photo;
        }

        public long getPhotoId() {
            return this.photoId;
        }

        public String getPhoto_url() {
            return this.photo_url;
        }

        /**
         * Returns the live list, so adding or removing ids through it changes this photo directly.
         */
        public List<Integer> getStudentIds() {
            return this.studentIds;
        }

        /**
         * Returns the stored ArrayList itself, not a copy.
         */
        public ArrayList<Student> getStudents() {
            return this.students;
        }

        public String getTakendate() {
            return this.takendate;
        }

        public String getThumb() {
            return this.thumb;
        }

        /**
         * Returns false until setChecked(true) is called.
         */
        public boolean isChecked() {
            return this.isChecked;
        }

        public void setAlbums(ArrayList<String> albums) {
            this.albums = albums;
        }

        public void setApproval(String approval) {
            this.approval = approval;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setPhotoId(long photoId) {
            this.photoId = photoId;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        /**
         * Stores the given reference without copying or checking it. Passing null replaces the
         * preset empty list, and getStudentIds then returns null.
         */
        public void setStudentIds(List<Integer> studentIds) {
            this.studentIds = studentIds;
        }

        /**
         * Same as setStudentIds: the caller's list becomes this photo's list, and null is
         * accepted.
         */
        public void setStudents(ArrayList<Student> students) {
            this.students = students;
        }

        public void setTakendate(String takendate) {
            this.takendate = takendate;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * Pairs an int id with an avatar_url string. Until setId runs, id is 0, so an id of 0 cannot
     * be told apart from one that was never set.
     */
    public static class StudentInfo implements Serializable {
        private String avatar_url;
        private int id;

        public StudentInfo() {
        }

        public String getAvatar_url() {
            return this.avatar_url;
        }

        public int getId() {
            return this.id;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * With no constructor written, the implicit public no-argument constructor is used, and all
     * four fields start at their defaults.
     */
    public static class MealItem implements Serializable {
        private String addTime;   // 记录的时间
        private int id;
        private String name;



        /**
         * user is a plain int that defaults to 0; nothing here ties it to any other field.
         */
        private int user;

        public String getAddTime() {
            return this.addTime;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public int getUser() {
            return this.user;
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
    }
    /**
     * From here through isShared, each getter returns its field unchanged. List and object getters
     * hand out the stored reference, so changes made through them show up in this item.
     */
    public String getAccident() {
        return this.accident;
    }

    public int getActivityid() {
        return this.activityid;
    }

    public int getAdditional_status() {
        return this.additional_status;
    }

    public String getAdministered_teacher() {
        return this.administered_teacher;
    }

    public String getAdministered_teacher_avatar() {
        return this.administered_teacher_avatar;
    }

    public int getAdministered_teacher_id() {
        return this.administered_teacher_id;
    }

    public CameryPhoto.PhotosBean.AlbumInfotBean getAlbumInfo() {
        return this.albumInfo;
    }

    public int getAmountType() {
        return this.amountType;
    }

    public String getAmountTypeDisplay() {
        return this.amountTypeDisplay;
    }

    public CameryPhoto.PhotosBean.AnswersBean getAnswers() {
        return this.answers;
    }

    public String getAvator() {
        return this.avator;
    }

    public int getBanchid() {
        return this.banchid;
    }

    public int getBatch_id() {
        return this.batch_id;
    }

    public String getBatch_num() {
        return this.batch_num;
    }

    public String getBottleAmount() {
        return this.bottleAmount;
    }

    public int getCan_edit() {
        return this.can_edit;
    }

    public int getCan_update() {
        return this.can_update;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getCenter_name_en() {
        return this.center_name_en;
    }

    public String getCenter_name_other() {
        return this.center_name_other;
    }

    public int getCenter_tag_id() {
        return this.center_tag_id;
    }

    public String getChild_avatar() {
        return this.child_avatar;
    }

    public int getChild_id() {
        return this.child_id;
    }

    public String getChild_name() {
        return this.child_name;
    }

    /**
     * Non-null on a newly constructed item, unless setCommentList(null) has been called since.
     */
    public ArrayList<Comment> getCommentList() {
        return this.commentList;
    }

    public String getComments() {
        return this.comments;
    }

    /**
     * Null on a newly constructed item, because no initializer or constructor step creates this
     * list.
     */
    public List<String> getCommentsList() {
        return this.commentsList;
    }

    public String getComments_and_observations() {
        return this.comments_and_observations;
    }

    public String getCreate_by_name() {
        return this.create_by_name;
    }

    public int getCreate_type() {
        return this.create_type;
    }

    public String getDate() {
        return this.date;
    }

    public String getDate_section() {
        return this.date_section;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getFood() {
        return this.food;
    }

    public int getFoodAmount() {
        return this.foodAmount;
    }

    public int getId() {
        return this.id;
    }

    public String getInterval() {
        return this.interval;
    }

    public int getIs_praised() {
        return this.is_praised;
    }

    /**
     * Returns the list created at declaration unless setJsonDatas replaced it, possibly with null.
     */
    public List<DailyReportModel> getJsonDatas() {
        return this.jsonDatas;
    }

    public List<ActivityItem.MealItem> getMealItemList() {
        return this.mealItemList;
    }

    public int getMealType() {
        return this.mealType;
    }

    public String getMealTypeDisplay() {
        return this.mealTypeDisplay;
    }

    public int getMedication_request_id() {
        return this.medication_request_id;
    }

    /**
     * Returns the live photo list, so adding a MonentPhoto here adds it to this item.
     */
    public List<MonentPhoto> getMonentPhotos() {
        return this.monentPhotos;
    }

    public String getNext_time() {
        return this.next_time;
    }

    public String getNots() {
        return this.nots;
    }

    public List<ObservationRsp.ResultsBean.StudentsBean> getObservationStudents() {
        return this.observationStudents;
    }

    public int getObservationType() {
        return this.observationType;
    }

    public int getOwner_id() {
        return this.owner_id;
    }

    public String getOwner_name() {
        return this.owner_name;
    }

    public int getPhotobatch() {
        return this.photobatch;
    }

    public String getPottyDisplay() {
        return this.pottyDisplay;
    }

    /**
     * Null until setPottyStubList runs, since this list has no initializer.
     */
    public List<Integer> getPottyStubList() {
        return this.pottyStubList;
    }

    public int getPottyType() {
        return this.pottyType;
    }

    public String getPottyTypeDisplay() {
        return this.pottyTypeDisplay;
    }

    /**
     * Null until setPraise_list runs, since this list has no initializer.
     */
    public ArrayList<CameryPhoto.PhotosBean.PraiseListBean> getPraise_list() {
        return this.praise_list;
    }


    public String getPublish_at_humanize_en() {
        return this.publish_at_humanize_en;
    }

    public String getPublish_at_humanize_zh() {
        return this.publish_at_humanize_zh;
    }

    public String getRecord_time() {
        return this.record_time;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Set to an empty list by the constructor, so it is non-null unless setStudentInfo(null) was
     * called.
     */
    public List<StudentInfo> getStudentInfo() {
        return this.studentInfo;
    }

    public String getStudent_avatar() {
        return this.student_avatar;
    }


    public String getStudent_name() {
        return this.student_name;
    }

    public int getSubject_id() {
        return this.subject_id;
    }

    public String getSubject_name() {
        return this.subject_name;
    }

    public int getTag() {
        return this.tag;
    }

    public String getTeacher_note() {
        return this.teacher_note;
    }

    public String getTeachername() {
        return this.teachername;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Null until setUploaded_photos runs, since this list has no initializer.
     */
    public ArrayList<Photo> getUploaded_photos() {
        return this.uploaded_photos;
    }

    public String getVerified_medication_record() {
        return this.verified_medication_record;
    }

    public int getVerified_medication_record_id() {
        return this.verified_medication_record_id;
    }

    /**
     * Returns false on a new item until setShared(true) is called.
     */
    public boolean isShared() {
        return this.shared;
    }

    /**
     * The setters from here to the end assign their argument without checks. Passing null to a
     * list setter replaces any preset empty list, and its getter then returns null.
     */
    public void setAccident(String accident) {
        this.accident = accident;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public void setAdditional_status(int additional_status) {
        this.additional_status = additional_status;
    }

    public void setAdministered_teacher(String administered_teacher) {
        this.administered_teacher = administered_teacher;
    }

    public void setAdministered_teacher_avatar(String administered_teacher_avatar) {
        this.administered_teacher_avatar = administered_teacher_avatar;
    }

    public void setAdministered_teacher_id(int administered_teacher_id) {
        this.administered_teacher_id = administered_teacher_id;
    }

    /**
     * The parameter name differs from the field name, but the value is stored in albumInfo as
     * given.
     */
    public void setAlbumInfo(CameryPhoto.PhotosBean.AlbumInfotBean albumInfotBean) {
        this.albumInfo = albumInfotBean;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public void setAmountTypeDisplay(String amountTypeDisplay) {
        this.amountTypeDisplay = amountTypeDisplay;
    }

    public void setAnswers(CameryPhoto.PhotosBean.AnswersBean answersBean) {
        this.answers = answersBean;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setBanchid(int banchid) {
        this.banchid = banchid;
    }

    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public void setBatch_num(String batch_num) {
        this.batch_num = batch_num;
    }

    public void setBottleAmount(String bottleAmount) {
        this.bottleAmount = bottleAmount;
    }

    public void setCan_edit(int can_edit) {
        this.can_edit = can_edit;
    }

    public void setCan_update(int can_update) {
        this.can_update = can_update;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCenter_name_en(String center_name_en) {
        this.center_name_en = center_name_en;
    }

    public void setCenter_name_other(String center_name_other) {
        this.center_name_other = center_name_other;
    }

    public void setCenter_tag_id(int center_tag_id) {
        this.center_tag_id = center_tag_id;
    }

    public void setChild_avatar(String child_avatar) {
        this.child_avatar = child_avatar;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    /**
     * Accepts only an ArrayList, as do setPraise_list and setUploaded_photos; the other list
     * setters accept any List.
     */
    public void setCommentList(ArrayList<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCommentsList(List<String> commentsList) {
        this.commentsList = commentsList;
    }

    public void setComments_and_observations(String comments_and_observations) {
        this.comments_and_observations = comments_and_observations;
    }

    public void setCreate_by_name(String create_by_name) {
        this.create_by_name = create_by_name;
    }

    public void setCreate_type(int create_type) {
        this.create_type = create_type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_section(String date_section) {
        this.date_section = date_section;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public void setFoodAmount(int foodAmount) {
        this.foodAmount = foodAmount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setIs_praised(int is_praised) {
        this.is_praised = is_praised;
    }

    /**
     * The caller's list becomes this item's list, so later changes the caller makes to it show up
     * here.
     */
    public void setJsonDatas(List<DailyReportModel> jsonDatas) {
        this.jsonDatas = jsonDatas;
    }

    public void setMealItemList(List<ActivityItem.MealItem> mealItemList) {
        this.mealItemList = mealItemList;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public void setMealTypeDisplay(String mealTypeDisplay) {
        this.mealTypeDisplay = mealTypeDisplay;
    }

    public void setMedication_request_id(int medication_request_id) {
        this.medication_request_id = medication_request_id;
    }

    /**
     * Replaces the whole photo list, and photos held in the old list are no longer reachable
     * through this item.
     */
    public void setMonentPhotos(List<MonentPhoto> monentPhotos) {
        this.monentPhotos = monentPhotos;
    }

    public void setNext_time(String next_time) {
        this.next_time = next_time;
    }

    public void setNots(String nots) {
        this.nots = nots;
    }

    /**
     * Stores the reference as given; passing null undoes the empty list set at declaration.
     */
    public void setObservationStudents(List<ObservationRsp.ResultsBean.StudentsBean> observationStudents) {
        this.observationStudents = observationStudents;
    }

    public void setObservationType(int observationType) {
        this.observationType = observationType;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setPhotobatch(int photobatch) {
        this.photobatch = photobatch;
    }

    public void setPottyDisplay(String pottyDisplay) {
        this.pottyDisplay = pottyDisplay;
    }

    /**
     * Fills a field that otherwise stays null on a new item.
     */
    public void setPottyStubList(List<Integer> pottyStubList) {
        this.pottyStubList = pottyStubList;
    }

    public void setPottyType(int pottyType) {
        this.pottyType = pottyType;
    }

    public void setPottyTypeDisplay(String pottyTypeDisplay) {
        this.pottyTypeDisplay = pottyTypeDisplay;
    }

    public void setPraise_list(ArrayList<CameryPhoto.PhotosBean.PraiseListBean> praise_list) {
        this.praise_list = praise_list;
    }

    public void setPublish_at_humanize_en(String publish_at_humanize_en) {
        this.publish_at_humanize_en = publish_at_humanize_en;
    }

    public void setPublish_at_humanize_zh(String publish_at_humanize_zh) {
        this.publish_at_humanize_zh = publish_at_humanize_zh;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    /**
     * Affects only this flag; no other field changes with it.
     */
    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Replaces the empty list that the constructor created.
     */
    public void setStudentInfo(List<StudentInfo> studentInfo) {
        this.studentInfo = studentInfo;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTeacher_note(String teacher_note) {
        this.teacher_note = teacher_note;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Fills a field that otherwise stays null on a new item; only an ArrayList is accepted.
     */
    public void setUploaded_photos(ArrayList<Photo> uploaded_photos) {
        this.uploaded_photos = uploaded_photos;
    }

    public void setVerified_medication_record(String verified_medication_record) {
        this.verified_medication_record = verified_medication_record;
    }

    /**
     * Stored independently of verified_medication_record; nothing here keeps the two consistent.
     */
    public void setVerified_medication_record_id(int verified_medication_record_id) {
        this.verified_medication_record_id = verified_medication_record_id;
    }
}
