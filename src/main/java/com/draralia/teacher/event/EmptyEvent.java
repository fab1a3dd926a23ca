/*
 * Event with no data; only its type carries meaning.
 */
package com.draralia.teacher.event;

public class EmptyEvent {
}
