/*
 * Groups the parsed types for one health test: each child's name and id with a nested result, and
 * the project's unit mark. The outer class and DataBean hold no fields and only namespace the
 * nested types.
 */
package com.draralia.teacher.model;

/**
 * The children's results for one health test project, with the project's unit.
 */
public class StudentHealthPoint {

    public static class DataBean {

        public static class StudentResultsBean {
            private String fullname;
            private int id;
            private ResultBean result;

            public String getFullname() {
                return fullname;
            }

            public int getId() {
                return id;
            }

            public ResultBean getResult() {
                return result;
            }

            public static class ResultBean {
                private int id;
                /**
                 * Points arrive as a string, so a caller that needs a number has to parse it
                 * first.
                 */
                private String points;

                public int getId() {
                    return id;
                }

                public String getPoints() {
                    return points;
                }
            }
        }

        public static class ProjectBean {
            private String unit_mark;

            public String getUnit_mark() {
                return unit_mark;
            }
        }
    }
}
