/*
 * Carries a status code plus a DataBean with a can_punch flag, a dis value and two nested beans
 * for sign_in and sign_out. Each nested bean holds schedule_time, punch_time and upload_type as
 * plain strings, so any parsing or comparison of times happens outside these classes. The nested
 * objects stay null until their setters run.
 */
package com.draralia.teacher.model.atten;

/**
 * 打卡信息
 */

public class SignInfo {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private SignOutBean sign_out;
        /**
         * Defaults to false, so isCan_punch returns false until setCan_punch(true) is called.
         */
        private boolean can_punch;
        /**
         * A double that defaults to 0.0; this class gives it no unit and applies no range check.
         */
        private double dis;
        private SignInBean sign_in;

        public double getDis() {
            return dis;
        }

        public SignInBean getSign_in() {
            return sign_in;
        }

        public SignOutBean getSign_out() {
            return sign_out;
        }

        public boolean isCan_punch() {
            return can_punch;
        }

        public void setCan_punch(boolean can_punch) {
            this.can_punch = can_punch;
        }

        public void setDis(double dis) {
            this.dis = dis;
        }

        public void setSign_in(SignInBean sign_in) {
            this.sign_in = sign_in;
        }

        public void setSign_out(SignOutBean sign_out) {
            this.sign_out = sign_out;
        }

        /**
         * Has the same three String fields as SignInBean, but the two are separate classes. An
         * instance of one cannot be passed to the other's setter, and changing a field here does
         * not change SignInBean.
         */
        public static class SignOutBean {

            private String schedule_time;
            private String punch_time;
            private String upload_type;

            public String getPunch_time() {
                return punch_time;
            }

            public String getSchedule_time() {
                return schedule_time;
            }

            public String getUpload_type() {
                return upload_type;
            }

            public void setPunch_time(String punch_time) {
                this.punch_time = punch_time;
            }

            public void setSchedule_time(String schedule_time) {
                this.schedule_time = schedule_time;
            }

            public void setUpload_type(String upload_type) {
                this.upload_type = upload_type;
            }
        }

        /**
         * Kept in step with SignOutBean only by hand. Its times are strings, so a schedule_time
         * and a punch_time must be parsed before the two can be compared.
         */
        public static class SignInBean {

            private String schedule_time;
            private String punch_time;
            private String upload_type;

            public String getPunch_time() {
                return punch_time;
            }

            public String getSchedule_time() {
                return schedule_time;
            }

            public String getUpload_type() {
                return upload_type;
            }

            public void setPunch_time(String punch_time) {
                this.punch_time = punch_time;
            }

            public void setSchedule_time(String schedule_time) {
                this.schedule_time = schedule_time;
            }

            public void setUpload_type(String upload_type) {
                this.upload_type = upload_type;
            }
        }
    }
}
