/*
 * Abstract base whose subclasses supply an AlbumModel through getAlbumModel.
 */
package com.draralia.teacher.module.observation.service;

import com.draralia.teacher.model.AlbumModel;

public abstract class AlbumProvider {
    public abstract AlbumModel getAlbumModel();
}
