/*
 * Holds a status code and a list of past exam attempts, each reduced to a creation-time string and
 * an integer score, with plain getters and setters and no parcel or database support.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.List;

public class TestExamHistoryModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * One attempt; create_time is kept as raw text, and score defaults to 0 when unset.
     */
    public static class DataBean {

        private String create_time;
        private int score;

        public String getCreate_time() {
            return create_time;
        }

        public int getScore() {
            return score;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
