package com.draralia.teacher.module.teacherdevelop.event;

/**
 * Asks the family task list to reload; carries no data.
 */
public class PhotoEvent {
}
