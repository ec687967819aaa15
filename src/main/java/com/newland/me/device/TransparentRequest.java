/*
 * Sends up to 1024 bytes of arbitrary content and receives the device's echo of it, also up to
 * 1024 bytes. Both sides use ByteArrayConverter at index 0, so the content goes out and comes back
 * as raw bytes with no framing added here.
 */
package com.newland.me.device;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 透传指令。应用程序接收请求内容，并原样回复
 *
 */
@CommandEntry(code = { 0x1D, 0x0A }, responseType = TransparentRequest.TransparentResponse.class)
public class TransparentRequest extends AbstractCommand {

	/** 请求的任意内容 */
	@CommandField(index = 0, codec = ByteArrayConverter.class, name = "请求的任意内容", maxLength = 1024)
	private byte[] requestContent;

	// The content array is kept by reference and has no minimum length.
	public TransparentRequest(byte[] requestContent) {
		this.requestContent = requestContent;
	}

	@ResponseEntity
	public static class TransparentResponse extends AbstractResponse {

		/***
		 * 应用程序接受请求的内容，并回复
		 */
		@CommandField(index = 0, codec = ByteArrayConverter.class, name = "回响内容", maxLength = 1024)
		private byte[] requestContent;

		/**
		 * 设置传入的请求内容，API内部使用
		 */
		public void setRequestContent(byte[] requestContent) {
			this.requestContent = requestContent;
		}

		/**
		 * 获取请求的内容
		 */
		public byte[] getRequestContent() {
			// Returns the echoed bytes, which a caller can compare with the array it sent.
			return requestContent;
		}
	}
}
