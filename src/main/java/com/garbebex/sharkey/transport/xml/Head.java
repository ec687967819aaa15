/*
 * XStream-mapped message header with the command type, result code and description, and fields
 * such as version, encryption type, device and app identifiers. RequestBuilder gets one from
 * createHead, overwrites keyIndex with a random value and serializes it. ResponseParser reads the
 * returned keyIndex to pick the decryption key. Defaults mean createHead only needs to set the
 * fields that differ.
 */
package com.garbebex.sharkey.transport.xml;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias(Constants.TAG_HEAD)
public class Head {
	
	/**
	 * XStream does not serialize static fields in any case; compare a response's resultCode
	 * against this value.
	 */
	@XStreamOmitField
	public static final String SUCCESS_CODE = "0000"; // 成功
	
	@XStreamAlias(Constants.TAG_CMD_TYPE)
	private String cmdType; // 命令类型
	
	@XStreamAlias("ResultCode")
	private String resultCode; 

	@XStreamAlias("ResultDesc")
	private String resultDesc; 
	
	@XStreamAlias(Constants.TAG_VERSION)
	private String version = "1.0";  // 信息版本号
	
	@XStreamAlias(Constants.TAG_ENCRYPT_TYPE)
	private String encryptType = "02"; // 加密类型

	@XStreamAlias(Constants.TAG_INDUSTRY)
	private String industry = "00";  // 行业
	
	@XStreamAlias(Constants.TAG_DEVICE_TYPE)
	private String deviceType = "0201"; // 终端类型
	
	@XStreamAlias(Constants.TAG_APP_TYPE)
	private String appType = "0001"; // 应用类型
	
	@XStreamAlias(Constants.TAG_PUBLIC_KEY_CERTIFICATE)
	private String publicKeyCertificate = ""; 
	
	@XStreamAlias(Constants.TAG_CARD_LOGIC_ID)
	private String cardLogicId = ""; // 卡片唯一号
	
	@XStreamAlias(Constants.TAG_DEVICE_ID)
	private String deviceId = ""; // 终端唯一号
	
	/**
	 * -1 means unset; XmlCodec.getKey reads KEYS[keyIndex - 1], so only 1 to 5 resolve, and -1
	 * throws ArrayIndexOutOfBoundsException there.
	 */
	@XStreamAlias(Constants.TAG_KEY_INDEX)
	private int keyIndex = -1;
	
	@XStreamAlias(Constants.TAG_APP_OS)
	private String appOs = "00";

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getEncryptType() {
		return encryptType;
	}
	public void setEncryptType(String encryptType) {
		this.encryptType = encryptType;
	}
	public int getKeyIndex() {
		return keyIndex;
	}
	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}
	public String getIndustry() {
		return industry;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getCmdType() {
		return cmdType;
	}
	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}
	public String getPublicKeyCertificate() {
		return publicKeyCertificate;
	}
	public void setPublicKeyCertificate(String publicKeyCertificate) {
		this.publicKeyCertificate = publicKeyCertificate;
	}
	public String getCardLogicId() {
		return cardLogicId;
	}
	public void setCardLogicId(String cardLogicId) {
		this.cardLogicId = cardLogicId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * appOs has no setter and stays "00" unless a parsed header supplies another value.
	 */
	public String getAppOs() {
		return appOs;
	}
	/**
	 * Result fields have no setters: XStream fills them when unmarshalling a response, and on a
	 * built request they stay null and are left out of the XML.
	 */
	public String getResultCode() {
		return resultCode;
	}
	public String getResultDesc() {
		return resultDesc;
	}
}
