/*
 * Roll-call data for interest classes: a can_verify flag and a list of class sessions, each with
 * its own counts, a verification flag and the list of per-student attendance records. All types
 * are plain mutable holders. Counts, flags and lists are stored as given and never recomputed, so
 * they agree with each other only if whoever fills them keeps them that way.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * 兴趣课点名
 */

public class IntersetListBean {

    /**
     * A top-level flag for the whole list, separate from each session's is_verified; nothing here
     * links the two.
     */
    private boolean can_verify;
    /**
     * Stored and returned by reference, and null if never set.
     */
    private List<KlassListBean> klass_list;

    public boolean isCan_verify() {
        return can_verify;
    }

    public void setCan_verify(boolean can_verify) {
        this.can_verify = can_verify;
    }

    public List<KlassListBean> getKlass_list() {
        return klass_list;
    }

    public void setKlass_list(List<KlassListBean> klass_list) {
        this.klass_list = klass_list;
    }

    /**
     * One scheduled session of a class; klass_schedule_day_id and klass_id are separate ids, and
     * nothing here stops two entries from sharing a klass_id.
     */
    public static class KlassListBean {

        private int klass_schedule_day_id;
        /**
         * present_num and total_num are stored ints, not counted from student_klass_list; a list
         * of 5 records with 3 signed in still reports whatever present_num was last set to.
         */
        private int present_num;
        private int klass_id;
        private String klass_time;
        private int total_num;
        private String klass_name;
        /**
         * A per-session flag whose getter is isIs_verified, following the underscored name.
         */
        private boolean is_verified;
        private List<StudentKlassListBean> student_klass_list;

        public int getKlass_schedule_day_id() {
            return klass_schedule_day_id;
        }

        public void setKlass_schedule_day_id(int klass_schedule_day_id) {
            this.klass_schedule_day_id = klass_schedule_day_id;
        }

        public int getPresent_num() {
            return present_num;
        }

        public void setPresent_num(int present_num) {
            this.present_num = present_num;
        }

        public int getKlass_id() {
            return klass_id;
        }

        public void setKlass_id(int klass_id) {
            this.klass_id = klass_id;
        }

        public String getKlass_time() {
            return klass_time;
        }

        public void setKlass_time(String klass_time) {
            this.klass_time = klass_time;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public String getKlass_name() {
            return klass_name;
        }

        public void setKlass_name(String klass_name) {
            this.klass_name = klass_name;
        }

        public boolean isIs_verified() {
            return is_verified;
        }

        public void setIs_verified(boolean is_verified) {
            this.is_verified = is_verified;
        }

        public List<StudentKlassListBean> getStudent_klass_list() {
            return student_klass_list;
        }

        public void setStudent_klass_list(List<StudentKlassListBean> student_klass_list) {
            this.student_klass_list = student_klass_list;
        }

        /**
         * Attendance record for one student in one session; sk_id is a separate int kept alongside
         * student_id.
         */
        public static class StudentKlassListBean {

            private int student_id;
            private int sk_id;
            private String student_name;
            private String student_avatar;
            /**
             * recorded_on, temperature and sign_in are all Strings, so a numeric check on
             * temperature needs a parse, and that parse can fail.
             */
            private String recorded_on;
            private String temperature;
            private String sign_in;
            private String remarks;
            private String additional_remarks;
            /**
             * Declared as Object, so its type is whatever was assigned; check it before casting.
             */
            private Object child_id;
            /**
             * Reads false when never set.
             */
            private boolean is_try_class;
            /**
             * A plain int with no mapping here; it is 0 when unset.
             */
            private int reschedule_type;

            public int getStudent_id() {
                return student_id;
            }

            public void setStudent_id(int student_id) {
                this.student_id = student_id;
            }

            public int getSk_id() {
                return sk_id;
            }

            public void setSk_id(int sk_id) {
                this.sk_id = sk_id;
            }

            public String getStudent_name() {
                return student_name;
            }

            public void setStudent_name(String student_name) {
                this.student_name = student_name;
            }

            public String getStudent_avatar() {
                return student_avatar;
            }

            public void setStudent_avatar(String student_avatar) {
                this.student_avatar = student_avatar;
            }

            public String getRecorded_on() {
                return recorded_on;
            }

            public void setRecorded_on(String recorded_on) {
                this.recorded_on = recorded_on;
            }

            public String getTemperature() {
                return temperature;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public String getSign_in() {
                return sign_in;
            }

            public void setSign_in(String sign_in) {
                this.sign_in = sign_in;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getAdditional_remarks() {
                return additional_remarks;
            }

            public void setAdditional_remarks(String additional_remarks) {
                this.additional_remarks = additional_remarks;
            }

            public Object getChild_id() {
                return child_id;
            }

            public void setChild_id(Object child_id) {
                this.child_id = child_id;
            }

            public boolean isIs_try_class() {
                return is_try_class;
            }

            public void setIs_try_class(boolean is_try_class) {
                this.is_try_class = is_try_class;
            }

            public int getReschedule_type() {
                return reschedule_type;
            }

            public void setReschedule_type(int reschedule_type) {
                this.reschedule_type = reschedule_type;
            }
        }
    }
}
