/*
 * Sends a TLV-format message of up to 1024 bytes under code 0x1F 0x01 and expects a reply with no
 * fields. The payload is stored unchanged and encoded with ByteArrayConverter.
 */
package com.newland.me.tlv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.codec.emv.pack.DefaultEmvPackageCodec;
import com.newland.mtypex.emv.EmvPackageCodec;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntry(code = { 0x1F, 0x01 }, responseType = PackagedRequest.PackagedResponse.class)
public class PackagedRequest extends AbstractCommand {
	// Created once when the class loads and shared by every instance.
	private static EmvPackageCodec packager = new DefaultEmvPackageCodec();

	@CommandField(name = "TLV格式报文", index = 0, maxLength = 1024, codec = ByteArrayConverter.class)
	byte[] payload;

	// The payload is kept by reference and has no minimum length.
	public PackagedRequest(byte[] payload) {
		this.payload = payload;
	}

	@ResponseEntity
	public static class PackagedResponse extends AbstractResponse {

	}

}
