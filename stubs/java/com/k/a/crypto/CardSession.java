// Stands in for the NFC card library's crypto session (com.k.a.crypto.CardSession, handed out by
// ReaderSession.getSession()): makes ciphers and checks a tag's signed answer against a public key.
package com.k.a.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class CardSession {

    public enum CipherMode {
        ECB, CBC
    }

    public CipherEngine newCipher(CipherMode mode) {
        return new CipherEngine(mode);
    }

    /**
     * True when signature is a valid ECDSA signature of data under the public key given as hex of its
     * X.509 encoding. A key or signature that does not parse gives false.
     */
    public boolean verifyResponse(String publicKeyHex, byte[] data, byte[] signature) throws NoSuchAlgorithmException {
        KeyFactory factory = KeyFactory.getInstance("EC");
        Signature verifier = Signature.getInstance("NONEwithECDSA");
        try {
            PublicKey key = factory.generatePublic(new X509EncodedKeySpec(fromHex(publicKeyHex)));
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(signature);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++)
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
