/*
 * Read-only holder: with no setter, image_url is only ever filled in by reflection-based
 * deserialization.
 */
package com.draralia.teacher.model;

/**
 * Reply of the mass-message image upload: the stored image's URL.
 */
public class CoombookMassBean {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
