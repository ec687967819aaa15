/*
 * Sends a battery-level query that has no request fields and reads back the level as raw bytes.
 * The CommandEntry annotation ties command code 0x1D 0x0C to BatteryQueryResponse, whose only
 * field is decoded at index 0 as exactly two bytes.
 */
package com.newland.me.device;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 电池电量
 * 
 */
@CommandEntry(code = { 0x1D, 0x0C }, responseType = BatteryQuery.BatteryQueryResponse.class)
public class BatteryQuery extends AbstractCommand {

	@ResponseEntity
	public static class BatteryQueryResponse extends AbstractResponse {

		/** 电池电量 */
		@CommandField(index = 0, codec = ByteArrayConverter.class, name = "电池电量", maxLength = 2, minLength = 2)
		private byte[] electricBattery;

		/**
		 * 获取电池电量
		 */
		public byte[] getElectricBattery() {
			// Returns the two decoded bytes as they are, with no conversion to a number.
			return electricBattery;
		}

	}
}
