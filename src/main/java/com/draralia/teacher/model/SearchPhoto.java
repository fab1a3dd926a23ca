/*
 * Holds one image string from the search reply, read-only.
 */
package com.draralia.teacher.model;

/**
 * One image found by the portfolio photo search.
 */
public class SearchPhoto {
    private String image;

    public String getImage() {
        return image;
    }
}
