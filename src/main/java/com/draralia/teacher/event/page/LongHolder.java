/*
 * Wraps one long, fixed at construction and exposed read-only through its getter.
 */
package com.draralia.teacher.event.page;

public class LongHolder {
    private long value;

    public LongHolder(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
