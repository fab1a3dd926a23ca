/*
 * Mutable holder pairing one attendee bean with a topic string. The setters store the given
 * references as they are and the getters return them, which is null until set.
 */
package com.draralia.teacher.module.onlineteaching.event;

import com.draralia.teacher.model.ScheduleParam;

/**
 * 参会人信息
 */
public class AttendeeInfo {

    private ScheduleParam.AttendeeBean attendee;
    private String topic;

    public ScheduleParam.AttendeeBean getAttendee() {
        return attendee;
    }

    public String getTopic() {
        return topic;
    }

    public void setAttendee(ScheduleParam.AttendeeBean attendee) {
        this.attendee = attendee;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
