/*
 * Holds one nullable list of strings per named key, filled by Gson from JSON and passed between
 * Android components as a Parcelable. Gson matches each unannotated field by its Java name under
 * its default naming policy. The @SerializedName fields take JSON keys that contain hyphens or
 * spaces, which a Java name cannot hold. The getters and setters read and replace whole list
 * references and add no checks. writeToParcel and the Parcel constructor form a pair: the first
 * writes all 58 lists in one fixed order, and the second, reached through CREATOR, reads them back
 * in exactly that order, so the two must always change together.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A key absent from the JSON leaves its field null, so callers must check each list for null
 * before reading it. An empty JSON array gives an empty list instead, which keeps "key missing"
 * apart from "key present but empty".
 */
public class PermissionBean implements Parcelable {

    /**
     * The fields are declared in an order that differs from the parcel order below. For example,
     * center_log is 11th here but 51st in writeToParcel. Only the parcel order matters for round
     * trips, and Gson binds by name, not by declaration position.
     */
    private List<String> watchandrecord;
    private List<String> recipev2;
    private List<String> medication;
    private List<String> publicevents;
    private List<String> lessonplan;
    private List<String> weeklyupdatev2;
    private List<String> parentcommunication;
    private List<String> recipe;
    private List<String> budget;
    private List<String> course;
    private List<String> center_log;
    /**
     * The JSON key operation-analysis contains a hyphen, which a Java name cannot hold, so the
     * annotation binds it to this field. Without the annotation Gson would look for the key
     * operationanalysis and leave this field null for the hyphenated key.
     */
    @SerializedName("operation-analysis")
    private List<String> operationanalysis;
    /**
     * Bound to the hyphenated key progress-report, which the underscore spelling of the field name
     * would not match without the annotation.
     */
    @SerializedName("progress-report")
    private List<String> progress_report;
    private List<String> portfolio;
    private List<String> newsletter;
    private List<String> calendar_event;
    private List<String> commbookv2;
    private List<String> bookmanager;
    private List<String> announcement;
    /**
     * This key contains a space, and Gson compares the annotated name character for character and
     * case-sensitively. A JSON key written with other spacing or case would not fill this field.
     */
    @SerializedName("home hq enrichment")
    private List<String> homeHqEnrichment;
    /**
     * Bound to the hyphenated key physical-health, while the getter and setter use the joined
     * spelling of the field name.
     */
    @SerializedName("physical-health")
    private List<String> physicalhealth;
    private List<String> ratingfiles;
    private List<String> business_intelligence;
    private List<String> financev2;
    private List<String> enrichment_class;
    private List<String> enrichment_setting;
    private List<String> enrolment;
    private List<String> trainingcenter;
    private List<String> studentsgraduation;
    private List<String> survey;
    private List<String> sale;
    private List<String> staff;
    private List<String> assessment;
    private List<String> happenings;
    private List<String> gallerycn;
    private List<String> assessmentv2;
    private List<String> portfoliov2;
    private List<String> finance;
    private List<String> learning_journey;
    private List<String> students;
    private List<String> reimburse;
    private List<String> lessonplanv4;
    private List<String> lessonplanv3;
    private List<String> lessonplanv2;
    private List<String> studentattendance;
    private List<String> courseact;
    private List<String> visitors;
    private List<String> centersettings;
    /**
     * Bound to the key active log, which contains a space. It is reached only through
     * get_$ActiveLog110 and set_$ActiveLog110, not through a getter named after the field.
     */
    @SerializedName("active log")
    private List<String> activeLog;
    private List<String> centerevaluation;
    /**
     * Bound to the key staff development, which contains a space. It is reached only through
     * get_$StaffDevelopment150 and set_$StaffDevelopment150.
     */
    @SerializedName("staff development")
    private List<String> staffDevelopment;
    private List<String> commbook;
    private List<String> healthupdate;
    private List<String> gallery;
    /**
     * Like every other field, this is a list of strings, not a number, and it is filled from the
     * JSON key count.
     */
    private List<String> count;
    private List<String> weeklyupdate;
    /**
     * Bound to the hyphenated key gen-ai. Unlike the three spaced keys, its getter and setter
     * follow the field name.
     */
    @SerializedName("gen-ai")
    private List<String> genAi;
    private List<String> studentsmanagement;

