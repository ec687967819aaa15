/*
 * Result bean holding raw NFC configuration response bytes; the array is stored and returned as
 * the same reference.
 */
package com.garbebex.sharkey.sdk.api.comm.bean;

/**
 * Nfc配置
 *
 */
public class NfcConfRes extends CmdRes {

	/** 响应数据**/
	private byte[] respData;

	public byte[] getRespData() {
		return respData;
	}

	public void setRespData(byte[] respData) {
		this.respData = respData;
	}
}
