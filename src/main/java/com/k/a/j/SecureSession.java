/*
 * Runs a host-side mutual challenge-response authentication with a card reached through a
 * ReaderSession and keeps the resulting channel state. startSession loads an AES-128 key into key
 * slot 0 and calls authenticate for a full run. authenticate sends 0x70 (full) or 0x76 (renewal),
 * decrypts the card's random, and sends back the host challenge plus a transformed card random
 * under command 0x72. It then checks that the card's decrypted reply equals the transformed host
 * challenge. The iv field is shared state: encryptBlocks and decryptBlocks advance it, and
 * authenticate rebuilds it between steps, so a full run must come before any renewal, whose IVs
 * use the cardId and counters that run sets.
 */
package com.k.a.j;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.k.a.crypto.CardChannel;
import com.k.a.crypto.CardSession.CipherMode;
import com.k.a.crypto.CipherEngine;
import com.k.core.crypto.Logger2.LogLevel;
import com.k.a.error.CardException;
import com.k.a.error.SessionException;
import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;
import com.k.a.security.Trace;
import com.k.a.f.keystore.KeyStoreConstants;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Its public operations are getChannel, verifyStatus and startSession; the private steps depend on
 * the fields the constructor sets and on values stored by earlier authentication steps.
 */
class SecureSession implements SecureChannel {

