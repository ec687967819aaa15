/*
 * Wraps the response of a file operation: the operation and file type it was for, the raw data,
 * and the file names parsed from that data. The constructor stores only the raw bytes.
 * fileDataEntryList stays null until unpackFileData is called, which rebuilds the list from the
 * array it is given and returns that same list.
 */
package com.newland.mtype.module.common.manage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.util.ISOUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 文件操作结果
 */
public class ProFileResult {

	private DeviceLogger logger = DeviceLoggerFactory.getLogger(ProFileResult.class);
	
	private FileOperateType fileOperateType;
	
	private FileType fileType;
	
	private byte[] data;
	
	private List<FileDataEntry> fileDataEntryList;
	
	
	public ProFileResult(FileOperateType fileOperateType, FileType fileType, byte[] data) {
		this.fileOperateType = fileOperateType;
		this.fileType = fileType;
		this.data = data;
	}

	/**
	 * 方法说明：
	 * 	取Data
	 * @return
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * 方法说明：
	 * 	取文件名数据
	 * @return
	 */
	public List<FileDataEntry> getFileDataEntryList() {
		return fileDataEntryList;
	}

	/**
	 * 方法说明：
	 * 	取文件操作类型
	 * @return
	 */
	public FileOperateType getFileOperateType() {
		return fileOperateType;
	}

	/**
	 * 方法说明：
	 * 	取文件类型
	 * @return
	 */
	public FileType getFileType() {
		return fileType;
	}

	/**
	 * 方法说明：
	 * 	设置data
	 * @param data
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * 方法说明：
	 * 	设置文件名数据
	 * @param fileDataEntryList
	 */
	public void setFileDataEntryList(List<FileDataEntry> fileDataEntryList) {
		this.fileDataEntryList = fileDataEntryList;
	}
  
	/**
	 * 方法说明：
	 * 	设置文件操作类型
	 * @param fileOperateType
	 */
	public void setFileOperateType(FileOperateType fileOperateType) {
		this.fileOperateType = fileOperateType;
	}

	/**
	 * 方法说明：
	 * 	设置文件类型
	 * @param fileType
	 */
	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}
  
	/**
	 * 方法说明：
	 *   解析文件操作返回的data field
	 * @param data
	 * @return
	 */
	public List<FileDataEntry> unpackFileData(byte[] data) {
		logger.debug("文件操作返回data========="+ISOUtils.hexString(data));
		// The field is replaced before any check, so even an empty or failing call discards the
		// previous list.
		fileDataEntryList = new ArrayList<FileDataEntry>();
		try{
			// Empty data returns null, although the field now holds an empty list.
			if(data.length < 1)
			{
				logger.error("文件操作返回数据为空");
				return null;
			}
			else
			{
				int sum = 0;
				// Each record is two length bytes followed by that many name bytes; sum always
				// points at the next record's length bytes.
				while(sum<data.length) 
				{
					byte[] fileNameLen = new byte[2];
					System.arraycopy(data, sum, fileNameLen, 0, 2);
					logger.debug("fileNameLen========="+ISOUtils.hexString(fileNameLen));
			         
			         // The two length bytes are turned into hex text and parsed as decimal, so
			         // 0x00 0x12 means 12 bytes, and a hex digit from A to F throws.
			         int fileNameLenInt = Integer.parseInt(ISOUtils.hexString(fileNameLen));
			         logger.debug("each fileNameLenInt========="+fileNameLenInt);
			         
			         byte[] fileName = new byte[fileNameLenInt];
			         // A length that runs past the end of data throws, and the catch below then
			         // returns the entries parsed before it.
			         System.arraycopy(data, sum+2, fileName, 0, fileNameLenInt);
			         logger.debug("each fileName========="+ISOUtils.hexString(fileName));
			         String packageName = new String(fileName,"GBK");
			         logger.debug("packageName===="+packageName);
			         
			         FileDataEntry fileDataEntry = new FileDataEntry(fileNameLenInt, packageName);
			         fileDataEntryList.add(fileDataEntry);
			         sum = sum+2;
			         sum = sum + fileNameLenInt;
			         logger.debug("sum===="+sum);
			         }
			         return fileDataEntryList;
			}
		}
		catch (Exception e)
		{
			// Errors are printed, not rethrown, so callers get a partial list rather than an
			// exception.
			ThrowableExtension.printStackTrace(e);
		}
		
		return fileDataEntryList;
	}
}
