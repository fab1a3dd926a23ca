/*
 * Holds a status and a data block with subject and date text plus four student lists, two for each
 * entry type. Both entry types implement Android's Parcelable so that single entries or arrays can
 * pass through a Parcel. Each one writes a subset of its fields in writeToParcel and reads them
 * back, in the same order, in the Parcel constructor that its CREATOR calls. The outer classes are
 * not Parcelable and hold their lists by reference.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssessmentStudent {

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

		private String date_from;
		private String date_to;
		private List<EvaluatedListBean> evaluated_list;
		private List<NotEvaluatedListBean> not_evaluated_list;
		private int subject_id;
		private String subject_name;
		/**
		 * submitted_students reuses EvaluatedListBean and un_submit_students reuses
		 * NotEvaluatedListBean, so one entry shape serves both list pairs.
		 */
		private List<EvaluatedListBean> submitted_students;
		private List<NotEvaluatedListBean> un_submit_students;

		public String getDate_from() {
			return date_from;
		}
		public String getDate_to() {
			return date_to;
		}
		public List<EvaluatedListBean> getEvaluated_list() {
			return evaluated_list;
		}
		public List<NotEvaluatedListBean> getNot_evaluated_list() {
			return not_evaluated_list;
		}
		public int getSubject_id() {
			return subject_id;
		}
		public String getSubject_name() {
			return subject_name;
		}
		public List<EvaluatedListBean> getSubmitted_students() {
			return submitted_students;
		}
		public List<NotEvaluatedListBean> getUn_submit_students() {
			return un_submit_students;
		}
		public void setDate_from(String date_from) {
			this.date_from = date_from;
		}
		public void setDate_to(String date_to) {
			this.date_to = date_to;
		}
		public void setEvaluated_list(List<EvaluatedListBean> evaluated_list) {
			this.evaluated_list = evaluated_list;
		}
		public void setNot_evaluated_list(List<NotEvaluatedListBean> not_evaluated_list) {
			this.not_evaluated_list = not_evaluated_list;
		}
		public void setSubject_id(int subject_id) {
			this.subject_id = subject_id;
		}
		public void setSubject_name(String subject_name) {
			this.subject_name = subject_name;
		}
		public void setSubmitted_students(List<EvaluatedListBean> submitted_students) {
			this.submitted_students = submitted_students;
		}
		public void setUn_submit_students(List<NotEvaluatedListBean> un_submit_students) {
			this.un_submit_students = un_submit_students;
		}

		/**
		 * Parcels only has_teacher_words, student_id, student_subject_id, student_avatar and
		 * student_name. avatar, id and name are not written, so after a round trip through a
		 * Parcel they come back as null or 0.
		 */
		public static class EvaluatedListBean implements Parcelable{

			private String avatar;

			private int has_teacher_words;
			private int id;
			private String name;
			private int student_id;
			private int student_subject_id;
			private String student_avatar;
			private String student_name;

			/**
			 * The no-arg constructor leaves every field at its default, so an entry built this way
			 * is filled in through the setters.
			 */
			public EvaluatedListBean() {
			}

			/**
			 * Reads in exactly the order writeToParcel writes: int, int, int, String, String.
			 * Reordering either side without the other shifts every later value into the wrong
			 * field.
			 */
			public EvaluatedListBean(Parcel in) {
				has_teacher_words = in.readInt();
				student_id = in.readInt();
				student_subject_id = in.readInt();
				student_avatar = in.readString();
				student_name = in.readString();
			}

			/**
			 * Parcelable needs this static CREATOR so that Parcel reading code can rebuild
			 * entries. newArray returns a typed array of the given size with null slots.
			 */
			public static final Creator<EvaluatedListBean> CREATOR = new Creator<EvaluatedListBean>() {
				@Override
				public EvaluatedListBean createFromParcel(Parcel in) {
					return new EvaluatedListBean(in);
				}

				@Override
				public EvaluatedListBean[] newArray(int size) {
					return new EvaluatedListBean[size];
				}
			};

			public String getAvatar() {
				return avatar;
			}

			public int getHas_teacher_words() {
				return has_teacher_words;
			}
			public int getId() {
				return id;
			}
			public String getName() {
				return name;
			}

			public String getStudent_avatar() {
				return student_avatar;
			}

			public int getStudent_id() {
				return student_id;
			}

			public String getStudent_name() {
				return student_name;
			}

			public int getStudent_subject_id() {
				return student_subject_id;
			}
			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}
			public void setHas_teacher_words(int has_teacher_words) {
				this.has_teacher_words = has_teacher_words;
			}
			public void setId(int id) {
				this.id = id;
			}
			public void setName(String name) {
				this.name = name;
			}

			public void setStudent_avatar(String student_avatar) {
				this.student_avatar = student_avatar;
			}

			public void setStudent_id(int student_id) {
				this.student_id = student_id;
			}

			public void setStudent_name(String student_name) {
				this.student_name = student_name;
			}

			public void setStudent_subject_id(int student_subject_id) {
				this.student_subject_id = student_subject_id;
			}

			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * The flags argument is ignored, and the output depends only on the five fields that
			 * the constructor reads back.
			 */
			@Override
			public void writeToParcel(Parcel parcel, int i) {
				parcel.writeInt(has_teacher_words);
				parcel.writeInt(student_id);
				parcel.writeInt(student_subject_id);
				parcel.writeString(student_avatar);
				parcel.writeString(student_name);
			}
		}

		/**
		 * Parcels seven fields, with the boolean isSelect written as a single byte. id, name and
		 * avatar are not written and come back as null or 0 after a round trip.
		 */
		public static class NotEvaluatedListBean implements Parcelable {

			private int has_teacher_words;
			private int id;
			private String name;
			private int student_id;
			private int student_subject_id;
			private String student_avatar;
			private String student_name;
			private int is_draft;
			/**
			 * isSelect is a selection flag that has no effect on any other field, and it survives
			 * parceling as a byte.
			 */
			private boolean isSelect;

			/**
			 * This order must mirror writeToParcel: String, int, int, int, String, int, then a
			 * byte. Any nonzero byte reads back as true, so 1 gives true and 0 gives false.
			 */
			protected NotEvaluatedListBean(Parcel in) {
				student_avatar = in.readString();
				student_subject_id = in.readInt();
				has_teacher_words = in.readInt();
				student_id = in.readInt();
				student_name = in.readString();
				is_draft = in.readInt();
				isSelect = in.readByte() != 0;
			}

			public String getAvatar() {
				return avatar;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			/**
			 * Placing this field after its accessors changes nothing, because it has no
			 * initializer.
			 */
			private String avatar;

			public static final Creator<NotEvaluatedListBean> CREATOR = new Creator<NotEvaluatedListBean>() {
				@Override
				public NotEvaluatedListBean createFromParcel(Parcel in) {
					return new NotEvaluatedListBean(in);
				}

				@Override
				public NotEvaluatedListBean[] newArray(int size) {
					return new NotEvaluatedListBean[size];
				}
			};

			public int getHas_teacher_words() {
				return has_teacher_words;
			}
			public int getId() {
				return id;
			}

			public int getIs_draft() {
				return is_draft;
			}

			public String getName() {
				return name;
			}

			public String getStudent_avatar() {
				return student_avatar;
			}

			public int getStudent_id() {
				return student_id;
			}

			public String getStudent_name() {
				return student_name;
			}

			public int getStudent_subject_id() {
				return student_subject_id;
			}
			public boolean isSelect() {
				return isSelect;
			}
			public void setHas_teacher_words(int has_teacher_words) {
				this.has_teacher_words = has_teacher_words;
			}
			public void setId(int id) {
				this.id = id;
			}

			public void setIs_draft(int is_draft) {
				this.is_draft = is_draft;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setSelect(boolean select) {
				isSelect = select;
			}

			public void setStudent_avatar(String student_avatar) {
				this.student_avatar = student_avatar;
			}

			public void setStudent_id(int student_id) {
				this.student_id = student_id;
			}

			public void setStudent_name(String student_name) {
				this.student_name = student_name;
			}

			public void setStudent_subject_id(int student_subject_id) {
				this.student_subject_id = student_subject_id;
			}

			@Override
			public int describeContents() {
				// Returns 0 because no field holds a file descriptor.
				return 0;
			}

			@Override
			public void writeToParcel(Parcel parcel, int i) {
				parcel.writeString(student_avatar);
				parcel.writeInt(student_subject_id);
				parcel.writeInt(has_teacher_words);
				parcel.writeInt(student_id);
				parcel.writeString(student_name);
				parcel.writeInt(is_draft);
				// The boolean isSelect is stored as byte 1 or 0, which matches the readByte() != 0
				// check in the Parcel constructor.
				parcel.writeByte((byte) (isSelect ? 1 : 0));
			}
		}
	}
}
