/*
 * Declares only the nested DataBean, whose fields have getters and no setters, so each type is
 * filled in only by deserialization. color is kept as the raw string received.
 */
package com.draralia.teacher.model;

/**
 * Reply of the calendar event types: each type's title, colour and whether it is a default one.
 */
public class EventType {

    public static class DataBean {
        private String color;
        private int id;
        private boolean is_default;
        private String title;

        public String getColor() {
            return color;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIs_default() {
            return is_default;
        }
    }
}
