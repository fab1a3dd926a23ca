/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.draralia.teacher.event.page;

public class BlankEntry {
}
