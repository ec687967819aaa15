/*
 * Shared string constants for the XML message layer: command, encryption, result, flag, pad, type
 * and device codes, plus the element names used as XStream aliases and in hand-built tags. As
 * interface fields they are all implicitly public static final.
 */
package com.garbebex.sharkey.transport.xml;

public interface Constants {
	
	// 指令类型
	String CMD_0203 = "0203";
	/**
	 * Codes are fixed-width strings compared as text, so leading zeros matter: "0001" and "1" are
	 * different values.
	 */
	String CMD_0204 = "0204";
	String CMD_0001 = "0001";
	String CMD_0002 = "0002";
	String CMD_0003 = "0003";
	String CMD_0004 = "0004";
	String CMD_0005 = "0005";
	String CMD_0006 = "0006";
	String CMD_0007 = "0007";
	String CMD_0008 = "0008";
	String CMD_0009 = "0009";
	String CMD_000A = "000A";
	String CMD_000B = "000B";
	String CMD_000C = "000C";
	String CMD_000D = "000D";
	
	// 加密码
	String ENC_00 = "00";
	String ENC_01 = "01";
	
	// 返回码
	String CODE_0000 = "0000";
	/**
	 * Result codes; Head.SUCCESS_CODE repeats the "0000" literal instead of referring to
	 * CODE_0000.
	 */
	String CODE_0001 = "0001";
	String CODE_0002 = "0002";
	String CODE_0003 = "0003";
	String CODE_0006 = "0006";
	
	String CODE_0007 = "0007";
	String CODE_0008 = "0008";
	String CODE_0009 = "0009";
	
	String CODE_0010 = "0010"; 


	
	String XML_DECLARATION = "<?xml version='1.0' encoding='utf-8'?>";
	
	String CODE_0011 = "0011";  
	
	String CODE_0012 = "0012";
	String CODE_0014 = "0014";
	
	String CODE_0018 = "0018";
	String CODE_0022 = "0022";
	String CODE_0023 = "0023";
	String CODE_0019 = "0019";
	
	String CODE_0021 = "0021";
	
	String CODE_0024 = "0024";
	
	
	String CODE_0025 = "0025";
	String CODE_0026 = "0026";
	String CODE_0027 = "0027";
	String CODE_0028 = "0028";
	String CODE_0029 = "0029";
	String CODE_0030 = "0030";
	
	String CODE_0031 = "0031";
	String CODE_0032 = "0032";
	String CODE_0036= "0036";
	
	String FLAG_00 = "00";
	String FLAG_01 = "01";
	
	// 常用字符
	String DIGIT_0 = "0";
	String DIGIT_1 = "1";
	String DIGIT_2 = "2";
	
	String EMPTY = "";
	
	// 报文信息头
	String TAG_APP_DATA = "AppData";
	/**
	 * These names must match the exchanged XML exactly, since XStream aliases and XmlCodec's
	 * literal tags are built from them; renaming one changes the wire format.
	 */
	String TAG_HEAD = "Head";
	String TAG_VERSION = "Version";
	String TAG_ENCRYPT_TYPE = "EncryptType";
	String TAG_INDUSTRY = "Industry";
	String TAG_DEVICE_TYPE = "DeviceType";
	String TAG_APP_TYPE = "AppType";
	String TAG_CMD_TYPE = "CmdType";
	String TAG_PUBLIC_KEY_CERTIFICATE = "PublicKeyCertificate";
	String TAG_CARD_LOGIC_ID = "CardLogicId";
	String TAG_DEVICE_ID = "DeviceId";
	String TAG_KEY_INDEX = "KeyIndex";
	String TAG_APP_OS = "AppOs";
	
	// 报文
	String TAG_BODY = "Body";
	/**
	 * Body and Mac also form XmlCodec's literal tags, which extractBody and extractXml match as
	 * exact text, so the tags carry no attributes.
	 */
	String TAG_MAC = "Mac";
	
	String PAD_00 = "00";
	String PAD_01 = "01";
	String PAD_02 = "02";
	String PAD_03 = "03";
	String PAD_04 = "04";
	
	
	// TYPE
	String TYPE_00 = "00";
	String TYPE_01 = "01";
	
	// 终端类型
	String DEVICE_0201 = "0201";	
	String DEVICE_0202 = "0202";
	
}
