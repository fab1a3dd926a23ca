/*
 * Write-only pair of an answer id and its text; it has setters and no getters.
 */
package com.draralia.teacher.model;

/**
 * One answer sent with a moment AI request.
 */
public class MomentAiPostBean {
    private int id;
    private String value;

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
