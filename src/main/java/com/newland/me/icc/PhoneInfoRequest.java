/*
 * Sends a phone number, an IMSI and a serial number as fixed-length fields under code 0xE1 0x06
 * and expects a reply with no fields. Each field is declared right-aligned with '0' as padding, at
 * lengths of six, fifteen and six. The phone number uses PhoneNumberCodec and the other two use
 * StringConverter.
 */
package com.newland.me.icc;

import com.newland.me.command.converter.PhoneNumberCodec;
import com.newland.me.command.converter.StringConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.Alignment;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntry(code = { (byte) 0xE1, (byte) 0x06 }, responseType = PhoneInfoRequest.PhoneInfoResponse.class)
public class PhoneInfoRequest extends AbstractCommand {
	/** 手机号 */
	@CommandField(name = "手机号", index = 0, maxLength = 6, minLength = 6, padding = '0', alignment = Alignment.RIGHT, codec = PhoneNumberCodec.class)
	private String phoneNum;

	/** IMSI */
	@CommandField(name = "IMSI", index = 1, maxLength = 15, minLength = 15, padding = '0', alignment = Alignment.RIGHT, codec = StringConverter.class)
	private String imsi;

	/** SN码 */
	@CommandField(name = "恒远SN码", index = 2, maxLength = 6, minLength = 6, padding = '0', alignment = Alignment.RIGHT, codec = StringConverter.class)
	private String sn;

	// Stores the strings as given. Padding and length are declared on the fields and not applied
	// here.
	public PhoneInfoRequest(String phoneNum, String imsi, String sn) {
		this.phoneNum = phoneNum;
		this.imsi = imsi;
		this.sn = sn;
	}

	@ResponseEntity
	public static class PhoneInfoResponse extends AbstractResponse {

	}
}
