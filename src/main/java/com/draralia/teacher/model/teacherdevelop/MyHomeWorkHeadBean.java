/*
 * Represents a course heading row in an expandable multi-type list. It reports item type 0 and
 * level 0, and its expandable children are MyHomeworkDetailBean items, which report type 1.
 */
package com.draralia.teacher.model.teacherdevelop;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MyHomeWorkHeadBean extends AbstractExpandableItem<MyHomeworkDetailBean> implements MultiItemEntity, Serializable {

    private String course_name;
    private int kind;
    private boolean is_task;

    public String getCourse_name() {
        return course_name;
    }

    public int getKind() {
        return kind;
    }

    public boolean isIs_task() {
        return is_task;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setIs_task(boolean is_task) {
        this.is_task = is_task;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    public int getItemType() {
        // Always returns 0, so every head row maps to the same view type whatever its kind or
        // is_task value.
        return 0;
    }

    public int getLevel() {
        return 0;
    }
}
