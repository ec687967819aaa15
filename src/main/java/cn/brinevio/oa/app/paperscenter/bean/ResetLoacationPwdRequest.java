/*
 * Carries a password with a location type and a target id. Because it implements Serializable, all
 * three fields, the password included, go through Java serialization with the object.
 */
package cn.brinevio.oa.app.paperscenter.bean;

import java.io.Serializable;

public class ResetLoacationPwdRequest implements Serializable{
	private String password;
	private int locationType;
	private long targetId;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

}
