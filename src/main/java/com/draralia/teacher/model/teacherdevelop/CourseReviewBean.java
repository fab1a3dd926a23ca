/*
 * Holds a review summary: an overall average, a count, a status, a commented flag, a list of
 * individual reviews and per-kind star statistics. Each review (DataBean) carries a teacher name,
 * avatar, content, a creation time as a string, and a list of CommentsBean ratings by kind.
 * KindsStarInfoBean gives the average, count and star for each kind. All the classes are plain
 * getter/setter holders with no logic.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.List;

public class CourseReviewBean {
    private float average;
    /**
     * The Boolean and Integer fields are wrapper types, so they stay null when never set, and
     * unboxing them into boolean or int then throws NullPointerException.
     */
    private Boolean commented;
    private Integer count;
    private List<DataBean> data;
    private List<KindsStarInfoBean> kinds_star_info;
    private Integer status;

    /**
     * average is a primitive float, so a missing value reads as 0.0 rather than null, unlike count
     * and status.
     */
    public float getAverage() {
        return this.average;
    }

    public Integer getCount() {
        return this.count;
    }

    public List<DataBean> getData() {
        return this.data;
    }

    public List<KindsStarInfoBean> getKinds_star_info() {
        return this.kinds_star_info;
    }

    public Integer getStatus() {
        return this.status;
    }

    /**
     * Returns the wrapper as it is, so a caller testing it in an if statement must handle null.
     */
    public Boolean isCommented() {
        return this.commented;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public void setCommented(Boolean commented) {
        this.commented = commented;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setKinds_star_info(List<KindsStarInfoBean> kinds_star_info) {
        this.kinds_star_info = kinds_star_info;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * One review entry; create_time is kept as the raw string, with no parsing here.
     */
    public static class DataBean {
        private String avatar;
        private List<CommentsBean> comments;
        private String content;
        private String create_time;
        private String teacher_name;

        public String getAvatar() {
            return this.avatar;
        }

        public List<CommentsBean> getComments() {
            return this.comments;
        }

        public String getContent() {
            return this.content;
        }

        public String getCreate_time() {
            return this.create_time;
        }

        public String getTeacher_name() {
            return this.teacher_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        /**
         * One rating inside a review: kind and kind_str identify the kind, and star holds the
         * value. All four fields are wrappers and may be null.
         */
        public static class CommentsBean {
            private Integer id;
            private Integer kind;
            private String kind_str;
            private Integer star;

            public Integer getId() {
                return this.id;
            }

            public Integer getKind() {
                return this.kind;
            }

            public String getKind_str() {
                return this.kind_str;
            }

            public Integer getStar() {
                return this.star;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setKind(Integer kind) {
                this.kind = kind;
            }

            public void setKind_str(String kind_str) {
                this.kind_str = kind_str;
            }

            public void setStar(Integer star) {
                this.star = star;
            }
        }
    }

    /**
     * Statistics for one kind, using the same kind and kind_str pair as CommentsBean. average is a
     * float that defaults to 0, while the other numbers are nullable wrappers.
     */
    public static class KindsStarInfoBean {
        private float average;
        private Integer count;
        private Integer kind;
        private String kind_str;
        private Integer star;

        public float getAverage() {
            return this.average;
        }

        public Integer getCount() {
            return this.count;
        }

        public Integer getKind() {
            return this.kind;
        }

        public String getKind_str() {
            return this.kind_str;
        }

        public Integer getStar() {
            return this.star;
        }

        public void setAverage(float average) {
            this.average = average;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setKind(Integer kind) {
            this.kind = kind;
        }

        public void setKind_str(String kind_str) {
            this.kind_str = kind_str;
        }

        public void setStar(Integer star) {
            this.star = star;
        }
    }
}
