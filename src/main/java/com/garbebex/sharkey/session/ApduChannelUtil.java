/*
 * Sends hex-string APDUs to the connected device through `ChannelActionCmd` and hands back hex
 * responses. `openChannel` and `closeChannel` record the channel state in `SessionHolder`. The
 * transmit methods pass lists to `transmitListWithTimeout`, which packs two or more APDUs into one
 * "FFFF"-prefixed frame. `sendApdu` checks the length, may split the APDU into a probe header and
 * a body, and calls `sendWithRetries`. That method follows up 61xx/6Cxx status words for single
 * APDUs. `parseResponse` then splits packed responses back into a list.
 */
package com.garbebex.sharkey.session;

import com.garbebex.sharkey.connection.SharkeyConnManager;
import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.command2.ChannelActionCmd;
import com.garbebex.sharkey.command2.ChannelResp;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.session.error.ApduException;
import com.garbebex.sharkey.crypto.AppContext;
import com.garbebex.sharkey.crypto.ByteUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * APDU通道工具类
 *
 */
public class ApduChannelUtil {

	/** 日志 */
	private static final Logger LOG = LoggerFactory.getLogger(ApduChannelUtil.class.getSimpleName());

	/** 流量通道标识 */
	private static final String TRAFFIC_TAG = "sharkey_traffic";

	
	/**
	 * Returns true without switching when the device is product type 2 with a version that
	 * `matchesVersion` accepts for "1.67", or when its speed mode is already 3. Otherwise it
	 * returns the result of `switchToFastMode(io)`. It gives false when no device is connected or
	 * when any exception is thrown.
	 */
	private static boolean ensureFastMode(boolean io) {
		// 确保蓝牙处于高速模式
		LOG.info("query ble speed mode ");
		try {
			SharkeyConnManager instance = SharkeyConnManager.getInstance();
			DeviceInfo device = instance.getConnectedDevice();
			if (device != null) {
				// W1 老版本不需要配置高速
				if (device.getProductType() == 2
						&& AppContext.matchesVersion("1.67", device.getVersion())) {
					LOG.info("old ver w1, no need turn to fast!");
					return true;
				}
				// 已经是高速模式
				if (device.getSpeedSettings().getMode() == 3) {
					return true;
				} else {
					LOG.info("query ble speed mode result not fast model,need turn to fast ");
					return instance.switchToFastMode(io); // 配置为高速模式
				}
			}
		} catch (Exception exp) {
			LOG.error("turn to fast ble model error!", exp);
		}
		return false;

	}
	
	

	/**
	 * 打开高速模式
	 * */
	public static boolean enableFastMode() {

		return ensureFastMode(false);

	}

	/**
	 * 打开流量APDU通道
	 * 
	 * @return 成功/失败
	 */
	public static boolean openTrafficChannel() {
		// The open action carries no payload, so only the response decides success.
		ChannelActionCmd cmd = new ChannelActionCmd(ChannelActionCmd.ChannelAction.OPEN_CHANNEL, null, false);
		return openChannel(cmd, TRAFFIC_TAG);
	}

	/**
	 * 打开APDU通道
	 * 
	 * @param cmd
	 * @param channelKey
	 * @return 成功/失败
	 */
	public static boolean openChannel(ChannelActionCmd cmd, String channelKey) {
		LOG.info("open apdu channel");
		boolean result = false;
		ChannelResp resp = cmd.sendSync();
		if (resp == null) {
			LOG.info("open apdu channel fail");
			result = false;
		} else if (ChannelResp.DEFAULT_HEX.equalsIgnoreCase(ByteUtils2.bytesToHex(resp.getData()))) {
			result = true;
			SessionHolder.open(channelKey);
			LOG.info("open apdu channel  success!");
		} else {
			LOG.info("open apdu channel fail");
			result = false;
		}
		return result;
	}

