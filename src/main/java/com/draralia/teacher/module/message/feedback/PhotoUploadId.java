/*
 * Holds one uuid string, which can be set only through the constructor because the class has no
 * setter.
 */
package com.draralia.teacher.module.message.feedback;

public class PhotoUploadId {
    
    private String uuid;

    public PhotoUploadId(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
