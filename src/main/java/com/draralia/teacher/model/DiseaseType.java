/*
 * Holds a group name and a mutable list of DiseaseDetail entries. getDetails returns the live
 * list, so callers that add to it change this object directly.
 */
package com.draralia.teacher.model;

import java.util.ArrayList;

/**
 * A group of diseases in the health check lists. It starts with an empty list, which the health
 * check screen fills with the fixed "others" entries.
 */
public class DiseaseType {
    /**
     * Non-null by default, but setDetails can replace it with any list, including null.
     */
    private ArrayList<DiseaseDetail> details = new ArrayList<>();
    private String name;

    public ArrayList<DiseaseDetail> getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }

    public void setDetails(ArrayList<DiseaseDetail> details) {
        this.details = details;
    }

    public void setName(String name) {
        this.name = name;
    }
}
