package com.k.a.command;

import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;

/**
 * Base of the command types supporting the short commands.
 */
abstract class AbstractShortCommand extends AbstractLongCommand implements
		ShortCommandApi {
	/**
	 * Constructor initialising all base classes of this command type
	 * 
	 * @param session
	 *            The current NFC reader session
	 * @param cardInfo
	 *            The {@link CardInfo} about the tag
	 */
	public AbstractShortCommand(ReaderSession session, CardInfo cardInfo) {
		super(session, cardInfo);
	}

}
