/*
 * Sends caller-supplied TLV bytes to the device as tag data and expects TagDataResponse in return,
 * which declares no fields. Nothing is packed or checked here: the array is stored as passed, so
 * the caller must supply tags that are already encoded.
 */
package com.newland.me.command.emv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * IC卡交易处理操作类
 * 
 */
@CommandEntity(code = { 0x1C, 0x03 }, responseClass = EmvTagRequest.TagDataResponse.class)
public class EmvTagRequest extends AbstractCommand {

	@FieldDefinition(name = "标签数据", index = 0, maxLength = 1024, converter = ByteArrayConverter.class)
	private byte[] tagData;

	/**
	 * 构造函数
	 * 
	 * @param tlvData
	 */
	public EmvTagRequest(byte[] tlvData) {
		this.tagData = tlvData;
	}

	@ResponseEntity
	public static final class TagDataResponse extends CommandResponse {

	}

}
