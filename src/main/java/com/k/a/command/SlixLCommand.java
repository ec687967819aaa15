package com.k.a.command;

import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;

/**
 * Implements the commands of the ICODE SLIx-L type.
 */
public class SlixLCommand extends AbstractLongCommand implements
		SlixLCommandApi {
	/**
	 * Constructor initialising all base classes of this command type
	 * 
	 * @param session
	 *            The current NFC reader session
	 * @param cardInfo
	 *            The {@link CardInfo} about the tag
	 */
	public SlixLCommand(ReaderSession session, CardInfo cardInfo) {
		super(session, cardInfo);
		state = SliType.SLIX_L;
	}
}
