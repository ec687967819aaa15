/*
 * Builds card commands as ApduCommand objects, sends their bytes through one stored
 * SeChannelManager, and reads results from the status word and data of each ApduResponse. connect
 * must succeed before any command method, because each one calls transmit on that manager.
 * disconnect closes the manager and clears the field. Amounts come back as 4-byte big-endian
 * integers in hundredths.
 */
package cn.peltania.apdu;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * 连接或断开卡片<span lang="EN-US">UICC</span>
 * <p>获取余额、校验 PIN、读卡、初始化加载、消费等
 *
 */
public class CardCommands {
	private SeChannelManager channelManager = null;

	/**
	 * @param aid 应用标识
	 * @param context ANDROID 上下文
	 * @throws SecurityException
	 * @throws NoSuchElementException
	 * @throws Exception
	 */
	public void connect(String aid, Context context)
			throws SecurityException, NoSuchElementException, Exception {
		// Connects only once; call disconnect before connecting again. Commands sent when no
		// channel opened get responses with null data. If opening throws, the manager is closed
		// and not kept, so connect can be called again.
		if (null == channelManager) {
			SeChannelManager manager = new SeChannelManager();
			try {
				manager.openChannel(aid, context);
			} catch (Exception e) {
				manager.close();
				throw e;
			}
			channelManager = manager;
		}
	}

	/**
	 * 断开卡片<span lang="EN-US">UICC</span>
	 */
	public void disconnect() {
		if (null != channelManager) {
			channelManager.close();
			channelManager = null;
		}
	}
	
	/**
	 * 读取额度
	 * @param bal 命令的 P2 参数
	 * @return 额度，失败时为 -1
	 */
	public int readAmount(byte bal) {
		// Stays -1 unless the status is 9000; on success four data bytes are read big-endian, e.g.
		// 00 00 30 39 gives 12345.
		int amount = -1;
		ApduCommand cmd = new ApduCommand(
				(byte) 0x80, 
				(byte) 0x5C, 
				(byte) 0x00, 
				bal, 
				(byte) 0x04);
		ApduResponse response = channelManager.transmit(cmd.toBytes());
		if (response.isSuccess()) {
			amount = HexUtil.bytesToInt(response.getData());
		}
		return amount;
	}
	
	public float getBalance() {
		float bal = -1;
		int amount = readAmount((byte) 0x02);
		
		if (amount >= 0) {
			// The amount is in hundredths, so 12345 becomes 123.45; a failed read keeps -1.
			bal = (float)(amount /100.0);
		}
		
		return bal;
	}
	
	/**
	 * 用默认 PIN 校验，成功后读取 P2 为 0x01 的额度
	 * @return 额度；-1 失败
	 */
	public int verifyAndReadBalance() {
		int sb = -1;
		String pin = new String("000000");
		// Lc is the byte count that parseHex makes from the six hex digits, so three data bytes
		// follow.
		ApduCommand cmd = new ApduCommand(
				(byte)0x00, 
				(byte)0x20, 
				(byte)0x00, 
				(byte)0x00, 
				(byte)parseHex(pin).length,
				parseHex(pin));
		ApduResponse response = channelManager.transmit(cmd.toBytes());
		if (response.isSuccess()) {
			sb = readAmount((byte)0x01);
			// bytesToInt is negative when the first byte has its top bit set; every negative value
			// becomes -1, so callers see one failure value.
			if (sb < 0) {
				sb = -1;
			}
		}
		return sb;
	}
	
	public ApduResponse readBinary(byte sfi, byte top, byte len) {
		// The top bit of P1 marks its low bits as a short file identifier, e.g. sfi 0x15 gives P1
		// 0x95; Le 0 asks for the whole file.
		ApduCommand cmd = new ApduCommand(
				(byte)0x00, 
				(byte)0xB0, 
				(byte)(0xFFFFFF80 | sfi), 
				top, 
				len);
		return channelManager.transmit(cmd.toBytes());
	}
	
