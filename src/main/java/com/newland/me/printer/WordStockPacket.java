/*
 * Builds a word stock selection request with command code 0x1B 0x53. It sends the fixed type byte
 * 'D', then one byte for the chosen WordStockType, produced by the nested WordStockTypeConverter.
 * The reply declares no fields.
 */
package com.newland.me.printer;

import com.newland.me.command2.converter.ByteConverter;
import com.newland.me.command2.converter.EnumConverter;
import com.newland.mtype.module.common.printer.WordStockType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

/**
 * 字库选择设置报文
 * <p>
 * 操作要点：
 * 字库选择设置
 * <p>
 * 详细说明：
 * 此接口主要用于字库选择设置
 * 
 */
@CommandEntity(code = {0x1B, 0x53},response=WordStockPacket.WordStockResponse.class)
public class WordStockPacket extends AbstractPacket {

	/**
	 * 类型
	 */
	@CommandField(name = "", index = 0, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	private byte type='D';
	/**
	 * 字库类型
	 */
	@CommandField(name = "", index = 1, maxLen = 1, minLen = 1, converter = WordStockTypeConverter.class)
	private WordStockType wordStockType;
	
	
	// Stores the enum without a null check; type keeps 'D' from its initializer.
	public WordStockPacket(WordStockType wordStockType){
		this.wordStockType=wordStockType;
	}

	
	@ResponseEntity
	public static class WordStockResponse extends CommandResponse{}

	public static class WordStockTypeConverter extends EnumConverter{
		public WordStockTypeConverter() {
			// Supplies EnumConverter with a table of two single-byte entries for WordStockType.
			super(WordStockType.class,new byte[][]{{0x31},{0x32}});
		}
	}
	}
