/*
 * Holds a centre's id, logo, name and three feature switches as mutable fields. Each value is read
 * through a getter and written through a matching setter, with no checks and no derived values.
 */
package com.draralia.teacher.model;

public class CentreInfoDemo {
    /**
     * Defaults to 0 until setCenter_id is called, so 0 cannot be told apart from an id that was
     * never set.
     */
    private int center_id;
    /**
     * Stored exactly as given. It stays null if never set, and getCenter_logo then returns null.
     */
    private String center_logo;
    private String center_name;
    /**
     * The three boolean switches start false, so a switch that was never set reads as false.
     */
    private boolean enable_attendance_face_recognition;
    private boolean enable_mk_handover_on_diibot;
    private boolean enable_translation_for_app;

    public int getCenter_id() {
        return center_id;
    }

    public String getCenter_logo() {
        return center_logo;
    }

    public String getCenter_name() {
        return center_name;
    }

    public boolean isEnable_attendance_face_recognition() {
        return enable_attendance_face_recognition;
    }

    public boolean isEnable_mk_handover_on_diibot() {
        return enable_mk_handover_on_diibot;
    }

    public boolean isEnable_translation_for_app() {
        return enable_translation_for_app;
    }

    public void setCenter_id(int center_id) {
        this.center_id = center_id;
    }

    public void setCenter_logo(String center_logo) {
        this.center_logo = center_logo;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }

    public void setEnable_attendance_face_recognition(boolean enable_attendance_face_recognition) {
        this.enable_attendance_face_recognition = enable_attendance_face_recognition;
    }

    public void setEnable_mk_handover_on_diibot(boolean enable_mk_handover_on_diibot) {
        this.enable_mk_handover_on_diibot = enable_mk_handover_on_diibot;
    }

    public void setEnable_translation_for_app(boolean enable_translation_for_app) {
        this.enable_translation_for_app = enable_translation_for_app;
    }
}
