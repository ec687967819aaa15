/*
 * Queries printer status with command code 0x1B 0x47 by sending the fixed byte 'S'. The reply,
 * PrinterStatusResponse, holds one byte that the nested PrinterStatusConverter turns into a
 * PrinterStatus value, read through getPrinterStatus. There is no explicit constructor, so the
 * default one builds the packet.
 */
package com.newland.me.printer;

import com.newland.me.command2.converter.ByteConverter;
import com.newland.me.command2.converter.EnumConverter;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

/**
 * 打印机状态查询报文
 * <p>
 * 操作要点：
 * 查询打印机状态
 * <p>
 * 详细说明：
 * 此接口主要用于查询打印机状态
 * 
 */
@CommandEntity(code = {0x1B, 0x47},response=PrinterStatusPacket.PrinterStatusResponse.class)
public class PrinterStatusPacket extends AbstractPacket {

	/**
	 * 提取
	 */
	@CommandField(name = "", index = 0, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	private byte getStatus='S';

	
	@ResponseEntity
	public static class PrinterStatusResponse extends CommandResponse{
		/**
		 * 打印机的状态
		 */
		@CommandField(name="",index=0,maxLen=1,minLen=1,converter=PrinterStatusConverter.class)
		private PrinterStatus printerStatus;
		
		public PrinterStatus getPrinterStatus(){
			return printerStatus;
		}
	}
	
	// Hands PrinterStatus.class and an empty byte table to EnumConverter for decoding the reply
	// byte.
	public static class PrinterStatusConverter extends EnumConverter{
		public PrinterStatusConverter() {
			super(PrinterStatus.class, new byte[][]{});
		}
	}
}
