/*
 * Holds a portfolio id, its image list as one string, and a status that setStatus can change
 * locally.
 */
package com.draralia.teacher.model;

/**
 * One portfolio with its images and share status.
 */
public class PortfolioDetail {
    private int id;
    private String imageList;
    private String status;

    public int getId() {
        return id;
    }

    public String getImageList() {
        return imageList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
