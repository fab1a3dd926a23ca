/*
 * Maps a portfolio in Table_Portfolio for ORMLite: a local generated id, the portfolio's own
 * portfolioId, the owning userId, and date, term, year, status and image strings. Each field is a
 * plain column with a matching getter and setter and no logic.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Portfolio")
public class PortfolioBean {
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * Has no unique constraint, so saving the same portfolio twice stores two rows with different
     * ids.
     */
    @DatabaseField
    private long portfolioId;

    @DatabaseField
    private String date;

    /**
     * A single text column; any list of URLs is joined and split by the caller, and firstImageUrl
     * is stored on its own rather than derived from it.
     */
    @DatabaseField
    private String imageUrls;

    @DatabaseField
    private String firstImageUrl;

    @DatabaseField
    private String term;

    @DatabaseField
    private String year;

    @DatabaseField
    private String status;

    @DatabaseField
    private String avatarUrl;

    /**
     * Kept as int while portfolioId is long.
     */
    @DatabaseField
    private int userId;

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

    public String getImageUrls() {
        return imageUrls;
    }

    public long getPortfolioId() {
        return portfolioId;
    }

    public String getStatus() {
        return status;
    }

    public String getTerm() {
        return term;
    }

    public int getUserId() {
        return userId;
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

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setPortfolioId(long portfolioId) {
        this.portfolioId = portfolioId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
