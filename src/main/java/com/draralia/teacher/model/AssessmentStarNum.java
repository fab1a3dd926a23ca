/*
 * Holds a list of name entries plus an int success value, and each entry carries a name and two
 * separate int fields, star and start. Every accessor only reads or writes its own field, and the
 * list is kept by reference.
 */
package com.draralia.teacher.model;

import java.util.List;

public class AssessmentStarNum {

	private List<ScoreListBean> score_list;
	private int success;
	public List<ScoreListBean> getScore_list() {
		return score_list;
	}
	public int getSuccess() {
		return success;
	}
	public void setScore_list(List<ScoreListBean> score_list) {
		this.score_list = score_list;
	}
	public void setSuccess(int success) {
		this.success = success;
	}

	public static class ScoreListBean {

		private String name;
		private int star;
		private int start;
		public String getName() {
			return name;
		}
		public int getStar() {
			return star;
		}
		public int getStart() {
			return start;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setStar(int star) {
			this.star = star;
		}
		public void setStart(int start) {
			this.start = start;
		}
	}
}
