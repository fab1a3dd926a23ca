package com.draralia.teacher.module.onlineteaching.event;

/**
 * 无任何课堂
 */
public class EmptyOnlineTeaching {
}
