package com.draralia.teacher.model;

import java.util.List;

/**
 * Reply of the parents' survey list: the surveys and whether the teacher may manage them.
 */
public class Survey {
    private boolean hasPermission;
    private List<SurveyItem> surveyList;

    public List<SurveyItem> getSurveyList() {
        return surveyList;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public static class SurveyItem {
        private String all_num;
        private String authorAvatar;
        private String authorName;
        private String createdDate;
        private String description;
        private String due_date;
        private String finish_num;
        private int id;
        private int kind;
        private int status;
        private String title;

        public String getAll_num() {
            return all_num;
        }

        public String getAuthorAvatar() {
            return authorAvatar;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getDescription() {
            return description;
        }

        public String getDue_date() {
            return due_date;
        }

        public String getFinish_num() {
            return finish_num;
        }

        public int getId() {
            return id;
        }

        public int getKind() {
            return kind;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
