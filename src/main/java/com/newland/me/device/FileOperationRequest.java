/*
 * Sends a file operation to the device: an operation type and a file type, each coded into one
 * byte by its own codec, followed by up to 256 bytes of data. The reply repeats the operation and
 * file type in the same one-byte form and adds up to 256 bytes of content, so a caller can compare
 * them with what it sent.
 */
package com.newland.me.device;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.me.command.converter.FileOperateTypeCodec;
import com.newland.me.command.converter.FileTypeConverter;
import com.newland.mtype.module.common.manage.FileOperateType;
import com.newland.mtype.module.common.manage.FileType;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 文件操作请求
 * 
 */
@CommandEntry(code = { 0x1D, 0x41 }, responseType = FileOperationRequest.FileOperationResponse.class)
public class FileOperationRequest extends AbstractCommand {

	/** 文件操作 */
	@CommandField(index = 0, codec = FileOperateTypeCodec.class, name = "文件操作", maxLength = 1, minLength = 1)
	private FileOperateType fileOperateType;
	/** 文件类型 */
	@CommandField(index = 1, codec = FileTypeConverter.class, name = "文件类型", maxLength = 1, minLength = 1)
	private FileType fileType;

	/** 数据 */
	@CommandField(index = 2, codec = ByteArrayConverter.class, name = "文件内容数据", maxLength = 256)
	private byte[] data;

	// Stores the arguments as given. The data array has no minimum length, only the 256-byte
	// maximum.
	public FileOperationRequest(FileOperateType fileOperateType, FileType fileType, byte[] data) {
		this.fileOperateType = fileOperateType;
		this.fileType = fileType;
		this.data = data;
	}

	// The decoded fields are read through getters only. The data field is declared at index 3 and
	// labelled as a file name.
	@ResponseEntity
	public static class FileOperationResponse extends AbstractResponse {

		/** 文件操作 */
		@CommandField(index = 0, codec = FileOperateTypeCodec.class, name = "文件操作", maxLength = 1, minLength = 1)
		private FileOperateType fileOperateType;
		/** 文件类型 */
		@CommandField(index = 1, codec = FileTypeConverter.class, name = "文件类型", maxLength = 1, minLength = 1)
		private FileType fileType;

		/** 数据 */
		@CommandField(index = 3, codec = ByteArrayConverter.class, name = "文件名", maxLength = 256)
		private byte[] data;

		/**
		 * 获取文件操作类型
		 */
		public FileOperateType getFileOperateType() {
			return fileOperateType;
		}

		/**
		 * 获取文件类型
		 */
		public FileType getFileType() {
			return fileType;
		}

		/**
		 * 获取回复内容
		 */
		public byte[] getData() {
			// Returns the decoded array itself rather than a copy.
			return data;
		}

	}

}
