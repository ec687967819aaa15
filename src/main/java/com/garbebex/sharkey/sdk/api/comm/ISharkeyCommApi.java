package com.garbebex.sharkey.sdk.api.comm;

import com.garbebex.sharkey.sdk.api.comm.bean.ElecQuantityRes;

/**
 * Sharkey Android 通讯 API 定义: queries answered by the connected band.
 */
public interface ISharkeyCommApi {
	/**
	 * 查询电量
	 * @return the battery level, valid when getRes() is CmdRes.SUCCESS
	 */
	ElecQuantityRes queryElecQuantity();
}
