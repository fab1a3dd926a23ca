/*
 * Empty type with no fields or methods, so an instance carries no data of its own.
 */
package com.draralia.teacher.module.message.feedback;

public class PhotoUploadPlaceholder {
    
}
