package com.garbebex.sharkey.sdk.api.comm;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.command2.SettingRequest;
import com.garbebex.sharkey.command2.SettingResponse;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.sdk.api.comm.bean.ElecQuantityRes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通讯 API 实现: sends the query command to the connected band and turns its reply into an API
 * bean. Failures keep the bean's result code (no device, not supported, no reply).
 */
public class SharkeyCommApiImpl implements ISharkeyCommApi {

	private static final Logger logger = LoggerFactory.getLogger(SharkeyCommApiImpl.class.getSimpleName());
	private final static Object lock = new Object();
	private static ISharkeyCommApi instance;

	public static ISharkeyCommApi getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SharkeyCommApiImpl();
				}
			}
		}
		return instance;
	}

	private SharkeyCommApiImpl() {
	}

	@Override
	public ElecQuantityRes queryElecQuantity() {
		ElecQuantityRes res = new ElecQuantityRes();
		DeviceInfo device = SharkeyBleComm.getDevice();
		if (device == null) {
			res.setRes(CmdRes.DEV_CONN_ERROR);
			return res;
		}
		if (device.getCapabilities() != null && !device.getCapabilities().isBattery()) {
			res.setRes(CmdRes.NOT_SUPPORT_ERROR);
			return res;
		}
		// Setting 0x7F 0x01 carries the battery level.
		SettingResponse resp = new SettingRequest().sendSync();
		if (resp == null) {
			logger.error("query elec quantity no response!");
			res.setRes(CmdRes.RESP_TIMEOUT_ERROR);
		} else {
			res.setElecQuantity(resp.getValue());
			res.setRes(CmdRes.SUCCESS);
		}
		return res;
	}
}
