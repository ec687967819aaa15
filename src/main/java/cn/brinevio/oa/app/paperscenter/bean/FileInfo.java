/*
 * Describes one file or folder entry: name, path, a byte size and a text size, directory and read
 * flags, child counts, a selection flag, a progress value with its TaskController, and an optional
 * Bitmap. Fields are set one by one through setters, and nothing is computed from another field.
 * equals compares a fixed subset of fields, and toString prints most fields for logging.
 */
package cn.brinevio.oa.app.paperscenter.bean;

import android.graphics.Bitmap;

import io.teldalio.common.http.TaskController;

public class FileInfo {
	private String Name;
	
	private String Path;
	
	private long Size;
	
	private long fileId;
	
	/**
	 * fileSize is a string kept apart from Size, and nothing here derives one from the other, so
	 * callers must keep them in step.
	 */
	private String fileSize;
	
	private String imageUrl;
	
	private int resFormat = 0;
	
	private boolean IsDirectory = false;
	
	private boolean canRead = false;
	
	private int FileCount = 0;
	
	private int FolderCount = 0;
	
	private boolean isSelected = false;
	
	private int resType;
	
	private String type;
	
	private long otherId;
	
	/**
	 * progress starts at -1 rather than 0, so a fresh entry can be told apart from one whose
	 * progress was set to 0.
	 */
	private int progress = -1;
	
	/**
	 * Neither download_controller nor bitmap takes part in equals, so replacing them leaves
	 * equality unchanged.
	 */
	private TaskController download_controller ; 
	private Bitmap bitmap;
	
	
	
	public TaskController getDownload_controller() {
		return download_controller;
	}

	public void setDownload_controller(TaskController download_controller) {
		this.download_controller = download_controller;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getName() {
		return Name;
	}
	
	public void setName(String name) {
		this.Name = name;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		this.Path = path;
	}

	public long getSize() {
		return Size;
	}

	public void setSize(long size) {
		this.Size = size;
	}
	
	public boolean isDirectory() {
		return IsDirectory;
	}

	public void setIsDirectory(boolean isDirectory) {
		this.IsDirectory = isDirectory;
	}

	public boolean isCanRead() {
		return canRead;
	}

	public void setCanRead(boolean canRead) {
		this.canRead = canRead;
	}

	public int getFileCount() {
		return FileCount;
	}

	public void setFileCount(int fileCount) {
		this.FileCount = fileCount;
	}

	public int getFolderCount() {
		return FolderCount;
	}

	public void setFolderCount(int folderCount) {
		this.FolderCount = folderCount;
	}

	
	public int getResFormat() {
		return resFormat;
	}

	public void setResFormat(int resFormat) {
		this.resFormat = resFormat;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getOtherId() {
		return otherId;
	}

	public void setOtherId(long otherId) {
		this.otherId = otherId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	

	/**
	 * Two entries are equal only when Size, resFormat, both flags, both counts, resType,
	 * isSelected, progress, fileId, Name and Path all match. fileSize, imageUrl, type and otherId
	 * are ignored. Because isSelected and progress are compared, toggling selection or updating
	 * progress makes an entry unequal to an earlier copy of itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Using getClass rather than instanceof means an instance of a subclass never equals a
		// plain FileInfo.
		if (o == null || getClass() != o.getClass())
			return false;

		FileInfo fileInfo = (FileInfo) o;

		// Primitives are compared first, so the string comparisons at the end run only when every
		// number and flag already matches.
		if (Size != fileInfo.Size)
			return false;
		if (resFormat != fileInfo.resFormat)
			return false;
		if (IsDirectory != fileInfo.IsDirectory)
			return false;
		if (canRead != fileInfo.canRead)
			return false;
		if (FileCount != fileInfo.FileCount)
			return false;
		if (FolderCount != fileInfo.FolderCount)
			return false;
		if (resType != fileInfo.resType)
			return false;
		if (isSelected != fileInfo.isSelected)
			return false;
		if (progress != fileInfo.progress)
			return false;
		if (fileId != fileInfo.fileId)
			return false;
		// Name is dereferenced directly, so calling equals on an entry whose Name is null throws
		// NullPointerException, and the same holds for Path below. A null on the other side only
		// yields false.
		if (!Name.equals(fileInfo.Name))
			return false;
		return Path.equals(fileInfo.Path);
	}

	@Override
	public String toString() {
		return "FileInfo{" +
				"Name='" + Name + '\'' +
				", Path='" + Path + '\'' +
				", Size=" + Size +
				", fileSize='" + fileSize + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", resFormat=" + resFormat +
				", IsDirectory=" + IsDirectory +
				", canRead=" + canRead +
				", FileCount=" + FileCount +
				", FolderCount=" + FolderCount +
				", isSelected=" + isSelected +
				", resType=" + resType +
				", type='" + type + '\'' +
				", otherId=" + otherId +
				", progress=" + progress +
				", download_controller=" + download_controller +
				", fileId=" + fileId +
				'}';
	}
}
