package cn.brinevio.oa.app.band.action;

import android.content.Context;

import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.bean.BaseInfo;

/**
 * 回调接口封装的类
 */
public abstract class CallbackAggregation {
	/**
	 * 手环回调接口，用来请求服务端数据等
	 */
	public interface InitializeActionInterface {

		/**
		 * 向服务端请求查询手环当前状态的数据
		 * @param info        基本信息实体类
		 * @param device      手环设备实体类
		 * @param mCallBack   网络请求回调
		 */
		public void BleStatusQueryAction(Context mContext, BaseInfo info, BandDevice device, DataCallBack mCallBack,
				String mSequecnceID);

		/**
		 * 向服务端请求手环认证服务的数据
		 * @param info        基本信息实体类
		 * @param device      手环设备实体类
		 * @param serviceType 服务类型：1.个人化认证，2.还原认证，3.应用状态同步
		 * @param mCallBack   网络请求回调
		 * @param random      随机数
		 */
		public void BleAuthAction(Context mContext, BaseInfo info, BandDevice device, int serviceType, String random,
				DataCallBack mCallBack, String mSequenceID);

		/**
		 * 向服务端请求手环个人化服务或者还原申请的数据
		 * @param info        基本信息实体类
		 * @param device      手环设备实体类
		 * @param serviceType 服务类型：1.个人化认证，2.还原认证，3.应用状态同步
		 * @param mCallBack   网络请求回调
		 */
		public void BleApplyPersonalDataAction(Context mContext, BaseInfo info, BandDevice device, int serviceType,
				DataCallBack mCallBack, String SequenceID);

		/**
		 * 向服务端发送手环向手机反馈的结果
		 * 
		 * @param info
		 *            基本信息实体类
		 * @param device
		 *            手环设备实体类
		 * @param serviceType
		 *            服务类型：1.个人化认证，2.还原认证，3.应用状态同步
		 * @param data
		 *            APDU序列
		 * @param code
		 *            APDU序列运行结果
		 * @param mCallBack
		 *            网络请求回调
		 * @param sequenceID
		 *            流水号
		 */
		public void cardRespondResultInformAction(Context mContext, BaseInfo info, BandDevice device, int serviceType,
				String data, int code, DataCallBack mCallBack, String sequenceID);

	}

	/**
	 * 成功失败回调接口
	 */
	public interface DataCallBack {
		/**
		 * 请求成功回调
		 * 
		 * @param requestType
		 *            请求类型
		 * @param data
		 *            网络返回数据
		 */
		public void onSuccess(int requestType, String data);

		/**
		 * 请求失败回调
		 * 
		 * @param requestType
		 *            请求类型
		 * @param errorCode
		 *            错误编码
		 * @param error
		 *            错误信息
		 */
		public void onFailure(int requestType, int errorCode, String error);
	}
}
