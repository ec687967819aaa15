package com.k.a.command;

import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;

/**
 * This is the implementation of the commands available for the ICODE SLIx type.
 */
public class SlixCommand extends AbstractSlixCommand implements
		SlixCommandApi {
	
	/**
	 * Constructor initialising all base classes of this command type
	 * 
	 * @param session
	 *            The current NFC reader session
	 * @param cardInfo
	 *            The {@link CardInfo} about the tag
	 */
	public SlixCommand(ReaderSession session, CardInfo cardInfo) {
		super(session, cardInfo);
		this.session = session;
		state = SliType.SLIX;
	}
}
