package com.k.a.command;

import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;

/**
 * Abstract class only referencing the call to the common base command classes.
 */
abstract class AbstractSlixCommand extends SliProtocolHandler implements
		BaseCommandApi {

	/**
	 * Constructor initialising all base classes of this command type
	 * 
	 * @param session
	 *            The current NFC reader session
	 * @param cardInfo
	 *            The {@link CardInfo} about the tag
	 */
	public AbstractSlixCommand(ReaderSession session, CardInfo cardInfo) {
		super(session, cardInfo);
		this.session = session;
	}
}
