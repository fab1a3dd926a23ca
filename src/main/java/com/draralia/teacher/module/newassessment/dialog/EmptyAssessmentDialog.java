/*
 * Empty class with no fields or methods, so it holds no state and does nothing.
 */
package com.draralia.teacher.module.newassessment.dialog;

public class EmptyAssessmentDialog {
}
