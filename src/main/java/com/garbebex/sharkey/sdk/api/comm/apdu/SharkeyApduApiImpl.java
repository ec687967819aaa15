/*
 * Turns the channel helper's raw outcomes into result beans. Opening, closing and fast mode map a
 * boolean to a CmdRes, and transmits map response strings to an ApduRes. Every result starts at
 * ERROR and is set to SUCCESS only on a positive outcome, so callers must check getRes. Callers
 * obtain the shared instance through getInstance, and the overloads without a timeout delegate
 * with a timeout of 0.
 */
package com.garbebex.sharkey.sdk.api.comm.apdu;

import com.garbebex.sharkey.session.ApduChannelUtil;
import com.garbebex.sharkey.sdk.api.comm.bean.ApduRes;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.sdk.api.conn.SharkeyConnApiImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Apdu API 实现， 负责以下完成业务：
 * 1.命令封装，并通过Command 接口来抽象
 * 2.execute Command
 * 3.将命令结果生成 API 接口 Bean，返回给调用者
 *
 */
public class SharkeyApduApiImpl implements ISharkeyApduApi {
	
	private static final Logger logger = LoggerFactory.getLogger(SharkeyConnApiImpl.class.getSimpleName());
	private final static Object lock = new Object();
	private static ISharkeyApduApi instance; 
	/**
	 * 单例方法， 提供模块对外开放的获取API的方法
	 *
	 */
	public static ISharkeyApduApi getInstance() {
		// Checked again inside the lock so that two threads racing here cannot both construct an
		// instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SharkeyApduApiImpl();
				}
			}
		}

		return instance;
	}
	
	
	private SharkeyApduApiImpl(){
		
	}

	@Override
	public CmdRes openChannel() {
		boolean openRes = ApduChannelUtil.openTrafficChannel();
		logger.debug("open apdu channel result:" + openRes);
		CmdRes res = new CmdRes();
		if (openRes) {
			res.setRes(CmdRes.SUCCESS);
		}
		return res;
	}

	@Override
	public CmdRes closeChannel() {
		CmdRes res = new CmdRes();
		boolean closeRes = ApduChannelUtil.closeTrafficChannel();
		logger.debug("close apdu channel result:" + closeRes);
		if (closeRes) {
			res.setRes(CmdRes.SUCCESS);
		}
		return res;
	}

	@Override
	public ApduRes sendAndReceiveApdu(String apduStr) {
		// Delegates with a timeout of 0; how 0 is treated is up to
		// ApduChannelUtil.transmitWithTimeout.
		return sendAndReceiveApdu(apduStr, 0);
	}

	@Override
	public ApduRes sendAndReceiveApdu(List<String> apduStrList) {
		return sendAndReceiveApdu(apduStrList, 0);
	}
	
	/**
	 * With a limit of 1 each transmit loop runs once, so an empty response ends with res still
	 * ERROR rather than a retry.
	 */
	public static final int RETRY_LIMIT = 1;

	@Override
	public CmdRes toFastChannel() {
		boolean res = ApduChannelUtil.enableFastMode();
		logger.debug("apdu channel turnToFast result:" + res);
		CmdRes cmdRes = new CmdRes();
		if (res) {
			cmdRes.setRes(CmdRes.SUCCESS);
		}
		return cmdRes;
	}

	@Override
	public ApduRes sendAndReceiveApdu(List<String> apduStrList, int timeOut) {
		// Null or empty input and a single-element list both throw; a single APDU must go through
		// the String overload instead.
		if (apduStrList == null || apduStrList.size() == 0) {
			logger.error("no apdu to send");
			throw new IllegalArgumentException("no apdu to send");
		}
		if (apduStrList.size() == 1) {
			logger.error("just single to send");
			throw new IllegalArgumentException("just single to send");
		}
		List<String> apduResList = new ArrayList<String>();
		ApduRes res = new ApduRes();
		for (int i = 0; i < RETRY_LIMIT; i++) {
			try {
				logger.debug("send apdu list:{}, times:{}", apduStrList.hashCode(), i+1);
				apduResList = ApduChannelUtil.transmitListWithTimeout(apduStrList, timeOut);
				// A null or empty reply list leaves res at ERROR and apduResps unset.
				if (apduResList == null || apduResList.size() == 0) {
					logger.error("send apdu list fail!");
					continue;
				}
				res.setRes(ApduRes.SUCCESS);
				res.setApduResps(apduResList);
				break;
			} catch (Exception e) {
				// Exceptions are logged and swallowed, so failure reaches the caller only through
				// the ERROR code.
				logger.error("send apdu list exp", e);
				break;
			}
		}
		return res;
	}

	@Override
	public ApduRes sendAndReceiveApdu(String apduStr, int timeOut) {
		ApduRes res = new ApduRes();
		for (int i = 0; i < RETRY_LIMIT; i++) {
			try {
				logger.debug("send apdu:{}, times:{}", apduStr, i+1);
				String apduRes = ApduChannelUtil.transmitWithTimeout(apduStr, timeOut);
				// Blank covers null, empty and whitespace-only replies, and all of them are
				// treated as failure.
				if (StringUtils.isBlank(apduRes)) {
					logger.error("send apdu fail!");
					continue;
				}
				// The single reply is wrapped in a one-element list so that both overloads return
				// the same shape.
				List<String> apduResList = new ArrayList<String>();
				apduResList.add(apduRes);
				res.setRes(CmdRes.SUCCESS);
				res.setApduResps(apduResList);
				break;
			} catch (Exception e) {
				logger.error("send apdu exp", e);
				break;
			}
		}
		return res;

	}

}
