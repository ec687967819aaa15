/*
 * Builds a print request with command code 0x1B 0x50: a print type byte, a MAC algorithm byte, a
 * key index, an encrypted working key of up to 24 bytes, eight bytes of MAC data and up to 1024
 * bytes to print. Each constructor first sets the type, then fills the four MAC fields, and
 * finally sets the data. The MAC fields come either from a PrintContext through applyPrintContext
 * or directly from the same no-MAC values.
 */
package com.newland.me.printer;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.me.command2.converter.ByteConverter;
import com.newland.me.command2.converter.IntConverter;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.PrintMacCheckType;
import com.newland.mtypex.command.Alignment;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 打印机打印数据报文
 * <p>
 * 操作要点：
 * 打印机开始打印
 * <p>
 * 详细说明：
 * 此接口主要用于打印机开始打印
 * 
 */
@CommandEntity(code = {0x1B, 0x50},response=PrintDataPacket.PrintDataResponse.class)
public class PrintDataPacket extends AbstractPacket {

	private static final byte PRINT_TYPE_TEXT='Z';
	private static final byte PRINT_TYPE_BITMAP='M';
	/**
	 * 打印的类型
	 */
	@CommandField(name = "", index = 0, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	private byte printType;
	
	/**
	 * mac algorithm
	 */
	@CommandField(name = "", index = 1, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	private byte algorithm;
	
	/**
	 * key index
	 */
	@CommandField(name = "", index = 2, maxLen = 1, minLen = 1, converter = IntConverter.class)
	private int keytIndex;
	
	@CommandField(name = "工作密钥(密文)", index = 3, maxLen = 24,converter = ByteArrayConverter.class)
	private byte[] workingKey;
	
	// Fixed at eight bytes and right-aligned; the no-MAC paths fill all eight bytes with 0xFF.
	@CommandField(name = "MAC DATA", index = 4, maxLen = 8,minLen=8,align=Alignment.RIGHT, converter = ByteArrayConverter.class)
	private byte[] macData;
	/**
	 * 待打印的数据
	 */
	@CommandField(name = "Data", index = 5, maxLen = 1024,converter = ByteArrayConverter.class)
	private byte[] data;
	
	
	public PrintDataPacket(PrintContext printContext,byte[] data){
		this.printType=PRINT_TYPE_TEXT;
		this.applyPrintContext(printContext);
		this.data=data;
	}
	
	// Uses the default context, so the MAC fields depend on what defaultContext returns. A failed
	// encoding is rethrown as a DeviceRTException with code -105.
	public PrintDataPacket(String text){
		this.printType=PRINT_TYPE_TEXT;
		this.applyPrintContext(PrintContext.defaultContext());
		try {
			this.data=text.getBytes("");
		} catch (UnsupportedEncodingException e) {
			throw new DeviceRTException(-105, e.getMessage(),e);
		}
	}
	
	// Sets the same no-MAC values as the MAC_NONE branch of applyPrintContext without needing a
	// PrintContext, and picks 'M' for a bitmap or 'Z' otherwise.
	public PrintDataPacket(boolean isBitmap,byte[] data){
		if(isBitmap){
			this.printType=PRINT_TYPE_BITMAP;
		}
		else{
			this.printType=PRINT_TYPE_TEXT;
		}
		this.algorithm=(byte)0xFF;
		this.macData=new byte[8];
		Arrays.fill(macData, (byte)0xFF);
		this.keytIndex=0;
		this.workingKey=new byte[0];
		this.data=data;
	}
	
	// Chooses field values by the context's algorithm. MAC_NONE gives algorithm 0xFF, eight 0xFF
	// bytes of MAC data, key index 0 and an empty key. MAC_X99 gives algorithm 0x00, with the MAC
	// data, key index and key taken from the context. Any other algorithm throws
	// UnsupportedOperationException.
	private void applyPrintContext(PrintContext printContext) {
		if(printContext.getAlgorithm()==PrintMacCheckType.MAC_NONE){
			this.algorithm=(byte)0xFF;
			this.macData=new byte[8];
			Arrays.fill(macData, (byte)0xFF);
			this.keytIndex=0;
			this.workingKey=new byte[0];
		}else if(printContext.getAlgorithm()==PrintMacCheckType.MAC_X99){
			this.algorithm=(byte)0x00;
			this.macData=printContext.getMacData();
			this.keytIndex=printContext.getWorkingKey().getIndex();
			this.workingKey=printContext.getWorkingKey().getWk();
		}else{
			throw new UnsupportedOperationException("not support mac algorithm:"+printContext.getAlgorithm());
		}
	}

	
	@ResponseEntity
	public static class PrintDataResponse extends CommandResponse{}
}
