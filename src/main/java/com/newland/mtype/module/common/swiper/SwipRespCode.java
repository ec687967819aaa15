package com.newland.mtype.module.common.swiper;

/**
 * @description:<br>
 * 刷卡结果
 * <ul>
 * <li>SUCCESS(刷卡成功)</li>
 * <li>FAIL(未刷卡)</li>
 * </ul> 
 */
public enum SwipRespCode {
	/**
	 * Check this before reading card fields; the one-argument ReadSwiperResult constructor leaves
	 * them all unset.
	 */
	SUCCESS,FAIL
}
