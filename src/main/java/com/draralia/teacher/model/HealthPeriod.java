/*
 * Maps a response envelope: a status int and one data object for a class within a period. The data
 * object carries the class id, a ratio string, the last update time, the period itself and two
 * student lists, finished and unfinished. No SerializedName is used, so with Gson's default naming
 * each field name has to equal its JSON key. Nothing here computes anything; counts come as ints
 * and ratios and percentages as strings.
 */
package com.draralia.teacher.model;

import java.util.List;

public class HealthPeriod {

	/**
	 * Left null when the response omits it, so check it before reading nested fields.
	 */
	private DataBean data;
	private int status;

	public DataBean getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public static class DataBean {

		private String klass_id;
		/**
		 * The name keeps this spelling because it must equal the JSON key; renaming it leaves the
		 * value null after parsing.
		 */
		private String klass_raito;
		private String last_update_time;
		private PeriodBean period;
		/**
		 * Either list is null, not empty, when its key is missing from the JSON, so code iterating
		 * it needs a null check.
		 */
		private List<FinishedBean> finished;
		private List<UnfinishedBean> unfinished;

		public List<FinishedBean> getFinished() {
			return finished;
		}

		public String getKlass_id() {
			return klass_id;
		}

		public String getKlass_raito() {
			return klass_raito;
		}

		public String getLast_update_time() {
			return last_update_time;
		}

		public PeriodBean getPeriod() {
			return period;
		}

		public List<UnfinishedBean> getUnfinished() {
			return unfinished;
		}

		public void setFinished(List<FinishedBean> finished) {
			this.finished = finished;
		}

		public void setKlass_id(String klass_id) {
			this.klass_id = klass_id;
		}

		public void setKlass_raito(String klass_raito) {
			this.klass_raito = klass_raito;
		}

		public void setLast_update_time(String last_update_time) {
			this.last_update_time = last_update_time;
		}

		public void setPeriod(PeriodBean period) {
			this.period = period;
		}

		public void setUnfinished(List<UnfinishedBean> unfinished) {
			this.unfinished = unfinished;
		}

		/**
		 * Start and end dates are unparsed strings; alongside them sit a year, a center number, a
		 * last_update_by number and a deletion flag.
		 */
		public static class PeriodBean {

			private int center;
			private String date_end;
			private String date_start;
			private boolean delete_flag;
			private int id;
			private int last_update_by;
			private String name;
			private int year;

			public int getCenter() {
				return center;
			}

			public String getDate_end() {
				return date_end;
			}

			public String getDate_start() {
				return date_start;
			}

			public int getId() {
				return id;
			}

			public int getLast_update_by() {
				return last_update_by;
			}

			public String getName() {
				return name;
			}

			public int getYear() {
				return year;
			}

			public boolean isDelete_flag() {
				return delete_flag;
			}

			public void setCenter(int center) {
				this.center = center;
			}

			public void setDate_end(String date_end) {
				this.date_end = date_end;
			}

			public void setDate_start(String date_start) {
				this.date_start = date_start;
			}

			public void setDelete_flag(boolean delete_flag) {
				this.delete_flag = delete_flag;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setLast_update_by(int last_update_by) {
				this.last_update_by = last_update_by;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setYear(int year) {
				this.year = year;
			}
		}

		/**
		 * Same fields as UnfinishedBean, but the types are distinct, so a list of one cannot be
		 * assigned to a list of the other.
		 */
		public static class FinishedBean {

			private String avatar_url;
			private String date_of_birth;
			/**
			 * A missing key leaves finish_count at 0, which cannot be told apart from a real zero.
			 */
			private int finish_count;
			private String fullname;
			private int gender;
			private int id;
			/**
			 * percent and qualified_ratio arrive as strings, so any arithmetic or sorting by them
			 * needs parsing first.
			 */
			private String percent;
			private String qualified_ratio;

			public String getAvatar_url() {
				return avatar_url;
			}

			public String getDate_of_birth() {
				return date_of_birth;
			}

			public int getFinish_count() {
				return finish_count;
			}

			public String getFullname() {
				return fullname;
			}

			public int getGender() {
				return gender;
			}

			public int getId() {
				return id;
			}

			public String getPercent() {
				return percent;
			}

			public String getQualified_ratio() {
				return qualified_ratio;
			}

			public void setAvatar_url(String avatar_url) {
				this.avatar_url = avatar_url;
			}

			public void setDate_of_birth(String date_of_birth) {
				this.date_of_birth = date_of_birth;
			}

			public void setFinish_count(int finish_count) {
				this.finish_count = finish_count;
			}

			public void setFullname(String fullname) {
				this.fullname = fullname;
			}

			public void setGender(int gender) {
				this.gender = gender;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setPercent(String percent) {
				this.percent = percent;
			}

			public void setQualified_ratio(String qualified_ratio) {
				this.qualified_ratio = qualified_ratio;
			}
		}

		/**
		 * Same field set as FinishedBean; a change to one JSON shape must be repeated in the other
		 * class.
		 */
		public static class UnfinishedBean {

			private String avatar_url;
			private String date_of_birth;
			private int finish_count;
			private String fullname;
			private int gender;
			private int id;
			private String percent;
			private String qualified_ratio;

			public String getAvatar_url() {
				return avatar_url;
			}

			public String getDate_of_birth() {
				return date_of_birth;
			}

			public int getFinish_count() {
				return finish_count;
			}

			public String getFullname() {
				return fullname;
			}

			public int getGender() {
				return gender;
			}

			public int getId() {
				return id;
			}

			public String getPercent() {
				return percent;
			}

			public String getQualified_ratio() {
				return qualified_ratio;
			}

			public void setAvatar_url(String avatar_url) {
				this.avatar_url = avatar_url;
			}

			public void setDate_of_birth(String date_of_birth) {
				this.date_of_birth = date_of_birth;
			}

			public void setFinish_count(int finish_count) {
				this.finish_count = finish_count;
			}

			public void setFullname(String fullname) {
				this.fullname = fullname;
			}

			public void setGender(int gender) {
				this.gender = gender;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setPercent(String percent) {
				this.percent = percent;
			}

			public void setQualified_ratio(String qualified_ratio) {
				this.qualified_ratio = qualified_ratio;
			}
		}
	}
}
