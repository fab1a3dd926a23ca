package com.draralia.teacher.module.teacherdevelop.event;

/**
 * Asks the points page to reload its total and gift list; carries no data.
 */
public class RefreshPointsEvent {
}
