/*
 * Gson fills the tree from a reply: top-level remark flags and teacher words, a list of
 * DomainsBean, and in each domain its two structure lists and, optionally, SubDomainsBean entries
 * with their own smaller structure rows. Top-level and domain data are read-only here, while the
 * two structure row types have a setter for every field so rows can be made and edited in place.
 * Fields missing from the reply keep their Java defaults of false, 0 or null, since Gson leaves
 * them untouched.
 */
package com.draralia.teacher.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One child's assessment checklist: its domains (with or without sub-domains), their structures and
 * the teacher's words. The StructuresBean and StudentStructuresBean rows are also built locally as
 * list rows.
 */
public class AssessmentDataBean {
    private List<DomainsBean> domains;
    /**
     * The three remark flags are booleans, so a missing key reads as false.
     */
    private boolean has_remarks_for_each_activity;
    private boolean has_remarks_for_each_domain;
    private boolean has_remarks_for_end_of_checklist;
    private String teacher_words;

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this bean; it is
     * null if the reply had no domains key.
     */
    public List<DomainsBean> getDomains() {
        return domains;
    }

    public String getTeacher_words() {
        return teacher_words;
    }

    /**
     * Gson reads and writes the fields directly rather than through these getters, so renaming a
     * getter does not change parsing.
     */
    public boolean isHas_remarks_for_each_activity() {
        return has_remarks_for_each_activity;
    }

    public boolean isHas_remarks_for_each_domain() {
        return has_remarks_for_each_domain;
    }

    public boolean isHas_remarks_for_end_of_checklist() {
        return has_remarks_for_end_of_checklist;
    }

    public static class DomainsBean {
        /**
         * An int, not a boolean, so tests compare it with a number; nothing here checks that it
         * agrees with which of structures and sub_domains is filled.
         */
        private int has_sub_domain;
        private int id;
        private String name;
        private String remarks_for_domain;
        /**
         * Two row lists per domain, each of its own type, so a StructuresBean cannot be put in
         * student_structures or the other way round.
         */
        private List<StructuresBean> structures;
        private List<StudentStructuresBean> student_structures;
        private List<SubDomainsBean> sub_domains;

