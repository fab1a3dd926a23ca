/*
 * A flat application row with two nested objects: guardian holds the guardian's details and
 * student holds the child's. Top-level fields such as name, avatar, gender, phone and student_name
 * sit beside them at the outer level. Only kind has a setter, so code can change a row's kind
 * after loading, while everything else comes from deserialization.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * One application in the student manager lists: a join or pick-up request with the student, the
 * guardian and the attached files.
 */
public class ManageStudentBean {
    /**
     * Null when absent. Each AttachmentsBean pairs a display file name with its URL.
     */
    private List<AttachmentsBean> attachments;
    private String avatar;
    /**
     * An int code, as the gender fields in both nested beans are too.
     */
    private int gender;
    /**
     * This type is the nested ManageStudentBean.GuardianBean, not the top-level GuardianBean in
     * the same package, because a nested class shadows the package-level name inside this file.
     */
    private GuardianBean guardian;
    private String ic;
    private int id;
    private int kind;
    private String name;
    private String phone;
    private String relation;
    private String relationship;
    private StudentBean student;
    private String student_name;

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public GuardianBean getGuardian() {
        return guardian;
    }

    public String getIc() {
        return ic;
    }

    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelation() {
        return relation;
    }

    public String getRelationship() {
        return relationship;
    }

    public StudentBean getStudent() {
        return student;
    }

    public String getStudent_name() {
        return student_name;
    }

    /**
     * The only setter, so kind is the one field code can overwrite locally.
     */
    public void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Shares its simple name with the package's own GuardianBean. Code outside this class must
     * qualify it as ManageStudentBean.GuardianBean to get this one.
     */
    public static class GuardianBean {
        private String avatar;
        /**
         * Separate from avatar, so a caller can load the smaller image for small views.
         */
        private String avatar_thumbnail_url;
        private int gender;
        private String name;
        private String phone;
        private String relation;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_thumbnail_url() {
            return avatar_thumbnail_url;
        }

        public int getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRelation() {
            return relation;
        }
    }

    public static class StudentBean {
        private String avatar_thumbnail_url;
        /**
         * birth and date_of_birth are two separate strings, and neither is parsed here.
         */
        private String birth;
        private String date_of_birth;
        private String fullname;
        private int gender;
        private String klass_name;

        public String getAvatar_thumbnail_url() {
            return avatar_thumbnail_url;
        }

        public String getBirth() {
            return birth;
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public String getFullname() {
            return fullname;
        }

        public int getGender() {
            return gender;
        }

        public String getKlass_name() {
            return klass_name;
        }
    }

    /**
     * Each attachment pairs the name to display with the URL to fetch it from.
     */
    public static class AttachmentsBean {
        private String file_name;
        private String file_url;

        public String getFile_name() {
            return file_name;
        }

        public String getFile_url() {
            return file_url;
        }
    }
}
