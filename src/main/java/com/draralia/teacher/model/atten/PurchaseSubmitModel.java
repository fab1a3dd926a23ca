/*
 * Exposes a single read-only int status, which is 0 when never filled; the caller interprets its
 * values.
 */
package com.draralia.teacher.model.atten;

/**
 * Reply of submitting a purchase or sign-in request.
 */
public class PurchaseSubmitModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
