/*
 * Upload payload for the decrypt request, serialized by Gson in IBeaconHttpClient; the field
 * names, including IMEI, MAC and cellid, become the JSON keys. Fields left null are omitted under
 * Gson's default settings.
 */
package cn.dorrenex.http;

import java.util.List;

public class HttpData {

	private CellId cellid;

	private String IMEI;

	private String MAC;

	// 扫描时间
	private String time;

	private String key;

	/**
	 * Each entry carries one beacon's distance and uumm key.
	 */
	private List<BeaconData> beacons;

	/**
	 * Primitive, so it serializes as 0 when never set.
	 */
	private int filterApp;

	public List<BeaconData> getBeacons() {
		return this.beacons;
	}

	public CellId getCellid() {
		return this.cellid;
	}

	public int getFilterApp() {
		return this.filterApp;
	}

	public String getIMEI() {
		return this.IMEI;
	}

	public String getKey() {
		return this.key;
	}

	public String getMAC() {
		return this.MAC;
	}

	public String getTime() {
		return this.time;
	}

	public void setBeacons(List<BeaconData> beaconDatas) {
		this.beacons = beaconDatas;
	}

	public void setCellid(CellId cellid) {
		this.cellid = cellid;
	}

	public void setFilterApp(int filterApp) {
		this.filterApp = filterApp;
	}

	public void setIMEI(String imei) {
		this.IMEI = imei;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMAC(String mac) {
		this.MAC = mac;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
