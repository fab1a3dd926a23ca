/*
 * Exposes only the status integer; nothing here interprets it.
 */
package com.draralia.teacher.model.teacherdevelop;

/**
 * Reply carrying only a status.
 */
public class HttpStatusBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
