/*
 * Wraps a list of AlbumsEntity items, each with cover thumbnail, id, name and photo count; Gson
 * maps the snake_case keys onto the camelCase fields through @SerializedName.
 */
package com.draralia.teacher.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of /api/gallery/albumforstudent/: the albums with photos of one child. The screen also
 * builds an "all photos" entry itself.
 */
public class PhotoAlbum {
    private List<AlbumsEntity> albums;

    public List<AlbumsEntity> getAlbums() {
        return albums;
    }

    public static class AlbumsEntity {
        /**
         * Without this annotation Gson would look for a coverPhotoThumb key and leave the field
         * null.
         */
        @SerializedName("cover_photo_thumb")
        private String coverPhotoThumb;
        private long id;
        private String name;
        @SerializedName("photo_number")
        private int photoNumber;

        /**
         * Builds an entry without an id, so getId returns 0 for it.
         */
        public AlbumsEntity(String coverPhotoThumb, String name, int photoNumber) {
            this.coverPhotoThumb = coverPhotoThumb;
            this.name = name;
            this.photoNumber = photoNumber;
        }

        public String getCoverPhotoThumb() {
            return coverPhotoThumb;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPhotoNumber() {
            return photoNumber;
        }
    }
}
