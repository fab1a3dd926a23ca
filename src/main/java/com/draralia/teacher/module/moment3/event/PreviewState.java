/*
 * Declares an empty class with no fields or methods, so only its type carries meaning.
 */
package com.draralia.teacher.module.moment3.event;

public class PreviewState {
}
