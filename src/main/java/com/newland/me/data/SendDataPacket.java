/*
 * Wraps a byte array of up to 300 bytes in a request with command code 0x1F 0x02. The reply type,
 * SendDataResponse, declares a matching field of up to 300 bytes, which callers read back through
 * getData.
 */
package com.newland.me.data;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

/**
 * 发送数据报文
 */
@CommandEntity(code={0x1F, 0x02},response=SendDataPacket.SendDataResponse.class)
public class SendDataPacket extends AbstractPacket{
	/**
	 * 数据内容
	 */
	@CommandField(name="",index=0,maxLen=300,converter=ByteArrayConverter.class)
	private byte[] data;

	public SendDataPacket(byte[] data){
		this.data=data;
	}
	
	@ResponseEntity
	public static class SendDataResponse extends CommandResponse{
		/**
		 * 数据内容
		 */
		@CommandField(name="",index=0,maxLen=300,converter=ByteArrayConverter.class)
		private byte[] data;

		/**
		 * Returns the array held in the field itself rather than a copy, so a caller who changes
		 * it also changes what later calls return.
		 */
		public byte[] getData() {
			return data;
		}
	
		
	}

}
