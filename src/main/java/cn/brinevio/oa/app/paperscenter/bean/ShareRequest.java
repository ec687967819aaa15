/*
 * Pairs one resource id with an array of receiver ids. toString prints resId first and the array
 * through Arrays.toString.
 */
package cn.brinevio.oa.app.paperscenter.bean;

import java.util.Arrays;

public class ShareRequest {

	/**
	 * The C-style brackets still make this a long[], which is null until it is set.
	 */
	private long receiverIds[];
	private long resId;

	public long[] getReceiverIds() {
		return receiverIds;
	}

	public void setReceiverIds(long[] receiverIds) {
		this.receiverIds = receiverIds;
	}

	public long getResId() {
		return resId;
	}

	public void setResId(long resId) {
		this.resId = resId;
	}

	@Override
	public String toString() {
		return "ShareRequest{" +
				"resId=" + resId +
				", receiverIds=" + Arrays.toString(receiverIds) +
				'}';
	}
}
