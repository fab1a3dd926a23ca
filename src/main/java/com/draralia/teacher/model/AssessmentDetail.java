/*
 * Plain mutable holder for a three-level tree: a top object with two text fields, an int status
 * and a list of domains, where each domain has a name and a list of entries holding numeric, text
 * and flag values. Each method only reads or writes one field, so nothing is validated or copied.
 * Lists are stored and returned by reference and stay null until a setter assigns them.
 */
package com.draralia.teacher.model;

import java.util.List;

public class AssessmentDetail {

	private List<DomainsBean> domains;
	private String guardian_words;
	private int status;
	private String teacher_words;
	public List<DomainsBean> getDomains() {
		return domains;
	}
	public String getGuardian_words() {
		return guardian_words;
	}
	public int getStatus() {
		return status;
	}
	public String getTeacher_words() {
		return teacher_words;
	}
	public void setDomains(List<DomainsBean> domains) {
		this.domains = domains;
	}
	public void setGuardian_words(String guardian_words) {
		this.guardian_words = guardian_words;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTeacher_words(String teacher_words) {
		this.teacher_words = teacher_words;
	}
	public static class DomainsBean {

		private String name;
		private List<StudentStructuresBean> student_structures;
		public String getName() {
			return name;
		}
		public List<StudentStructuresBean> getStudent_structures() {
			return student_structures;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setStudent_structures(List<StudentStructuresBean> student_structures) {
			this.student_structures = student_structures;
		}

		public static class StudentStructuresBean {

			private int id;
			private int point;
			private int result;
			private String title;
			private String word;
			/**
			 * type and isTeacherWord are independent flags, and no method ties either one to
			 * result, point or word.
			 */
			private boolean type;
			private boolean isTeacherWord;
			public int getId() {
				return id;
			}
			public int getPoint() {
				return point;
			}
			public int getResult() {
				return result;
			}
			public String getTitle() {
				return title;
			}
			public String getWord() {
				return word;
			}
			public boolean isTeacherWord() {
				return isTeacherWord;
			}
			public boolean isType() {
				return type;
			}
			public void setId(int id) {
				this.id = id;
			}
			public void setPoint(int point) {
				this.point = point;
			}
			public void setResult(int result) {
				this.result = result;
			}
			/**
			 * Writes the field isTeacherWord, but the accessor names drop the "is" prefix in the
			 * boolean-property style, so the property reads as teacherWord.
			 */
			public void setTeacherWord(boolean teacherWord) {
				isTeacherWord = teacherWord;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setType(boolean type) {
				this.type = type;
			}
			public void setWord(String word) {
				this.word = word;
			}
		}
	}
}
