/*
 * Builds a line spacing request with command code 0x1B 0x53, the same code used by the density,
 * word stock and font setting packets. Its first byte is fixed at 'E', and the second carries the
 * spacing value given to the constructor.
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
 * 打印机行间距设置报文
 * <p>
 * 操作要点：
 * 打印机行间距设置
 * <p>
 * 详细说明：
 * 此接口主要用于打印机行间距设置
 * 
 */
@CommandEntity(code = {0x1B, 0x53},response=LineSpacePacket.LineSpaceResponse.class)
public class LineSpacePacket extends AbstractPacket {

	/**
	 * 行间距的类型
	 */
	@CommandField(name = "", index = 0, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	private byte type='E';
	/**
	 * 行间距的值
	 */
	@CommandField(name = "", index = 1, maxLen = 1, minLen = 1, converter = IntConverter.class)
	private int lineSpace;
	
	
	// Only the spacing is set here; type keeps 'E' from its initializer.
	public LineSpacePacket(int lineSpace){
		this.lineSpace=lineSpace;
	}

	
	@ResponseEntity
	public static class LineSpaceResponse extends CommandResponse{}
}
