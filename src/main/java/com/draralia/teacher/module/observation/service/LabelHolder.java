/*
 * Holds one label string, set when the object is built and read back through getLabel.
 */
package com.draralia.teacher.module.observation.service;

public class LabelHolder {
    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }


    public String getLabel() {
        return label;
    }
}
