package com.draralia.teacher.module.announcement.event;

/**
 * Posted when a happening has been confirmed as read; carries no data.
 */
public class HappeningPlaceholder {
}
