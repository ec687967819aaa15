/*
 * Builds the request sent with command code 0x1F 0x01, which carries one byte array of up to 300
 * bytes. The paired ConfirmDataResponse declares no fields of its own, so a reply holds only what
 * CommandResponse holds.
 */
package com.newland.me.data;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

/**
 * 确认接收数据报文
 *<p>
 *操作要点：
 *确认接收数据
 */
@CommandEntity(code={0x1F, 0x01},response=ConfirmDataPacket.ConfirmDataResponse.class)
public class ConfirmDataPacket extends AbstractPacket{
	/**
	 * 数据内容
	 */
	@CommandField(name="",index=0,maxLen=300,converter=ByteArrayConverter.class)
	private byte[] data;

	public ConfirmDataPacket(byte[] data){
		this.data=data;
	}
	
	@ResponseEntity
	public static class ConfirmDataResponse extends CommandResponse{}

}
