/*
 * Plain holder for one class group's attendance summary: a name, an int id, a time string, two
 * counts, a list of per-student AttendanceDetail records and several boolean flags. Every method
 * reads or writes a single field. signInCount is not computed from detailList, and setting one
 * flag never changes another.
 */
package com.draralia.teacher.model;

import java.util.ArrayList;

public class AttendanceClass {

	public boolean isEnableVerify() {
		return enableVerify;
	}

	public void setEnableVerify(boolean enableVerify) {
		this.enableVerify = enableVerify;
	}

	/**
	 * enableVerify and enable_unverify are two separate fields with differently styled names, and
	 * neither setter touches the other.
	 */
	private boolean enableVerify;
	private boolean enable_unverify;
	public boolean isEnable_unverify() {
		return enable_unverify;
	}

	public void setEnable_unverify(boolean enable_unverify) {
		this.enable_unverify = enable_unverify;
	}

	private String className;
	private String klass_time;
	private int classId;
	private int  studentCount;
	private int signInCount;
	/**
	 * The list is stored and returned by reference, so edits made through the returned list show
	 * in this object. It stays null until it is set.
	 */
	private ArrayList<AttendanceDetail> detailList;
	/**
	 * The accessors are isAllMark and setAllMark, following the boolean-property pattern that
	 * drops the "is" prefix from the field name.
	 */
	private boolean isAllMark;
	public boolean isAllMark() {
		return isAllMark;
	}

	public void setAllMark(boolean allMark) {
		isAllMark = allMark;
	}

	private boolean isShowMark;
	private boolean verify;
	public boolean isVerify() {
		return verify;
	}

	public void setVerify(boolean verify) {
		this.verify = verify;
	}

	public boolean isShowMark() {
		return isShowMark;
	}

	public void setShowMark(boolean showMark) {
		isShowMark = showMark;
	}

	public String getClassName() {
		return className;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public int getSignInCount() {
		return signInCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public void setSignInCount(int signInCount) {
		this.signInCount = signInCount;
	}

	public ArrayList<AttendanceDetail> getDetailList() {
		return detailList;
	}

	public void setDetailList(ArrayList<AttendanceDetail> detailList) {
		this.detailList = detailList;
	}

	public String getKlass_time() {
		return klass_time;
	}

	public void setKlass_time(String klass_time) {
		this.klass_time = klass_time;
	}
}
