/*
 * Pairs an int status with a list of class entries whose choice flag can be toggled through
 * setChoice. The change is made on the object held in the list, so the same list reflects the
 * user's picks without being rebuilt.
 */
package com.draralia.teacher.model.newsurvey;

import java.util.List;

/**
 * Reply listing the classes a survey can be sent to, with their choice state.
 */
public class IsPopListBean {
    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {
        private boolean choice;
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChoice() {
            return choice;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }
    }
}
