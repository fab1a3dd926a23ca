/*
 * Per-class count holder with public fields and matching accessors, so callers can write either
 * way with the same effect. Nothing checks that female plus male equals total, or that signin and
 * signout fit within total.
 */
package com.draralia.teacher.model;

public class AttendanceOverview {

	/**
	 * classId is a String here, while AttendanceClass holds an int classId, so values must be
	 * converted when passed between them.
	 */
	public String classId;// 班id
	public String className;// 班级名字

	public int getFemale() {
		return female;
	}

	public int getMale() {
		return male;
	}

	public int getTotal() {
		return total;
	}

	public int female;
	public int male;
	public int total;
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getSignin() {
		return signin;
	}

	public int getSignout() {
		return signout;
	}

	public int signin;
	public int signout;
	public void setFemale(int female) {
		this.female = female;
	}

	public void setMale(int male) {
		this.male = male;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setSignin(int signin) {
		this.signin = signin;
	}

	public void setSignout(int signout) {
		this.signout = signout;
	}

}
