/*
 * Splits children into a checked-in list and a not-checked-in list that share one
 * avatar-and-full-name entry type, with a separate int count for each list.
 */
package com.draralia.teacher.model.family_task;

import java.util.List;

/**
 * Who has and has not checked in for a family task on a day, with the counts.
 */
public class CheckStudentPunchResponse {
    /**
     * The counts are stored apart from the lists and are never derived from their sizes here, so a
     * count need not equal the size of its list.
     */
    private int already_checkin_count;
    private List<CheckinListBean> already_checkin_list;
    private int not_checkin_count;
    private List<CheckinListBean> not_checkin_list;

    public int getAlready_checkin_count() {
        return already_checkin_count;
    }

    public List<CheckinListBean> getAlready_checkin_list() {
        return already_checkin_list;
    }

    public int getNot_checkin_count() {
        return not_checkin_count;
    }

    public List<CheckinListBean> getNot_checkin_list() {
        return not_checkin_list;
    }

    public static class CheckinListBean {
        private String avatar;
        private String fullname;

        public String getAvatar() {
            return avatar;
        }

        public String getFullname() {
            return fullname;
        }
    }
}
