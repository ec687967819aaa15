package com.k.a.f.keystore;

import com.k.a.error.SessionException;
import com.k.a.nfc.ReaderHolder;

/**
 * The {@link KeyStoreFactory} gives access to the {@link CryptoEngine} that
 * reads and writes the keys.
 */
public class KeyStoreFactory {

	private static KeyStoreFactory instance = null;

	protected KeyStoreFactory() {
	}

	public static KeyStoreFactory getInstance() {
		if (instance == null) instance = new KeyStoreFactory();
		return instance;
	}

	public CryptoEngine getKeyStore() throws SessionException {
		return ReaderHolder.getEngine();
	}
}
