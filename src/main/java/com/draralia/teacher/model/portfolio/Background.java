/*
 * Plain holder for a background, with an id, an image URL, an integer type code and a center value
 * typed as Object, so whatever value is assigned is kept without conversion; the private fields
 * are reached only through getters and setters.
 */
package com.draralia.teacher.model.portfolio;

public class Background {

    private int id;
    private String image_url;
    private Object center;
    private int background_type;

    public int getBackground_type() {
        return background_type;
    }

    public Object getCenter() {
        return center;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setBackground_type(int background_type) {
        this.background_type = background_type;
    }

    public void setCenter(Object center) {
        this.center = center;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

}