    /**
     * Each getter returns the stored list itself, not a copy, so a caller that adds or removes
     * entries changes this bean's state. Each returns null when the key was absent from the JSON
     * and no setter has run since.
     */
    public List<String> getAnnouncement() {
        return announcement;
    }

    public List<String> getAssessment() {
        return assessment;
    }

    public List<String> getAssessmentv2() {
        return assessmentv2;
    }

    public List<String> getBookmanager() {
        return bookmanager;
    }

    public List<String> getBudget() {
        return budget;
    }

    public List<String> getBusiness_intelligence() {
        return business_intelligence;
    }

    public List<String> getCalendar_event() {
        return calendar_event;
    }

    public List<String> getCenter_log() {
        return center_log;
    }

    public List<String> getCenterevaluation() {
        return centerevaluation;
    }

    public List<String> getCentersettings() {
        return centersettings;
    }

    public List<String> getCommbook() {
        return commbook;
    }

    public List<String> getCommbookv2() {
        return commbookv2;
    }

    public List<String> getCount() {
        return count;
    }

    public List<String> getCourse() {
        return course;
    }

    public List<String> getCourseact() {
        return courseact;
    }

    public List<String> getEnrichment_class() {
        return enrichment_class;
    }

    public List<String> getEnrichment_setting() {
        return enrichment_setting;
    }

    public List<String> getEnrolment() {
        return enrolment;
    }

    public List<String> getFinance() {
        return finance;
    }

    public List<String> getFinancev2() {
        return financev2;
    }

    public List<String> getGallery() {
        return gallery;
    }

    public List<String> getGallerycn() {
        return gallerycn;
    }

    public List<String> getGenAi() {
        return genAi;
    }

    public List<String> getHappenings() {
        return happenings;
    }

    public List<String> getHealthupdate() {
        return healthupdate;
    }

    public List<String> getLearning_journey() {
        return learning_journey;
    }

    public List<String> getLessonplan() {
        return lessonplan;
    }

    public List<String> getLessonplanv2() {
        return lessonplanv2;
    }

    public List<String> getLessonplanv3() {
        return lessonplanv3;
    }

    public List<String> getLessonplanv4() {
        return lessonplanv4;
    }

    public List<String> getMedication() {
        return medication;
    }

    public List<String> getNewsletter() {
        return newsletter;
    }

    public List<String> getOperationanalysis() {
        return operationanalysis;
    }

    public List<String> getParentcommunication() {
        return parentcommunication;
    }

    public List<String> getPhysicalhealth() {
        return physicalhealth;
    }

    public List<String> getPortfolio() {
        return portfolio;
    }

    public List<String> getPortfoliov2() {
        return portfoliov2;
    }

    public List<String> getProgress_report() {
        return progress_report;
    }

    public List<String> getPublicevents() {
        return publicevents;
    }

    public List<String> getRatingfiles() {
        return ratingfiles;
    }

    public List<String> getRecipe() {
        return recipe;
    }

    public List<String> getRecipev2() {
        return recipev2;
    }

    public List<String> getReimburse() {
        return reimburse;
    }

    public List<String> getSale() {
        return sale;
    }

    public List<String> getStaff() {
        return staff;
    }

    public List<String> getStudentattendance() {
        return studentattendance;
    }

    public List<String> getStudents() {
        return students;
    }

    public List<String> getStudentsgraduation() {
        return studentsgraduation;
    }

    public List<String> getStudentsmanagement() {
        return studentsmanagement;
    }

