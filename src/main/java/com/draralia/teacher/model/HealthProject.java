/*
 * Maps a response envelope holding a status int and a list of project definitions, each with name,
 * description, standard, unit and unit mark, a center number, update info and two flags. Field
 * names equal the JSON keys directly, and accessors have no logic.
 */
package com.draralia.teacher.model;

import java.util.List;

public class HealthProject {

	private int status;
	/**
	 * null, not empty, when the key is absent; an empty JSON array gives an empty list.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public static class DataBean {

		private int center;
		/**
		 * delete_flag is a boolean but is_finished below is an int, so the latter must be compared
		 * as a number rather than tested as a flag.
		 */
		private boolean delete_flag;
		private String description;
		/**
		 * Kept as raw text; nothing here parses or evaluates it.
		 */
		private String express;
		private int id;
		private int is_finished;
		/**
		 * last_update is an unparsed string, while last_update_by is a number with
		 * last_update_by_name beside it.
		 */
		private String last_update;
		private int last_update_by;
		private String last_update_by_name;
		private String name;
		private String standard;
		private String unit;
		private String unit_mark;

		public int getCenter() {
			return center;
		}

		public String getDescription() {
			return description;
		}

		public String getExpress() {
			return express;
		}

		public int getId() {
			return id;
		}

		public int getIs_finished() {
			return is_finished;
		}

		public String getLast_update() {
			return last_update;
		}

		public int getLast_update_by() {
			return last_update_by;
		}

		public String getLast_update_by_name() {
			return last_update_by_name;
		}

		public String getName() {
			return name;
		}

		public String getStandard() {
			return standard;
		}

		public String getUnit() {
			return unit;
		}

		public String getUnit_mark() {
			return unit_mark;
		}

		public boolean isDelete_flag() {
			return delete_flag;
		}

		public void setCenter(int center) {
			this.center = center;
		}

		public void setDelete_flag(boolean delete_flag) {
			this.delete_flag = delete_flag;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setExpress(String express) {
			this.express = express;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIs_finished(int is_finished) {
			this.is_finished = is_finished;
		}

		public void setLast_update(String last_update) {
			this.last_update = last_update;
		}

		public void setLast_update_by(int last_update_by) {
			this.last_update_by = last_update_by;
		}

		public void setLast_update_by_name(String last_update_by_name) {
			this.last_update_by_name = last_update_by_name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setStandard(String standard) {
			this.standard = standard;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public void setUnit_mark(String unit_mark) {
			this.unit_mark = unit_mark;
		}
	}
}
