// Stands in for the NFC card library's log sink interface (com.k.a.crypto.Logger2; the library's
// classes also name it com.k.card.crypto.Logger2, com.k.core.crypto.Logger2, com.tag.reader.util.LogStore
// and com.nfcsdk.nfclib.crypto.LogWriter). The library's own com.ralvelor.nfclib.util.Logger2 implements it.
package com.k.a.crypto;

public interface Logger2 {

    enum LogLevel {
        DEBUG, INFO, ERROR
    }

    void log(LogLevel level, String tag, String message);
}
