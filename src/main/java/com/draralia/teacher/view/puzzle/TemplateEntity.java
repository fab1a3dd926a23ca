/*
 * Holds the list it is given, not a copy, so later changes to that list show at the next draw or
 * touch that reads it.
 */
package com.draralia.teacher.view.puzzle;

import android.graphics.RectF;

import java.util.List;

/**
 * A puzzle layout: one cell per photo, each a rectangle in fractions (0..1) of the puzzle area.
 */
public class TemplateEntity {
    private final List<RectF> cells;

    public TemplateEntity(List<RectF> cells) {
        this.cells = cells;
    }

    public List<RectF> getCells() {
        return cells;
    }
}
