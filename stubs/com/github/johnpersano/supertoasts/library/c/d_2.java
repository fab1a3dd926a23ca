// Stand-in for SuperToasts 2.x (com.github.johnpersano:supertoasts:2.0): utils.PaletteUtils.
// The app calls it only under its obfuscated name: d_2.a(hex) = getSolidColor, "795548" -> 0xFF795548.
package com.github.johnpersano.supertoasts.library.c;

import android.graphics.Color;

public class d_2 {

    /** getSolidColor */
    public static int a(String hex) {
        return Color.parseColor("#" + hex);
    }
}
