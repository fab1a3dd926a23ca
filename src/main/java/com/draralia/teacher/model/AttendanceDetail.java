/*
 * Serializable record for one student's attendance: name, id, avatar, sign-in and sign-out times
 * with their ids and text values, parents, a daily overview object and several flags. Java
 * serialization writes every non-transient field. The Parent and DailyOverview objects held here
 * must therefore also be serializable, or writing an instance fails with NotSerializableException.
 */
package com.draralia.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceDetail implements Serializable{


	/**
	 * Fixed at 1L so that adding or changing fields does not alter the stream id that Java would
	 * otherwise compute. Keep it unless older serialized forms should be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private String studentName;
	private long studentId;
	private String avatar;
	private String signOutTime;
	private String signInTime;
	private long signOutId;
	private String signOutTem;
	private long signInId ;
	private boolean isChoice;
	/**
	 * singInTem and signOutTem are held as plain strings, and nothing here converts or checks
	 * them.
	 */
	private String singInTem;
	private ArrayList<Parent> parents;
	private DailyOverview daily_overview;
	/**
	 * sign_in is a separate string from signInTime, and no method links the two.
	 */
	private String sign_in;
	private String dropOfName;
	/**
	 * Starts at -1 rather than the int default 0, so a new instance reports -1 from getLeave_type
	 * until setLeave_type runs.
	 */
	private int leave_type = -1;
	private String pickUpName;
	private boolean verify;
	/**
	 * isShowChoice and isChoice are independent flags, and setting one leaves the other as it was.
	 */
	private boolean isShowChoice;

	public int getLeave_type() {
		return leave_type;
	}

	public void setLeave_type(int leave_type) {
		this.leave_type = leave_type;
	}

	public boolean isVerify() {
		return verify;
	}

	public void setVerify(boolean verify) {
		this.verify = verify;
	}

	public boolean isShowChoice() {
		return isShowChoice;
	}

	public void setShowChoice(boolean showChoice) {
		isShowChoice = showChoice;
	}

	public String getPickUpName() {
		return pickUpName;
	}

	public void setPickUpName(String pickUpName) {
		this.pickUpName = pickUpName;
	}

	public String getDropOfName() {
		return dropOfName;
	}

	public void setDropOfName(String dropOfName) {
		this.dropOfName = dropOfName;
	}

	public DailyOverview getDaily_overview() {
		return daily_overview;
	}

	public void setDaily_overview(DailyOverview daily_overview) {
		this.daily_overview = daily_overview;
	}
	public boolean isChoice() {
		return isChoice;
	}

	public void setChoice(boolean choice) {
		isChoice = choice;
	}


	public String getSingInTem() {
		return singInTem;
	}

	public void setSingInTem(String singInTem) {
		this.singInTem = singInTem;
	}

	public long getSignInId() {
		return signInId;
	}

	public void setSignInId(long signInId) {
		this.signInId = signInId;
	}

	public String getSignOutTime() {
		return signOutTime;
	}

	public String getSignInTime() {
		return signInTime;
	}

	public String getSignOutTem() {
		return signOutTem;
	}

	public void setSignOutTime(String signOutTime) {
		this.signOutTime = signOutTime;
	}

	public void setSignInTime(String signInTime) {
		this.signInTime = signInTime;
	}

	public void setSignOutTem(String signOutTem) {
		this.signOutTem = signOutTem;
	}

	public long getStudentId() {
		return studentId;
	}

	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Returned by reference, so edits to the returned list change this record.
	 */
	public ArrayList<Parent> getParents() {
		return parents;
	}

	public void setParents(ArrayList<Parent> parents) {
		this.parents = parents;
	}

	public long getSignOutId() {
		return signOutId;
	}

	public void setSignOutId(long signOutId) {
		this.signOutId = signOutId;
	}

	public String getSign_in() {
		return sign_in;
	}

	public void setSign_in(String sign_in) {
		this.sign_in = sign_in;
	}
}
