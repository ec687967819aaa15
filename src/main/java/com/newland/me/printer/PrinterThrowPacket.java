/*
 * Builds a paper feed request with command code 0x1B 0x46: a one-byte feed mode taken from
 * ThrowType and a one-byte distance. The nested ThrowTypeConverter maps the enum to its byte, and
 * the reply declares no fields.
 */
package com.newland.me.printer;

import com.newland.me.command2.converter.EnumConverter;
import com.newland.me.command2.converter.IntConverter;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

/**
 * 打印机走纸报文
 * <p>
 * 操作要点：
 * 打印机走纸
 * <p>
 * 详细说明：
 * 此接口主要用于打印机走纸
 * 
 */
@CommandEntity(code = {0x1B, 0x46},response=PrinterThrowPacket.PrinterThrowResponse.class)
public class PrinterThrowPacket extends AbstractPacket {

	/**
	 * 走纸的方式
	 */
	@CommandField(name = "", index = 0, maxLen = 1, minLen = 1, converter = ThrowTypeConverter.class)
	private ThrowType throwType =ThrowType.BY_LINE;
	/**
	 * 指定走纸的距离
	 */
	@CommandField(name = "", index = 1, maxLen = 1, minLen = 1, converter = IntConverter.class)
	private int distance;

	
	public PrinterThrowPacket(ThrowType throwType,int distance){
		// A null throwType keeps the default BY_LINE, so passing null with distance 3 sends
		// BY_LINE and 3.
		if(throwType!=null){
			this.throwType=throwType;
		}
		this.distance=distance;
	}
	
	
	
	@ResponseEntity
	public static class PrinterThrowResponse extends CommandResponse{}
	

	
	public static class ThrowTypeConverter extends EnumConverter{
		public ThrowTypeConverter() {
			// Gives EnumConverter one single-byte entry for each of the two listed codes.
			super(ThrowType.class, new byte[][]{{0x4C},{0x53}});
			
		}
	}
	
}
