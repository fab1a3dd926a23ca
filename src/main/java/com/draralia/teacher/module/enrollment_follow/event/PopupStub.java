/*
 * Declares an empty public class with no fields or methods.
 */
package com.draralia.teacher.module.enrollment_follow.event;

public class PopupStub {}
