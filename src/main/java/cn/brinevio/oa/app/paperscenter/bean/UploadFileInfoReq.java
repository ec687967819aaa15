/*
 * Describes where and how a resource is filed: its id, target folder, location type, target id, a
 * scopes string, a secure flag and a password. toString prints every field for logging.
 */
package cn.brinevio.oa.app.paperscenter.bean;

public class UploadFileInfoReq {
	private long resId;
	private long tarFileDirId;
	private int locationType;
	private long targetId;
	/**
	 * scopes is one String, not an array, so any format inside it is up to the caller.
	 */
	private String scopes;
	private int isSecure;
	/**
	 * password starts as an empty string rather than null, so getPassword and toString see null
	 * only if setPassword passes it.
	 */
	private String password = "";
	
	

	public long getResId() {
		return resId;
	}

	public void setResId(long resId) {
		this.resId = resId;
	}

	public long getTarFileDirId() {
		return tarFileDirId;
	}

	public void setTarFileDirId(long tarFileDirId) {
		this.tarFileDirId = tarFileDirId;
	}

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public String getScopes() {
		return scopes;
	}

	public void setScopes(String scopes) {
		this.scopes = scopes;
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

	@Override
	public String toString() {
		return "UploadFileInfoReq{" +
				"resId=" + resId +
				", tarFileDirId=" + tarFileDirId +
				", locationType=" + locationType +
				", targetId=" + targetId +
				", scopes='" + scopes + '\'' +
				", isSecure=" + isSecure +
				", password='" + password + '\'' +
				'}';
	}
}
