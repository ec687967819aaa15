package com.newland.mtype.module.common.swiper;

/**
 * @description:<br>
 * 交易时提示内容类型
 */
public enum TradeShowMsg {
	/**无提示**/
	NO_MSG,
	/**系统提示**/
	DEFAULT_MSG,
	/**广告语**/
	FULLSCREEN_MSG
}
