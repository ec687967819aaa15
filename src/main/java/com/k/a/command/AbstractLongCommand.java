package com.k.a.command;

import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;

/**
 * Base of the command types supporting the long commands.
 */
abstract class AbstractLongCommand extends AbstractSlixCommand implements
		LongCommandApi {

	/**
	 * Constructor initialising all base classes of this command type
	 * 
	 * @param session
	 *            The current NFC reader session
	 * @param cardInfo
	 *            The {@link CardInfo} about the tag
	 */
	public AbstractLongCommand(ReaderSession session, CardInfo cardInfo) {
		super(session, cardInfo);
	}
}
