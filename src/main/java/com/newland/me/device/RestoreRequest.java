/*
 * Combines several RestoreType choices into one four-byte parameter field, sends it under code
 * 0x1D 0x30 and expects a reply with no fields.
 */
package com.newland.me.device;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.me.command.converter.EnumConverter;
import com.newland.mtype.module.common.manage.RestoreType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 恢复设置请求
 * 
 */
@CommandEntry(code = { 0x1D, 0x30 }, responseType = RestoreRequest.RestoreResponse.class)
public class RestoreRequest extends AbstractCommand {
	/** 参数 */
	@CommandField(index = 0, codec = ByteArrayConverter.class, name = "参数", maxLength = 4, minLength = 4)
	byte[] parameters;

	public RestoreRequest(RestoreType[] types) {
		// Starting from zero means an empty array sends the value 0, while a null array throws
		// NullPointerException in the loop.
		int x = 0x0;
		for (RestoreType type : types) {
			// ORs in each tag, so duplicates change nothing and order does not matter. For
			// example, tags 0x01 and 0x04 give 0x05.
			x |= type.getTag();
		}
		// Converts the combined bits into a four-byte array to match the field's fixed length.
		parameters = ISOUtils.intToBytes(x, 4, true);
	}

	// Hands RestoreType to EnumConverter along with three one-byte codes, 0, 1 and 2.
	public class RestoreTypeTable extends EnumConverter {

		public RestoreTypeTable() {
			super(RestoreType.class, new byte[][] { { 0 }, { 1 }, { 2 } });
		}
	}

	/**
	 * 
	 * 恢复设置应答
	 * 
	 */
	@ResponseEntity
	public static class RestoreResponse extends AbstractResponse {

	}

}
