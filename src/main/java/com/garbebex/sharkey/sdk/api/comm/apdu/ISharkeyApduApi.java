package com.garbebex.sharkey.sdk.api.comm.apdu;

import com.garbebex.sharkey.sdk.api.comm.bean.ApduRes;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;

import java.util.List;

/**
 * Sharkey Android Apdu 通讯 API 定义 
 *
 */
public interface ISharkeyApduApi {
	/**
	 * Apdu交互-打开通道
	 * @return
	 */
	CmdRes openChannel();
	/**
	 * Apdu交互-关闭通道
	 * @return
	 */
	CmdRes closeChannel();
	/**
	 * Apdu交互-单条
	 * @param apduStr 请求
	 * @return
	 */
	ApduRes sendAndReceiveApdu(String apduStr);
	/**
	 * Apdu交互-单条
	 * @param apduStr 请求
	 * @param timeout 超时毫秒
	 * @return
	 */
	ApduRes sendAndReceiveApdu(String apduStr, int timeout);
	/**
	 * Apdu交互-多条
	 * @param apduStrList 请求
	 * @return
	 */
	ApduRes sendAndReceiveApdu(List<String> apduStrList);
	/**
	 * Apdu交互-多条
	 * @param apduStrList 请求
	 * @param timeout 超时毫秒
	 * @return
	 */
	ApduRes sendAndReceiveApdu(List<String> apduStrList, int timeout);
	/**
	 * 开启快速通道
	 * @return
	 */
	CmdRes toFastChannel();
}
