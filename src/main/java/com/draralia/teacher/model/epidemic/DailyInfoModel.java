/*
 * Holds one day's health report: a status code, an update time string and five lists of person
 * entries. Every list uses the same nested GuardiansBean shape, whether it holds guardians,
 * students or teachers. That one entry class carries location, symptom flags, temperature and
 * identity for each person. The class only stores and returns values, and nothing here checks or
 * fills them.
 */
package com.draralia.teacher.model.epidemic;

import java.util.List;

public class DailyInfoModel {

    /**
     * Starts at 0 when never set. No value is given a meaning in this class.
     */
    private int status;
    /**
     * Kept as raw text. Nothing here parses it or checks its format.
     */
    private String update_time;
    /**
     * Each list stays null until its setter runs, so callers must check for null before iterating.
     * The setter keeps the very list passed in, so later changes to that list show through the
     * getter.
     */
    private List<GuardiansBean> guardians;
    private List<GuardiansBean> other_guardians;
    /**
     * Students, teachers and teacher family reuse the guardian entry type, so they carry the same
     * fields, relationship included.
     */
    private List<GuardiansBean> students;
    private List<GuardiansBean> teacher;
    private List<GuardiansBean> teacher_family;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public List<GuardiansBean> getGuardians() {
        return guardians;
    }

    public void setGuardians(List<GuardiansBean> guardians) {
        this.guardians = guardians;
    }

    public List<GuardiansBean> getOther_guardians() {
        return other_guardians;
    }

    public void setOther_guardians(List<GuardiansBean> other_guardians) {
        this.other_guardians = other_guardians;
    }

    public List<GuardiansBean> getStudents() {
        return students;
    }

    public void setStudents(List<GuardiansBean> students) {
        this.students = students;
    }

    public List<GuardiansBean> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<GuardiansBean> teacher) {
        this.teacher = teacher;
    }

    public List<GuardiansBean> getTeacher_family() {
        return teacher_family;
    }

    public void setTeacher_family(List<GuardiansBean> teacher_family) {
        this.teacher_family = teacher_family;
    }

    /**
     * One person's entry in any of the five lists.
     */
    public static class GuardiansBean {

        private String location;
        /**
         * The symptom flags are Boolean wrappers, so each can be null as well as true or false.
         * Unboxing a null one into a boolean throws NullPointerException.
         */
        private Boolean has_symptom;
        private Boolean has_cough;
        private Boolean has_dyspnea;
        private String other_symptom_desc;
        private Boolean is_fever;
        /**
         * Also a wrapper and null until set, so an unset reading is distinct from 0.0.
         */
        private Double temperature;
        private String relationship;
        private String name;
        /**
         * Unlike the other fields this is a primitive, so it reads 0 when never set.
         */
        private int person_id;
        private Boolean has_other_symptom;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public Boolean getHas_symptom() {
            return has_symptom;
        }

        public void setHas_symptom(Boolean has_symptom) {
            this.has_symptom = has_symptom;
        }

        public Boolean getHas_cough() {
            return has_cough;
        }

        public void setHas_cough(Boolean has_cough) {
            this.has_cough = has_cough;
        }

        public Boolean getHas_dyspnea() {
            return has_dyspnea;
        }

        public void setHas_dyspnea(Boolean has_dyspnea) {
            this.has_dyspnea = has_dyspnea;
        }

        public String getOther_symptom_desc() {
            return other_symptom_desc;
        }

        public void setOther_symptom_desc(String other_symptom_desc) {
            this.other_symptom_desc = other_symptom_desc;
        }

        public Boolean getIs_fever() {
            return is_fever;
        }

        public void setIs_fever(Boolean is_fever) {
            this.is_fever = is_fever;
        }

        public Double getTemperature() {
            return temperature;
        }

        public void setTemperature(Double temperature) {
            this.temperature = temperature;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPerson_id() {
            return person_id;
        }

        public void setPerson_id(int person_id) {
            this.person_id = person_id;
        }

        public Boolean getHas_other_symptom() {
            return has_other_symptom;
        }

        public void setHas_other_symptom(Boolean has_other_symptom) {
            this.has_other_symptom = has_other_symptom;
        }
    }
}
