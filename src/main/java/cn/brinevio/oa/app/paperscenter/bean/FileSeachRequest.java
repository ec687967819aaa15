/*
 * Carries search parameters as one request: a location type, an array of user ids, a filter
 * string, a folder id and a target id. toString formats them for logging.
 */
package cn.brinevio.oa.app.paperscenter.bean;

import java.util.Arrays;

public class FileSeachRequest {
	private int locationType;
	/**
	 * userIds starts as an empty array, so getUserIds returns non-null unless setUserIds is given
	 * null. The setter keeps the caller's array itself, so later changes the caller makes to it
	 * show here too.
	 */
	private long[] userIds = new long[0];
	private String filter;
	private long folderId;
	private long targetId;

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public long[] getUserIds() {
		return userIds;
	}

	public void setUserIds(long[] userIds) {
		this.userIds = userIds;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public long getFolderId() {
		return folderId;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	@Override
	public String toString() {
		return "FileSeachRequest{" +
				"locationType=" + locationType +
				", userIds=" + Arrays.toString(userIds) +
				", filter='" + filter + '\'' +
				", folderId=" + folderId +
				", targetId=" + targetId +
				'}';
	}
}
