/*
 * Holds one file name parsed from a file-operation response, with the length that preceded it;
 * that length counts GBK bytes, so it can differ from fileName.length() for multibyte names.
 */
package com.newland.mtype.module.common.manage;

/**
 * 文件操作返回的文件数据对象
 */
public class FileDataEntry {
	
	private int fileNameLen;
	
	private String fileName;
	
	public FileDataEntry(int fileNameLen, String fileName) {
		this.fileNameLen = fileNameLen;
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileNameLen() {
		return fileNameLen;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileNameLen(int fileNameLen) {
		this.fileNameLen = fileNameLen;
	}


}
