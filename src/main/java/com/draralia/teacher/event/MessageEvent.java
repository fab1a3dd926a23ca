/*
 * Event carrying a message string, which stays null when the no-argument constructor is used.
 */
package com.draralia.teacher.event;

public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent() {
    }

    public String getMessage() {
        return message;
    }
}
