/*
 * Holds a label or a count, each filled by a different constructor; the field left unset keeps its
 * default of null or 0.
 */
package com.draralia.teacher.event.page;

public class LabelCount {
    private String label;
    private int count;

    public LabelCount(String label, String text) {
        this.label = text;
    }

    public String getLabel() {
        return label;
    }

    public LabelCount(String label, int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
