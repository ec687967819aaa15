// Stands in for the NFC card library's session holder (com.k.a.nfc.ReaderHolder): takes the
// transceiver and log sink of the tag at hand and makes the reader session over them; holds the
// library's one key store (the library's own keystore2.EngineImpl).
package com.k.a.nfc;

import com.k.a.crypto.CardSession;
import com.k.a.crypto.Logger2;
import com.k.a.f.keystore.CryptoEngine;
import com.k.a.f.keystore2.EngineImpl;

public class ReaderHolder {
    private static CryptoEngine engine;

    private TransceiverAdapter transceiver;
    private Logger2 store;

    public void setTransceiver(TransceiverAdapter transceiver) {
        this.transceiver = transceiver;
    }

    public void setStore(Logger2 store) {
        this.store = store;
    }

    public ReaderSession getCore() {
        return new ReaderSession(transceiver, store);
    }

    public static synchronized CryptoEngine getEngine() {
        if (engine == null)
            engine = new EngineImpl(new com.ralvelor.nfclib.util.Logger2(), ReaderSession.getFactory(), new CardSession());
        return engine;
    }
}
