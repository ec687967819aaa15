// Stands in for the NFC card library's ICODE (ISO/IEC 15693) protocol base of the Sli*/Slix* commands
// (com.k.a.command.SliProtocolHandler): sends NXP custom commands to the tag through the reader session
// and keeps the payload of the last answer.
package com.k.a.command;

import com.k.a.crypto.CardChannel;
import com.k.a.error.SessionException;
import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;

import java.io.IOException;
import java.util.Arrays;

public class SliProtocolHandler implements Command {

    public enum SliType {
        UNKNOWN, SLI, SLIX, SLIX2, SLI_S, SLI_L, SLIX_S, SLIX_L
    }

    /** ISO 15693 request flag: high data rate. */
    private static final int FLAG_HIGH_RATE = 0x02;
    /** ISO 15693 request flag: addressed, the UID follows the command. */
    private static final int FLAG_ADDRESSED = 0x20;
    /** IC manufacturer code of NXP, sent after an NXP custom command. */
    private static final byte NXP = 0x04;

    protected ReaderSession session;
    protected SliType state = SliType.UNKNOWN;
    private final CardInfo cardInfo;
    private byte[] payload = new byte[0];

    public SliProtocolHandler(ReaderSession session, CardInfo cardInfo) {
        this.session = session;
        this.cardInfo = cardInfo;
    }

    /**
     * Sends the custom command with the given request flags (addressed mode adds the tag id) and the
     * data; returns the answer's payload. An answer with the error flag throws SessionException with
     * the tag's error code.
     */
    public byte[] sendPacket(byte command, byte flags, byte[] data) throws IOException, SessionException {
        boolean addressed = (flags & FLAG_ADDRESSED) != 0;
        byte[] uid = addressed ? cardInfo.tagId : new byte[0];
        byte[] head = new byte[] {(byte) (flags | FLAG_HIGH_RATE), command, NXP};
        byte[] frame = ReaderSession.getFactory().concat(new byte[][] {head, uid, data});
        byte[] answer = session.getTransceiver().transceive(frame);
        if (answer == null || answer.length == 0)
            throw new IOException("no answer");
        if ((answer[0] & 0x01) != 0)
            throw new SessionException("ICODE error", answer.length > 1 ? answer[1] & 0xFF : 0);
        payload = Arrays.copyOfRange(answer, 1, answer.length);
        return payload;
    }

    /** The payload of the last answer (after its flags byte). */
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public CardChannel getResult() {
        return session.getTransceiver().connect();
    }
}
