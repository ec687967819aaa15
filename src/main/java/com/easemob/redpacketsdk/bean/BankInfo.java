package com.easemob.redpacketsdk.bean;

/**
 * 银行卡信息：卡号后四位、银行名、预留手机号、卡号
 */
public class BankInfo {

	public String cardSuffix = "";

	public String bankName = "";

	public String phoneNo = "";

	public String bankCardId = "";
}
