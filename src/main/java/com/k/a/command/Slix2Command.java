package com.k.a.command;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import com.k.a.error.SessionException;
import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;
import com.k.a.crypto.Logger2.LogLevel;

/**
 * Implements the commands of the ICODE SLIX2 type, including the check of the
 * tag's response.
 */
public class Slix2Command extends AbstractSlixCommand implements Slix2CommandApi {
	private static final byte[] encodedBytes = new byte[] {};
	private static int magic = 0xCB;
	private static String key = decodeText(encodedBytes[0x49],
			encodedBytes[0x04], encodedBytes[0x2d]);

	/**
	 * Constructor initialising all base classes of this command type
	 * 
	 * @param session
	 *            The current NFC reader session
	 * @param cardInfo
	 *            The {@link CardInfo} about the tag
	 */
	Slix2Command(ReaderSession session, CardInfo cardInfo) {
		super(session, cardInfo);
		state = SliType.SLIX2;
	}

	public byte[] handshake() throws IOException, SessionException {
		return sendPacket((byte) 0xBD, (byte) 0x20, new byte[] {});
	}

	/**
	 * Sends the handshake and checks the tag's response with the stored key.
	 * 
	 * @return true if the check succeeded
	 */
	public boolean verify() throws IOException, SessionException {
		session.getStore().log(
				LogLevel.DEBUG,
				decodeText(-encodedBytes[0x18], 0x8F, encodedBytes[0x49]),
				decodeText(encodedBytes[0x00] + 1, (encodedBytes[0x00] + 1) << 1,
						encodedBytes[0x6f]));
		boolean verified = false;
		byte[] rndm = handshake();
		byte[] resp = getPayload();
		try {
			verified = session.getSession().verifyResponse(key, rndm, resp);
		} catch (NoSuchAlgorithmException e) {
			e.getStackTrace();
		}
		session.getStore().log(
				LogLevel.DEBUG,
				decodeText(-encodedBytes[0x18], 0x8F, encodedBytes[0x49]),
				decodeText(encodedBytes[0x00] + 1, encodedBytes[0x00] + 2,
						encodedBytes[0x34])
						+ verified);
		return verified;
	}

	// Rebuilds a string from the encoded byte table.
	private static String decodeText(int startIndex, int numBytes, int length) {
		byte[] decodedChars = new byte[(length * 4) + 10];
		int lastIndex = decodedChars.length - 1;
		int nextChar = startIndex + 0x30;
		int offset = numBytes + 0x04;
		for (int byteIndex = 0x00; byteIndex < decodedChars.length; byteIndex++) {
			decodedChars[byteIndex] = (byte) nextChar;
			if (byteIndex == lastIndex)
				break;
			nextChar += encodedBytes[++offset] + 0x05;
		}
		return new String(decodedChars, 0x00).intern();
	}

}
