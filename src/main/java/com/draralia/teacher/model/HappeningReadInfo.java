/*
 * Holds per-class delivery data for a post: ids of recipients and of readers plus Student lists,
 * filled by Gson; hasRead joins the two by checking whether the recipient at an index appears
 * among the reader ids.
 */
package com.draralia.teacher.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HappeningReadInfo {

	@SerializedName("class")
	private String className;
	private int id;
	private List<Long> read;
	@SerializedName("sendto") 
	private List<Long> sendTo;
	private ArrayList<Student> studentReadInfo;
	private ArrayList<Student> studentSendInfo;

	public String getClassX() {
		return className;
	}

	public int getId() {
		return id;
	}

	public List<Long> getRead() {
		return read;
	}

	public List<Long> getSendTo() {
		return sendTo;
	}

	public ArrayList<Student> getStudentReadInfo() {
		return studentReadInfo;
	}

	public ArrayList<Student> getStudentSendInfo() {
		return studentSendInfo;
	}

	/**
	 * Throws if index is outside studentSendInfo or if either list is null. Example: read = [3, 7]
	 * and the student at index has id 7 gives true after two comparisons.
	 */
	public boolean hasRead(int index) {
		boolean result = false;
		Long sendId = studentSendInfo.get(index).getStudentId();
		for (Long i : read) {
			// Compares unboxed values; == on two Long objects would test identity and can fail for
			// equal ids outside the small cached range.
			if (i.longValue() == sendId.longValue()) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void setClassX(String className) {
		this.className = className;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRead(List<Long> read) {
		this.read = read;
	}

	public void setSendTo(List<Long> sendTo) {
		this.sendTo = sendTo;
	}

	public void setStudentReadInfo(ArrayList<Student> studentReadInfo) {
		this.studentReadInfo = studentReadInfo;
	}

	public void setStudentSendInfo(ArrayList<Student> studentSendInfo) {
		this.studentSendInfo = studentSendInfo;
	}

	@Override
	public String toString() {
		return "HappeningReadInfo{" + "classX='" + className + '\''
				+ ", id=" + id + ", read=" + read + ", sendTo=" + sendTo + '}';
	}
}
