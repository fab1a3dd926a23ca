/*
 * Write-only holder with setters and no getters, so its fields are read only by a field-based
 * serializer, and the field names become the keys it emits.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * One filled-in daily report item as it is sent to the server.
 */
public class DailyReportModelCommit {
    private String name;
    private int type;
    private String values;
    private List<String> values_list;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public void setValues_list(List<String> values_list) {
        this.values_list = values_list;
    }
}
