/*
 * Pairs an AID string with a length passed in separately; the length is stored as given, not
 * computed from the string, and setters can replace either.
 */
package com.newland.mtype.module.common.security;

/**
 * Description:<br>
 * AID 数据
 */
public class BalanceAidEntry {
	
	/** aid长度 **/
	private int aidLen;
	
	/** aid 值 **/
	private String aid;

	public BalanceAidEntry(int aidLen, String aid) {
		this.aidLen = aidLen;
		this.aid = aid;
	}

	public String getAid() {
		return aid;
	}

	public int getAidLen() {
		return aidLen;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAidLen(int aidLen) {
		this.aidLen = aidLen;
	}
	
	
}