    public List<String> getSurvey() {
        return survey;
    }

    public List<String> getTrainingcenter() {
        return trainingcenter;
    }

    public List<String> getVisitors() {
        return visitors;
    }

    public List<String> getWatchandrecord() {
        return watchandrecord;
    }

    public List<String> getWeeklyupdate() {
        return weeklyupdate;
    }

    public List<String> getWeeklyupdatev2() {
        return weeklyupdatev2;
    }

    /**
     * Returns activeLog, the list bound to the key active log. This class has no getActiveLog, so
     * callers must use this exact name.
     */
    public List<String> get_$ActiveLog110() {
        return activeLog;
    }

    /**
     * Returns homeHqEnrichment, the list bound to the key home hq enrichment, under this exact
     * method name.
     */
    public List<String> get_$HomeHqEnrichment305() {
        return homeHqEnrichment;
    }

    /**
     * Returns staffDevelopment, the list bound to the key staff development, under this exact
     * method name.
     */
    public List<String> get_$StaffDevelopment150() {
        return staffDevelopment;
    }

    /**
     * Each setter stores the given reference as is, including null, and makes no copy. Later
     * changes to the caller's list show through the matching getter. A null stored here is written
     * to the parcel as a null list and read back as null.
     */
    public void setAnnouncement(List<String> announcement) {
        this.announcement = announcement;
    }

    public void setAssessment(List<String> assessment) {
        this.assessment = assessment;
    }

    public void setAssessmentv2(List<String> assessmentv2) {
        this.assessmentv2 = assessmentv2;
    }

    public void setBookmanager(List<String> bookmanager) {
        this.bookmanager = bookmanager;
    }

    public void setBudget(List<String> budget) {
        this.budget = budget;
    }

    public void setBusiness_intelligence(List<String> business_intelligence) {
        this.business_intelligence = business_intelligence;
    }

    public void setCalendar_event(List<String> calendar_event) {
        this.calendar_event = calendar_event;
    }

    public void setCenter_log(List<String> center_log) {
        this.center_log = center_log;
    }

    public void setCenterevaluation(List<String> centerevaluation) {
        this.centerevaluation = centerevaluation;
    }

    public void setCentersettings(List<String> centersettings) {
        this.centersettings = centersettings;
    }

    public void setCommbook(List<String> commbook) {
        this.commbook = commbook;
    }

    public void setCommbookv2(List<String> commbookv2) {
        this.commbookv2 = commbookv2;
    }

    public void setCount(List<String> count) {
        this.count = count;
    }

    public void setCourse(List<String> course) {
        this.course = course;
    }

    public void setCourseact(List<String> courseact) {
        this.courseact = courseact;
    }

    public void setEnrichment_class(List<String> enrichment_class) {
        this.enrichment_class = enrichment_class;
    }

    public void setEnrichment_setting(List<String> enrichment_setting) {
        this.enrichment_setting = enrichment_setting;
    }

    public void setEnrolment(List<String> enrolment) {
        this.enrolment = enrolment;
    }

    public void setFinance(List<String> finance) {
        this.finance = finance;
    }

    public void setFinancev2(List<String> financev2) {
        this.financev2 = financev2;
    }

    public void setGallery(List<String> gallery) {
        this.gallery = gallery;
    }

    public void setGallerycn(List<String> gallerycn) {
        this.gallerycn = gallerycn;
    }

    public void setGenAi(List<String> genAi) {
        this.genAi = genAi;
    }

    public void setHappenings(List<String> happenings) {
        this.happenings = happenings;
    }

    public void setHealthupdate(List<String> healthupdate) {
        this.healthupdate = healthupdate;
    }

    public void setLearning_journey(List<String> learning_journey) {
        this.learning_journey = learning_journey;
    }

    public void setLessonplan(List<String> lessonplan) {
        this.lessonplan = lessonplan;
    }

