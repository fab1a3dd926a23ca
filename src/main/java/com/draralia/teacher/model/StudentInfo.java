/*
 * Maps a child's profile reply into plain fields plus a list of guardian records, and nothing here
 * writes them, so values come only from reflection-based parsing.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * A child's profile: birth date, health notes, emergency contact and guardians.
 */
public class StudentInfo {
    /**
     * Kept as an int rather than a boolean, so whatever value the reply sends is kept unchanged.
     */
    private int allow_update;
    private String date_of_birth;
    private String emergency_contact;
    private String emergency_contact_no;
    private String food_allergies;
    /**
     * Stays null if the reply has no guardians field, since nothing here initialises it.
     */
    private List<GuardiansBean> guardians;
    private String medical_record;
    private String special_needs;

    public int getAllow_update() {
        return allow_update;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getEmergency_contact() {
        return emergency_contact;
    }

    public String getEmergency_contact_no() {
        return emergency_contact_no;
    }

    public String getFood_allergies() {
        return food_allergies;
    }

    public List<GuardiansBean> getGuardians() {
        return guardians;
    }

    public String getMedical_record() {
        return medical_record;
    }

    public String getSpecial_needs() {
        return special_needs;
    }

    /**
     * One guardian's account, avatar, contact number, name and relation, all kept as strings.
     */
    public static class GuardiansBean {
        private String account;
        private String avatar;
        private String contact_no;
        private String name;
        private String relation;

        public String getAccount() {
            return account;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContact_no() {
            return contact_no;
        }

        public String getName() {
            return name;
        }

        public String getRelation() {
            return relation;
        }
    }
}
