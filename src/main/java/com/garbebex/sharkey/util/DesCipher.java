package com.garbebex.sharkey.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, no padding) over hex text, for the server message bodies. The caller pads the data to
 * whole 8-byte blocks; the key is the first 8 bytes of the key text.
 */
public class DesCipher {

    public static String encrypt(String key, String hex) throws Exception {
        return run(Cipher.ENCRYPT_MODE, key, hex);
    }

    public static String decrypt(String key, String hex) throws Exception {
        return run(Cipher.DECRYPT_MODE, key, hex);
    }

    private static String run(int mode, String key, String hex) throws Exception {
        byte[] data = HexCodec.fromHex(hex);
        if (data.length == 0) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return HexCodec.toHex(cipher.doFinal(data));
    }
}
