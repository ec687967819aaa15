/*
 * Callback contract through which code asks for a phone number as a string.
 */
package com.garronex;

/**
 * 提供手机号
 */
public interface GetYjtPhoneNum {
	public String getYjtPhoneNum();
}
