package com.draralia.teacher.module.teacherdevelop.event;

/**
 * Posted when a family task was added; the task list reloads, as on any PhotoEvent.
 */
public class RefreshListEvent extends PhotoEvent {
}
