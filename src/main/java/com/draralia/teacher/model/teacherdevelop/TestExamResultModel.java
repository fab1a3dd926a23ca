/*
 * Holds one exam result: a status, the exam and filled-exam ids, a score against a total score, a
 * count, and a list of Boolean question results. It has no logic, so unset ints read as 0 and the
 * list stays null until setQuestion_result is called.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.List;

public class TestExamResultModel {

    private int status;
    private int exam_id;
    private int filled_exam_id;
    private int score;
    private int total_score;
    private int count;
    /**
     * The elements are boxed Booleans, so an entry can be null as well as true or false; unboxing
     * a null entry throws.
     */
    private List<Boolean> question_result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public int getFilled_exam_id() {
        return filled_exam_id;
    }

    public void setFilled_exam_id(int filled_exam_id) {
        this.filled_exam_id = filled_exam_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Boolean> getQuestion_result() {
        return question_result;
    }

    public void setQuestion_result(List<Boolean> question_result) {
        this.question_result = question_result;
    }
}
