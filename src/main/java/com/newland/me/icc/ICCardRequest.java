/*
 * Exchanges data with the card in a slot. The request sends the slot, the card type and up to 1024
 * bytes of command data under code 0xE1 0x05, and the reply returns up to 1024 bytes of response
 * data. The slot and type use the same one-byte codecs as the other card requests.
 */
package com.newland.me.icc;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.me.command.converter.IcCardSlotCodec;
import com.newland.me.command.converter.IcCardTypeCodec;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntry(code = { (byte) 0xE1, (byte) 0x05 }, responseType = ICCardRequest.ICCardResponse.class)
public class ICCardRequest extends AbstractCommand {
	/** Slot */
	@CommandField(name = "卡Slot", index = 0, maxLength = 1, minLength = 1, codec = IcCardSlotCodec.class)
	private ICCardSlot slot;

	/** 卡类型 */
	@CommandField(name = "卡类型", index = 1, maxLength = 1, minLength = 1, codec = IcCardTypeCodec.class)
	private ICCardType iCCardType;

	/** 请求数据 */
	@CommandField(name = "数据", index = 2, maxLength = 1024, codec = ByteArrayConverter.class)
	private byte[] req;

	// The request bytes are stored by reference. The field order of slot, type and data follows
	// indices 0 to 2.
	public ICCardRequest(ICCardSlot slot, ICCardType iCCardType, byte[] req) {
		this.slot = slot;
		this.iCCardType = iCCardType;
		this.req = req;
	}

	@ResponseEntity
	public static class ICCardResponse extends AbstractResponse {
		/** 应答数据 */
		@CommandField(name = "应答数据", index = 0, maxLength = 1024, codec = ByteArrayConverter.class)
		private byte[] response;

		public byte[] getResponse() {
			// Returns the decoded response array itself, or null if none was assigned.
			return response;
		}

	}
}
