/*
 * Sends a caller-built list of transaction tags to the device, and the reply can be read in two
 * ways. The request bytes are stored without packing. EmvTransTagsResponse decodes its single
 * transData field with a static EmvPackageCodecImpl, either as EmvTransInfo or as EmvCardInfo
 * depending on which getter is called.
 */
package com.newland.me.command.emv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtype.module.common.emv.EmvCardInfo;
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
@CommandEntity(code = { 0x1C, 0x04 }, responseClass = EmvTransTagsRequest.EmvTransTagsResponse.class)
public class EmvTransTagsRequest extends AbstractCommand {

	private static EmvPackageCodec emvpackager = new EmvPackageCodecImpl();

	@FieldDefinition(name = "交易相关标签列表对象", index = 0, maxLength = 1024, converter = ByteArrayConverter.class)
	private byte[] transTags;

	/**
	 * 构造函数
	 */
	public EmvTransTagsRequest(byte[] transTags) {
		// Stored as passed, so the caller must supply the tag list already encoded.
		this.transTags = transTags;
	}

	@ResponseEntity
	public static final class EmvTransTagsResponse extends CommandResponse {
		@FieldDefinition(name = "交易相关数据", index = 0, maxLength = 1024, converter = ByteArrayConverter.class)
		private byte[] transData;

		public EmvTransInfo getTransInfo() {
			return emvpackager.unpack(transData, EmvTransInfo.class, null);
		}

		/**
		 * Decodes the same bytes as getTransInfo, only into a different target class, and unpacks
		 * again on each call.
		 */
		public EmvCardInfo getCardInfo() {
			return emvpackager.unpack(transData, EmvCardInfo.class, null);
		}
	}

}
