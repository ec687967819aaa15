/*
 * Reads the state of every card slot in one query under code 0xE1 0x01. The reply holds exactly
 * eight bytes, one per slot position. getSlotStates walks them in order, turns each position into
 * an ICCardSlot through toSlot and each byte into an ICCardSlotState through toSlotState, and
 * returns the pairs as a new map.
 */
package com.newland.me.icc;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.HashMap;
import java.util.Map;

@CommandEntry(code = { (byte) 0xE1, (byte) 0x01 }, responseType = ICCardSlotStateQuery.ICCardSlotStateResponse.class)
public class ICCardSlotStateQuery extends AbstractCommand {
	@ResponseEntity
	public static class ICCardSlotStateResponse extends AbstractResponse {

		/** 卡状态 */
		@CommandField(name = "卡状态State", index = 0, maxLength = 8, minLength = 8, codec = ByteArrayConverter.class)
		private byte[] responseArr;

		/**
		 * Maps positions 0 to 5 to IC1 to IC6 and position 6 to SE; any other position yields
		 * null.
		 */
		private ICCardSlot toSlot(int i) {
			ICCardSlot slot = null;
			switch (i) {
			case 0x00:
				slot = ICCardSlot.IC1;
				break;
			case 0x01:
				slot = ICCardSlot.IC2;
				break;
			case 0x02:
				slot = ICCardSlot.IC3;
				break;
			case 0x03:
				slot = ICCardSlot.IC4;
				break;
			case 0x04:
				slot = ICCardSlot.IC5;
				break;
			case 0x05:
				slot = ICCardSlot.IC6;
				break;
			case 0x06:
				slot = ICCardSlot.SE;
				break;
			}
			return slot;
		}

		/**
		 * Maps 0x00 to NO_CARD, 0x01 to CARD_INSERTED and 0x02 to CARD_POWERED; any other byte
		 * yields null.
		 */
		private ICCardSlotState toSlotState(byte b) {
			ICCardSlotState state = null;
			switch (b) {
			case 0x00:
				state = ICCardSlotState.NO_CARD;
				break;
			case 0x01:
				state = ICCardSlotState.CARD_INSERTED;
				break;
			case 0x02:
				state = ICCardSlotState.CARD_POWERED;
				break;
			}
			return state;
		}

		/**
		 * 获取全部卡槽状态
		 */
		public Map<ICCardSlot, ICCardSlotState> getSlotStates() {
			// Builds a new HashMap on each call, so changing the returned map does not touch the
			// reply. A position with no slot goes under the null key, which HashMap permits. For
			// example, leading bytes 01 00 02 give IC1 to CARD_INSERTED, IC2 to NO_CARD and IC3 to
			// CARD_POWERED.
			Map<ICCardSlot, ICCardSlotState> map = new HashMap<ICCardSlot, ICCardSlotState>();
			for (int i = 0; i < responseArr.length; ++i) {
				byte b = responseArr[i];
				map.put(toSlot(i), toSlotState(b));
			}
			return map;
		}

	}

}
