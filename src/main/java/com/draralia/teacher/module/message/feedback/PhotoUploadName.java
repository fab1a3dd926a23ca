/*
 * Mutable holder for a single name string, which stays null until setName is called.
 */
package com.draralia.teacher.module.message.feedback;

public class PhotoUploadName {
    
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
}
