/*
 * Wraps one String, set at construction and returned unchanged by its getter.
 */
package com.draralia.teacher.event.page;

public class NameHolder {
    private String text;

    public NameHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
