package com.k.a.f.keystore;

public interface KeyStoreConstants {

	public static enum KeyStoreKeyType {

		/**
		 * Invalid key type
		 */

		KEYSTORE_KEY_TYPE_INVALID(-1),

		/**
		 * AES128 key type
		 */

		KEYSTORE_KEY_TYPE_AES128(0x00),

		/**
		 * AES192 key type
		 */
		KEYSTORE_KEY_TYPE_AES192(0x01),

		/**
		 * AES256 key type
		 */
		KEYSTORE_KEY_TYPE_AES256(0x02),

		/**
		 * Single DES key type
		 */
		KEYSTORE_KEY_TYPE_DES(0x03),

		/**
		 * 2-key 3DES key type
		 */
		KEYSTORE_KEY_TYPE_2K3DES(0x04),

		/**
		 * 3-key 3DES key type
		 */
		KEYSTORE_KEY_TYPE_3K3DES(0x05),

		/**
		 * Mifare key type
		 */
		KEYSTORE_KEY_TYPE_MIFARE(0x06);

		private KeyStoreKeyType(int type) {
			this.code = type;
		}

		private int code = -1;
	};

}