    /* packed string data, read by decode() */
    private static final byte[] POOL = {75, 87, -16, 51, -5, 53, -52, 14, -1, 0, -14, 81, -67, -11, -4, 11, -9, 74, -27,
            25, -52, 3, 14, -10, -6, 9, -7, 0, 77, -38, -46, -1, 2, -4, 6, 20, -32, 3, -10, 1, -38, 71, -13, 1, -1, 3,
            -12, 83, -81, 10, -14, -2, 3, 78, -67, -11, -4, 11, -9, 74, -45, 23, -7, 25, 3, 9, 1, 26, 6, -27, 25, 11,
            -3, 34, -55, -16, -14, 8, 2, -4, 3, 0, 53, -42, 10, -16, -8, 8, -5, 14, 0, 67, -84, -2, 1, 12, 3, -13, 68,
            -66, -6, 68, 8, -27, 25, -67, -11, -4, 11, -9, 28, -34, 78, -27, -34, -6, 83, -34, -35, -9, -4, -2, -9, 10,
            6, 0, -4, 1, 68, -22, -34, -6, 83, -34, -35, -9, -4, -2, -9, 10, 6, 0, -4, 1, 68, -21, -34, -6, 83, -34,
            -35, -9, -4, -2, -9, 10, 6, 0, -4, 1, 68, -18, 11, -3, 34, -38, -46, -1, 2, -4, 6, 5, -1, 21, -72, 4, 65,
            -18, -19, 12, -2, 35, -38, 28, -36, -46, 75, 11, -51, 3, 9, 1, 24, 8, -1, -27, 25, -20, 1, -20, 85, -71,
            -13, 2, 1, 76, -36, -31, -18, 13, 67, -1, -27, 25, -10, 10, 66, -37, -30, -20, 18, 64, -27, 25, -20, -15, 2,
            0, 0, -6, 13, 68, -27, 25, -1, 27, -80, -7, 0, 83, -81, 12, -2, 32, -31, -16, 61, -30, -39, 0, 83, -27, 25,
            -67, -11, -4, 11, -9, 28, -34, 78, -27, 25, -81, 12, -2, 32, -31, -16, 61, -24, -38, 77, -27, 25, -34, -6,
            83, -34, -35, -9, -4, -2, -9, 10, 6, 0, -4, 1, 68, -17, 6, 5, -1, 21, -72, 4, 65, -18, -19, 12, -2, 35, -38,
            28, -36, -46, 75, 11, -53, 10, -52, -1, 41, -29, 9, 34, 25, -86, -1, 43, 6, 5, -1, -33, 1, -16, 61, -75, -1,
            43, 12, -2, -32, 1, -16, 61, 8, 8, -1, -27, 25, -4, 8, 1, -3, -6, 12, -12, 2, -12, -6, 53, -38, 2, 1, -9,
            74, -1, -14, -18, 29, -1, -71, -4, -10, -2, -2, 50, -53, 0, 11, 71, -27, 25, -25, -16, 18, 64, -67, -11, -4,
            11, -9, 74, -87, 20, -12, -10, 15, 68, -27, 25, 10, 6, 15, -32, -3, 3, 6, -13, 1, -1, 3, -12, 83, -81, 10,
            -14, -2, 3, 78, -67, -11, -4, 11, -9, 74, -45, 24, -8, 25, -42, 10, -13, 10, -2, 0, 67, -46, -21, -3, 66,
            -52, -19, -15, -1, 9, -7, 0, 77, -76, 5, -21, 88, -27, 25, -1, 27, -80, -7, 0, 83, -81, 11, 32, -31, -16,
            61, 17, -27, 25, 12, 3, -4, 67, -27, 25, -1, -70, -10, 10, -16, -8, 8, -5, 14, 0, 67, -27, 4, 8, -12, 14,
            68, -81, 10, -14, -2, 3, 78, -67, -11, -4, 11, -9, 74, -45, 23, -7, 25, -67, -11, -4, 11, -9, 28, -40, 7,
            10, -4, -14, 81, -27, 25, -11, 11, -3, 34, -87, 20, -12, -10, 15, 68, -27, 25, -34, 78, -46, 11, -3, 34,
            -48, 0, 45, -36, -11, 8, 35, -27, 25, -32, 1, -14, 88, -80, 0, 8, 68, -67, -11, -4, 11, -9, 74, -68, 1, -14,
            77, -67, -4, 68, -88, 4, 8, -12, -1, 14, -10, 77, -66, -20, 83, -66, 64, -85, 10, -5, 7, 68, -67, -24, 88,
            -88, 4, 8, -12, 14, 68, -34, -16, 6, 40, -2, 18, -20, -2, 1, 82, -68, -13, 10, -2, 68, -88, 13, -12, 11, 71,
            -46, 11, -3, 34, -80, 0, 77, -83, 12, -15, 2, 0, 0, -6, 13, 68, -27, 25, -4, -6, 12, -12, 75, -67, -20, 14,
            -1, 0, -14, 81, -27, 25, -21, 0, 11, 2, -10, -7, 10, 5, 1, -20, 14, 35, -5, -15, 50, -14, 12, -47, -34, 27,
            -35, 17, -6, 38, -44, 4, -9, -4, 8, -12, 11, -6, 39, -52, 20, -3, -12, -5, 10, -7, 0, 77, -88, 14, 2, -10,
            77, -72, 1, -10, 8, -14, 16, -20, 10, -6, 6, 70, -83, 16, -14, 9, -12, 1, 76, -79, -8, 7, 10, -4, -14, -2,
            4, 8, -12, 14, 20, -22, -14, -2, 3, 78, -27, 25, -1, -77, 10, -25, 19, -14, 61, -16, -45, 1, -1, 76, -27,
            25, 11, -3, 34, -80, 0, 77, -83, 12, -15, 2, 0, 0, -6, 13, 68, -68, 1, -12, 8, -19, 8, 10, -20, 14, 0, 67,
            -27, 25, -46, 3, 2, 4, -18, 12, 36, -49, 3, -10, 1, 50, -57, 12, -15, 2, 0, 0, -6, 13, 68, -71, -13, 2, 1,
            76, -68, 1, -18, 13, 67, -74, -6, 77, -68, 1, -19, 13, 68, -80, 8, 69, -47, -2, 46, -46, -21, -3, 66, -80,
            0, 77, -68, -13, 1, -1, 11, -14, 9, 41, 25, -79, -8, 7, 42, -43, -4, 11, -9, -9, 82, -27, -13, 1, -1, 3,
            -12, 35, -22, -14, -2, 3, 78, -27, 25, -42, 10, -16, -8, 8, -5, 14, 0, 67, -83, 3, 9, 34, -18, -29, 9, 33,
            26, 6, -27, 25, -46, 3, 2, 4, -18, 12, 36, -49, 3, -10, 1, 50, -52, -20, 1, -20, 85, -71, -13, 2, 1, 76,
            -68, 1, -18, 13, 67, -27, 25, -38, -9, 20, -12, 2, 4, 67, -36, -45, 1, -1, 11, -14, 9, 67, -38, -46, -1, 2,
            -4, 3, 9, 2, 32, -1, -27, 25, 5, -21, 43, -21, -3, 25, -38, 77, -27, 25, 11, -3, 34, -80, 0, 77, -83, 12,
            -15, 2, 0, 0, -6, 13, 68, -67, -11, -4, 11, -9, 74, -27, 25, -29, 2, 4, -18, 12, 68, -49, -29, -10, 1, 82,
            -66, -21, 0, 11, 2, -10, -7, 10, 5, 1, -20, 14, 68, -14, 12, -66, -21, 0, 11, 28, -27, -21, 88, -30, -1, 28,
            -79, -8, 8, -1, 6, 20, -35, 2, 3, -10, 1, -38, 71, 3, 9, 34, -18, -29, 9, 33, 16, 16, -1, -27, 25, -2, 1,
            -16, -8, 8, -5, 14, 0, 67, -51, -29, 9, 34, 15, 16, -1, -27, 25, 7, -16, 18, 23, -14, 53, -1, -27, 25, -77,
            6, -10, 6, -14, 11, 71, -27, 25, 11, -3, 34, -68, 1, -12, 8, 66, -69, 2, -20, 18, 64, -27, 25, -27, -21, 43,
            11, -3, 34, -1, -27, 25, 11, -3, 34, -83, 12, -15, 2, 0, 0, -6, 13, 68, -67, -11, -4, 11, -9, 74, -27, 25,
            29, -43, 8, 33, -52, 14, -1, 69, -67, -11, -4, 11, -9, 74, -27, 25, -53, 0, 11, 2, -10, -7, 10, 5, 1, -20,
            10, -7, 0, 77, -38, -46, -1, 2, -4, 81, -2, -1, -1, -48, -8, 8, -5, 83, -27, 25, 14, -4, -1, -2, 0, 31, -30,
            -20, 18, 64, -27, 25, -3, 12, -18, 12, -7, -7, 1, 82, -46, 11, -3, 34, -27, 25, -83, 12, 3, -4, 22, 11, -3,
            -35, 0, 67, -27, -19, 1, -19, 2, 8, -12, -6, 88, -45, -26, -18, 16, -8, 75, -17, -19, 1, -19, 2, 8, -12, -6,
            88, -45, -26, -18, 16, -8, 75, -20, 4, 8, -12, 14, 20, -22, -14, -2, 3, 78, -27, 25, -27, 11, -18, -3, 16,
            1, -18, 13, 67, -38, -52, 20, -3, -12, -5, 10, -7, 0, 77, -48, -21, -1, -19, 2, 12, 0, 53, -1, -1, 1, -4, 6,
            10, 1, -20, 14, 0, 67, -46, 11, -3, 34, -87, 20, -12, -10, 15, 68, -27, 25, 11, -3, 34, -38, -46, -1, 2, -4,
            81, -2, -1, -1, 12, -15, 2, 0, 0, -6, 13, 68, -71, -13, 2, 1, 76, -68, 1, -18, 13, 67, -27, 25, -69, -2,
            -15, -2, 17, -11, -4, 11, -9, 74, -27, 25, -19, 1, -19, 2, 8, -12, -6, 88, -38, -52, 20, -3, -12, -5, 10,
            -7, 0, 77, -48, -21, -1, -19, 2, 12, 0, 53, -1, -1, -29, 10, -9, -6, 77, -84, -2, 1, 12, 3, -13, 76, -69, 2,
            -20, 18, 64, -1, -27, 25, -42, 10, -13, 10, -2, 0, 67, -52, -19, -15, -1, 9, -7, 0, 77, -76, 5, -21, 88,
            -27, 25, -43, -4, 11, -9, -4, -8, 7, 10, -4, -14, 81, -38, -46, -1, 2, -4, -13, 1, -1, 3, -12, 35, -22, -14,
            -2, 3, 78, -27, 25, -1, -77, 10, -25, 19, -14, 61, -16, -45, 1, -1, 76, -27, 25, -21, 0, 11, 2, -10, -7, 10,
            5, 1, -20, 14, 17, 6, 24, 18, -1, -14, -18, 29, -71, -4, -10, -2, -2, 50, -53, 0, 11, 71, -27, 25, 17, -13,
            44, -38, -52, 20, -3, -12, -5, 10, -7, 0, 77, -48, -21, -1, -19, 2, 12, 0, 53, -1, -1, 4, 8, -12, 14, 68,
            -81, 10, -14, -2, 3, 78, -67, -11, -4, 11, -9, 74, -45, 24, 18, -27, 25, -19, 1, -18, 4, -4, 81, -79, -8, 7,
            10, -4, -14, 81, -80, -7, 0, 83, -80, 8, 69, -83, 16, -14, 6, 1, 54, -1, -1, -21, 0, 11, 2, -10, -7, 10, 5,
            1, -20, 10, -7, 0, 77, -83, 12, -13, -5, 11, -10, 12, 0, 66, -1, -29, 10, -9, -6, 77, -53, 10, 40, -27, 25,
            -13, -1, -3, -1, 20, -5, 3, -17, 10, -16, -2, 15, -12, 9, -16, 0, 14, -15, 19, -4, -1, -1, -15, 12, 1, -17,
            -4, 18, 0, -21, -1, -34, 1, -16, -8, 8, -5, 14, 0, 67, -84, -2, 1, 12, 3, -13, 68, -72, -7, 0, 74, 8, -1,
            -27, 25, -29, 10, -9, -6, 77, -51, 3, 9, 1, 33, -1, -27, 25, 12, -15, 13, -16, 50, -53, 0, 11, 71, -27, 25,
            6, 20, -35, 2, 3, -10, 1, 28, 5, -45, 1, -1, 11, -14, 9, 67, -48, -40, 16, -14, 11, -7, -4, -9, 86, -38,
            -46, -1, 2, -4, -46, 3, 2, 4, -18, 12, 36, -49, 3, -10, 1, -53, 0, 11, 2, -10, -7, 10, 5, 1, -20, 14, 68,
            -1, -52, -35, 17, -1, -3, -15, -1, 12, -16, 8, 61, 13, -69, -6, -14, 44, -38, -3, -6, 0, 83, -27, 25, -76,
            5, -21, 42, -40, 7, 10, -4, -14, 81, -27, 25, -2, 18, -20, -2, 1, 82, -68, -13, 10, -2, 68, -27, 25, -10,
            10, -16, -8, 8, -5, 14, 0, 67, -84, -2, 1, 12, 3, -13, 76, -69, 2, -20, 18, 64, -1, -27, 25, -35, -9, -4,
            -2, -9, 10, 6, 0, -4, 1, 68, -42, -11, 3, 27, -28, 8, -12, 14, 68, -68, -13, -7, 6, -7, 14, -14, 81, -87,
            20, -12, -10, 15, 68, -27, 25, -35, -9, -4, -2, -9, 10, 6, 0, -4, 1, 68, -42, -11, 3, 26, 7, -16, 18, 64,
            -42, -14, 53, -27, 25, -70, -10, 10, -16, -8, 8, -5, 14, 0, 67, -27, 25, -34, 1, -16, -8, 8, -5, 83, -83,
            12, -15, 2, 0, 0, -6, 13, 68, -1, -27, 25, -69, 2, -20, 18, 64, -27, 25, -53, 0, 11, 2, -10, -7, 10, 5, 1,
            -20, 10, -7, 0, 77, -38, -46, -1, 2, -4, 6, 20, -32, 3, -10, 1, 28, 5, -31, -10, 8, -14, 8, 5, 66, -38, -46,
            -1, 2, -4, 6, 20, -35, 2, 3, -10, 1, 26, 7, -19, -10, 9, 67, -53, -28, 78, -36, -31, -18, 13, 67, -1, -27,
            25, 5, -21, 51, -42, 10, 25, -38, 77, -27, 25, 12, 3, -4, 67, -68, -13, -7, 6, -7, 14, -14, 81, -87, 20,
            -12, -10, 15, 68, -27, 25, -29, 9, 34, 25, 6, -1, -27, 25, 6, 37, -49, 3, -10, 1, -27, -21, 51, -10, 10, 34,
            -1, -27, 25, -14, 53, -1, -27, 25, -78, 43, -35, 19, -32, 42, -45, 1, 8, 67, -27, -18, -18, 16, -13, 7, -16,
            14, -14, 81, -38, -46, -1, 2, -4, 81, -2, -1, -1, -76, 5, -21, 34, -16, -14, -2, 9, -7, 0, 77, -27, 25, -42,
            -4, 4, 11, -20, 83, -38, -46, -1, 2, -4, 6, 20, -32, 3, -10, 1, 26, 7, 13, -10, 9, 67, -85, 4, 78, -68, 1,
            -18, 13, 67, -27, 25, -87, 20, -12, -10, 15, 68, -27, 25, -35, 12, 68, -88, 4, 8, -12, 14, 31, -52, 3, 83,
            -74, -6, -3, -6, 0, 83, -27, 25, -1, -66, 29, -43, 8, 67, -27, 25, -7, 46, -38, -52, 20, -3, -12, -5, 10,
            -7, 0, 77, -48, -21, -1, -19, 2, 12, 0, 53, -1, -1};
    /**
     * Non-final but only read here: it is ORed or shifted into the offsetKey argument of several
     * decode calls, so changing it moves where those messages are read from POOL.
     */
    private static int mixBits = 92;
    /**
     * Decoded once at class load; startSession parses it with fromHex into the key bytes stored in
     * key slot 0, so it must hold hex text that fromHex accepts.
     */
    private static String keyLabel = decode(POOL[313], 535, POOL[192]);
    /**
     * Maps the first byte of a failed reply to the text appended to CardException messages; a
     * status with no entry makes get return null, which string concatenation renders as the word
     * null.
     */
    private static HashMap statusNames = new HashMap<>();

