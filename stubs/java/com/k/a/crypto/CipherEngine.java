// Stands in for the NFC card library's block cipher (com.k.a.crypto.CipherEngine): AES without padding
// in the mode CardSession.newCipher chose, through javax.crypto.
package com.k.a.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherEngine {

    private final CardSession.CipherMode mode;

    CipherEngine(CardSession.CipherMode mode) {
        this.mode = mode;
    }

    public byte[] encrypt(byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, key, iv, data);
    }

    private byte[] run(int op, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        Cipher cipher;
        if (mode == CardSession.CipherMode.CBC) {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(op, spec, new IvParameterSpec(iv != null ? iv : new byte[16]));
        } else {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(op, spec);
        }
        return cipher.doFinal(data);
    }
}
