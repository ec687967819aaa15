package cn.brinevio.oa.app.band.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.bean.BaseInfo;
import cn.brinevio.oa.app.band.json.DeviceBindResp;
import cn.brinevio.oa.app.band.json.DevicePersoResp;
import cn.brinevio.oa.app.band.json.DeviceQueryResp;
import cn.brinevio.oa.app.band.network.TSMRequest;
import cn.brinevio.oa.app.band.util.CommonTools;
import cn.brinevio.oa.app.band.util.JsonUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.garronex.BandLogs;

import org.json.JSONException;

/**
 * 向服务端发起手环状态查询、认证、个人化申请及卡片响应结果上报的请求，并处理返回报文
 */
public class InitializeAction
		implements CallbackAggregation.InitializeActionInterface {
	/**
	 * Single shared instance. Each action call overwrites the context, callback and sequence ID,
	 * so every response is checked against, and reported to, whichever request was made last.
	 */
	private static InitializeAction Instance;
	private Context mContext;
	private CallbackAggregation.DataCallBack mCallBack;

	private String mSequenceID;

	/**
	 * The TSM endpoints sit under the base URL of the setting band.tsm.url.
	 */
	private static String tsmUrl(String endpoint) {
		return System.getProperty("band.tsm.url", "https://oa-server.example/app/blueUser/") + endpoint;
	}

	public static InitializeAction getInstance() {
		if (null == Instance)
			synchronized (CallbackAggregation.InitializeActionInterface.class) {
				if (null == Instance)
					Instance = new InitializeAction();
			}
		return Instance;
	}

	private InitializeAction() {
	}

	@Override
	public void BleStatusQueryAction(Context mContext, BaseInfo info, BandDevice device,
			CallbackAggregation.DataCallBack mCallBack, String mSequenceID) {
		this.mContext = mContext;
		this.mCallBack = mCallBack;
		this.mSequenceID = mSequenceID;
		// info and device must not be null, because isEmpty is called on them. Local validation
		// and JSON errors are reported with error code -1 and the request type of this method.
		if (null == this.mContext || info.isEmpty() || device.isEmpty()
				|| TextUtils.isEmpty(info.getMsisdn())
				|| TextUtils.isEmpty(this.mSequenceID)
				|| TextUtils.isEmpty(info.getAppVer())) {
			this.mCallBack.onFailure(1001, -1, "数据项为空！");
			return;
		}
		try {
			String mRequest = JsonUtils.generatorBaseReqJson(mSequenceID, info, device);
			if (TextUtils.isEmpty(mRequest))
				this.mCallBack.onFailure(1001, -1, "json请求为空");
			else {
				// The reply comes back through msgHandler under request type 1001.
				TSMRequest.askServerData(this.mContext, mRequest,
						tsmUrl("deviceQuery"),
						1001, msgHandler);
			}
		} catch (JSONException e) {
			this.mCallBack.onFailure(1001, -1,
					"json转换错误：" + e.toString());
		}
	}

	@Override
	public void BleAuthAction(Context mContext, BaseInfo info, BandDevice device, int serviceType, String random,
			CallbackAggregation.DataCallBack mCallBack, String mSequenceID) {
		this.mContext = mContext;
		this.mCallBack = mCallBack;
		this.mSequenceID = mSequenceID;
		if (null == this.mContext ||
				info.isEmpty() ||
				device.isEmpty() ||
				TextUtils.isEmpty(info.getMsisdn()) ||
				TextUtils.isEmpty(this.mSequenceID) ||
				TextUtils.isEmpty(info.getAppVer())) {

			this.mCallBack.onFailure(2001, -1, "数据项为空！");

			return;
		}
		try {
			String mRequest = JsonUtils.generatorAuthReqJson(mSequenceID, info, device, serviceType, random);

			if (TextUtils.isEmpty(mRequest)) {
				this.mCallBack.onFailure(2001, -1, "json请求为空");
			} else {
				// 发送请求为个人化还原认证信息
				TSMRequest.askServerData(this.mContext, mRequest,
						tsmUrl("deviceBind"),
						2001,
						msgHandler);
			}
		} catch (JSONException e) {
			this.mCallBack.onFailure(2001, -1, "json转换错误：" + e.toString());
		}
	}

	@Override
	public void BleApplyPersonalDataAction(Context mContext, BaseInfo info, BandDevice device, int serviceType, CallbackAggregation.DataCallBack mCallBack, String mSequenceID) {
		this.mContext = mContext;
		this.mCallBack = mCallBack;
		this.mSequenceID = mSequenceID;
		if (null == this.mContext
				|| info.isEmpty() || device.isEmpty()
				|| TextUtils.isEmpty(info.getMsisdn())
				|| TextUtils.isEmpty(this.mSequenceID)
				|| TextUtils.isEmpty(info.getAppVer())
				) {
			this.mCallBack.onFailure(3001, -1,
					"数据项为空！");
			return;
		}
		try {
			String mRequest = JsonUtils.generatorApplyPersonalReqJson(
					mSequenceID, info, device, serviceType);
			if (TextUtils.isEmpty(mRequest))
				this.mCallBack.onFailure(3001, -1,
						"json请求为空");
			else {
				TSMRequest.askServerData(this.mContext, mRequest,
						tsmUrl("devicePerso"),
						3001, msgHandler);
			}
		} catch (JSONException e) {
			this.mCallBack.onFailure(3001, -1,
					"json转换错误：" + e.toString());
		}
	}

	@Override
	public void cardRespondResultInformAction(Context mContext, BaseInfo info, BandDevice device,
			int serviceType, String execute, int flag, CallbackAggregation.DataCallBack mCallBack, String mSequenceID) {
		this.mContext = mContext;
		this.mCallBack = mCallBack;
		this.mSequenceID = mSequenceID;

		if (null == this.mContext ||
				info.isEmpty() ||
				device.isEmpty() ||
				TextUtils.isEmpty(info.getMsisdn()) ||
				TextUtils.isEmpty(this.mSequenceID) ||
				TextUtils.isEmpty(info.getAppVer())) {
			this.mCallBack.onFailure(3002, -1,
					"数据项为空！");
			return;
		}
		try {
			String execute_result = JsonUtils.generatorCardRespJson(mSequenceID, info, device, serviceType, execute,
					flag);
			if (TextUtils.isEmpty(execute_result))
				this.mCallBack.onFailure(3002, -1,
						"json请求为空");
			else {
				TSMRequest.askServerData(this.mContext, execute_result,
						tsmUrl("deviceApduResult"),
						3002,
						msgHandler);
			}
		} catch (JSONException e) {
			this.mCallBack.onFailure(3002, -1,
					"json转换错误：" + e.toString());
		}
	}

	/**
	 * Handler(Callback) binds to the looper of the thread that builds it, so getInstance must
	 * first run on a looper thread. Error codes: -3 empty or unparsable reply, -4 reply has no
	 * sequence ID, -5 sequence ID differs, -10 any exception while handling it.
	 */
	private Handler msgHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;
			if (TextUtils.isEmpty(result)) {
				// An empty reply is always reported as request type 1001, whatever msg.what is.
				mCallBack.onFailure(1001, -3, "服务端返回数据异常");
				return false;
			}
			// msg.what carries the request type passed to askServerData, so each case must match a
			// code used by one of the action methods.
			switch (msg.what) {
				// 手环状态的查询
				case 1001:
					try {
						// 手环状态的查询
						BandLogs.print("手环状态查询的返回报文为：\n" + result);

						DeviceQueryResp mJson = new Gson().fromJson(result, DeviceQueryResp.class);

						if (null == mJson) {
							mCallBack.onFailure(1001, -3, "服务端返回数据错误");
						} else {
							if (TextUtils.isEmpty(mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onFailure(1001, -4, "消息流水号为空");
								return false;
							}
							// A reply counts as success only if its sequence ID matches the one
							// kept from the latest call.
							if (CommonTools.verifysequenceID(mSequenceID, mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onSuccess(1001, result);
							} else {
								mCallBack.onFailure(1001, -5, "消息流水号不匹配");
							}
						}

					} catch (Exception e) {
						BandLogs.print(e.toString());
						mCallBack.onFailure(1001, -10, "未知异常");
					}
					break;
				case 2001:// 手环个人化认证或者还原认证，服务类型为1，2
					try {
						// 手环个人化认证或者还原认证
						DeviceBindResp mJson = new Gson().fromJson(result, DeviceBindResp.class);

						// The service type only picks the log label. Other values are not logged,
						// but the reply is still checked.
						switch (mJson.getServiceType()) {
							case 1:
								BandLogs.print("手环个人化认证的返回报文为：\n" + result);
								break;
							case 2:
								BandLogs.print("手环还原认证的返回报文为：\n" + result);
								break;
							default:
								break;
						}

						if (null == mJson) {
							mCallBack.onFailure(2001, -3, "服务端返回数据错误");
						} else {
							if (TextUtils.isEmpty(mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onFailure(2001, -4, "消息流水号为空");
								return false;
							}
							if (CommonTools.verifysequenceID(mSequenceID, mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onSuccess(2001, result);
							} else {
								mCallBack.onFailure(2001, -5, "消息流水号不匹配");
							}
						}

					} catch (Exception e) {
						BandLogs.print(e.toString());
						mCallBack.onFailure(2001, -10, "未知异常");
					}
					break;

				case 3001:// 手环个人化请求，还原申请，应用状态同步，服务类型为1，2，3
					try {
						DevicePersoResp mJson = new Gson().fromJson(result, DevicePersoResp.class);

						switch (mJson.getServiceType()) {
							case 1:
								BandLogs.print("手环个人化请求的返回报文为：\n" + result);
								break;
							case 2:
								BandLogs.print("手环还原请求的返回报文为：\n" + result);
								break;
							case 3:
								BandLogs.print("应用状态同步的返回报文为：\n" + result);
								break;
							default:
								break;
						}

						if (null == mJson) {
							mCallBack.onFailure(3001, -3, "服务端返回数据错误");
						} else if (TextUtils.isEmpty(mJson.getRespHeaderInfo().getSequenceID())) {
							mCallBack.onFailure(3001, -4, "消息流水号为空");
							return false;
						} else if (CommonTools.verifysequenceID(mSequenceID,
								mJson.getRespHeaderInfo().getSequenceID())) {
							mCallBack.onSuccess(3001, result);
						} else {
							mCallBack.onFailure(3001, -5, "消息流水号不匹配");
						}

					} catch (Exception e) {
						BandLogs.print(e.toString());
						mCallBack.onFailure(3001, -10, "未知异常");
					}

					break;
				// This reply is parsed with the same DeviceBindResp class as the 2001 reply.
				case 3002:
					// 服务端收到手环返回APDU序列的执行结果后返回的报文
					BandLogs.print("卡片响应结果的返回报文为：\n" + result);
					try {
						DeviceBindResp mJson = new Gson().fromJson(result, DeviceBindResp.class);
						if (null == mJson) {
							mCallBack.onFailure(3002, -3, "服务端返回数据错误");
						} else {
							if (TextUtils.isEmpty(mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onFailure(3002, -4, "消息流水号为空");
								return false;
							}
							if (CommonTools.verifysequenceID(mSequenceID, mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onSuccess(3002, result);
							} else {
								mCallBack.onFailure(3002, -5, "消息流水号不匹配");
							}
						}

					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						BandLogs.print(e.getMessage());
						mCallBack.onFailure(3002, -10, "未知异常");
					}
					break;
				default:
					break;
			}

			// Returning false passes the message on to Handler.handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	});

}
