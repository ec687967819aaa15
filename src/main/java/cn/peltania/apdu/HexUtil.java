/*
 * Converts between byte arrays, 4-byte big-endian integers and hexadecimal text, for both building
 * commands and showing card data.
 */
package cn.peltania.apdu;

/**
 * APDU 工具
 * <p>字节和16进制字符串转换，十六进制与字节转换等
 */
public class HexUtil {
	public static int bytesToInt(byte[] b) {
		return bytesToIntAt(b,0);
	}
	
	public static int bytesToIntAt(byte[] b, int i){
	    int num=0;
	    for(int j = 0; j < 4;j++){
	    	// Big-endian: b[i] becomes the highest byte, so 00 00 30 39 at offset i gives 12345;
	    	// four bytes must exist from i onward.
	    	num = num + ((b[j+i]&0xFF) << 8*(3-j));
	    }
	    return num;
	}
	
	public static byte[] intToBytes(int num){
		byte[] b = new byte[4];
		// This is the reverse of bytesToIntAt: 12345 becomes 00 00 30 39.
		b[3] = (byte) (num & 0xff);
	    b[2] = (byte) (num >> 8 & 0xff);
	    b[1] = (byte) (num >> 16 & 0xff);
	    b[0] = (byte) (num >> 24 & 0xff);
	    return b;
	 }

	public static byte[] zeroBlock = new byte[8];
	public static byte[] spaceBlock = new byte[]{' ',' ',' ',' ',' ',' ',' ',' ',};

	/**
	 * 将单个字节转换为十六进制字符串
	 * @param b 字节
	 * @return 十六进制字符串
	 */
	public static String byteToHex(byte b) {
		byte[] array = { b };
		return bytesToHex(array);
	}

	public static byte[] hexToBytes(String hexStr) {
		// Null, empty and odd-length strings return null; a pair that is not hex makes
		// Integer.parseInt throw NumberFormatException.
		if (hexStr != null && 0 != hexStr.length() && 0 == hexStr.length() % 2) {
			byte[] bytes = new byte[hexStr.length() / 2];
			StringBuffer sb = new StringBuffer(hexStr);
			for (int i = 0; i < sb.length() - 1; i += 2) {
				String bs = hexStr.substring(i, i + 2);
				bytes[i / 2] = (byte) Integer.parseInt(bs, 16);
			}
			return bytes;
		} else {
			return null;
		}
	}

	public static String bytesToHex(byte[] bytes) {
		if (bytes != null) {
			StringBuffer sb = new StringBuffer();
			for (byte bs : bytes) {
				// Values below 0x10 get a leading zero so every byte takes two characters, e.g.
				// 0x0A gives "0A".
				if ((bs & 0xff) < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(bs & 0xff));
			}
			return sb.toString().toUpperCase();
		}
		return "";
	}
	
	public static byte[] hexToBytesRaw(final String hex){
		// Nothing is checked here, and an odd last character is dropped by the division.
		final int length = hex.length() / 2;
		final byte[] raw = new byte[length];
		final char[] hexChars = hex.toCharArray();
		for(int i = 0; i < length; ++i){
			final int value = (hexDigitValue(hexChars[i * 2]) << 4) | hexDigitValue(hexChars[i * 2 + 1]);
			raw[i] = (byte)value;
		}
		return raw;
	}
	
	private static byte hexDigitValue(final char hex)
	{
		// Upper- and lowercase hex digits are found; any other character maps to -1.
		return (byte)"0123456789ABCDEF".indexOf(Character.toUpperCase(hex));
	}
}
