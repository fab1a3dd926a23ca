package com.draralia.teacher.module.teacherdevelop.d;

import com.draralia.teacher.module.teacherdevelop.event.RefreshPointsEvent;

/**
 * Posted when the server refuses a gift exchange. The total the points page showed may be out of
 * date, so the page reloads, as on any RefreshPointsEvent.
 */
public class ExchangeFailedEvent extends RefreshPointsEvent {
}
