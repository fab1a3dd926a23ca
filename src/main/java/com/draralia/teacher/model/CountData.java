/*
 * Pairs an int status with a map from String keys to Integer counts, and separately offers a
 * nested holder for one date and one count.
 */
package com.draralia.teacher.model;

import java.util.Map;

public class CountData {
    private int status;
    /**
     * Values are boxed Integers, so get on a missing key yields null rather than 0.
     */
    private Map<String, Integer> data;

    public Map<String, Integer> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(Map<String, Integer> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Independent of the outer map; it holds one date string with a boxed count that may be null.
     */
    public static class CountDataBean {
        private String date;
        private Integer countData;

        public Integer getCountData() {
            return countData;
        }

        public String getDate() {
            return date;
        }

        public void setCountData(Integer countData) {
            this.countData = countData;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
