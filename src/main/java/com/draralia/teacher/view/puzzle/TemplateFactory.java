/*
 * Turns a layout type into a TemplateEntity of fractional cells. The only branch, which is also
 * the default, splits the area into two full-height halves at x = 0.5.
 */
package com.draralia.teacher.view.puzzle;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the cells of a puzzle layout.
 */
public class TemplateFactory {

    /**
     * TWO_PHOTO gives two equal halves side by side, whatever photoCount says; the layout sets
     * how many photos it holds.
     */
    public static TemplateEntity createTemplate(Context context, TemplateType type, int photoCount) {
        List<RectF> cells = new ArrayList<>();
        switch (type) {
            case TWO_PHOTO:
            default:
                // Cell 0 is the left half and cell 1 the right, so photo 0 goes on the left.
                cells.add(new RectF(0f, 0f, 0.5f, 1f));
                cells.add(new RectF(0.5f, 0f, 1f, 1f));
                break;
        }
        return new TemplateEntity(cells);
    }
}
