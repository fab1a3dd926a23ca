/*
 * Abstract source of a title string; subclasses decide what getTitle returns.
 */
package com.draralia.teacher.event;

/**
 * 标题提供者
 */
public abstract class TitleProvider {
    public abstract String getTitle();
}
