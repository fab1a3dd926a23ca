/*
 * Holds the placement of one image on a template page: its center, size, offset, rotation and
 * scale as floats, plus three image references as strings. It is a mutable Serializable bean. The
 * no-argument constructor sets the three strings to empty so their getters do not start out
 * returning null. getTemplateImage is the only accessor that transforms its stored value.
 */
package com.draralia.teacher.model.portfolio.template;

import java.io.Serializable;

public class ImagesEntity implements Serializable {
    private float centerX;
    private float centerY;
    private float degree;
    private String filterImage;
    private float height;
    private float offsetX;
    private float offsetY;
    private String originImage;
    private float scale;
    private String templateImage;
    private float width;

    public ImagesEntity() {
        this.filterImage = "";
        this.originImage = "";
        this.templateImage = "";
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    public float getDegree() {
        return this.degree;
    }

    public String getFilterImage() {
        return this.filterImage;
    }

    public float getHeight() {
        return this.height;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public String getOriginImage() {
        return this.originImage;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Returns the stored value unchanged when it contains "http" anywhere, and otherwise wraps it
     * in a fixed prefix and a .jpg suffix; for example, a stored 12 comes back as the prefix, then
     * 12, then .jpg. The check calls contains on the field, so a null passed to setTemplateImage
     * makes this getter throw NullPointerException.
     */
    public String getTemplateImage() {
        if (this.templateImage.contains("http")) {
            return this.templateImage;
        }
        // A bare template id is expanded to the full template image URL
        return "http://templates.example/tp" + this.templateImage + ".jpg";
    }

    public float getWidth() {
        return this.width;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setFilterImage(String filterImage) {
        this.filterImage = filterImage;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOriginImage(String originImage) {
        this.originImage = originImage;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Stores the raw value; expansion to a full address happens only on read, in getTemplateImage.
     */
    public void setTemplateImage(String templateImage) {
        this.templateImage = templateImage;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
