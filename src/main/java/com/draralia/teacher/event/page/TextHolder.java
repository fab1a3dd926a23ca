/*
 * Wraps one String, set at construction and returned unchanged by its getter.
 */
package com.draralia.teacher.event.page;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
