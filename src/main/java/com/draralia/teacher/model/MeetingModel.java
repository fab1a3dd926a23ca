/*
 * Holds the four values used to identify and join a meeting: a token string, a numeric meeting id,
 * a password and a user id, each with a plain getter and setter and no validation.
 */
package com.draralia.teacher.model;

public class MeetingModel {


    private String zoom_jwt_token;
    /**
     * Stored as a long rather than an int, so ids above 2147483647 are kept intact.
     */
    private long zoom_meeting_id;
    private String zoom_meeting_password;
    private String zoom_user_id;

    public String getZoom_jwt_token() {
        return zoom_jwt_token;
    }

    public long getZoom_meeting_id() {
        return zoom_meeting_id;
    }

    public String getZoom_meeting_password() {
        return zoom_meeting_password;
    }

    public String getZoom_user_id() {
        return zoom_user_id;
    }

    public void setZoom_jwt_token(String zoom_jwt_token) {
        this.zoom_jwt_token = zoom_jwt_token;
    }

    public void setZoom_meeting_id(long zoom_meeting_id) {
        this.zoom_meeting_id = zoom_meeting_id;
    }

    public void setZoom_meeting_password(String zoom_meeting_password) {
        this.zoom_meeting_password = zoom_meeting_password;
    }

    public void setZoom_user_id(String zoom_user_id) {
        this.zoom_user_id = zoom_user_id;
    }
}
