/*
 * A static slot shared across screens; it starts null and lasts as long as the app's process.
 */
package com.draralia.teacher.util;

import com.draralia.teacher.model.Album;

/**
 * The album the teacher is working in; the upload screens fall back to it when no album was
 * picked.
 */
public class AlbumHolder {
    public static Album currentAlbum;
}
