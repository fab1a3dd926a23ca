/*
 * Mutable holder for one url string, which stays null until setUrl is called.
 */
package com.draralia.teacher.module.message.feedback;

public class PhotoUploadUrl {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
}
