/*
 * Wraps up to 256 bytes of SDK command data into a request under code 0x1D 0x52 and receives up to
 * 256 bytes of reply data. The data passes as raw bytes in both directions, with
 * ByteArrayConverter on each side.
 */
package com.newland.me.device;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * SDK指令请求
 * 
 */
@CommandEntry(code = { 0x1D, 0x52 }, responseType = SdkCommandRequest.SdkCommandResponse.class)
public class SdkCommandRequest extends AbstractCommand {

	/** SDK指令数据 */
	@CommandField(index = 0, codec = ByteArrayConverter.class, name = "旅信SDK指令数据", maxLength = 256)
	byte[] sdkData;

	// The array is stored by reference and has no minimum length.
	public SdkCommandRequest(byte[] sdkData) {
		this.sdkData = sdkData;
	}

	@ResponseEntity
	public static class SdkCommandResponse extends AbstractResponse {

		/** SDK回复数据 */
		@CommandField(index = 0, codec = ByteArrayConverter.class, name = "旅信SDK回复数据", maxLength = 256)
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
			// Returns the reply bytes as decoded, or as last set through setSdkResponseData.
			return sdkResponseData;
		}

	}
}