    /**
     * Supplies the transceiver, the key store used for logging and the cipher session; every
     * method that talks to the card goes through it.
     */
    ReaderSession card = null;
    private CardInfo cardInfo = null;
    /* ECB cipher */
    private CipherEngine ecbEngine = null;
    /* CBC cipher, used for the session data */
    private CipherEngine cbcEngine = null;
    private CipherAlgorithm keyAlgorithm = CipherAlgorithm.AES;
    /**
     * Set from the engine's deriveKey during authenticate; every CBC call in this class runs under
     * it, so it must be set before encryptBlocks, decryptBlocks or either MAC helper runs.
     */
    private byte[] sessionKey = null;
    /**
     * Sixteen bytes from computeResponseMac, set only after the card's answer has matched.
     */
    private byte[] encKey = null;
    /**
     * Sixteen bytes from computeSessionMac, set right after encKey.
     */
    private byte[] macKey = null;
    /**
     * Once authenticate builds it, it holds 16 bytes, and after each chained call it is the last
     * ciphertext block, so the order of calls decides which IV each call sees.
     */
    private byte[] iv = null; // chained through encryptBlocks/decryptBlocks
    /**
     * Taken from the decrypted answer on a full run; renewals copy it into their IVs, so a renewal
     * before any full run throws NullPointerException.
     */
    private byte[] cardId = null;
    /**
     * Reset to 0 on a full run and written as two bytes into the renewal IVs; this class never
     * sets it to anything but 0.
     */
    private int sequence = 0;
    /**
     * Same treatment as sequence: reset on a full run and repeated in the renewal IVs.
     */
    private int counter = 0;
    /**
     * Filled from offsets 20-25 of the decrypted answer on a full run.
     */
    public byte[] deviceId = null;
    /**
     * Filled from offsets 26-31 of the same answer.
     */
    public byte[] serialNumber = null;
    private int mode = 1;
    /**
     * Cleared at the start of every full run.
     */
    private byte[] lastResponse = null;
    /**
     * verifyStatus contacts the card only while this is false.
     */
    protected boolean authenticated = false;
    private SecurityLevel securityLevel = SecurityLevel.SL0;

