/*
 * Converts between hex text, byte arrays and fixed-width integers, and wraps Java object
 * serialization, all as stateless static helpers. Hex text is parsed two ASCII characters per byte
 * (uniteBytes, getByteArray) and produced two digits per byte. Integer packing comes in both
 * big-endian (intToByteArray, intTo2byte) and little-endian (int2byte, byte2int) forms, so callers
 * must pair the matching encoder and decoder. The only shared state is the two-byte array that
 * bytearray21 appends; backByte and getHexRandomByte build hex text and reparse it through
 * HexString2Bytes.
 */
package cn.brinevio.oa.app.band.util;

import android.annotation.SuppressLint;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class HexUtils {
    // status word 0x90 0x00 appended by bytearray21
    static byte[] b = {-112, 0};

    /**
     * Each argument is one ASCII hex digit that Byte.decode reads with a 0x prefix, and the first
     * becomes the high nibble: '3' and 'F' give 0x30 ^ 0x0F = 0x3F. A non-hex character makes
     * Byte.decode throw NumberFormatException.
     */
    public static byte uniteBytes(byte src0, byte src1) {
        return (byte) ((((byte) (Byte.decode("0x" + new String(new byte[]{src0})).byteValue() << 4)) ^ Byte.decode("0x" + new String(new byte[]{src1})).byteValue()) & 255);
    }

    /**
     * Reads the input as pairs of decimal digits and writes each pair's value as two hex digits,
     * so "1020" becomes "0a14". A trailing odd character is ignored, and a non-numeric pair throws
     * NumberFormatException.
     */
    public static String String2HexString(String str) {
        String str3 = "";
        for (int i = 0; i < str.length() / 2; i++) {
            String substring = str.substring(i * 2, (i * 2) + 2);
            str3 = str3 + int2Hex(Integer.valueOf(substring).intValue(), 2);
        }
        return str3;
    }

    public static byte[] HexString2Bytes(String src) {
        byte[] ret;
        // Odd-length input gets a leading zero so every byte has two digits: "ABC" becomes "0ABC"
        // and yields {0x0A, 0xBC}. Empty input yields an empty array.
        if (src.length() % 2 != 0) {
            src = "0" + src;
        }
        byte[] tmp = src.getBytes();
        if (src.length() == 1) {
            ret = new byte[1];
            ret[0] = (byte) (tmp[0] & 15);
        } else {
            ret = new byte[src.length() / 2];
            int nn = 0;
            while (nn < src.length() / 2) {
                ret[nn] = uniteBytes(tmp[nn * 2], tmp[(nn * 2) + 1]);
                nn++;
            }
        }
        return ret;
    }

    public static byte[] HexStringAPDU2Bytes(String src) {
        // Output is always 270 bytes, with the unused tail left zero; input longer than 540 hex
        // characters overruns it and throws ArrayIndexOutOfBoundsException.
        byte[] ret = new byte[270];
        byte[] tmp = src.getBytes();
        for (int nn = 0; nn < src.length() / 2; nn++) {
            ret[nn] = uniteBytes(tmp[nn * 2], tmp[(nn * 2) + 1]);
        }
        return ret;
    }

    public static byte[] backByte(byte[] bt) {
        StringBuffer strBuf = new StringBuffer();
        for (int n = 0; n < bt.length; n++) {
            // XOR with -1 complements the sign-extended byte, so toHexString can return up to
            // eight digits, and only the last two are kept. Example: 0x0F gives "fffffff0" and
            // keeps "f0"; 0x80 gives "7f"; -1 gives "0", which is padded to "00".
            String strHex = Integer.toHexString(bt[n] ^ (-1));
            if (strHex.length() > 2) {
                strHex = strHex.substring(strHex.length() - 2, strHex.length());
            } else if (strHex.length() < 2) {
                strHex = "0" + strHex;
            }
            strBuf.append(strHex);
        }
        return HexString2Bytes(strBuf.toString());
    }

    @SuppressLint({"DefaultLocale"})
    public static String bytesToHexString1(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input returns null rather than an empty string; the output is uppercase,
        // so {0x0A, 0xFF} gives "0AFF".
        if (b == null || b.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < b.length; i++) {
            // Masking with 15 after the shift drops the sign-extended bits, so negative bytes
            // still give their correct high digit.
            buffer[0] = Character.forDigit((b[i] >>> 4) & 15, 16);
            buffer[1] = Character.forDigit(b[i] & 15, 16);
            sb.append(buffer);
        }
        return sb.toString().toUpperCase();
    }

    public static int unsignedByteToInt(byte b) {
        return b & 255;
    }

    public static String byteToHex(byte b) {
        String hex = Integer.toHexString(b & 255);
        if (hex.length() < 2) {
            return "0" + hex;
        }
        return hex;
    }

    public static long unsigned4BytesToInt(byte[] buf, int pos) {
        int firstByte = 0 | (buf[pos] & 255);
        // Reads four bytes big-endian starting at pos, so pos + 3 must lie inside buf. The final
        // mask drops the sign, so {FF, FF, FF, FE} gives 4294967294 rather than -2.
        return ((firstByte << 24) | ((buf[pos + 1] & 255) << 16) | ((buf[pos + 2] & 255) << 8) | (buf[pos + 3] & 255)) & 0xFFFFFFFFL;
    }

    public static byte[] shortToByteArray(short value) {
        byte[] byteArray = {(byte) (value >> 8), (byte) value};
        return byteArray;
    }

    public static short byteToShort(byte[] b) {
        if (b != null) {
            // A one-byte array returns that byte sign-extended; longer arrays use only the first
            // two bytes, big-endian. An empty array throws.
            return (b.length < 2 && b != null) ? b[0] : (short) ((b[0] << 8) | (b[1] & 255));
        }
        return (short) 0;
    }

    public static byte[] shortArraytoByte(short[] sArray) {
        if (sArray == null) {
            return null;
        }
        byte[] byteArray = new byte[sArray.length * 2];
        for (int i = 0; i < sArray.length; i++) {
            System.arraycopy(shortToByteArray(sArray[i]), 0, byteArray, i * 2, 2);
        }
        return byteArray;
    }

    public static short[] byteArraytoShort(byte[] bArray) {
        int len;
        if (bArray == null) {
            return null;
        }
        // Odd lengths round up, so the last short holds the leftover byte in its high half: {0x12,
        // 0x34, 0x56} gives {0x1234, 0x5600}.
        if (bArray.length % 2 != 0) {
            len = (bArray.length + 1) / 2;
        } else {
            len = bArray.length / 2;
        }
        short[] sArray = new short[len];
        int j = 0;
        for (int i = 0; i < bArray.length; i += 2) {
            byte[] temp = new byte[2];
            if (bArray.length < 2) {
                System.arraycopy(bArray, i, temp, 0, bArray.length);
            } else {
                System.arraycopy(bArray, i, temp, 0, Math.min(2, bArray.length - i));
            }
            sArray[j] = byteToShort(temp);
            if (j < len) {
                j++;
            }
        }
        return sArray;
    }

    public static byte[] intToByteArray(int value) {
        byte[] byteArray = new byte[4];
        for (int i = 0; i < 4; i++) {
            int offset = (byteArray.length - 1) - i;
            // Big-endian, most significant byte first: 0x01020304 becomes {1, 2, 3, 4}.
            byteArray[i] = (byte) ((value >>> (offset * 8)) & 255);
        }
        return byteArray;
    }

    public static byte[] longToByteArray(long value) {
        byte[] byteArray = new byte[8];
        for (int i = 0; i < 8; i++) {
            int offset = (byteArray.length - 1) - i;
            byteArray[i] = (byte) ((value >>> (offset * 8)) & 255);
        }
        return byteArray;
    }

    public static byte[] int2byte(int res) {
        // Little-endian, the reverse of intToByteArray: 0x01020304 becomes {4, 3, 2, 1}.
        byte[] targets = {(byte) (res & 255), (byte) ((res >> 8) & 255), (byte) ((res >> 16) & 255), (byte) (res >>> 24)};
        return targets;
    }

    public static int byte2int(byte[] res) {
        // Decodes only the first two bytes, little-endian and unsigned, matching the low half of
        // int2byte: {0x34, 0x12} gives 0x1234.
        return (res[0] & 255) | ((res[1] << 8) & 65280);
    }

    public static byte[] object2Bytearray(Object obj) {
        // Stays null when serialization fails, including the NotSerializableException thrown for
        // objects that do not implement Serializable.
        byte[] bArr = null;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);
            oo.flush();
            bArr = bo.toByteArray();
            oo.close();
            bo.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bArr;
    }

    public static Object bytearray2Object(byte[] bt) {
        // Any failure, such as corrupt data or a class that cannot be found, is printed, and null
        // is returned.
        Object obj = null;
        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(bt);
            ObjectInputStream ois = new ObjectInputStream(bi);
            obj = ois.readObject();
            ois.close();
            bi.close();
            return obj;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return obj;
        }
    }

    /**
     * Keeps only the low 16 bits, big-endian; byteTo2int reverses it, while int2byte and byte2int
     * use the opposite byte order.
     */
    public static byte[] intTo2byte(int res) {
        byte[] targets = new byte[2];
        targets[1] = (byte) (res & 255);
        targets[0] = (byte) ((res >> 8) & 255);
        return targets;
    }

    public static int byteTo2int(byte[] res) {
        return (res[1] & 255) | ((res[0] << 8) & 65280);
    }

    public static byte[] bytearray21(byte[] bt) {
        // Copies the input and then the two bytes of b, so {0x01} becomes {0x01, 0x90, 0x00}.
        byte[] ret = new byte[bt.length + 2];
        System.arraycopy(bt, 0, ret, 0, bt.length);
        System.arraycopy(b, 0, ret, bt.length, b.length);
        return ret;
    }

    public static byte[] getByteArray(String hex16Str) {
        byte[] b16 = hex16Str.getBytes();
        byte[] data = new byte[b16.length / 2];
        for (int i = 0; i < data.length; i++) {
            // Uses ASCII arithmetic: characters above '9' drop by 7, so 'A' (65) becomes 58 with
            // low nibble 10, and 'a' (97) becomes 90, also nibble 10. "1F" gives 0x1F. Only the
            // local copy from getBytes is changed, and a trailing odd character is ignored.
            b16[i * 2] = (byte) (b16[i * 2] - (b16[i * 2] > 57 ? 7 : 0));
            b16[(i * 2) + 1] = (byte) (b16[(i * 2) + 1] - (b16[(i * 2) + 1] > 57 ? 7 : 0));
            data[i] = (byte) (((b16[i * 2] << 4) & 240) | (b16[(i * 2) + 1] & 15));
        }
        return data;
    }

    public static byte[] getHexRandomByte(int byteLen) {
        StringBuffer randomStr = new StringBuffer();
        for (int i = 0; i < byteLen; i++) {
            // Each byte falls in 0x00 to 0xFE, because Math.random() is below 1 and the product is
            // truncated.
            int random = (int) (Math.random() * 255.0d);
            String hexStr = Integer.toHexString(random);
            if (hexStr.length() < 2) {
                hexStr = "0" + hexStr;
            }
            randomStr.append(hexStr);
        }
        byte[] randomBytes = HexString2Bytes(randomStr.toString());
        return randomBytes;
    }

    public static String int2Hex(int int1, int byteLen) {
        // byteLen counts hex characters, not bytes. Extra leading digits are cut and short results
        // are left-padded, so int2Hex(300, 2) gives "2c" and int2Hex(-1, 4) gives "ffff".
        String str = Integer.toHexString(int1);
        if (str.length() > byteLen) {
            str = str.substring(str.length() - byteLen, str.length());
        }
        while (str.length() < byteLen) {
            str = "0" + str;
        }
        return str;
    }

    public static String bytes2HexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Behaves like bytesToHexString1, including the null return for null or empty input and
        // the uppercase output.
        if (b == null || b.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < b.length; i++) {
            buffer[0] = Character.forDigit((b[i] >>> 4) & 15, 16);
            buffer[1] = Character.forDigit(b[i] & 15, 16);
            sb.append(buffer);
        }
        return sb.toString().toUpperCase();
    }
}
