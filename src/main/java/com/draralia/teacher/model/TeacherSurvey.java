/*
 * Holds one survey's author, text, dates, kind and id as read-only values, plus expire and filled
 * flags. Only filled has a setter, so callers can mark a survey done locally without touching the
 * rest.
 */
package com.draralia.teacher.model;

/**
 * A survey for the teacher to fill in, as the teacher survey list and the start-up reminder show
 * it.
 */
public class TeacherSurvey {
    private String authorName;
    private String authorUrl;
    private String description;
    /**
     * The two date fields are kept as strings and never parsed here, so any format check or date
     * comparison is up to the caller.
     */
    private String due_date;
    private boolean expire;
    private boolean filled;
    private int id;
    private int kind;
    private String publishDate;
    private String title;

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDue_date() {
        return due_date;
    }

    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpire() {
        return expire;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }
}
