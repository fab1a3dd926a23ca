package com.draralia.teacher.model;

/**
 * The assessment subjects (themes) of moments, each with a cover photo and photo count.
 */
public class ThemeMoment {

    public static class AssessmentSubjectsBean {
        private CoverBean cover;
        private int id;
        private String name;
        private int no_of_photo;

        public CoverBean getCover() {
            return cover;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNo_of_photo() {
            return no_of_photo;
        }

        public static class CoverBean {
            private String photo;

            public String getPhoto() {
                return photo;
            }
        }
    }
}
