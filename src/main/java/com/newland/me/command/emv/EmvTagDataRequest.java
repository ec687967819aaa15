/*
 * Sends a QpbocRequestPackage to the device as packed tag data and exposes the reply as
 * EmvTransInfo. One static EmvPackageCodecImpl does both jobs. The constructor packs the package
 * into tagData, and EmvTagDataResponse.getTransInfo unpacks the reply's transData back into an
 * EmvTransInfo.
 */
package com.newland.me.command.emv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.me.module.emv.QpbocRequestPackage;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtypex.emv.EmvPackageCodec;
import com.newland.mtypex.codec.tlv.emv.EmvPackageCodecImpl;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * IC卡交易数据返回
 * 
 */
@CommandEntity(code = { 0x1C, 0x08 }, responseClass = EmvTagDataRequest.EmvTagDataResponse.class)
public class EmvTagDataRequest extends AbstractCommand {

	private static final EmvPackageCodec packager = new EmvPackageCodecImpl();

	@FieldDefinition(name = "标签数据", index = 0, maxLength = 1024, converter = ByteArrayConverter.class)
	private byte[] tagData;

	/**
	 * 构造函数
	 * 
	 * @param qpbocRequest
	 */
	public EmvTagDataRequest(QpbocRequestPackage qpbocRequest) {
		// Packed once at construction; the field annotation declares a 1024-byte maximum.
		tagData = packager.pack(qpbocRequest);
	}

	@ResponseEntity
	public static class EmvTagDataResponse extends CommandResponse {
		@FieldDefinition(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArrayConverter.class)
		private byte[] transData;

		/**
		 * Unpacks the stored bytes with the shared codec on each call, passing null as the third
		 * argument.
		 */
		public EmvTransInfo getTransInfo() {
			return packager.unpack(transData, EmvTransInfo.class, null);
		}
	}

}
