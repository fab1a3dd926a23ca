/*
 * Holds one boolean, which is false when it was never set.
 */
package com.draralia.teacher.model.newsurvey;

/**
 * Reply telling whether the survey's pop-up is shown.
 */
public class IsPopBean {
    private boolean pop;

    public boolean isPop() {
        return pop;
    }
}
