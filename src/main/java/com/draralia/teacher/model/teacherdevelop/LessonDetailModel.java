/*
 * Holds the details of one lesson as a plain mutable bean: ids and counts as ints, price as a
 * double, and descriptive text, addresses and times as strings. It also has a mix of int and
 * boolean flags, a list of image strings and a nested ApplyInfoBean of six ints. There is no logic
 * beyond getters and setters, which neither copy nor check values, so the list and nested object
 * are shared with whoever passes or reads them. Unlike HomeworkModel it implements neither
 * Parcelable nor Serializable.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.ArrayList;

/*
 * 课程详情
 */
public class LessonDetailModel {

    /**
     * Every int field starts at 0, every boolean at false and every object at null until a setter
     * runs, so 0 or false cannot be told apart from a value that was never set.
     */
    private int id;
    private int course_id;
    private String name;
    private String description;
    /**
     * image_url and img are independent fields; neither getter falls back to the other when one is
     * null.
     */
    private String image_url;
    private String img;
    /**
     * Same name as in HomeworkModel but a separate value; nothing copies one into the other.
     */
    private int home_work_status;
    private String homework;
    /**
     * grade_level, school_years and working_years are strings, so any comparison or arithmetic on
     * them needs parsing first.
     */
    private String grade_level;
    private String school_years;
    private String working_years;
    private String teacher_group;
    /**
     * addr and address are stored separately and never derived from each other.
     */
    private String addr;
    private String address;
    private int applicant_num;  //申请数
    private String learn_limit;
    /**
     * Three separate type fields rather than a list, each set on its own.
     */
    private String course_type1;
    private String course_type2;
    private String course_type3;
    private int status;
    private int kind; //班级分类
    private String level;
    /**
     * An int, not a boolean like is_collect, so any check on it compares numbers.
     */
    private int buy_ornot;
    /**
     * A double is binary floating point, so sums of prices can drift, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; round or format before showing or comparing.
     */
    private double price;
    private int learning_num;     //在学人数
    /**
     * learning_num and learner_num are independent counts; nothing here keeps one within the other
     * or within the limits held in ApplyInfoBean.
     */
    private int learner_num;   //报名人数
    private int created_type;
    /**
     * An int, while is_collect, is_like, is_finished and is_teacher are booleans, so its getter is
     * getIs_mine rather than isIs_mine.
     */
    private int is_mine;  //是否是本人
    private boolean is_collect;
    private boolean is_like;
    private String h5_url; //公开课学习
    private boolean is_finished;  //是否完课
    /**
     * Start and end times are kept as strings; nothing checks their format or that the start comes
     * before the end.
     */
    private String start_time;
    private String end_time;
    /**
     * Null until setApply_info is called, so callers must check getApply_info before reading its
     * fields.
     */
    private ApplyInfoBean apply_info;  //报名相关信息
    private String speaker;
    private String desc;    //公开课答案
    /**
     * Declared as the concrete ArrayList type, so setDesc_images accepts only an ArrayList.
     */
    private ArrayList<String> desc_images; //本次课程答案图片
    /**
     * can_manage_trainee, can_review_homework and is_teacher are set independently; no code here
     * derives one from another.
     */
    private boolean can_manage_trainee;   //是否能管理学员
    private boolean can_review_homework; //能否批改作业  true可批改作业
    private boolean is_teacher; //课程内老师和助教 true是  false不是

    public String getAddr() {
        return addr;
    }

    public String getAddress() {
        return address;
    }

    public int getApplicant_num() {
        return applicant_num;
    }

    public ApplyInfoBean getApply_info() {
        return apply_info;
    }

