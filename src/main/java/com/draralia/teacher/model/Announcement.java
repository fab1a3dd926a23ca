/*
 * Mutable holder: the type string, id list and text list can all be set locally as well as filled
 * in.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * One entry of the announcement list; pks and content are what the server sends for its type.
 */
public class Announcement {
    private List<String> content;
    private List<Integer> pks;
    private String type;

    public List<String> getContent() {
        return content;
    }

    public List<Integer> getPks() {
        return pks;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters keep the caller's list by reference, so later edits to that list show here.
     */
    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setPks(List<Integer> pks) {
        this.pks = pks;
    }

    public void setType(String type) {
        this.type = type;
    }
}
