/*
 * Plain holder for one computed sports result: total, run and walk distance as float kilometres
 * and calories as whole kilocalories. Each private field changes only through its setter and
 * starts at zero, so a result built from a single-total record leaves the run and walk parts at 0.
 */
package com.garbebex.sharkey.sdk.api.pedo.bean;

/**
* 运动记录结果
*/
public class SportsRes {
	/**
	 * 总距离(千米)
	 */
	private float distance;
	/**
	 * 总卡路里(千卡)
	 */
	private int kCal;
	/**
	 * 跑步距离(千米)
	 */
	private float distanceRun;
	/**
	 * 跑步卡路里(千卡)
	 */
	private int kCalRun;
	/**
	 * 步行距离(千米)
	 */
	private float distanceWalk;
	/**
	 * 步行卡路里(千卡)
	 */
	private int kCalWalk;
	/**
	 * 总距离(千米)
	 */
	public float getDistance() {
		return distance;
	}


	/**
	 * 总距离(千米)
	 */
	public void setDistance(float distance) {
		// Stores the value as given; the step beans round distances to one decimal before this is
		// called.
		this.distance = distance;
	}


	/**
	 * 总卡路里(千卡)
	 */
	public int getkCal() {
		return kCal;
	}


	/**
	 * 总卡路里(千卡)
	 */
	public void setkCal(int kCal) {
		this.kCal = kCal;
	}


	/**
	 * 跑步距离
	 * @return
	 */
	public float getDistanceRun() {
		return distanceRun;
	}


	/**
	 * 跑步距离
	 */
	public void setDistanceRun(float distanceRun) {
		this.distanceRun = distanceRun;
	}


	/**
	 * 跑步卡路里
	 * @return
	 */
	public int getkCalRun() {
		return kCalRun;
	}


	/**
	 * 跑步卡路里
	 */
	public void setkCalRun(int kCalRun) {
		this.kCalRun = kCalRun;
	}


	/**
	 * 步行距离
	 * @return
	 */
	public float getDistanceWalk() {
		return distanceWalk;
	}


	/**
	 * 步行距离
	 */
	public void setDistanceWalk(float distanceWalk) {
		this.distanceWalk = distanceWalk;
	}


	/**
	 * 步行卡路里
	 * @return
	 */
	public int getkCalWalk() {
		return kCalWalk;
	}


	/**
	 * 步行卡路里
	 */
	public void setkCalWalk(int kCalWalk) {
		this.kCalWalk = kCalWalk;
	}
}
