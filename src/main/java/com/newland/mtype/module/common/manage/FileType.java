package com.newland.mtype.module.common.manage;

/**
 * 文件类型
 */

public enum FileType {

	/***
	 * TURNON.bmp开机画面单文件。
	 */
	TURNON,

	/***
	 * 脚本文件
	 */
	SCRIPT,

	/***
	 * 用于记录文件版本。
	 */
	FILEVERSION;
}
