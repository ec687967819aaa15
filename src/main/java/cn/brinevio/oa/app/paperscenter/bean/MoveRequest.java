/*
 * Carries a move of several resources, by id, into a target folder, together with a location type
 * and a target id. toString prints the ids through Arrays.toString.
 */
package cn.brinevio.oa.app.paperscenter.bean;

import java.util.Arrays;

public class MoveRequest {

	/**
	 * resIds has no default and stays null until it is set. Arrays.toString then prints null
	 * rather than throwing.
	 */
	private long[] resIds;
	private long tarFileDirId;
	private int locationType;
	private long targetId;
	
	
	
	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public long[] getResIds() {
		return resIds;
	}

	public void setResIds(long[] resIds) {
		this.resIds = resIds;
	}

	public long getTarFileDirId() {
		return tarFileDirId;
	}

	public void setTarFileDirId(long tarFileDirId) {
		this.tarFileDirId = tarFileDirId;
	}

	@Override
	public String toString() {
		return "MoveRequest{" +
				"resIds=" + Arrays.toString(resIds) +
				", tarFileDirId=" + tarFileDirId +
				", locationType=" + locationType +
				", targetId=" + targetId +
				'}';
	}
}
