/*
 * Groups the nested reply type, which pairs a child id with a list of TeacherSurvey entries; the
 * outer class holds no fields itself.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Reply of the pending-survey check at start-up: for each child, the surveys still to fill in.
 */
public class SurveyResponse {

    public static class SurveysBean {
        private int student_id;
        private List<TeacherSurvey> survey_data;

        public int getStudent_id() {
            return student_id;
        }

        public List<TeacherSurvey> getSurvey_data() {
            return survey_data;
        }
    }
}
