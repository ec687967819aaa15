/*
 * Sends an EMV terminal configuration to the device. A static EmvPackageCodecImpl packs the
 * TerminalConfig into bytes at construction time. The reply class, TerminalConfigResponse,
 * declares no fields of its own.
 */
package com.newland.me.command.emv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtypex.emv.EmvPackageCodec;
import com.newland.mtypex.codec.tlv.emv.EmvPackageCodecImpl;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * emv标签命令类
 * 
 */
@CommandEntity(code = { 0x1C, 0x03 }, responseClass = EmvTerminalConfigRequest.TerminalConfigResponse.class)
public class EmvTerminalConfigRequest extends AbstractCommand {

	private static final EmvPackageCodec packager = new EmvPackageCodecImpl();

	@FieldDefinition(name = "标签数据", index = 0, maxLength = 1024, converter = ByteArrayConverter.class)
	private byte[] tagData;

	public EmvTerminalConfigRequest(TerminalConfig tlvData) {
		super();
		// The packed configuration goes into a field whose annotation declares a 1024-byte
		// maximum.
		this.tagData = packager.pack(tlvData);
	}

	@ResponseEntity
	public static final class TerminalConfigResponse extends CommandResponse {

	}

}
