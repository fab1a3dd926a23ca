/*
 * Empty marker type with no fields or methods, so only its type carries meaning.
 */
package com.draralia.teacher.module.message.feedback;

public class PhotoUploadEmptyEvent {
    
}