	/**
	 * 关闭APDU通道
	 * 
	 * @return 成功/失败
	 */
	public static boolean closeTrafficChannel() {
		ChannelActionCmd cmd = new ChannelActionCmd(ChannelActionCmd.ChannelAction.CLOSE_CHANNEL, null, false);
		return closeChannel(cmd);
	}

	/**
	 * 关闭APDU通道
	 * 
	 * @param cmd
	 * @return 成功/失败
	 */
	public static boolean closeChannel(ChannelActionCmd cmd) {
		LOG.info("close apdu channel");
		boolean result = false;
		ChannelResp resp = cmd.sendSync();
		// Closing only needs a non-null response, whatever its data holds; `SessionHolder` is
		// cleared only in that case.
		if (resp != null) {
			result = true;
			SessionHolder.close();
			LOG.info("close apdu channel  success!");
		} else {
			LOG.info("close apdu channel fail");
			result = false;
		}
		return result;
	}

	/**
	 * APDU传输
	 * 
	 * @param apdu
	 * @return 应答十六进制字符串
	 */
	public static String transmit(String apdu) throws ApduException {

		// A timeout of 0 is raised to 5000 ms inside `sendWithRetries`.
		return transmitWithTimeout(apdu, 0);
	}

	/**
	 * 多条APDU传输
	 * 
	 * @param cmdapduList
	 * @return 应答十六进制字符串List
	 */
	public static List<String> transmitList(List<String> cmdapduList) throws ApduException {
		return transmitListWithTimeout(cmdapduList, 0);
	}

