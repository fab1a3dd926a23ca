/*
 * Carries one post between a JSON response and Android components: Gson fills the fields, using
 * SerializedName where a JSON key differs from the field name, and the Parcelable methods let the
 * object be written into and rebuilt from a Parcel. writeToParcel and the Parcel constructor form
 * one wire format, writing and reading the same fields in the same order, and CREATOR rebuilds
 * instances through that constructor. The nested Attachment type repeats the pattern for a url and
 * name pair and is written inside the parent as a typed list. Accessors get and set fields with no
 * checks.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Happening implements Parcelable {

	/**
	 * type starts as TYPE_HAPPENING; because the public no-arg constructor runs field
	 * initialisers, Gson keeps this default when the JSON has no "type" key, while unparceling
	 * always overwrites it.
	 */
	public static final int TYPE_HAPPENING = 1;
	public static final int TYPE_ANNOUNCEMENT = 2;

	public static final int STATUS_DRAFT = 0;
	public static final int STATUS_SENT = 1;

	private long id;
	private String avatarUrl;
	private String date;
	/**
	 * Marked transient, so Gson neither reads nor writes it and it stays null after parsing; the
	 * JSON "status" number lands in statusInt instead. It is still parceled, so a value given
	 * through setStatus survives a Parcel round trip.
	 */
	private transient String status;
	private String title;
	private String[] imageUrls;
	private String firstImageUrl;

	/**
	 * Two shapes of shared-class data are kept side by side: this String under the JSON key
	 * "share_class" and the list under "shareClass"; both are parceled independently.
	 */
	private String share_class;
	private int type = TYPE_HAPPENING;

	private ArrayList<String> shareClass;

	private String h5_url;
	private String content;

	private String text;

	private String center_logo;

	private int kind;

	/**
	 * Gson fills this list only from the key spelled exactly as in the annotation; changing the
	 * spelling leaves the list null.
	 */
	@SerializedName("attachements")
	private ArrayList<Attachment> attachment;

	private int all_num;
	private int read_num;

	private int timestamp;

	private boolean is_teacher_have_read;

	@SerializedName("author_url")
	private String authorAvatar;

	@SerializedName("author_name")
	private String authorName;

	@SerializedName("has_permission")
	private boolean hasPermission;

	@SerializedName("last_update")
	private String lastUpdate;
	
	/**
	 * Claims the JSON name "status", which is why the String field of that name must stay
	 * transient: Gson refuses a class whose fields declare the same JSON name twice.
	 */
	@SerializedName("status")
	private int statusInt;

	public int getAll_num() {
		return all_num;
	}

	public ArrayList<Attachment> getAttachment() {
		return attachment;
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getCenter_logo() {
		return center_logo;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getFirstImageUrl() {
		return firstImageUrl;
	}

	public String getH5_url() {
		return h5_url;
	}

	public long getId() {
		return id;
	}

	public String[] getImageUrls() {
		return imageUrls;
	}

	public int getKind() {
		return kind;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public int getRead_num() {
		return read_num;
	}

	public ArrayList<String> getShareClass() {
		return shareClass;
	}

	public String getShare_class() {
		return share_class;
	}

	public String getStatus() {
		return status;
	}

	public int getStatusInt() {
		return statusInt;
	}

	public String getText() {
		return text;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public boolean isHasPermission() {
		return hasPermission;
	}

	public boolean isIs_teacher_have_read() {
		return is_teacher_have_read;
	}

	public void setAll_num(int all_num) {
		this.all_num = all_num;
	}

	public void setAttachment(ArrayList<Attachment> attachment) {
		this.attachment = attachment;
	}

	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setCenter_logo(String center_logo) {
		this.center_logo = center_logo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFirstImageUrl(String firstImageUrl) {
		this.firstImageUrl = firstImageUrl;
	}

	public void setH5_url(String h5_url) {
		this.h5_url = h5_url;
	}

	public void setHasPermission(boolean hasPermission) {
		this.hasPermission = hasPermission;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImageUrls(String[] imageUrls) {
		this.imageUrls = imageUrls;
	}

	public void setIs_teacher_have_read(boolean is_teacher_have_read) {
		this.is_teacher_have_read = is_teacher_have_read;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setRead_num(int read_num) {
		this.read_num = read_num;
	}

	public void setShareClass(ArrayList<String> shareClass) {
		this.shareClass = shareClass;
	}

	public void setShare_class(String share_class) {
		this.share_class = share_class;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusInt(int statusInt) {
		this.statusInt = statusInt;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.date);
		dest.writeString(this.status);
		dest.writeString(this.title);
		dest.writeStringArray(this.imageUrls);
		dest.writeString(this.firstImageUrl);
		dest.writeString(this.share_class);
		dest.writeInt(this.type);
		dest.writeStringList(this.shareClass);
		dest.writeString(this.h5_url);
		dest.writeString(this.center_logo);
		dest.writeString(this.text);
		dest.writeInt(this.kind);
		dest.writeInt(this.all_num);
		dest.writeInt(this.read_num);
		// true is stored as byte 1 and false as 0; the reader treats any non-zero byte as true.
		dest.writeByte(this.is_teacher_have_read ? (byte) 1 : (byte) 0);
		dest.writeString(this.content);
		dest.writeString(this.authorAvatar);
		dest.writeByte(this.hasPermission ? (byte) 1 : (byte) 0);
		dest.writeInt(this.timestamp);
		dest.writeString(this.authorName);
		dest.writeString(this.lastUpdate);
		// A null list is written as length -1 and createTypedArrayList returns null for it, so
		// null survives the round trip; each element is flattened by Attachment.writeToParcel.
		dest.writeTypedList(this.attachment);
		dest.writeInt(this.statusInt);
	}

	public Happening() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; the TYPE_HAPPENING default set at the field
	 * is replaced by the parceled value.
	 */
	protected Happening(Parcel in) {
		this.id = in.readLong();
		this.avatarUrl = in.readString();
		this.date = in.readString();
		this.status = in.readString();
		this.title = in.readString();
		this.imageUrls = in.createStringArray();
		this.firstImageUrl = in.readString();
		this.share_class = in.readString();
		this.type = in.readInt();
		this.shareClass = in.createStringArrayList();
		this.h5_url = in.readString();
		this.center_logo = in.readString();
		this.text = in.readString();
		this.kind = in.readInt();
		this.all_num = in.readInt();
		this.read_num = in.readInt();
		this.is_teacher_have_read = in.readByte() != 0;
		this.content = in.readString();
		this.authorAvatar = in.readString();
		this.hasPermission = in.readByte() != 0;
		this.timestamp = in.readInt();
		this.authorName = in.readString();
		this.lastUpdate = in.readString();
		this.attachment = in.createTypedArrayList(Attachment.CREATOR);
		this.statusInt = in.readInt();
	}

	/**
	 * Android looks up this static field by the name CREATOR when unparceling, so it must keep
	 * that name and stay public and static.
	 */
	public static final Parcelable.Creator<Happening> CREATOR = new Parcelable.Creator<Happening>() {
		@Override
		public Happening createFromParcel(Parcel source) {
			return new Happening(source);
		}

		@Override
		public Happening[] newArray(int size) {
			return new Happening[size];
		}
	};

	/**
	 * A url and name pair, parceled url first; Gson fills one from each object in the
	 * "attachements" array.
	 */
	public static class Attachment implements Parcelable {
		private String url;
		private String name;

		public Attachment() {
		}

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.url);
			dest.writeString(this.name);
		}

		protected Attachment(Parcel in) {
			this.url = in.readString();
			this.name = in.readString();
		}

		public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
			@Override
			public Attachment createFromParcel(Parcel source) {
				return new Attachment(source);
			}

			@Override
			public Attachment[] newArray(int size) {
				return new Attachment[size];
			}
		};
	}
}
