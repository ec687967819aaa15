/*
 * Watches call state and forwards caller data to a connected BLE device through BTLinkerUtils. On
 * ringing it stores the number, and sendCallPhone encodes the contact name, or else the number, as
 * UTF-16 bytes XORed with a seed derived from two random bytes, framed with a 9-byte header and a
 * 2-byte trailer. That send sets missedCallPending, and the next idle or offhook state consumes it
 * by sending an 11-byte packet from sendMissCall. The static helpers convert between hex text,
 * characters and bytes.
 */
package com.veltedor.lib.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.lib.utils.LogPut;

import java.util.Random;

public class MyPhoneListener extends PhoneStateListener {

	private String phoneNumber = "";// 存放电话号码
	/**
	 * Set only when sendCallPhone finds the link up, and cleared when sendMissCall is triggered,
	 * so each ring yields at most one such packet.
	 */
	private boolean missedCallPending = false;
	private byte ramKeyMask = (byte) 0xD5;
	private Context context = null;

	public MyPhoneListener(Context context) {
		this.context = context;
	}

	/**
	 * Reads pairs of hex characters into bytes, e.g. "00E3" gives {0x00, 0xE3}; an odd trailing
	 * character is ignored because the count is length/2.
	 */
	public static byte[] HexString2Bytes1(String src) {
		byte[] ret = new byte[src.length() / 2];
		byte[] tmp = src.getBytes();
		for (int i = 0; i < src.length() / 2; i++) {
			ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);

		}
		return ret;
	}

	/**
	 * Column 2 of the projection is DISPLAY_NAME; with no cursor or no rows the raw number is
	 * returned, and a null number gives "".
	 */
	private String lookupContactName(Context context) {
		String name = "";
		if (phoneNumber != null) {
			Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI, this.phoneNumber), new String[] {
					ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
					ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.TYPE,
					ContactsContract.PhoneLookup.LABEL }, null, null, null);

			if (cursor == null) {
				name = phoneNumber;
			} else {
				if (cursor.getCount() == 0) {
					name = phoneNumber;
				} else if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// 取得联系人姓名

					name = cursor.getString(2);
				}
			}
		}
		return name;
	}

	/**
	 * Left-pads to an even length, so "b" becomes "0b" and yields {0x0B}.
	 */
	public static byte[] hex2byte(String inHex) {
		while (inHex.length() % 2 != 0) {
			inHex = "0" + inHex;
		}

		return hex2byte(inHex.getBytes(), 0, inHex.length() >> 1);
	}

	public static byte[] hex2byte(byte[] b, int offset, int len) {
		byte[] d = new byte[len];

		for (int i = 0; i < len * 2; i++) {
			int shift = (i % 2 == 1) ? 0 : 4;
			// Even positions fill the high nibble and odd ones the low nibble of the
			// zero-initialised byte.
			d[i >> 1] |= Character.digit((char) b[offset + i], 16) << shift;
		}
		return d;
	}

	/**
	 * Reads the decimal digits as hex, so 123 becomes "0123" and then {0x01, 0x23}; values longer
	 * than four characters return null.
	 */
	public static byte[] int2Bytes(int rel) {
		byte[] bt = new byte[2];
		String relString = String.valueOf(rel);
		if (relString.length() > 4) {
			return null;
		} else {
			try {
				String stringData = "";
				stringData = padleft(relString, 4, '0');
				bt = hex2byte(stringData);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bt;
	}

	/**
	 * Trims first, then pads on the left, e.g. ("7", 4, '0') gives "0007"; input longer than Len
	 * returns "error".
	 */
	public static String padleft(String SrcStr, int Len, char AddedStr) {
		String ResultStr = "";

		ResultStr = SrcStr.trim();
		if (ResultStr.length() > Len) {
			return "error";
		} else {

			StringBuilder strBuilder = new StringBuilder(Len);
			int iLoops = Len - ResultStr.length();
			while (iLoops-- > 0)
				strBuilder.append(AddedStr);
			strBuilder.append(ResultStr);
			return strBuilder.toString();
		}
	}

	/**
	 * Each char becomes four hex digits of its UTF-16 code unit, e.g. "A1" gives "00410031"; an
	 * empty string still gives one zero unit.
	 */
	public static String toUnicode1(String signature) {
		if (signature.equals("")) {
			return "0000";
		} else {

			String[] strUnicodes = new String[signature.length()];
			String strUnicode = "";

			for (int i = 0; i < signature.length(); i++) {

				strUnicodes[i] = Integer.toHexString((int) signature.charAt(i));

				// every character takes four hex digits
				while (strUnicodes[i].length() < 4) {
					strUnicodes[i] = "0" + strUnicodes[i];
				}

				strUnicode = strUnicode + strUnicodes[i];
			}
			return strUnicode;
		}
	}

	/**
	 * 讲两个ASCII字符合成一个字节； 如："E3" -> 0xE3
	 * 
	 * @param src0
	 *            byte 高位
	 * @param src1
	 *            byte 低位
	 * @return byte
	 */
	public static byte uniteBytes(byte src0, byte src1) {
		// "0xE" decodes to 14 and is shifted to 0xE0; XOR with the low nibble combines the two
		// disjoint halves, giving 0xE3 for "E3".
		byte b0 = Byte.decode("0x" + new String(new byte[] { src0 }));
		b0 = (byte) (b0 << 4);
		byte b1 = Byte.decode("0x" + new String(new byte[] { src1 }));
		byte ret = (byte) (b0 ^ b1);
		return ret;
	}

	/**
	 * lrc
	 * 
	 */
	public byte LRC(byte[] bytedata) {
		// XOR of every byte; an empty array gives 0.
		byte lrc = 0;
		for (int i = 0; i < bytedata.length; i++) {
			lrc = (byte) (lrc ^ bytedata[i]);
		}
		return lrc;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		// 没有任何状态的时候, 初始状态
		case TelephonyManager.CALL_STATE_IDLE:
			if (missedCallPending) {
				missedCallPending = false;
				sendMissCall();
			}
			break;

		// 电话挂起
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (missedCallPending) {
				missedCallPending = false;
				sendMissCall();
			}
			break;
		// 来电铃声
		case TelephonyManager.CALL_STATE_RINGING:
			// 来电铃声,设置电话号码属性
			this.phoneNumber = incomingNumber;

			lookupContactName(context);
			sendCallPhone();
			break;
		default:
			break;
		}
	}

	public byte ramkey(byte[] key) {
		// In Java & binds tighter than ^, and ~0x00 keeps all bits, so this is (key[1] ^ key[0]) &
		// 0xD5; {0x12, 0x34} gives 0x26 & 0xD5 = 0x04.
		return (byte) ((key[1] & ~0x00 ^ key[0]) & ramKeyMask);
	}

	public byte[] randomHex(int length) {
		byte[] result = new byte[length];
		new Random().nextBytes(result);
		return result;
	}

	public void sendCallPhone() {
		if (null != BTLinkerUtils.getInstance()) {
			// Nothing is sent, and no missed-call packet is armed, unless the link reports
			// connected.
			if (BTLinkerUtils.getInstance().internalInterfaceGetBleState()) {
				missedCallPending = true;
				String dataString = lookupContactName(context);
				LogPut.xrzPrint("phoneData=" + dataString);
				byte[] dataByte = null;
				if (null != dataString) {
					String dataStr = toUnicode1(dataString);
					dataByte = HexString2Bytes1(dataStr);
				} else {
					return;
				}
				int phoneDataLen = dataByte.length;
				int phonePacketLen = 0;
				int phoneValue = -1;
				// The payload is capped at 24 bytes (12 UTF-16 chars); e.g. "Bob" gives 6 bytes
				// and a 9+6+2 = 17-byte packet.
				if (phoneDataLen <= 24) {
					phonePacketLen = 9 + phoneDataLen + 2;
					phoneValue = phoneDataLen;
				} else {
					phonePacketLen = 9 + 24 + 2;
					phoneValue = 24;
				}
				byte[] phoneData = new byte[phonePacketLen];
				byte[] rand = randomHex(2);
				byte seed = ramkey(rand);
				byte phoneDataType = (byte) (seed ^ 0x03);
				for (int i = 0; i < phoneValue; i++) {// dataByte是手机名字，及电话号码字编码
					// Payload starts after the header and each byte is XORed with the seed.
					phoneData[i + 9] = (byte) (dataByte[i] ^ seed);
				}
				String dataLen = Integer.toHexString(phoneData.length);
				// The packet is at most 35 bytes (0x23), so its hex length fits one byte; 17 gives
				// "11", which becomes 0x11 at index 3.
				byte[] dataHex = hex2byte(dataLen);

				byte[] phoneHead = new byte[9];
				phoneHead[0] = (byte) 0x8A;
				phoneHead[1] = (byte) 0xFF;
				phoneHead[3] = (byte) dataHex[0];
				phoneHead[4] = (byte) 0xC7;
				phoneHead[5] = (byte) 0x13;
				phoneHead[6] = rand[0];
				phoneHead[7] = rand[1];
				// Index 2 stays 0, and the type byte is the seed XOR 0x03.
				phoneHead[8] = (byte) (phoneDataType);// ramkey
				System.arraycopy(phoneHead, 0, phoneData, 0, phoneHead.length);
				// The trailer is written after the header copy, in the last two slots, past the
				// payload.
				phoneData[phoneData.length - 2] = 0x00;
				phoneData[phoneData.length - 1] = 0x06;
				StringBuilder SBuilder = new StringBuilder(phoneData.length);
				for (byte byteHex : phoneData)
					SBuilder.append(String.format("%02X ", byteHex));
				LogPut.xrzPrint("call phone send==");
				BTLinkerUtils.getInstance().writeToDevice(phoneData);// 执行电话号码及电话名字的发送
			}
		}
	}

	public void sendMissCall() {
		if (null != BTLinkerUtils.getInstance()) {
			if (BTLinkerUtils.getInstance().internalInterfaceGetBleState()) {

				byte[] missCallData = new byte[11];
				byte[] rand = randomHex(2);
				byte seed = ramkey(rand);
				byte phoneDataType = (byte) (seed ^ 0x01);

				String dataLen = Integer.toHexString(missCallData.length);
				// 11 gives "b", which is padded to "0b", so index 3 holds 0x0B.
				byte[] dataHex = hex2byte(dataLen);
				byte[] missCallHead = new byte[11];
				missCallHead[0] = (byte) 0x8A;
				missCallHead[1] = (byte) 0xFF;
				missCallHead[3] = (byte) dataHex[0];
				missCallHead[4] = (byte) 0xC7;
				missCallHead[5] = (byte) 0x19;
				missCallHead[6] = rand[0];
				missCallHead[7] = rand[1];
				// The type is the seed XOR 0x01, and there is no payload; index 9 stays 0 and
				// index 10 closes the frame.
				missCallHead[8] = (byte) (phoneDataType);// ramkey
				missCallHead[10] = (byte) 0x06;
				System.arraycopy(missCallHead, 0, missCallData, 0,
						missCallHead.length);

				LogPut.xrzPrint("call miss send==");
				BTLinkerUtils.getInstance().writeToDevice(missCallData);
			}
		}
	}
}
