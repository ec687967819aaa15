/*
 * Sends second-issuance data to the device and decodes the reply into EmvTransInfo. The
 * constructor packs the SecondIssuanceRequest into bytes with a static EmvPackageCodecImpl. The
 * response's getTransInfo unpacks its byte field with that same codec instance.
 */
package com.newland.me.command.emv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtypex.emv.EmvPackageCodec;
import com.newland.mtypex.codec.tlv.emv.EmvPackageCodecImpl;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * IC卡交易处理操作类
 * 
 */
@CommandEntity(code = { 0x1C, 0x06 }, responseClass = EmvSecondIssuanceRequest.EmvSecondIssuanceResponse.class)
public class EmvSecondIssuanceRequest extends AbstractCommand {
	private static EmvPackageCodec packager = new EmvPackageCodecImpl();

	@FieldDefinition(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArrayConverter.class)
	private byte[] transData;

	public EmvSecondIssuanceRequest(SecondIssuanceRequest request) {
		// Packing happens here, so the bytes reflect request as it was at construction.
		this.transData = packager.pack(request);
	}

	@ResponseEntity
	public static final class EmvSecondIssuanceResponse extends CommandResponse {
		@FieldDefinition(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArrayConverter.class)
		private byte[] transData;

		/**
		 * Unpacks the stored bytes again on each call rather than caching the result, passing null
		 * as the third argument.
		 */
		public EmvTransInfo getTransInfo() {
			return packager.unpack(transData, EmvTransInfo.class, null);
		}
	}

}
