package com.draralia.teacher.module.epidemic_clock.event;

/**
 * Posted when the household health profile changed (a member edited or deleted), so the daily
 * temperature screen reloads its lists.
 */
public class EpidemicEventHolder {
}
