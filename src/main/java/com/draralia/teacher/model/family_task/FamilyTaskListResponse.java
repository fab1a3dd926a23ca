/*
 * Wraps one list of task entries; the list is null until filled, so callers check it before
 * iterating.
 */
package com.draralia.teacher.model.family_task;

import java.util.List;

/**
 * A page of the family task list.
 */
public class FamilyTaskListResponse {
    private List<FamilyListResultsBean> results;

    public List<FamilyListResultsBean> getResults() {
        return results;
    }
}
