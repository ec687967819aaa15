/*
 * Carries a location type and a target id as a request body, and neither field has a default, so
 * an unset one stays 0.
 */
package cn.brinevio.oa.app.paperscenter.bean;

public class DelelteLoacationPwdRequest {
	private int locationType;
	private long targetId;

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
