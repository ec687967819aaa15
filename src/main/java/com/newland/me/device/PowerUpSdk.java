/*
 * Sends a power-up command with no request fields under code 0x1D 0x50. The reply holds up to 256
 * bytes, which the caller reads as raw bytes. PowerDownSdk pairs with it under code 0x1D 0x51.
 */
package com.newland.me.device;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 上电信服务
 *
 */
@CommandEntry(code = { 0x1D, 0x50 }, responseType = PowerUpSdk.PowerUpSdkResponse.class)
public class PowerUpSdk extends AbstractCommand {

	@ResponseEntity
	public static class PowerUpSdkResponse extends AbstractResponse {

		/** 上电服务响应数据 */
		@CommandField(index = 0, codec = ByteArrayConverter.class, name = "上电信SDK回复数据", maxLength = 256)
		byte[] sdkResponseData;

		/**
		 * 
		 * 设置SDK响应数据
		 * 
		 */
		public void setSdkResponseData(byte[] sdkResponseData) {
			this.sdkResponseData = sdkResponseData;
		}

		/**
		 * 
		 * 获取SDK响应数据
		 * 
		 */
		public byte[] getSdkResponseData() {
			// Returns null if neither the decoder nor the setter has assigned the field, because
			// it has no initial value.
			return sdkResponseData;
		}

	}

}
