/*
 * Mutable row assembled field by field through setters, carrying avatar, date, status, term, year
 * and image URLs for one list entry.
 */
package com.draralia.teacher.model;

/**
 * A portfolio row of the portfolio list, built from the server's portfolio.
 */
public class Portfolio {
    private String avatarUrl;
    private String date;
    /**
     * Stored apart from imageUrls; the setters do not keep the two in step, so whoever builds the
     * row sets both.
     */
    private String firstImageUrl;
    private long id;
    /**
     * setImageUrls stores the given array itself, so later changes to that array show here.
     */
    private String[] imageUrls;
    /**
     * status, term and year are all text, so no range checks apply to them.
     */
    private String status;
    private String term;
    private String year;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDate() {
        return date;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTerm() {
        return term;
    }

    public String getYear() {
        return year;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
