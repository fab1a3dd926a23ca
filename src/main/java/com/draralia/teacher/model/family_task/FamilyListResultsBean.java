/*
 * Models one task with its creator, content, media list, per-day completion entries, child
 * submissions and totals. Everything is read-only except the select flag of each day entry, which
 * lets a screen mark the chosen day in place without rebuilding the list. The creator and day
 * types are nested here, while media and submissions reuse this package's own bean types.
 */
package com.draralia.teacher.model.family_task;

import java.util.List;

/**
 * A family task as the task list and its detail show it: content and media, who created it, the
 * day-by-day completion and the check-in streaks.
 */
public class FamilyListResultsBean {
    /**
     * allow_delete is an int, not a boolean, and is not converted here, so callers test its value
     * themselves.
     */
    private int allow_delete;
    private CreatedByBean created_by;
    private String created_time;
    private String day;
    private List<DaysStatusBean> days_status;
    private String description;
    private int id;
    private int kind;
    private List<FamilTaskMediaBean> medias;
    private List<FamilyTaskSubmissionBean> submissions;
    private String title;
    private int total_student;
    private int total_submission;
    /**
     * The two uninterrupted counters and the totals are kept exactly as given; nothing here
     * computes streaks or checks that total_submission stays within total_student.
     */
    private int uninterrupted_days;
    private int uninterrupted_submission;

    public int getAllow_delete() {
        return allow_delete;
    }

    public CreatedByBean getCreated_by() {
        return created_by;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getDay() {
        return day;
    }

    public List<DaysStatusBean> getDays_status() {
        return days_status;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public List<FamilTaskMediaBean> getMedias() {
        return medias;
    }

    public List<FamilyTaskSubmissionBean> getSubmissions() {
        return submissions;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_student() {
        return total_student;
    }

    public int getTotal_submission() {
        return total_submission;
    }

    public int getUninterrupted_days() {
        return uninterrupted_days;
    }

    public int getUninterrupted_submission() {
        return uninterrupted_submission;
    }

    public static class CreatedByBean {
        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * choose_ornot and select are separate flags: select has a setter and choose_ornot does not,
     * and changing select leaves choose_ornot as it was.
     */
    public static class DaysStatusBean {
        private boolean choose_ornot;
        private int complete_num;
        private String date;
        private boolean select;
        private int total_num;

        public int getComplete_num() {
            return complete_num;
        }

        public String getDate() {
            return date;
        }

        public int getTotal_num() {
            return total_num;
        }

        public boolean isChoose_ornot() {
            return choose_ornot;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
