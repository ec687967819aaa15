/*
 * Builds a font setting request with command code 0x1B 0x53 from three enum values: the literal
 * type, the scope of the setting and the font type, each one byte. Three nested converters, all
 * subclasses of EnumConverter, map these enums to their single bytes. The reply type declares no
 * fields.
 */
package com.newland.me.printer;

import com.newland.me.command2.converter.EnumConverter;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

/**
 * 字体设置报文
 * <p>
 * 操作要点：
 * 字体设置
 * <p>
 * 详细说明：
 * 此接口主要用于字体设置
 * 
 */
@CommandEntity(code = {0x1B, 0x53},response=FontSettingPacket.FontSettingResponse.class)
public class FontSettingPacket extends AbstractPacket {

	/**
	 * 中文/西文标识
	 */
	@CommandField(name = "中文/西文标识", index = 0, maxLen = 1, minLen = 1, converter = LiteralTypeConverter.class)
	private LiteralType literalType;
	/**
	 * 字体设置范围
	 */
	@CommandField(name = "", index = 1, maxLen = 1, minLen = 1, converter = FontSettingScopeConverter.class)
	private FontSettingScope fontSettingScope;
	/**
	 * 字体类型
	 */
	@CommandField(name = "", index = 2, maxLen = 1, minLen = 1, converter = FontTypeConverter.class)
	private FontType fontType;
	
	
	// Stores the three enums as given, with no null check.
	public FontSettingPacket(LiteralType literalType,FontSettingScope fontSettingScope,FontType fontType){
		this.literalType=literalType;
		this.fontSettingScope=fontSettingScope;
		this.fontType=fontType;
	}

	
	@ResponseEntity
	public static class FontSettingResponse extends CommandResponse{}

	// Passes LiteralType.class and an empty byte table to EnumConverter; FontSettingScopeConverter
	// and FontTypeConverter below follow the same pattern for their own enums.
	public static class LiteralTypeConverter extends EnumConverter{
		public LiteralTypeConverter() {
			super(LiteralType.class, new byte[][]{});
		}
	}
	
	public static class FontSettingScopeConverter extends EnumConverter{
		public FontSettingScopeConverter() {
			super(FontSettingScope.class, new byte[][]{});
		}
	}
	
	public static class FontTypeConverter extends EnumConverter{
		public FontTypeConverter() {
			super(FontType.class, new byte[][]{});
		}
	}
	}
