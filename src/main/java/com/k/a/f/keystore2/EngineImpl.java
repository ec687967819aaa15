/*
 * An in-memory key store kept as a map from slot number to KeySlot. The constructor pre-fills
 * slots 0 to 15 with zeroed two-key 3DES slots. createSlot adds only unused numbers, and eraseKey
 * resets a slot to fresh blocks of a chosen type. storeKey writes one block inside an existing
 * slot, and only when the type and length match. readKey returns one block from an existing slot.
 */
package com.k.a.f.keystore2;

import com.k.a.crypto.CardSession;
import com.k.a.crypto.CardSession.CipherMode;
import com.k.a.crypto.CipherEngine;
import com.k.a.crypto.Logger2;
import com.k.a.crypto.ByteCodec;
import com.k.a.error.SessionException;
import com.k.a.f.keystore.CryptoEngine;
import com.k.a.f.keystore.KeyStoreConstants.KeyStoreKeyType;

import java.util.HashMap;

public class EngineImpl implements CryptoEngine {

    private static final byte[] EMPTY_BYTES = {};

    private static int seed = 46;
    /**
     * This field is static, so each new engine replaces the codec shared by all instances.
     */
    private static ByteCodec byteCodec = null;
    private Logger2 logger = null;
    private CipherEngine ecbCipher = null;
    private CipherEngine cbcCipher = null;
    private CardSession cipherFactory = null;
    private HashMap<Integer, KeySlot> slots = null;

    public EngineImpl(Logger2 logger, ByteCodec byteCodec, CardSession factory) {
        this.logger = logger;
        EngineImpl.byteCodec = byteCodec;
        this.cipherFactory = factory;
        // Both ciphers are obtained once per engine from the session, one in ECB mode and one in
        // CBC mode.
        this.ecbCipher = cipherFactory.newCipher(CipherMode.ECB);
        this.cbcCipher = cipherFactory.newCipher(CipherMode.CBC);
        this.slots = new HashMap<Integer, KeySlot>();
        // Slot numbers 0 to 15 exist from the start, so createSlot rejects any of them.
        for (int i = 0; i < 16; ++i) {
            KeySlot slot = new KeySlot(KeyStoreKeyType.KEYSTORE_KEY_TYPE_2K3DES, 0, i);
            slots.put(i, slot);
        }
    }

    public void createSlot(int number, KeyStoreKeyType keyType) throws SessionException {
        // Despite its name, this flag is true when the number is already taken, and that is the
        // case rejected here.
        boolean available = slots.get(number) != null;
        if (available) {
            throw new SessionException(decodeString(EMPTY_BYTES[62], EMPTY_BYTES[15], EMPTY_BYTES[201]), 2);
        }
        KeySlot slot = new KeySlot(keyType, 0, number);
        slots.put(number, slot);
    }

    @Override
    public void eraseKey(int number, KeyStoreKeyType keyType) throws SessionException {
        boolean available = slots.get(number) != null;
        if (!available) {
            // An unknown number is first added as a slot of the requested type, and is then
            // replaced below.
            createSlot(number, keyType);
        }
        if (keyType == KeyStoreKeyType.KEYSTORE_KEY_TYPE_INVALID) {
            throw new SessionException(decodeString(EMPTY_BYTES[62], 151, EMPTY_BYTES[160]), 2);
        }
        // Replacing the whole slot discards every stored block and gives zeroed blocks sized for
        // the new type. For example, retyping to AES256 gives three 32-byte blocks.
        KeySlot slot = new KeySlot(keyType, 0, number);
        slots.put(number, slot);
    }

    @Override
    public void storeKey(int number, byte slot, KeyStoreKeyType keyType, byte[] buffer) throws SessionException {
        boolean available = slots.get(number) != null;
        if (!available) {
            throw new SessionException(decodeString(-EMPTY_BYTES[111], 258, EMPTY_BYTES[50]), 2);
        }
        KeySlot key = slots.get(number);
        // The type must match exactly. A default 2K3DES slot refuses an AES256 key until eraseKey
        // retypes it.
        if (key.getKeyType() != keyType) {
            throw new SessionException(decodeString(-EMPTY_BYTES[111], 170, EMPTY_BYTES[245]), 2);
        }
        // The buffer length must equal the slot's per-block size, for example 16 bytes for the
        // default 2K3DES slots.
        if (key.getSize() != buffer.length) {
            throw new SessionException(decodeString(-EMPTY_BYTES[111], EMPTY_BYTES[131] + 1, EMPTY_BYTES[7]), 2);
        }
        key.setKeyBlock(slot, buffer);
        slots.put(number, key);
    }

    @Override
    public byte[] readKey(int number, byte slot) throws SessionException {
        boolean available = slots.get(number) != null;
        if (!available) {
            throw new SessionException(decodeString(-EMPTY_BYTES[111], 258, EMPTY_BYTES[50]), 2);
        }
        // This returns the stored array itself, or null when the slot has no block with that id.
        return slots.get(number).getKeyBlock(slot);
    }

    // Builds a string from the byte table, starting at the given offset
    private static String decodeString(int charBase, int offset, int lengthDelta) {
        byte table[] = EMPTY_BYTES;
        int length = 59 - lengthDelta;
        byte[] out = new byte[length];
        for (int current = charBase + 65, index = offset + 4, pos = 0;; current = (current += table[++index]) - 2) {
            out[pos] = (byte) current;
            if (++pos == length) {
                return new String(out, 0).intern();
            }
        }
    }
}
