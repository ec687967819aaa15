/*
 * Sends band requests to the server and passes the answers back to the caller: status query,
 * authentication, personalization or restore application, and card-response reporting. Each
 * request method first stores its context, callback and sequence ID in shared fields, then checks
 * its input. It builds JSON with JsonUtils and sends it through TSMRequest with a request-type
 * constant and msgHandler. msgHandler switches on msg.what and parses the reply with Gson. It
 * compares the reply's sequence ID with the stored one and reports to the stored callback. Failure
 * codes: -1 for bad input or JSON building, -3 for an empty or unparsable reply, -4 for a missing
 * sequence ID, -5 for a mismatch and -10 for any exception. Because the fields are shared, every
 * reply is checked against the most recent call's ID and callback.
 */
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
import cn.brinevio.oa.app.band.util.Constant;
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
	 * Process-wide single instance, created lazily by getInstance.
	 */
	private static InitializeAction Instance;
	private Context mContext;
	private CallbackAggregation.DataCallBack mCallBack;

	/**
	 * Sequence ID of the latest request, compared with the header of whichever reply arrives next.
	 */
	private String mSequenceID;

	/**
	 * The TSM endpoints sit under the base URL of the setting band.tsm.url.
	 */
	private static String tsmUrl(String endpoint) {
		// Appends the endpoint name to the base from the band.tsm.url system property, or to the
		// built-in base when the property is unset, e.g. tsmUrl("deviceQuery") gives base +
		// "deviceQuery".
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
		// The fields are replaced before validation, so even a call that fails here becomes the
		// target of any reply still pending.
		this.mContext = mContext;
		this.mCallBack = mCallBack;
		this.mSequenceID = mSequenceID;
		// Any missing context, empty info or device, MSISDN, sequence ID or app version ends the
		// call with code -1 and sends nothing.
		if (null == this.mContext || info.isEmpty() || device.isEmpty()
				|| TextUtils.isEmpty(info.getMsisdn())
				|| TextUtils.isEmpty(this.mSequenceID)
				|| TextUtils.isEmpty(info.getAppVer())) {
			this.mCallBack.onFailure(Constant.DEVICE_QUERY, -1, "数据项为空！");
			return;
		}
		try {
			String mRequest = JsonUtils.generatorBaseReqJson(mSequenceID, info, device);
			if (TextUtils.isEmpty(mRequest))
				this.mCallBack.onFailure(Constant.DEVICE_QUERY, -1, "json请求为空");
			else {
				// The DEVICE_QUERY type passed here is the value msgHandler's switch on msg.what
				// expects for this reply.
				TSMRequest.askServerData(this.mContext, mRequest,
						tsmUrl("deviceQuery"),
						Constant.DEVICE_QUERY, msgHandler);
			}
		} catch (JSONException e) {
			this.mCallBack.onFailure(Constant.DEVICE_QUERY, -1,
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

			this.mCallBack.onFailure(Constant.DEVICE_AUTH, -1, "数据项为空！");

			return;
		}
		try {
			// Besides the base fields, the auth request carries serviceType (1 personalization, 2
			// restore, 3 state sync) and the random value.
			String mRequest = JsonUtils.generatorAuthReqJson(mSequenceID, info, device, serviceType, random);

			if (TextUtils.isEmpty(mRequest)) {
				this.mCallBack.onFailure(Constant.DEVICE_AUTH, -1, "json请求为空");
			} else {
				// 发送请求为个人化还原认证信息
				TSMRequest.askServerData(this.mContext, mRequest,
						tsmUrl("deviceBind"),
						Constant.DEVICE_AUTH,
						msgHandler);
			}
		} catch (JSONException e) {
			this.mCallBack.onFailure(Constant.DEVICE_AUTH, -1, "json转换错误：" + e.toString());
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
			this.mCallBack.onFailure(Constant.DEVICE_APPLY_PERSONAL_DATA, -1,
					"数据项为空！");
			return;
		}
		try {
			// The reply is routed under DEVICE_APPLY_PERSONAL_DATA and logged by serviceType 1, 2
			// or 3 in msgHandler.
			String mRequest = JsonUtils.generatorApplyPersonalReqJson(
					mSequenceID, info, device, serviceType);
			if (TextUtils.isEmpty(mRequest))
				this.mCallBack.onFailure(Constant.DEVICE_APPLY_PERSONAL_DATA, -1,
						"json请求为空");
			else {
				TSMRequest.askServerData(this.mContext, mRequest,
						tsmUrl("devicePerso"),
						Constant.DEVICE_APPLY_PERSONAL_DATA, msgHandler);
			}
		} catch (JSONException e) {
			this.mCallBack.onFailure(Constant.DEVICE_APPLY_PERSONAL_DATA, -1,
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
			this.mCallBack.onFailure(Constant.DEVICE_CARD_RES_RESULT, -1,
					"数据项为空！");
			return;
		}
		try {
			// The APDU data (execute) and its run result (flag) go into the report, which is
			// posted to the deviceApduResult endpoint.
			String execute_result = JsonUtils.generatorCardRespJson(mSequenceID, info, device, serviceType, execute,
					flag);
			if (TextUtils.isEmpty(execute_result))
				this.mCallBack.onFailure(Constant.DEVICE_CARD_RES_RESULT, -1,
						"json请求为空");
			else {
				TSMRequest.askServerData(this.mContext, execute_result,
						tsmUrl("deviceApduResult"),
						Constant.DEVICE_CARD_RES_RESULT,
						msgHandler);
			}
		} catch (JSONException e) {
			this.mCallBack.onFailure(Constant.DEVICE_CARD_RES_RESULT, -1,
					"json转换错误：" + e.toString());
		}
	}

	/**
	 * Runs each server reply through one switch keyed by msg.what, the request-type constant given
	 * to askServerData.
	 */
	private Handler msgHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;
			// An empty reply is reported as -3 under DEVICE_QUERY, before the switch, whatever
			// request type it answered.
			if (TextUtils.isEmpty(result)) {
				mCallBack.onFailure(Constant.DEVICE_QUERY, -3, "服务端返回数据异常");
				return false;
			}
			switch (msg.what) {
				// 手环状态的查询
				case Constant.DEVICE_QUERY:
					try {
						// 手环状态的查询
						BandLogs.print("手环状态查询的返回报文为：\n" + result);

						DeviceQueryResp mJson = new Gson().fromJson(result, DeviceQueryResp.class);

						if (null == mJson) {
							mCallBack.onFailure(Constant.DEVICE_QUERY, -3, "服务端返回数据错误");
						} else {
							// A blank sequence ID in the reply header gives -4, and the method
							// returns at once.
							if (TextUtils.isEmpty(mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onFailure(Constant.DEVICE_QUERY, -4, "消息流水号为空");
								return false;
							}
							// On a match, onSuccess gets the raw reply string, not the parsed
							// object; a mismatch gives -5.
							if (CommonTools.verifysequenceID(mSequenceID, mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onSuccess(Constant.DEVICE_QUERY, result);
							} else {
								mCallBack.onFailure(Constant.DEVICE_QUERY, -5, "消息流水号不匹配");
							}
						}

					} catch (Exception e) {
						BandLogs.print(e.toString());
						mCallBack.onFailure(Constant.DEVICE_QUERY, -10, "未知异常");
					}
					break;
				case Constant.DEVICE_AUTH:// 手环个人化认证或者还原认证，服务类型为1，2
					try {
						// 手环个人化认证或者还原认证
						DeviceBindResp mJson = new Gson().fromJson(result, DeviceBindResp.class);

						// The serviceType only picks the log text (1 personalization auth, 2
						// restore auth); other values are not logged.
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
							mCallBack.onFailure(Constant.DEVICE_AUTH, -3, "服务端返回数据错误");
						} else {
							if (TextUtils.isEmpty(mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onFailure(Constant.DEVICE_AUTH, -4, "消息流水号为空");
								return false;
							}
							if (CommonTools.verifysequenceID(mSequenceID, mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onSuccess(Constant.DEVICE_AUTH, result);
							} else {
								mCallBack.onFailure(Constant.DEVICE_AUTH, -5, "消息流水号不匹配");
							}
						}

					} catch (Exception e) {
						BandLogs.print(e.toString());
						mCallBack.onFailure(Constant.DEVICE_AUTH, -10, "未知异常");
					}
					break;

				case Constant.DEVICE_APPLY_PERSONAL_DATA:// 手环个人化请求，还原申请，应用状态同步，服务类型为1，2，3
					try {
						DevicePersoResp mJson = new Gson().fromJson(result, DevicePersoResp.class);

						// Types 1, 2 and 3 pick the log text for personalization, restore and
						// state sync; the checks below are the same else-if form of the other
						// branches.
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
							mCallBack.onFailure(Constant.DEVICE_APPLY_PERSONAL_DATA, -3, "服务端返回数据错误");
						} else if (TextUtils.isEmpty(mJson.getRespHeaderInfo().getSequenceID())) {
							mCallBack.onFailure(Constant.DEVICE_APPLY_PERSONAL_DATA, -4, "消息流水号为空");
							return false;
						} else if (CommonTools.verifysequenceID(mSequenceID,
								mJson.getRespHeaderInfo().getSequenceID())) {
							mCallBack.onSuccess(Constant.DEVICE_APPLY_PERSONAL_DATA, result);
						} else {
							mCallBack.onFailure(Constant.DEVICE_APPLY_PERSONAL_DATA, -5, "消息流水号不匹配");
						}

					} catch (Exception e) {
						BandLogs.print(e.toString());
						mCallBack.onFailure(Constant.DEVICE_APPLY_PERSONAL_DATA, -10, "未知异常");
					}

					break;
				case Constant.DEVICE_CARD_RES_RESULT:
					// 服务端收到手环返回APDU序列的执行结果后返回的报文
					BandLogs.print("卡片响应结果的返回报文为：\n" + result);
					try {
						// The card-result reply is parsed with the same DeviceBindResp type as the
						// auth reply, and only its header sequence ID is used.
						DeviceBindResp mJson = new Gson().fromJson(result, DeviceBindResp.class);
						if (null == mJson) {
							mCallBack.onFailure(Constant.DEVICE_CARD_RES_RESULT, -3, "服务端返回数据错误");
						} else {
							if (TextUtils.isEmpty(mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onFailure(Constant.DEVICE_CARD_RES_RESULT, -4, "消息流水号为空");
								return false;
							}
							if (CommonTools.verifysequenceID(mSequenceID, mJson.getRespHeaderInfo().getSequenceID())) {
								mCallBack.onSuccess(Constant.DEVICE_CARD_RES_RESULT, result);
							} else {
								mCallBack.onFailure(Constant.DEVICE_CARD_RES_RESULT, -5, "消息流水号不匹配");
							}
						}

					} catch (Exception e) {
						// Unlike the other branches, this one also prints the stack trace before
						// logging the message.
						ThrowableExtension.printStackTrace(e);
						BandLogs.print(e.getMessage());
						mCallBack.onFailure(Constant.DEVICE_CARD_RES_RESULT, -10, "未知异常");
					}
					break;
				default:
					break;
			}

			return false;
		}
	});

}
