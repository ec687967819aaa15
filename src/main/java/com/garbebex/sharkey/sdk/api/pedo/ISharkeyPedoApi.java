package com.garbebex.sharkey.sdk.api.pedo;

import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.pedo.bean.SportsRes;

/**
 * Turns one pedometer record into distance and calorie totals; only records of type 1 or 2 are
 * accepted.
 */
public interface ISharkeyPedoApi {

	/**
	 * @Title: getSportsRes
	 * @Description: 由计步相关数据获取运动结果，只有type==BASE_TYPE和type == WALK_RUN_TYPE才能计算出步行距离和卡路里
	 * @param pedoData 计步数据
	 * @param height 身高(cm)
	 * @param weight 体重(kg)
	 * @return SportsRes 运动结果
	 * @throws IllegalArgumentException  身高或体重传入的数值是负数和type传入的值不准确
	 */
	public SportsRes getSportsRes(PedoData pedoData, int height, int weight);
}
