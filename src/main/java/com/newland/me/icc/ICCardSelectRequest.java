/*
 * Selects a card slot and card type under code 0xE1 0x04, sending each as one byte through
 * IcCardSlotCodec and IcCardTypeCodec; the reply declares no fields. Its request layout matches
 * ICCardConfigRequest and ICCardPowerOnRequest and differs only in the command code.
 */
package com.newland.me.icc;

import com.newland.me.command.converter.IcCardSlotCodec;
import com.newland.me.command.converter.IcCardTypeCodec;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntry(code = { (byte) 0xE1, (byte) 0x04 }, responseType = ICCardSelectRequest.ICCardSelectResponse.class)
public class ICCardSelectRequest extends AbstractCommand {
	/** Slot */
	@CommandField(name = "卡Slot", index = 0, maxLength = 1, minLength = 1, codec = IcCardSlotCodec.class)
	private ICCardSlot slot;

	/** 卡类型 */
	@CommandField(name = "卡类型", index = 1, maxLength = 1, minLength = 1, codec = IcCardTypeCodec.class)
	private ICCardType iCCardType;

	// Stores both values as given, with no null check here.
	public ICCardSelectRequest(ICCardSlot slot, ICCardType iCCardType) {
		this.slot = slot;
		this.iCCardType = iCCardType;
	}

	@ResponseEntity
	public static class ICCardSelectResponse extends AbstractResponse {

	}
}
