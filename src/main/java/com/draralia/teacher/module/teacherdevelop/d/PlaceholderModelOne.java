/*
 * Declares an empty class; it carries no fields or methods.
 */
package com.draralia.teacher.module.teacherdevelop.d;

public class PlaceholderModelOne {
}
