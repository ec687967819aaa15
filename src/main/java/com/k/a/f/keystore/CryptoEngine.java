/*
 * Key storage contract that stores, erases and reads keys by key number; each operation may throw
 * SessionException.
 */
package com.k.a.f.keystore;

import com.k.a.error.SessionException;
import com.k.a.f.keystore.KeyStoreConstants.KeyStoreKeyType;

public interface CryptoEngine {

	void storeKey(int keyNo, byte keyVersion, KeyStoreKeyType keyType,
			byte[] key) throws SessionException;

	void eraseKey(int keyNo, KeyStoreKeyType keyType) throws SessionException;

	byte[] readKey(int keyNo, byte keyVersion) throws SessionException;

}
