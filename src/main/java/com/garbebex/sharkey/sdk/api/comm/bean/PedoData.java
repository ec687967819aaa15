/*
 * Plain holder for one pedometer record: total, walk and run step counts plus a type tag. Every
 * field defaults to 0, and nothing checks that the total equals walk plus run.
 */
package com.garbebex.sharkey.sdk.api.comm.bean;

/**
 * 计步数据单元
 *
 */
public class PedoData {
	/**
	 * Values for the type field: 1 marks step-count data and 2 marks daily counting, as the field
	 * comment states.
	 */
	public static final int WALK_RUN_TYPE = 1;
	public static final int BASE_TYPE = 2;

	/** 小结 **/
	private int allNumData;
	/** 走的步数 **/
	private int walkNumData;
	/** 跑的步数 **/
	private int runNumData;
	/** 数据类型，1为步数数据，2为日常计步 **/
	private int type;

	public int getRunNumData() {
		return runNumData;
	}

	public void setRunNumData(int runNumData) {
		this.runNumData = runNumData;
	}

	public int getWalkNumData() {
		return walkNumData;
	}

	public void setWalkNumData(int walkNumData) {
		this.walkNumData = walkNumData;
	}

	public int getAllNumData() {
		return allNumData;
	}

	public void setAllNumData(int allNumData) {
		this.allNumData = allNumData;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