    static {
        // Status bytes 0, 1, 4 and 5 share lengthKey 56 and startKey POOL[812] and differ only in
        // their offset into POOL.
        statusNames.put((byte) 0, decode(56, 1834, POOL[812]));
        statusNames.put((byte) 1, decode(56, 1963, POOL[812]));
        statusNames.put((byte) 4, decode(56, 1979, POOL[812]));
        statusNames.put((byte) 5, decode(56, 1995, POOL[812]));
        statusNames.put((byte) 10, decode(-POOL[780], 330, POOL[869]));
        // (byte) -112 is 0x90, the value every reply check treats as success.
        statusNames.put((byte) -112, decode(-POOL[780], 294, POOL[869]));
        statusNames.put((byte) 6, decode(POOL[5], 232, POOL[869]));
        statusNames.put((byte) 7, decode(POOL[3], POOL[3] | 0x18c, POOL[181]));
        statusNames.put((byte) 8, decode(POOL[221], 1947, POOL[535]));
        statusNames.put((byte) 9, decode(56, 716, POOL[73]));
        // HashMap keeps one value per key, so this put replaces the text stored for key 10 earlier
        // in this block.
        statusNames.put((byte) 10, decode(58, 2089, POOL[1979]));
        statusNames.put((byte) 11, decode(-POOL[6], -POOL[6] | 0x482, POOL[313]));
        statusNames.put((byte) 12, decode(POOL[246], POOL[809], POOL[665]));
        statusNames.put((byte) 15, decode(POOL[246] - 1, 205, POOL[674]));
    }

