/*
 * Marks whether a field is used in requests, responses or both.
 */
package com.newland.mtype.module.common.manage;

public enum FieldType {

	/**
	 * 该字段用于请求字段
	 */
	REQUEST,
	
	/**
	 * 该字段用于响应字段
	 */
	RESPONSE,
	
	/**
	 * 既用于请求也用于响应
	 */
	BOTH;
}
