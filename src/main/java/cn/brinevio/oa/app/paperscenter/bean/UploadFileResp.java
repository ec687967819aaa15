/*
 * Holds an upload result's resource id, location type and id, target id, target folder, secure
 * flag, format and uploader id. Every field is a primitive, so an unset one reads as 0 rather than
 * null. toString prints all eight fields.
 */
package cn.brinevio.oa.app.paperscenter.bean;

public class UploadFileResp {
	private long resId;
	private int locationType;
	/**
	 * locationId is kept apart from targetId, and nothing here relates the two.
	 */
	private long locationId;
	private long targetId;
	/**
	 * tarFileDirId has the same name and type as the field in UploadFileInfoReq and MoveRequest.
	 */
	private long tarFileDirId;
	private int isSecure;
	private int format;
	private long uploaderId;
	
	public long getResId() {
		return resId;
	}

	public void setResId(long resId) {
		this.resId = resId;
	}

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public long getTarFileDirId() {
		return tarFileDirId;
	}

	public void setTarFileDirId(long tarFileDirId) {
		this.tarFileDirId = tarFileDirId;
	}

	public int getIsSecure() {
		return isSecure;
	}

	public void setIsSecure(int isSecure) {
		this.isSecure = isSecure;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public long getUploaderId() {
		return uploaderId;
	}

	public void setUploaderId(long uploaderId) {
		this.uploaderId = uploaderId;
	}

	@Override
	public String toString() {
		return "UploadFileResp{" +
				"resId=" + resId +
				", locationType=" + locationType +
				", locationId=" + locationId +
				", targetId=" + targetId +
				", tarFileDirId=" + tarFileDirId +
				", isSecure=" + isSecure +
				", format=" + format +
				", uploaderId=" + uploaderId +
				'}';
	}
}
