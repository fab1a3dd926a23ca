/*
 * Ties a text to a row and a column, all set once in the constructor and read back through
 * getters. The private fields have no setters.
 */
package com.draralia.teacher.event.page;

public class TextPosition {
    private int row;
    private int column;
    private String text;

    public TextPosition(int row, int column, String text) {
        this.row = row;
        this.column = column;
        this.text = text;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return  column;
    }

    public String getText() {
        return text;
    }
}
