package com.k.a.command;

import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;

/**
 * Implements the commands of the ICODE SLI-L card.
 */
public class SliLCommand extends AbstractLongCommand implements
		SliLCommandApi {
	/**
	 * Constructor initialising all base classes of this command type
	 * 
	 * @param session
	 *            The current NFC reader session
	 * @param cardInfo
	 *            The {@link CardInfo} about the tag
	 */
	public SliLCommand(ReaderSession session, CardInfo cardInfo) {
		super(session, cardInfo);
		state = SliType.SLI_L;
	}
}
