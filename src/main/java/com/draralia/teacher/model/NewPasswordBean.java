/*
 * Carries only the numeric status of the password reset reply.
 */
package com.draralia.teacher.model;

/**
 * Reply of the password reset requests.
 */
public class NewPasswordBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
