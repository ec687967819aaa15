/*
 * Powers on the card in a given slot and returns its ATR. The request sends the slot and card type
 * under code 0xE1 0x03 as one byte each, as ICCardConfigRequest does. The reply holds up to 200
 * bytes of ATR with no minimum length.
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

@CommandEntry(code = { (byte) 0xE1, (byte) 0x03 }, responseType = ICCardPowerOnRequest.ICCardPowerOnResponse.class)
public class ICCardPowerOnRequest extends AbstractCommand {
	/** Slot */
	@CommandField(name = "卡Slot", index = 0, maxLength = 1, minLength = 1, codec = IcCardSlotCodec.class)
	private ICCardSlot slot;

	/** 卡类型 */
	@CommandField(name = "卡类型", index = 1, maxLength = 1, minLength = 1, codec = IcCardTypeCodec.class)
	private ICCardType iCCardType;

	public ICCardPowerOnRequest(ICCardSlot slot, ICCardType iCCardType) {
		this.slot = slot;
		this.iCCardType = iCCardType;
	}

	// The reply's only field is the ATR, which is read back through getAtr.
	@ResponseEntity
	public static class ICCardPowerOnResponse extends AbstractResponse {

		/** 卡信息 */
		@CommandField(name = "ATR", index = 0, maxLength = 200, codec = ByteArrayConverter.class)
		private byte[] atr;

		/**
		 * 获取复位请求的结果
		 */
		public byte[] getAtr() {
			// Returns the ATR bytes as decoded, or null if none was assigned.
			return atr;
		}

	}
}
