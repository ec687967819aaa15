/*
 * Tracks one pending upload: the local File, the request body to send, a progress value,
 * destination fields, a Cancelable for stopping it and a failure marker. Identity rests on
 * uploadFileHash alone, so equals and hashCode agree and an instance can serve as a key in
 * hash-based collections. Set the hash before storing an instance there, since changing it
 * afterwards moves the entry to another bucket.
 */
package cn.brinevio.oa.app.paperscenter.bean;

import io.teldalio.common.Cancelable;

import java.io.File;

public class FileUploadInfo {
	private File file;
	private int uploadFileHash;
	private UploadFileInfoReq uploadFileInfoReq;
	private int process;
	private long locationType;
	private long tarFileDirId;
	private long targetId;
	private int resFormat;
	/**
	 * cancelable is null until it is set, so callers must check it before cancelling.
	 */
	private Cancelable cancelable = null;
	private int isFaile;
	
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getUploadFileHash() {
		return uploadFileHash;
	}

	public void setUploadFileHash(int uploadFileHash) {
		this.uploadFileHash = uploadFileHash;
	}

	public UploadFileInfoReq getUploadFileInfoReq() {
		return uploadFileInfoReq;
	}

	public void setUploadFileInfoReq(UploadFileInfoReq uploadFileInfoReq) {
		this.uploadFileInfoReq = uploadFileInfoReq;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	/**
	 * The objects are equal when both have the same class and the same uploadFileHash, and every
	 * other field is ignored. Two different files with the same hash therefore count as one.
	 * Example: hashes 7 and 7 give true, while 7 and 8 give false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this == o) {
			result = true;
		} else if (o == null || getClass() != o.getClass()) {
			result = false;
		} else {
			FileUploadInfo that = (FileUploadInfo) o;

			if (uploadFileHash != that.uploadFileHash) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns uploadFileHash unchanged, which matches equals, so equal objects share a hash code.
	 */
	@Override
	public int hashCode() {
		return uploadFileHash;
	}

	public long getLocationType() {
		return locationType;
	}

	public void setLocationType(long locationType) {
		this.locationType = locationType;
	}

	
	public long getTarFileDirId() {
		return tarFileDirId;
	}

	public void setTarFileDirId(long tarFileDirId) {
		this.tarFileDirId = tarFileDirId;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public int getResFormat() {
		return resFormat;
	}

	public void setResFormat(int resFormat) {
		this.resFormat = resFormat;
	}
	
	public Cancelable getCancelable() {
		return cancelable;
	}

	public void setCancelable(Cancelable cancelable) {
		this.cancelable = cancelable;
	}

	
	
	public int getIsFaile() {
		return isFaile;
	}

	public void setIsFaile(int isFaile) {
		this.isFaile = isFaile;
	}

	@Override
	public String toString() {
		return "FileUploadInfo{" +
				"file=" + file +
				", uploadFileHash=" + uploadFileHash +
				", uploadFileInfoReq=" + uploadFileInfoReq +
				", process=" + process +
				", locationType=" + locationType +
				", tarFileDirId=" + tarFileDirId +
				", targetId=" + targetId +
				", resFormat=" + resFormat +
				", cancelable=" + cancelable +
				'}';
	}
}
