/*
 * Gives a random double from min up to just below max plus one, and clamps an int into [min, max]
 * as a float.
 */
package com.draralia.teacher.util;

public class MathUtil {
    public static double randomInRange(double min, double max) {
        double range = (max - min) + 1;
        return (Math.random() * range) + min;
    }

    public static float clamp(int value, int min, int max) {
        return value > min ? (float) (value > max ? max : value) : (float) min;
    }
}
