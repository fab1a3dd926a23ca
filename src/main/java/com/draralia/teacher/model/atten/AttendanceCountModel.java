/*
 * Wraps a boxed status and one DataBean of per-klass counts, all typed as Integer so that each can
 * be null rather than defaulting to 0. Nothing here sums or cross-checks the counts.
 */
package com.draralia.teacher.model.atten;

public class AttendanceCountModel {


    private DataBean data;
    /**
     * Being an Integer, an unset status is null, and unboxing it into an int, as in int s =
     * getStatus(), throws NullPointerException.
     */
    private Integer               status;

    public DataBean getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * total is stored as given. With present 30, absent 2, sick_num 1 and personal_num 1 it may
     * still hold any value, because no method compares it with the other counts. Each getter can
     * return null, so unboxing needs the same care as status.
     */
    public static class DataBean {

        private String klass_name;
        private Integer absent;
        private Integer sick_num;
        private Integer personal_num;
        private Integer klass_id;
        private Integer total;
        private Integer present;

        public Integer getAbsent() {
            return absent;
        }

        public Integer getKlass_id() {
            return klass_id;
        }

        public String getKlass_name() {
            return klass_name;
        }

        public Integer getPersonal_num() {
            return personal_num;
        }

        public Integer getPresent() {
            return present;
        }

        public Integer getSick_num() {
            return sick_num;
        }

        public Integer getTotal() {
            return total;
        }

        public void setAbsent(Integer absent) {
            this.absent = absent;
        }

        public void setKlass_id(Integer klass_id) {
            this.klass_id = klass_id;
        }

        public void setKlass_name(String klass_name) {
            this.klass_name = klass_name;
        }

        public void setPersonal_num(Integer personal_num) {
            this.personal_num = personal_num;
        }

        public void setPresent(Integer present) {
            this.present = present;
        }

        public void setSick_num(Integer sick_num) {
            this.sick_num = sick_num;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }
    }
}
