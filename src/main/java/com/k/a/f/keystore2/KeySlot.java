/*
 * A key slot holds a fixed number of equally sized key blocks, and the key type chooses both the
 * count and the length. The constructor creates zeroed blocks with ids starting at zero.
 * setKeyBlock and getKeyBlock find a block by id through the parallel keyIds list.
 */
package com.k.a.f.keystore2;

import com.k.a.f.keystore.KeyInfo;
import com.k.a.f.keystore.KeyStoreConstants.KeyStoreKeyType;

import java.util.ArrayList;
import java.util.Arrays;

public class KeySlot extends KeyInfo {

    protected ArrayList<byte[]> keyBlocks = null;
    protected ArrayList<Byte> keyIds = null;

    public KeySlot(KeyStoreKeyType keyType, int address, int slotNumber) {
        super(keyType, address, slotNumber);
        keyBlocks = new ArrayList<byte[]>();
        keyIds = new ArrayList<Byte>();
        // For example, 3K3DES gives two 24-byte blocks, MIFARE gives three 6-byte blocks, and any
        // type not listed gives three 16-byte blocks.
        switch (this.keyType) {
            case KEYSTORE_KEY_TYPE_AES192:
            case KEYSTORE_KEY_TYPE_3K3DES:
                block = 2;
                size = 24;
                break;
            case KEYSTORE_KEY_TYPE_AES256:
                block = 3;
                size = 32;
                break;
            case KEYSTORE_KEY_TYPE_MIFARE:
                block = 3;
                size = 6;
                break;
            default:
                block = 3;
                size = 16;
        }
        for (byte i = 0; i < block; ++i) {
            byte[] key = new byte[size];
            Arrays.fill(key, (byte)0x00);
            keyBlocks.add(key);
            keyIds.add(i);
        }
    }

    public void setKeyBlock(int number, byte[] buffer) {
        for (int i = 0; i < keyIds.size(); ++i) {
            if (keyIds.get(i).intValue() == number) {
                // The caller's array is stored without copying, and an id that is not present
                // changes nothing.
                keyBlocks.set(i, buffer);
                break;
            }
        }
    }
    public byte[] getKeyBlock(int number) {
        for (int i = 0; i < keyIds.size(); ++i) {
            if (keyIds.get(i).intValue() == number) {
                return keyBlocks.get(i);
            }
        }
        return null;
    }
}
