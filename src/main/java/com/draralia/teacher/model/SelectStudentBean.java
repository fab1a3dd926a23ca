/*
 * Splits attendees into InternalBean staff with id and name, and ClassesBean groups with klass id,
 * name and StudentsBean children, each again only an id and a name.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Who can attend an online lesson: the internal staff and the classes with their students.
 */
public class SelectStudentBean {
    private List<ClassesBean> classes;
    private List<InternalBean> internal;

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public List<InternalBean> getInternal() {
        return internal;
    }

    /**
     * A staff member with no class link, just id and name.
     */
    public static class InternalBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Students are reached only through their class; this reply has no flat student list.
     */
    public static class ClassesBean {
        private int klass_id;
        private String klass_name;
        private List<StudentsBean> students;

        public int getKlass_id() {
            return klass_id;
        }

        public String getKlass_name() {
            return klass_name;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        public static class StudentsBean {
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
}
