/*
 * Builds one upload request, with command code 0x1d 0x40, from a file name, its type, the total
 * file length, an offset into the file and a block of content. The constructor turns the name into
 * bytes and the two ints into four-byte arrays, so all five fields are ready in the order of their
 * indexes 0 to 4. The reply type declares no fields.
 */
package com.newland.me.device;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.me.command2.converter.FileTypeConverter;
import com.newland.mtype.module.common.manage.FileType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

@CommandEntity(code = {0x1d, 0x40}, response = FileUploadPacket.FileUploadResponse.class)
public class FileUploadPacket extends AbstractPacket {
	
	/**
	 * 文件名
	 */
	@CommandField(name = "", index = 0, maxLen = 50, converter = ByteArrayConverter.class)
	private byte[] fileName;
	/**
	 * 文件类型
	 */
	@CommandField(name = "", index = 1, maxLen = 1, minLen = 1, converter = FileTypeConverter.class)
	private FileType fileType;
	/**
	 * 文件长度
	 */
	@CommandField(name = "", index = 2, maxLen = 4, minLen = 4, converter = ByteArrayConverter.class)
	private byte[] fileLen;
	/**
	 * 内容偏移量
	 */
	@CommandField(name = "", index = 3, maxLen = 4, minLen = 4, converter = ByteArrayConverter.class)
	private byte[] contentOffset;
	/**
	 * 数据包内容
	 */
	@CommandField(name = "文件内容数据", index = 4, maxLen = 256, converter = ByteArrayConverter.class)
	private byte[] data;
	
	
	// Declares Exception because String.getBytes with a charset name can throw
	// UnsupportedEncodingException. The name's bytes must fit the 50-byte maxLen of fileName, and
	// data must fit the 256-byte limit.
	public FileUploadPacket(String fileName , FileType fileType , int fileLength , int offset , byte[] data) throws Exception{
		this.fileName = fileName.getBytes("");
		this.fileType = fileType;
		// Both ints become four-byte arrays to meet the minLen and maxLen of 4 on fileLen and
		// contentOffset. For example, a length of 600 and an offset of 512 each yield exactly four
		// bytes.
		this.fileLen = ISOUtils.intToBytes(fileLength , 4 , true);
		this.contentOffset = ISOUtils.intToBytes(offset , 4 ,true);
		this.data = data;
	}
	
	
	@ResponseEntity
	public static class FileUploadResponse extends CommandResponse{}
}
