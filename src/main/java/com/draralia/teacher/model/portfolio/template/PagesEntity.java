/*
 * Describes one template page as a background, a screenshot, and lists of placed images and texts.
 * Background and screenshot start as empty strings, while both lists stay null until a setter
 * supplies them.
 */
package com.draralia.teacher.model.portfolio.template;

import java.io.Serializable;
import java.util.List;

public class PagesEntity implements Serializable, Cloneable {
    private String background;
    private List<ImagesEntity> images;
    private String screenshot;
    private List<TextsEntity> texts;

    public PagesEntity() {
        this.background = "";
        this.screenshot = "";
    }

    public String getBackground() {
        return this.background;
    }

    public List<ImagesEntity> getImages() {
        return this.images;
    }

    public String getScreenshot() {
        return this.screenshot;
    }

    public List<TextsEntity> getTexts() {
        return this.texts;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setTexts(List<TextsEntity> texts) {
        this.texts = texts;
    }

    /**
     * Builds its text from each list's own toString, so every element is printed by its class's
     * toString; a null list prints as null.
     */
    public String toString() {
        return "PagesEntity{background='" + this.background + '\'' + ", screenshot='" + this.screenshot + '\'' + ", images=" + this.images + ", texts=" + this.texts + '}';
    }
}
