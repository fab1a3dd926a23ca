/*
 * Holds five read-only display strings for one study row, and even progress is kept as text rather
 * than a number.
 */
package com.draralia.teacher.model;

/**
 * One detail row of the study screen.
 */
public class StudyDetailItem {
    private String branch;
    private String domain;
    private String level;
    private String progress;
    private String time;

    public String getBranch() {
        return branch;
    }

    public String getDomain() {
        return domain;
    }

    public String getLevel() {
        return level;
    }

    public String getProgress() {
        return progress;
    }

    public String getTime() {
        return time;
    }
}
