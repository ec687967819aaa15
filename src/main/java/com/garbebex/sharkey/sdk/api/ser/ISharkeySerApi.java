package com.garbebex.sharkey.sdk.api.ser;

import com.garbebex.sharkey.sdk.api.ser.bean.SerRes;

/**
 * Server calls for device checks, binding, unbinding and info upload. A deviceType with no known
 * code counts as invalid. Arguments are checked in the order listed, and the first invalid one
 * raises IllegalArgumentException.
 */
public interface ISharkeySerApi {

	/**
	 * @Title: checkDeviceValidity
	 * @Description:校验设备合法性
	 * @param deviceSn
	 * @param deviceType 设备类型
	 * @param mobile 手机号
	 * @return SerRes
	 * @throws IllegalArgumentException deviceSn为空，deviceType为空，mobile为空
	 */
	public SerRes checkDeviceValidity(String deviceSn, int deviceType, String mobile);
	
	/**
	 * @Title: deviceInfoUpload
	 * @Description: 绑定设备信息上传
	 * @param deviceSn
	 * @param deviceType
	 * @param mobile 手机号
	 * @param infoType 上传设备信息的类型
	 * @param deviceInfo 设备信息具体内容
	 * @return SerRes
	 * @throws IllegalArgumentException deviceSn为空，deviceType为空，mobile为空
	 */
	public SerRes deviceInfoUpload(String deviceSn, int deviceType,
			String mobile, int infoType, String deviceInfo);
	
	/**
	 * @Title: unbindDevice
	 * @Description: 解绑设备
	 * @param deviceSn 设备物理sn
	 * @param deviceType 设备类型
	 * @param mobile 用户绑定手机号
	 * @return SerRes
	 * @throws IllegalArgumentException deviceSn为空，deviceType为空，mobile为空
	 */
	public SerRes unbindDevice(String deviceSn, int deviceType,
			String mobile);
	
	/**
	 * @Title: bindDevice
	 * @Description: 绑定设备
	 * @param deviceSn 设备物理sn
	 * @param deviceType 设备类型
	 * @param mobile 用户绑定手机号
	 * @param deviceMac 设备mac
	 * @param deviceName 设备名称
	 * @return SerRes
	 * @throws IllegalArgumentException deviceSn为空，deviceType为空，mobile为空,deviceMac为空,deviceName为空
	 */
	public SerRes bindDevice(String deviceSn, int deviceType, String mobile,String deviceMac,String deviceName);
}
