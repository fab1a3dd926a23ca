/*
 * Pairs a name with a list of strings, both given at construction and replaceable later through
 * setters.
 */
package com.draralia.teacher.model.atten;

import java.util.ArrayList;
import java.util.List;

public class AttenanceRuleListModel {

    private String name;
    private List<String> dataList=new ArrayList<>();

    /**
     * The passed list replaces the empty list from the field initializer, so a null argument
     * leaves dataList null.
     */
    public AttenanceRuleListModel(String name, List<String> dataList) {
        this.name = name;
        this.dataList = dataList;
    }

    public List<String> getDataList() {
        return dataList;
    }

    public String getName() {
        return name;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
