package com.k.a.command;

import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;

/**
 * This is the implementation of the commands available for the ICODE SLI-S
 * type. It inherits the short commands from {@link AbstractShortCommand}.
 */
public class SliSCommand extends AbstractShortCommand implements
		SliSCommandApi {

	/**
	 * Constructor initialising all base classes of this command type
	 * 
	 * @param session
	 *            The current NFC reader session
	 * @param cardInfo
	 *            The {@link CardInfo} about the tag
	 */
	public SliSCommand(ReaderSession session, CardInfo cardInfo) {
		super(session, cardInfo);
		state = SliType.SLI_S;
	}
}