    /**
     * Creates the ECB and CBC ciphers once per instance from the card's session, so every later
     * authentication on this instance reuses them.
     */
    SecureSession(final ReaderSession card, final CardInfo cardInfo) {
        this.cardInfo = cardInfo;
        this.card = card;
        this.ecbEngine = card.getSession().newCipher(CipherMode.ECB);
        this.cbcEngine = card.getSession().newCipher(CipherMode.CBC);
    }

    /**
     * Nothing is cached: each call asks the transceiver to connect and returns what that call
     * yields.
     */
    public CardChannel getChannel() {
        return this.card.getTransceiver().connect();
    }

    /**
     * Sends the one-byte command 0x78 while not authenticated and treats any first reply byte
     * other than 0x90 as failure; once authenticated it returns without contacting the card.
     */
    public void verifyStatus() throws IOException, CardException {
        if (!this.authenticated) {
            final byte[] buffer = { 0x78 };
            byte[] response = this.card.getTransceiver().transceive(buffer);
            // An empty reply throws ArrayIndexOutOfBoundsException here, before any status text is
            // looked up.
            if (response[0] != (byte) 0x90) {
                throw new CardException(decode(POOL[246] + 1, mixBits | 0x701, POOL[368])
                        + (String) SecureSession.statusNames.get(response[0]), 0);
            }
            // On success the reply is only logged at debug level; nothing from it is kept.
            this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                    decode(POOL[246], 467, POOL[599]) + ReaderSession.getFactory().toHex(response));
        }
    }

    // more: full authentication, which resets the counters and reads the card id; otherwise a renewal
    private void authenticate(boolean more, final int sw1sw2,
                              final int secure_method, byte key_type, byte[] raw_key, byte[] more_header)
            throws IOException, GeneralSecurityException, SessionException {
        // Both kinds of run make two round trips: first decrypt the card random, then send
        // challenge plus transform(cardRandom) under command 0x72 and compare the decrypted reply
        // with transform(challenge). Every reply must start with 0x90 or CardException is thrown,
        // and only a complete match leads on to encKey and macKey.
        byte[] response;
        // The fourth byte, present only on full runs, carries the length of more_header.
        byte[] header = new byte[more ? 4 : 3];
        // Sent inside command 0x72 and later compared, after transform, with the card's answer, so
        // it must stay unchanged for the whole call.
        byte[] challenge = new byte[16]; // host random
        // The middle condition asks for more_header to be both non-null and null, so this throws
        // only when more_header is longer than 6 bytes; a null more_header passes here, but a full
        // run then throws NullPointerException when header[3] reads its length.
        if (more_header != null && (more_header.length > 0 && more_header == null || more_header.length > 6)) {
            throw new InvalidParameterException(decode(POOL[1537], 100, -POOL[533]));
        }
        try {
            // Fills the 16-byte host random from a SecureRandom whose algorithm name comes from
            // decode.
            SecureRandom.getInstance(decode(POOL[176], 1716, POOL[3])).nextBytes(challenge);
        } catch (NoSuchAlgorithmException e) {
            this.card.getStore().log(LogLevel.ERROR, decode(POOL[216], 131, POOL[535]),
                    decode(POOL[9], POOL[9] | 0x5bb, POOL[176]));
        }
        if (more) {
            // A full run restarts both counters and clears lastResponse before the first command
            // goes out.
            header[0] = (byte) 0x70;
            this.sequence = 0;
            this.counter = 0;
            this.lastResponse = null;
        }
        else {
            header[0] = (byte) 0x76;
        }
        // sw1sw2 becomes the two bytes in header[1] and header[2] in the byte order intToBytes
        // uses.
        byte[] sw = ReaderSession.getFactory().intToBytes(sw1sw2, 2);
        header[1] = sw[0];
        header[2] = sw[1];
        byte[] headerData;
        if (more) {
            // The check above keeps this length byte at 6 or less.
            header[3] = (byte) more_header.length;
            headerData = Arrays.copyOf(more_header, more_header.length);
        }
        else {
            // Renewals append nothing, so their command is exactly the 3-byte header.
            headerData = new byte[0];
        }
        // For startSession's empty headerData the logged and sent command is 4 bytes: 0x70, the
        // two sw1sw2 bytes and 0x00.
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(58, POOL[368], POOL[47]) + ReaderSession.getFactory().toHex(
                        ReaderSession.getFactory().concat(new byte[][] { header, headerData })));
        // First round trip: byte 0 of the reply is the status and the rest is the card's encrypted
        // random.
        response = this.card.getTransceiver().transceive(ReaderSession
                .getFactory().concat(new byte[][] { header, headerData }));
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(58, POOL[368], POOL[47]) + ReaderSession.getFactory().toHex(
                        ReaderSession.getFactory().concat(new byte[][] { header, headerData })));
        // A bad status aborts before sessionKey or the IV are touched.
        if (response[0] != (byte) 0x90) {
            throw new CardException(decode(POOL[246] + 1, mixBits | 0x701, POOL[368])
                    + (String) SecureSession.statusNames.get(response[0]), 0);
        }
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(-POOL[74], 1912, POOL[368]) + ReaderSession.getFactory().toHex(response));
        // Everything after the status byte is CBC ciphertext and must be at least 16 bytes,
        // because decryptBlocks takes its last block as the next IV.
        byte[] cardPayload = Arrays.copyOfRange(response, 1, response.length); // strip status byte
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(56, 1222, POOL[368]) + ReaderSession.getFactory().toHex(cardPayload));
        byte[] gen_key;
        // Only the derived-key path yields a key: a non-null raw_key leaves gen_key null and the
        // check below throws NullPointerException.
        if (raw_key == null) {
            // startSession passes 0 and 0 here, the same arguments its own deriveKey call uses.
            gen_key = ReaderSession.getEngine().deriveKey(secure_method, key_type);
        } else {
            gen_key = null;
        }
        if (gen_key == null) {
            throw new NullPointerException(decode(POOL[1156], 1146, POOL[535]));
        }
        // From here on every encrypt and decrypt uses this key.
        this.sessionKey = gen_key;
        // SETUP THE INITIALIZATION VECTOR
        this.iv = new byte[16];
        // Renewal IV for the first decryption: 2-byte fields counter, sequence, counter, sequence,
        // counter, sequence at bytes 0-11, then the 4-byte cardId at 12-15; the local seq holds
        // counter and ctr holds sequence.
        if (!more) {
            // Needs cardId from an earlier full run; a null cardId throws NullPointerException
            // here.
            System.arraycopy(this.cardId, 0, this.iv, 12, 4);
            byte[] seq = ReaderSession.getFactory().intToBytes(this.counter, 2);
            byte[] ctr = ReaderSession.getFactory().intToBytes(this.sequence, 2);
            System.arraycopy(seq, 0, this.iv, 0, 2);
            System.arraycopy(ctr, 0, this.iv, 2, 2);
            System.arraycopy(seq, 0, this.iv, 4, 2);
            System.arraycopy(ctr, 0, this.iv, 6, 2);
            System.arraycopy(seq, 0, this.iv, 8, 2);
            System.arraycopy(ctr, 0, this.iv, 10, 2);
        } else {
            // Full runs decrypt the first reply with an all-zero IV.
            Arrays.fill(this.iv, (byte) 0x00);
        }
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[91], 116, POOL[313]) + ReaderSession.getFactory().toHex(this.iv));
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[535], 1939, -POOL[533]) + ReaderSession.getFactory().toHex(cardPayload));
        // Decrypting leaves iv at the last ciphertext block of cardPayload, but the branch below
        // overwrites iv before it is used again.
        byte[] cardRandom = decryptBlocks(cardPayload);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(59, 480, -POOL[533]) + ReaderSession.getFactory().toHex(cardRandom));
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[176], 1186, POOL[368]) + ReaderSession.getFactory().toHex(challenge));
        // BUILD THE CHALLENGE TO MUTUALLY AUTHENTICATE
        byte[] tmp_challenge = ReaderSession.getFactory().transform(cardRandom);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[176], POOL[176] | 0x7bc, POOL[368]) + ReaderSession.getFactory().toHex(tmp_challenge));
        // The IV for the outgoing reply is rebuilt, not chained: all zero on full runs, and on
        // renewals cardId moves to bytes 0-3 while the counter and sequence pattern fills 4-15.
        if (more) {
            Arrays.fill(this.iv, (byte) 0x00);
        }
        else {
            System.arraycopy(this.cardId, 0, this.iv, 0, 4);
            byte[] seq = ReaderSession.getFactory().intToBytes(this.counter, 2);
            byte[] ctr = ReaderSession.getFactory().intToBytes(this.sequence, 2);
            System.arraycopy(seq, 0, this.iv, 4, 2);
            System.arraycopy(ctr, 0, this.iv, 6, 2);
            System.arraycopy(seq, 0, this.iv, 8, 2);
            System.arraycopy(ctr, 0, this.iv, 10, 2);
            System.arraycopy(seq, 0, this.iv, 12, 2);
            System.arraycopy(ctr, 0, this.iv, 14, 2);
        }
        // Host challenge first, then the transformed card random, encrypted as one message below.
        byte[] challengeResponse = ReaderSession.getFactory().concat(new byte[][] {
                challenge, tmp_challenge
        });
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[246] - 1, 1096, POOL[599]) + ReaderSession.getFactory().toHex(challengeResponse));
        // Encrypts under the IV just built and leaves iv at the last ciphertext block.
        challengeResponse = encryptBlocks(challengeResponse);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[3], 1256, POOL[1979]) + ReaderSession.getFactory().toHex(challengeResponse));
        // Second round trip: buildCommand wraps the ciphertext with command byte 0x72.
        response = this.card.getTransceiver().transceive(
                ReaderSession.getFactory().buildCommand((byte) 0x72, challengeResponse));
        if (response[0] != (byte) 0x90) {
            throw new CardException(decode(POOL[246] + 1, mixBits | 0x701, POOL[368])
                    + (String) SecureSession.statusNames.get(response[0]), 0);
        }
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(-POOL[780], mixBits << 1, POOL[3]) + ReaderSession.getFactory().toHex(
                        ReaderSession.getFactory().buildCommand((byte) 0x72, challengeResponse)));
        // The card's encrypted answer without its status byte.
        byte[] cardResponse = Arrays.copyOfRange(response, 1, response.length);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(-POOL[74], 1912, POOL[368]) + ReaderSession.getFactory().toHex(cardResponse));
        // SETUP THE INITIALIZATION VECTOR
        if (!more) {
            // Same layout as the first decryption IV, with cardId at bytes 12-15.
            System.arraycopy(this.cardId, 0, this.iv, 12, 4);
            byte[] seq = ReaderSession.getFactory().intToBytes(this.counter, 2);
            byte[] ctr = ReaderSession.getFactory().intToBytes(this.sequence, 2);
            System.arraycopy(seq, 0, this.iv, 0, 2);
            System.arraycopy(ctr, 0, this.iv, 2, 2);
            System.arraycopy(seq, 0, this.iv, 4, 2);
            System.arraycopy(ctr, 0, this.iv, 6, 2);
            System.arraycopy(seq, 0, this.iv, 8, 2);
            System.arraycopy(ctr, 0, this.iv, 10, 2);
        }
        else {
            // Full runs again decrypt with an all-zero IV.
            Arrays.fill(this.iv, (byte) 0x00);
        }
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[91], 116, POOL[313]) + ReaderSession.getFactory().toHex(this.iv));
        // On a full run the decrypted answer is read at fixed offsets for cardId, the echoed
        // challenge, deviceId and serial number.
        byte[] cardAnswer = decryptBlocks(cardResponse);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[173], 1818, -POOL[533]) + ReaderSession.getFactory().toHex(cardResponse));
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[5], 258, POOL[774]) + ReaderSession.getFactory().toHex(cardAnswer));
        // The card's answer must equal transform(challenge), so the same transform is applied to
        // the host random for the comparison.
        byte[] expected = ReaderSession.getFactory().transform(challenge);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[221], 139, POOL[368]) + ReaderSession.getFactory().toHex(expected));
        if (more) {
            // copyOfRange pads with zeros when the answer ends before an end offset and throws
            // when it is shorter than a start offset, so an answer of 16 bytes fails at the
            // deviceId read.
            this.cardId = Arrays.copyOfRange(cardAnswer, 0, 4); // cardId - 4 byte
            this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                    decode(POOL[246] + 1, 545, -POOL[533]) + ReaderSession.getFactory().toHex(this.cardId));
            this.deviceId = Arrays.copyOfRange(cardAnswer, 20, 26); // deviceId - 6 byte
            this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                    decode(POOL[5], 1875, POOL[110]) + ReaderSession.getFactory().toHex(this.deviceId));
            this.serialNumber = Arrays.copyOfRange(cardAnswer, 26, 32); // serial number - 6 byte
            this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                    decode(-POOL[780], mixBits | 0x622, POOL[110]) + ReaderSession.getFactory().toHex(this.serialNumber));
            // Only these 16 bytes are compared on a full run; renewals compare the whole decrypted
            // answer.
            cardAnswer = Arrays.copyOfRange(cardAnswer, 4, 20); // challenge - 16 byte
            this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                    decode(POOL[1537], 1084, POOL[98]) + ReaderSession.getFactory().toHex(cardAnswer));
        }
        // A mismatch throws CardException with secure_method as its code; by then a full run has
        // already overwritten cardId, deviceId and serialNumber.
        if (!Arrays.equals(expected, cardAnswer)) {
            throw new CardException(decode(-POOL[775], mixBits | 0x380, POOL[869]), secure_method);
        }
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]), decode(-POOL[659], 415, POOL[869]));
        // RESET INIT VECTOR
        Arrays.fill(this.iv, (byte) 0x00);
        // Runs with the iv zeroed on the line above; the helper passes this.iv straight to the
        // engine and does not update it.
        this.encKey = computeResponseMac(challenge, cardRandom);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]), decode(POOL[3], 737, POOL[1979]));
        // RESET INIT VECTOR
        Arrays.fill(this.iv, (byte) 0x00);
        // Uses a zeroed iv as well, so neither key depends on which helper runs first.
        this.macKey = computeSessionMac(challenge, cardRandom);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]), decode(-POOL[659], 1687, POOL[1979]));
        Trace.mark();
    }

    /**
     * Builds one 16-byte block and encrypts it under sessionKey with the current iv, which
     * authenticate has zeroed, so the output is a single-block CBC encryption with a zero IV.
     * Bytes 0-4 are challenge[7..11], 5-9 are seq_nums[7..11], 10-14 are challenge[0..4] XOR
     * seq_nums[0..4], and byte 15 is 0x22; both inputs need at least 12 bytes.
     */
    private byte[] computeSessionMac(byte[] challenge, byte[] seq_nums)
            throws GeneralSecurityException {
        byte[] rChallenge = new byte[16];
        byte[] buffer = new byte[16];
        // For i = 0 this sets buffer[0] = challenge[7], buffer[5] = seq_nums[7] and buffer[10] =
        // challenge[0] ^ seq_nums[0]; i = 4 fills bytes 4, 9 and 14.
        for (int i = 0; i < 5; i++) {
            buffer[i] = challenge[i + 7];
            buffer[i + 5] = seq_nums[i + 7];
            buffer[i + 5 + 5] = (byte) (challenge[i] ^ seq_nums[i]);
        }
        // The constant last byte differs from the 0x11 used by computeResponseMac, so the two
        // blocks differ even if the other bytes matched.
        buffer[15] = (byte) 0x22;
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[246] + 1, 1179, POOL[0]) + ReaderSession.getFactory().toHex(buffer));
        byte[] out = this.cbcEngine.encrypt(this.sessionKey, this.iv, buffer);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[176], POOL[176] | 0x384, POOL[181]));
        // The engine output must not exceed 16 bytes or this copy throws
        // IndexOutOfBoundsException; a shorter output leaves zeros at the end.
        System.arraycopy(out, 0, rChallenge, 0, out.length);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[221] - 1, 1033, POOL[320]));
        return rChallenge;
    }

    /**
     * Same construction as computeSessionMac from later offsets: bytes 0-4 are challenge[11..15],
     * 5-9 are seq_nums[11..15], 10-14 are challenge[4..8] XOR seq_nums[4..8], and byte 15 is 0x11;
     * both inputs need 16 bytes.
     */
    private byte[] computeResponseMac(byte[] challenge, byte[] seq_nums)
            throws GeneralSecurityException {
        byte[] rChallenge = new byte[16];
        byte[] buffer = new byte[16];
        // For i = 0 this reads challenge[11], seq_nums[11] and index 4 of both; i = 4 reads index
        // 15 and index 8.
        for (int i = 0; i < 5; i++) {
            buffer[i] = challenge[i + 11];
            buffer[i + 5] = seq_nums[i + 11];
            buffer[i + 5 + 5] = (byte) (challenge[i + 4] ^ seq_nums[i + 4]);
        }
        buffer[15] = (byte) 0x11;
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[246] + 1, 169, POOL[0]) + ReaderSession.getFactory().toHex(buffer));
        // Uses this.iv as authenticate left it, all zero, and leaves it unchanged.
        byte[] out = this.cbcEngine.encrypt(this.sessionKey, this.iv, buffer);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[176], POOL[176] | 0x384, POOL[181]));
        System.arraycopy(out, 0, rChallenge, 0, out.length);
        this.card.getStore().log(LogLevel.DEBUG, decode(POOL[216], 131, POOL[535]),
                decode(POOL[221] - 1, mixBits | 0x21, POOL[320]));
        return rChallenge;
    }

    /**
     * CBC-encrypts under sessionKey and keeps the last 16 ciphertext bytes as the next IV, so
     * consecutive calls continue one chain; the output must be at least 16 bytes.
     */
    private byte[] encryptBlocks(byte[] data) throws GeneralSecurityException {
        byte[] result = this.cbcEngine.encrypt(this.sessionKey, this.iv, data);
        this.iv = Arrays.copyOfRange(result, result.length - 16, result.length);
        return result;
    }

    /**
     * CBC-decrypts and sets the next IV to the last 16 bytes of the ciphertext input rather than
     * the plaintext, since CBC chains on ciphertext; data shorter than 16 bytes makes copyOfRange
     * throw.
     */
    private byte[] decryptBlocks(byte[] data) throws GeneralSecurityException {
        byte[] result = this.cbcEngine.decrypt(this.sessionKey, this.iv, data);
        this.iv = Arrays.copyOfRange(data, data.length - 16, data.length);
        return result;
    }

    /**
     * Stores the key from keyLabel in slot 0 as AES-128 and runs a full authentication. I/O and
     * crypto failures print their stack trace and return false, while SessionException propagates.
     * A true result means both round trips matched and encKey and macKey are set.
     */
    public boolean startSession() throws SessionException {
        byte[] headerData = new byte[0];
        // Parsed again on each call; nothing in this class writes keyLabel after class load.
        byte[] key = ReaderSession.getFactory().fromHex(keyLabel);
        ReaderSession.getEngine().resetKey(0, KeyStoreConstants.KeyType.KEYSTORE_KEY_TYPE_AES128);
        ReaderSession.getEngine().storeKey(0, (byte) 0, KeyStoreConstants.KeyType.KEYSTORE_KEY_TYPE_AES128, key);
        // The result is discarded here; authenticate calls deriveKey(0, 0) itself and keeps that
        // key.
        ReaderSession.getEngine().deriveKey(0, (byte) 0);
        try {
            // true selects the full 0x70 exchange, 32768 is 0x8000 for the sw1sw2 bytes, and the
            // null raw_key sends authenticate down the derived-key path.
            authenticate(true, 32768, 0, (byte) 0, null, headerData);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        } catch (GeneralSecurityException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        // Reached only on success; the message carries the literal true and the hex of the empty
        // headerData.
        this.card.getStore().log(LogLevel.INFO, decode(POOL[216], 131, POOL[535]),
                decode(POOL[674], POOL[674] | 0x6c0, -POOL[707]) + "true" + decode(POOL[246], 390, POOL[9])
                        + ReaderSession.getFactory().toHex((byte[]) null)
                        + decode(POOL[246] - 1, 1846, POOL[9]) + ReaderSession.getFactory().toHex(headerData));
        return true;
    }

    // Decodes a string from POOL: each next character is derived from the previous one
    private static String decode(int lengthKey, int offsetKey, int startKey) {
        // Output length is 73 - lengthKey, the first character is startKey + 32, and each later
        // one is the previous value minus the next POOL byte minus 1, reading from index 2109 -
        // offsetKey onward. For example, lengthKey 56 gives 17 characters, and offsetKey 131 makes
        // the reads run from POOL[1978] to POOL[1993].
        byte[] data = POOL;
        // lengthKey must stay below 73: a length of 0 fails writing out[0], and a negative one
        // fails allocating the array.
        int length = 73 - lengthKey;
        int value = startKey + 32;
        int index = -1;
        // offsetKey must keep every read inside POOL, or the lookup below throws
        // ArrayIndexOutOfBoundsException.
        int position = 2108 - offsetKey;
        byte[] out = new byte[length];
        int last = length - 1;
        while (true) {
            index++;
            // The cast keeps only the low 8 bits, so a value outside -128..127 wraps.
            out[index] = (byte) value;
            if (index == last) {
                // Returns as soon as the last slot is filled, so exactly length - 1 POOL bytes are
                // read. The String(byte[], int) constructor gives each char a zero high byte, and
                // intern returns the shared instance.
                return new String(out, 0).intern();
            }
            position++;
            value = value - data[position] - 1;
        }
    }
}
