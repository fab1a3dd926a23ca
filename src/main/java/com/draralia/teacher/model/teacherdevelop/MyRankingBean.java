/*
 * Models a ranking result: a status code, the current teacher's own entry in myself_info, and the
 * list of teachers in teacher_list. The two nested types share teacher id, name, avatar and
 * total_value. Only MyselfInfoBean carries a rank, and only TeacherListBean carries has_worm, so
 * list entries hold no rank value of their own.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.List;

public class MyRankingBean {

    /**
     * Null until setMyself_info runs, and set independently of teacher_list, so the own entry may
     * be present without a list, or the list without the own entry.
     */
    private MyselfInfoBean myself_info;
    private int status;
    private List<TeacherListBean> teacher_list;

    public MyselfInfoBean getMyself_info() {
        return myself_info;
    }

    public int getStatus() {
        return status;
    }

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    public void setMyself_info(MyselfInfoBean myself_info) {
        this.myself_info = myself_info;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacher_list(List<TeacherListBean> teacher_list) {
        this.teacher_list = teacher_list;
    }

    public static class MyselfInfoBean {

        private int rank;
        private int teacher_id;
        /**
         * Kept as a string exactly as supplied; nothing here loads or checks it.
         */
        private String teacher_avatar;
        private String teacher_name;
        /**
         * total_value is an int in both nested types, so values compare directly between the own
         * entry and the list entries.
         */
        private int total_value;

        public int getRank() {
            return rank;
        }

        public String getTeacher_avatar() {
            return teacher_avatar;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public int getTotal_value() {
            return total_value;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setTeacher_avatar(String teacher_avatar) {
            this.teacher_avatar = teacher_avatar;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public void setTotal_value(int total_value) {
            this.total_value = total_value;
        }
    }

    public static class TeacherListBean {

        /**
         * An int rather than a boolean, returned exactly as set, with no range check.
         */
        private int has_worm;
        private int total_value;
        private int teacher_id;
        private String teacher_name;
        private String teacher_avatar;

        public int getHas_worm() {
            return has_worm;
        }

        public String getTeacher_avatar() {
            return teacher_avatar;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public int getTotal_value() {
            return total_value;
        }

        public void setHas_worm(int has_worm) {
            this.has_worm = has_worm;
        }

        public void setTeacher_avatar(String teacher_avatar) {
            this.teacher_avatar = teacher_avatar;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public void setTotal_value(int total_value) {
            this.total_value = total_value;
        }
    }
}
