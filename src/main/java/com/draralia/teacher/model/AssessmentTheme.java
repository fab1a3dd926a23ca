/*
 * Holds an int status and a list of subject entries. Each entry carries an id, a count, a name, an
 * int status with a separate text form, and date fields kept as strings. All methods only get or
 * set one field, so nothing parses the dates or keeps status and status_str in step. The list is
 * stored and returned by reference.
 */
package com.draralia.teacher.model;

import java.util.List;

public class AssessmentTheme {

	private int status;
	private List<SubjectsBean> subjects;
	public int getStatus() {
		return status;
	}
	public List<SubjectsBean> getSubjects() {
		return subjects;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSubjects(List<SubjectsBean> subjects) {
		this.subjects = subjects;
	}

	public static class SubjectsBean {

		private int count;
		private String date_from;
		/**
		 * date_period is separate from date_from and date_to, and no method derives it from them,
		 * so a caller that sets one must set the others itself.
		 */
		private String date_period;
		private String date_to;
		private int id;
		private String last_update_by;
		private String name;
		private int status;
		private String status_str;
		public int getCount() {
			return count;
		}
		public String getDate_from() {
			return date_from;
		}
		public String getDate_period() {
			return date_period;
		}
		public String getDate_to() {
			return date_to;
		}
		public int getId() {
			return id;
		}
		public String getLast_update_by() {
			return last_update_by;
		}
		public String getName() {
			return name;
		}
		public int getStatus() {
			return status;
		}
		public String getStatus_str() {
			return status_str;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public void setDate_from(String date_from) {
			this.date_from = date_from;
		}
		public void setDate_period(String date_period) {
			this.date_period = date_period;
		}
		public void setDate_to(String date_to) {
			this.date_to = date_to;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setLast_update_by(String last_update_by) {
			this.last_update_by = last_update_by;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public void setStatus_str(String status_str) {
			this.status_str = status_str;
		}
	}
}