	public ApduResponse readRecord(byte sfi, byte index) {
		// P2 puts the identifier in its top five bits and sets 0x04 so P1 is taken as the record
		// number: sfi 0x18 gives P2 0xC4.
		ApduCommand cmd = new ApduCommand(
				(byte)0x00,
				(byte)0xB2,
				index,
				(byte)((sfi << 3) & 0x00F8 | 0x04),
				(byte)0x00);
		return channelManager.transmit(cmd.toBytes());
	}
	
	public ApduResponse sendHex(String hexStr) {
		return channelManager.transmit(parseHex(hexStr));
	}

	public ApduResponse initializeLoad(byte keyVer, 
			byte algorithm, 
			int amount, 
			byte[] terminalTxn) {
		// Eleven bytes: one algorithm byte, four amount bytes and six terminalTxn bytes; more than
		// six throws BufferOverflowException, fewer leave zeros.
		ByteBuffer temp = ByteBuffer.allocate(11);
		byte[] amnt = HexUtil.intToBytes(amount);
		temp.put(algorithm).put(amnt).put(terminalTxn);
		
		// Le 0x10 asks for the 16 bytes that InitLoadResponse splits.
		ApduCommand cmd = new ApduCommand(
				(byte)0x80,
				(byte)0x50,
				(byte)0x00,
				keyVer,
				(byte)0x0B,
				temp.array(),
				(byte)0x10);
		
		return channelManager.transmit(cmd.toBytes());
	}
	
	public boolean verifyPin(String pin) {
		byte[] pinBytes = parseHex(pin);
		// parseHex gives null for odd-length or non-hex text, so nothing is sent then.
		if (null == pinBytes) {
			return false;
		}
		ApduCommand cmd = new ApduCommand(
				(byte) 0x00, 
				(byte) 0x20, 
				(byte) 0x00, 
				(byte) 0x00, 
				(byte) pinBytes.length,
				pinBytes);
		ApduResponse response = channelManager.transmit(cmd.toBytes());
		return response.isSuccess();
	}
	
	public ApduResponse debit(byte[] amount, byte[] type, byte[] random) {
		// The three arrays together must fit in the 11 bytes named by Lc, or put throws; unused
		// bytes stay zero.
		ByteBuffer temp = ByteBuffer.allocate(11);
		temp.put(amount).put(type).put(random);
		byte lc = (byte)0x0B;
		byte le = (byte)0x04;
		ApduCommand cmd = new ApduCommand(
				(byte)0x80,
				(byte)0x52,
				(byte)0x00,
				(byte)0x00,
				lc,
				temp.array(),
				le);
		return channelManager.transmit(cmd.toBytes());
	}
	
	/**
	 * 将<span lang="EN-US">s</span>解析到<span lang="EN-US">hex</span>
	 * 
	 * @param s 要解析的字符串，忽略空格、制表符、换行及末尾的分号
	 * @return hex 表示；长度为奇数或解析错误时返回 null
	 */
	public static byte[] parseHex(String s) {
		// Example: "80 5C;" loses its space and its last semicolon, becomes "805C" and gives
		// {0x80, 0x5C}.
		Vector<Integer> v = new Vector<Integer>();
		s = new String(s).replaceAll(" ", "").replaceAll("\t", "")
				.replaceAll("\n", "");

		if (s.endsWith(";")) {
			s = s.substring(0, s.length() - 1);
		}

		if (0 != s.length() % 2) {
			return null;
		}

		int val;
		while (s.length() > 0) {
			try {
				val = Integer.parseInt(s.substring(0, 2), 16);
			} catch (NumberFormatException e) {
				return null;
			}
			v.add(val);
			s = s.substring(2);
		}

		byte[] msg = new byte[v.size()];
		int i = 0;
		Iterator<Integer> t = v.iterator();
		while (t.hasNext()) {
			msg[i++] = (byte) t.next().intValue();
		}
		return msg;
	}


}
