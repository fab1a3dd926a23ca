/*
 * A static switch shared across screens; it starts false.
 */
package com.draralia.teacher.util;

/**
 * Set when an attendance record was added or deleted. Nothing reads it yet.
 */
public class AttendanceFlags {
    public static boolean recordChanged;
}