	/**
	 * APDU传输
	 * 
	 * @param apdu
	 * @param timeoutMs
	 * @return 应答十六进制字符串
	 */
	public static String transmitWithTimeout(String apdu, int timeoutMs) throws ApduException {
		List<String> cmdapduList = new ArrayList<String>();
		cmdapduList.add(apdu);

		List<String> respApduList = transmitListWithTimeout(cmdapduList, timeoutMs);
		if (respApduList != null && respApduList.size() > 0) {
			// In single mode the parsed list always holds one element: the raw response hex, which
			// is an empty string when a split probe got no reply.
			return respApduList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 多条APDU传输
	 * 
	 * @param apduList
	 * @param timeoutMs
	 * @return 应答十六进制字符串List
	 */
	public static List<String> transmitListWithTimeout(List<String> apduList, int timeoutMs) throws ApduException {
		// A null or empty list leaves `sendApdu` as "", and `sendApdu` rejects that by throwing
		// `ApduException`.
		String sendApdu = "";
		boolean multiFlag = false;
		if (apduList != null && apduList.size() > 0) {
			if (apduList.size() == 1) {
				sendApdu = apduList.get(0);
			} else {
				multiFlag = true;
				// Packed frame is "FFFF", then for each APDU a 4-hex-digit byte length and the
				// APDU itself; ["00A4", "80CA9F7F00"] becomes "FFFF000200A4000580CA9F7F00".
				sendApdu = "FFFF";
				for (String singleApdu : apduList) {
					String len = Integer.toHexString(singleApdu.length() / 2);
					// `%4s` pads on the left with spaces, which become zeros; the 536-character
					// cap in `sendApdu` keeps every length well under four hex digits.
					sendApdu += String.format("%4s", len).replace(" ", "0") + singleApdu;
				}
			}
		}
		List<String> result = null;
		// `ApduException` thrown by `sendApdu` propagates to the caller; only parse failures are
		// turned into a null result.
		String respStr = sendApdu(sendApdu, timeoutMs, multiFlag);
		try {
			result = parseResponse(respStr, multiFlag);
		} catch (Exception exp) {
			LOG.error("parser apdu resp exception!!", exp);
			result = null;
		}
		return result;
	}

	/**
	 * 自动选择APDU传输,多条或单条根据传入的指令格式来定
	 * 
	 * @param apdu
	 * @param timeoutMs
	 * @return 应答十六进制字符串
	 */
	public static String transmitAuto(String apdu, int timeoutMs) {
		boolean multiFlag = false;
		// The packed format is detected by its "FFFF" prefix, but the raw response hex is returned
		// unparsed, so the caller must split packed responses itself.
		if (StringUtils.isNotBlank(apdu) && StringUtils.startsWithIgnoreCase(apdu, "FFFF")) {
			multiFlag = true;
		}
		String respStr = sendApdu(apdu, timeoutMs, multiFlag);
		return respStr;
	}

	private static String sendApdu(String apdu, int timeoutMs, boolean multiFlag) {

		// 536 hex characters is 268 bytes, and in packed mode this count includes the "FFFF" and
		// length prefixes.
		if (apdu.length() > 536) {
			LOG.info("apdu lengh over 268");
			throw new ApduException("apdu lengh over 268");
		}
		if (apdu.length() == 0) {
			LOG.info("apdu lengh error");
			throw new ApduException("apdu lengh is 0");
		}
		String respStr = "";
		List<byte[]> cmdList = splitApdu(apdu);
		if (cmdList.size() == 1) {
			LOG.info("totla apdu to send");
			respStr = ByteUtils2.bytesToHex(sendWithRetries(cmdList.get(0), multiFlag, null, timeoutMs));
		} else {
			LOG.info("split apdu to send");
			// The header part goes first as a probe, and the body is then sent with the probe
			// command's type set as its id.
			Map<String, Object> probeResult = sendProbe(cmdList.get(0));
			boolean probeFlag = (Boolean) probeResult.get("sendResult");
			// With no probe response the body is never sent and `respStr` stays "".
			if (probeFlag) {
				byte cmdId = (Byte) probeResult.get("id");
				respStr = ByteUtils2.bytesToHex(sendWithRetries(cmdList.get(1), multiFlag, new byte[] { cmdId }, timeoutMs));
			}
		}
		LOG.debug("APDU util respStr:{}", respStr);
		return respStr;
	}

	/**
	 * In packed mode it reads a 4-hex-digit byte length, then that many bytes, and repeats:
	 * "000290000003ABCDEF" gives ["9000", "ABCDEF"]. A truncated string throws, and
	 * `transmitListWithTimeout` turns that into null.
	 */
	private static List<String> parseResponse(String respStr, boolean multiFlag) {

		List<String> respApdulist = new ArrayList<String>();
		if (!multiFlag) {
			LOG.debug("not multiFlag:{}", respStr);
			respApdulist.add(respStr);
		} else {
			LOG.debug("is multiFlag:{}", respStr);
			int apduStart = 0;
			int totalLen = respStr.length();
			while (apduStart < totalLen) {
				String apduSubLength = respStr.substring(apduStart, apduStart + 4);
				int apduLength = Integer.parseInt(apduSubLength, 16);
				int valueStart = apduStart + 4;
				int valueEnd = valueStart + apduLength * 2;

				String respApdu = respStr.substring(valueStart, valueEnd);
				respApdulist.add(respApdu);
				apduStart = valueEnd;
			}

		}
		return respApdulist;
	}

	private static Map<String, Object> sendProbe(byte[] cmdBytes) {
		ChannelActionCmd probeCmd = new ChannelActionCmd(ChannelActionCmd.ChannelAction.SEND_APDU, cmdBytes, false);
		ChannelResp respProbe = probeCmd.sendSync();
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("sendResult", respProbe != null);
		// `sendApdu` unboxes this entry as a `Byte`.
		returnMap.put("id", probeCmd.getCmdType());
		return returnMap;
	}

	/**
	 * 发送APDU指令并获取应答，应答为61xx或6Cxx时自动重新获取
	 * 
	 * @param apdu
	 *            发送的APDU
	 * @param id
	 *            原APDU的ID值，为null时不设置
	 * @return
	 */
	private static byte[] sendWithRetries(byte[] apdu, boolean multiFlag, byte[] id, int timeoutMs) {
		// The floor applies to every send, so callers passing 0 get 5000 ms.
		if (timeoutMs < 5000) {
			LOG.warn("APDU timeout less than 5000ms, set to 5000ms!");
			timeoutMs = 5000;
		}
		
		byte[] result = null;
		ChannelActionCmd cmd = new ChannelActionCmd(ChannelActionCmd.ChannelAction.SEND_APDU, apdu, false);
		cmd.setTimeoutMs(timeoutMs);
		// An id is supplied only for the body of a split APDU, copying the probe's command type.
		if (id != null) {
			cmd.setCmdType(id[0]);
		}
		ChannelResp resp = cmd.sendSync();

		if (resp == null) {
			LOG.info("apdu resp is null!!");
			result = null;
		} else {
			byte[] data = resp.getData();
			if (data == null || data.length == 0) {
				LOG.info("apdu resp is null!!");
				result = null;
			} else if (multiFlag) {
				LOG.info("multi  apdu resp ,not check INS、61xx、6cxx,return apdu resp!!");
				result = resp.getData();
			} else {
				// Each pass inspects the current response; a follow-up command replaces both `cmd`
				// and `resp` and loops again. The loop ends on an empty response or one without a
				// 61/6C SW1, and it sets no limit on the number of follow-ups.
				while (true) {
					if (resp == null || resp.getData() == null || resp.getData().length == 0) {
						LOG.info("apdu resp is null!!");
						return null;
					}
					LOG.info("single  apdu resp ,check is INS");
					if (isInsEcho(cmd, resp)) {
						LOG.info("is INS,deal INS");
						byte[] data2 = stripInsHeader(resp);
						resp.setData(data2);
						if (needsGetResponse(resp)) {
							LOG.info("apdu resp with 61xx or 6cxx,deal 61xx or 6cxx");
							byte[] apduRestSend = buildGetResponseApdu(cmd, resp);
							LOG.info("resend apdu:" + ByteUtils2.bytesToHex(apduRestSend));
							// Replacing `cmd` makes the next INS check and any 6Cxx rebuild use
							// the follow-up command, not the first one.
							cmd = new ChannelActionCmd(ChannelActionCmd.ChannelAction.SEND_APDU, apduRestSend, false);
							cmd.setTimeoutMs(timeoutMs);
							resp = cmd.sendSync();
							continue;
						}
						LOG.info("apdu resp without 61xx or 6cxx,return resp");
					} else {
						if (needsGetResponse(resp)) {
							LOG.info("apdu resp with 61xx or 6cxx,deal 61xx or 6cxx!!");
							byte[] apduRestSend = buildGetResponseApdu(cmd, resp);
							LOG.info("resend apdu:" + ByteUtils2.bytesToHex(apduRestSend));
							cmd = new ChannelActionCmd(ChannelActionCmd.ChannelAction.SEND_APDU, apduRestSend, false);
							cmd.setTimeoutMs(timeoutMs);
							resp = cmd.sendSync();
							continue;
						}
						LOG.info("single  apdu resp ,not  INS、61xx、6cxx,return apdu resp!!");
					}
					return resp.getData();
				}
			}

		}

		return result;
	}

	/**
	 * 获取响应指令需要根据原指令生成:
	 * 61xx 生成 00C00000xx，6Cxx 修改原指令的长度
	 * 
	 * @param resp
	 * @return apdu
	 */
	private static byte[] buildGetResponseApdu(ChannelActionCmd cmd, ChannelResp resp) {
		try {
			byte[] data = resp.getData();
			// The last two bytes are the status word; a response shorter than two bytes throws,
			// and the catch below turns that into null.
			byte sw1 = data[data.length - 2];
			byte sw2 = data[data.length - 1];
			if (0x61 == sw1) {
				LOG.info("gen 61xx apdu");
				// Masking with 0xFF stops sign extension, so SW2 0x9A gives "9a", not "ffffff9a";
				// SW 6110 yields "00C0000010".
				String length = Integer.toHexString(sw2 & 0xFF);
				if (length.length() < 2)
					length = "0" + length;
				return ByteUtils2.hexToBytes("00C00000" + length);
			} else if (0x6C == sw1) {
				LOG.info("gen 6cxx apdu");
				// The previous command is rebuilt with its last byte replaced by SW2; for example,
				// a command ending 00 answered with 6C20 is resent ending 20.
				byte[] sendData = cmd.buildData();
				// 修改原指令的长度
				sendData[sendData.length - 1] = sw2;
				return sendData;
			} else {
				LOG.info("resp not 61xx nor  6cxx ,error,return null");
				return null;
			}
		} catch (Exception exp) {
			LOG.error("gen 61xx、6cxx", exp);
		}
		return null;
	}

	/**
	 * 是否是需要重新获取应答指令的返回码:
	 * 6Cxx,61xx
	 * 
	 * @param resp
	 * @return 是/否
	 */
	private static boolean needsGetResponse(ChannelResp resp) {
		byte[] data = resp.getData();
		byte sw1 = data[data.length - 2];
		// Only SW1 is examined; SW2 may be any value.
		if (0x61 == sw1) {
			LOG.info("apdu resp with 61xx");
		} else if (0x6C == sw1) {
			LOG.info("apdu resp with 6cxx");
		} else {
			return false;
		}
		return true;
	}

	private static boolean isInsEcho(ChannelActionCmd cmd, ChannelResp resp) {
		// When the device reports enabled, responses are never treated as echoing the INS byte.
		if (SharkeyBleComm.getDevice().isEnabled()) {
			LOG.debug("7816 no ins in head.");
			return false;
		} else {
			byte[] sendData = cmd.buildData();
			byte[] respData = resp.getData();
			// Byte 1 of a command APDU is INS, so a response starting with that byte is treated as
			// an echo.
			return (sendData[1] == respData[0]);
		}
	}

	/**
	 * 去掉第一个字节，即INS命令
	 * 
	 * @param resp
	 * @return
	 */
	private static byte[] stripInsHeader(ChannelResp resp) {
		String tempStr = ByteUtils2.bytesToHex(resp.getData());
		// Dropping the first two hex characters removes exactly the first byte.
		return ByteUtils2.hexToBytes(tempStr.substring(2, tempStr.length()));
	}

	/**
	 * 非7816模式下，超过8字节的APDU拆分为5字节的头部和剩余数据两部分
	 * 
	 * @param apduUpload
	 * @return
	 */
	private static List<byte[]> splitApdu(String apduUpload) {
		List<byte[]> apduList = new ArrayList<byte[]>();

		// When the device reports enabled, the APDU is never split, whatever its length.
		if (SharkeyBleComm.getDevice().isEnabled()) {
			LOG.debug("7816 apdu not need split!!");
			apduList.add(ByteUtils2.hexToBytes(apduUpload));
		} else {

			// More than 16 hex characters (8 bytes) splits into a 5-byte header and the rest:
			// "00A4040008A000000003000000" gives "00A4040008" and "A000000003000000".
			if (apduUpload.length() > 16) {
				LOG.info("device type=W1,device version<1.68,apdu length>8; apdu need split!!");
				String header = apduUpload.substring(0, 10);
				String body = apduUpload.substring(10, apduUpload.length());
				byte[] sendHeader = ByteUtils2.hexToBytes(header);
				byte[] sendBody = ByteUtils2.hexToBytes(body);
				apduList.add(sendHeader);
				apduList.add(sendBody);
			} else {
				apduList.add(ByteUtils2.hexToBytes(apduUpload));
			}
		}
		return apduList;
	}

}
