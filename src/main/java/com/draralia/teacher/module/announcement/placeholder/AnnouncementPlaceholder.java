/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.draralia.teacher.module.announcement.placeholder;

public class AnnouncementPlaceholder {
}
