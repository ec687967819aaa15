/*
 * Builds a printer initialization request with command code 0x1B 0x49, whose single one-byte field
 * is always 0x30. The reply declares no fields.
 */
package com.newland.me.printer;

import com.newland.me.command2.converter.IntConverter;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

/**
 * 打印机初始化报文
 * <p>
 * 操作要点：
 * 打印机初始化
 * <p>
 * 详细说明：
 * 此接口主要用于打印机初始化
 * 
 */
@CommandEntity(code = {0x1B, 0x49},response=PrinterInitPacket.PrinterInitResponse.class)
public class PrinterInitPacket extends AbstractPacket {

	/**
	 * 初始化标识
	 */
	@CommandField(name = "", index = 0, maxLen = 1, minLen = 1, converter = IntConverter.class)
	private int init=0x30;

	
	// Sets init to the same 0x30 its initializer already gives it, so every instance sends that
	// value.
	public PrinterInitPacket(){
		this.init=0x30;
	}



	@ResponseEntity
	public static class PrinterInitResponse extends CommandResponse{}
}
