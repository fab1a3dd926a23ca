/*
 * Holds one person's epidemic form: name, class, address, travel pass dates and transport,
 * close-contact details, recent hospital visit, a relation contact and a vaccination answer. It
 * also carries ids tying the form to a guardian, student or teacher. Text fields start as empty
 * strings, so a fresh instance returns no null text. The choice answers are ints starting at -1,
 * so an untouched answer can be told apart from any 0 or 1 a setter stores. Two booleans record
 * how the entry was added, and every accessor passes its value straight through with no checks.
 */
package com.draralia.teacher.model.epidemic;

public class EpidemicInfoModel {
    private int id;
    private String name = "";
    private String klass = "";
    private String address = "";
    /**
     * -1 is only the starting value. Any int a caller sets replaces it, and this class gives no
     * meaning to particular numbers.
     */
    private int hasPass = -1;//通行
    /**
     * The empty-string defaults keep getters from returning null on a fresh object, though a
     * setter given null will store it.
     */
    private String passCity = "";
    private String passStartTime = "";
    private String passEndTime = "";
    private String transportation = "";
    private String transportationNumber = "";
    /**
     * Uses the same -1 start as hasPass for the contact question. The touch name, address and
     * phone fields hold the details.
     */
    private int hasTouch = -1;
    private String touchName = "";
    private String touchAddress = "";
    private String touchPhone = "";
    private String recentDoctor = "";//最近去医院
    /**
     * An int answer paired with the recentDoctor text, also starting at -1.
     */
    private int recentDoctorStatus = -1;
    private String relationName = "";
    private String relationShip = "";
    private String relationNumber = "";
    /**
     * Both flags start false. Their setters drop the is prefix and appear as setAddBySelf and
     * setNewAdd.
     */
    private boolean isAddBySelf = false;
    private boolean isNewAdd = false;
    private int hasVaccinated = -1; //是否打过疫苗
    private String not_vaccinated_reason = ""; //未打针原因

    /**
     * These role ids have no -1 marker and default to 0, so 0 is what an unset id reads as.
     */
    private int guardian_id;
    private int student_id;
    private int teacher_id;

    /**
     * This id is separate from guardian_id, student_id and teacher_id, and it also defaults to 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKlass() {
        return klass;
    }

    public void setKlass(String klass) {
        this.klass = klass;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getHasPass() {
        return hasPass;
    }

    public void setHasPass(int hasPass) {
        this.hasPass = hasPass;
    }

    public String getPassCity() {
        return passCity;
    }

    public void setPassCity(String passCity) {
        this.passCity = passCity;
    }

    public String getPassStartTime() {
        return passStartTime;
    }

    public void setPassStartTime(String passStartTime) {
        this.passStartTime = passStartTime;
    }

    public String getPassEndTime() {
        return passEndTime;
    }

    public void setPassEndTime(String passEndTime) {
        this.passEndTime = passEndTime;
    }

    public String getTransportation() {
        return transportation;
    }

    public String getTransportationNumber() {
        return transportationNumber;
    }

    public void setTransportation(String transportation) {
        this.transportation = transportation;
    }

    public void setTransportationNumber(String transportationNumber) {
        this.transportationNumber = transportationNumber;
    }

    public int getHasTouch() {
        return hasTouch;
    }

    public void setHasTouch(int hasTouch) {
        this.hasTouch = hasTouch;
    }

    public String getTouchName() {
        return touchName;
    }

    public void setTouchName(String touchName) {
        this.touchName = touchName;
    }

    public String getTouchAddress() {
        return touchAddress;
    }

    public void setTouchAddress(String touchAddress) {
        this.touchAddress = touchAddress;
    }

    public String getTouchPhone() {
        return touchPhone;
    }

    public void setTouchPhone(String touchPhone) {
        this.touchPhone = touchPhone;
    }

    public String getRecentDoctor() {
        return recentDoctor;
    }

    public void setRecentDoctor(String recentDoctor) {
        this.recentDoctor = recentDoctor;
    }

    public int getRecentDoctorStatus() {
        return recentDoctorStatus;
    }

    public void setRecentDoctorStatus(int recentDoctorStatus) {
        this.recentDoctorStatus = recentDoctorStatus;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public String getRelationNumber() {
        return relationNumber;
    }

    public void setRelationNumber(String relationNumber) {
        this.relationNumber = relationNumber;
    }

    public boolean isAddBySelf() {
        return isAddBySelf;
    }

    /**
     * Assigns without this. because the parameter name differs from the field name.
     */
    public void setAddBySelf(boolean addBySelf) {
        isAddBySelf = addBySelf;
    }

    public boolean isNewAdd() {
        return isNewAdd;
    }

    public void setNewAdd(boolean newAdd) {
        isNewAdd = newAdd;
    }

    public int getGuardian_id() {
        return guardian_id;
    }

    public void setGuardian_id(int guardian_id) {
        this.guardian_id = guardian_id;
    }


    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    /**
     * Returns -1 until set, matching the other int answers.
     */
    public int getHasVaccinated() {
        return hasVaccinated;
    }

    public void setHasVaccinated(int hasVaccinated) {
        this.hasVaccinated = hasVaccinated;
    }

    public String getNot_vaccinated_reason() {
        return not_vaccinated_reason;
    }

    public void setNot_vaccinated_reason(String not_vaccinated_reason) {
        this.not_vaccinated_reason = not_vaccinated_reason;
    }
}
