package com.draralia.teacher.module.teacherdevelop.event;

/**
 * Posted when a family task was deleted; the task list reloads, as on any PhotoEvent.
 */
public class FamilyTaskDeletedEvent extends PhotoEvent {
}
