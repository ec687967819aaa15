package com.k.a.f.keystore;

/**
 * Stores the type and the storage location of a key.
 */
public class KeyInfo {
	protected int keyIndex;
	protected KeyStoreConstants.KeyStoreKeyType keyType;
	protected int sector;
	protected int block;
	protected int size;

	/**
	 * Constructor to store the key type and location.
	 * 
	 * @param keyType
	 *            The KeyType describing the crypto further use.
	 * @param storageLocation
	 *            The location in the key storage.
	 * @param block
	 *            The sector where the key will be used at.
	 */
	public KeyInfo(final KeyStoreConstants.KeyStoreKeyType keyType, final int storageLocation, final int block) {
		this.keyIndex = -1;
		this.keyType = KeyStoreConstants.KeyStoreKeyType.KEYSTORE_KEY_TYPE_INVALID;
		this.sector = -1;
		this.block = -1;
		this.size = -1;
		this.sector = block;
		this.keyIndex = storageLocation;
		this.keyType = keyType;
	}

	public int getSize() {
		return this.size;
	}

	public KeyStoreConstants.KeyStoreKeyType getKeyType() {
		return this.keyType;
	}
}