    public int getBuy_ornot() {
        return buy_ornot;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_type1() {
        return course_type1;
    }

    public String getCourse_type2() {
        return course_type2;
    }

    public String getCourse_type3() {
        return course_type3;
    }

    public int getCreated_type() {
        return created_type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public ArrayList<String> getDesc_images() {
        return desc_images;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGrade_level() {
        return grade_level;
    }

    public String getH5_url() {
        return h5_url;
    }

    public int getHome_work_status() {
        return home_work_status;
    }

    public String getHomework() {
        return homework;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImg() {
        return img;
    }

    public int getIs_mine() {
        return is_mine;
    }

    public int getKind() {
        return kind;
    }

    public String getLearn_limit() {
        return learn_limit;
    }

    public int getLearner_num() {
        return learner_num;
    }

    public int getLearning_num() {
        return learning_num;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getSchool_years() {
        return school_years;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacher_group() {
        return teacher_group;
    }

    public String getWorking_years() {
        return working_years;
    }

    public boolean isCan_manage_trainee() {
        return can_manage_trainee;
    }

    public boolean isCan_review_homework() {
        return can_review_homework;
    }

    /**
     * Boolean getters put "is" before the full field name, giving doubled names such as
     * isIs_collect.
     */
    public boolean isIs_collect() {
        return is_collect;
    }

    public boolean isIs_finished() {
        return is_finished;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public boolean isIs_teacher() {
        return is_teacher;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApplicant_num(int applicant_num) {
        this.applicant_num = applicant_num;
    }

    public void setApply_info(ApplyInfoBean apply_info) {
        this.apply_info = apply_info;
    }

    public void setBuy_ornot(int buy_ornot) {
        this.buy_ornot = buy_ornot;
    }

    public void setCan_manage_trainee(boolean can_manage_trainee) {
        this.can_manage_trainee = can_manage_trainee;
    }

    public void setCan_review_homework(boolean can_review_homework) {
        this.can_review_homework = can_review_homework;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCourse_type1(String course_type1) {
        this.course_type1 = course_type1;
    }

    public void setCourse_type2(String course_type2) {
        this.course_type2 = course_type2;
    }

    public void setCourse_type3(String course_type3) {
        this.course_type3 = course_type3;
    }

    public void setCreated_type(int created_type) {
        this.created_type = created_type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Stores the caller's list without copying; later changes to that list show through
     * getDesc_images.
     */
    public void setDesc_images(ArrayList<String> desc_images) {
        this.desc_images = desc_images;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGrade_level(String grade_level) {
        this.grade_level = grade_level;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setHome_work_status(int home_work_status) {
        this.home_work_status = home_work_status;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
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

    public void setIs_teacher(boolean is_teacher) {
        this.is_teacher = is_teacher;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLearn_limit(String learn_limit) {
        this.learn_limit = learn_limit;
    }

    public void setLearner_num(int learner_num) {
        this.learner_num = learner_num;
    }

    public void setLearning_num(int learning_num) {
        this.learning_num = learning_num;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSchool_years(String school_years) {
        this.school_years = school_years;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacher_group(String teacher_group) {
        this.teacher_group = teacher_group;
    }

    public void setWorking_years(String working_years) {
        this.working_years = working_years;
    }

    /**
     * Groups six application-related values, all ints. Even fields named like flags, such as
     * is_expired and has_applied, are ints, so they default to 0. The two limit fields are not
     * checked against any count.
     */
    public static class ApplyInfoBean {

        private int status;
        private int is_expired;
        private int has_applied;
        private int limit_learner_num;  //学员限制数
        private int type;
        private int limit_volunteer_num;  //助教限制数

        public int getHas_applied() {
            return has_applied;
        }

        public int getIs_expired() {
            return is_expired;
        }

        public int getLimit_learner_num() {
            return limit_learner_num;
        }

        public int getLimit_volunteer_num() {
            return limit_volunteer_num;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setHas_applied(int has_applied) {
            this.has_applied = has_applied;
        }

        public void setIs_expired(int is_expired) {
            this.is_expired = is_expired;
        }

        public void setLimit_learner_num(int limit_learner_num) {
            this.limit_learner_num = limit_learner_num;
        }

        public void setLimit_volunteer_num(int limit_volunteer_num) {
            this.limit_volunteer_num = limit_volunteer_num;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
