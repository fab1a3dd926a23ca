/*
 * Holds a school-wide health summary: int counts for students and teachers, such as those checked
 * in, has_symptom_num and has_been_highrisk_num, plus a list of KlassesBean entries with per-class
 * counts and a submitted flag. Every value is only stored and returned. The totals such as
 * check_in_students_num are not derived from the klasses list, so the two can disagree.
 */
package com.draralia.teacher.model.health_attendance;

import java.util.List;

public class ManagerHealthBean {

    /**
     * All counts are primitive ints, so a value that is never set reads as 0, the same as a real
     * zero.
     */
    private int check_in_students_num;
    private int check_in_teachers_num;
    private int has_been_highrisk_num;
    private int has_symptom_num;
    private int normal_teacher_num;
    /**
     * A plain int among the counts; unlike the boxed status in the feedback beans, it can never be
     * null.
     */
    private int status;
    private int students_num;
    private int teachers_num;
    private int unnormal_teacher_num;
    /**
     * The only reference field at this level: it is null until setKlasses is called, and the
     * getter returns it by reference.
     */
    private List<KlassesBean> klasses;

    public int getCheck_in_students_num() {
        return check_in_students_num;
    }

    public int getCheck_in_teachers_num() {
        return check_in_teachers_num;
    }

    public int getHas_been_highrisk_num() {
        return has_been_highrisk_num;
    }

    public int getHas_symptom_num() {
        return has_symptom_num;
    }

    public List<KlassesBean> getKlasses() {
        return klasses;
    }

    public int getNormal_teacher_num() {
        return normal_teacher_num;
    }

    public int getStatus() {
        return status;
    }

    public int getStudents_num() {
        return students_num;
    }

    public int getTeachers_num() {
        return teachers_num;
    }

    public int getUnnormal_teacher_num() {
        return unnormal_teacher_num;
    }

    public void setCheck_in_students_num(int check_in_students_num) {
        this.check_in_students_num = check_in_students_num;
    }

    public void setCheck_in_teachers_num(int check_in_teachers_num) {
        this.check_in_teachers_num = check_in_teachers_num;
    }

    public void setHas_been_highrisk_num(int has_been_highrisk_num) {
        this.has_been_highrisk_num = has_been_highrisk_num;
    }

    public void setHas_symptom_num(int has_symptom_num) {
        this.has_symptom_num = has_symptom_num;
    }

    public void setKlasses(List<KlassesBean> klasses) {
        this.klasses = klasses;
    }

    public void setNormal_teacher_num(int normal_teacher_num) {
        this.normal_teacher_num = normal_teacher_num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudents_num(int students_num) {
        this.students_num = students_num;
    }

    public void setTeachers_num(int teachers_num) {
        this.teachers_num = teachers_num;
    }

    public void setUnnormal_teacher_num(int unnormal_teacher_num) {
        this.unnormal_teacher_num = unnormal_teacher_num;
    }

    /**
     * One entry per class; klass is a string and klass_id an int, and the two are stored
     * independently.
     */
    public static class KlassesBean {

        /**
         * The strings in this class stay null until set, while the int and boolean fields default
         * to 0 and false.
         */
        private String commit_user;
        private String created_time;
        private String klass;
        private int klass_id;
        /**
         * Stored rather than computed, so it need not equal no_for_normal plus no_for_sick, or
         * match no_of_check_in.
         */
        private int klass_students_num;
        private int no_for_normal;
        private int no_for_sick;
        private int no_of_check_in;
        /**
         * False on a fresh instance; its getter uses the is-prefix form isSubmit_ornot.
         */
        private boolean submit_ornot;

        public String getCommit_user() {
            return commit_user;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getKlass() {
            return klass;
        }

        public int getKlass_id() {
            return klass_id;
        }

        public int getKlass_students_num() {
            return klass_students_num;
        }

        public int getNo_for_normal() {
            return no_for_normal;
        }

        public int getNo_for_sick() {
            return no_for_sick;
        }

        public int getNo_of_check_in() {
            return no_of_check_in;
        }

        public boolean isSubmit_ornot() {
            return submit_ornot;
        }

        public void setCommit_user(String commit_user) {
            this.commit_user = commit_user;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setKlass(String klass) {
            this.klass = klass;
        }

        public void setKlass_id(int klass_id) {
            this.klass_id = klass_id;
        }

        public void setKlass_students_num(int klass_students_num) {
            this.klass_students_num = klass_students_num;
        }

        public void setNo_for_normal(int no_for_normal) {
            this.no_for_normal = no_for_normal;
        }

        public void setNo_for_sick(int no_for_sick) {
            this.no_for_sick = no_for_sick;
        }

        public void setNo_of_check_in(int no_of_check_in) {
            this.no_of_check_in = no_of_check_in;
        }

        public void setSubmit_ornot(boolean submit_ornot) {
            this.submit_ornot = submit_ornot;
        }
    }
}
