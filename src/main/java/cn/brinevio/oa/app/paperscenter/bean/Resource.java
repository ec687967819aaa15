/*
 * Describes one stored resource by id, name, format, uploader, size, type, scope, secure flag,
 * password, a progress value and a local path. It is Parcelable, and the Parcel constructor and
 * writeToParcel must handle the same fields in the same order. Both equals and hashCode rest on
 * resId alone.
 */
package cn.brinevio.oa.app.paperscenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Resource implements Parcelable {
	private long resId;
	private String resName;
	private int resFormat;
	private String imageUrl;
	private long uploaderId;
	private String uploadTime;
	private long size;
	private int resType;
	private int scope;
	private int isSecure;
	private String password;
	private int hasSubdirectory;
	/**
	 * process starts at -1 and is parceled, so that value survives a round trip.
	 */
	private int process = -1;
	private boolean isShow = false;
	private String filePath;
	/**
	 * Neither fileUploadInfo nor isShow is parceled. After unparceling they are null and false.
	 * The upload is local state, never part of a server reply, so JSON leaves it out too.
	 */
	private transient FileUploadInfo fileUploadInfo;

	public Resource() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
	 * names, so adding, dropping or reordering a field on one side alone shifts every later read
	 * onto the wrong value. The constructor is protected so that Share can call it and then read
	 * its own field.
	 */
	protected Resource(Parcel in) {
		resId = in.readLong();
		resName = in.readString();
		resFormat = in.readInt();
		imageUrl = in.readString();
		uploaderId = in.readLong();
		uploadTime = in.readString();
		size = in.readLong();
		resType = in.readInt();
		scope = in.readInt();
		isSecure = in.readInt();
		password = in.readString();
		hasSubdirectory = in.readInt();
		process = in.readInt();
		filePath = in.readString();
	}

	public long getResId() {
		return resId;
	}

	public void setResId(long resId) {
		this.resId = resId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public int getResFormat() {
		return resFormat;
	}

	public void setResFormat(int resFormat) {
		this.resFormat = resFormat;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public int getIsSecure() {
		return isSecure;
	}

	public void setIsSecure(int isSecure) {
		this.isSecure = isSecure;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getHasSubdirectory() {
		return hasSubdirectory;
	}

	public void setHasSubdirectory(int hasSubdirectory) {
		this.hasSubdirectory = hasSubdirectory;
	}

	public long getUploaderId() {
		return uploaderId;
	}

	public void setUploaderId(long uploaderId) {
		this.uploaderId = uploaderId;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Folds the high half of resId into the low half, then applies the usual 31-based step.
	 * Example: resId 5 gives 5 ^ 0 = 5, then 31 * 1 + 5 = 36. For resId 2^32 + 1 the XOR leaves
	 * 2^32, the int cast leaves 0, and the result is 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (resId ^ (resId >>> 32));
		return result;
	}

	/**
	 * The objects are equal when both have the exact same class and the same resId, and every
	 * other field is ignored. Two instances loaded at different times with the same id therefore
	 * compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			Resource other = (Resource) obj;
			if (resId != other.resId) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Keep this order in step with the Parcel constructor, because subclasses append their own
	 * fields after calling this method.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(resId);
		dest.writeString(resName);
		dest.writeInt(resFormat);
		dest.writeString(imageUrl);
		dest.writeLong(uploaderId);
		dest.writeString(uploadTime);
		dest.writeLong(size);
		dest.writeInt(resType);
		dest.writeInt(scope);
		dest.writeInt(isSecure);
		dest.writeString(password);
		dest.writeInt(hasSubdirectory);
		dest.writeInt(process);
		dest.writeString(filePath);
	}

	/**
	 * Rebuilds a plain Resource through the Parcel constructor, and newArray supplies typed arrays
	 * of the requested size.
	 */
	public static final Creator<Resource> CREATOR = new Creator<Resource>() {
		@Override
		public Resource[] newArray(int size) {
			return new Resource[size];
		}

		@Override
		public Resource createFromParcel(Parcel in) {
			return new Resource(in);
		}
	};

	public FileUploadInfo getFileUploadInfo() {
		return fileUploadInfo;
	}

	public void setFileUploadInfo(FileUploadInfo fileUploadInfo) {
		this.fileUploadInfo = fileUploadInfo;
	}
}
