/*
 * Declares an empty public class with no fields or methods.
 */
package com.draralia.teacher.module.infant.common;

public class InfantCommon {
}