    public void setLessonplanv2(List<String> lessonplanv2) {
        this.lessonplanv2 = lessonplanv2;
    }

    public void setLessonplanv3(List<String> lessonplanv3) {
        this.lessonplanv3 = lessonplanv3;
    }

    public void setLessonplanv4(List<String> lessonplanv4) {
        this.lessonplanv4 = lessonplanv4;
    }

    public void setMedication(List<String> medication) {
        this.medication = medication;
    }

    public void setNewsletter(List<String> newsletter) {
        this.newsletter = newsletter;
    }

    public void setOperationanalysis(List<String> operationanalysis) {
        this.operationanalysis = operationanalysis;
    }

    public void setParentcommunication(List<String> parentcommunication) {
        this.parentcommunication = parentcommunication;
    }

    public void setPhysicalhealth(List<String> physicalhealth) {
        this.physicalhealth = physicalhealth;
    }

    public void setPortfolio(List<String> portfolio) {
        this.portfolio = portfolio;
    }

    public void setPortfoliov2(List<String> portfoliov2) {
        this.portfoliov2 = portfoliov2;
    }

    public void setProgress_report(List<String> progress_report) {
        this.progress_report = progress_report;
    }

    public void setPublicevents(List<String> publicevents) {
        this.publicevents = publicevents;
    }

    public void setRatingfiles(List<String> ratingfiles) {
        this.ratingfiles = ratingfiles;
    }

    public void setRecipe(List<String> recipe) {
        this.recipe = recipe;
    }

    public void setRecipev2(List<String> recipev2) {
        this.recipev2 = recipev2;
    }

    public void setReimburse(List<String> reimburse) {
        this.reimburse = reimburse;
    }

    public void setSale(List<String> sale) {
        this.sale = sale;
    }

    public void setStaff(List<String> staff) {
        this.staff = staff;
    }

    public void setStudentattendance(List<String> studentattendance) {
        this.studentattendance = studentattendance;
    }

    public void setStudents(List<String> students) {
        this.students = students;
    }

    public void setStudentsgraduation(List<String> studentsgraduation) {
        this.studentsgraduation = studentsgraduation;
    }

    public void setStudentsmanagement(List<String> studentsmanagement) {
        this.studentsmanagement = studentsmanagement;
    }

    public void setSurvey(List<String> survey) {
        this.survey = survey;
    }

    public void setTrainingcenter(List<String> trainingcenter) {
        this.trainingcenter = trainingcenter;
    }

    public void setVisitors(List<String> visitors) {
        this.visitors = visitors;
    }

    public void setWatchandrecord(List<String> watchandrecord) {
        this.watchandrecord = watchandrecord;
    }

    public void setWeeklyupdate(List<String> weeklyupdate) {
        this.weeklyupdate = weeklyupdate;
    }

    public void setWeeklyupdatev2(List<String> weeklyupdatev2) {
        this.weeklyupdatev2 = weeklyupdatev2;
    }

    /**
     * Pairs with get_$ActiveLog110, and both act on activeLog. Replacing the list here also
     * changes what writeToParcel sends at position 44.
     */
    public void set_$ActiveLog110(List<String> activeLog) {
        this.activeLog = activeLog;
    }

    /**
     * Pairs with get_$HomeHqEnrichment305 and replaces the list parceled 17th.
     */
    public void set_$HomeHqEnrichment305(List<String> homeHqEnrichment) {
        this.homeHqEnrichment = homeHqEnrichment;
    }

    /**
     * Pairs with get_$StaffDevelopment150 and replaces the list parceled 46th.
     */
    public void set_$StaffDevelopment150(List<String> staffDevelopment) {
        this.staffDevelopment = staffDevelopment;
    }

