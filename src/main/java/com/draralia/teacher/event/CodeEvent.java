/*
 * Event built from an int code that it does not store.
 */
package com.draralia.teacher.event;

public class CodeEvent {

    public CodeEvent(int code) {
    }
}
