/*
 * Tells the device how an EMV flow ended, as a one-byte end state, and expects EmvEndResponse in
 * return, which declares no fields. The boolean constructor maps true to 0 and false to 1.
 */
package com.newland.me.command.emv;

import com.newland.me.command.converter.ByteConverter;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * IC卡交易过程处理类
 *
 */
@CommandEntity(code = { 0x1C, 0x07 }, responseClass = EmvEndStateRequest.EmvEndResponse.class)
public class EmvEndStateRequest extends AbstractCommand {

	/**
	 * 流程结束状态，0表示正常结束，1表示异常结束
	 */
	@FieldDefinition(name = "结束状态", index = 0, maxLength = 1, minLength = 1, converter = ByteConverter.class)
	private byte endState;

	/**
	 * 构造函数
	 * 
	 * @param normal
	 */
	public EmvEndStateRequest(boolean normal) {
		endState = (byte) (normal ? 0 : 1);
	}

	// No range check here, so byte values other than 0 and 1 are sent unchanged.
	public EmvEndStateRequest(byte endState) {
		this.endState = endState;
	}

	@ResponseEntity
	public static final class EmvEndResponse extends CommandResponse {
	}

}
