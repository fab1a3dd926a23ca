/*
 * Immutable once built: both fields are set only by the constructor, which takes the label first
 * and the index second.
 */
package com.draralia.teacher.model;

/**
 * A disease state choice: the label shown and the index sent to the server.
 */
public class DiseaseInfo {
    private int index;
    private String showValue;

    public DiseaseInfo(String showValue, int index) {
        this.showValue = showValue;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getShowValue() {
        return showValue;
    }
}
