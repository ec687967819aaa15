/*
 * Declares the listener through which card-reader results reach the caller: load initialization,
 * the load command, card info reads, failures and the outcome of binding the remote service.
 * CardReaderManager keeps one listener and forwards each remote callback to the matching method
 * here.
 */
package com.f.cardreader;

/**
 * 圈存/充值结果的回调
 */
public abstract class CardCallbacks {
	
	public interface CardReaderListener{
		// 圈存初始化后的回调,带错误码与错误信息
				void InitialRechargeResp(String orderNo, String loadCardAMT, String SNGBAL, String SAMID, String errcode, String errmsg);

				// 发起圈存命令后的回调
				void RechargeResp(String OrderNo, String errcode, String errmsg);

				// 读取卡片信息后的回调
				void ReadCardInfoResp(String icResponse, String ctc_loadkeyResponse, String loadcardamount);

				// 失败时的回调，type 为失败类型
				void OnFailure(int type, String msg);
				
				/**
				 * Receives true once the remote service is bound and the callback is registered,
				 * and false when binding fails or a call is made while not connected.
				 */
				void bindService(boolean bindSuccess);

				/**
				 * Forwarded from the remote onReadCard with its code and message unchanged.
				 */
				void ReadCard(int code, String msg);
	}
}
