/*
 * The outer class has no fields and only groups two row types, each a mutable id, name and checked
 * flag.
 */
package com.draralia.teacher.model;

/**
 * Rows of the calendar reminder screen: the classes and teachers an event reminds.
 */
public class CalendarRemind {

    public static class RemindClass {
        /**
         * Starts false, so a new row is unchecked until setChecked(true) runs.
         */
        private boolean checked;
        /**
         * classId is an int while RemindTeacher's teacherId is a long, and CalendarEve keeps both
         * reminder lists as List<Integer>, so moving a teacher id there needs an explicit int
         * conversion.
         */
        private int classId;
        private String className;

        public int getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }

    public static class RemindTeacher {
        private boolean checked;
        private long teacherId;
        private String teacherName;

        public long getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setTeacherId(long teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }
}
