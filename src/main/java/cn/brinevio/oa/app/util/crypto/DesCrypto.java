/*
 * Encrypts bytes with Triple-DES (DESede) under a caller-given key and formats byte arrays as
 * uppercase hexadecimal strings.
 */
package cn.brinevio.oa.app.util.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 数据加密
 * 
 */
public class DesCrypto {
    /**
     * desede加密
     * @param k 密钥
     * @param d 明文
     * @return 密文，失败时为null
     */
    public static byte[] encrypt(byte[] k, byte[] d) {
        try {
            // A null or empty key makes SecretKeySpec throw, and a key of the wrong length fails
            // at init. Both are caught by the general handler below.
            SecretKeySpec deskey = new SecretKeySpec(k, "DESede");
            // "DESede" with no mode or padding uses the provider's default mode and padding.
            Cipher c = Cipher.getInstance("DESede");
            c.init(Cipher.ENCRYPT_MODE, deskey);
            return c.doFinal(d);
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchPaddingException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached after any caught failure, so callers must check for null.
        return null;
    }
    
    /**
     * 字节数组转十六进制字串
     */
    public static String toHexString(byte[] b) {
        String r = "";
        for (int i=0; i<b.length; i++) {
            // Masking with 0xff turns a negative byte into its unsigned value, so (byte)-1 gives
            // "ff" rather than "ffffffff".
            String hex = Integer.toHexString(b[i]&0xff);
            // Single-digit values are zero-padded, so 0x0A becomes "0a" and then "0A" after
            // upper-casing. An empty array yields "".
            if (hex.length() == 1) {
                r = r + "0" + hex;
			} else {
                r = r + hex;
			}
		}
        return r.toUpperCase();
    }
}
