package com.k.a.command;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.k.a.security.Trace;
import com.k.a.error.CardException2;
import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;
import com.k.a.crypto.Logger2.LogLevel;

/**
 * CommandFactory class which will create respective types of commands according
 * to the card type stored in {@link CardInfo} and the protocol supported in by
 * the card.
 */
public class CommandFactory {
	private static final byte encodedStrings[] = new byte[] {};
	private static CommandFactory instance = null;

	protected CommandFactory() {
	}

	/**
	 * Get the instance of the {@link CommandFactory} singleton.
	 * 
	 * @return Instance of CommandFactory
	 */
	public static CommandFactory getInstance() {
		if (!Trace.isPrimaryEnabled()) {
			throw new RuntimeException(decodeString(-encodedStrings[28],
					encodedStrings[1], encodedStrings[14]));
		}
		if (instance == null) {
			instance = new CommandFactory();
		}
		return instance;
	}

	/**
	 * Returns the {@link Command} object based on the {@link CardInfo}. Here a
	 * switch statement switches the command based on the card type retrieved
	 * from the card information.
	 * 
	 * @param session
	 *            The current opened session
	 * @param cardInfo
	 *            The card information
	 * @return The command type to be used, or null if the tag id is too short
	 */
	public Command createCommand(ReaderSession session, CardInfo cardInfo) {
		final byte[] tagId = cardInfo.tagId;
		Command command = null;

		if (tagId.length > 0x04) {
			boolean isICODE = false;

			// Log tagId of current card
			session.getStore().log(LogLevel.DEBUG,
					decodeString(-encodedStrings[28], encodedStrings[16] + 1,
							encodedStrings[12]),
					ReaderSession.getFactory().encryptString(tagId,
							decodeString(0x52, encodedStrings[1] - 1,
									encodedStrings[1]),
							decodeString(encodedStrings[14],
									encodedStrings[14], encodedStrings[1])));

			final boolean extendedFrame = (tagId[0x04] & 0x10) != 0;
			session.getStore().log(
					LogLevel.DEBUG,
					decodeString(0x49,
							-encodedStrings[8],
							-encodedStrings[8] | 0x1a),
					decodeString(encodedStrings[14], encodedStrings[14],
							encodedStrings[1]) + extendedFrame);

			isICODE = ((tagId[0x04] & 0x08) != 0);
			switch ((byte) tagId[0x05]) {
			case 0x01:
				if (extendedFrame) {
					command = new SlixCommand(session, cardInfo);
				} else if (isICODE) {
					command = new Slix2Command(session, cardInfo);
					session.getStore().log(LogLevel.DEBUG, "", "");
				} else {
					command = new SliCommand(session, cardInfo);
				}
				break;
			case 0x02:
				if (extendedFrame) {
					command = new SlixSCommand(session, cardInfo);
				} else {
					command = new SliSCommand(session, cardInfo);
				}
				break;
			case 0x03:
				if (extendedFrame) {
					command = new SlixLCommand(session, cardInfo);
				} else {
					command = new SliLCommand(session, cardInfo);
				}
				break;
			default:
				command = new SliProtocolHandler(session, cardInfo);
				break;
			}
			try {
				command.getResult().disconnect();
			} catch (CardException2 e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		return command;
	}

	// Rebuilds a string from the encoded byte table.
	private static String decodeString(int key, int length, int seed) {
		byte[] buf = new byte[length + 1];
		int codeBase = key + 0x20;
		int seedOffset = seed + 0x04;
		int position = 0x00;
		while (true) {
			buf[position] = (byte) codeBase;
			if (++position == buf.length)
				break;
			codeBase += encodedStrings[seedOffset++] + 0x02;
		}
		return new String(buf, 0x00).intern();
	}
}
