/*
 * Product identifiers: one named product plus an UNKNOWN constant.
 */
package com.newland.mtype.module.common.manage;

/**
 * 产品ID
 */
public enum ProductID {
	
	LKL_SKB,
	/***
	 * 未知产品
	 */
	UNKNOWN;
}
