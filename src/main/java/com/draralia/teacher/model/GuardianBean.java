/*
 * Holds only nested types: OtherGuardianBean gives a name and avatar to display, and
 * StudentListBean holds just a student id.
 */
package com.draralia.teacher.model;

/**
 * Guardians and students of a group, as the group hint dialog lists them.
 */
public class GuardianBean {

    public static class OtherGuardianBean {
        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }

    public static class StudentListBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
