/*
 * Holds a post's author, image list, share state, status text, PDF reference and class names,
 * filled by Gson with SerializedName mapping the snake_case keys, and passed through a Parcel.
 * writeToParcel and the protected constructor share one field order, and the nested Author is
 * flattened with writeParcelable and rebuilt through its own CREATOR.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HappeningDetail implements Parcelable {

	/**
	 * Plain text constants that this class compares with nothing itself; TO_BE_REVISED contains
	 * spaces, so exact string comparisons against it must keep them.
	 */
	public static final String SHARED = "shared";
	public static final String APPROVED = "approved";
	public static final String SHARE = "share";
	public static final String SUBMITTED = "submitted";
	public static final String TO_BE_REVISED = "to be revised";
	public static final String DRAFT = "draft";   
	
	@SerializedName("created_by")
	private Author createdBy;
	private int id;

	/**
	 * A single String despite the list-like JSON key; any splitting into separate images happens
	 * outside this class.
	 */
	@SerializedName("image_list")
	private String imageList;
	
	@SerializedName("last_update")
	private String lastUpdate;
	
	@SerializedName("share_status")
	private int shareStatus;

	private String status;
	private String title;

	private String pdf;

	@SerializedName("classes_name_list")
	private List<String> classesNameList;

	public List<String> getClassesNameList() {
		return classesNameList;
	}

	public Author getCreatedBy() {
		return createdBy;
	}

	public int getId() {
		return id;
	}

	public String getImageList() {
		return imageList;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public String getPdf() {
		return pdf;
	}

	public int getShareStatus() {
		return shareStatus;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setClassesNameList(List<String> classesNameList) {
		this.classesNameList = classesNameList;
	}

	public void setCreatedBy(Author createdBy) {
		this.createdBy = createdBy;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageList(String imageList) {
		this.imageList = imageList;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setPdf(String pdf) {
		this.pdf = pdf;
	}

	public void setShareStatus(int shareStatus) {
		this.shareStatus = shareStatus;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores Author's class name before its fields so readParcelable can find
		// the CREATOR; a null createdBy is written as a null marker and read back as null.
		dest.writeParcelable(this.createdBy, flags);
		dest.writeInt(this.id);
		dest.writeString(this.imageList);
		dest.writeString(this.lastUpdate);
		dest.writeInt(this.shareStatus);
		dest.writeString(this.status);
		dest.writeString(this.title);
		dest.writeString(this.pdf);
		dest.writeStringList(this.classesNameList);
	}

	public HappeningDetail() {
	}

	protected HappeningDetail(Parcel in) {
		// Passing Author's class loader lets readParcelable resolve the stored class name; this
		// read must stay first to match the write order.
		this.createdBy = in.readParcelable(Author.class.getClassLoader());
		this.id = in.readInt();
		this.imageList = in.readString();
		this.lastUpdate = in.readString();
		this.shareStatus = in.readInt();
		this.status = in.readString();
		this.title = in.readString();
		this.pdf = in.readString();
		// createStringArrayList returns null when null was written, so classesNameList may be null
		// after unparceling as well as after parsing.
		this.classesNameList = in.createStringArrayList();
	}

	public static final Parcelable.Creator<HappeningDetail> CREATOR = new Parcelable.Creator<HappeningDetail>() {
		@Override
		public HappeningDetail createFromParcel(Parcel source) {
			return new HappeningDetail(source);
		}

		@Override
		public HappeningDetail[] newArray(int size) {
			return new HappeningDetail[size];
		}
	};

	/**
	 * Avatar and id pair, parceled avatar first; its CREATOR is what readParcelable uses to
	 * rebuild createdBy.
	 */
	public static class Author implements Parcelable {
		private String avatar;
		private int id;

		public Author() {
		}

		public String getAvatar() {
			return avatar;
		}

		public int getId() {
			return id;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setId(int id) {
			this.id = id;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.avatar);
			dest.writeInt(this.id);
		}

		/**
		 * Mirrors writeToParcel: avatar, then id.
		 */
		protected Author(Parcel in) {
			this.avatar = in.readString();
			this.id = in.readInt();
		}

		public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
			@Override
			public Author createFromParcel(Parcel source) {
				return new Author(source);
			}

			@Override
			public Author[] newArray(int size) {
				return new Author[size];
			}
		};
	}
}
