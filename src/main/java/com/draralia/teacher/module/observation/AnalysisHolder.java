/*
 * Wraps a single AnalysisBean so it can be passed around as one object; the no-argument
 * constructor leaves it null.
 */
package com.draralia.teacher.module.observation;

import com.draralia.teacher.model.observation.AnalysisBean;

public class AnalysisHolder {
    private AnalysisBean analysis;

    public AnalysisHolder(AnalysisBean analysis) {
        this.analysis = analysis;
    }

    public AnalysisBean getAnalysis() {
        return this.analysis;
    }

    public AnalysisHolder() {
    }
}
