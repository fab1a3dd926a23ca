/*
 * Holds the single int id of a newly created task; it stays 0 if nothing fills it.
 */
package com.draralia.teacher.model.family_task;

/**
 * Reply of creating a family task: the new task's id, used as the batch id of its media uploads.
 */
public class AddFamilyTaskBean {
    private int id;

    public int getId() {
        return id;
    }
}
