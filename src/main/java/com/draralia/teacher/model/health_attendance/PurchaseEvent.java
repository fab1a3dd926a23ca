/*
 * Declares an empty class whose instances carry nothing but their type.
 */
package com.draralia.teacher.model.health_attendance;

public class PurchaseEvent {
}
