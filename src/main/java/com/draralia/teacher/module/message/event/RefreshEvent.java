package com.draralia.teacher.module.message.event;

/**
 * Posted after a medication request was refused, so that lists showing requests reload.
 */
public class RefreshEvent {
}
