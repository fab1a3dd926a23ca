/*
 * A Gson-mapped group of portfolios for one class, which pairs the class id, class name and
 * academic year with the Portfolio list read from the ngportfolios key.
 */
package com.draralia.teacher.model.portfolio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 老师拥有的审批作品集
 */
public class PortfolioApprove {

    @SerializedName("academic_year")
    private int academicYear;
    @SerializedName("name")
    private String name;
    @SerializedName("class_id")
    private int classId;
    @SerializedName("ngportfolios")
    private List<Portfolio> portfolios;

    public int getAcademicYear() {
        return academicYear;
    }

    public int getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public List<Portfolio> getPortfolios() {
        return portfolios;
    }

    public void setAcademicYear(int academicYear) {
        this.academicYear = academicYear;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortfolios(List<Portfolio> portfolios) {
        this.portfolios = portfolios;
    }
}
