// Stand-in for SuperToasts 2.x (com.github.johnpersano:supertoasts:2.0): utils.PaletteUtils.
// getSolidColor(hex): "795548" -> 0xFF795548.
package com.github.johnpersano.supertoasts.library.utils;

import android.graphics.Color;

public class PaletteUtils {

    public static int getSolidColor(String hex) {
        return Color.parseColor("#" + hex);
    }
}
