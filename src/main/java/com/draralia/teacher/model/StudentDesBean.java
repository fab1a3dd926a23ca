/*
 * Holds three display strings for one child's moment description, and since the private fields
 * have no setters they only ever get values through reflection-based parsing.
 */
package com.draralia.teacher.model;

/**
 * A child's description on a moment, as the moment's comment list shows it.
 */
public class StudentDesBean {
    private String description;
    private String student_avatar_thumb;
    private String student_name;

    public String getDescription() {
        return description;
    }

    public String getStudent_avatar_thumb() {
        return student_avatar_thumb;
    }

    public String getStudent_name() {
        return student_name;
    }
}
