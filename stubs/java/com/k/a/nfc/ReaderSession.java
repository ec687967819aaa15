// Stands in for the NFC card library's reader session (com.k.a.nfc.ReaderSession, made by
// ReaderHolder.getCore()): the transceiver and log sink of one tag, the crypto session, and the
// library-wide byte helpers and key store.
package com.k.a.nfc;

import com.k.a.crypto.ByteCodec;
import com.k.a.crypto.CardSession;
import com.k.a.crypto.Logger2;
import com.k.a.f.keystore.CryptoEngine;

public class ReaderSession {
    private static final ByteCodec FACTORY = new ByteCodec();

    private final TransceiverAdapter transceiver;
    private final Logger2 store;
    private final CardSession session = new CardSession();

    ReaderSession(TransceiverAdapter transceiver, Logger2 store) {
        this.transceiver = transceiver;
        this.store = store;
    }

    public TransceiverAdapter getTransceiver() {
        return transceiver;
    }

    public Logger2 getStore() {
        return store;
    }

    public CardSession getSession() {
        return session;
    }

    public static ByteCodec getFactory() {
        return FACTORY;
    }

    public static CryptoEngine getEngine() {
        return ReaderHolder.getEngine();
    }
}
