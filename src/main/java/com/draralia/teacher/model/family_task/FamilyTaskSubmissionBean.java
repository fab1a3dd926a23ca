/*
 * Models one submission with its student, media, comments and likes, each in its own nested type.
 * Likes and comments each declare their own nested creator type with id and name, so the two
 * creator types are distinct classes even though their fields match. All fields are read-only, and
 * nothing here counts likes or comments.
 */
package com.draralia.teacher.model.family_task;

import java.util.List;

/**
 * One child's check-in for a family task: the text and media, the comments and the likes.
 */
public class FamilyTaskSubmissionBean {
    private List<CommentsBean> comments;
    private String created_time;
    private int id;
    /**
     * like_submission is an int stored next to the likes list and never derived from it here, so
     * its value and the list's size can differ.
     */
    private int like_submission;
    private List<LikesBean> likes;
    private List<MediasBean> medias;
    private StudentBean student;
    private String title;

    public List<CommentsBean> getComments() {
        return comments;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getId() {
        return id;
    }

    public int getLike_submission() {
        return like_submission;
    }

    public List<LikesBean> getLikes() {
        return likes;
    }

    public List<MediasBean> getMedias() {
        return medias;
    }

    public StudentBean getStudent() {
        return student;
    }

    public String getTitle() {
        return title;
    }

    public static class LikesBean {
        private CreatedByBean created_by;
        private int id;

        public CreatedByBean getCreated_by() {
            return created_by;
        }

        public int getId() {
            return id;
        }

        public static class CreatedByBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class StudentBean {
        private String avatar;
        private String fullname;

        public String getAvatar() {
            return avatar;
        }

        public String getFullname() {
            return fullname;
        }
    }

    public static class CommentsBean {
        private String content;
        private CreatedByBean created_by;
        /**
         * Comment ids are long while like ids are int, so code handling both must not narrow a
         * comment id to int.
         */
        private long id;

        public String getContent() {
            return content;
        }

        public CreatedByBean getCreated_by() {
            return created_by;
        }

        public long getId() {
            return id;
        }

        public static class CreatedByBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * MediasBean has the same fields as FamilTaskMediaBean but is a separate type, so moving data
     * between them means copying it field by field.
     */
    public static class MediasBean {
        private String file_url;
        private long id;
        private String thumbnail;

        public String getFile_url() {
            return file_url;
        }

        public long getId() {
            return id;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