        public int getHas_sub_domain() {
            return has_sub_domain;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRemarks_for_domain() {
            return remarks_for_domain;
        }

        public List<StructuresBean> getStructures() {
            return structures;
        }

        public List<StudentStructuresBean> getStudent_structures() {
            return student_structures;
        }

        public List<SubDomainsBean> getSub_domains() {
            return sub_domains;
        }

        /**
         * Mixes snake_case keys such as structure_id with camelCase ones such as childSay and
         * starNum; under Gson's default naming each field only fills from a key spelled exactly
         * the same, so the camelCase fields stay at their defaults unless the reply uses those
         * keys or code sets them.
         */
        public static class StructuresBean {
            private String childSay;
            private String domainRemarks;
            /**
             * Copies of two of the top-level remark flags sit on each row, so a row carries them
             * without a link to its parent bean; nothing here keeps the copies in step with
             * AssessmentDataBean.
             */
            private boolean has_remarks_for_each_activity;
            private boolean has_remarks_for_each_domain;
            private int has_sub_domain;
            /**
             * id, structure_id and student_structure_id are three separate ints; each setter
             * writes only its own field, so a row built locally needs each one set.
             */
            private int id;
            private String lastSay;
            private String objRemarks;
            /**
             * point, result and starNum default to 0, so a locally built row reads 0 in each until
             * its setter runs; the class sets no other starting value.
             */
            private int point;
            private String remarks;
            private int result;
            private int starNum;
            private int structure_id;
            private int student_structure_id;
            private boolean teacherWord;
            private String title;
            /**
             * A boolean read through isType(), unlike the string type field of Announcement.
             */
            private boolean type;

            public String getChildSay() {
                return childSay;
            }

            public String getDomainRemarks() {
                return domainRemarks;
            }

            public int getHas_sub_domain() {
                return has_sub_domain;
            }

            public int getId() {
                return id;
            }

            public String getLastSay() {
                return lastSay;
            }

            public String getObjRemarks() {
                return objRemarks;
            }

            public int getPoint() {
                return point;
            }

            public String getRemarks() {
                return remarks;
            }

            public int getResult() {
                return result;
            }

            public int getStarNum() {
                return starNum;
            }

            public int getStructure_id() {
                return structure_id;
            }

            public int getStudent_structure_id() {
                return student_structure_id;
            }

            public String getTitle() {
                return title;
            }

            public boolean isHas_remarks_for_each_activity() {
                return has_remarks_for_each_activity;
            }

            public boolean isHas_remarks_for_each_domain() {
                return has_remarks_for_each_domain;
            }

            public boolean isTeacherWord() {
                return teacherWord;
            }

            public boolean isType() {
                return type;
            }

            public void setChildSay(String childSay) {
                this.childSay = childSay;
            }

            public void setDomainRemarks(String domainRemarks) {
                this.domainRemarks = domainRemarks;
            }

            public void setHas_remarks_for_each_activity(boolean has_remarks_for_each_activity) {
                this.has_remarks_for_each_activity = has_remarks_for_each_activity;
            }

            public void setHas_remarks_for_each_domain(boolean has_remarks_for_each_domain) {
                this.has_remarks_for_each_domain = has_remarks_for_each_domain;
            }

            public void setHas_sub_domain(int has_sub_domain) {
                this.has_sub_domain = has_sub_domain;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLastSay(String lastSay) {
                this.lastSay = lastSay;
            }

            public void setObjRemarks(String objRemarks) {
                this.objRemarks = objRemarks;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public void setStarNum(int starNum) {
                this.starNum = starNum;
            }

            public void setStructure_id(int structure_id) {
                this.structure_id = structure_id;
            }

            public void setStudent_structure_id(int student_structure_id) {
                this.student_structure_id = student_structure_id;
            }

            public void setTeacherWord(boolean teacherWord) {
                this.teacherWord = teacherWord;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(boolean type) {
                this.type = type;
            }
        }

        /**
         * Holds the same fields as StructuresBean except remarks, so copying between the two is
         * field by field and remarks has nowhere to go.
         */
        public static class StudentStructuresBean {
            private String childSay;
            private String domainRemarks;
            private boolean has_remarks_for_each_activity;
            private boolean has_remarks_for_each_domain;
            private int has_sub_domain;
            private int id;
            private String lastSay;
            private String objRemarks;
            private int point;
            private int result;
            private int starNum;
            private int structure_id;
            private int student_structure_id;
            private boolean teacherWord;
            private String title;
            private boolean type;

            public String getChildSay() {
                return childSay;
            }

            public String getDomainRemarks() {
                return domainRemarks;
            }

            public int getHas_sub_domain() {
                return has_sub_domain;
            }

            public int getId() {
                return id;
            }

            public String getLastSay() {
                return lastSay;
            }

            public String getObjRemarks() {
                return objRemarks;
            }

            public int getPoint() {
                return point;
            }

            public int getResult() {
                return result;
            }

            public int getStarNum() {
                return starNum;
            }

            public int getStructure_id() {
                return structure_id;
            }

            public int getStudent_structure_id() {
                return student_structure_id;
            }

            public String getTitle() {
                return title;
            }

            public boolean isHas_remarks_for_each_activity() {
                return has_remarks_for_each_activity;
            }

            public boolean isHas_remarks_for_each_domain() {
                return has_remarks_for_each_domain;
            }

            public boolean isTeacherWord() {
                return teacherWord;
            }

            public boolean isType() {
                return type;
            }

            public void setChildSay(String childSay) {
                this.childSay = childSay;
            }

            public void setDomainRemarks(String domainRemarks) {
                this.domainRemarks = domainRemarks;
            }

            public void setHas_remarks_for_each_activity(boolean has_remarks_for_each_activity) {
                this.has_remarks_for_each_activity = has_remarks_for_each_activity;
            }

            public void setHas_remarks_for_each_domain(boolean has_remarks_for_each_domain) {
                this.has_remarks_for_each_domain = has_remarks_for_each_domain;
            }

            public void setHas_sub_domain(int has_sub_domain) {
                this.has_sub_domain = has_sub_domain;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLastSay(String lastSay) {
                this.lastSay = lastSay;
            }

            public void setObjRemarks(String objRemarks) {
                this.objRemarks = objRemarks;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public void setStarNum(int starNum) {
                this.starNum = starNum;
            }

            public void setStructure_id(int structure_id) {
                this.structure_id = structure_id;
            }

            public void setStudent_structure_id(int student_structure_id) {
                this.student_structure_id = student_structure_id;
            }

            public void setTeacherWord(boolean teacherWord) {
                this.teacherWord = teacherWord;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(boolean type) {
                this.type = type;
            }
        }

        public static class SubDomainsBean {
            @SerializedName("name")
            private String nameX;
            @SerializedName("structures")
            private List<StructuresBean> structuresX;

            public String getNameX() {
                return nameX;
            }

            public List<StructuresBean> getStructuresX() {
                return structuresX;
            }

            /**
             * Read-only row with only remarks, result, two ids and title; other keys of the
             * reply's row are ignored by Gson.
             */
            public static class StructuresBean {
                private String remarks;
                private int result;
                private int structure_id;
                private int student_structure_id;
                private String title;

                public String getRemarks() {
                    return remarks;
                }

                public int getResult() {
                    return result;
                }

                public int getStructure_id() {
                    return structure_id;
                }

                public int getStudent_structure_id() {
                    return student_structure_id;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
