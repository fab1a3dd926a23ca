/*
 * Holds a template's id, name, template URL, cover URL and upload date, along with a pointVisible
 * flag that starts true.
 */
package com.draralia.teacher.model.portfolio;

public class Template {

    /**
     * The only constructor takes the name, so every instance is built with a name argument, which
     * may be null. The other fields stay null or 0 until their setters run.
     */
    public Template(String name) {
        this.name = name;
    }

    /**
     * Each new instance starts at true, and setPointVisible is the only thing that changes it.
     */
    private boolean pointVisible = true;

    private int id;
    private String name;
    private String template_url;
    private String cover_url;
    private String upload_date;

    public String getCover_url() {
        return cover_url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public String getUpload_date() {
        return upload_date;
    }

    public boolean isPointVisible() {
        return pointVisible;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointVisible(boolean pointVisible) {
        this.pointVisible = pointVisible;
    }

    public void setTemplate_url(String template_url) {
        this.template_url = template_url;
    }

    public void setUpload_date(String upload_date) {
        this.upload_date = upload_date;
    }
}
