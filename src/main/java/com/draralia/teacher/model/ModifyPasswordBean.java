/*
 * Holds the change-password reply's status, message and error text, read-only because the class
 * has getters and no setters.
 */
package com.draralia.teacher.model;

/**
 * Reply of the change-password request.
 */
public class ModifyPasswordBean {
    private String error_message;
    private String msg;
    private int status;

    public String getError_message() {
        return error_message;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
