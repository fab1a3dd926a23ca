package com.draralia.teacher.module.announcement.event;

/**
 * Posted when an announcement's read state changes; carries no data.
 */
public class AnnounceChangedEvent {
}
