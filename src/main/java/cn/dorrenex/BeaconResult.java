/*
 * Pairs a ResultInfo, built by the server or locally, with the Beacon it came from. Uuid, major
 * and minor come from the ResultInfo, while distance is read live from the Beacon.
 */
package cn.dorrenex;

import cn.dorrenex.http.ResultInfo;

import org.altbeacon.beacon.Beacon;

public class BeaconResult {
	//IBeacon对应的UUID
	public String getUuid() {
		return result.getUUID();
	}

	//IBeacon对应的Major值
	public int getMajor() {
		return result.getMajor();
	}
	
	//IBeacon对应的Minor值
	public int getMinor() {
		return result.getMinor();
	}
	
	//IBeacon对应的与手机之间的距离
	public double getDistance() {
		return beacon.getDistance();
	}
	
	ResultInfo result;
	Beacon beacon;
	
	/**
	 * The no-argument form leaves beacon unset, so only the ResultInfo-backed getters have data
	 * behind them.
	 */
	public BeaconResult() {
		super();
		this.result = new ResultInfo();
	}
	
	public BeaconResult(ResultInfo result, Beacon beacon) {
		super();
		this.result = result;
		this.beacon = beacon;
	}
}
