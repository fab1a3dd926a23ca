package com.draralia.teacher.model;

/**
 * One detail row of the study screen.
 */
public class StudyDetailItem {
}
