/*
 * Holds one day's overview record, including its list of attendance entries, which Gson reads from
 * the studentattendance_set key. getCcaCount derives a count from that list; the rest are plain
 * getters and setters. Both the outer class and its nested entry type are Serializable, so a whole
 * overview can be serialized together with its entries.
 */
package com.draralia.teacher.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DailyOverview implements Serializable {

    private long id;
    private long daily_remarks;
    private String overview_date;
    private int student;
    private int klass;
    /**
     * Gson fills this from the JSON key studentattendance_set. Without the annotation it would
     * look for the key studentAttendanceSet.
     */
    @SerializedName("studentattendance_set")
    private List<StudentAttendanceSetEntity> studentAttendanceSet;

    /**
     * Counts the entries whose attendance_type equals 3, and returns 0 for a null or empty list.
     * For example, entries with types 1, 3, 3, 2 give 2. The count is recomputed on every call,
     * not cached.
     */
    public int getCcaCount() {
        if (studentAttendanceSet != null && studentAttendanceSet.size() > 0) {
            int count = 0;
            for (StudentAttendanceSetEntity setEntity : studentAttendanceSet) {
                // Compares the int directly, so only the exact value 3 is counted.
                if (setEntity.getAttendance_type() == 3) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    public long getDaily_remarks() {
        return daily_remarks;
    }

    public long getId() {
        return id;
    }

    public int getKlass() {
        return klass;
    }

    public String getOverview_date() {
        return overview_date;
    }

    public int getStudent() {
        return student;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change what getCcaCount counts.
     */
    public List<StudentAttendanceSetEntity> getStudentAttendanceSet() {
        return studentAttendanceSet;
    }

    public void setDaily_remarks(long daily_remarks) {
        this.daily_remarks = daily_remarks;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKlass(int klass) {
        this.klass = klass;
    }

    public void setOverview_date(String overview_date) {
        this.overview_date = overview_date;
    }

    public void setStudent(int student) {
        this.student = student;
    }

    public void setStudentAttendanceSet(List<StudentAttendanceSetEntity> studentAttendanceSet) {
        this.studentAttendanceSet = studentAttendanceSet;
    }

    public static class StudentAttendanceSetEntity implements Serializable {
        private int id;
        /**
         * recorded_on, pick_up, temperature and weight are kept as raw strings; nothing here
         * parses them.
         */
        private String recorded_on;
        /**
         * getCcaCount in the outer class counts the entries where this value is 3.
         */
        private int attendance_type;
        private String pick_up;
        private String temperature;
        private String weight;
        private int daily_overview;

        public int getAttendance_type() {
            return attendance_type;
        }

        public int getDaily_overview() {
            return daily_overview;
        }

        public int getId() {
            return id;
        }

        public String getPick_up() {
            return pick_up;
        }

        public String getRecorded_on() {
            return recorded_on;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeight() {
            return weight;
        }

        public void setAttendance_type(int attendance_type) {
            this.attendance_type = attendance_type;
        }

        public void setDaily_overview(int daily_overview) {
            this.daily_overview = daily_overview;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPick_up(String pick_up) {
            this.pick_up = pick_up;
        }

        public void setRecorded_on(String recorded_on) {
            this.recorded_on = recorded_on;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
