/*
 * Result bean wrapping a list of PedoData records with the inherited result code; the list is null
 * until set.
 */
package com.garbebex.sharkey.sdk.api.comm.bean;

import java.util.List;

/**
 * 计步查询
 *
 */
public class PedoRes extends CmdRes {

	/** 计步数据 **/
	private List<PedoData> pedoInfos;

	public List<PedoData> getPedoInfos() {
		return pedoInfos;
	}

	public void setPedoInfos(List<PedoData> pedoInfos) {
		this.pedoInfos = pedoInfos;
	}
}
