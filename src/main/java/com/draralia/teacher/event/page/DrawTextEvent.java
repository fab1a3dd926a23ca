/*
 * Immutable value object: the constructor stores all five values as given, with no checks, and
 * each getter returns its field unchanged.
 */
package com.draralia.teacher.event.page;

import android.graphics.Typeface;

import com.draralia.teacher.view.singletouchview.SingleTouchView;

/**
 * Text typed in the text editor, to be drawn on the current portfolio page in the given
 * typeface and colour ("#RRGGBB"); status is the edited text's view state, null for new text.
 */
public class DrawTextEvent {
    private final SingleTouchView.TouchViewStatus status;
    private final Typeface typeface;
    private final String text;
    private final boolean bold;
    /**
     * Kept as a string rather than a parsed colour, so the receiver does the parsing and a
     * malformed value is not caught here.
     */
    private final String color;

    public DrawTextEvent(SingleTouchView.TouchViewStatus status, Typeface typeface, String text, boolean bold, String color) {
        this.status = status;
        this.typeface = typeface;
        this.text = text;
        this.bold = bold;
        this.color = color;
    }

    public SingleTouchView.TouchViewStatus getStatus() {
        return status;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getText() {
        return text;
    }

    public boolean isBold() {
        return bold;
    }

    public String getColor() {
        return color;
    }
}
