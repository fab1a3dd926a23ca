/*
 * Wraps the blog entry shape, ResultBean, as a nested class; the outer class holds nothing.
 */
package com.draralia.teacher.model.teacherdevelop;

/**
 * Blog posts listed on the parent centre home.
 */
public class BlogModel {

    /**
     * Read-only: nothing here assigns id, name or description.
     */
    public static class ResultBean {
        private String description;
        private int id;
        private String name;

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
