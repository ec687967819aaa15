/*
 * Kinds of file operation, recorded in ProFileResult alongside the file type.
 */
package com.newland.mtype.module.common.manage;

public enum FileOperateType {
	
	/***
	 * 删除
	 */
	DELETE,
	/***
	 * 读取
	 */
	READ;

}
