/*
 * Result bean carrying an integer electricity-quantity value next to the inherited result code,
 * which defaults to ERROR.
 */
package com.garbebex.sharkey.sdk.api.comm.bean;

/**
 * 电量返回对象
 *
 */
public class ElecQuantityRes extends CmdRes {

	/** 电量 **/
	private int elecQuantity;

	public int getElecQuantity() {
		return elecQuantity;
	}

	public void setElecQuantity(int elecQuantity) {
		this.elecQuantity = elecQuantity;
	}
}
