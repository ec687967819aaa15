/*
 * Configures an IC card slot by sending the slot and the card type under command code 0xE1 0x02,
 * each coded into one byte by its own codec. The reply declares no fields. The power-on, select
 * and data-exchange requests in this package use the same slot-then-type layout.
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

@CommandEntry(code = { (byte) 0xE1, (byte) 0x02 }, responseType = ICCardConfigRequest.ICCardConfigResponse.class)
public class ICCardConfigRequest extends AbstractCommand {
	/** 卡槽类型 */
	@CommandField(name = "卡槽类型", index = 0, maxLength = 1, minLength = 1, codec = IcCardSlotCodec.class)
	private ICCardSlot slot;

	/** 卡类型 */
	@CommandField(name = "卡类型", index = 1, maxLength = 1, minLength = 1, codec = IcCardTypeCodec.class)
	private ICCardType iccardType;

	// Stores both values as given, with no null check here.
	public ICCardConfigRequest(ICCardSlot slot, ICCardType iccardType) {
		this.slot = slot;
		this.iccardType = iccardType;
	}

	@ResponseEntity
	public static class ICCardConfigResponse extends AbstractResponse {

	}
}
