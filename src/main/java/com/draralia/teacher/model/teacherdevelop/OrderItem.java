/*
 * Keeps only the order's id, with no setter.
 */
package com.draralia.teacher.model.teacherdevelop;

/**
 * Reply of a scanned course order: the order's id.
 */
public class OrderItem {
    private int id;

    public int getId() {
        return id;
    }
}
