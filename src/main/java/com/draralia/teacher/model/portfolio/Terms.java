/*
 * Holds a list of terms under all and one current term under current. Each term has a center
 * number, an academic year, start and end date strings, a term label and an id. AllEntity and
 * CurrentEntity declare identical fields and accessors but are unrelated types, so a CurrentEntity
 * can't be added to the all list, and code that moves data between the two must copy it field by
 * field.
 */
package com.draralia.teacher.model.portfolio;

import java.util.List;

public class Terms {


    private List<AllEntity> all;
    private CurrentEntity current;

    public List<AllEntity> getAll() {
        return all;
    }

    public CurrentEntity getCurrent() {
        return current;
    }

    public void setAll(List<AllEntity> all) {
        this.all = all;
    }

    public void setCurrent(CurrentEntity current) {
        this.current = current;
    }

    public static class AllEntity {
        private int center;
        private String academic_year;
        /**
         * The start and end dates are kept as strings and never parsed here, so their format is
         * whatever was stored.
         */
        private String from_date;
        private String term;
        private int id;
        private String to_date;

        /**
         * The accessors use camel case, but the field keeps the name academic_year, and that is
         * the name any serializer working from field names will see.
         */
        public String getAcademicYear() {
            return academic_year;
        }

        public int getCenter() {
            return center;
        }

        public String getFrom_date() {
            return from_date;
        }

        public int getId() {
            return id;
        }

        public String getTerm() {
            return term;
        }

        public String getTo_date() {
            return to_date;
        }

        public void setAcademicYear(String academic_year) {
            this.academic_year = academic_year;
        }

        public void setCenter(int center) {
            this.center = center;
        }

        public void setFrom_date(String from_date) {
            this.from_date = from_date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public void setTo_date(String to_date) {
            this.to_date = to_date;
        }
    }

    /**
     * Has the same shape as AllEntity, but it is a separate class, so instances of the two types
     * are not interchangeable.
     */
    public static class CurrentEntity {

        private int center;
        private String academic_year;
        private String from_date;
        private String term;
        private int id;
        private String to_date;

        /**
         * Like AllEntity, the accessor is camel case while the underlying field is named
         * academic_year.
         */
        public String getAcademicYear() {
            return academic_year;
        }

        public int getCenter() {
            return center;
        }

        public String getFrom_date() {
            return from_date;
        }

        public int getId() {
            return id;
        }

        public String getTerm() {
            return term;
        }

        public String getTo_date() {
            return to_date;
        }

        public void setAcademicYear(String academic_year) {
            this.academic_year = academic_year;
        }

        public void setCenter(int center) {
            this.center = center;
        }

        public void setFrom_date(String from_date) {
            this.from_date = from_date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public void setTo_date(String to_date) {
            this.to_date = to_date;
        }
    }
}
