/*
 * Pairs a loaded Typeface with the font's name and the text used to preview it; all three are
 * fixed at construction.
 */
package com.draralia.teacher.model.portfolio;

import android.graphics.Typeface;

/**
 * A font offered by the portfolio text tool: its typeface, asset path and the sample text shown for
 * it.
 */
public class Font {
    private String name;
    private String showName;
    private Typeface typeface;

    /**
     * Takes the typeface first, before the two strings, which differs from the field order.
     */
    public Font(Typeface typeface, String name, String showName) {
        this.typeface = typeface;
        this.name = name;
        this.showName = showName;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
