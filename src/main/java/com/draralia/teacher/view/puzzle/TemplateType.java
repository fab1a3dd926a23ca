package com.draralia.teacher.view.puzzle;

/**
 * Puzzle layouts.
 */
public enum TemplateType {
    // Two photos side by side
    TWO_PHOTO
}
