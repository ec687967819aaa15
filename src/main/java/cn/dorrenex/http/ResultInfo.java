/*
 * One per-beacon entry of the server reply. Distance is stored as text and parsed on each
 * getDistance call, giving -1 when absent or malformed, and the uumm key is split on "-" to
 * recover the UUID, major and minor.
 */
package cn.dorrenex.http;

import cn.dorrenex.device.BeaconDecryptor;

public class ResultInfo {

	private String logicID;
	// 由UUID、 MAJOR、 MINOR组成，用减号（“-” ）分隔
	private String uumm;
	// 距离
	private String distance;
	// 时间
	private String time;
	// 位置
	private String address;
	// 状态码
	private int status;
	private String title;
	private String url;

	public ResultInfo() {
	}

	public ResultInfo(String uumm) {
		this.uumm = uumm;
	}

	public String getAddress() {
		return this.address;
	}

	public double getDistance() {
		return BeaconDecryptor.parseDouble(this.distance);
	}

	public String getLogicID() {
		return this.logicID;
	}

	public int getMajor() {
		String[] tmp = uumm.split("-");
		// The last two dash-separated parts are major and minor;
		// "01122334-4556-6778-899a-abbccddeeff0-8-1" gives major 8 and minor 1. A null uumm makes
		// all three split-based getters throw, and one without any dash makes getMajor throw.
		return BeaconDecryptor.parseInt(tmp[tmp.length - 2]);
	}

	public int getMinor() {
		String[] tmp = uumm.split("-");
		return BeaconDecryptor.parseInt(tmp[tmp.length - 1]);
	}

	public int getStatus() {
		return this.status;
	}

	public String getTime() {
		return this.time;
	}

	public String getTitle() {
		return title;
	}

	public String getUUID() {
		String[] tmp = uumm.split("-");
		StringBuilder b = new StringBuilder();
		// Rejoins every part but the last two, then drops the trailing dash, giving
		// "01122334-4556-6778-899a-abbccddeeff0" for the example; fewer than three parts leave the
		// builder empty and substring(0, -1) throws.
		for (int i = 0; i < tmp.length - 2; i++) {
			b.append(tmp[i]);
			b.append("-");
		}
		return b.substring(0, b.length() - 1).toString();
	}

	public String getUrl() {
		return url;
	}

	public String getUumm() {
		return this.uumm;
	}

	public void setAddress(String addr) {
		this.address = addr;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setLogicID(String logicID) {
		this.logicID = logicID;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUumm(String uumm) {
		this.uumm = uumm;
	}

	@Override
	public String toString() {
		return "ResultInfo [logicID=" + logicID + ", uumm=" + uumm + ", distance=" + distance + ", time=" + time + ", address=" + address + ", status=" + status + "]";
	}
}