    /**
     * Android looks this static field up by the name CREATOR when it rebuilds a parceled bean.
     * createFromParcel hands the parcel to the protected constructor, which must read in
     * writeToParcel's order. newArray only allocates an array of the requested size; for example,
     * size 3 gives three null slots.
     */
    public static final Parcelable.Creator<PermissionBean> CREATOR = new Parcelable.Creator<PermissionBean>() {
        @Override
        public PermissionBean createFromParcel(Parcel in) {
            return new PermissionBean(in);
        }

        @Override
        public PermissionBean[] newArray(int size) {
            return new PermissionBean[size];
        }
    };

    /**
     * Writes each list with writeStringList, which writes the element count followed by each
     * string, or -1 for a null list. For example, genAi holding ["a", "b"] becomes 2, "a", "b".
     * The order of the 58 calls is the whole layout of the parcel, since no key names are written.
     * A field added here must be read at the same position in the constructor, or every later
     * field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // First write; the constructor likewise starts with watchandrecord, and this pairing must
        // hold for every position after it.
        dest.writeStringList(this.watchandrecord);
        dest.writeStringList(this.recipev2);
        dest.writeStringList(this.medication);
        dest.writeStringList(this.publicevents);
        dest.writeStringList(this.lessonplan);
        dest.writeStringList(this.weeklyupdatev2);
        dest.writeStringList(this.parentcommunication);
        dest.writeStringList(this.recipe);
        dest.writeStringList(this.budget);
        dest.writeStringList(this.course);
        dest.writeStringList(this.operationanalysis);
        dest.writeStringList(this.portfolio);
        dest.writeStringList(this.newsletter);
        dest.writeStringList(this.calendar_event);
        dest.writeStringList(this.bookmanager);
        dest.writeStringList(this.announcement);
        dest.writeStringList(this.homeHqEnrichment);
        dest.writeStringList(this.physicalhealth);
        dest.writeStringList(this.ratingfiles);
        dest.writeStringList(this.business_intelligence);
        dest.writeStringList(this.financev2);
        dest.writeStringList(this.enrichment_setting);
        dest.writeStringList(this.enrolment);
        dest.writeStringList(this.trainingcenter);
        dest.writeStringList(this.studentsgraduation);
        dest.writeStringList(this.survey);
        dest.writeStringList(this.sale);
        dest.writeStringList(this.staff);
        dest.writeStringList(this.assessment);
        dest.writeStringList(this.happenings);
        dest.writeStringList(this.gallerycn);
        dest.writeStringList(this.assessmentv2);
        dest.writeStringList(this.portfoliov2);
        dest.writeStringList(this.finance);
        dest.writeStringList(this.students);
        dest.writeStringList(this.reimburse);
        dest.writeStringList(this.lessonplanv4);
        dest.writeStringList(this.lessonplanv3);
        dest.writeStringList(this.lessonplanv2);
        dest.writeStringList(this.studentattendance);
        dest.writeStringList(this.courseact);
        dest.writeStringList(this.visitors);
        dest.writeStringList(this.centersettings);
        // activeLog is written 44th, and the constructor reads it 44th. That position is the only
        // thing tying it to the right field after unparcelling.
        dest.writeStringList(this.activeLog);
        dest.writeStringList(this.centerevaluation);
        dest.writeStringList(this.staffDevelopment);
        dest.writeStringList(this.commbook);
        dest.writeStringList(this.gallery);
        dest.writeStringList(this.count);
        dest.writeStringList(this.weeklyupdate);
        // From here on the order departs furthest from declaration order. center_log through
        // studentsmanagement trail the rest and must keep these exact positions in the
        // constructor.
        dest.writeStringList(this.center_log);
        dest.writeStringList(this.commbookv2);
        dest.writeStringList(this.enrichment_class);
        dest.writeStringList(this.genAi);
        dest.writeStringList(this.healthupdate);
        dest.writeStringList(this.learning_journey);
        dest.writeStringList(this.progress_report);
        dest.writeStringList(this.studentsmanagement);
    }

    /**
     * Returns 0 because the parcel carries only list sizes and strings, with no file descriptors
     * that would call for the CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the lists back with createStringArrayList in the exact order writeToParcel wrote them.
     * A -1 count gives null, so a field that was null before parceling is null after, and an empty
     * list comes back empty. Each field gets a new ArrayList, so the rebuilt bean shares no list
     * with the one that was written. Swapping two reads, say genAi and healthupdate, would
     * silently put each list in the other field, because both are string lists and nothing checks
     * which key a list came from.
     */
    protected PermissionBean(Parcel in) {
        this.watchandrecord = in.createStringArrayList();
        this.recipev2 = in.createStringArrayList();
        this.medication = in.createStringArrayList();
        this.publicevents = in.createStringArrayList();
        this.lessonplan = in.createStringArrayList();
        this.weeklyupdatev2 = in.createStringArrayList();
        this.parentcommunication = in.createStringArrayList();
        this.recipe = in.createStringArrayList();
        this.budget = in.createStringArrayList();
        this.course = in.createStringArrayList();
        this.operationanalysis = in.createStringArrayList();
        this.portfolio = in.createStringArrayList();
        this.newsletter = in.createStringArrayList();
        this.calendar_event = in.createStringArrayList();
        this.bookmanager = in.createStringArrayList();
        this.announcement = in.createStringArrayList();
        this.homeHqEnrichment = in.createStringArrayList();
        this.physicalhealth = in.createStringArrayList();
        this.ratingfiles = in.createStringArrayList();
        this.business_intelligence = in.createStringArrayList();
        this.financev2 = in.createStringArrayList();
        this.enrichment_setting = in.createStringArrayList();
        this.enrolment = in.createStringArrayList();
        this.trainingcenter = in.createStringArrayList();
        this.studentsgraduation = in.createStringArrayList();
        this.survey = in.createStringArrayList();
        this.sale = in.createStringArrayList();
        this.staff = in.createStringArrayList();
        this.assessment = in.createStringArrayList();
        this.happenings = in.createStringArrayList();
        this.gallerycn = in.createStringArrayList();
        this.assessmentv2 = in.createStringArrayList();
        this.portfoliov2 = in.createStringArrayList();
        this.finance = in.createStringArrayList();
        this.students = in.createStringArrayList();
        this.reimburse = in.createStringArrayList();
        this.lessonplanv4 = in.createStringArrayList();
        this.lessonplanv3 = in.createStringArrayList();
        this.lessonplanv2 = in.createStringArrayList();
        this.studentattendance = in.createStringArrayList();
        this.courseact = in.createStringArrayList();
        this.visitors = in.createStringArrayList();
        this.centersettings = in.createStringArrayList();
        // The 44th read, matching the 44th write of activeLog; the parcel holds positions, not
        // names.
        this.activeLog = in.createStringArrayList();
        this.centerevaluation = in.createStringArrayList();
        this.staffDevelopment = in.createStringArrayList();
        this.commbook = in.createStringArrayList();
        this.gallery = in.createStringArrayList();
        this.count = in.createStringArrayList();
        this.weeklyupdate = in.createStringArrayList();
        // center_log is read 51st here, matching its 51st write, although it is the 11th field
        // declared.
        this.center_log = in.createStringArrayList();
        this.commbookv2 = in.createStringArrayList();
        this.enrichment_class = in.createStringArrayList();
        this.genAi = in.createStringArrayList();
        this.healthupdate = in.createStringArrayList();
        this.learning_journey = in.createStringArrayList();
        this.progress_report = in.createStringArrayList();
        // The final read, matching the final write. If the write and read sequences ever differ in
        // length or order, the reads after the point of difference take data meant for other
        // fields.
        this.studentsmanagement = in.createStringArrayList();
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one is needed for new PermissionBean() and gives Gson a constructor to build instances with.
     * All 58 fields then start null until Gson or the setters assign them.
     */
    public PermissionBean() {
    }
}
