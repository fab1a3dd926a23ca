/*
 * Serializable record of one health check: two disease-named int fields, a daily overview int,
 * free-text disease, infection, other and remark fields, and an end-of-leave value; accessors only
 * get and set.
 */
package com.draralia.teacher.model;

import java.io.Serializable;

public class HealthCheck implements Serializable {
	private int d_chicken_pox;
	private int d_hand_foot_mouth;
	private int daily_overview;
	private String diseases;
	/**
	 * Typed Object so it accepts any JSON shape or null; whatever it holds must itself be
	 * Serializable, or Java serialization of the whole record throws NotSerializableException.
	 */
	private Object end_of_leave;
	private int id;
	private String infectious_desease;
	private String others;
	private String remarks;

	public int getD_chicken_pox() {
		return d_chicken_pox;
	}

	public int getD_hand_foot_mouth() {
		return d_hand_foot_mouth;
	}

	public int getDaily_overview() {
		return daily_overview;
	}

	public String getDiseases() {
		return diseases;
	}

	public Object getEnd_of_leave() {
		return end_of_leave;
	}

	public int getId() {
		return id;
	}

	public String getInfectious_desease() {
		return infectious_desease;
	}

	public String getOthers() {
		return others;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setD_chicken_pox(int d_chicken_pox) {
		this.d_chicken_pox = d_chicken_pox;
	}

	public void setD_hand_foot_mouth(int d_hand_foot_mouth) {
		this.d_hand_foot_mouth = d_hand_foot_mouth;
	}

	public void setDaily_overview(int daily_overview) {
		this.daily_overview = daily_overview;
	}

	public void setDiseases(String diseases) {
		this.diseases = diseases;
	}

	public void setEnd_of_leave(Object end_of_leave) {
		this.end_of_leave = end_of_leave;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInfectious_desease(String infectious_desease) {
		this.infectious_desease = infectious_desease;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
