/*
 * Sends packed EMV transaction data to the device and decodes the reply. The constructor packs an
 * EmvTransPackage into transData with a static EmvPackageCodecImpl. EmvTransDataResponse keeps the
 * reply bytes in params and turns them into EmvTransInfo through the same codec on each
 * getTransInfo call.
 */
package com.newland.me.command.emv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.me.module.emv.EmvTransPackage;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtypex.emv.EmvPackageCodec;
import com.newland.mtypex.codec.tlv.emv.EmvPackageCodecImpl;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * IC卡交易过程处理类
 * 
 */
@CommandEntity(code = { 0x1C, 0x05 }, responseClass = EmvTransDataRequest.EmvTransDataResponse.class)
public class EmvTransDataRequest extends AbstractCommand {

	private static EmvPackageCodec packager = new EmvPackageCodecImpl();

	@FieldDefinition(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArrayConverter.class)
	private byte[] transData;

	/**
	 * 构造函数
	 * 
	 * @param transPackage
	 *            交易处理应答
	 */
	public EmvTransDataRequest(EmvTransPackage transPackage) {
		// Packed once here; the field annotation declares a 1024-byte maximum.
		this.transData = packager.pack(transPackage);
	}

	@ResponseEntity
	public static final class EmvTransDataResponse extends CommandResponse {
		@FieldDefinition(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArrayConverter.class)
		private byte[] params;

		public EmvTransInfo getTransInfo() {
			// Decodes params again on every call, passing null as the third argument as the other
			// EMV responses do.
			return packager.unpack(params, EmvTransInfo.class, null);
		}
	}

}
