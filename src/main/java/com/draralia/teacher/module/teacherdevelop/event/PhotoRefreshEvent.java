package com.draralia.teacher.module.teacherdevelop.event;

/**
 * Asks the feedback list to reload; carries no data.
 */
public class PhotoRefreshEvent {
}
