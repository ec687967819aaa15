/*
 * Sends a power-down command with no request fields under code 0x1D 0x51 and receives up to 256
 * bytes of reply data. It has the same shape as PowerUpSdk, which uses code 0x1D 0x50.
 */
package com.newland.me.device;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 下电信服务
 *
 */
@CommandEntry(code = { 0x1D, 0x51 }, responseType = PowerDownSdk.PowerDownSdkResponse.class)
public class PowerDownSdk extends AbstractCommand {

	@ResponseEntity
	public static class PowerDownSdkResponse extends AbstractResponse {

		/** 下电服务响应数据 */
		@CommandField(index = 0, codec = ByteArrayConverter.class, name = "下电信SDK回复数据", maxLength = 256)
		byte[] sdkResponseData;

		/**
		 * 
		 * 设置SDK响应数据
		 * 
		 */
		public void setSdkResponseData(byte[] sdkResponseData) {
			// Overwrites the decoded bytes with the given array, which is kept by reference.
			this.sdkResponseData = sdkResponseData;
		}

		/**
		 * 
		 * 获取SDK响应数据
		 * 
		 */
		public byte[] getSdkResponseData() {
			return sdkResponseData;
		}
	}
}
