/*
 * Exposes one read-only int status, which is 0 unless filled; what each value means is left to the
 * caller.
 */
package com.draralia.teacher.model.atten;

/**
 * Reply of submitting a consumables request.
 */
public class ConsumableCommitModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
