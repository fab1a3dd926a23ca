package com.draralia.teacher.util;

/**
 * Tab switches HomeActivity makes on its next resume: set after sending a mass message
 * (commbook) or saving an infant record (moments).
 */
public class HappeningHolder {
    public static boolean isCommbookRefresh;
    public static boolean isMomentRefresh;
}
