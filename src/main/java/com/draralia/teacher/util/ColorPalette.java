/*
 * Fixed list of text colours, handed out as "#RRGGBB" strings.
 */
package com.draralia.teacher.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Text colours offered when drawing a portfolio page, as "#RRGGBB".
 */
public class ColorPalette {

    private static final String[] COLORS = {
            "#000000", "#FFFFFF", "#9E9E9E", "#F44336", "#E91E63", "#FF9800", "#FFEB3B",
            "#8BC34A", "#4CAF50", "#00BCD4", "#2196F3", "#3F51B5", "#9C27B0", "#795548"
    };

    public static ArrayList<String> getColors() {
        // A new ArrayList on every call, so callers may edit theirs without touching COLORS.
        return new ArrayList<>(Arrays.asList(COLORS));
    }
}
