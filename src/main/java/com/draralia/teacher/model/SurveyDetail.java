/*
 * Holds one question's result summary, as either options with answer counts and proportions or a
 * list of text answers. The whole object graph is Java-serialized when handed on, so every nested
 * type must stay Serializable and the list objects held at run time must be serializable too.
 */
package com.draralia.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question of a survey's results: its options with answer counts, or the text answers. Passed
 * to the answer screen as a Serializable.
 */
public class SurveyDetail implements Serializable {
    private ArrayList<String> answers;
    private int index;
    private List<Option> options;
    private boolean required;
    private String title;
    private int totalAnswerCount;
    private int type;

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public int getIndex() {
        return index;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalAnswerCount() {
        return totalAnswerCount;
    }

    public int getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * Must implement Serializable as well, or serializing a SurveyDetail with a non-empty options
     * list throws NotSerializableException.
     */
    public static class Option implements Serializable {
        private int answerCount;
        /**
         * Arrives as a formatted string and is not computed here from answerCount and
         * totalAnswerCount.
         */
        private String answerProportion;
        private String name;

        public int getAnswerCount() {
            return answerCount;
        }

        public String getAnswerProportion() {
            return answerProportion;
        }

        public String getName() {
            return name;
        }
    }
}
