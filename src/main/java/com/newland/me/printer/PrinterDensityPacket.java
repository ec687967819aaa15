/*
 * Builds a print density request with command code 0x1B 0x53, sending the fixed type byte 'B'
 * followed by a one-byte density value that the constructor checks first.
 */
package com.newland.me.printer;

import com.newland.me.command2.converter.ByteConverter;
import com.newland.me.command2.converter.IntConverter;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

/**
 * 打印机设置浓度报文
 * <p>
 * 操作要点：
 * 打印机设置浓度
 * <p>
 * 详细说明：
 * 此接口主要用于打印机设置打印浓度
 * 
 */
@CommandEntity(code = {0x1B, 0x53},response=PrinterDensityPacket.PrinterDensityResponse.class)
public class PrinterDensityPacket extends AbstractPacket {

	/**
	 * 设置打印浓度的类型
	 */
	@CommandField(name = "", index = 0, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	private byte type='B';
	/**
	 * 设置的值
	 */
	@CommandField(name = "", index = 1, maxLen = 1, minLen = 1, converter = IntConverter.class)
	private int density;
	
	
	public PrinterDensityPacket(int density){
		// Only values above 0x0F are rejected: 15 is stored, while 16 throws
		// IllegalArgumentException before any field is set.
		if(density>0x0F){
			throw new IllegalArgumentException("density should below to 0x0F!");
		}
		this.density=density;
	}

	
	@ResponseEntity
	public static class PrinterDensityResponse extends CommandResponse{}
}
